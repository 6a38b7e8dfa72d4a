/*
 * Checks the qualifying match picker, a match's detail page and a room's chat under Robolectric,
 * setting up data through web3_0.php actions and reading results back from the server. The offline
 * cases point Global.static_url at an unreachable address, then restore it and drive a
 * pull-to-refresh with pull or pullDown to show the screen recovers.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.yuedong.Fragment.ChatListOpeningFragment;
import com.sylebex.yuedong.Activity.GameSwitchingActivity;
import com.sylebex.yuedong.Activity.MyIntvtityActivity;
import com.sylebex.yuedong.ntool.Global;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Qualifying and ranked matches: the match list to switch to, a match's detail, the room's chat. */
@RunWith(RobolectricTestRunner.class)
public class QualifyingTest extends WithBackend {

    /**
     * The action goes into the query string, the fields are posted as name, value pairs, and the
     * reply must parse as a JSON object or the test fails.
     */
    private static JSONObject web3(String action, String... fields) throws Exception {
        return new JSONObject(TeamInviteTest.post("/web3_0.php?action=" + action, fields));
    }

    @Test
    public void pickingAMatchHandsItsIdBack() throws Exception {
        // The created event is the only match in the list, so its one row must hand back exactly
        // the id that createTeamUser returned.
        String players = teamOfThree("qa");
        String event = web3("createTeamUser", "pay_user", Global.ID, "user_arr", players, "order_id", "",
                "team_id", Global.MYTEAMID, "address_id", "2").getString("data");
        final MyIntvtityActivity screen = Robolectric.buildActivity(MyIntvtityActivity.class,
                new Intent().putExtra("even_id", "")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.cts_list_place);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // Clicking the row's item view sets the activity result to Global.MYINTVTITYACTIVITY with
        // the event id as an extra.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item).performClick();
        assertEquals(Global.MYINTVTITYACTIVITY, shadowOf(screen).getResultCode());
        assertEquals(event, shadowOf(screen).getResultIntent().getStringExtra("event_id"));
    }

    @Test
    public void aMatchDetailShowsBothTeamsAndTheirPlayers() throws Exception {
        // the detail opens with no network; pulling it down loads it
        String server = Global.static_url;
        // server keeps the real address so it can be restored before the pull; the 300 ms idle
        // lets the failed first load finish.
        Global.static_url = "http://127.0.0.1:9";
        final GameSwitchingActivity screen = Robolectric.buildActivity(GameSwitchingActivity.class,
                new Intent().putExtra("event_id", "3")).setup().get();
        idleFor(300);
        Global.static_url = server;
        // After the failed start, the pull must load event 3: three player rows, 闪电队 against 猛虎队,
        // and a left score of 21.
        pullDown(screen.findViewById(R.id.activity_list));
        final ListView players = (ListView) screen.findViewById(R.id.cts_list_place);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return players.getAdapter() != null && players.getAdapter().getCount() == 3;
            }
        });
        assertEquals("闪电队", ((TextView) screen.findViewById(R.id.cts_left_name)).getText().toString());
        assertEquals("猛虎队", ((TextView) screen.findViewById(R.id.cts_right_name)).getText().toString());
        assertEquals("21", ((TextView) screen.findViewById(R.id.cts_left_score)).getText().toString());
    }

    /** Pulls the list of a pull-to-refresh layout down. */
    static void pull(View layout) {
        // A down at y 100 and an up at y 600, 20 ms apart with no move between them and sharing
        // down time 0, make a 500 pixel drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    @Test
    public void anOfflineChatLoadEndsTheDialogAndThePull() throws Exception {
        // A chat line is stored for event 1 while the server is reachable, so there is one row to
        // load once it is reachable again.
        TeamInviteTest.logIn(backend, "qoff");
        web3("addQualifyingTeamChat", "event", "1", "content_text", "到了吗", "images", "");
        Global.static_url = "http://127.0.0.1:9";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ChatListOpeningFragment.newInstance("1")).commitNow();
        // The loading dialog must close even though the load failed; the wait ends once the latest
        // dialog is no longer showing.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The first pull fails offline; the second, made after the backend URL is restored, loads
        // the stored line only if the failed pull ended its refresh.
        pull(host.findViewById(R.id.activity_list));
        idleFor(300);
        Global.static_url = backend.url();
        pull(host.findViewById(R.id.activity_list));
        idleUntil(MicroTest.hasRows((ListView) host.findViewById(R.id.cts_list_place), 1));
    }

    @Test
    public void aChatLineIsStoredAndShown() throws Exception {
        TeamInviteTest.logIn(backend, "qchat");
        // Copies the logged-in id from tool.Global into this package's Global.ID before the chat
        // opens.
        Global.ID = tool.Global.user_id;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ChatListOpeningFragment.newInstance("1")).commitNow();
        final ListView list = (ListView) host.findViewById(R.id.cts_list_place);
        // Each line is sent only after the previous one appears as the last row, so the three
        // sends reach the server one at a time and in order.
        for (final String text : new String[]{"晚上见", "七点", "不见不散"}) {
            ((EditText) host.findViewById(R.id.chat_input_et)).setText(text);
            host.findViewById(R.id.send_btn).performClick();
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getCount() > 0 && ((TextView) list.getAdapter().getView(list.getCount() - 1, null, list)
                            .findViewById(R.id.u_message)).getText().toString().equals(text);
                }
            });
        }
        // The server's chat array for event 1 must start with the first line sent.
        JSONObject line = web3("qualifyingTeamInfo", "event", "1").getJSONArray("data").getJSONObject(0)
                .getJSONArray("chat").getJSONObject(0);
        assertEquals("晚上见", line.getString("content_text"));
    }
}
