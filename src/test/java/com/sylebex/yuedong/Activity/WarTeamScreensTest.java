/*
 * Walks the war-team screens using WarTeamsTest's helpers. logIn switches the current user and
 * returns their id, createWarTeam makes a team for that user and returns its id, and post calls
 * backend endpoints directly. hasRows waits until a list has rows, and clickRowAndConfirm presses
 * a row's button and accepts the dialog with the given text. Each screen is built from the Intent
 * the previous one started. Results are checked through backend endpoints as well as on screen.
 */
package com.sylebex.yuedong.Activity;

import static com.sylebex.yuedong.Activity.WarTeamsTest.clickRowAndConfirm;
import static com.sylebex.yuedong.Activity.WarTeamsTest.createWarTeam;
import static com.sylebex.yuedong.Activity.WarTeamsTest.hasRows;
import static com.sylebex.yuedong.Activity.WarTeamsTest.logIn;
import static com.sylebex.yuedong.Activity.WarTeamsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.WithBackend;
import com.sylebex.yuedong.ntool.Global;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yuedong.server.Qualifying;

/**
 * War-team screens: the recruiting hall, creating a team, the team page and its settings, the
 * message centre and a player's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class WarTeamScreensTest extends WithBackend {


    @Test
    public void theHallListsRecruitingTeamsAndCreatesOne() throws Exception {
        // The leader creates a team, then b logs in and views it. The hall's first row must show
        // "1人", the member count of the new team.
        logIn(backend, "lead");
        createWarTeam("猛虎");
        logIn(backend, "b");
        RecruitmentHallActivity hall = Robolectric.buildActivity(RecruitmentHallActivity.class).setup().get();
        ListView list = (ListView) hall.findViewById(R.id.cts_list_place);
        idleUntil(hasRows(list));
        assertEquals("1人", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.user_num)).getText().toString());
        hall.findViewById(R.id.create_team).performClick();
        Intent next = shadowOf(hall).getNextStartedActivity();

        CreateWarTeamActivity create = Robolectric.buildActivity(CreateWarTeamActivity.class, next).setup().get();
        // The name comes from PersonalTeamNameActivity. Answering with result code Global.MODIFY
        // and a signature extra is what CreateWarTeamActivity takes as the name.
        create.findViewById(R.id.team_name).performClick();
        Intent ask = shadowOf(create).getNextStartedActivity();
        assertEquals(PersonalTeamNameActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(create).receiveResult(ask, Global.MODIFY, new Intent().putExtra("signature", "飞鹰"));
        // Creating opens AddMemberActivity with flag "1" and the new team id. The backend's
        // teamIntegral answer for that id must contain the chosen name.
        create.findViewById(R.id.create_btn).performClick();
        idleUntil(opens(create, AddMemberActivity.class));
        Intent add = shadowOf(create).getNextStartedActivity();
        assertEquals("1", add.getStringExtra("flag"));
        assertTrue(post("/web3_0.php?action=teamIntegral", "team_id", add.getStringExtra("team_id")).contains("飞鹰"));
    }

    @Test
    public void theTeamPageShowsTheTeamAndTheLeaderReachesTheSettings() throws Exception {
        logIn(backend, "lead");
        String team = createWarTeam("猛虎");
        PlayerDetailsActivity page = Robolectric.buildActivity(PlayerDetailsActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        final TextView name = (TextView) page.findViewById(R.id.name);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().toString().equals("猛虎");
            }
        });
        // Once the name has loaded, the ranking view must read "1".
        assertEquals("1", ((TextView) page.findViewById(R.id.ranking)).getText().toString());
        // For the leader, the header's right region leads to CorpsSettingActivity.
        page.findViewById(R.id.right_click_region_a).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CorpsSettingActivity.class.getName(), next.getComponent().getClassName());

        CorpsSettingActivity settings = Robolectric.buildActivity(CorpsSettingActivity.class, next).setup().get();
        // The settings screen passes its team id on to AddMemberActivity. remove_member opens
        // RemoveInviterActivity.
        settings.findViewById(R.id.add_member).performClick();
        Intent add = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddMemberActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(team, add.getStringExtra("team_id"));
        settings.findViewById(R.id.remove_member).performClick();
        assertEquals(RemoveInviterActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLeaderAcceptsAnApplicationInTheMessageCentre() throws Exception {
        logIn(backend, "lead");
        String team = createWarTeam("猛虎");
        String b = logIn(backend, "b");
        // b applies through the endpoint directly. The leader then logs back in, and MYTEAMID is
        // set by hand so the message centre loads that team's applications.
        post("/web3_0.php?action=applyTeamJoin", "team_id", team, "user_id", b);
        logIn(backend, "lead");
        Global.MYTEAMID = team;
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.activity_do_you_agree3);
        idleUntil(hasRows(list));
        // Consenting must add b to the team. After a fixed wait, team_members is checked for b's
        // id.
        clickRowAndConfirm(centre, list, R.id.item_btn_consent, "你确定要同意该排位赛的邀请");
        idleFor(500);
        assertTrue(post("/web.php?action=team_members", "team_id", team).contains("\"id\":\"" + b + "\""));

        // The row's check button opens b's profile in CorpsActivity, with b's id passed as
        // user_id.
        list.getAdapter().getView(0, null, list).findViewById(R.id.check).performClick();
        idleUntil(opens(centre, CorpsActivity.class));
        assertEquals(b, shadowOf(centre).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void aPlayersProfileShowsTheirCard() throws Exception {
        // teamOfThree leaves Global.ID and Global.MYTEAMID on a member of team "b队". Two events
        // are then signed up and finished at 21 and 17.
        String players = teamOfThree("b");
        for (String event : new String[]{"1", "2"}) {
            post("/web3_0.php?action=signingUpQualifyingTeam", "event", event, "team_user_arr", players);
            backend.area(Qualifying.class).finish(event, Global.MYTEAMID, "21", "17");
        }
        String b = Global.ID;
        CorpsActivity profile = Robolectric.buildActivity(CorpsActivity.class,
                new Intent().putExtra("user_id", b).putExtra("flag", "1")).setup().get();
        final TextView name = (TextView) profile.findViewById(R.id.jpush_name);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The name is polled until it is non-empty, then compared with the backend's
                // jpush_name for that user.
                return name.getText().length() > 0;
            }
        });
        assertEquals(backend.accounts.user(b).getString("jpush_name"), name.getText().toString());
        assertEquals("b队", ((TextView) profile.findViewById(R.id.team_name)).getText().toString());
        ListView matches = (ListView) profile.findViewById(R.id.cts_list_place);
        idleUntil(hasRows(matches));
        // Both finished events must be listed, and the badge row must hold one child.
        assertEquals(2, matches.getAdapter().getCount());
        assertEquals(1, ((android.view.ViewGroup) profile.findViewById(R.id.radio_contain)).getChildCount());
        // The score text joins finish's two arguments in order with a colon, e.g. 21 and 17 become
        // "21:17".
        assertEquals("21:17", ((TextView) matches.getAdapter().getView(1, null, matches).findViewById(R.id.score))
                .getText().toString());
    }
}
