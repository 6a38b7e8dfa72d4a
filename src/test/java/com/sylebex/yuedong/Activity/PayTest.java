/*
 * Opens PayActivity for a logged-in user with an entry-fee intent and follows both payment
 * choices. Pressing pay makes the app fetch an order and keep it in Global.payInfo. The payment
 * answer is then fed in by hand: for Alipay to the Handler inside PayOptions, for WeChat to
 * WXPayEntryActivity.onResp. Either way the app asks the backend's order query, which keeps
 * toasting "支付失败" until backend.payment.markPaid marks that order paid. After that the failure
 * toast must not appear again.
 */
package com.sylebex.yuedong.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.WithBackend;
import com.sylebex.yuedong.alipay.util.PayOptions;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yuedong.server.Accounts;

/**
 * Paying the entry fee: the Alipay stand-in answers unpaid, so the failure path runs and no
 * sign-up is made; WeChat's answer goes through the order query, unpaid unless the test marks the
 * order paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends WithBackend {

    /**
     * Global.ID is set before the activity is built because setup reads it. selectArr lists three
     * user ids with the current user last, and flag is passed through as given ("0" or "1" in
     * these tests).
     */
    private PayActivity payScreen(String flag) throws Exception {
        Global.ID = backend.accounts.create("13800000001", "13800000001", Accounts.hash("s"), "阿明", "").getString("id");
        Intent intent = new Intent().putExtra("selectArr", new ArrayList<String>(Arrays.asList("2", "3", Global.ID)))
                .putExtra("team_id", "5").putExtra("flag", flag).putExtra("fee", "30").putExtra("event_id", "7");
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void alipayUnpaidShowsTheFailureAndSignsNothingUp() throws Exception {
        PayActivity pay = payScreen("0");
        pay.findViewById(R.id.zfb_isSelect).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The order number is pinned to YD100000, so each test must start from a fresh backend.
        assertEquals(Global.payInfo.getOrder(), "YD100000");
        // getNextStartedActivity consumes the queue entry. Null means the failure path started no
        // follow-up screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void alipaySuccessIsCheckedWithTheOrderQuery() throws Exception {
        PayActivity pay = payScreen("1");
        pay.findViewById(R.id.zfb_isSelect).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // the SDK's own success answer, as PayTask would hand it back; the server still says unpaid
        PayOptions options = new PayOptions(pay);
        // mHandler is private, so reflection takes it from a new PayOptions built on the same
        // activity. Posting what=1 with resultStatus "9000" imitates the SDK's success message.
        java.lang.reflect.Field handler = PayOptions.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        java.util.Map<String, String> sdk = new java.util.HashMap<String, String>();
        sdk.put("resultStatus", "9000");
        // Clears the earlier failure toast so that the next poll can only match a new one.
        ShadowToast.reset();
        ((android.os.Handler) handler.get(options)).obtainMessage(1, sdk).sendToTarget();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Only after markPaid does the order query report paid. The same success message is then
        // posted a second time.
        backend.payment.markPaid(Global.payInfo.getOrder());
        ShadowToast.reset();
        ((android.os.Handler) handler.get(options)).obtainMessage(1, sdk).sendToTarget();
        // paid: the match is created (Qualifying's createTeamUser)
        idleFor(500);
        // A paid order has no event to poll for, so the test idles a fixed 500 ms and checks only
        // that no failure toast came.
        assertFalse("支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wechatAnswerIsCheckedWithTheOrderQuery() throws Exception {
        PayActivity pay = payScreen("0");
        pay.findViewById(R.id.weixin_isSelect).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // onResp works on Global.payInfo, so the order must exist before the answer is
                // delivered.
                return Global.payInfo != null;
            }
        });
        // The entry activity is built directly, as WeChat would start it. errCode 0 is success,
        // yet the backend still reports unpaid, so the failure toast is expected.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        backend.payment.markPaid(Global.payInfo.getOrder());
        // Drops the previous failure toast so the check after the second answer sees only what
        // that answer caused.
        ShadowToast.reset();
        entry.onResp(resp);
        // paid: the sign-up is asked for (Qualifying's checkSigningUpQualifyingTeam)
        idleFor(500);
        assertFalse("支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
