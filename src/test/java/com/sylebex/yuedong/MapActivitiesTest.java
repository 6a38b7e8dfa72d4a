/*
 * Tests the map app's activity flows against the test backend: nearby queries, the marker and card
 * views, joining, the chat hand-off, and publishing with each picker. `logIn` creates a user and
 * logs in through the app's HTTP client, so later requests carry that user's session, and whoever
 * logged in last is the one who joins or publishes. `nearby` runs the app's own nearby call and
 * parses its `data` array; `card` hosts the card built from the first nearby row. The helpers
 * `open` and `returnTo` replay the start-for-result round trip between screens by hand: start the
 * named screen with the caller's intent, then hand the finished screen's code and intent back.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.sylebex.Http.DomainCross;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.bean.ActionMessageModle;
import com.sylebex.citySelect.ChangeCityActivity;
import com.sylebex.yuedong.application.YueDongApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tool.Global;
import yuedong.server.Accounts;

/**
 * The map app's activities: nearby list, the card of an activity (join, chat), publishing with
 * its pickers (place search, city, map pick, text fields).
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivitiesTest extends WithBackend {
    /**
     * The reference point: several activities are placed exactly here, so queries around it get
     * these first, at distance zero.
     */
    static final double LAT = 30.6574, LNG = 104.0659;

    /** Makes a user and logs in as the map app does (the session cookie names the user). */
    String logIn(String phone, String nickname) throws Exception {
        // The phone is appended to the avatar URL, so each user's avatar is distinct and an
        // assertion can tell whose image a row carries.
        JSONObject user = backend.accounts.create(phone, phone, Accounts.hash("secret"), nickname,
                backend.url() + "/upload/user_img_default.png?" + phone);
        List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("name", phone));
        // The hashed password is sent as the app's login sends it; `platform` "local" with
        // `is_third` "0" marks a login that is not third-party.
        form.add(new BasicNameValuePair("password", Accounts.hash("secret")));
        form.add(new BasicNameValuePair("platform", "local"));
        form.add(new BasicNameValuePair("is_third", "0"));
        assertTrue(Global.getResultFromJson(DomainCross.send(Global.static_url + "/login.php", form)));
        return user.getString("id");
    }

    /** What /nearby.php answers around a point, through the call MainActivity.showNearBy makes. */
    static JSONArray nearby(double lat, double lng) throws Exception {
        // A one-element array lets the anonymous callback hand the reply out of its final capture.
        final String[] answer = new String[1];
        YueDongHttpPost.getMarkerInNearBy(lat, lng, new YueDongHttpPostCallback() {
            @Override
            public void callBack(String json) {
                answer[0] = json;
            }
        });
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return new JSONObject(answer[0]).getJSONArray("data");
    }

    @Test
    public void nearbyListsActivitiesByDistanceWithTheirMembers() throws Exception {
        String ming = logIn("13800000001", "阿明");
        backend.activities.addActivity("1", ming, "2030-01-01", "09:00", "春熙路", "篮球", "5", "", "成都市", 30.6551, 104.0807);
        backend.activities.addActivity("2", ming, "2030-01-02", "10:00", "天府广场", "足球", "10", "来踢球", "成都市", LAT, LNG);
        logIn("13800000002", "小红");
        JSONArray rows = nearby(LAT, LNG);
        JSONObject first = rows.getJSONObject(0);
        // The row of type "2" comes first because it sits at the query point, ahead of the farther
        // row of type "1".
        assertEquals("2", first.getString("type"));
        assertEquals("足球", first.getString("sport_type"));
        assertEquals("阿明", first.getString("lead_name"));
        // The only member is the leader, so the member image list is just the leader's avatar.
        assertEquals(backend.url() + "/upload/user_img_default.png?13800000001", first.getString("img_user_list"));
        // The date and the time are joined with one space, e.g. "2030-01-02" and "10:00" give
        // "2030-01-02 10:00".
        assertEquals("2030-01-02 10:00", first.getString("time"));
        assertEquals("0", first.getString("is_join"));
        assertEquals("春熙路", rows.getJSONObject(1).getString("address"));
    }

    /** Taps the marker at the latitude, as the map hands a tap to MainActivity. */
    static void tap(Activity main, AMap map, double lat) {
        for (Marker marker : map.getMapScreenMarkers()) {
            // Markers are placed from the same double values, so exact equality is enough to
            // match. Every marker at that latitude is tapped.
            if (marker.getPosition().latitude == lat) {
                ((AMap.OnMarkerClickListener) main).onMarkerClick(marker);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void nearbyActivitiesAreMarkersAndATapOpensTheirCards() throws Exception {
        String ming = logIn("13800000001", "阿明");
        backend.activities.addActivity("1", ming, "2030-01-01", "09:00", "天府广场", "篮球", "5", "", "成都市", LAT, LNG);
        backend.activities.addActivity("1", ming, "2030-01-02", "09:00", "人民公园", "跑步", "5", "", "成都市", 30.6590, 104.0581);
        backend.activities.addActivity("1", ming, "2030-01-03", "09:00", "春熙路", "足球", "5", "", "成都市", 30.6551, 104.0807);
        logIn("13800000002", "小红");
        YueDongApplication.setLoginStatus(true);
        // These properties are set before the screen is built, so its first nearby load is centred
        // on LAT, LNG and shows all three markers.
        System.setProperty("yuedong.lat", String.valueOf(LAT));
        System.setProperty("yuedong.lng", String.valueOf(LNG));
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getMapScreenMarkers().size() == 3;
            }
        });
        final ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        tap(main, map, LAT);
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewPage).getVisibility());
        // The square's tap gives two cards: its own and the nearby 人民公园 activity.
        assertEquals(2, pager.getAdapter().getCount());
        // 春熙路 is more than 1 km from the square: its card alone
        tap(main, map, 30.6551);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("春熙路", ((TextView) pager.findViewById(R.id.action_address)).getText().toString());
        Button join = (Button) pager.findViewById(R.id.to_join);
        join.performClick();
        idleUntil(text(join, "已加入"));
        // back from the activity's chat the map reloads the nearby activities
        pager.findViewById(R.id.to_chat).performClick();
        // Leaving the chat with a cancelled result must make the map reload its nearby data.
        idleUntil(opens(main, io.jchat.android.activity.ChatActivity.class));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each try taps again, because the card is rebuilt from the reloaded data;
                // "已加入2/5" counts the leader and 小红 out of a limit of 5.
                tap(main, map, 30.6551);
                return ((TextView) pager.findViewById(R.id.action_num)).getText().toString().equals("已加入2/5");
            }
        });
        assertEquals("已加入", ((Button) pager.findViewById(R.id.to_join)).getText().toString());
        // The back key closes the card pager before anything else.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, main.findViewById(R.id.viewPage).getVisibility());
    }

    /** The card of the first nearby activity, hosted the way MainActivity hosts it. */
    Fragment card(double lat, double lng) throws Exception {
        JSONObject row = nearby(lat, lng).getJSONObject(0);
        ActionMessageModle message = new ActionMessageModle();
        // The id is the type, a dash and the row id, e.g. type "1" and id "7" give "1-7";
        // `byMapId` is queried in the same form.
        message.setAction_id(row.getString("type") + "-" + row.getString("id"));
        message.setAction_address(row.getString("address"));
        message.setAction_name(row.getString("sport_type"));
        message.setAction_leader(row.getString("lead_name"));
        message.setLeader_image(row.getString("img"));
        message.setAction_time(row.getString("time"));
        // The row gives the limit as a string; a value that is not a number throws
        // NumberFormatException here.
        message.setAction_limit_num(Integer.parseInt(row.getString("number")));
        message.setJoin_list(row.getString("img_user_list"));
        message.setGroup_id(row.getString("group_id"));
        message.setIs_join(row.getString("is_join"));
        message.setAction_note(row.getString("note"));
        message.setAction_type(row.getString("type"));
        Fragment card = com.sylebex.customDialog.PopFragment.newInstance(message);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // `commitNow` attaches the card at once, so `getView` is usable as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        return card;
    }

    @Test
    public void joinFromTheCardThenEnterItsChat() throws Exception {
        String ming = logIn("13800000001", "阿明");
        final JSONObject activity = backend.activities.addActivity("1", ming, "2030-01-01", "09:00", "天府广场", "篮球", "5", "带水",
                "成都市", LAT, LNG);
        String hong = logIn("13800000002", "小红");
        final Fragment card = card(LAT, LNG);
        assertEquals("阿明发起", ((TextView) card.getView().findViewById(R.id.action_leader)).getText().toString());
        // The leader counts as the first member, so a new activity with limit 5 reads 1/5.
        assertEquals("已加入1/5", ((TextView) card.getView().findViewById(R.id.action_num)).getText().toString());
        // Opening the chat before joining is refused with a toast, and no screen starts.
        card.getView().findViewById(R.id.to_chat).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请先加入活动".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        final Button join = (Button) card.getView().findViewById(R.id.to_join);
        join.performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return join.getText().toString().equals("已加入");
            }
        });
        // After joining, the button shows "已加入" and is disabled, so it cannot be pressed a second
        // time.
        assertTrue(!join.isEnabled());
        // Index 0 is the leader, so the joiner is listed at index 1.
        assertEquals(hong, backend.activities.members(activity).get(1));
        assertEquals("1", nearby(LAT, LNG).getJSONObject(0).getString("is_join"));
        card.getView().findViewById(R.id.to_chat).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(card.getActivity()).peekNextStartedActivity() != null;
            }
        });
        Intent chat = shadowOf(card.getActivity()).getNextStartedActivity();
        assertEquals("io.jchat.android.activity.ChatActivity", chat.getComponent().getClassName());
        // The chat is opened for the activity's group, passed as `targetID`.
        assertEquals(activity.getString("group_id"), chat.getStringExtra("targetID"));
    }

    @Test
    public void aCardClosedBeforeTheJoinReplyStillTellsItJoined() throws Exception {
        String ming = logIn("13800000001", "阿明");
        JSONObject activity = backend.activities.addActivity("1", ming, "2030-01-01", "09:00", "天府广场", "篮球", "5", "", "成都市",
                LAT, LNG);
        String hong = logIn("13800000002", "小红");
        Fragment card = card(LAT, LNG);
        card.getView().findViewById(R.id.to_join).performClick();
        // The card is removed before the join reply arrives. The toast and the server-side
        // membership must still follow.
        card.getFragmentManager().beginTransaction().remove(card).commitNow();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "加入成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(hong, backend.activities.members(activity).get(1));
    }

    @Test
    public void joiningAFullActivityFailsAndTheButtonAsksAgain() throws Exception {
        String ming = logIn("13800000001", "阿明");
        // With a limit of 1 the leader already fills the activity, so the join must fail.
        JSONObject activity = backend.activities.addActivity("1", ming, "2030-01-01", "09:00", "天府广场", "篮球", "1", "", "成都市",
                LAT, LNG);
        logIn("13800000002", "小红");
        final Button join = (Button) card(LAT, LNG).getView().findViewById(R.id.to_join);
        join.performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // On failure the button goes back to "申请", so the user can try again.
                return join.getText().toString().equals("申请");
            }
        });
        assertEquals("加入失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.activities.members(activity).size());
    }

    /** A row of one wheel of the time picker. */
    static View wheelRow(ViewGroup wheels, int wheel, int row) {
        // Each wheel's first child holds one child view per row, so a row is reached two levels
        // below the wheel.
        return ((ViewGroup) ((ViewGroup) wheels.getChildAt(wheel)).getChildAt(0)).getChildAt(row);
    }

    /** Starts the screen the intent names, as the caller would, with the caller's extras. */
    static Activity open(Intent intent) throws Exception {
        // The class named by the intent must be an Activity, or `asSubclass` throws.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Hands the finished screen's result back to the caller. */
    static void returnTo(Activity caller, Intent request, Activity finished) {
        // Only a screen that has finished has a result to return, so anything else fails the test
        // here.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void publishAPersonalActivityWithItsPickers() throws Exception {
        String ming = logIn("13800000001", "阿明");
        // The publish screen starts from these globals, so they are set before it is built.
        Global.city = "成都市";
        Global.address = "天府广场";
        Global.local = new LatLng(LAT, LNG);
        Activity publish = Robolectric.buildActivity(ActionPublishActivity.class, new Intent()).setup().get();
        // sport: FillInformationActivity
        publish.findViewById(R.id.i_type).performClick();
        Intent toFill = shadowOf(publish).getNextStartedActivity();
        Activity fill = open(toFill);
        assertEquals("运动类型", ((TextView) fill.findViewById(R.id.fill_title)).getText().toString());
        ((EditText) fill.findViewById(R.id.fill_message)).setText("羽毛球");
        fill.findViewById(R.id.ensure).performClick();
        returnTo(publish, toFill, fill);
        assertEquals("羽毛球", ((TextView) publish.findViewById(R.id.p_type)).getText().toString());
        // place: a POI search on address_select.html, then a hit
        publish.findViewById(R.id.i_address).performClick();
        Intent toAddress = shadowOf(publish).getNextStartedActivity();
        Activity address = open(toAddress);
        final WebView page = (WebView) address.findViewById(R.id.login_wb);
        assertEquals("file:///android_asset/address_select.html", shadowOf(page).getLastLoadedUrl());
        // The page requests a search by loading a `doSearchQuery` URL with the URL-encoded key;
        // the screen answers by loading `selectAddressCallBack` into the page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "file:///android_asset/doSearchQuery?key=" + java.net.URLEncoder.encode("体育", "UTF-8"));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).getLastLoadedUrl().startsWith("javascript:selectAddressCallBack(");
            }
        });
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("成都体育中心"));
        // As elsewhere in this app, `latitude` carries 30.6654 and `altitude` carries the
        // longitude 104.0763.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/selectAddress?address="
                + java.net.URLEncoder.encode("成都体育中心", "UTF-8") + "&latitude=30.6654&altitude=104.0763&city="
                + java.net.URLEncoder.encode("成都市", "UTF-8"));
        returnTo(publish, toAddress, address);
        assertEquals("成都体育中心", ((TextView) publish.findViewById(R.id.p_address)).getText().toString());
        // time: the wheel picker's dialog; share to QQ on the way
        publish.findViewById(R.id.i_time).performClick();
        ViewGroup wheels = (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.wheelview_layout);
        // Row 2028 - 2013 = 15 picks 2028 on the year wheel, and row 1 on the month wheel is the
        // second month.
        wheelRow(wheels, 0, 2028 - 2013).performClick(); // a leap year's February has 29 days
        wheelRow(wheels, 1, 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(29, ((ViewGroup) ((ViewGroup) wheels.getChildAt(2)).getChildAt(0)).getChildCount());
        // Row 2027 - 2013 = 14 picks 2027, and the day wheel drops to 28 rows, so changing the
        // year alone rebuilds the days.
        wheelRow(wheels, 0, 2027 - 2013).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(28, ((ViewGroup) ((ViewGroup) wheels.getChildAt(2)).getChildAt(0)).getChildCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String time = ((TextView) publish.findViewById(R.id.p_time)).getText().toString();
        // Only the format of the picked time is checked, and the same string is later compared
        // with the server's row.
        assertTrue(time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // number: the wheel opens on "2人", confirmed as it shows
        publish.findViewById(R.id.i_num).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2人", ((TextView) publish.findViewById(R.id.p_num)).getText().toString());
        // The QQ share is switched on before publishing, so publishing also goes through that
        // share path.
        publish.findViewById(R.id.share_for_qq).performClick();
        publish.findViewById(R.id.iv_publish_imageView).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        assertEquals(Global.ACTIONPUBLISHACTIVITY, shadowOf(publish).getResultCode());
        // The result gives the place as a double extra, and the map uses it to centre on the new
        // activity.
        assertEquals(30.6654, shadowOf(publish).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
        // the new activity is on the map around its place
        JSONObject row = nearby(30.6654, 104.0763).getJSONObject(0);
        assertEquals("羽毛球", row.getString("sport_type"));
        assertEquals("成都体育中心", row.getString("address"));
        assertEquals(time, row.getString("time"));
        assertEquals("2", row.getString("number"));
        // No note was typed, so "一起玩啦" is the note the publish screen sends by default.
        assertEquals("一起玩啦", row.getString("note"));
        assertEquals("1", row.getString("is_join"));
        // The publisher becomes the first member, at index 0.
        assertEquals(ming, backend.activities.members(backend.activities.byMapId("1-" + row.getString("id"))).get(0));
    }

    @Test
    public void publishingWithoutASportShowsTheServersMessage() throws Exception {
        logIn("13800000001", "阿明");
        Global.city = "成都市";
        Global.address = "天府广场";
        Global.local = new LatLng(LAT, LNG);
        Activity publish = Robolectric.buildActivity(ActionPublishActivity.class, new Intent()).setup().get();
        // Nothing was filled in, and the toast shown is the server's reply; the screen stays open.
        publish.findViewById(R.id.iv_publish_imageView).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请选择运动类型".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!publish.isFinishing());
        // The rejected publish leaves no activity behind.
        assertEquals(0, nearby(LAT, LNG).length());
    }

    @Test
    public void changeTheCityOfThePlaceSearch() throws Exception {
        Activity address = Robolectric.buildActivity(AddressSelectActivity.class)
                .setup().get();
        WebView page = (WebView) address.findViewById(R.id.login_wb);
        // The page asks for a city change through a `changeCity` URL, and the screen starts the
        // city list for a result.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/changeCity");
        Intent toCity = shadowOf(address).getNextStartedActivity();
        assertEquals(ChangeCityActivity.class.getName(), toCity.getComponent().getClassName());
        Activity city = open(toCity);
        ListView list = (ListView) city.findViewById(R.id.city_list);
        shadowOf(list).performItemClick(0);
        returnTo(address, toCity, city);
        // The chosen city is pushed back into the page, and later POI searches run in that city.
        assertEquals("javascript:setCurrentCity('北京市')", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/doSearchQuery?key="
                + java.net.URLEncoder.encode("体育", "UTF-8"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("国家体育场"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/doSearchQuery?key="
                + java.net.URLEncoder.encode("游泳馆", "UTF-8"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A search with no hits still calls back, with an empty result array inside an escaped
        // JSON string.
        assertEquals("javascript:selectAddressCallBack(\"{\\\"result\\\":[]}\")", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pickThePlaceOnTheMap() throws Exception {
        Activity address = Robolectric.buildActivity(AddressSelectActivity.class)
                .setup().get();
        WebView page = (WebView) address.findViewById(R.id.login_wb);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/selectFromMap");
        Intent toMap = shadowOf(address).getNextStartedActivity();
        // Set before the map screen opens, so the map starts from the reference point before the
        // camera is moved.
        Global.local = new LatLng(LAT, LNG);
        Activity map = open(toMap);
        ((MapView) map.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.6697, 104.0553)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Moving the camera looks up the address of the new centre and shows it.
        assertEquals("四川省成都市青羊区长顺上街", ((TextView) map.findViewById(R.id.map_address)).getText().toString());
        map.findViewById(R.id.ensure).performClick();
        returnTo(address, toMap, map);
        assertEquals(Global.ADDRESSSELECTACTIVITY, shadowOf(address).getResultCode());
        Intent picked = shadowOf(address).getResultIntent();
        assertEquals("成都市", picked.getStringExtra("city"));
        // Unlike the publish result, these coordinates come back as strings; `altitude` carries
        // the longitude.
        assertEquals("30.6697", picked.getStringExtra("latitude"));
        assertEquals("104.0553", picked.getStringExtra("altitude"));
    }
}
