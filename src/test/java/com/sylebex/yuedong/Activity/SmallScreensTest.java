/*
 * Opens screens that need no server, so this class does not extend WithBackend. Each test builds
 * one activity through setup() and checks a single thing its layout or onCreate produced. The
 * receiver test checks only that delivery does not throw.
 */
package com.sylebex.yuedong.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.sylebex.yuedong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rank-tier page, the agreement page, all matches and the 3D map screen open with their layouts; the push receiver. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void rankTierPageShowsItsTitleAndGoesBack() {
        DanBgActivity dan = Robolectric.buildActivity(DanBgActivity.class).setup().get();
        assertEquals("段位介绍", ((TextView) dan.findViewById(R.id.nav_title)).getText().toString());
        // The background image must have a drawable set once the layout is inflated.
        assertNotNull(((android.widget.ImageView) dan.findViewById(R.id.bg)).getDrawable());
        dan.findViewById(R.id.nav_left_region).performClick();
        // The back region finishes the activity instead of starting another one.
        assertTrue(dan.isFinishing());
    }

    @Test
    public void agreementPageLoadsTheBundledPage() {
        PorxyActivity porxy = Robolectric.buildActivity(PorxyActivity.class).setup().get();
        WebView page = (WebView) porxy.findViewById(R.id.porxy);
        // The page must come from the app's assets folder. The shadow WebView records the last URL
        // it was asked to load.
        assertEquals("file:///android_asset/porxy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theReceiverTakesABroadcastWithoutExtras() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // An explicit intent with neither an action nor extras.
        app.sendBroadcast(new android.content.Intent(app, MyReceiver.class));
        // delivered on the main looper: onReceive must not throw
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void allMatchesAndTheMapScreenOpen() {
        // Only the content view is checked; the point is that setup() runs through both screens
        // without throwing.
        assertNotNull(Robolectric.buildActivity(AllMatchActivity.class).setup().get().findViewById(android.R.id.content));
        assertNotNull(Robolectric.buildActivity(MarkerActivity2.class).setup().get().findViewById(android.R.id.content));
    }
}
