// Stand-in for the pedometer code the app borrowed (not a Maven artifact): reads and writes its settings in SharedPreferences.
package name.bagi.levente.pedometer;

import android.content.SharedPreferences;

public class PedometerSettings {
    public static final int M_NONE = 0;
    public static final int M_PACE = 1;
    public static final int M_SPEED = 2;

    static final String KEY_SERVICE_RUNNING = "service_running";
    static final String KEY_MAINTAIN = "maintain";
    static final String KEY_STEP_LENGTH = "step_length";
    static final String KEY_BODY_WEIGHT = "body_weight";

    private final SharedPreferences settings;

    public PedometerSettings(SharedPreferences settings) {
        this.settings = settings;
    }

    /** True while a StepService exists (it sets the flag when created and clears it when destroyed). */
    public boolean isServiceRunning() {
        return settings.getBoolean(KEY_SERVICE_RUNNING, false);
    }

    public void clearServiceRunning() {
        settings.edit().putBoolean(KEY_SERVICE_RUNNING, false).apply();
    }

    void setServiceRunning(boolean running) {
        settings.edit().putBoolean(KEY_SERVICE_RUNNING, running).apply();
    }

    /** M_PACE or M_SPEED from the "maintain" preference ("pace" / "speed"), else M_NONE. */
    public int getMaintainOption() {
        String value = getString(KEY_MAINTAIN, "none");
        if ("pace".equals(value)) {
            return M_PACE;
        }
        if ("speed".equals(value)) {
            return M_SPEED;
        }
        return M_NONE;
    }

    /** Step length in centimetres ("step_length", default 70). */
    public float getStepLength() {
        return getFloat(KEY_STEP_LENGTH, 70f);
    }

    /** Body weight in kilograms ("body_weight", default 60). */
    public float getBodyWeight() {
        return getFloat(KEY_BODY_WEIGHT, 60f);
    }

    private String getString(String key, String def) {
        Object value = settings.getAll().get(key);
        return value == null ? def : value.toString().trim();
    }

    private float getFloat(String key, float def) {
        try {
            float f = Float.parseFloat(getString(key, String.valueOf(def)));
            return f > 0 ? f : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
