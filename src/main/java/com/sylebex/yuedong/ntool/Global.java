/*
 * Holds process-wide static state and helpers shared by the app's screens: the server address, the
 * logged-in user's fields, and helpers for toasts, sizes, versions, server answers, pictures and
 * team sign-up. Server calls go through YueDongHttpPost and answer on a callback. Each answer is
 * read with getResultFromJson and getMessageFromJson and acted on inside runOnUiThread, so the
 * screen is touched only on the UI thread. toRoom reads MYTEAMID and ID is sent as the user, so
 * both must be set before either team call.
 */
package com.sylebex.yuedong.ntool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylebex.Http.UploadUtil;

import com.sylebex.yuedong.Activity.AutsActivity;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Http.uploadCallBack;
import com.sylebex.yuedong.Model.PayInfo;
import com.sylebex.yuedong.customDialog.LoadingDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import cn.jpush.android.api.JPushInterface;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The competition app's settings, session state and small helpers.
 */
public class Global {
    /** The app's server; the setting yuedong.server points it elsewhere. */
    public static String static_url = System.getProperty("yuedong.server", "http://127.0.0.1:8765");
    /** Appended to a password before it is hashed, by every form that sends one. */
    public static String MD5KEY = "sylebex";

    // request and result codes between screens
    public static final int MAINACTIVITY = 1;
    public static final int UPDATADATA = 2;
    public static final int MYINTVTITYACTIVITY = 3;
    public static final int MODIFY = 4;
    public static final int DECLARATIO = 5;
    public static final int DESCRIBE = 6;

    // the logged-in user, as login fills it
    public static String user_id;
    /**
     * All of these are null (or false) until assigned, so readers must not assume login has
     * already run.
     */
    public static String username;
    public static String user_nickname;
    public static String user_img;
    public static String user_score;
    public static String user_care_people_num;
    public static String user_fans_num;
    public static String account_phone;
    public static boolean isHadTeam;
    public static boolean isThirdPartyLogin;
    /**
     * ID is the user id that signingUpQualifyingTeam and createTeam send. MYTEAMID is the team id
     * that toRoom passes on.
     */
    public static String ID;
    public static String MYTEAMID;
    public static String TELPHONE;
    public static String USERNAME;
    public static String NICKNAME;
    public static String NAME;
    public static String IMGUSER;
    public static String SIGNATURE;
    public static String AGE;
    public static String CLIENT;
    public static String CREATED;
    public static String CURRENTCITY;
    public static String DYNNUM;
    public static String ENERGY;
    public static String FANSNUM;
    public static String HADSIGN;
    public static String HASSTEAM;
    public static String IDFA;
    public static String ISVALID;
    public static String JPUSHNAME;
    public static String JPUSHPASSWORD;
    public static String LASTLOGIN;
    public static String PLATFORM;
    public static String SCORE;
    public static String SESSIONID;
    public static String SEX;
    public static String SIGN;
    public static String SPORTTYPE;
    public static String USERHEIGHT;
    public static String USERWEIGHT;
    public static String YDQBG;

    public static String versionName;
    public static int versionCode;
    public static String current_image_url;
    /**
     * Set by SelectCategory just before the camera opens; it is the file the photo is to be
     * written to.
     */
    public static String camera_image_url;
    public static IWXAPI api;
    /** The order being paid and what to do once it is paid; PayActivity fills it. */
    public static PayInfo payInfo;

    public static void JpushSetup(Activity activity) {
        // Only the application context is handed to the push library, not the activity itself.
        JPushInterface.init(activity.getApplicationContext());
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String mobiles) {
        // The second digit must be 3–9, so a number starting "12" fails. Null gives false rather
        // than throwing.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * True when the server's answer says result 1.
     */
    public static boolean getResultFromJson(String json) {
        try {
            // A missing or non-numeric result field, or text that is not JSON, also gives false,
            // because each throws JSONException.
            return new JSONObject(json).getInt("result") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The answer's msg, or a network message when the answer is not the server's.
     */
    public static String getMessageFromJson(String json) {
        try {
            // getString also throws when msg is absent, so an answer without msg shows the network
            // message too.
            return new JSONObject(json).getString("msg");
        } catch (JSONException e) {
            return "网络错误，请稍后再试";
        }
    }

    /**
     * Above 0 when version a is newer than b, 0 when equal, below 0 when older ("3.1" > "3.0.9").
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A missing part counts as 0, so "3.0" equals "3". Each part must be a whole number,
            // or Integer.parseInt throws NumberFormatException.
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) {
                // The raw difference is returned, not ±1: "1.10" against "1.9" gives 10 − 9 = 1,
                // an order that plain string comparison would get wrong.
                return x - y;
            }
        }
        return 0;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 is 4.5, which gives 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void popup(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Like popup, but safe from any thread.
     */
    public static void showToast(final Activity activity, final String message) {
        // runOnUiThread runs the toast at once when already on the UI thread and posts it
        // otherwise, since a Toast must be shown from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popup(activity, message);
            }
        });
    }

    public static LoadingDialog loadPop(Activity activity) {
        // The dialog is shown before it is returned; the caller owns it and must dismiss it.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        return dialog;
    }

    /**
     * Signs the team up for a qualifying event without payment, then opens the match room.
     */
    public static void signingUpQualifyingTeam(final String event, ArrayList<String> userIds, final Activity activity) {
        // Sends the current user's ID and the member ids joined as "3,7"; no order is sent.
        YueDongHttpPost.signingUpQualifyingTeam(event, ID, join(userIds), new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                // The answer is handled on the UI thread, because it starts a screen or shows a
                // toast.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getResultFromJson(json)) {
                            // Flag "0" together with the event opens the room. createTeam instead
                            // uses flag "1" and the id the server returns.
                            toRoom(activity, "0", event);
                        } else {
                            AppContext.toast(getMessageFromJson(json));
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the match of the chosen players (order_id "" when it is free), then opens its room.
     */
    public static void createTeam(ArrayList<String> userIds, String order_id, String team_id, String currentId, final Activity activity) {
        YueDongHttpPost.createTeam(ID, join(userIds), order_id, team_id, currentId, new YueDongHttpPostCallback() {
            @Override
            public void callBack(final String json) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(json);
                            if (obj.getInt("result") == 1) {
                                // data holds the new match's id, which the room receives as
                                // event_id.
                                toRoom(activity, "1", obj.getString("data"));
                            } else {
                                AppContext.toast("房间创建失败！");
                            }
                        } catch (JSONException e) {
                            // A refused answer and unreadable JSON end in the same failure toast.
                            AppContext.toast("房间创建失败！");
                        }
                    }
                });
            }
        });
    }

    /** The match room. */
    private static void toRoom(Activity activity, String flag, String event_id) {
        Intent intent = new Intent(activity, AutsActivity.class);
        // MYTEAMID comes from the shared state, not from the caller, so it must already be set.
        intent.putExtra("team_id", MYTEAMID);
        intent.putExtra("flag", flag);
        intent.putExtra("event_id", event_id);
        activity.startActivity(intent);
    }

    /** "3,7" from ["3","7"]. */
    private static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            // A comma goes before every id except the first, and an empty list gives "".
            if (i > 0) {
                sb.append(',');
            }
            sb.append(ids.get(i));
        }
        return sb.toString();
    }

    /**
     * Asks for a picture: the camera answers request 6 (the photo in camera_image_url), the album
     * answers request 5 (the picked picture in the result's data).
     */
    public static void SelectCategory(final Activity activity) {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Each photo gets a fresh, time-stamped file, so earlier photos are not
                    // overwritten.
                    File file = new File(activity.getExternalFilesDir(null), "camera_" + System.currentTimeMillis() + ".jpg");
                    // Stored before the camera starts, because with EXTRA_OUTPUT the camera's
                    // result carries no path. The request-6 handler reads the path from here.
                    camera_image_url = file.getAbsolutePath();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(activity, "com.sylebex.yuedong.takephoto.fileprovider", file));
                    // Lets the camera app write to the content address, which it could not do
                    // without this grant.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(intent, 6);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, 5);
                }
            }
        }).show();
    }

    /** The file behind a file: or content: address, or null. */
    public static String getRealFilePath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // An address with no scheme is treated as a plain path already.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Asks the provider for the DATA column, read below as column 0. No row, or a null cursor,
        // leaves the path null.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row came back.
            cursor.close();
        }
        return path;
    }

    /**
     * Uploads the picture on a worker thread; the callback gets the server's answer, a JSON array
     * of the stored addresses, as its items ("\"http://...\"").
     */
    public static void upLoadImg(Activity activity, final String path, final uploadCallBack callback) {
        new Thread() {
            @Override
            public void run() {
                // The upload runs off the UI thread. The callback is also called on this worker
                // thread, so it must switch threads before touching views.
                String answer = new UploadUtil().doPost(static_url + "/upload_images.php", null, new File(path));
                // Only a non-empty JSON-array answer reaches the callback; "[]" or any other
                // answer calls nothing.
                if (answer.startsWith("[") && answer.length() > 2) {
                    // Stripping the brackets and splitting on commas keeps each item's quotes:
                    // "[\"a\",\"b\"]" gives "\"a\"" and "\"b\"".
                    callback.callback(new ArrayList<String>(Arrays.asList(answer.substring(1, answer.length() - 1).split(","))));
                }
            }
        }.start();
    }

    /** Shows the picture at url in a circle. */
    public static void setImageViewImg(Activity activity, ImageView view, String url) {
        // Glide loads the picture asynchronously and crops it to a circle before it reaches the
        // view.
        Glide.with(activity).load(url).bitmapTransform(new CropCircleTransformation(activity)).into(view);
    }
}
