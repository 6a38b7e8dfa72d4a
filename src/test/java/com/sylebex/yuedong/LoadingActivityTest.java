/*
 * Covers the launcher screen: the first-run guide, the timed jump to the main screen, and the
 * automatic login from cached credentials. Every test starts with mounted storage and a logged-out
 * application (`device`). A test that must skip the guide writes `had_run` into the "yuedong"
 * preferences before the launcher is built. In the auto-login test, the cache holds the hashed
 * password, because that is the form the login sends.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylebex.yuedong.application.YueDongApplication;
import com.sylebex.yuedong.ntool.CacheTool;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.jpush.im.android.api.JMessageClient;
import yuedong.server.Accounts;

/**
 * The launcher: splash and first-run guide, then auto-login with the cached phone and password (as
 * the login sent it).
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends WithBackend {
    /**
     * All these tests expect the launcher to go to this class name.
     */
    private static final String MAIN = "com.sylebex.yuedong.MainActivity";

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The login status is static application state, so it is reset here; otherwise one test's
        // login would leak into the next.
        YueDongApplication.setLoginStatus(false);
    }

    private static ViewPager guide(Activity activity) {
        // The guide is looked for as the first child of the layout set as content; when it is
        // absent this answers null instead of throwing.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return content.getChildAt(0) instanceof ViewPager ? (ViewPager) content.getChildAt(0) : null;
    }

    @Test
    public void firstRunShowsTheGuideWhoseEndOpensMainAndTheNextStartSkipsIt() throws Exception {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ViewPager pager = guide(loading);
        assertEquals(3, pager.getAdapter().getCount());
        // Three seconds pass with the guide showing and no screen is started, so the guide holds
        // up the timed jump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(loading).getNextStartedActivity());

        // The pager jumps to the last page without animation; every child is then clicked, because
        // the shown page is one of them and the click that ends the guide is on that page.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(MAIN, shadowOf(loading).getNextStartedActivity().getComponent().getClassName());

        // A second launch gets no guide, so the first launch must have recorded that the guide
        // ran.
        Activity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNull(guide(again));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MAIN, shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // There was no cached login, so the jump to MAIN happens while still logged out.
        assertFalse(YueDongApplication.getLoginStatus());
    }

    @Test
    public void aPhoneWithoutMountedStorageStillStarts() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(3, guide(loading).getAdapter().getCount());
    }

    @Test
    public void cachedPhoneAndPasswordLogInAndMainOpensLoggedInOrLoggedOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // `had_run` is set to 1 so this launch skips the guide and goes straight to the
        // auto-login.
        context.getSharedPreferences("yuedong", Context.MODE_PRIVATE).edit().putInt("had_run", 1).commit();
        backend.accounts.create("13800000001", "13800000001", Accounts.hash("secret"), "小明", "");
        CacheTool.setup(context);
        CacheTool.setCache("yuedong.username", "13800000001");
        // The password is cached in hashed form, as the login sends it, not as the user types it.
        CacheTool.setCache("yuedong.password", Accounts.hash("secret"));

        final Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (next[0] = shadowOf(loading).getNextStartedActivity()) != null;
            }
        });
        assertEquals(MAIN, next[0].getComponent().getClassName());
        assertTrue(YueDongApplication.getLoginStatus());
        // A successful auto-login also logs the chat client in.
        assertEquals("yd1", JMessageClient.getMyUserName());
        // The main screen is built from the very intent the launcher started, so it shows the
        // state that launch handed over.
        Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        assertEquals("小明", ((TextView) main.findViewById(R.id.username)).getText().toString());

        // With a wrong cached password the launcher still opens MAIN, only logged out, and the
        // name shows the "点击登录" placeholder.
        CacheTool.setCache("yuedong.password", "wrong");
        final Activity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (next[0] = shadowOf(again).getNextStartedActivity()) != null;
            }
        });
        assertEquals(MAIN, next[0].getComponent().getClassName());
        assertFalse(YueDongApplication.getLoginStatus());
        main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void aMessageArrivingMarksTheTalkButtonUnread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("yuedong", Context.MODE_PRIVATE).edit().putInt("had_run", 1).commit();
        // The launcher runs first and is then discarded; the main screen is built afterwards on
        // its own.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView talk = (ImageView) main.findViewById(R.id.btn_talk);
        // `getCreatedFromResId` tells which drawable the icon came from, so the check compares
        // resource ids instead of pixels.
        assertEquals(R.drawable.main_talk, shadowOf(talk.getDrawable()).getCreatedFromResId());
        JMessageClient.receiveMessage("yd9", "你好");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.main_talk_unread, shadowOf(talk.getDrawable()).getCreatedFromResId());
    }
}
