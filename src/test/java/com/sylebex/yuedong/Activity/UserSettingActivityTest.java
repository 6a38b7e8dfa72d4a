/*
 * Exercises UserSettingActivity, building it again with open() whenever a test needs it to re-read
 * stored state. Settings shown on screen come from CacheTool, JPushInterface, Global or the
 * backend. Confirmations use the app's own dialog layout, answered by ensure(), which clicks
 * alter_common_ensure on the newest dialog. Other dialogs are answered through their positive
 * button.
 */
package com.sylebex.yuedong.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.WithBackend;
import com.sylebex.yuedong.ntool.CacheTool;
import com.sylebex.yuedong.ntool.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: cache, push and sound switches, version check, password, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest extends WithBackend {

    private static UserSettingActivity open() {
        return Robolectric.buildActivity(UserSettingActivity.class).setup().get();
    }

    /**
     * Must follow a click that showed the app's custom dialog; otherwise the latest dialog is an
     * older one or none.
     */
    private static void ensure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alter_common_ensure).performClick();
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        UserSettingActivity settings = open();
        File file = new File(settings.getCacheDir(), "picture.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // 1536 bytes is 1.5KB (1536 / 1024). The label shows it only on a newly opened screen, so
        // the size is read when the screen is created.
        out.write(new byte[1536]);
        out.close();
        settings = open();
        TextView size = (TextView) settings.findViewById(R.id.setting_cache);
        assertEquals("1.5KB", size.getText().toString());
        settings.findViewById(R.id.row_setting_cache).performClick();
        ensure();
        // After confirming, the file is deleted and the label shows "0K" for an empty folder.
        assertFalse(file.exists());
        assertEquals("0K", size.getText().toString());
    }

    @Test
    public void pushAndSoundSwitchesAreKept() {
        UserSettingActivity settings = open();
        CompoundButton push = (CompoundButton) settings.findViewById(R.id.setting_notice);
        // Push starts enabled. Turning off both switches must stop JPush at once and stay off on a
        // newly built screen.
        assertTrue(push.isChecked());
        push.performClick();
        settings.findViewById(R.id.setting_voice).performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        settings = open();
        assertFalse(((CompoundButton) settings.findViewById(R.id.setting_notice)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.setting_voice)).isChecked());
        ((CompoundButton) settings.findViewById(R.id.setting_notice)).performClick();
        assertFalse(JPushInterface.isPushStopped(settings));
    }

    @Test
    public void versionCheckOffersTheNewerApk() throws Exception {
        // With local version 3.0 and the backend's initial version, the check is expected to end
        // in the up-to-date toast.
        Global.versionName = "3.0";
        UserSettingActivity settings = open();
        settings.findViewById(R.id.row_setting_version).performClick();
        // The version check sits behind a confirm dialog, answered with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // With the server at 3.1 the check offers an update in the custom dialog. The poll waits
        // until that dialog is showing before ensure() clicks it.
        backend.accounts.version = "3.1";
        settings = open();
        settings.findViewById(R.id.row_setting_version).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog.isShowing() && dialog.findViewById(R.id.alter_common_ensure) != null;
            }
        });
        ensure();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Confirming the update starts a VIEW intent on the backend's URL plus /yuedong.apk.
        assertEquals(backend.url() + "/yuedong.apk", download.getDataString());
    }

    @Test
    public void changePasswordOrBindThePhoneFirst() {
        // With a bound phone, the password row goes straight to step 3 and passes the number as
        // telphone.
        Global.TELPHONE = "13800000001";
        UserSettingActivity settings = open();
        settings.findViewById(R.id.row_setting_psw).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Bind_Telephone_Step3Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("13800000001", intent.getStringExtra("telphone"));

        Global.TELPHONE = "";
        // With no phone bound, the row asks for confirmation first, then opens binding step 1 with
        // flag0 set to "0".
        settings.findViewById(R.id.row_setting_psw).performClick();
        ensure();
        intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Bind_Telephone_step1Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("flag0"));
    }

    @Test
    public void logoutForgetsTheLoginAndOpensHome() {
        UserSettingActivity settings = open();
        // The username is cached after the screen is opened, so only the logout click can be what
        // removes it. HomeActivity must be started.
        CacheTool.setCache("yuedong.username", "13800000001");
        settings.findViewById(R.id.bt_button_logout).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(CacheTool.getCache("yuedong.username"));
    }
}
