/*
 * Sets up each test against an in-process Backend. Before each test it starts the Backend on port
 * 0, writes its URL into the static configuration of both Global classes and clears the logged-in
 * ids. After each test it stops the Backend. Subclasses drive the main looper with idleUntil or
 * idleFor while network work runs on other threads, using opens, finishing and text as ready-made
 * conditions. pullDown and picture imitate a finger's drag and a chosen file, and teamOfThree
 * builds a team through TeamInviteTest's helpers, leaving the leader logged in.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import com.sylebex.yuedong.ntool.Global;

import yuedong.server.Backend;

/**
 * Starts the backend stand-in on a free port for each test and points both apps at it.
 */
public abstract class WithBackend {
    static {
        // The app's own sample data names pictures on outside hosts: tests reach no host but this
        // machine, so any other address goes to a closed local port (no lookup, no traffic).
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Nothing is recorded when a connection fails; the failure is left to reach the code
            // that opened the connection.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /**
     * A new instance for every test; subclasses read its url() and accounts directly.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        // Port 0 lets the system choose a free port, so the real address is only known through
        // url() after start, which is why the URL fields below are set afterwards.
        backend.start(0);
        Global.static_url = backend.url();
        // These static ids outlive a single test, so they are cleared to keep one test's login or
        // team from leaking into the next.
        Global.ID = null;
        Global.MYTEAMID = null;
        // The upload endpoint is a full URL rather than a path, so it too has to be rebuilt from
        // this test's port.
        tool.Global.imgUploadUrl = backend.url() + "/upload_image.php";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while worker threads talk to the server. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of wall-clock time, not looper time, because the awaited work runs
        // on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs whatever the worker threads have posted back to the main thread,
            // so the condition sees their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after the condition fails, so a condition that becomes
            // true just in time still passes; past it the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for the given time, for work that ends with nothing to wait on. */
    protected static void idleFor(long millis) throws Exception {
        // With millis 0 the loop is skipped and only the final idle runs, which is how tests flush
        // tasks already queued on the main thread.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the loop runs callbacks posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Callable<Boolean> opens(final Activity from, final Class<?> to) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks rather than pops, so the intent stays queued for the test to take
                // afterwards with getNextStartedActivity; only the target class name is compared,
                // not extras.
                Intent next = shadowOf(from).peekNextStartedActivity();
                return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(to.getName());
            }
        };
    }

    protected static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    protected static Callable<Boolean> text(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The whole displayed text must match exactly; any extra character means the
                // condition never holds and idleUntil times out.
                return view.getText().toString().equals(text);
            }
        };
    }

    /** Pulls a PullToRefreshLayout's list down as a finger does, and lets the 2 s its screens wait pass. */
    protected static void pullDown(View layout) {
        long now = SystemClock.uptimeMillis();
        // Down at y 100 and up at y 700 100 ms later makes a 600-pixel downward drag with no move
        // events in between.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 700, 0));
        // idleFor on the shadow looper advances the looper's clock by 2 s and runs tasks due in
        // that span instead of sleeping in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A picture file, as the album or the camera hands it back. */
    protected static Uri picture() throws Exception {
        // The file holds plain text rather than image data, so it suits only code that forwards or
        // uploads the file without decoding it; createTempFile gives each call its own name.
        File file = File.createTempFile("logo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write("picture".getBytes());
        out.close();
        return Uri.fromFile(file);
    }

    /** name leads a new team with two more players; the ids of the three, joined by commas. */
    protected String teamOfThree(String name) throws Exception {
        // Order matters: each logIn replaces tool.Global.user_id, so b and c are copied out before
        // the next login, and the leader logs in last so the session and Global.ID belong to name
        // when the team is created and the invites are posted.
        TeamInviteTest.logIn(backend, name + "b");
        String b = tool.Global.user_id;
        TeamInviteTest.logIn(backend, name + "c");
        String c = tool.Global.user_id;
        TeamInviteTest.logIn(backend, name);
        Global.ID = tool.Global.user_id;
        Global.MYTEAMID = TeamInviteTest.createTeam(name + "队");
        TeamInviteTest.post("/team_invite.php", "team_id", Global.MYTEAMID, "user_id", b);
        TeamInviteTest.post("/team_invite.php", "team_id", Global.MYTEAMID, "user_id", c);
        // For example, ids 5 and 6 for the invitees and 7 for the leader give "5,6,7", with the
        // invitees first and the leader last.
        return b + "," + c + "," + Global.ID;
    }
}
