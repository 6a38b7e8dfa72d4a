/*
 * Tests the social-circle screens end to end against the Backend from WithBackend. Setup data such
 * as accounts and posts goes straight to the server through send. The pages' own actions are
 * replayed in two ways. pagePost hands the WebChromeClient the JSON prompt a page's script would
 * send, then waits for the javascript callback the app loads back. verb offers an asset URL to the
 * WebViewClient as a link click would. Screens are built with Robolectric, results between them
 * are handed over with receiveResult, and the assertions check both what the app loads into its
 * WebViews and what the server stored.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sylebex.Http.DomainCross;
import com.sylebex.ToPicDteil.ImagePagerActivity;
import com.sylebex.pullrefresh.ui.PullToRefreshSylebexWebView;
import com.sylebex.yuedong.ntool.CacheTool;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tool.Global;
import yuedong.server.Accounts;

/**
 * The social circle: feed, comments, publishing with a picture and a place, sharing, pictures,
 * background, follows and fans, friends among the contacts. Each page's part is driven as the
 * page does it: its SylebexApp.post prompt or the URL its activity intercepts.
 */
@RunWith(RobolectricTestRunner.class)
public class YdqTest extends WithBackend {

    private String logIn(String phone, String nickname) throws Exception {
        // The account is created directly in the backend with the phone as both name fields; the
        // password goes through Accounts.hash the same way here and in the login, so the two
        // match.
        JSONObject user = backend.accounts.create(phone, phone, Accounts.hash("123456"), nickname, "");
        // Logging in over HTTP makes later requests sent the same way act for this user, which the
        // re-login before the fans list relies on; Global.user_id is set by hand because this
        // bypasses the app's login screen.
        send("/login.php", "name", phone, "password", Accounts.hash("123456"));
        Global.user_id = user.getString("id");
        return Global.user_id;
    }

    private static JSONObject send(String path, String... fields) throws Exception {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // Fields alternate name and value, so send("/login.php", "name", p, "password", h) posts
        // two pairs; an odd count runs past the array on the last name and throws.
        for (int i = 0; i < fields.length; i += 2) {
            pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        // The reply must be a JSON object, or the constructor throws and fails the test.
        return new JSONObject(DomainCross.send(Global.static_url + path, pairs));
    }

    /** The page's SylebexApp.post(url, data, cb); answers what comes back to Http.post_callback. */
    private static JSONObject pagePost(final WebView page, String url, JSONObject data) throws Exception {
        // nanoTime makes each callback name unique, so the wait below cannot match a callback left
        // over from an earlier pagePost on the same page.
        final String cb = "cb" + System.nanoTime();
        // The message carries the method name, the argument types, and the three arguments: url,
        // the data as a JSON string, and the callback name.
        JSONObject message = new JSONObject().put("method", "post")
                .put("types", new JSONArray().put("string").put("string").put("string"))
                .put("args", new JSONArray().put(url).put(data.toString()).put(cb));
        // The answer comes back later through loadUrl, not through the prompt result, so the
        // receiver ignores completion.
        shadowOf(page).getWebChromeClient().onJsPrompt(page, page.getUrl(), message.toString(), "",
                new JsPromptResult(new JsResult.ResultReceiver() {
                    @Override
                    public void onJsResultComplete(JsResult r) {
                    }
                }));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the last loaded URL is visible, so another loadUrl arriving after the
                // callback would hide it and the wait would time out.
                return String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:Http.post_callback('" + cb);
            }
        });
        // Keeps the text between the final ',' and the closing '):
        // javascript:Http.post_callback('cb1','{"a":1}') yields {"a":1}.
        String answer = shadowOf(page).getLastLoadedUrl().replaceAll("^.*','(.*)'\\)$", "$1");
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(answer);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement stops a decoded backslash or dollar sign from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return new JSONObject(sb.toString());
    }

    private static boolean verb(WebView page, String url) {
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/" + url);
    }

    private static File pictureFile(int width) throws Exception {
        // nanoTime keeps the files of one test apart.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // A real PNG of the given width and height 30, so a picture can later be told apart from
        // the others by decoding it and reading its width.
        Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static WebView feed(Activity ydq) {
        // The page sits inside a pull-to-refresh wrapper under R.id.login_wb; the user-detail
        // screen uses the same id, so this serves both screens.
        return ((PullToRefreshSylebexWebView) ydq.findViewById(R.id.login_wb)).getRefreshableView();
    }

    @Test
    public void browseTheFeedLoadMoreAndSwitchToMyCircle() throws Exception {
        logIn("13800000001", "小明");
        // Eleven posts are one more than the page size of ten, so page 1 is full and page 2 holds
        // only the oldest post.
        for (int i = 1; i <= 11; i++) {
            send("/shequ_publish.php", "text", "动态" + i, "img_urls", "", "address", "");
        }
        YdqActivity ydq = Robolectric.buildActivity(YdqActivity.class, new Intent()).setup().get();
        WebView page = feed(ydq);
        assertEquals("file:///android_asset/ydq_faxian.html", page.getUrl());
        JSONArray first = pagePost(page, "/web.php?action=ydq_list", new JSONObject().put("page", 1)).getJSONArray("data");
        assertEquals(10, first.length());
        assertEquals("动态11", first.getJSONObject(0).getString("text"));
        assertEquals("小明", first.getJSONObject(0).getString("nickname"));

        View pull = ydq.findViewById(R.id.login_wb);
        // Dragging from y 500 up to y 300 pulls the list upward, which the wrapper turns into a
        // load-more call on the page rather than a refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
        assertEquals("javascript:showMore()", shadowOf(page).getLastLoadedUrl());
        JSONArray more = pagePost(page, "/web.php?action=ydq_list", new JSONObject().put("page", 2)).getJSONArray("data");
        assertEquals("动态1", more.getJSONObject(0).getString("text"));
        // loadComplete is the page reporting that the extra page has arrived; the activity
        // consumes it rather than loading it.
        assertTrue(verb(page, "loadComplete"));

        ydq.findViewById(R.id.t_geren).performClick();
        // The personal tab switches the pager to its second page and renames the title.
        assertEquals(1, ((ViewPager) ydq.findViewById(R.id.ydq_viewPager)).getCurrentItem());
        assertEquals("个人", ((TextView) ydq.findViewById(R.id.left_text)).getText().toString());
        WebView geren = (WebView) ydq.findViewById(R.id.geren_wb);
        assertEquals("file:///android_asset/ydq_geren.html", geren.getUrl());
        JSONObject me = pagePost(geren, "/web.php?action=ydq_user", new JSONObject()).getJSONObject("data");
        // dynNum counts all eleven posts, not just those on one page.
        assertEquals(11, me.getInt("dynNum"));
    }

    /** The soft keyboard is up, as when the comment box has just opened on a phone. */
    @Implements(InputMethodManager.class)
    public static class KeyboardUp extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean isActive() {
            // Always answers true; only tests that name this class in @Config see it.
            return true;
        }
    }

    @Test
    @Config(shadows = KeyboardUp.class)
    public void commentOnAPost() throws Exception {
        logIn("13800000001", "小明");
        String id = send("/shequ_publish.php", "text", "打球", "img_urls", "", "address", "").getString("data");
        YdqActivity ydq = Robolectric.buildActivity(YdqActivity.class, new Intent()).setup().get();
        WebView page = feed(ydq);
        // ydq_id is that of the post just made; the input area shows at once, and idleFor(0) then
        // runs what the activity posted to the main thread before the box is focused.
        assertTrue(verb(page, "toComment?ydq_id=" + id));
        assertEquals(View.VISIBLE, ydq.findViewById(R.id.input_area).getVisibility());
        idleFor(0);
        EditText box = (EditText) ydq.findViewById(R.id.my_comment);
        assertTrue(box.requestFocus());
        box.setText("好球'");
        ydq.findViewById(R.id.ensure_button).performClick();
        // The apostrophe comes back escaped so it cannot end the quoted string early: 好球' becomes
        // comment_callback('好球\'').
        assertEquals("javascript:comment_callback('好球\\'')", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, ydq.findViewById(R.id.input_area).getVisibility());

        // The activity only hands the text back to the page; the comment is stored by the page's
        // own post, which is replayed here.
        JSONObject answer = pagePost(page, "/web.php?action=ydq_comment", new JSONObject().put("ydq_id", id).put("text", "好球'"));
        assertEquals("小明", answer.getJSONObject("data").getString("nickname"));
        JSONObject post = pagePost(page, "/web.php?action=ydq_list", new JSONObject()).getJSONArray("data").getJSONObject(0);
        assertEquals("好球'", post.getJSONArray("comments").getJSONObject(0).getString("text"));
    }

    @Test
    @Config(shadows = KeyboardUp.class)
    public void enterSendsTheCommentOnce() throws Exception {
        logIn("13800000001", "小明");
        // The same comment box exists on the main circle and on a user's circle, so both are
        // checked the same way.
        Activity[] screens = {Robolectric.buildActivity(YdqActivity.class, new Intent()).setup().get(),
                Robolectric.buildActivity(YdqActivityUserDetail.class, new Intent().putExtra("user_id", Global.user_id)).setup().get()};
        for (Activity screen : screens) {
            WebView page = feed(screen);
            // Nothing is sent to the server here, so the post id need not exist.
            assertTrue(verb(page, "toComment?ydq_id=1"));
            idleFor(0);
            ((EditText) screen.findViewById(R.id.my_comment)).setText("好球");
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:comment_callback("));
            // A marker URL is loaded between the key events, so a second send on key-up would
            // replace it and fail the next assertion.
            page.loadUrl("javascript:void(0)");
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            assertEquals("javascript:void(0)", shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void aCancelledCameraUploadsNothing() throws Exception {
        logIn("13800000001", "小明");
        YdqActivity ydq = Robolectric.buildActivity(YdqActivity.class, new Intent()).setup().get();
        YdqActivityUserDetail circle = Robolectric.buildActivity(YdqActivityUserDetail.class,
                new Intent().putExtra("user_id", Global.user_id)).setup().get();
        FbydqActivity fb = Robolectric.buildActivity(FbydqActivity.class, new Intent()).setup().get();
        // the camera was given this file to write, then cancelled
        Global.current_image_url = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg").getPath();
        // Dialogs left from building the three screens are cleared, so a null latest dialog shows
        // that none of them opened one on the cancel.
        ShadowDialog.reset();
        ydq.onActivityResult(Global.IMAGE_CAMARA_ACTIVITY, Activity.RESULT_CANCELED, null);
        circle.onActivityResult(Global.IMAGE_CAMARA_ACTIVITY, Activity.RESULT_CANCELED, null);
        fb.onActivityResult(Global.IMAGE_CAMARA_ACTIVITY, Activity.RESULT_CANCELED, null);
        assertEquals(null, ShadowDialog.getLatestDialog());
        // A count of 1 means no picture was added; with three pictures the same grid reports 4.
        assertEquals(1, ((GridView) fb.findViewById(R.id.iv_add_img)).getAdapter().getCount());
    }

    @Test
    public void publishAPostWithThreePicturesAndAPlace() throws Exception {
        logIn("13800000001", "小明");
        YdqActivity ydq = Robolectric.buildActivity(YdqActivity.class, new Intent()).setup().get();
        assertTrue(verb(feed(ydq), "toPublish"));
        // Popping the started intent both builds the publish screen and later lets its result be
        // matched back to ydq.
        Intent toPublish = shadowOf(ydq).getNextStartedActivity();
        FbydqActivity fb = Robolectric.buildActivity(FbydqActivity.class, toPublish).setup().get();

        fb.findViewById(R.id.rl_fbydq_location).performClick();
        Intent toPlace = shadowOf(fb).getNextStartedActivity();
        ChangeAddressActivity place = Robolectric.buildActivity(ChangeAddressActivity.class, toPlace).setup().get();
        // The place arrives percent-encoded as UTF-8 and is shown decoded in the location text.
        assertTrue(verb((WebView) place.findViewById(R.id.login_wb), "commit?address=%E4%BD%93%E8%82%B2%E9%A6%86"));
        assertTrue(place.isFinishing());
        assertEquals(Global.CHANGEADDRESS, shadowOf(place).getResultCode());
        // Results do not pass between separately built activities, so the place screen's result
        // code and intent are handed to fb by hand.
        shadowOf(fb).receiveResult(toPlace, Global.CHANGEADDRESS, shadowOf(place).getResultIntent());
        assertEquals("体育馆", ((TextView) fb.findViewById(R.id.tv_location_text)).getText().toString());

        GridView grid = (GridView) fb.findViewById(R.id.iv_add_img);
        for (int i = 0; i < 3; i++) {
            // Cell i is the last one each time, as the grid grows by one after every picture; item
            // 0 of the dialog leads to the album.
            grid.getAdapter().getView(i, null, grid).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            Intent album = shadowOf(fb).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, album.getAction());
            // The three pictures are 40, 50 and 60 pixels wide, in that order.
            shadowOf(fb).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pictureFile(40 + 10 * i))));
        }
        assertEquals(4, grid.getAdapter().getCount());

        ((EditText) fb.findViewById(R.id.et_fbyd_text)).setText("今天打球");
        fb.findViewById(R.id.tv_fbydq_save).performClick();
        // Saving uploads on worker threads, so the test waits for the screen to finish rather than
        // for a fixed time.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fb.isFinishing();
            }
        });
        assertEquals(Global.FBYDQACTIVITY, shadowOf(fb).getResultCode());

        // Handing FBYDQACTIVITY back makes the circle reload its feed page.
        shadowOf(ydq).receiveResult(toPublish, Global.FBYDQACTIVITY, new Intent());
        assertEquals("javascript:reload()", shadowOf(feed(ydq)).getLastLoadedUrl());
        JSONObject post = pagePost(feed(ydq), "/web.php?action=ydq_list", new JSONObject()).getJSONArray("data").getJSONObject(0);
        assertEquals("今天打球", post.getString("text"));
        assertEquals("体育馆", post.getString("address"));
        String[] pictures = post.getString("img_urls").split(",");
        assertEquals(3, pictures.length);
        assertTrue(pictures[0], pictures[0].startsWith(backend.url() + "/upload/"));
        for (int i = 0; i < 3; i++) {
            // Fetching each uploaded picture and reading widths 40, 50, 60 shows the files were
            // stored intact and in the order chosen.
            assertEquals(40 + 10 * i, BitmapFactory.decodeStream(new URL(pictures[i]).openStream()).getWidth());
        }
    }

    @Test
    public void shareAPostAndSeeItsPictures() throws Exception {
        logIn("13800000001", "小明");
        YdqActivity ydq = Robolectric.buildActivity(YdqActivity.class, new Intent()).setup().get();
        // Sharing opens a popup sheet; tapping its second child must close it, which is all this
        // test checks of sharing.
        assertTrue(verb(feed(ydq), "share_ydq?ydq_id=7"));
        android.widget.PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        ((android.view.ViewGroup) sheet.getContentView()).getChildAt(1).performClick();
        assertFalse(sheet.isShowing());

        assertTrue(verb(feed(ydq), "toPicDtile?image_list=http://x/a.png,http://x/b.png&index=1"));
        Intent pager = shadowOf(ydq).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The comma-separated image_list is split into image_urls, and index=1 passes through as
        // image_index; the x host is never contacted here.
        assertEquals("http://x/b.png", pager.getStringArrayListExtra("image_urls").get(1));
        assertEquals(1, pager.getIntExtra("image_index", 0));
    }

    @Test
    public void changeTheCircleBackground() throws Exception {
        String me = logIn("13800000001", "小明");
        YdqActivity ydq = Robolectric.buildActivity(YdqActivity.class, new Intent()).setup().get();
        assertTrue(verb(feed(ydq), "changeBg"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent album = shadowOf(ydq).getNextStartedActivity();
        final File file = pictureFile(40);
        shadowOf(ydq).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        final WebView page = feed(ydq);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page is told the local path of the chosen file, while the server stores the
                // URL of the uploaded copy.
                return ("javascript:changeBgCallabck('" + file.getPath() + "')").equals(shadowOf(page).getLastLoadedUrl());
            }
        });
        assertTrue(backend.accounts.user(me).getString("ydq_bg").startsWith(backend.url() + "/upload/"));
    }

    @Test
    public void followSomeoneSeeFollowsAndFansAndOpenTheirCircle() throws Exception {
        String friend = logIn("13800000002", "小红");
        send("/shequ_publish.php", "text", "小红的动态", "img_urls", "", "address", "");
        // 小红 posts first and 小明 logs in last, so the follow below is made by 小明.
        logIn("13800000001", "小明");

        Intent toMy = new Intent().putExtra("user_id", friend);
        YdqMyActivity my = Robolectric.buildActivity(YdqMyActivity.class, toMy).setup().get();
        WebView myPage = (WebView) my.findViewById(R.id.login_wb);
        assertEquals("file:///android_asset/ydq_my.html?uid=" + friend, myPage.getUrl());
        // After a single ydq_care request the answer reports is_care 1.
        assertEquals(1, pagePost(myPage, "/web.php?action=ydq_care", new JSONObject().put("uid", friend)).getJSONObject("data").getInt("is_care"));

        MyFousActivity focus = Robolectric.buildActivity(MyFousActivity.class, new Intent()).setup().get();
        WebView focusPage = (WebView) focus.findViewById(R.id.login_wb);
        JSONArray followed = pagePost(focusPage, "/web.php?action=ydq_focus", new JSONObject()).getJSONArray("data");
        assertEquals("小红", followed.getJSONObject(0).getString("nickname"));
        assertTrue(verb(focusPage, "ydq_my.html?uid=" + friend));
        // The follows page asks for ydq_my.html with a uid; the activity catches it and starts a
        // screen whose user_id extra is that uid.
        assertEquals(friend, shadowOf(focus).getNextStartedActivity().getStringExtra("user_id"));

        // Logging in again as 小红 changes whose fans ydq_fans lists, while Global.user_id stays
        // unchanged.
        send("/login.php", "name", "13800000002", "password", Accounts.hash("123456"));
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class, new Intent()).setup().get();
        JSONArray fanList = pagePost((WebView) fans.findViewById(R.id.login_wb), "/web.php?action=ydq_fans", new JSONObject()).getJSONArray("data");
        assertEquals("小明", fanList.getJSONObject(0).getString("nickname"));

        // The first screen still answers after the others were built, so its page can be used
        // again here.
        assertTrue(verb(myPage, "ydq_user_detail.html?uid=" + friend));
        Intent toCircle = shadowOf(my).getNextStartedActivity();
        YdqActivityUserDetail circle = Robolectric.buildActivity(YdqActivityUserDetail.class, toCircle).setup().get();
        WebView circlePage = ((PullToRefreshSylebexWebView) circle.findViewById(R.id.login_wb)).getRefreshableView();
        assertEquals("file:///android_asset/ydq_user_detail.html?uid=" + friend, circlePage.getUrl());
        JSONArray posts = pagePost(circlePage, "/web.php?action=ydq_list", new JSONObject().put("uid", friend)).getJSONArray("data");
        assertEquals("小红的动态", posts.getJSONObject(0).getString("text"));
    }

    /** The phone's contacts, as the contacts provider answers them. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The selection is ignored and the same two rows are returned, filled in the order of
            // the given projection, so callers must ask for exactly two columns, name before
            // number.
            MatrixCursor cursor = new MatrixCursor(projection);
            // One number carries a country code and spaces while the other is plain; the list
            // asserted below still contains 13800000002 without them.
            cursor.addRow(new Object[] { "小红", "+86 138 0000 0002" });
            cursor.addRow(new Object[] { "老王", "13900000009" });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void findFriendsAmongThePhonesContacts() throws Exception {
        logIn("13800000002", "小红");
        logIn("13800000001", "小明");
        // Setting up the cache is needed before getCache can read the phone list the app stores.
        CacheTool.setup(RuntimeEnvironment.getApplication());
        // Registering under the contacts authority makes contact queries from the app reach this
        // provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        YdqActivity ydq = Robolectric.buildActivity(YdqActivity.class, new Intent()).setup().get();
        final WebView page = feed(ydq);
        assertTrue(verb(page, "GetPhoneUserList"));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "javascript:GetPhoneUserListCallBack()".equals(shadowOf(page).getLastLoadedUrl());
            }
        });
        String phoneList = CacheTool.getCache("phoneList");
        assertTrue(phoneList, phoneList.contains("13800000002"));
        JSONArray friends = pagePost(page, "/find_friends.php", new JSONObject().put("phoneList", phoneList)).getJSONArray("data");
        // Only 小红's contact has an account, so one friend is found; 老王's number matches no user.
        assertEquals(1, friends.length());
        assertEquals("小红", friends.getJSONObject(0).getString("nickname"));
    }
}
