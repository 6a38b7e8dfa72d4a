/*
 * Drives the qualifying screens under Robolectric against the test backend, signing teams up
 * through web3_0.php actions and then checking what the tab, the match list, a room, and the
 * sign-up, invite and stadium screens show or start. Several tests hold the monitor of
 * backend.area(Qualifying.class) so that taps, leaves and recreations happen before the server's
 * answer comes back. They then release it and idle, so the late answer lands on screens that are
 * gone or not yet loaded. Screens that load over the network are polled with idleUntil rather than
 * idled for a fixed time.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.yuedong.Activity.AutsActivity;
import com.sylebex.yuedong.Activity.PayActivity;
import com.sylebex.yuedong.Activity.PlayingFieldActivity;
import com.sylebex.yuedong.Activity.SelectionPlayersActivity;
import com.sylebex.yuedong.Activity.SouSouActivity;
import com.sylebex.yuedong.Activity.TotalInterfaceFragment;
import com.sylebex.yuedong.Fragment.AutsFragment;
import com.sylebex.yuedong.Fragment.OpeningFragment;
import com.sylebex.yuedong.ntool.Global;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import yuedong.server.Qualifying;

/** The qualifying tab, a room, signing up, inviting teams, booking a ranked match */
@RunWith(RobolectricTestRunner.class)
public class QualifyingScreensTest extends WithBackend {


    /**
     * Puts the action in the query string, posts the fields through TeamInviteTest.post as name,
     * value pairs in order, and parses the reply as a JSON object; a reply that is not a JSON
     * object fails the calling test with the parse exception.
     */
    private static JSONObject web3(String action, String... fields) throws Exception {
        return new JSONObject(TeamInviteTest.post("/web3_0.php?action=" + action, fields));
    }

    @Test
    public void theHeaderShowsMyMatchAndTheListsOpenARoom() throws Exception {
        // Signs a three-player team up for event 2 first, so the header has a match to show once
        // it loads.
        String players = teamOfThree("ha");
        web3("signingUpQualifyingTeam", "event", "2", "users_id", Global.ID, "team_user_arr", players);
        ActivityController<FragmentActivity> tab = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = tab.get();
        // the header is tapped before the server answers
        synchronized (backend.area(Qualifying.class)) {
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TotalInterfaceFragment()).commitNow();
            host.findViewById(R.id.cts_left_icon).performClick();
            assertNull(shadowOf(host).getNextStartedActivity());
        }
        // The right name reading ha队 marks the header as loaded; the running-info tap after it
        // must carry event id 2, the event signed up to above.
        final TextView right = (TextView) host.findViewById(R.id.cts_right_name);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return right.getText().toString().equals("ha队");
            }
        });
        host.findViewById(R.id.cts_running_info).performClick();
        assertEquals("2", shadowOf(host).getNextStartedActivity().getStringExtra("event_id"));
        // another screen covers the tab while the match ends; back on the tab, the header reloads
        tab.pause().stop();
        backend.area(Qualifying.class).finish("2", Global.MYTEAMID, "21", "17");
        tab.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(text((TextView) host.findViewById(R.id.cts_state), "已结束"));
        // the tab closes while a reload is on its way
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable e) {
                crash[0] = e;
            }
        });
        synchronized (backend.area(Qualifying.class)) {
            // The sign_item tap starts a reload whose answer the lock holds back until after
            // destroy, and the 500 ms idle lets that answer reach a destroyed tab.
            host.findViewById(R.id.sign_item).performClick();
            tab.pause().stop().destroy();
        }
        idleFor(500);
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertNull(crash[0]);
    }

    @Test
    public void aListRowMovedOnToAOneTeamMatchShowsNoOpponent() throws Exception {
        // Event 1 gets this team, so the first row has hi队 on the right and a second row has 火箭队
        // with no opponent.
        String players = teamOfThree("hi");
        web3("signingUpQualifyingTeam", "event", "1", "users_id", Global.ID, "team_user_arr", players);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, OpeningFragment.newInstance("0")).commitNow();
        ListView list = (ListView) host.findViewById(R.id.list_view);
        idleUntil(MicroTest.hasRows(list, 2));
        assertEquals("hi队", MicroTest.text(list.getAdapter().getView(0, null, list), R.id.cts_right_name));
        // Row 0's view is passed back as the convertView for row 1, so any text the adapter does
        // not reset would still read hi队 or show row 0's score; the empty strings check that it
        // clears them.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("火箭队", MicroTest.text(row, R.id.cts_left_name));
        assertEquals("", MicroTest.text(row, R.id.cts_right_name));
        assertEquals("", MicroTest.text(row, R.id.right_score));
    }

    @Test
    public void leavingARoomTakesMyTeamOut() throws Exception {
        String players = teamOfThree("hb");
        web3("signingUpQualifyingTeam", "event", "1", "users_id", Global.ID, "team_user_arr", players);
        AutsActivity room = Robolectric.buildActivity(AutsActivity.class, new Intent().putExtra("event_id", "1")).setup().get();
        // The fixed idles give the room time to load before the exit button is tapped, and give
        // the dialog time to appear before it is found by its tag, the confirm question text.
        idleFor(1500);
        room.findViewById(R.id.nav_right_img_btn).performClick();
        idleFor(500);
        ((android.support.v4.app.DialogFragment) room.getSupportFragmentManager().findFragmentByTag("确定退出当前房间？"))
                .getDialog().findViewById(R.id.sure_btn).performClick();
        idleFor(1500);
        // After confirming, the server's team array for event 1 must hold exactly one team.
        assertEquals(1, web3("qualifyingTeamInfo", "event", "1").getJSONArray("data").getJSONObject(0)
                .getJSONArray("team").length());
    }

    @Test
    public void aRoomNoTeamIsInStillOpensAndWaitsForItsData() throws Exception {
        String players = teamOfThree("hh");
        // createTeamUser answers with the new event id in data; the user then leaves that event,
        // so the room that opens has an address but no team of the user's.
        String event = web3("createTeamUser", "pay_user", Global.ID, "user_arr", players, "order_id", "",
                "team_id", Global.MYTEAMID, "address_id", "2").getString("data");
        web3("userQualifyingOut", "event_id", event, "users_id", Global.ID);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AutsFragment.newInstance(event, "0")).commitNow();
        idleUntil(text((TextView) host.findViewById(R.id.address_name), "大学城球场"));
        // Tapping team A in a room with no team must not throw.
        host.findViewById(R.id.team_A).performClick();
        // the sign-up button before the room's data is in (here none comes: the server is out of reach)
        Global.static_url = "http://127.0.0.1:9";
        // The replacing fragment is a fresh room whose load cannot succeed, so log_out is tapped
        // with no data and must start nothing.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, AutsFragment.newInstance(event, "0")).commitNow();
        idleFor(500);
        host.findViewById(R.id.log_out).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aRoomsTeamsStayTwoWhenItsPageComesBack() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AutsFragment page = AutsFragment.newInstance("3", "0");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idleUntil(text((TextView) host.findViewById(R.id.team_nameB), "猛虎队"));
        // Detaching and attaching the same fragment tears down and rebuilds its view, so team B
        // must load into the new view again, and tapping it must still carry team_id s2.
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        idleUntil(text((TextView) host.findViewById(R.id.team_nameB), "猛虎队"));
        host.findViewById(R.id.team_B).performClick();
        assertEquals("s2", shadowOf(host).getNextStartedActivity().getStringExtra("team_id"));
    }

    @Test
    public void aRoomIgnoresTapsBeforeItLoadsAndLoadsNothingOnceLeft() throws Exception {
        Intent toRoom = new Intent().putExtra("event_id", "1");
        final AutsActivity room;
        // the server answers only once the user has tapped the icons and left another room
        synchronized (backend.area(Qualifying.class)) {
            // The first room is tapped before any data arrives, so neither icon may start an
            // activity.
            room = Robolectric.buildActivity(AutsActivity.class, toRoom).setup().get();
            room.findViewById(R.id.LeftImg).performClick();
            room.findViewById(R.id.RightImg).performClick();
            assertNull(shadowOf(room).getNextStartedActivity());
            // A second room on the same event is left with back and destroyed, and a third is
            // recreated, all while their loads are still held.
            ActivityController<AutsActivity> left = Robolectric.buildActivity(AutsActivity.class, toRoom).setup();
            left.get().onBackPressed();
            left.pause().stop().destroy();
            // and a third room is made anew, as when the phone turns
            Robolectric.buildActivity(AutsActivity.class, toRoom).setup().recreate();
        }
        // Once the lock is released, only the first room is still shown and it must fill in 飞鹰队;
        // the extra idle lets the answers meant for the left rooms arrive, so any error they raise
        // falls inside this test.
        idleUntil(text((TextView) room.findViewById(R.id.cts_left_name), "飞鹰队"));
        idleFor(500);
    }

    @Test
    public void aFreeEventSignsUpWithTwoTeammates() throws Exception {
        teamOfThree("hc");
        // flag 0 and fee 0 open the picker for signing up to free event 2; the player list is
        // polled until its two rows load.
        SelectionPlayersActivity screen = Robolectric.buildActivity(SelectionPlayersActivity.class,
                new Intent().putExtra("event_id", "2").putExtra("flag", "0").putExtra("fee", "0")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.cts_list_place);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // performItemClick takes the view, position and id; both rows are picked before log_out
        // confirms.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.log_out).performClick();
        // The sign-up goes over the network, so the server is polled until event 2 lists two
        // teams.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return web3("qualifyingTeamInfo", "event", "2").getJSONArray("data").getJSONObject(0)
                        .getJSONArray("team").length() == 2;
            }
        });
    }

    @Test
    public void aPaidEventAsksForTheFeeThenOpensPayment() throws Exception {
        teamOfThree("hg");
        // The same picker with fee 30 on event 1 must ask before paying instead of signing up
        // directly.
        SelectionPlayersActivity screen = Robolectric.buildActivity(SelectionPlayersActivity.class,
                new Intent().putExtra("event_id", "1").putExtra("flag", "0").putExtra("fee", "30")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.cts_list_place);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.log_out).performClick();
        // The fee question is a DialogFragment added after the tap, so the manager is polled until
        // it holds a fragment, and the first one is taken as that dialog.
        final android.support.v4.app.FragmentManager fm = screen.getSupportFragmentManager();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return fm.getFragments().size() > 0;
            }
        });
        ((android.support.v4.app.DialogFragment) fm.getFragments().get(0)).getDialog()
                .findViewById(R.id.sure_btn).performClick();
        // Confirming starts PayActivity for event 1 with three entries in selectArr, one more than
        // the two rows picked.
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("event_id"));
        assertEquals(3, pay.getStringArrayListExtra("selectArr").size());
    }

    @Test
    public void anInvitedTeamsLeaderFindsTheInvitationInTheMessageCentre() throws Exception {
        // Two teams are made and only the second, he, is signed up for event 1; the invite screen
        // then lists one team, and after that team is picked and sent, hd's leader must find the
        // invitation.
        teamOfThree("hd");
        String players = teamOfThree("he");
        web3("signingUpQualifyingTeam", "event", "1", "users_id", Global.ID, "team_user_arr", players);
        final SouSouActivity screen = Robolectric.buildActivity(SouSouActivity.class,
                new Intent().putExtra("event_id", "1").putExtra("flag", "1")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.cts_list_place);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        screen.findViewById(R.id.log_out).performClick();
        idleFor(1500);
        // Sending the same invitation again straight to the server is answered with 您邀请的队伍都已被邀请,
        // which shows the screen's invitation was stored.
        assertEquals("您邀请的队伍都已被邀请", web3("sendInvitationTeam", "event", "1", "team_arr", "1",
                "users_id", Global.ID).getString("msg"));
        // Logged in as hd, the first message-centre entry must be of type 4 and for event 1.
        TeamInviteTest.logIn(backend, "hd");
        JSONObject invitation = web3("messageCenter").getJSONArray("data").getJSONObject(0);
        assertEquals("4", invitation.getString("msg_type"));
        assertEquals("1", invitation.getString("event_id"));
    }

    @Test
    public void bookingARankedMatchPicksPlayersForTheStadium() throws Exception {
        teamOfThree("hf");
        // The stadium list for the team is polled until its two rows load.
        final PlayingFieldActivity screen = Robolectric.buildActivity(PlayingFieldActivity.class,
                new Intent().putExtra("team_id", Global.MYTEAMID)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.cts_list_place);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // The block inside a freshly made row 0 view is clicked, picking the first stadium before
        // log_out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.block).performClick();
        screen.findViewById(R.id.log_out).performClick();
        // The next screen starts after a server round trip, so peekNextStartedActivity is polled
        // without consuming the intent, which getNextStartedActivity then takes.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectionPlayersActivity.class.getName(), next.getComponent().getClassName());
        // The picked stadium passes currentId 1 and its fee of 30 on to the player picker.
        assertEquals("1", next.getStringExtra("currentId"));
        assertEquals("30", next.getStringExtra("fee"));
    }
}
