/*
 * Helpers shared by the micro-match tests, and tests of the create form's venue and rules screens,
 * the bracket, the results and keeping the score. Server state is set up by posting web3_0.php
 * actions through call. teamOf logs a user in and gives them one team named after them. fullRoom
 * uses teamOf to fill a room and ends logged in as its host. Screens load asynchronously, so the
 * UI checks wait with hasRows or other callables before reading rows.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.yuedong.Activity.CompetitionActivity;
import com.sylebex.yuedong.Activity.DescribeActivity;
import com.sylebex.yuedong.Activity.GameAddressActivity;
import com.sylebex.yuedong.Activity.ResultOfTheGameActivity;
import com.sylebex.yuedong.Fragment.KnockoutFragment;
import com.sylebex.yuedong.ntool.Global;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Micro-matches (微赛): the venue and rules screens of the create form, the bracket and results,
 * keeping the score.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroTest extends WithBackend {

    /** Logs in as name, with a team of the same name; answers the team id. */
    static String teamOf(yuedong.server.Backend backend, String name) throws Exception {
        // Logging in first makes the team below belong to this user.
        TeamInviteTest.logIn(backend, name);
        String team = backend.accounts.byName(name).optString("my_team");
        // An empty or "0" my_team means no team yet. An existing team is reused, so repeated calls
        // with the same name give the same id. New teams are named name + "队", which is how the
        // bracket shows them.
        return team.isEmpty() || team.equals("0") ? TeamInviteTest.createTeam(name + "队") : team;
    }

    /** The team of a user made by teamOf, without logging in. */
    String teamId(String name) throws Exception {
        // Reads the stored account directly; getString throws if the user has no my_team field.
        return backend.accounts.byName(name).getString("my_team");
    }

    static JSONObject call(String action, String... fields) throws Exception {
        // The action goes in the query string and the fields are name/value pairs; the answer must
        // be JSON or this throws.
        return new JSONObject(TeamInviteTest.post("/web3_0.php?action=" + action, fields));
    }

    /** A room opened by a's team and filled by the other teams; a is logged in again at the end. */
    static String fullRoom(yuedong.server.Backend backend, String system, String... others) throws Exception {
        String host = teamOf(backend, "a");
        // team_num is the others plus the host, so the room is exactly filled; with three others
        // it is 4.
        String room = call("createMicroRoom", "pk_system", system, "team_id", host, "team_num",
                String.valueOf(others.length + 1), "address", "体育馆", "pk_type", "0", "describe", "准时",
                "pk_name", "周末杯").getString("data");
        for (String other : others) {
            String team = teamOf(backend, other);
            // Each sign-up must succeed (result 1), or the room would not be full.
            assertEquals(1, call("signUpMicro", "pk_system", system, "team_id", team, "micro_id", room).getInt("result"));
        }
        // teamOf logged the last other team in, so a is logged in again and made the current team.
        Global.MYTEAMID = teamOf(backend, "a");
        return room;
    }

    static Callable<Boolean> hasRows(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A missing adapter counts as not ready rather than throwing; the count must match
                // exactly, not just reach rows.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        };
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void venueAndRulesScreensHandBackWhatWasTyped() {
        Activity venue = Robolectric.buildActivity(GameAddressActivity.class,
                new Intent().putExtra("adress", "")).setup().get();
        ((EditText) venue.findViewById(R.id.fill_message)).setText("东区体育馆");
        venue.findViewById(R.id.nav_right_text_btn).performClick();
        assertEquals(38, shadowOf(venue).getResultCode());
        assertEquals("东区体育馆", shadowOf(venue).getResultIntent().getStringExtra("adress"));
        Activity rules = Robolectric.buildActivity(DescribeActivity.class,
                new Intent().putExtra("describe_text", "准时")).setup().get();
        ((EditText) rules.findViewById(R.id.fill_message)).append("到场");
        rules.findViewById(R.id.nav_right_text_btn).performClick();
        assertEquals(Global.DESCRIBE, shadowOf(rules).getResultCode());
        assertEquals("准时到场", shadowOf(rules).getResultIntent().getStringExtra("describe_text"));
    }

    @Test
    public void bracketShowsTheRoundsAndOpensTheResults() throws Exception {
        String room = fullRoom(backend, "1", "b", "c", "d");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KnockoutFragment bracket = new KnockoutFragment();
        // The room id is given before the fragment is attached, so its first load is for this
        // room.
        bracket.mocrid(room);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bracket).commitNow();
        ListView list = (ListView) bracket.getView().findViewById(R.id.cts_list_place);
        idleUntil(hasRows(list, 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("第1轮", text(row, R.id.rounds));
        // Teams are paired in sign-up order: host a with b, c with d.
        assertEquals("a队 vs b队\nc队 vs d队", text(row, R.id.details));
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ResultOfTheGameActivity.class.getName(), next.getComponent().getClassName());
        Activity results = Robolectric.buildActivity(ResultOfTheGameActivity.class, next).setup().get();
        ListView games = (ListView) results.findViewById(R.id.cts_list_place);
        // The results screen lists the two games of the first round.
        idleUntil(hasRows(games, 2));
        View game = games.getAdapter().getView(1, null, games);
        assertEquals("c队", text(game, R.id.team_a_name));
        assertEquals("进行中", text(game, R.id.cts_state));
        // the page's view made again (back from the back stack) lists the round once
        host.getSupportFragmentManager().beginTransaction().detach(bracket).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(bracket).commitNow();
        idleUntil(hasRows((ListView) bracket.getView().findViewById(R.id.cts_list_place), 1));
    }

    /** Types a score into the score dialog a score view opens. */
    static void score(View scoreView, String score) {
        // Opens the score dialog and reaches its root view through its input field, then confirms
        // with sure_btn.
        scoreView.performClick();
        View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input).getRootView();
        ((EditText) dialog.findViewById(R.id.input)).setText(score);
        dialog.findViewById(R.id.sure_btn).performClick();
    }

    @Test
    public void hostKeepsTheScoreAndTheWinnerGoesOn() throws Exception {
        final String room = fullRoom(backend, "1", "b", "c", "d");
        // Before the screen opens, the game with id 2 is started, scored and ended on the server
        // with d as winner of round 1.
        call("startGame", "id", "2");
        call("updateScore", "id", "2", "type", "2", "score", "9");
        call("overGame", "micro_id", room, "id", "2", "team_id", teamId("d"), "wheel", "1", "type", "1");
        Activity screen = Robolectric.buildActivity(CompetitionActivity.class,
                new Intent().putExtra("mocrid", room)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.cts_list_place);
        idleUntil(hasRows(list, 2));
        // the row of the ended second game, scrolled back to the first game
        View first = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.start).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.over).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.one).getVisibility());
        // The score dialog is opened right after start, and the list reloads while it is open. The
        // wait ends once the server shows the first game started and the list is back to 2 rows.
        first.findViewById(R.id.start).performClick();
        // the score dialog is still open when the list reloads after the start
        first.findViewById(R.id.team_a_score).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MicroTest.call("getInfoByWheel", "micro_id", room).getJSONArray("data").getJSONObject(0)
                        .getString("type").equals("2") && list.getAdapter().getCount() == 2;
            }
        });
        View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input).getRootView();
        ((EditText) dialog.findViewById(R.id.input)).setText("21");
        dialog.findViewById(R.id.sure_btn).performClick();
        idleFor(300);
        // A new row view is taken after each reload, since views got before it are stale.
        score(list.getAdapter().getView(0, null, list).findViewById(R.id.team_b_score), "15");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(list.getAdapter().getView(0, null, list), R.id.team_b_score).equals("15");
            }
        });
        assertEquals("21", text(list.getAdapter().getView(0, null, list), R.id.team_a_score));
        // Ending game 1 at 21 to 15 sends a on. d had already won game 2, so a third row appears
        // for round 2, a against d.
        list.getAdapter().getView(0, null, list).findViewById(R.id.over).performClick();
        idleUntil(hasRows(list, 3));
        View final_ = list.getAdapter().getView(2, null, list);
        assertEquals("第2轮", text(final_, R.id.one));
        assertEquals("a队", text(final_, R.id.team_a_name));
        assertEquals("d队", text(final_, R.id.team_b_name));
    }
}
