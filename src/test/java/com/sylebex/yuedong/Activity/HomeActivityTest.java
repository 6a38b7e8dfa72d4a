/*
 * Drives the login and register screen against the WithBackend server. Each test builds
 * HomeActivity through its full lifecycle, types into its fields and clicks a button. It then
 * polls with idleUntil until the server's answer shows up in a view, in Global, in the cache or in
 * backend.accounts. Accounts are seeded with a password already run through Accounts.hash, and the
 * tests expect that same hash to be sent, stored and cached. The static logIn helper is also used
 * by PersonalTest.
 */
package com.sylebex.yuedong.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.WithBackend;
import com.sylebex.yuedong.ntool.CacheTool;
import com.sylebex.yuedong.ntool.Global;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yuedong.server.Accounts;

/** HomeActivity: log in, register with an SMS code, third-party login. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends WithBackend {


    /**
     * Uses setup() so the activity has gone through create, start and resume and its views exist
     * before findViewById. It returns right after the click, so callers must idle to see the login
     * answer.
     */
    static HomeActivity logIn(String phone, String password) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.login_et_phoneNumber)).setText(phone);
        ((EditText) home.findViewById(R.id.login_et_password)).setText(password);
        home.findViewById(R.id.btn_login).performClick();
        return home;
    }

    @Test
    public void logInOpensTheTabHostAndKeepsTheLogin() throws Exception {
        JSONObject user = backend.accounts.create("13800000001", "13800000001", Accounts.hash("secret"), "阿明", "");
        HomeActivity home = logIn("13800000001", "secret");
        // Global fields are read only after the tab-host activity has been started, because the
        // login answer is what fills them.
        idleUntil(opens(home, AvigationOrActivity.class));
        assertEquals(user.getString("id"), Global.ID);
        // A fresh account belongs to no team, and MYTEAMID must then read "0".
        assertEquals("0", Global.MYTEAMID);
        assertEquals(user.getString("created"), Global.CREATED);
        // The login is kept under two cache keys: the username as typed and the password as its
        // hash. UserSettingActivityTest's logout expects the username key to be cleared again.
        assertEquals("13800000001", CacheTool.getCache("yuedong.username"));
        assertEquals(Accounts.hash("secret"), CacheTool.getCache("yuedong.password"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        backend.accounts.create("13800000001", "13800000001", Accounts.hash("secret"), "阿明", "");
        final HomeActivity home = logIn("13800000001", "wrong");
        // The server's error text is expected in the btn_home_battle view, not in a toast, so the
        // poll reads that view.
        final TextView battle = (TextView) home.findViewById(R.id.btn_home_battle);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return battle.getText().toString().equals("密码错误");
            }
        });
        // peekNextStartedActivity leaves the started-activity queue untouched. Null means the
        // failed login opened nothing.
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Switches to the registration form inside the same activity.
        home.findViewById(R.id.to_Register2).performClick();
        ((EditText) home.findViewById(R.id.et_phoneNumber)).setText("13900000002");
        final TextView getCode = (TextView) home.findViewById(R.id.tv_getCheckCode);
        // Asking for a code makes the backend record one for the number. The countdown label
        // ending in "s重新获取" shows that the request succeeded, so the test reads the code only
        // after that.
        getCode.performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return getCode.getText().toString().endsWith("s重新获取");
            }
        });
        ((EditText) home.findViewById(R.id.et_checkNum)).setText(backend.accounts.smsCode("13900000002"));
        ((EditText) home.findViewById(R.id.et_password)).setText("abcd");
        // Register sends the number, the code and the password. The test waits until the backend
        // has the account, then checks that the stored password is the hash of "abcd".
        home.findViewById(R.id.btn_register).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.accounts.byName("13900000002") != null;
            }
        });
        assertEquals(Accounts.hash("abcd"), backend.accounts.byName("13900000002").getString("password"));
    }

    @Test
    public void registerRejectsBadInput() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.to_Register2).performClick();
        ((EditText) home.findViewById(R.id.et_phoneNumber)).setText("12345");
        // "12345" fails the phone check before any request is made, so the toast is already there
        // without idling.
        home.findViewById(R.id.tv_getCheckCode).performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.et_phoneNumber)).setText("13900000002");
        ((EditText) home.findViewById(R.id.et_checkNum)).setText("1234");
        ((EditText) home.findViewById(R.id.et_password)).setText("abc");
        // The three-letter password is rejected on the device, synchronously, before the code
        // "1234" is ever sent.
        home.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入四位以上密码", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.et_password)).setText("abcd");
        // With "abcd" the local checks pass, so the wrong code reaches the server. Its rejection
        // arrives later as a toast, and no account may exist afterwards.
        home.findViewById(R.id.btn_register).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(backend.accounts.byName("13900000002"));
    }

    @Test
    public void thirdPartyLoginMakesTheUserAndOpensTheTabHost() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The WeChat button must end with the tab host open. The backend then holds the new user:
        // its platform starts with Wechat.NAME and a pipe, and its password is the hash of the
        // platform's stored token.
        home.findViewById(R.id.login_weixin).performClick();
        idleUntil(opens(home, AvigationOrActivity.class));
        // Global.ID comes from the login answer, so it names the user that the third-party login
        // created.
        assertTrue(backend.accounts.user(Global.ID).getString("platform").startsWith(Wechat.NAME + "|"));
        assertEquals(Accounts.hash(ShareSDK.getPlatform(Wechat.NAME).getDb().getToken()), backend.accounts.user(Global.ID).getString("password"));
    }
}
