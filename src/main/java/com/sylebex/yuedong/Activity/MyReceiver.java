/*
 * Logs every broadcast it receives: the intent's action plus a readable dump of its extras, one
 * line per extra, built by printBundle. Nothing else is done with the intent.
 */
package com.sylebex.yuedong.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by the receive line and by the messages printBundle writes while expanding
     * EXTRA.
     */
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle returns an empty string for a missing bundle, so the line then ends right
        // after "extras: ".
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));


    }


    /**
     * Builds one line per extra, none when the broadcast has no extras. NOTIFICATION_ID is read as
     * an int and CONNECTION_CHANGE as a boolean. EXTRA is expanded into one line per inner JSON
     * key, and every other key is read as a string.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle == null) {
            return sb.toString();
        }
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // The two-argument getString falls back to "" when EXTRA maps to null, so a null
                // payload and an empty one are both skipped here with an info line and never reach
                // the parser.
                if (bundle.getString("cn.jpush.android.EXTRA", "").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // A payload that is not a JSON object throws here, before any line is
                    // appended, so EXTRA adds nothing to the dump; the loop still goes on to the
                    // remaining keys.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
