/*
 * Covers the personal centre fragment and the screens reached from it, all against the WithBackend
 * server. A test gets its user either through HomeActivityTest.logIn, waiting for Global.ID, or
 * through teamOfThree plus WarTeamsTest.logIn for a user in a team. Backend records returned by
 * accounts.create or accounts.user are edited in place to change what the server reports. Child
 * screens are built from the exact Intent their parent started, and their results are handed back
 * with receiveResult. The shows helper turns "this view holds this text" into a condition for
 * idleUntil.
 */
package com.sylebex.yuedong.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.TeamInviteTest;
import com.sylebex.yuedong.WithBackend;
import com.sylebex.yuedong.ntool.Global;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yuedong.server.Accounts;
import yuedong.server.Qualifying;

/**
 * Personal centre jobs: change nickname and sex, pick an avatar to crop, the ranking list to a
 * player's profile, the history to a match's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest extends WithBackend {

    private JSONObject logIn() throws Exception {
        // Camera and storage permissions are granted first so the avatar picker does not stop at a
        // runtime permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject me = backend.accounts.create("13800000001", "13800000001", Accounts.hash("secret"), "阿明", "");
        // The returned HomeActivity is ignored; only the Global state set by the login answer
        // matters, hence the wait on Global.ID.
        HomeActivityTest.logIn("13800000001", "secret");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Global.ID != null;
            }
        });
        // This is the backend's own record, so callers can read changes such as the new nickname
        // straight from it.
        return me;
    }

    /**
     * Looks the view up again on every poll, so the condition still holds if the screen refills
     * its views.
     */
    private static Callable<Boolean> shows(final Activity screen, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        };
    }

    @Test
    public void centreShowsTheCardAndOpensTheHistory() throws Exception {
        // Builds a three-member team and logs in as one of its members; the page for
        // Global.MYTEAMID must then show "me队".
        teamOfThree("me");
        WarTeamsTest.logIn(backend, "meb");
        PlayerDetailsActivity team = Robolectric.buildActivity(PlayerDetailsActivity.class,
                new Intent().putExtra("team_id", Global.MYTEAMID)).setup().get();
        idleUntil(shows(team, R.id.name, "me队"));
        // The header's right region opens a fragment menu, given 100 ms to attach. Its quit_team
        // button is pressed, and the test waits until MYTEAMID is back to "0".
        team.findViewById(R.id.right_click_region_a).performClick();
        idleFor(100);
        team.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.quit_team).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(Global.MYTEAMID);
            }
        });
        // Editing the backend record sets the rank fields the centre will read, such as sum "12"
        // in screenings and level name "白银".
        JSONObject me = backend.accounts.user(Global.ID);
        me.put("level", "2").put("level_num", "1").put("level_name", "白银").put("sum", "12").put("comprehensive", "80");
        // A bare FragmentActivity hosts the fragment alone. commitNow attaches it synchronously,
        // so its views exist before polling starts.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.sylebex.yuedong.Fragment.PersonalCenterFragment centre = new com.sylebex.yuedong.Fragment.PersonalCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        idleUntil(shows(host, R.id.screenings, "12"));
        assertEquals("白银", ((TextView) host.findViewById(R.id.level_name)).getText().toString());
        // The badge row fills later than the card text, so a fixed second passes before the row is
        // expected to hold exactly one child.
        idleFor(1000);
        assertEquals(1, ((android.view.ViewGroup) host.findViewById(R.id.radio_contain)).getChildCount());
        // The user has just left the team, and this button is expected to open the recruiting
        // hall.
        host.findViewById(R.id.my_war_team).performClick();
        assertEquals(RecruitmentHallActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.historical_achievement).performClick();
        Intent history = shadowOf(host).getNextStartedActivity();
        assertEquals(HistoryScoreActivity.class.getName(), history.getComponent().getClassName());
        // The history screen receives the current user's id as user_id.
        assertEquals(Global.ID, history.getStringExtra("user_id"));
    }

    @Test
    public void centreWithoutItsCardDrawsNothingAndItsButtonsWait() throws Exception {
        // no one is logged in: the server answers that there is no such user
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.sylebex.yuedong.Fragment.PersonalCenterFragment()).commitNow();
        // There is no event to poll for, so the test waits a fixed second. The server's no-user
        // answer must leave the badge row empty.
        idleFor(1000);
        assertEquals(0, ((android.view.ViewGroup) host.findViewById(R.id.radio_contain)).getChildCount());
        // All three buttons are pressed, and none of them may start an activity while the card is
        // missing.
        host.findViewById(R.id.my_war_team).performClick();
        host.findViewById(R.id.nav_right_img_btn).performClick();
        host.findViewById(R.id.historical_achievement).performClick();
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void changeNicknameAndSex() throws Exception {
        JSONObject me = logIn();
        PersonalSettingActivity setting = Robolectric.buildActivity(PersonalSettingActivity.class,
                new Intent().putExtra("user_id", Global.ID)).setup().get();
        // The settings screen loads the profile for user_id; the poll waits until the old nickname
        // is on screen.
        idleUntil(shows(setting, R.id.my_name, "阿明"));
        setting.findViewById(R.id.gai_my_name).performClick();
        Intent toName = shadowOf(setting).getNextStartedActivity();
        PersonalNameActivity name = Robolectric.buildActivity(PersonalNameActivity.class, toName).setup().get();
        ((EditText) name.findViewById(R.id.fill_message)).setText("小明");
        // The right text button saves. The screen finishes once the server has answered, and by
        // then the backend record already holds the new nickname.
        name.findViewById(R.id.nav_right_text_btn).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.isFinishing();
            }
        });
        assertEquals("小明", me.getString("nickname"));
        // Hands the rename result back under request code 14. The settings screen must then show
        // the new name from that result.
        shadowOf(setting).receiveResult(toName, 14, shadowOf(name).getResultIntent());
        assertEquals("小明", ((TextView) setting.findViewById(R.id.my_name)).getText().toString());

        // The declaration row opens a list dialog. Choosing item 1 and pressing OK must end with
        // "女" shown as the sex.
        setting.findViewById(R.id.declaration).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(shows(setting, R.id.sex, "女"));
    }

    @Test
    public void aProfileTheServerDoesNotFindSaysSo() throws Exception {
        logIn();
        // The backend has no user "999", so the screen must toast its load-failure message.
        Robolectric.buildActivity(PersonalSettingActivity.class, new Intent().putExtra("user_id", "999")).setup();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "数据获取失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void pickedOrTakenPictureGoesToTheCropper() throws Exception {
        logIn();
        PersonalSettingActivity setting = Robolectric.buildActivity(PersonalSettingActivity.class,
                new Intent().putExtra("user_id", Global.ID)).setup().get();
        // The file must exist, because the album result points at it and Global.IMGUSER must later
        // hold its absolute path.
        java.io.File picture = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "me.jpg");
        picture.createNewFile();
        setting.findViewById(R.id.user_image).performClick();
        // Item 1 of the avatar dialog is the album; item 0, used further down, is the camera.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked file comes back as RESULT_OK. The screen must start the crop action right
        // away, with its data given through the app's FileProvider authority.
        shadowOf(setting).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(setting).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("com.sylebex.yuedong.takephoto.fileprovider", crop.getData().getAuthority());
        assertEquals(picture.getAbsolutePath(), Global.IMGUSER);
        setting.findViewById(R.id.user_image).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(setting).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers with no data, so the screen must crop its own capture file, again
        // through the FileProvider.
        shadowOf(setting).receiveResult(camera, Activity.RESULT_OK, null);
        crop = shadowOf(setting).getNextStartedActivity();
        assertEquals("com.sylebex.yuedong.takephoto.fileprovider", crop.getData().getAuthority());
    }

    @Test
    public void rankingListOpensAPlayersProfile() throws Exception {
        logIn();
        JSONObject best = backend.accounts.create("13800000002", "13800000002", Accounts.hash("x"), "阿强", "");
        // This second user gets score "250" and is expected in the list's first row. The poll
        // waits for the current user's own name in the header.
        best.put("score", "250");
        final RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        idleUntil(shows(ranking, R.id.jpush_name, "阿明"));
        ListView list = (ListView) ranking.findViewById(R.id.cts_list_place);
        // The view passed is null; only the position, 0, matters to the listener.
        list.performItemClick(null, 0, 0);
        Intent profile = shadowOf(ranking).getNextStartedActivity();
        assertEquals(CorpsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(best.getString("id"), profile.getStringExtra("user_id"));
    }

    @Test
    public void historyListsEndedMatchesAndOpensTheirDetail() throws Exception {
        String players = teamOfThree("hist");
        for (String event : new String[]{"1", "2"}) {
            // teamOfThree's return value is sent as team_user_arr, signing the same team up for
            // events 1 and 2.
            new JSONObject(TeamInviteTest.post("/web3_0.php?action=signingUpQualifyingTeam", "event", event,
                    "users_id", Global.ID, "team_user_arr", players));
        }
        HistoryScoreActivity empty = Robolectric.buildActivity(HistoryScoreActivity.class,
                new Intent().putExtra("user_id", Global.ID)).setup().get();
        idleFor(500);
        // Neither match has ended yet, so the history must show its history_bg view.
        assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.history_bg).getVisibility());

        // finish records the end scores of events 1 and 2. A new screen is then built, because the
        // first one loaded before the matches ended.
        backend.area(Qualifying.class).finish("1", Global.MYTEAMID, "21", "15");
        backend.area(Qualifying.class).finish("2", Global.MYTEAMID, "21", "17");
        final HistoryScoreActivity history = Robolectric.buildActivity(HistoryScoreActivity.class,
                new Intent().putExtra("user_id", Global.ID)).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.cts_list_place);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Row 0 holds event 2 and row 1 holds event 1. finish's fourth argument shows as
        // left_score and its third as right_score, e.g. event 2 gives 17 and 21.
        assertEquals("15", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.left_score)).getText().toString());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("17", ((TextView) row.findViewById(R.id.left_score)).getText().toString());
        assertEquals("21", ((TextView) row.findViewById(R.id.right_score)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(GameSwitchingActivity.class.getName(), detail.getComponent().getClassName());
        // Clicking row 0 passes that row's event id, "2", on to the detail screen.
        assertEquals("2", detail.getStringExtra("event_id"));
    }
}
