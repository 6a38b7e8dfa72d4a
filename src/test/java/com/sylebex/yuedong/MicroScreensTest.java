/*
 * Robolectric tests that drive the micro-match screens against a running backend. Rooms and
 * sign-ups are made straight through the server's web actions, then screens are built, clicked,
 * and their started intents and list rows checked. Two statics are shared by every screen here:
 * Global.MYTEAMID decides whose team the screens act for, and Global.static_url decides which
 * server they call. Each test sets MYTEAMID before building a screen. Tests that point static_url
 * at a dead address put it back before the next load is expected to succeed.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.yuedong.Activity.AvigationOrActivity;
import com.sylebex.yuedong.Activity.FormatPagerActivity;
import com.sylebex.yuedong.Activity.GameAddressActivity;
import com.sylebex.yuedong.Activity.InvitingTheActivity;
import com.sylebex.yuedong.Activity.KnockoutActivity;
import com.sylebex.yuedong.Activity.MyWeiSaiActivity;
import com.sylebex.yuedong.Activity.NewWeiSaiActivity;
import com.sylebex.yuedong.Activity.ResultOfTheGameActivity;
import com.sylebex.yuedong.Activity.SouSouActivity;
import com.sylebex.yuedong.Activity.WeiSaiSignActivity;
import com.sylebex.yuedong.Fragment.WeiSaiHomeFragment;
import com.sylebex.yuedong.ntool.Global;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Micro-match screens that open screens of other areas (SouSouActivity, PlayerDetailsActivity,
 * the recruitment hall, the first tab): browse, create, sign up, invite, the static bracket screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroScreensTest extends WithBackend {

    /**
     * Creates a room of pk_system 1 hosted by team, with team_num places, and returns the data
     * field, which the tests use as the micro_id. The team id is appended to pk_name so the rooms
     * of different teams can be told apart in a list. The host counts as the first entered team,
     * so a new room of 4 shows as 1/4.
     */
    static String room(String team, String teamNum) throws Exception {
        return MicroTest.call("createMicroRoom", "pk_system", "1", "team_id", team, "team_num", teamNum,
                "address", "体育馆", "pk_type", "0", "describe", "准时", "pk_name", "周末杯" + team).getString("data");
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call reports the activity started
     * after it; with none started this throws.
     */
    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void browsesMicroMatchesAndMyTeamsOnes() throws Exception {
        // Another team's room is made first, so my team's room is the second row (position 1) of
        // the two-row list.
        room(MicroTest.teamOf(backend, "c"), "2");
        // Must be set before the fragment and MyWeiSaiActivity load, since their lists are built
        // for this team.
        Global.MYTEAMID = MicroTest.teamOf(backend, "a");
        final String mine = room(Global.MYTEAMID, "4");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeiSaiHomeFragment home = new WeiSaiHomeFragment();
        // commitNow attaches the fragment synchronously, so getView() below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ListView list = (ListView) home.getView().findViewById(R.id.cts_list_place);
        idleUntil(MicroTest.hasRows(list, 2));
        assertEquals("1/4队", MicroTest.text(list.getAdapter().getView(1, null, list), R.id.team_num));
        // Position 1 is my team's room; the sign page is started with its micro_id and flag "1".
        list.performItemClick(null, 1, 1);
        Intent sign = shadowOf(host).getNextStartedActivity();
        assertEquals(mine, sign.getStringExtra("micro_id"));
        assertEquals("1", sign.getStringExtra("flag"));
        // my_bisai starts MyWeiSaiActivity, which is then built from that very intent.
        home.getView().findViewById(R.id.my_bisai).performClick();
        Activity my = Robolectric.buildActivity(MyWeiSaiActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView myList = (ListView) my.findViewById(R.id.cts_list_place);
        idleUntil(MicroTest.hasRows(myList, 1));
        assertEquals("周末杯" + Global.MYTEAMID, MicroTest.text(myList.getAdapter().getView(0, null, myList), R.id.pk_name));
        // a pull with no network, then one after my team opened a second match
        String server = Global.static_url;
        Global.static_url = "http://127.0.0.1:9";
        pullDown(my.findViewById(R.id.activity_list));
        idleFor(300);
        Global.static_url = server;
        // A second room for my team, so a successful refresh shows exactly 2 rows.
        room(Global.MYTEAMID, "2");
        pullDown(my.findViewById(R.id.activity_list));
        idleUntil(MicroTest.hasRows(myList, 2));
    }

    @Test
    public void anOfflinePullOnTheListEndsSoTheNextOneLoads() throws Exception {
        Global.MYTEAMID = MicroTest.teamOf(backend, "a");
        room(Global.MYTEAMID, "2");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeiSaiHomeFragment home = new WeiSaiHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ListView list = (ListView) home.getView().findViewById(R.id.cts_list_place);
        idleUntil(MicroTest.hasRows(list, 1));
        room(Global.MYTEAMID, "4");
        // Same failed-then-working pull, on the home fragment's list; here the address is restored
        // from backend.url() instead of a saved value.
        Global.static_url = "http://127.0.0.1:9";
        QualifyingTest.pull(home.getView().findViewById(R.id.activity_list));
        idleFor(300);
        Global.static_url = backend.url();
        QualifyingTest.pull(home.getView().findViewById(R.id.activity_list));
        idleUntil(MicroTest.hasRows(list, 2));
    }

    @Test
    public void createsARoomFromTheFormatChoice() throws Exception {
        Global.MYTEAMID = MicroTest.teamOf(backend, "a");
        // taotai picks the format and opens NewWeiSaiActivity, which is built from that intent.
        Activity format = Robolectric.buildActivity(FormatPagerActivity.class).setup().get();
        format.findViewById(R.id.taotai).performClick();
        Intent toForm = shadowOf(format).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(NewWeiSaiActivity.class, toForm).setup().get();
        ((EditText) form.findViewById(R.id.match_name)).setText("春季杯");
        form.findViewById(R.id.game_address_name).performClick();
        Intent toVenue = shadowOf(form).getNextStartedActivity();
        assertEquals(GameAddressActivity.class.getName(), toVenue.getComponent().getClassName());
        // Hands back the venue as GameAddressActivity would: request code 38 and the "adress" key,
        // the same code and key MicroTest checks on that screen.
        shadowOf(form).receiveResult(toVenue, 38, new Intent().putExtra("adress", "东区体育馆"));
        ((TextView) form.findViewById(R.id.describe_text)).setText("准时到场");
        // log_out submits the form here; the room is made asynchronously, so the test waits for
        // the sign page to be started.
        form.findViewById(R.id.log_out).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(form).peekNextStartedActivity() != null;
            }
        });
        Intent toRoom = shadowOf(form).getNextStartedActivity();
        assertEquals(WeiSaiSignActivity.class.getName(), toRoom.getComponent().getClassName());
        // The server's copy of the room shows what the form sent; is_host is "1" because the
        // creator was MYTEAMID's team.
        JSONObject room = MicroTest.call("getInfoOfMicro", "micro_id", toRoom.getStringExtra("micro_id")).getJSONObject("data");
        assertEquals("春季杯", room.getString("pk_name"));
        assertEquals("东区体育馆", room.getString("address"));
        assertEquals("1", room.getString("pk_system"));
        assertEquals("1", room.getString("is_host"));
    }

    @Test
    public void withoutATeamTheDialogLeadsToTheRecruitmentHall() {
        // "0" means no team, the same value teamOf treats as teamless.
        Global.MYTEAMID = "0";
        AvigationOrActivity tabs = Robolectric.buildActivity(AvigationOrActivity.class).setup().get();
        tabs.findViewById(R.id.tab_weisai).performClick();
        // Idling runs the work the tab switch posted, so add_weisai acts on the shown micro-match
        // tab.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.add_weisai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the no-team dialog opens the recruitment hall.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        assertEquals("com.sylebex.yuedong.Activity.RecruitmentHallActivity", next(tabs));
    }

    @Test
    public void signsUpUntilTheRoomIsFull() throws Exception {
        // A room of 2 places hosted by a; b will take the second place.
        String room = room(MicroTest.teamOf(backend, "a"), "2");
        Global.MYTEAMID = MicroTest.teamOf(backend, "b");
        // flag "1" makes log_out a sign-up button (flag "0" makes it an invite button, as in the
        // invite test).
        final Activity sign = Robolectric.buildActivity(WeiSaiSignActivity.class, new Intent()
                .putExtra("micro_id", room).putExtra("team_num", "2").putExtra("flag", "1")).setup().get();
        final ListView teams = (ListView) sign.findViewById(R.id.cts_list_place);
        idleUntil(MicroTest.hasRows(teams, 1));
        // With the room not yet full, match leaves the pager on page 0.
        sign.findViewById(R.id.match).performClick();
        idleFor(300);
        assertEquals(0, ((ViewPager) sign.findViewById(R.id.viewPager)).getCurrentItem());
        // Signing up reloads the list to 2 teams, hides the button and updates the header to 2/2.
        sign.findViewById(R.id.log_out).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) sign.findViewById(R.id.cts_list_place);
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals(View.GONE, sign.findViewById(R.id.log_out).getVisibility());
        assertEquals("已报名队伍(2/2 )", ((TextView) sign.findViewById(R.id.sign_up)).getText().toString());
        // Now that the room is full, match moves the pager to page 1.
        sign.findViewById(R.id.match).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) sign.findViewById(R.id.viewPager)).getCurrentItem() == 1;
            }
        });
    }

    @Test
    public void signUpIsRefusedOnAFullRoomAndWaitsForTheRoomsData() throws Exception {
        String room = room(MicroTest.teamOf(backend, "a"), "2");
        Global.MYTEAMID = MicroTest.teamOf(backend, "b");
        Activity sign = Robolectric.buildActivity(WeiSaiSignActivity.class, new Intent()
                .putExtra("micro_id", room).putExtra("team_num", "2").putExtra("flag", "1")).setup().get();
        idleUntil(MicroTest.hasRows((ListView) sign.findViewById(R.id.cts_list_place), 1));
        // c takes the last place directly on the server after the page loaded, so the page still
        // shows a free place and the refusal must come from the server's answer.
        MicroTest.call("signUpMicro", "pk_system", "1", "team_id", MicroTest.teamOf(backend, "c"), "micro_id", room);
        sign.findViewById(R.id.log_out).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("房间人数已满,无法报名！", ShadowToast.getTextOfLatestToast());
        // a room the server no longer knows: its page has no data, so a tap starts nothing
        Activity gone = Robolectric.buildActivity(WeiSaiSignActivity.class, new Intent()
                .putExtra("micro_id", "99").putExtra("team_num", "2").putExtra("flag", "1")).setup().get();
        idleFor(300);
        gone.findViewById(R.id.log_out).performClick();
        idleFor(500);
        // Only the full-room toast was shown; the tap on the unknown room shows no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theRoomsPagesComeBackWhenTheScreenIsMadeAgain() throws Exception {
        // a, b, c and d fill a room of 4 places.
        String room = MicroTest.fullRoom(backend, "1", "b", "c", "d");
        final FragmentActivity sign = Robolectric.buildActivity(WeiSaiSignActivity.class, new Intent()
                .putExtra("micro_id", room).putExtra("team_num", "4").putExtra("flag", "1")).setup().recreate().get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int rows = 0;
                for (android.support.v4.app.Fragment page : sign.getSupportFragmentManager().getFragments()) {
                    // Pages whose view or adapter is not ready yet count as 0 rows.
                    ListView list = page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.cts_list_place);
                    rows += list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
                }
                // The four signed teams, plus the one first-round row MicroTest shows for four
                // teams.
                return rows == 4 + 1;
            }
        });
    }

    @Test
    public void invitesTeamsThroughTheSearch() throws Exception {
        // b's team exists before the search, so the search has a team to find.
        MicroTest.teamOf(backend, "b");
        Global.MYTEAMID = MicroTest.teamOf(backend, "a");
        // Copies the logged-in user's id from tool.Global into this package's Global.ID.
        Global.ID = tool.Global.user_id;
        String room = room(Global.MYTEAMID, "4");
        final Activity sign = Robolectric.buildActivity(WeiSaiSignActivity.class, new Intent()
                .putExtra("micro_id", room).putExtra("team_num", "4").putExtra("flag", "0")).setup().get();
        idleUntil(MicroTest.hasRows((ListView) sign.findViewById(R.id.cts_list_place), 1));
        sign.findViewById(R.id.log_out).performClick();
        Intent search = shadowOf(sign).getNextStartedActivity();
        assertEquals(SouSouActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Global.MYTEAMID, search.getStringExtra("team_id"));
        assertEquals(room, search.getStringExtra("event_id"));
        assertEquals("0", search.getStringExtra("flag"));
        Activity sousou = Robolectric.buildActivity(SouSouActivity.class, search).setup().get();
        sousou.findViewById(R.id.sousou_dialog).performClick();
        Activity invite = Robolectric.buildActivity(InvitingTheActivity.class,
                shadowOf(sousou).getNextStartedActivity()).setup().get();
        ((EditText) invite.findViewById(R.id.search_edit)).setText("b队");
        // Idling lets the typed text settle before the search is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        invite.findViewById(R.id.search_sousou).performClick();
        ListView found = (ListView) invite.findViewById(R.id.cts_list_place2);
        idleUntil(MicroTest.hasRows(found, 1));
        assertEquals("b队", MicroTest.text(found.getAdapter().getView(0, null, found), R.id.tv_care_user_name));
    }

    @Test
    public void knockoutScreenOpensResultsAndSignUp() {
        // The knockout screen is built with no room data, so its two buttons are checked without
        // the server.
        Activity knockout = Robolectric.buildActivity(KnockoutActivity.class).setup().get();
        knockout.findViewById(R.id.knockout_btn).performClick();
        assertEquals(ResultOfTheGameActivity.class.getName(), next(knockout));
        knockout.findViewById(R.id.baomin).performClick();
        Intent toSign = shadowOf(knockout).getNextStartedActivity();
        assertEquals(WeiSaiSignActivity.class.getName(), toSign.getComponent().getClassName());
        // opened with no extras, the sign-up screen and its pages still start
        Robolectric.buildActivity(WeiSaiSignActivity.class, toSign).setup();
    }
}
