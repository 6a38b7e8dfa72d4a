// Stand-in for the pedometer code the app borrowed (not a Maven artifact): a small step counter on the accelerometer.
package name.bagi.levente.pedometer;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;

/**
 * Counts a step each time the acceleration magnitude rises above its running average by THRESHOLD
 * (m/s^2), at most one step per MIN_STEP_NANOS. Values go to the registered ICallback on the main
 * thread: steps, pace (steps per minute), distance (km), speed (km/h) and calories (kcal).
 */
public class StepService extends Service {
    /**
     * THRESHOLD is fixed in this stub and no sensitivity setting is ever read, unlike the
     * pedometer's own step detector, which takes its sensitivity from the preferences when
     * settings are reloaded.
     */
    static final float THRESHOLD = 2.0f;
    static final long MIN_STEP_NANOS = 250000000L;
    private static final long PACE_RESET_NANOS = 2000000000L;
    private static final int PACE_WINDOW = 4;

    public interface ICallback {
        void stepsChanged(int value);

        void paceChanged(int value);

        void distanceChanged(float value);

        void speedChanged(float value);

        void caloriesChanged(float value);
    }

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    private final IBinder binder = new StepBinder();
    private PedometerSettings settings;
    private SensorManager sensorManager;
    private ICallback callback;

    private float stepLengthCm;
    private float bodyWeightKg;

    private int steps;
    private int pace;
    private float distance;
    private float speed;
    private float calories;

    private boolean primed;
    private boolean above;
    private float average;
    private long lastStepNanos;
    private final long[] intervals = new long[PACE_WINDOW];
    private int intervalCount;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            long t = event.timestamp != 0 ? event.timestamp : SystemClock.elapsedRealtimeNanos();
            onAcceleration(event.values[0], event.values[1], event.values[2], t);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new PedometerSettings(PreferenceManager.getDefaultSharedPreferences(this));
        settings.setServiceRunning(true);
        reloadSettings();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometer = sensorManager == null ? null
                : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        settings.setServiceRunning(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerCallback(ICallback cb) {
        callback = cb;
    }

    /** Re-reads step length and body weight, then recomputes the derived values. */
    public void reloadSettings() {
        stepLengthCm = settings.getStepLength();
        bodyWeightKg = settings.getBodyWeight();
        recompute();
        notifyCallback();
    }

    public void resetValues() {
        steps = 0;
        pace = 0;
        intervalCount = 0;
        lastStepNanos = 0;
        recompute();
        notifyCallback();
    }

    public int getSteps() {
        return steps;
    }

    void onAcceleration(float x, float y, float z, long nanos) {
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        if (!primed) {
            average = magnitude;
            primed = true;
        }
        average += 0.1f * (magnitude - average);
        float delta = magnitude - average;
        if (!above && delta > THRESHOLD) {
            above = true;
            if (lastStepNanos == 0 || nanos - lastStepNanos >= MIN_STEP_NANOS) {
                onStep(nanos);
            }
        } else if (above && delta < THRESHOLD / 2) {
            above = false;
        }
    }

    private void onStep(long nanos) {
        if (lastStepNanos != 0) {
            long interval = nanos - lastStepNanos;
            if (interval > PACE_RESET_NANOS) {
                intervalCount = 0;
            } else {
                intervals[intervalCount % PACE_WINDOW] = interval;
                intervalCount++;
            }
        }
        lastStepNanos = nanos;
        steps++;
        int n = Math.min(intervalCount, PACE_WINDOW);
        if (n > 0) {
            long sum = 0;
            for (int i = 0; i < n; i++) {
                sum += intervals[i];
            }
            pace = (int) (60000000000L * n / sum);
        } else {
            pace = 0;
        }
        recompute();
        notifyCallback();
    }

    private void recompute() {
        distance = steps * stepLengthCm / 100000f;
        speed = pace * stepLengthCm / 100000f * 60f;
        // Calories here are simply kilometres times body weight, with no walking or running
        // factor, unlike the pedometer's own calorie count, which adds weight times such a factor
        // times step length on each step.
        calories = distance * bodyWeightKg;
    }

    private void notifyCallback() {
        ICallback cb = callback;
        if (cb == null) {
            return;
        }
        cb.stepsChanged(steps);
        cb.paceChanged(pace);
        cb.distanceChanged(distance);
        cb.speedChanged(speed);
        cb.caloriesChanged(calories);
    }
}
