/*
 * Runs the forgotten-password flow against the test backend from WithBackend. next waits until one
 * screen has started the next, then builds that next screen from the recorded intent; alertSays
 * and countingDown are conditions that idleUntil polls. The tests cover a full reset followed by a
 * login with the new password, a countdown that stops when its screen is destroyed, and the three
 * cases that stop the flow: an unknown phone number, a short code and passwords that differ.
 */
package com.sylebex.yuedong.Activity;

import static com.sylebex.yuedong.Activity.HomeActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.WithBackend;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import yuedong.server.Accounts;

/** Forgotten password: HomeActivity, step 1 (phone), step 2 (SMS code), step 3 (new password). */
@RunWith(RobolectricTestRunner.class)
public class BindTelephoneTest extends WithBackend {

    /**
     * Robolectric records started activities instead of running them, so each step is built here
     * from the intent that getNextStartedActivity takes off the queue; a second next from the same
     * screen would get a different intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> to) throws Exception {
        idleUntil(opens(from, to));
        return Robolectric.buildActivity(to, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static Callable<Boolean> alertSays(final String message) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True only while the newest alert exists, is showing and its message equals the
                // text exactly; idleUntil keeps polling until then.
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                        && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            }
        };
    }

    /** Step 2's popup counts down from the code that step 1 sent: under a minute to wait. */
    private static Callable<Boolean> countingDown(final TextView wait) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 5\d accepts 50 to 59 seconds left, as in "…5" followed by 8 and "秒后…"; 60 or 49
                // fails, so the wait passes only early in the countdown.
                return wait.getText().toString().matches("验证码已发送至你的手机，5\\d秒后可重新获取！");
            }
        };
    }

    @Test
    public void resetThePasswordAndLogInWithIt() throws Exception {
        // Another account logs in and then logs out through the settings screen, so the reset
        // starts from HomeActivity after a logout.
        backend.accounts.create("13800000002", "13800000002", Accounts.hash("a-secret"), "阿华", "");
        idleUntil(opens(logIn("13800000002", "a-secret"), AvigationOrActivity.class));
        Robolectric.buildActivity(UserSettingActivity.class).setup().get().findViewById(R.id.bt_button_logout).performClick();
        // The account whose password is reset; it starts with old-secret.
        backend.accounts.create("13800000001", "13800000001", Accounts.hash("old-secret"), "阿明", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.toChangePassword).performClick();
        Bind_Telephone_step1Activity step1 = next(home, Bind_Telephone_step1Activity.class);
        ((EditText) step1.findViewById(R.id.editText_for_Tel)).setText("13800000001");
        step1.findViewById(R.id.button1).performClick();
        Bind_Telephone_Step2Activity step2 = next(step1, Bind_Telephone_Step2Activity.class);
        // Waits until step 1's request has left an SMS code in the backend for this number before
        // the send button is pressed.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.accounts.smsCode("13800000001") != null;
            }
        });
        step2.findViewById(R.id.bind_num_page_sendbtn).performClick();
        idleUntil(countingDown((TextView) step2.findViewById(R.id.bing_number_popup_text)));
        ((EditText) step2.findViewById(R.id.bind_number_serification)).setText(backend.accounts.smsCode("13800000001"));
        step2.findViewById(R.id.button2).performClick();
        Bind_Telephone_Step3Activity step3 = next(step2, Bind_Telephone_Step3Activity.class);
        ((EditText) step3.findViewById(R.id.editText_for_new_password)).setText("new-secret");
        ((EditText) step3.findViewById(R.id.editText_for_new_password_again)).setText("new-secret");
        step3.findViewById(R.id.button3).performClick();
        // A successful reset leads back to HomeActivity.
        next(step3, HomeActivity.class);

        // Logging in with the new password and reaching AvigationOrActivity shows the change
        // reached the backend.
        idleUntil(opens(logIn("13800000001", "new-secret"), AvigationOrActivity.class));
    }

    @Test
    public void theCountdownRunsFromTheSentCodeAndEndsWithTheScreen() throws Exception {
        // Built directly with the "TelNum" extra, without going through step 1.
        ActivityController<Bind_Telephone_Step2Activity> step2 = Robolectric.buildActivity(Bind_Telephone_Step2Activity.class,
                new Intent().putExtra("TelNum", "13800000001")).setup();
        TextView wait = (TextView) step2.get().findViewById(R.id.bing_number_popup_text);
        idleUntil(countingDown(wait));
        step2.get().findViewById(R.id.bind_num_page_sendbtn).performClick();
        // The screen is ended after its countdown has started; the text is then read once and
        // again 1.5 seconds later, which a countdown that ticks every second would have changed.
        step2.pause().stop().destroy();
        idleFor(100);
        String left = wait.getText().toString();
        idleFor(1500);
        assertEquals(left, wait.getText().toString());
    }

    @Test
    public void unknownPhoneWrongCodeAndUnequalPasswordsStop() throws Exception {
        // This number was never created in the backend, so step 1 must show the not-found alert.
        Bind_Telephone_step1Activity step1 = Robolectric.buildActivity(Bind_Telephone_step1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.editText_for_Tel)).setText("13800000009");
        step1.findViewById(R.id.button1).performClick();
        idleUntil(alertSays("该用户不存在,请重输"));

        backend.accounts.create("13800000001", "13800000001", Accounts.hash("old-secret"), "阿明", "");
        Intent intent = new Intent().putExtra("TelNum", "13800000001");
        Bind_Telephone_Step2Activity step2 = Robolectric.buildActivity(Bind_Telephone_Step2Activity.class, intent).setup().get();
        ((EditText) step2.findViewById(R.id.bind_number_serification)).setText("12");
        assertEquals("2", ((TextView) step2.findViewById(R.id.seritication_code_text2)).getText().toString());
        // A two-digit code counts as empty, so step 2 stops with the empty-code alert.
        step2.findViewById(R.id.button2).performClick();
        idleUntil(alertSays("验证码不能为空！"));

        // Built with the "telphone" extra, without going through the earlier steps.
        Bind_Telephone_Step3Activity step3 = Robolectric.buildActivity(Bind_Telephone_Step3Activity.class,
                new Intent().putExtra("telphone", "13800000001")).setup().get();
        ((EditText) step3.findViewById(R.id.editText_for_new_password)).setText("new-secret");
        ((EditText) step3.findViewById(R.id.editText_for_new_password_again)).setText("new-secret2");
        step3.findViewById(R.id.button3).performClick();
        // The mismatch alert shows at once without idling, and its text is read from the dialog's
        // R.id.text view.
        assertEquals("密码不一致，重新输入", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text)).getText().toString());
        // The stored hash is still that of old-secret, so differing passwords change nothing in
        // the backend.
        assertEquals(Accounts.hash("old-secret"), backend.accounts.byName("13800000001").getString("password"));
    }
}
