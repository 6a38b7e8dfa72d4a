/*
 * Exercises the running screens with a shadow accelerometer and a location source driven by a
 * system property, checking the step count, the distance shown and the monthly kilometres the
 * server returns through the web page's bridge. Each test starts logged in with a fresh
 * StepService bound for the screens, and walk feeds it shake events. The indoor and outdoor runs
 * are then ended with goback, and their saved distance is read back with my_run_month.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.sylebex.Http.DomainCross;
import com.sylebex.yuedong.ntool.CacheTool;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

import name.bagi.levente.pedometer.StepService;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import tool.Global;
import yuedong.server.Accounts;

/** Running: steps on the pedometer, the outdoor track and the indoor run, saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class RunningTest extends WithBackend {
    /**
     * The StepService created in setup; tests read its count directly with getSteps.
     */
    private StepService service;

    /**
     * Creates an account and logs in with the hashed password through DomainCross. The
     * accelerometer is added before the service is created, so a sensor exists when the service
     * starts, and the service's binder is then handed to any bindService call for StepService.
     */
    @Before
    public void logInAndStartThePedometer() throws Exception {
        backend.accounts.create("13800000001", "13800000001", Accounts.hash("123456"), "小明", "");
        DomainCross.send(backend.url() + "/login.php", Arrays.asList(new BasicNameValuePair("name", "13800000001"),
                new BasicNameValuePair("password", Accounts.hash("123456"))));
        CacheTool.setup(RuntimeEnvironment.getApplication());
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        service = Robolectric.setupService(StepService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), StepService.class), service.onBind(null));
    }

    /** The phone is shaken once per half second: one step each. */
    private static void walk(int steps) {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // Events start one second past the current elapsed time, 250 ms apart, alternating 9.8 and
        // 20 on z, so each step is one low and one high reading; 10 steps give 20 events spanning
        // 4.75 seconds.
        long t = SystemClock.elapsedRealtimeNanos() + 1000000000L;
        for (int i = 0; i < steps * 2; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{0f, 0f, i % 2 == 0 ? 9.8f : 20f}).setTimestamp(t + i * 250000000L).build());
        }
        // Idling the main looper runs whatever the events posted there before the caller checks
        // the count.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runPageShowsTheStepsAndOpensTheOutdoorRun() throws Exception {
        RunActivity run = Robolectric.buildActivity(RunActivity.class, new Intent()).setup().get();
        SylebexWebView wb = ProfilePagesTest.page(run);
        // Ten steps give 10 * 70 = 700, then / 100000 = 0.007, then * 60 = about 0.42; the
        // expected URL is built with the same float expression, so it prints the same digits.
        walk(10);
        assertEquals(10, service.getSteps());
        assertEquals("javascript:update(" + (10 * 70 / 100000f * 60) + ",'cal')", shadowOf(wb).getLastLoadedUrl());

        // No run has been saved yet this month, so km_month reads 0.00; the to_running verb then
        // opens RunningMap.
        assertEquals("0.00", ProfilePagesTest.post(wb, "/web.php?action=my_run_month", "{}", "month").getJSONObject("data").getString("km_month"));
        assertTrue(ProfilePagesTest.verb(wb, "file:///android_asset/to_running"));
        Intent next = shadowOf(run).getNextStartedActivity();
        assertEquals(RunningMap.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void outdoorRunDrawsTheTrackAndSavesItsDistance() throws Exception {
        ActivityController<RunningMap> page = Robolectric.buildActivity(RunningMap.class, new Intent()).setup();
        final RunningMap map = page.get();
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.start_running).performClick();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a phone whose numbers take a decimal comma
        try {
            // Eleven fixes, for i from 0 to 10, each 0.00003 degrees of latitude north of the
            // last, are delivered one at a time with a short sleep between them; the finally
            // restores the default locale so later tests are not affected.
            for (int i = 0; i <= 10; i++) {
                System.setProperty(LocationManagerProxy.PROP_LAT, String.valueOf(30.6586 + i * 0.00003));
                LocationManagerProxy.deliverNow();
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } finally {
            Locale.setDefault(locale);
        }
        System.clearProperty(LocationManagerProxy.PROP_LAT);
        // These eleven deliveries must leave ten entries in the track.
        assertEquals(10, map.list.size());
        map.findViewById(R.id.goback).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return map.isFinishing();
            }
        });
        // The page is fully destroyed before the twelfth fix is sent.
        page.pause().stop().destroy();
        System.setProperty(LocationManagerProxy.PROP_LAT, String.valueOf(30.6586 + 11 * 0.00003));
        LocationManagerProxy.deliverNow(); // the page is gone: no more fixes reach it
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(LocationManagerProxy.PROP_LAT);
        // The list size staying at 10 shows the destroyed page took no fix.
        assertEquals(10, map.list.size());
        RunActivity run = Robolectric.buildActivity(RunActivity.class, new Intent()).setup().get();
        JSONObject month = ProfilePagesTest.post(ProfilePagesTest.page(run), "/web.php?action=my_run_month", "{}", "month");
        // Ten gaps of 0.00003 degrees make 0.0003 degrees of latitude, about 0.0334 km at roughly
        // 111 km per degree, so the saved month total must lie within 0.006 of 0.033.
        assertEquals(0.033, Double.parseDouble(month.getJSONObject("data").getString("km_month")), 0.006);
    }

    @Test
    public void indoorRunCountsDistanceFromStepsAndSavesIt() throws Exception {
        RunningMap map = Robolectric.buildActivity(RunningMap.class, new Intent()).setup().get();
        map.findViewById(R.id.to_room_run).performClick();
        Intent indoor = shadowOf(map).getNextStartedActivity();
        assertEquals(RunningInRoom.class.getName(), indoor.getComponent().getClassName());

        final RunningInRoom room = Robolectric.buildActivity(RunningInRoom.class, indoor).setup().get();
        // Starts the indoor run before any steps are walked.
        room.findViewById(R.id.ImageButton01).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        walk(100);
        // 100 steps at 70 per step give 7000 / 100000 = 0.07 km, shown with two decimals.
        assertEquals("0.07", ((TextView) room.findViewById(R.id.km_to_begin)).getText().toString());
        SylebexWebView wb = ProfilePagesTest.page(room);
        // The page's bridge receives set_catch with room_km 0.07 before the run is ended.
        ProfilePagesTest.bridge(wb, "set_catch", "room_km", "0.07");
        room.findViewById(R.id.goback).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return room.isFinishing();
            }
        });
        // The indoor screen ends with Global.RUNINROMM, and handing that result back to the map
        // must make the map finish as well.
        assertEquals(Global.RUNINROMM, shadowOf(room).getResultCode());
        shadowOf(map).receiveResult(indoor, Global.RUNINROMM, new Intent());
        assertTrue(map.isFinishing());
        JSONObject month = ProfilePagesTest.post(wb, "/web.php?action=my_run_month", "{}", "month");
        // The month total read back is the indoor 0.07 alone.
        assertEquals("0.07", month.getJSONObject("data").getString("km_month"));
    }
}
