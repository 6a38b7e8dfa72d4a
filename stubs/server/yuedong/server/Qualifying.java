// Stand-in for the server's qualifying and ranked-match calls of the competition app
// (web3_0.php?action=qualifyingIndex, qualifyingTeamInfo, userQualifyingOut, checkTeam,
// checkSigningUpQualifyingTeam, signingUpQualifyingTeam, sendInvitationTeam,
// refusedQualifyingTeam, stadiumList, createTeamUser, userPkList, pkDetails, addQualifyingTeamChat).
package yuedong.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events (qualifying matches, and ranked matches booked at a stadium), the two teams of each
 * with their players and figures, invitations and chat lines. Event types: "0" enrolling, "1"
 * not started, "3" in progress, "2" ended. Stadiums and the seeded events come from SEED below.
 */
public class Qualifying implements Backend.Area {
    private static final String[] FIGURES = {"score", "rebounds", "pk_assists", "penalty", "long_shots", "sent_empty",
            "foul_num", "foul_hit", "foul_mobile", "foul_pull", "foul_pushing", "foul_stop", "foul_thugs"};
    /** Stadiums: id, name, address, money, distance. */
    private static final String[][] STADIUMS = {{"1", "体育中心篮球场", "天河路299号", "30", "800"},
            {"2", "大学城球场", "外环西路100号", "0", "3500"}};
    /** Events: id, stadium, type, start time. */
    private static final String[][] SEED = {{"1", "1", "0", "2026-12-20 20:00"}, {"2", "2", "0", "2026-12-21 20:00"},
            {"3", "1", "2", "2026-12-01 20:00"}};
    /** The seed events' teams: event, id, name, score, then players: name and score. A match is listed once
     * a team is in it, so each enrolling event has a team waiting for an opponent. */
    private static final String[][] SEED_TEAMS = {{"3", "s1", "闪电队", "21", "阿强", "12", "小明", "6", "大伟", "3"},
            {"3", "s2", "猛虎队", "17", "老王", "9", "阿杰", "5", "小李", "3"}, {"1", "s3", "飞鹰队", "0", "阿飞", "0"},
            {"2", "s4", "火箭队", "0", "阿龙", "0"}};

    private final Backend backend;
    private final Map<String, JSONObject> stadiums = new LinkedHashMap<String, JSONObject>();
    /** Events by id; each has "team" (teams with "players") and "chat". */
    private final Map<String, JSONObject> events = new LinkedHashMap<String, JSONObject>();
    /** Invited team ids by event id. */
    private final Map<String, List<String>> invitations = new LinkedHashMap<String, List<String>>();
    private int nextEvent = SEED.length + 1;
    private int nextChat = 1;

    Qualifying(Backend backend) {
        this.backend = backend;
        try {
            seed();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void seed() throws JSONException {
        for (String[] s : STADIUMS) {
            stadiums.put(s[0], new JSONObject().put("id", s[0]).put("name", s[1]).put("address", s[2]).put("money", s[3])
                    .put("distance", s[4]).put("img", "").put("latitude", "23.13").put("longitude", "113.32")
                    .put("lat", "23.13").put("lng", "113.32"));
        }
        for (String[] s : SEED) {
            event(s[0], s[1], s[2], s[3], "");
        }
        for (String[] t : SEED_TEAMS) {
            JSONObject team = team(t[0], t[1], t[2], "").put("team_score", t[3]).put("is_over", t[0].equals("3") ? "1" : "0");
            for (int i = 4; i < t.length; i += 2) {
                team.getJSONArray("players").put(player(t[0], t[1], t[1] + i, t[i], "").put("score", t[i + 1]));
            }
            events.get(t[0]).getJSONArray("team").put(team);
        }
        events.get("3").put("win_team", "s1").put("lose_team", "s2");
    }

    /**
     * Ends an event with the referee's result, which no screen of the app enters: the winner's
     * team id and both teams' scores (the other team loses).
     */
    public synchronized void finish(String eventId, String winTeamId, String winScore, String loseScore)
            throws JSONException {
        JSONObject e = events.get(eventId);
        JSONArray list = e.getJSONArray("team");
        for (int i = 0; i < list.length(); i++) {
            JSONObject team = list.getJSONObject(i).put("is_over", "1");
            boolean won = team.getString("team_id").equals(winTeamId);
            e.put(won ? "win_team" : "lose_team", team.getString("team_id"));
            team.put("team_score", won ? winScore : loseScore);
        }
        e.put("type", "2");
    }

    /** The user's lines in the ended events, newest first, with each match's winner and loser. */
    synchronized JSONArray history(String userId) throws JSONException {
        JSONArray rows = new JSONArray();
        List<JSONObject> ended = new ArrayList<JSONObject>(events.values());
        for (int k = ended.size() - 1; k >= 0; k--) {
            JSONObject e = ended.get(k);
            JSONArray list = e.getJSONArray("team");
            if (!e.getString("type").equals("2") || list.length() < 2) {
                continue;
            }
            JSONObject win = list.getJSONObject(0).getString("team_id").equals(e.getString("win_team"))
                    ? list.getJSONObject(0) : list.getJSONObject(1);
            JSONObject lose = win == list.getJSONObject(0) ? list.getJSONObject(1) : list.getJSONObject(0);
            for (int i = 0; i < list.length(); i++) {
                JSONArray players = list.getJSONObject(i).getJSONArray("players");
                for (int j = 0; j < players.length(); j++) {
                    JSONObject p = players.getJSONObject(j);
                    if (p.getString("user_id").equals(userId)) {
                        boolean won = list.getJSONObject(i) == win;
                        rows.put(new JSONObject(p.toString()).put("users_id", userId).put("created", e.getString("start_time"))
                                .put("team_created", e.getString("created"))
                                .put("is_win", won ? "1" : "0").put("is_lose", won ? "0" : "1")
                                .put("win_team", win.getString("name")).put("lose_team", lose.getString("name"))
                                .put("win_team_score", win.getString("team_score"))
                                .put("lose_team_score", lose.getString("team_score")));
                    }
                }
            }
        }
        return rows;
    }

    private JSONObject event(String id, String stadium, String type, String start, String homeowners) throws JSONException {
        JSONObject s = stadiums.get(stadium);
        JSONObject e = new JSONObject().put("id", id).put("address_id", stadium).put("address_name", s.getString("name"))
                .put("latitude", s.getString("latitude")).put("longitude", s.getString("longitude"))
                .put("money", s.getString("money")).put("referee_id", "0").put("type", type).put("start_time", start)
                .put("end_time", "").put("created", start).put("win_team", "0").put("lose_team", "0")
                .put("homeowners", homeowners).put("team", new JSONArray()).put("chat", new JSONArray());
        events.put(id, e);
        return e;
    }

    private JSONObject team(String eventId, String teamId, String name, String img) throws JSONException {
        return new JSONObject().put("qualifying_id", eventId).put("team_id", teamId).put("name", name).put("img", img)
                .put("team_score", "0").put("is_over", "0").put("homeowners", "").put("players", new JSONArray());
    }

    private JSONObject player(String eventId, String teamId, String userId, String name, String img) throws JSONException {
        JSONObject p = new JSONObject().put("id", userId).put("event_id", eventId).put("team_id", teamId)
                .put("user_id", userId).put("code", "").put("jpush_name", name).put("img_user", img).put("foul_msg", "");
        for (String f : FIGURES) {
            p.put(f, "0");
        }
        return p;
    }

    private Teams teams() {
        return backend.area(Teams.class);
    }

    /** The index of the team in the event's list, or -1. */
    private int indexOf(JSONObject event, String teamId) throws JSONException {
        JSONArray list = event.getJSONArray("team");
        for (int i = 0; teamId != null && i < list.length(); i++) {
            if (list.getJSONObject(i).getString("team_id").equals(teamId)) {
                return i;
            }
        }
        return -1;
    }

    /** A team with the summed figures of its players, without the players. */
    private JSONObject teamRow(JSONObject team) throws JSONException {
        JSONObject row = new JSONObject(team.toString());
        row.remove("players");
        JSONArray players = team.getJSONArray("players");
        for (String f : FIGURES) {
            int sum = 0;
            for (int i = 0; i < players.length(); i++) {
                sum += Integer.parseInt(players.getJSONObject(i).getString(f));
            }
            row.put(f, String.valueOf(sum));
        }
        return row;
    }

    /** The event without its teams and chat. */
    private JSONObject eventRow(JSONObject event) throws JSONException {
        JSONObject row = new JSONObject(event.toString());
        row.remove("team");
        row.remove("chat");
        return row;
    }

    /** The event shown on the header: the one asked for, else the newest one the user's team is in. */
    private JSONObject headerEvent(String eventId, String teamId) throws JSONException {
        if (events.containsKey(eventId)) {
            return events.get(eventId);
        }
        JSONObject found = null;
        for (JSONObject e : events.values()) {
            if (indexOf(e, teamId) >= 0) {
                found = e;
            }
        }
        return found;
    }

    /** "0" no action, "1" the user's team may sign up, "2" the user's team is in and may invite. */
    private String invitation(JSONObject event, String teamId) throws JSONException {
        boolean open = event.getString("type").equals("0") && event.getJSONArray("team").length() < 2;
        if (!open) {
            return "0";
        }
        return indexOf(event, teamId) >= 0 ? "2" : "1";
    }

    @Override
    public synchronized Object answer(String key, Backend.Request r) throws JSONException {
        if (!key.startsWith("web3_0?")) {
            return null;
        }
        String action = key.substring("web3_0?".length());
        if (!Arrays.asList("qualifyingIndex", "qualifyingTeamInfo", "userQualifyingOut", "checkTeam",
                "checkSigningUpQualifyingTeam", "signingUpQualifyingTeam", "sendInvitationTeam",
                "refusedQualifyingTeam", "stadiumList", "createTeamUser", "userPkList", "pkDetails",
                "addQualifyingTeamChat").contains(action)) {
            return null;
        }
        Teams teams = teams();
        String uid = backend.userId(r);
        String myTeam = uid == null ? null : teams.teamOf(uid);
        switch (action) {
            case "stadiumList": {
                return Backend.ok(Backend.array(new ArrayList<Object>(stadiums.values())));
            }
            case "qualifyingIndex": {
                JSONArray table = new JSONArray();
                for (JSONObject e : events.values()) {
                    if (e.getString("type").equals(r.get("type")) && e.getJSONArray("team").length() > 0) {
                        JSONObject row = eventRow(e);
                        JSONArray list = new JSONArray();
                        for (int i = 0; i < e.getJSONArray("team").length(); i++) {
                            list.put(teamRow(e.getJSONArray("team").getJSONObject(i)));
                        }
                        table.put(row.put("team", list));
                    }
                }
                JSONArray header = new JSONArray();
                JSONObject head = headerEvent(r.get("event"), myTeam);
                for (int i = 0; head != null && i < head.getJSONArray("team").length(); i++) {
                    header.put(teamRow(head.getJSONArray("team").getJSONObject(i)).put("type", head.getString("type"))
                            .put("start_time", head.getString("start_time")));
                }
                return Backend.ok(new JSONObject().put("is_null", table.length() == 0 ? "1" : "0").put("header", header)
                        .put("table", table));
            }
            case "pkDetails":
            case "qualifyingTeamInfo": {
                JSONObject e = events.get(r.get(action.equals("pkDetails") ? "event_id" : "event"));
                if (e == null) {
                    return Backend.fail("比赛不存在");
                }
                JSONArray list = new JSONArray();
                for (int i = 0; i < e.getJSONArray("team").length(); i++) {
                    JSONObject team = e.getJSONArray("team").getJSONObject(i);
                    if (action.equals("pkDetails")) {
                        // one entry a team: the match's fields, the team's, and its players' lines
                        list.put(eventRow(e).put("name", team.getString("name")).put("img", team.getString("img"))
                                .put("team_id", team.getString("team_id")).put("team_score", team.getString("team_score"))
                                .put("is_over", team.getString("is_over")).put("color", "").put("color_id", "")
                                .put("team_users_details", team.getJSONArray("players")));
                    } else {
                        list.put(teamRow(team));
                    }
                }
                if (action.equals("pkDetails")) {
                    return Backend.ok(list);
                }
                return Backend.ok(new JSONArray().put(eventRow(e).put("team", list).put("chat", e.getJSONArray("chat"))
                        .put("is_invitation", invitation(e, myTeam))));
            }
            case "addQualifyingTeamChat": {
                JSONObject e = events.get(r.get("event"));
                if (uid == null || e == null) {
                    return Backend.fail(uid == null ? "请先登录" : "比赛不存在");
                }
                if (r.get("content_text").trim().isEmpty()) {
                    return Backend.fail("请输入内容");
                }
                JSONObject user = backend.accounts.user(uid);
                e.getJSONArray("chat").put(new JSONObject().put("id", String.valueOf(nextChat++))
                        .put("qualifying_id", e.getString("id")).put("users_id", uid)
                        .put("jpush_name", user.optString("jpush_name")).put("img_user", user.optString("img_user"))
                        .put("content_text", r.get("content_text")).put("images", r.get("images"))
                        .put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
                return Backend.ok("");
            }
            case "checkTeam": {
                String team = teams.teamOf(r.get("users_id"));
                if (team == null) {
                    return Backend.fail("你还没加入战队");
                }
                return Backend.ok(teams.members.get(team).size());
            }
            case "userPkList": {
                JSONArray list = new JSONArray();
                for (JSONObject e : events.values()) {
                    if (indexOf(e, myTeam) >= 0) {
                        JSONArray t = e.getJSONArray("team");
                        String title = t.getJSONObject(0).getString("name") + " VS "
                                + (t.length() > 1 ? t.getJSONObject(1).getString("name") : "?");
                        list.put(new JSONObject().put("event_id", e.getString("id")).put("title", title)
                                .put("address_name", e.getString("address_name")).put("type", e.getString("type")));
                    }
                }
                return Backend.ok(list);
            }
            default:
                break;
        }
        // the calls below act for the caller's team
        if (myTeam == null) {
            return Backend.fail("你还没加入战队");
        }
        if (action.equals("createTeamUser")) {
            if (!stadiums.containsKey(r.get("address_id"))) {
                return Backend.fail("请选择比赛场地");
            }
            String id = String.valueOf(nextEvent++);
            JSONObject e = event(id, r.get("address_id"), "0",
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()), myTeam);
            e.getJSONArray("team").put(signedTeam(id, myTeam, r.get("user_arr")));
            return Backend.ok(id);
        }
        JSONObject e = events.get(r.get(action.equals("userQualifyingOut") ? "event_id" : "event"));
        switch (action) {
            case "checkSigningUpQualifyingTeam":
                if (e == null) {
                    // a ranked match to book: the stadium's fee is paid first
                    return Backend.ok(new JSONObject().put("type", "0"));
                }
                if (indexOf(e, myTeam) >= 0) {
                    return Backend.fail("你的战队已报名");
                }
                if (invitation(e, myTeam).equals("0")) {
                    return Backend.fail("报名已截止");
                }
                return Backend.ok(new JSONObject().put("type", e.getString("money").equals("0") ? "1" : "0"));
            case "signingUpQualifyingTeam": {
                if (e == null || invitation(e, myTeam).equals("0") || indexOf(e, myTeam) >= 0) {
                    return Backend.fail(e == null ? "比赛不存在" : "报名已截止");
                }
                List<String> ids = Arrays.asList(r.get("team_user_arr").split(","));
                if (ids.size() != 3 || !teams.members.get(myTeam).containsAll(ids)) {
                    return Backend.fail("请选择两名本队队员");
                }
                e.getJSONArray("team").put(signedTeam(e.getString("id"), myTeam, r.get("team_user_arr")));
                return Backend.ok("");
            }
            case "userQualifyingOut": {
                int i = e == null ? -1 : indexOf(e, myTeam);
                if (i < 0 || !e.getString("type").equals("0")) {
                    return Backend.fail("你的战队不在这场比赛中");
                }
                e.getJSONArray("team").remove(i);
                return Backend.ok("退出成功");
            }
            case "sendInvitationTeam": {
                if (e == null || indexOf(e, myTeam) < 0) {
                    return Backend.fail("你的战队不在这场比赛中");
                }
                if (r.get("team_arr").isEmpty()) {
                    return Backend.fail("请选择您需邀请的战队");
                }
                if (!invitations.containsKey(e.getString("id"))) {
                    invitations.put(e.getString("id"), new ArrayList<String>());
                }
                List<String> invited = invitations.get(e.getString("id"));
                int added = 0;
                for (String id : r.get("team_arr").split(",")) {
                    if (teams.teams.containsKey(id) && !invited.contains(id)) {
                        invited.add(id);
                        added++;
                        // the invited team's leader finds it in the message centre
                        backend.area(WarTeams.class).message(teams.teams.get(id).getString("lead_id"), "4",
                                "邀请你的战队参加排位赛", id, uid).put("event_id", e.getString("id")).put("pk_type", "1");
                    }
                }
                return added == 0 ? Backend.fail("您邀请的队伍都已被邀请") : Backend.ok(String.valueOf(added));
            }
            default: {
                // refusedQualifyingTeam: the invited team declines
                List<String> invited = e == null ? null : invitations.get(e.getString("id"));
                if (invited == null || !invited.remove(myTeam)) {
                    return Backend.fail("邀请不存在");
                }
                return Backend.ok("");
            }
        }
    }

    /** The caller's team as it enters an event, with the chosen players (ids joined by commas). */
    private JSONObject signedTeam(String eventId, String teamId, String userIds) throws JSONException {
        JSONObject stored = teams().teams.get(teamId);
        JSONObject team = team(eventId, teamId, stored.getString("name"), stored.optString("img"));
        for (String id : userIds.split(",")) {
            JSONObject user = backend.accounts.user(id);
            if (user != null) {
                team.getJSONArray("players").put(player(eventId, teamId, id, user.optString("jpush_name"),
                        user.optString("img_user")));
            }
        }
        return team;
    }
}
