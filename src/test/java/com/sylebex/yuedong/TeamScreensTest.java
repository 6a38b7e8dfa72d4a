/*
 * Tests the team screens reached from TeamActivity's web pages: the my-team and all-teams pages,
 * URL verbs handled by wb_client, member lists with swipe delete, publishing a team activity, and
 * another team's detail page. Page requests are simulated by building the JSON a script would pass
 * through prompt() and handing it to JsCallJava, after which the test waits until the page's last
 * loaded URL contains the expected text. URL verbs are tested by calling shouldOverrideUrlLoading
 * directly and inspecting the next started intent, and server state is read back with
 * TeamInviteTest's post helper.
 */
package com.sylebex.yuedong;

import static com.sylebex.yuedong.TeamInviteTest.createTeam;
import static com.sylebex.yuedong.TeamInviteTest.hasAdapter;
import static com.sylebex.yuedong.TeamInviteTest.logIn;
import static com.sylebex.yuedong.TeamInviteTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.norriTra.TeamMemberListActivity;
import com.sylebex.SafeWebViewBridge.JsCallJava;
import com.sylebex.SafeWebViewBridge.SylebexJsInterface;
import com.sylebex.ToPicDteil.ImagePagerActivity;
import com.syroMex.SyroMexActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tool.Global;

/**
 * The team screens the drawer's TeamActivity opens: my team and all teams, create, edit and
 * leave, members, team activities, another team's page.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamScreensTest extends WithBackend {



    /** What the page's script sends through prompt() for SylebexApp.post(url, fields, cb). */
    private static void pagePost(WebView page, String url, String fields, String cb) throws Exception {
        // The JSON names the method, the argument types as a string array, and the arguments in
        // order: url, fields as JSON text, and the page callback to call. The answer reaches the
        // page as a new URL load, which loaded() watches for.
        new JsCallJava("SylebexApp", SylebexJsInterface.class).call(page, new JSONObject()
                .put("method", "post").put("types", new org.json.JSONArray("['string','string','string']"))
                .put("args", new org.json.JSONArray().put(url).put(fields).put(cb)).toString());
    }

    private static Callable<Boolean> loaded(final WebView page, final String part) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Null before the page has loaded anything, which counts as not yet loaded.
                String url = shadowOf(page).getLastLoadedUrl();
                return url != null && url.contains(part);
            }
        };
    }

    /** The page of TeamActivity's pager that loaded the given file. */
    private static WebView page(TeamActivity screen, String file) {
        // The pager keeps its pages as children, each holding a WebView with id geren_wb; pages
        // are matched by the file they loaded, not by their position.
        android.view.ViewGroup pager = (android.view.ViewGroup) screen.findViewById(R.id.team_viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView page = (WebView) pager.getChildAt(i).findViewById(R.id.geren_wb);
            if (shadowOf(page).getLastLoadedUrl().endsWith(file)) {
                return page;
            }
        }
        // No page with that file fails the test, with the file name as the message.
        throw new AssertionError(file);
    }


    private JSONObject myTeam() throws Exception {
        return new JSONObject(post("/web.php?action=team_info"));
    }

    @Test
    public void showsMyTeamAndAllTeams() throws Exception {
        logIn(backend, "b");
        createTeam("Lions");
        logIn(backend, "a");
        createTeam("Tigers");
        TeamActivity screen = Robolectric.buildActivity(TeamActivity.class).setup().get();
        WebView mine = page(screen, "team_my.html");
        // With {} as fields, team_info answers for the logged-in user a, whose team is Tigers.
        pagePost(mine, "/web.php?action=team_info", "{}", "show");
        idleUntil(loaded(mine, "Tigers"));
        WebView all = page(screen, "team_all.html");
        pagePost(all, "/web.php?action=team_list", "{}", "show");
        idleUntil(loaded(all, "Tigers"));
        // team_list covers every team, so b's Lions appears on the same page.
        assertTrue(shadowOf(all).getLastLoadedUrl().contains("Lions"));
    }

    @Test
    public void pageVerbsOpenTheTeamScreens() throws Exception {
        TeamActivity screen = Robolectric.buildActivity(TeamActivity.class).setup().get();
        WebView mine = page(screen, "team_my.html");
        String base = "file:///android_asset/";
        // Each row: the verb after the asset base, the activity it must start, and the team_id
        // extra it must carry, null for the verb without one.
        String[][] verbs = {{"createTeam", BuildTeamActivity.class.getName(), null},
                {"toTeamMember?team_id=5", TeamMemberListActivity.class.getName(), "5"},
                {"action_list?team_id=5", SyroMexActivity.class.getName(), "5"},
                {"team_publish?team_id=5", TeamPublishActivity.class.getName(), "5"},
                {"team_detail?team_id=6", ViewTeamDetail.class.getName(), "6"},
                {"toOtherTeamMember?team_id=6", otherTeamMemberListActivity.class.getName(), "6"}};
        for (String[] verb : verbs) {
            // true means the client handled the URL itself instead of letting the WebView load it.
            assertTrue(screen.wb_client.shouldOverrideUrlLoading(mine, base + verb[0]));
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(verb[1], next.getComponent().getClassName());
            assertEquals(verb[2], next.getStringExtra("team_id"));
        }
        // The user page link passes its uid on as the user_id extra.
        screen.wb_client.shouldOverrideUrlLoading(mine, base + "ydq_my.html?uid=3");
        assertEquals("3", shadowOf(screen).getNextStartedActivity().getStringExtra("user_id"));
        Intent publish = new Intent(screen, TeamPublishActivity.class);
        // A publish screen answering ACTIONPUBLISHACTIVITY makes TeamActivity finish and hand the
        // coordinates on to its own caller.
        screen.startActivityForResult(publish, Global.TEAMACTIVITY);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Global.ACTIONPUBLISHACTIVITY,
                new Intent().putExtra("latitude", 30.66).putExtra("longitude", 104.06));
        assertTrue(screen.isFinishing());
        assertEquals(30.66, shadowOf(screen).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.team_viewPager);
        // Flipping to page 1 and back to page 0 is what makes the edit button visible on the
        // my-team page.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.tv_edit).getVisibility());
        // The team_edit verb records team 5, so the edit button then opens TeamEditActivity for
        // that team.
        screen.wb_client.shouldOverrideUrlLoading(mine, base + "team_edit?team_id=5");
        screen.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeamEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("5", edit.getStringExtra("team_id"));
    }

    @Test
    public void listsDeletesAndOpensMembers() throws Exception {
        String b = logIn(backend, "b");
        logIn(backend, "a");
        String team = createTeam("Tigers");
        post("/team_invite.php", "team_id", team, "user_id", b);
        TeamMemberListActivity screen = Robolectric.buildActivity(TeamMemberListActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.id_listview);
        idleUntil(hasAdapter(list));
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(YdqMyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(b, open.getStringExtra("user_id"));
        screen.findViewById(R.id.addMember).performClick();
        assertEquals(TeamMemberSelectList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Reads LeftDeleteList's private listener field to press the delete button for position 1
        // without performing a swipe.
        java.lang.reflect.Field listener = com.sylebex.customView.LeftDeleteList.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((com.sylebex.customView.LeftDeleteList.DelButtonClickListener) listener.get(list)).clickHappend(1);
        // The row leaves the adapter at once; the server-side removal is awaited next.
        assertEquals(1, list.getAdapter().getCount());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !post("/web.php?action=team_members", "team_id", team).contains("\"id\":\"" + b + "\"");
            }
        });
    }

    @Test
    public void deletesTheTappedMembersAndShowsARefusal() throws Exception {
        final String b = logIn(backend, "b");
        final String c = logIn(backend, "c");
        logIn(backend, "a");
        final String team = createTeam("Tigers");
        post("/team_invite.php", "team_id", team, "user_id", b);
        post("/team_invite.php", "team_id", team, "user_id", c);
        TeamMemberListActivity screen = Robolectric.buildActivity(TeamMemberListActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.id_listview);
        idleUntil(hasAdapter(list));
        // Deletes position 1 twice: after the first delete, c moves up into position 1, so both
        // members go and only the leader remains.
        MessagesTest.swipeDelete(list, 1);
        MessagesTest.swipeDelete(list, 1);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Splitting on the id key yields one more part than there are ids, so a length of
                // 2 means one member is left.
                return post("/web.php?action=team_members", "team_id", team).split("\"id\"").length == 2;
            }
        });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        post("/team_invite.php", "team_id", team, "user_id", b);
        // As b, a plain member, the delete is refused: the toast says so and the list keeps both
        // rows.
        logIn(backend, "b");
        screen = Robolectric.buildActivity(TeamMemberListActivity.class, new Intent().putExtra("team_id", team)).setup().get();
        final ListView members = (ListView) screen.findViewById(R.id.id_listview);
        idleUntil(hasAdapter(members));
        MessagesTest.swipeDelete(members, 0);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "只有队长可以删除成员".equals(ShadowToast.getTextOfLatestToast()) && members.getAdapter().getCount() == 2;
            }
        });
    }

    @Test
    public void publishesATeamActivity() throws Exception {
        logIn(backend, "a");
        String team = createTeam("Tigers");
        // The publish screen takes its location and address from these globals.
        Global.local = new LatLng(30.66, 104.06);
        Global.address = "天府广场";
        Global.city = "成都";
        TeamPublishActivity screen = Robolectric.buildActivity(TeamPublishActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        // The publish image sends the request; afterwards the screen finishes with
        // ACTIONPUBLISHACTIVITY and hands back the latitude.
        screen.findViewById(R.id.iv_publish_imageView).performClick();
        idleUntil(finishing(screen));
        assertEquals(Global.ACTIONPUBLISHACTIVITY, shadowOf(screen).getResultCode());
        assertEquals(30.66, shadowOf(screen).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertTrue(post("/web.php?action=getTeamAction", "team_id", team).contains("group_id"));
    }

    @Test
    public void headcountAsShownAndAFailedPublishIsShown() throws Exception {
        logIn(backend, "a");
        String team = createTeam("Tigers");
        Global.local = new LatLng(30.66, 104.06);
        TeamPublishActivity screen = Robolectric.buildActivity(TeamPublishActivity.class,
                new Intent().putExtra("team_id", team)).setup().get();
        // Opens the headcount picker; accepting its default choice must set the label to the shown
        // count.
        screen.findViewById(R.id.i_num).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the pending main-thread work so the label update is applied before it is read.
        idleFor(0);
        assertEquals("2人", ((TextView) screen.findViewById(R.id.p_num)).getText().toString());

        // Pointing the base URL at an address with no backend makes the request fail; the screen
        // must show the network error toast and close its progress dialog.
        Global.static_url = "http://127.0.0.1:9";
        screen.findViewById(R.id.iv_publish_imageView).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void showsAnotherTeamItsMembersAndPictures() throws Exception {
        logIn(backend, "a");
        String team = createTeam("Tigers");
        ViewTeamDetail screen = Robolectric.buildActivity(ViewTeamDetail.class,
                new Intent().putExtra("team_id", team)).setup().get();
        WebView page = (WebView) screen.findViewById(R.id.login_wb);
        // The detail page is a bundled html file with the team id in its query.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("team_info.html?team_id=" + team));
        pagePost(page, "/web.php?action=team_info", "{\"team_id\":\"" + team + "\"}", "show");
        idleUntil(loaded(page, "Tigers"));
        String base = "file:///android_asset/";
        screen.wb_client.shouldOverrideUrlLoading(page, base + "toOtherTeamMember?team_id=" + team);
        assertEquals(otherTeamMemberListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // image_list holds the picture URLs separated by commas, and index picks the one shown
        // first, here the second picture.
        screen.wb_client.shouldOverrideUrlLoading(page, base + "toPicDtile?image_list=http://h/a.png,http://h/b.png&index=1");
        Intent pictures = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(1, pictures.getIntExtra("image_index", 0));
    }
}
