/*
 * Exercises the map screen's login dialog (phone login, SMS registration, QQ login), the drawer,
 * the search page and the update check. The `main` field is filled by `start`, and the helpers
 * that read it (`loginDialog`, `idleUntilLoggedIn`) must only run after `start`. `device` resets
 * the static login and update state before each test. It also sets the local version to 3.0, so a
 * server version above that triggers the update dialog.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.amap.api.maps2d.MapView;
import com.sylebex.yuedong.application.YueDongApplication;
import com.sylebex.yuedong.ntool.CacheTool;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import tool.Global;
import yuedong.server.Accounts;

/**
 * The map screen: its login dialog (log in, register with an SMS code, third-party login), the
 * drawer and search bar, and the version check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithBackend {
    /**
     * Null until `start` runs; `loginDialog` and the login wait use it without checking.
     */
    private Activity main;

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        YueDongApplication.setLoginStatus(false);
        // The update check runs only while this flag is true, so each test starts with it on.
        YueDongApplication.shouldUpdata = true;
        Global.versionName = 3.0f;
    }

    private Activity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** Opens the login dialog the way a logged-out user does: a button that needs a login. */
    private Dialog loginDialog() {
        // The talk button needs a login, so pressing it while logged out shows the login dialog;
        // the newest dialog is taken to be that one.
        main.findViewById(R.id.btn_talk).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private void idleUntilLoggedIn() throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The login is complete only when the status is set and the name view holds a real
                // nickname. The status alone is not enough, because it can flip before the view
                // leaves its empty or placeholder text.
                return YueDongApplication.getLoginStatus()
                        && ((TextView) main.findViewById(R.id.username)).getText().length() > 0
                        && !"点击登录".equals(((TextView) main.findViewById(R.id.username)).getText().toString());
            }
        });
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // The account stores the hash of "secret"; the dialog gets the plain password, so the
        // login must hash it before sending.
        backend.accounts.create("13800000002", "13800000002", Accounts.hash("secret"), "小红", "");
        start();
        Dialog dialog = loginDialog();
        type(dialog, R.id.login_et_phoneNumber, "13800000002");
        type(dialog, R.id.login_et_password, "secret");
        dialog.findViewById(R.id.btn_login).performClick();
        idleUntilLoggedIn();
        assertEquals("小红", ((TextView) main.findViewById(R.id.username)).getText().toString());
        // the cache keeps the password as the login sent it, never as typed
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Accounts.hash("secret").equals(CacheTool.getCache("yuedong.password"));
            }
        });
    }

    @Test
    public void registerWithAnSmsCode() throws Exception {
        start();
        final Dialog dialog = loginDialog();
        dialog.findViewById(R.id.toRegister).performClick();
        // Tapping "toRegister" swaps the dialog to its registration form inside the same dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.registedView).getVisibility());
        type(dialog, R.id.et_phoneNumber, "13800000003");
        dialog.findViewById(R.id.tv_getCheckCode).performClick();
        // The code button starts showing a countdown ending in "s重新获取" once the request was
        // accepted. Only after that does the backend hold a code to read.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) dialog.findViewById(R.id.tv_getCheckCode)).getText().toString().endsWith("s重新获取");
            }
        });
        // The code is read straight from the backend, as a phone would receive it by SMS.
        type(dialog, R.id.et_checkNum, backend.accounts.smsCode("13800000003"));
        type(dialog, R.id.et_password, "secret");
        dialog.findViewById(R.id.btn_register).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The register button's own label turns to "注册成功" on success, and that label is
                // what the wait watches.
                return "注册成功".equals(((TextView) dialog.findViewById(R.id.btn_register)).getText().toString());
            }
        });
        // The server keeps the hashed password and a default avatar under its own URL.
        assertEquals(Accounts.hash("secret"), backend.accounts.byName("13800000003").getString("password"));
        assertEquals(backend.url() + "/upload/user_img_default.png", backend.accounts.byName("13800000003").getString("img_user"));
    }

    @Test
    public void registerFormTellsWhatIsWrong() throws Exception {
        start();
        Dialog dialog = loginDialog();
        dialog.findViewById(R.id.toRegister).performClick();
        // With the phone field empty, asking for a code gives the phone toast; the five-digit
        // number "12345" gets the same toast.
        dialog.findViewById(R.id.tv_getCheckCode).performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.et_phoneNumber, "12345");
        dialog.findViewById(R.id.tv_getCheckCode).performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.et_checkNum, "1234");
        type(dialog, R.id.et_password, "123");
        // The phone still holds "12345", yet the toast names the password (three characters), so
        // on register the password length is checked before the phone's format, if the format is
        // checked at all.
        dialog.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入四位以上密码", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.et_phoneNumber, "");
        // Once the phone is empty, the completeness toast wins over the password one.
        dialog.findViewById(R.id.btn_register).performClick();
        assertEquals("请填写完整必要信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInWithQq() throws Exception {
        start();
        loginDialog().findViewById(R.id.login_qq).performClick();
        idleUntilLoggedIn();
        // QQ login sets `Global.username` to the account the server created for the platform user,
        // so that is the name looked up.
        JSONObject user = backend.accounts.byName(Global.username);
        // The stored password is the hash of the platform token, and the account is marked with a
        // "QQ|" platform prefix.
        assertEquals(Accounts.hash(ShareSDK.getPlatform(QQ.NAME).getDb().getToken()), user.getString("password"));
        assertTrue(user.getString("platform").startsWith("QQ|"));
        assertEquals("QQ user", user.getString("nickname"));
        assertEquals(backend.url() + "/upload/user_img_default.png", user.getString("img_user"));
    }

    @Test
    public void aScreenClosedBeforeTheFirstLocationFixReturnsToTheMap() throws Exception {
        // Only `create` runs, so no location fix exists yet. The test passes if a cancelled result
        // with null data arrives at this point without throwing.
        MainActivity early = Robolectric.buildActivity(MainActivity.class).create().get();
        early.onActivityResult(Global.MAINACTIVITY, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void drawerShowsTheUserAndItsEntriesNeedALogin() throws Exception {
        JSONObject gang = backend.accounts.create("13800000004", "13800000004", Accounts.hash("secret"), "小刚",
                backend.url() + "/upload/user_img_default.png");
        // One activity is placed at known coordinates, so the search page's nearby query has a row
        // to find.
        backend.activities.addActivity("1", gang.getString("id"), "2030-01-03", "09:00", "春熙路", "足球", "5", "", "成都市",
                30.6551, 104.0807);
        start();
        main.findViewById(R.id.ydq).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While logged out, the drawer entry only opens the login dialog and starts no screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.login_et_phoneNumber, "13800000004");
        type(dialog, R.id.login_et_password, "secret");
        dialog.findViewById(R.id.btn_login).performClick();
        idleUntilLoggedIn();
        assertEquals("小刚", ((TextView) main.findViewById(R.id.username)).getText().toString());
        // Logging in also fills `Global.user_img` with the account's avatar URL.
        assertEquals(backend.url() + "/upload/user_img_default.png", Global.user_img);
        main.findViewById(R.id.ydq).performClick();
        assertEquals("com.sylebex.yuedong.YdqActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.to_search).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_search_view).getVisibility());
        SylebexWebView page = (SylebexWebView) main.findViewById(R.id.search_web);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/my_search_view.html"));
        // the page's search posts the position the map keeps (altitude: latitude, latitude: longitude)
        JSONObject here = new JSONObject().put("latitude", ProfilePagesTest.bridge(page, "get_catch", "altitude").getString("result"))
                .put("longitude", ProfilePagesTest.bridge(page, "get_catch", "latitude").getString("result"));
        JSONObject found = ProfilePagesTest.post(page, "/nearby.php", here.toString(), "search").getJSONArray("data").getJSONObject(0);
        assertEquals("足球 春熙路", found.getString("sport_type") + " " + found.getString("address"));
        // The page asks the map to move through a `move_map` URL carrying the found row's
        // coordinates. The screen hides the search view and centres the camera there (latitude
        // 30.6551, within 1e-9).
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/move_map?latitude="
                + found.getString("latitude") + "&longitude=" + found.getString("longitude"));
        assertEquals(View.GONE, main.findViewById(R.id.my_search_view).getVisibility());
        assertEquals(30.6551, ((MapView) main.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void newerVersionOnTheServerIsDownloadedWhenAccepted() throws Exception {
        // The server's "3.1" is above the 3.0 set in `device`, so the check offers an update.
        backend.accounts.version = "3.1";
        start();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                // Other dialogs can be showing first, so the wait looks specifically for the one
                // with the confirm view.
                return latest != null && latest.isShowing() && latest.findViewById(R.id.tv_dialog_ensure) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ensure).performClick();
        final Intent[] install = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (install[0] = shadowOf(main).getNextStartedActivity()) != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        Uri apk = install[0].getData();
        // The downloaded APK must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/yuedong.apk").toPath()),
                Files.readAllBytes(new File(apk.getPath()).toPath()));
    }
}
