// Stand-in for the Alipay SDK (stubbed so no payment is made): every payment ends unpaid, as if the user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** resultStatus for "the user cancelled". */
    public static final String STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Returns at once with resultStatus "6001", result "" and memo "". */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Shows no payment page, whereas Alipay's payV2 blocks until the user finishes.
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
