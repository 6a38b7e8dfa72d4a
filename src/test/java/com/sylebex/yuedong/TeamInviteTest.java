/*
 * Tests the team invitation screens and holds the static helpers other team tests import: logging
 * in, posting through the app's own HTTP client, creating a team, and waiting for a list to get
 * its adapter. logIn changes the server session and Global.user_id together, so every later post
 * and screen acts as the last user logged in. Invitations are checked by reading team_members back
 * from the server rather than trusting what the screen shows.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.Http.DomainCross;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tool.Global;

/**
 * Team members: invite people nearby or from the phone, and see another team's members.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamInviteTest extends WithBackend {

    /** Makes the user if needed, logs in as them and answers their id. */
    static String logIn(yuedong.server.Backend backend, String name) throws Exception {
        // Accounts are reused by name, so calling logIn again for an existing user only switches
        // the session; the password is always pw.
        JSONObject user = backend.accounts.byName(name);
        if (user == null) {
            user = backend.accounts.create(name, "", "pw", "昵称" + name, "");
        }
        // The login reply is not checked; Global.user_id is set as well for the screens that read
        // the current user from it.
        post("/login.php", "name", name, "password", "pw");
        Global.user_id = user.getString("id");
        return Global.user_id;
    }

    /** Posts through the app's own client and answers the reply. */
    public static String post(String path, String... fields) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // fields alternate name and value, so (team_id, 5, user_id, 7) becomes two pairs; an odd
        // count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        // Every path is appended to Global.static_url, so a test that changes it redirects both
        // the app and these helpers.
        return DomainCross.send(Global.static_url + path, pairs);
    }

    static String createTeam(String name) throws Exception {
        // The new team's id comes back in the reply's data field; the logo is left empty.
        return new JSONObject(post("/team_create.php", "name", name, "logo", "")).getString("data");
    }

    /**
     * Used with idleUntil as the sign that a list screen has received its data.
     */
    static Callable<Boolean> hasAdapter(final ListView list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        };
    }

    @Test
    public void invitesPeopleNearbyOrFromThePhone() throws Exception {
        String b = logIn(backend, "b");
        logIn(backend, "a");
        String team = createTeam("猛虎队");
        final TeamMemberSelectList screen = Robolectric.buildActivity(TeamMemberSelectList.class,
                new Intent().putExtra("team_id", team)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_fous_list);
        idleUntil(hasAdapter(list));
        // With b the only other user, row 0 of the nearby list is b.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("昵称b", ((TextView) row.findViewById(R.id.tv_care_user_name)).getText().toString());
        // Ticks b and sends the invites; the screen finishes only once the invite has succeeded.
        row.findViewById(R.id.select_item).performClick();
        screen.findViewById(R.id.send_invite).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertTrue(post("/web.php?action=team_members", "team_id", team).contains("\"id\":\"" + b + "\""));

        screen.findViewById(R.id.iv_fous_add).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindFriendsActivity.class.getName(), next.getComponent().getClassName());
        FindFriendsActivity find = Robolectric.buildActivity(FindFriendsActivity.class, next).setup().get();
        find.findViewById(R.id.find_friend).performClick();
        next = shadowOf(find).getNextStartedActivity();
        // Registers the contacts provider from YdqTest so the phone screen has exactly two
        // contacts to list.
        Robolectric.buildContentProvider(YdqTest.Contacts.class).create(ContactsContract.AUTHORITY);
        UserInMyPhoneActivity phone = Robolectric.buildActivity(UserInMyPhoneActivity.class, next).setup().get();
        ListView contacts = (ListView) phone.findViewById(R.id.lv_fous_list);
        assertEquals(2, contacts.getAdapter().getCount());
        row = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("小红", ((TextView) row.findViewById(R.id.u_name)).getText().toString());
        assertEquals("13800000002", ((TextView) row.findViewById(R.id.u_message)).getText().toString());
    }

    @Test
    public void ticksFollowTheirRowsAndARefusedInviteIsShown() throws Exception {
        String b = logIn(backend, "b");
        logIn(backend, "c");
        logIn(backend, "d");
        logIn(backend, "a");
        String team = createTeam("猛虎队");
        TeamMemberSelectList screen = Robolectric.buildActivity(TeamMemberSelectList.class,
                new Intent().putExtra("team_id", team)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_fous_list);
        idleUntil(hasAdapter(list));
        // Ticks row 0, then reuses that same row view for position 2, which must show the unticked
        // image: the tick follows the data, not the recycled view.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.select_item).performClick();
        row = list.getAdapter().getView(2, row, list);
        assertEquals(R.drawable.select_out, shadowOf(((ImageView) row.findViewById(R.id.right_img)).getDrawable()).getCreatedFromResId());

        // b now leads another team, so the server must refuse the invite for b.
        logIn(backend, "b");
        createTeam("飞鹰队");
        logIn(backend, "a");
        screen.findViewById(R.id.send_invite).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该用户已有队伍".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // On refusal the screen stays open and b is not added to the team.
        assertFalse(screen.isFinishing());
        assertFalse(post("/web.php?action=team_members", "team_id", team).contains("\"id\":\"" + b + "\""));
    }

    @Test
    public void showsAnotherTeamsMembers() throws Exception {
        String b = logIn(backend, "b");
        logIn(backend, "a");
        String team = createTeam("猛虎队");
        post("/team_invite.php", "team_id", team, "user_id", b);
        // Viewed as c, an outsider: both members, leader and b, are listed and the add button is
        // hidden.
        logIn(backend, "c");
        otherTeamMemberListActivity screen = Robolectric.buildActivity(otherTeamMemberListActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.id_listview);
        idleUntil(hasAdapter(list));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("昵称b", ((TextView) row.findViewById(R.id.u_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.addMember).getVisibility());
    }
}
