/*
 * Drives the war-team screens end to end against the test backend, mixing real screen taps with
 * direct posts that play the other users. `logIn` switches the acting user by posting to the login
 * endpoint and setting `Global.ID`, so every later `post` and screen speaks for whoever logged in
 * last. `createWarTeam` also leaves the new team in `Global.MYTEAMID`. Each test therefore has to
 * order its logins carefully: the leader creates the team, another user acts on a screen, then the
 * leader logs in again to read messages or accept.
 */
package com.sylebex.yuedong.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.yuedong.R;
import com.sylebex.Http.DomainCross;
import com.sylebex.yuedong.WithBackend;
import com.sylebex.yuedong.ntool.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** War teams: join a team from the recommended list or a search; the leader's member admin. */
@RunWith(RobolectricTestRunner.class)
public class WarTeamsTest extends WithBackend {

    /** Makes the user if needed, logs in as them and answers their id. */
    static String logIn(yuedong.server.Backend backend, String name) throws Exception {
        // `byName` answers null for an unknown name, so the first call for a name creates the
        // account and later calls reuse it with the same password.
        JSONObject user = backend.accounts.byName(name);
        if (user == null) {
            user = backend.accounts.create(name, "", "pw", "昵称" + name, "");
        }
        // The login post must come before `Global.ID` is set, so the cookie session and the id the
        // app reads always name the same user.
        post("/login.php", "name", name, "password", "pw");
        Global.ID = user.getString("id");
        return Global.ID;
    }

    /** Posts through the app's own client and answers the reply. */
    static String post(String path, String... fields) {
        // Fields come as name, value pairs; an odd count throws at `fields[i + 1]`, and no fields
        // gives an empty form, as `messages()` sends.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (int i = 0; i < fields.length; i += 2) {
            pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        return DomainCross.send(Global.static_url + path, pairs);
    }

    static String createWarTeam(String name) throws Exception {
        // The reply's `data` is the new team id; it is kept in `Global.MYTEAMID` as well as
        // returned, so screens that read the global see this team.
        Global.MYTEAMID = new JSONObject(post("/web3_0.php?action=teamCreate", "name", name, "watchword", "冲")).getString("data");
        return Global.MYTEAMID;
    }

    static JSONArray messages() throws Exception {
        return new JSONObject(post("/web3_0.php?action=messageCenter")).getJSONArray("data");
    }

    /** Clicks the button of row 0 of the list, then the confirming dialog's sure button. */
    static void clickRowAndConfirm(FragmentActivity screen, ListView list, int button, String dialogTag) throws Exception {
        // `getView(0, null, list)` inflates a fresh row, so the click runs the adapter's own
        // listener for row 0 without any layout pass.
        list.getAdapter().getView(0, null, list).findViewById(button).performClick();
        idleFor(100);
        // The dialog is found by its tag, which is the question it shows; if the click opened no
        // dialog this cast gives null and the next line throws.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(dialogTag);
        dialog.getDialog().findViewById(R.id.sure_btn).performClick();
    }

    static Callable<Boolean> hasRows(final ListView list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter stays null until the first load sets it, so both checks are needed
                // before counting.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        };
    }

    @Test
    public void applyingFromTheRecommendedTeamsReachesTheLeader() throws Exception {
        // The leader must log in first because `teamCreate` makes the posting user the leader; `b`
        // then becomes the acting user for the screen.
        logIn(backend, "lead");
        final String team = createWarTeam("猛虎");
        String b = logIn(backend, "b");
        SouTeamActivity screen = Robolectric.buildActivity(SouTeamActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.cts_list_place);
        idleUntil(hasRows(list));
        assertEquals("猛虎", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
        clickRowAndConfirm(screen, list, R.id.log_out, "确定要申请加入当前战队？");
        idleFor(300);

        logIn(backend, "lead");
        // The leader's newest message comes first; the application arrives as type "2", sent by
        // `b`.
        JSONObject m = messages().getJSONObject(0);
        assertEquals("2", m.getString("msg_type"));
        assertEquals(b, m.getString("send_user"));
        // Accepting posts `uid` for the applicant; a result of "1" means `b` was added, which the
        // points list then confirms.
        assertEquals("1", new JSONObject(post("/web3_0.php?action=teamJoin", "team_id", team, "uid", b)).getString("result"));
        assertTrue(post("/web3_0.php?action=teamIntegral", "team_id", team).contains("\"user_id\":\"" + b + "\""));
        // the same application cannot be accepted twice
        assertEquals("0", new JSONObject(post("/web3_0.php?action=teamJoin", "team_id", team, "uid", b)).getString("result"));
    }

    @Test
    public void searchFindsATeamByName() throws Exception {
        // Two teams are created, and only one of them contains the searched character, so exactly
        // one row proves the search filters by name.
        logIn(backend, "lead");
        createWarTeam("猛虎");
        createWarTeam("不算");
        logIn(backend, "b");
        SouAddTeamActivity screen = Robolectric.buildActivity(SouAddTeamActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search_edit)).setText("猛");
        screen.findViewById(R.id.search_sousou).performClick();
        ListView list = (ListView) screen.findViewById(R.id.cts_list_place2);
        idleUntil(hasRows(list));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theLeaderInvitesRemovesAndRenames() throws Exception {
        // `b` and `c` are logged in only to create their accounts; the leader logs in last so that
        // the team and invitations are theirs.
        String b = logIn(backend, "b");
        logIn(backend, "c");
        logIn(backend, "lead");
        String team = createWarTeam("猛虎");
        // Only `b` gets this `jpush_name`, so the invite search for "小明" can match nobody but `b`.
        backend.accounts.user(b).put("jpush_name", "小明");

        AddInviterActivity invite = Robolectric.buildActivity(AddInviterActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        ((EditText) invite.findViewById(R.id.search_edit)).setText("小明");
        invite.findViewById(R.id.search_sousou).performClick();
        ListView found = (ListView) invite.findViewById(R.id.cts_list_place);
        idleUntil(hasRows(found));
        found.getAdapter().getView(0, null, found).findViewById(R.id.send_btn).performClick();
        idleFor(300);
        // opened with the "1" extra (a String of its own, as a device's Parcel hands it over), the
        // screen lists without searching
        AddInviterActivity listOnly = Robolectric.buildActivity(AddInviterActivity.class,
                new Intent().putExtra("team_id", team).putExtra("1", String.valueOf(1))).setup().get();
        ListView all = (ListView) listOnly.findViewById(R.id.cts_list_place);
        idleUntil(hasRows(all));
        ((EditText) listOnly.findViewById(R.id.search_edit)).setText("小明");
        listOnly.findViewById(R.id.search_sousou).performClick();
        idleFor(500);
        // The list still shows two rows after searching, even though only one user carries the
        // searched name.
        assertEquals(2, all.getAdapter().getCount());

        // The members and rename screens are given at most the `team_id` extra, so the team also
        // has to be in the global.
        Global.MYTEAMID = team;
        // the members screen opens with no network; pulling its list down loads it
        String server = Global.static_url;
        // The base URL is pointed away from the backend so the members screen's first load gets no
        // answer; it is restored before the pull, so only the refresh reaches the server.
        Global.static_url = "http://127.0.0.1:9";
        RemoveInviterActivity remove = Robolectric.buildActivity(RemoveInviterActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        idleFor(300);
        Global.static_url = server;
        pullDown(remove.findViewById(R.id.activity_list));
        ListView members = (ListView) remove.findViewById(R.id.cts_list_place);
        idleUntil(hasRows(members));
        logIn(backend, "b");
        JSONObject m = messages().getJSONObject(0);
        // The invite sent earlier reaches `b` as type "6"; `b` then accepts it directly, and the
        // leader logs in again so the next refresh lists both members.
        assertEquals("6", m.getString("msg_type"));
        post("/web3_0.php?action=teamJoin", "team_id", team, "uid", b);
        logIn(backend, "lead");
        pullDown(remove.findViewById(R.id.activity_list));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getAdapter().getCount() == 2;
            }
        });
        // Row 1 is `b`; row 0 is the leader, so removing row 1 never targets the leader.
        members.getAdapter().getView(1, null, members).findViewById(R.id.send_btn).performClick();
        idleFor(100);
        ((DialogFragment) remove.getSupportFragmentManager().findFragmentByTag("你确定要把当前成员移除出战队？"))
                .getDialog().findViewById(R.id.sure_btn).performClick();
        idleFor(300);
        // After removal, `b`'s id must be gone from the member list the server reports.
        assertTrue(!post("/web.php?action=team_members", "team_id", team).contains("\"id\":\"" + b + "\""));

        final ModifyManeActivity rename = Robolectric.buildActivity(ModifyManeActivity.class).setup().get();
        ((EditText) rename.findViewById(R.id.fill_message)).setText("飞鹰");
        rename.findViewById(R.id.nav_right_text_btn).performClick();
        // The rename screen finishes only after its save succeeds, so waiting for `isFinishing`
        // also waits for the reply.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rename.isFinishing();
            }
        });
        assertTrue(post("/web3_0.php?action=teamIntegral", "team_id", team).contains("\"name\":\"飞鹰\""));
        // only the leader edits the team
        logIn(backend, "c");
        assertEquals("0", new JSONObject(post("/web.php?action=team_info_edit", "attr", "name", "value", "x",
                "team_id", team)).getString("result"));
    }
}
