/*
 * Drives the team creation and editing screens and the team activity group list, checking the
 * outcome by asking the server through the same HTTP endpoints the app calls. Each test logs in
 * with TeamInviteTest's helpers, which switch the server session and set Global.user_id. It then
 * builds activities with Robolectric, feeds them activity results directly, and waits on server
 * state or view text through idleUntil. Because the session follows the last logIn, the order of
 * logIn calls decides whose request each post is.
 */
package com.sylebex.yuedong;

import static com.sylebex.yuedong.TeamInviteTest.createTeam;
import static com.sylebex.yuedong.TeamInviteTest.hasAdapter;
import static com.sylebex.yuedong.TeamInviteTest.logIn;
import static com.sylebex.yuedong.TeamInviteTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syroMex.SyroMexActivity;

import io.jchat.android.activity.ChatActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tool.Global;

/**
 * Create a team, edit and leave it, and its activity groups.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamEditTest extends WithBackend {



    /**
     * Posted with no team_id, so it asks about the currently logged-in user's own team; the tests
     * read a result of 0 as that user having no team.
     */
    private JSONObject myTeam() throws Exception {
        return new JSONObject(post("/web.php?action=team_info"));
    }

    @Test
    public void createsATeamWithLogoAndName() throws Exception {
        logIn(backend, "a");
        BuildTeamActivity screen = Robolectric.buildActivity(BuildTeamActivity.class).setup().get();
        screen.findViewById(R.id.rl_buildTeam_name).performClick();
        // Clicking the name row starts ChangeInformationActivity; the intent is kept so its result
        // can be delivered back against it.
        Intent ask = shadowOf(screen).getNextStartedActivity();
        ChangeInformationActivity change = Robolectric.buildActivity(ChangeInformationActivity.class, ask).setup().get();
        assertEquals("队伍名称修改", ((TextView) change.findViewById(R.id.fill_title)).getText().toString());
        ((EditText) change.findViewById(R.id.fill_message)).setText("Tigers");
        change.findViewById(R.id.ensure).performClick();
        // Hands the editor's result code and intent back to the build screen, as the framework
        // would once ensure has finished the editor.
        shadowOf(screen).receiveResult(ask, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        // Delivers the uri from picture() as a gallery pick, giving the team a logo to upload.
        screen.onActivityResult(Global.IMAGE_PHOTO_ACTIVITY, Activity.RESULT_OK, new Intent().setData(picture()));
        screen.findViewById(R.id.tv_buildTeam_button).performClick();
        // Creating is not complete when the click returns, so the test waits for the screen to
        // finish before checking its result code and the server.
        idleUntil(finishing(screen));
        assertEquals(Global.BUILDTEAMACTIVITY, shadowOf(screen).getResultCode());
        JSONObject team = myTeam().getJSONObject("data");
        assertEquals("Tigers", team.getString("name"));
        // The stored logo path containing /upload/ shows the picture went through the upload
        // rather than being saved as given.
        assertTrue(team.getString("img").contains("/upload/"));
    }

    @Test
    public void aCancelledCameraOrAPickWithNoFileUploadsNothing() throws Exception {
        logIn(backend, "a");
        // the camera was given this file to write, then cancelled
        Global.current_image_url = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg").getPath();
        BuildTeamActivity build = Robolectric.buildActivity(BuildTeamActivity.class).setup().get();
        build.onActivityResult(Global.IMAGE_CAMARA_ACTIVITY, Activity.RESULT_CANCELED, null);
        build.findViewById(R.id.tv_buildTeam_button).performClick();
        // While no logo has been accepted, the build button refuses with this toast instead of
        // creating a team.
        assertEquals("请先选择队伍图标", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion must read a toast produced by the second attempt, not the
        // one left over from the first.
        ShadowToast.reset();
        // A content uri that resolves to no file must also leave the logo unset.
        build.onActivityResult(Global.IMAGE_PHOTO_ACTIVITY, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        build.findViewById(R.id.tv_buildTeam_button).performClick();
        assertEquals("请先选择队伍图标", ShadowToast.getTextOfLatestToast());

        String team = createTeam("Tigers");
        TeamEditActivity screen = Robolectric.buildActivity(TeamEditActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        // Reset so any dialog seen afterwards can only come from the cancelled camera result;
        // there must be none.
        ShadowDialog.reset();
        screen.onActivityResult(Global.IMAGE_CAMARA_ACTIVITY, Activity.RESULT_CANCELED, null);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void editsNameAndLogoThenDissolves() throws Exception {
        logIn(backend, "a");
        String team = createTeam("Tigers");
        TeamEditActivity screen = Robolectric.buildActivity(TeamEditActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        Button leave = (Button) screen.findViewById(R.id.tv_myteam_name_button);
        // The button text tells the leader from a member, and waiting for it also ensures the team
        // info has loaded.
        idleUntil(text(leave, "解散队伍"));
        assertEquals("Tigers", ((TextView) screen.findViewById(R.id.tv_myteam_name_right)).getText().toString());
        // Simulates the name editor's answer; request code TEAMEDITACTIVITY with result code
        // CHANGEINFORMATIONACTIVITY is the pairing the screen reacts to by saving the name.
        screen.onActivityResult(Global.TEAMEDITACTIVITY, Global.CHANGEINFORMATIONACTIVITY,
                new Intent().putExtra("result", "Lions"));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return myTeam().getJSONObject("data").getString("name").equals("Lions");
            }
        });
        screen.onActivityResult(Global.IMAGE_PHOTO_ACTIVITY, Activity.RESULT_OK, new Intent().setData(picture()));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return myTeam().getJSONObject("data").getString("img").contains("/upload/");
            }
        });
        // As leader the button dissolves the team, after which team_info without a team_id answers
        // result 0.
        leave.performClick();
        idleUntil(finishing(screen));
        assertEquals(0, myTeam().getInt("result"));
    }

    @Test
    public void onlyTheLeaderEditsAndAMemberLeavesAlone() throws Exception {
        // b is created first so that an id exists to invite; the later logIn calls only switch the
        // session between users.
        String b = logIn(backend, "b");
        logIn(backend, "a");
        String team = createTeam("Tigers");
        post("/team_invite.php", "team_id", team, "user_id", b);
        logIn(backend, "b");
        // A direct edit sent by the non-leader is refused by the server with result 0, so the name
        // stays Tigers.
        assertEquals(0, new JSONObject(post("/team_edit.php", "team_id", team, "name", "X", "logo", "")).getInt("result"));
        TeamEditActivity screen = Robolectric.buildActivity(TeamEditActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        idleUntil(text((TextView) screen.findViewById(R.id.tv_myteam_name_right), "Tigers"));
        assertEquals("退出队伍", ((Button) screen.findViewById(R.id.tv_myteam_name_button)).getText().toString());
        // For a member the same button leaves instead: b must drop out of the member list while
        // the team keeps its name.
        screen.findViewById(R.id.tv_myteam_name_button).performClick();
        idleUntil(finishing(screen));
        assertEquals(0, myTeam().getInt("result"));
        // Matching the quoted JSON fragment means an id that merely contains b's digits cannot
        // give a false match.
        assertFalse(post("/web.php?action=team_members", "team_id", team).contains("\"id\":\"" + b + "\""));
        assertTrue(post("/web.php?action=team_info", "team_id", team).contains("Tigers"));
    }

    @Test
    public void listsTeamActivityGroupsOpensTheirChatAndDeletesOne() throws Exception {
        logIn(backend, "a");
        String team = createTeam("Tigers");
        // One published activity gives the group list exactly one row.
        post("/team_publish.php", "team_id", team, "date", "2026-01-01", "startTime", "10:00", "address", "天府广场",
                "number", "5", "latitude", "30.66", "longitude", "104.06");
        SyroMexActivity groups = Robolectric.buildActivity(SyroMexActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.id_listview);
        idleUntil(hasAdapter(list));
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the row must open that group's chat, carrying a positive numeric group id.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getLongExtra("groupID", 0) > 0);

        // A leftward swipe across the middle of the first row, from x 300 to x 50 within 100 ms,
        // reveals the row's delete popup, and clicking its content view deletes the item.
        float y = list.getChildAt(0).getHeight() / 2f;
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        // The row leaves the adapter at once, before the server has confirmed the delete; the
        // server side is awaited next.
        assertEquals(0, list.getAdapter().getCount());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !post("/web.php?action=getTeamAction", "team_id", team).contains("group_id");
            }
        });
        // A fresh screen with no groups left shows the empty-list toast instead of rows.
        Robolectric.buildActivity(SyroMexActivity.class, new Intent().putExtra("team_id", team)).setup();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无活动记录，快去发布吧".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void quickDeletesRemoveTheTappedTeamActivities() throws Exception {
        logIn(backend, "a");
        final String team = createTeam("Tigers");
        for (int i = 0; i < 3; i++) {
            post("/team_publish.php", "team_id", team, "date", "2026-01-01", "startTime", "10:00", "address", "天府广场",
                    "number", "5", "latitude", "30.66", "longitude", "104.06");
        }
        // The third entry of the server's list is the one that should survive deleting row 0
        // twice, provided the screen lists rows in the server's order.
        final String kept = new JSONObject(post("/web.php?action=getTeamAction", "team_id", team)).getJSONArray("data")
                .getJSONObject(2).getString("group_id");
        SyroMexActivity groups = Robolectric.buildActivity(SyroMexActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.id_listview);
        idleUntil(hasAdapter(list));
        // Both swipes run while the test holds the monitor of backend.messages, so backend code
        // synchronizing on it cannot run between them.
        synchronized (backend.messages) {
            MessagesTest.swipeDelete(list, 0);
            MessagesTest.swipeDelete(list, 0);
        }
        // Three published minus two deleted leaves exactly one on the server.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return new JSONObject(post("/web.php?action=getTeamAction", "team_id", team)).getJSONArray("data").length() == 1;
            }
        });
        assertTrue(post("/web.php?action=getTeamAction", "team_id", team).contains(kept));
        list.performItemClick(null, 0, 0);
        // The remaining row must open the kept group's chat, proving each delete removed the row
        // that was tapped and not a stale one.
        assertEquals(Long.parseLong(kept), shadowOf(groups).getNextStartedActivity().getLongExtra("groupID", 0));
    }
}
