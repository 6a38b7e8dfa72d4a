/*
 * Extends the shared Global so one class name gives access to both the inherited fields and those
 * added here. The request codes tell onActivityResult which screen answered, the picture limits
 * bound uploads, and the location fields are filled by MyLocation as fixes arrive. The static
 * helpers stand alone: opening a group chat, closing a dialog after a delay, drawing a view into a
 * bitmap, downloading a picture, measuring a distance and reading query strings.
 */
package tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps2d.model.LatLng;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import io.jchat.android.activity.ChatActivity;

/**
 * The map app's settings, session state and helpers. The server, the user and the shared
 * helpers are the competition app's (com.sylebex.yuedong.ntool.Global); only the version is a
 * number here.
 */
public class Global extends com.sylebex.yuedong.ntool.Global {
    public static float versionName;

    // request and result codes between screens
    public static final int ACTIONACTIVITY = 10;
    /**
     * The codes run 10 to 39 with no repeats; a new code must differ from all of them, or handlers
     * that switch on the request code could not tell the screens apart.
     */
    public static final int ACTIONPUBLISHACTIVITY = 11;
    public static final int ADDFRIEND = 12;
    public static final int ADDRESSSELECTACTIVITY = 13;
    public static final int BUILDTEAMACTIVITY = 14;
    public static final int CHANGEADDRESS = 15;
    public static final int CHANGECITYACTIVITY = 16;
    public static final int SELECTADDRESSFROMMAPACTIVITY = 17;
    public static final int CHANGEINFORMATIONACTIVITY = 18;
    public static final int CHATACTIVITY = 19;
    public static final int DISSCUSACTIVITY = 20;
    public static final int DYNAMICLISTACTIVITY = 21;
    public static final int FBYDQACTIVITY = 22;
    public static final int FILLINFORMATION = 23;
    public static final int FINDFRIENDACTIVITY = 24;
    public static final int IMAGE_CAMARA_ACTIVITY = 25;
    public static final int IMAGE_PHOTO_ACTIVITY = 26;
    public static final int MESSAGELISTACTIVITY = 27;
    public static final int MYFOCUSACTIVITY = 28;
    public static final int RUNACTIVITY = 29;
    public static final int RUNINROMM = 30;
    public static final int RUNNINGMAPACTIVITY = 31;
    public static final int SELECTIMAGE = 32;
    public static final int TEAMACTIVITY = 33;
    public static final int TEAMEDITACTIVITY = 34;
    public static final int TEAMMEMBERSELECTLIST = 35;
    public static final int TEAMMENBERLISTACTIVITY = 36;
    public static final int UPDATEUSERMESSAGE = 37;
    public static final int VIEWUSERDETAILACTIVITY = 38;
    public static final int YDQACTIVITY = 39;

    // size limits of uploaded pictures (pixels, KB)
    public static final int IMAGE_WIDTH = 720;
    /**
     * Each group gives a width, a height and a size in KB, the order in which compressBitmap takes
     * its bounds.
     */
    public static final int IMAGE_HEIGHT = 1280;
    public static final int IMAGE_MAX_SIZE = 300;
    public static final int LOGO_WIDTH = 200;
    public static final int LOGO_HEIGHT = 200;
    public static final int LOGO_MAX_SIZE = 100;

    /**
     * Built from static_url once, when the class is loaded; a later change to static_url does not
     * change this value.
     */
    public static String imgUploadUrl = static_url + "/upload_image.php";
    public static String userimg_url;
    public static String city;
    public static String address;
    /**
     * local, city and address stay null until MyLocation receives its first fix, so readers must
     * allow for null.
     */
    public static LatLng local;

    /**
     * Opens the chat of the group (an id that parses as a number), as the activity card does.
     */
    public static void toChat(Activity activity, String groupId) {
        // The same string id is sent both as a long and as the target id, so an id that is not a
        // number makes Long.parseLong throw NumberFormatException before anything starts.
        Intent intent = new Intent();
        intent.putExtra("isGroup", true);
        intent.putExtra("groupID", Long.parseLong(groupId));
        intent.putExtra("targetID", groupId);
        intent.setClass(activity, ChatActivity.class);
        activity.startActivityForResult(intent, CHATACTIVITY);
    }

    /**
     * Closes the dialog after the given seconds if it is still showing.
     */
    public static void autoCloseDialog(final Activity activity, final Dialog dialog, int seconds) {
        // Posting to the decor view runs the check on the UI thread after the delay; the delay is
        // computed in long, so 3 seconds gives 3000 ms and large counts cannot overflow an int.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked at run time: the dialog may have been closed already, or the activity
                // may be finishing, and then nothing is dismissed.
                if (dialog.isShowing() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        }, seconds * 1000L);
    }

    /**
     * Draws a laid-out or not yet measured view into a bitmap of its own size.
     */
    public static Bitmap convertViewToBitmap(LinearLayout view) {
        // UNSPECIFIED lets the view take the size its content asks for; the layout call then
        // places it at the origin with exactly that size, so drawing uses valid bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Bitmap.createBitmap throws for a zero width or height, so an empty view still gets a 1 x
        // 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Downloads a picture; null when it cannot be had.
     */
    public static Bitmap getHttpBitmap(String url) {
        try {
            // Any failure, such as a malformed URL, a connect timeout after 10 seconds or a read
            // error, falls into the catch and answers null; data that can't be decoded also gives
            // null, from decodeStream.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The distance in metres between two points given in degrees.
     */
    public static int gps2m(double lat1, double lng1, double lat2, double lng2) {
        // The haversine formula on a sphere of this radius in metres: for two points 1 degree of
        // latitude apart on one meridian, a is 0.0174533 and b is 0, so s equals a and the result
        // is 0.0174533 × 6378137, about 111319 m.
        double r = 6378137.0;
        double a = Math.toRadians(lat1) - Math.toRadians(lat2);
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2)));
        // Rounded to the nearest metre; even half the Earth's circumference, about 20,037,508 m,
        // fits in an int.
        return (int) Math.round(s * r);
    }

    /**
     * The value of name in a query string such as "a=1&b=2", or "" when absent.
     */
    public static String get(String name, String query) {
        // The "?" prefix makes URLRequest take the whole string as its query: get("b", "a=1&b=2")
        // answers "2", and get("c", "a=1&b=2") answers "".
        String value = URLRequest("?" + query).get(name);
        return value == null ? "" : value;
    }

    /**
     * The parameters of the query part of a URL (after '?'), not decoded.
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> map = new HashMap<String, String>();
        // Only the text after the first '?' is read; with no '?' the map is empty.
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        // A pair is split at its first '=', so "a=b=c" maps a to "b=c"; pairs with no '=' or an
        // empty name (eq of 0) are skipped, and a repeated name keeps its last value.
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * Turns %XX escapes into UTF-8 characters and '+' into a space; every Java platform supports
     * UTF-8, so the raw-text fallback is not reached in practice, while a malformed escape such as
     * "%zz" throws IllegalArgumentException, which is not caught here.
     */
    public static String toURLDecoded(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
