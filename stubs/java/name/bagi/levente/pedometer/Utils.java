// Stand-in for the pedometer code the app borrowed (not a Maven artifact): the spoken-feedback switch (nothing is spoken).
package name.bagi.levente.pedometer;

public class Utils {
    private static final Utils INSTANCE = new Utils();

    private Utils() {
    }

    public static Utils getInstance() {
        return INSTANCE;
    }

    /**
     * The flag is ignored in this stub, unlike the pedometer's Utils, which keeps it to decide on
     * spoken feedback.
     */
    public void setSpeak(boolean speak) {
    }
}
