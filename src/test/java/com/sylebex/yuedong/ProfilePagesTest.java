/*
 * Tests of the profile, settings and web-page screens, run against the backend. Before each test
 * an account is created and logged in over HTTP, and tool.Global is set to that user. Most screens
 * show a SylebexWebView, and the helpers act as the page would. verb feeds a URL to the
 * WebViewClient so the native side handles it as a command. bridge sends a method call through a
 * JS prompt and reads the synchronous answer. post goes through bridge and then decodes the result
 * that native code pushes back into the page as a javascript: URL.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sylebex.Http.DomainCross;
import com.sylebex.ToPicDteil.ImagePagerActivity;
import com.sylebex.yuedong.Http.Md5;
import com.sylebex.yuedong.application.YueDongApplication;
import com.sylebex.yuedong.ntool.CacheTool;

import io.jchat.android.activity.ChatActivity;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import tool.Global;
import yuedong.server.Accounts;
import yuedong.server.Backend;

/** The map app's profile, settings and page screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest extends WithBackend {
    /**
     * The account as the backend stores it; tests read it after saves to see what the server kept,
     * or change it to alter what the server returns.
     */
    private JSONObject me;

    @Before
    public void logIn() throws Exception {
        // The stored password is Accounts.hash of the plain one, and the login below sends the
        // same hash.
        me = backend.accounts.create("13800000001", "13800000001", Accounts.hash("123456"), "小明", "");
        DomainCross.send(backend.url() + "/login.php", Arrays.asList(new BasicNameValuePair("name", "13800000001"),
                new BasicNameValuePair("password", Accounts.hash("123456"))));
        // No current user picture, so picture handling starts from empty.
        Global.user_img = "";
        // The cache must be set up before the settings and logout verbs read or clear it.
        CacheTool.setup(RuntimeEnvironment.getApplication());
        Global.user_id = me.getString("id");
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static SylebexWebView page(Activity activity) {
        return (SylebexWebView) activity.findViewById(R.id.login_wb);
    }

    /** The page navigates to url; true when the screen took it as a verb. */
    static boolean verb(SylebexWebView wb, String url) {
        // True when the screen handled the URL itself instead of letting the web view load it.
        return shadowOf(wb).getWebViewClient().shouldOverrideUrlLoading(wb, url);
    }

    /** The page calls SylebexApp.method(args) through the injected script's prompt(). */
    static JSONObject bridge(SylebexWebView wb, String method, Object... args) throws Exception {
        // Each argument is tagged "string" if it is a String and "number" otherwise; bridge(wb,
        // "get_catch", "openNotice") sends
        // {"method":"get_catch","types":["string"],"args":["openNotice"]}.
        JSONArray types = new JSONArray();
        for (Object arg : args) {
            types.put(arg instanceof String ? "string" : "number");
        }
        String message = new JSONObject().put("method", method).put("types", types).put("args", new JSONArray(args)).toString();
        final String[] answer = new String[1];
        // JsResult's receiver interface is nested and not public, so it is loaded by name and
        // implemented with a dynamic proxy.
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] a) {
                // The receiver is called with the result once the page's answer is given, and the
                // proxy keeps that answer's string.
                answer[0] = ((JsPromptResult) a[0]).getStringResult();
                return null;
            }
        });
        // JsPromptResult has no public constructor, so it is built by reflection around the proxy
        // receiver.
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiverType, receiver));
        // The chrome client must answer synchronously; otherwise answer[0] stays null and parsing
        // it below fails.
        shadowOf(wb).getWebChromeClient().onJsPrompt(wb, wb.getUrl(), message, "", result);
        return new JSONObject(answer[0]);
    }

    /** The page's SylebexApp.post(url, fields, cb); answers what native code hands back to Http.post_callback. */
    static JSONObject post(final SylebexWebView wb, String url, String fields, String cb) throws Exception {
        // The URL loaded before the call is remembered, so an earlier post's callback is not taken
        // for this one.
        final String before = shadowOf(wb).getLastLoadedUrl();
        bridge(wb, "post", url, fields, cb);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                String last = String.valueOf(shadowOf(wb).getLastLoadedUrl());
                return last.startsWith("javascript:Http.post_callback") && !last.equals(before);
            }
        });
        String js = shadowOf(wb).getLastLoadedUrl();
        // Takes the text between the first "','" and the last two characters: from
        // javascript:Http.post_callback('cb','{...}') it keeps {...}.
        String data = js.substring(js.indexOf("','") + 3, js.length() - 2);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            if (data.startsWith("\\u", i)) {
                sb.append((char) Integer.parseInt(data.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                sb.append(data.charAt(i));
            }
        }
        return new JSONObject(sb.toString());
    }

    @Test
    public void editProfileSavesEveryFieldAndReturnsTheChange() throws Exception {
        final UpdateUserMessage screen = start(UpdateUserMessage.class, new Intent());
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The screen fills its fields from the server asynchronously; the nickname showing
                // means the load is done.
                return ((TextView) screen.findViewById(R.id.tv_name)).getText().toString().equals("小明");
            }
        });
        screen.findViewById(R.id.changeIntroduce).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeInformationActivity.class.getName(), edit.getComponent().getClassName());
        // flag 4 marks the introduction field.
        assertEquals(4, edit.getIntExtra("flag", -1));
        // The flag sent back chooses the field changed: 4 sets the sign, 0 the nickname. Both
        // changes are delivered before the one save.
        shadowOf(screen).receiveResult(edit, Global.CHANGEINFORMATIONACTIVITY, new Intent().putExtra("flag", 4).putExtra("result", "爱打球"));
        shadowOf(screen).receiveResult(new Intent().setClass(screen, ChangeInformationActivity.class), Global.CHANGEINFORMATIONACTIVITY,
                new Intent().putExtra("flag", 0).putExtra("result", "大明"));

        screen.findViewById(R.id.tv_update_save).performClick();
        // Saving asks for confirmation; saveAndBack saves and then closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_saveAndBack).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // On success the screen finishes with UPDATEUSERMESSAGE, updates Global.user_nickname, and
        // the server keeps both fields.
        assertEquals(Global.UPDATEUSERMESSAGE, shadowOf(screen).getResultCode());
        assertEquals("大明", Global.user_nickname);
        assertEquals("大明", me.getString("nickname"));
        assertEquals("爱打球", me.getString("sign"));
    }

    @Test
    public void theSexWheelConfirmsTheEntryItShows() throws Exception {
        UpdateUserMessage screen = start(UpdateUserMessage.class, new Intent());
        idleUntil(text((TextView) screen.findViewById(R.id.tv_name), "小明"));
        TextView sex = (TextView) screen.findViewById(R.id.tv_sex);
        screen.findViewById(R.id.changeSex).performClick();
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) wheel.findViewById(R.id.wheel_view_wv)).getChildAt(0)).getChildAt(3).performClick();
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("女", sex.getText().toString());
        // Reopened and confirmed with no tap, the wheel gives "男", the entry a fresh wheel shows.
        screen.findViewById(R.id.changeSex).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("男", sex.getText().toString());
    }

    @Test
    public void aPhotoCancelledInTheCameraLeavesThePictureAndTheSaveGoesOn() throws Exception {
        final UpdateUserMessage screen = start(UpdateUserMessage.class, new Intent());
        // the camera was asked for this photo (as BrowseAndCamera names it) and cancelled
        Global.current_image_url = new File(screen.getExternalFilesDir("camera"), "1.jpg").getAbsolutePath();
        // A cancelled camera result leaves img_user empty, and the save after it still succeeds.
        screen.onActivityResult(Global.IMAGE_CAMARA_ACTIVITY, Activity.RESULT_CANCELED, null);
        screen.findViewById(R.id.tv_update_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_saveAndBack).performClick();
        idleUntil(finishing(screen));
        assertEquals(Global.UPDATEUSERMESSAGE, shadowOf(screen).getResultCode());
        assertEquals("", me.getString("img_user"));
    }

    @Test
    public void aSaveTheServerRejectsAfterANewPictureShowsItsMessage() throws Exception {
        final UpdateUserMessage screen = start(UpdateUserMessage.class, new Intent());
        // A picked picture makes the save upload a new image.
        screen.onActivityResult(Global.IMAGE_PHOTO_ACTIVITY, Activity.RESULT_OK, new Intent().setData(picture()));
        backend.stop(); // the server restarts and has forgotten the login
        // A new backend has no record of the login, so the save is refused; the app's server
        // address is repointed to it.
        backend = new Backend();
        backend.start(0);
        com.sylebex.yuedong.ntool.Global.static_url = backend.url();
        screen.findViewById(R.id.tv_update_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_saveAndBack).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "请先登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // On the refusal the server's message is toasted and the screen stays open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void settingsSwitchPushAndClearTheCache() throws Exception {
        UserSettingActivity screen = start(UserSettingActivity.class, new Intent());
        SylebexWebView wb = page(screen);
        assertEquals("file:///android_asset/user_setting.html", shadowOf(wb).getLastLoadedUrl());
        assertFalse(JPushInterface.isPushStopped(screen));
        // Both get_catch keys read "1" before any switch is used.
        assertEquals("1", bridge(wb, "get_catch", "openNotice").getString("result"));
        assertEquals("1", bridge(wb, "get_catch", "openVoice").getString("result"));

        // close_notice stops push, which was on at start.
        assertTrue(verb(wb, "file:///android_asset/close_notice"));
        assertTrue(JPushInterface.isPushStopped(screen));
        assertTrue(verb(wb, "file:///android_asset/open_voice"));

        // clearCache first shows a dialog; confirming dismisses it and clears the web view's
        // cache.
        assertTrue(verb(wb, "file:///android_asset/clearCache"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_saveAndBack).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(wb).wasClearCacheCalled());

        assertTrue(verb(wb, "file:///android_asset/showUpdata"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        // Logged out, so btn_talk offers the login dialog with its password link.
        YueDongApplication.setLoginStatus(false);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.btn_talk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toChangePassword).performClick();
        SylebexWebView wb = page(start(ChangePassWordActivity.class, shadowOf(main).getNextStartedActivity()));
        assertEquals("file:///android_asset/change_password.html", shadowOf(wb).getLastLoadedUrl());
        assertEquals(1, post(wb, "/send_sms.php", "{\"telphone\":\"13800000001\",\"type\":\"bind\"}", "sms").getInt("result"));
        // The code the server sent is read back from the account store.
        String check = "{\"phone\":\"13800000001\",\"code\":\"" + backend.accounts.smsCode("13800000001") + "\"}";
        assertEquals(1, post(wb, "/checkcode.php", check, "check").getInt("result"));
        assertEquals(1, post(wb, "/findpassword.php", "{\"username\":\"13800000001\",\"password\":\"" + Accounts.hash("abcdef") + "\"}", "reset")
                .getInt("result"));
        // The reset stores the new hash as the password.
        assertEquals(Accounts.hash("abcdef"), me.getString("password"));
    }

    @Test
    public void loginPageLogsInAndSetsTheUser() throws Exception {
        // Cleared so the check below sees setUser set it.
        Global.user_id = null;
        SylebexWebView wb = page(start(MyInfoActivity.class, new Intent()));
        assertEquals("file:///android_asset/login.html", shadowOf(wb).getLastLoadedUrl());
        // The login page sends the MD5 of the password plus "sylebex", with platform "local".
        JSONObject fields = new JSONObject().put("name", "13800000001").put("password", Md5.getMD5("123456" + "sylebex"))
                .put("platform", "local");
        JSONObject user = post(wb, "/login.php", fields.toString(), "login").getJSONObject("data");
        // setUser with key "id" sets Global.user_id to the logged-in account.
        bridge(wb, "setUser", "id", user.getString("id"));
        assertEquals(me.getString("id"), Global.user_id);
    }

    @Test
    public void profilePagePicksAgeAndSavesIt() throws Exception {
        MyUserInfoActivity screen = start(MyUserInfoActivity.class, new Intent());
        SylebexWebView wb = page(screen);
        // select_age opens a dialog; confirming with no change calls select_age_cb with '19'.
        assertTrue(verb(wb, "file:///android_asset/select_age"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:select_age_cb('19')", shadowOf(wb).getLastLoadedUrl());
        // The url query parameter becomes Global.userimg_url.
        assertTrue(verb(wb, "file:///android_asset/change_user_image?url=upload_3.png"));
        assertEquals("upload_3.png", Global.userimg_url);

        assertEquals("杭州", post(wb, "/main_myinfo_edit.php", "{\"age\":\"18\",\"img\":\"upload_3.png\",\"current_city\":\"杭州\"}", "save").getJSONObject("data").getString("current_city"));
        assertEquals("18", me.getString("age"));
        assertEquals("upload_3.png", me.getString("img_user"));

        // the camera's photo reaches the screen made again while the camera was open
        Global.current_image_url = picture().getPath();
        final MyUserInfoActivity again = start(MyUserInfoActivity.class, new Intent());
        again.onActivityResult(Global.IMAGE_CAMARA_ACTIVITY, Activity.RESULT_OK, null);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(shadowOf(page(again)).getLastLoadedUrl()).startsWith("javascript:uploadComplete(");
            }
        });
    }

    @Test
    public void pointsShopAndUserPagesShowTheServersData() throws Exception {
        // Changing the stored account changes what main_myinfo returns.
        me.put("score", "350");
        SylebexWebView points = page(start(IntegralActivity.class, new Intent()));
        assertEquals("350", post(points, "/web.php?action=main_myinfo", "{}", "point").getJSONObject("data").getString("score"));

        SylebexWebView shop = page(start(ShopActivity.class, new Intent()));
        assertEquals("篮球", post(shop, "/web.php?action=shop_list", "{}", "shop").getJSONArray("data").getJSONObject(1).getString("name"));

        ViewUserDetail detail = start(ViewUserDetail.class, new Intent().putExtra("user_id", me.getString("id")));
        SylebexWebView wb = page(detail);
        assertEquals("file:///android_asset/viewDetail.html?user_id=" + me.getString("id"), shadowOf(wb).getLastLoadedUrl());
        assertEquals("小明", post(wb, "/web.php?action=user_detail", "{\"user_id\":\"" + me.getString("id") + "\"}", "detail").getJSONObject("data").getString("nickname"));
        // image_list is split on commas and index becomes the image_index extra of the picture
        // pager.
        assertTrue(verb(wb, "file:///android_asset/toPicDtile?image_list=a.png,b.png&index=1"));
        Intent pictures = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(1, pictures.getIntExtra("image_index", -1));
    }

    @Test
    public void friendAddedToAGroupShowsInItsNews() throws Exception {
        backend.accounts.create("13800000002", "13800000002", Accounts.hash("123456"), "小红", "");
        AddFriendActivity add = start(AddFriendActivity.class, new Intent().putExtra("group_id", "7"));
        SylebexWebView wb = page(add);
        // An unregistered number is refused with the server's message, not an exception.
        assertEquals("该手机号未注册", post(wb, "/add_friend.php", "{\"group_id\":\"7\",\"telphone\":\"13800000009\"}", "add").getString("msg"));
        assertEquals("小红", post(wb, "/add_friend.php", "{\"group_id\":\"7\",\"telphone\":\"13800000002\"}", "add").getJSONObject("data").getString("nickname"));
        // goback_home finishes the screen with result ADDFRIEND.
        assertTrue(verb(wb, "file:///android_asset/goback_home"));
        assertEquals(Global.ADDFRIEND, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());

        SylebexWebView news = page(start(TeamAcitonNoticeActivity.class, new Intent().putExtra("group_id", "7")));
        assertEquals("file:///android_asset/TeamActionNews.html?group_id=7", shadowOf(news).getLastLoadedUrl());
        assertEquals("小明 邀请 小红 加入了活动", post(news, "/web.php?action=team_action_news", "{\"group_id\":\"7\"}", "news").getJSONArray("data").getString(0));
    }

    @Test
    public void everyPageHasTheCommonVerbs() throws Exception {
        IntegralActivity screen = start(IntegralActivity.class, new Intent());
        SylebexWebView wb = page(screen);
        // The message parameter is URL-decoded before it is toasted.
        assertTrue(verb(wb, "file:///android_asset/toast?message=%E4%BD%A0%E5%A5%BD"));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // A return: URL loads the named page from the assets folder.
        assertTrue(verb(wb, "return:shop.html"));
        assertEquals("file:///android_asset/shop.html", shadowOf(wb).getLastLoadedUrl());
        // A load error replaces the page with false.html.
        shadowOf(wb).getWebViewClient().onReceivedError(wb, -2, "net", "http://x/");
        assertEquals("file:///android_asset/false.html", shadowOf(wb).getLastLoadedUrl());

        // The number after chat: becomes the long groupID extra of ChatActivity.
        assertTrue(verb(wb, "chat:12"));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(12L, chat.getLongExtra("groupID", 0));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With no external storage the screenshot verb is still handled, without writing a file.
        assertTrue(verb(wb, "Screenshot"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        assertTrue(verb(wb, "Screenshot"));
        // The file name is the screen's toString() plus "0.jpg", under yuedong on the SD path.
        File shot = new File(SylebexWebClient.getSDPath() + "/yuedong/" + screen.toString() + "0.jpg");
        assertTrue(shot.length() > 0);

        CacheTool.setCache("yuedong.username", "13800000001");
        // exsit clears the cached username and opens MainActivity.
        assertTrue(verb(wb, "exsit"));
        assertEquals(null, CacheTool.getCache("yuedong.username"));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        assertTrue(verb(wb, "goback;"));
        // goback; finishes the screen only after the main looper runs the work it posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
