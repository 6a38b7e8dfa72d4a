/*
 * Boots one activity under Robolectric, chosen by the activity system property, and keeps
 * following each screen it starts until none is started. After every launch it lets the main
 * looper run for the settle time so that asynchronous loads can finish. The last activity's
 * visible texts are then printed by a depth-first walk of its view tree. Its decor view is drawn
 * into a bitmap and saved as a PNG, and the NATIVE graphics mode is what lets draw produce real
 * pixels.
 */
package com.sylebex.yuedong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command (README): runs an activity against the backend stand-in, follows the
 * screens it opens, lets it settle, prints the texts on screen and writes a screenshot.
 * mvn -B test -Dtest=StartApp [-Dactivity=Activity.HomeActivity] [-Dsettle=4000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends WithBackend {

    @Test
    public void start() throws Exception {
        // The name is relative to the com.sylebex.yuedong package, so Activity.HomeActivity
        // resolves to com.sylebex.yuedong.Activity.HomeActivity. A class that is not an Activity
        // subclass fails in asSubclass with a ClassCastException.
        String name = System.getProperty("activity", "LoadingActivity");
        // Milliseconds handed to idleFor after every launch; a non-numeric value throws
        // NumberFormatException before anything starts.
        long settle = Long.parseLong(System.getProperty("settle", "4000"));
        // a phone with its storage mounted (LoadingActivity saves the app icon there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Class<? extends Activity> cls = Class.forName("com.sylebex.yuedong." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        idleFor(settle);
        Intent next;
        // Only explicit intents are followed, so an implicit one (no component) ends the loop, as
        // does a screen that starts nothing. A chain of screens that keeps starting another never
        // ends.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            System.out.println("-> " + next.getComponent().getClassName());
            // The started intent is passed on so the next screen receives the same extras its
            // caller set.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            idleFor(settle);
        }
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // Before layout the decor view can measure 0 by 0, and createBitmap rejects zero sizes, so
        // each side is kept at 1 pixel or more.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; FileOutputStream throws if
        // target/ does not exist.
        File png = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Returns at any view that is not VISIBLE, so the whole subtree of a GONE or INVISIBLE parent
     * is skipped even where children are visible. Buttons and EditTexts are TextViews too and get
     * printed; empty texts do not.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
