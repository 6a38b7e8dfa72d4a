// Stand-in for the server's micro-match (微赛) calls, web3_0.php?action=getMicroList, createMicroRoom,
// getInfoOfMicro, checkRoomIsFull, signUpMicro, micro_request_team, getMicroTurnsList, getInfoByWheel,
// startGame, updateScore, overGame.
package yuedong.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Micro-match rooms: a team's leader opens one (knockout or round robin, for 2 to 32 teams), teams
 * sign up until it is full, then the games are drawn in sign-up order. The room's host starts each
 * game, keeps its score and ends it; in a knockout the winners of a round meet in the next, in game
 * order, until one is left. A round robin draws every round at once.
 */
public class Micro implements Backend.Area {
    private static final List<String> KEYS = Arrays.asList("getMicroList", "createMicroRoom", "getInfoOfMicro",
            "checkRoomIsFull", "signUpMicro", "micro_request_team", "getMicroTurnsList", "getInfoByWheel",
            "startGame", "updateScore", "overGame");
    private static final List<String> TEAM_NUMS = Arrays.asList("2", "4", "8", "16", "32");
    private static final String[] ROOM_FIELDS = {"id", "open_id", "team_num", "pk_system", "micro_type", "address",
            "pk_name", "pk_type", "describe", "wheel", "sign_up_end_time", "created"};
    private final Backend backend;
    /** Rooms by id: ROOM_FIELDS, host (the user who opened it) and champion. */
    private final Map<String, JSONObject> rooms = new LinkedHashMap<String, JSONObject>();
    /** Signed-up team ids by room id, the host's team first. */
    private final Map<String, List<String>> teams = new LinkedHashMap<String, List<String>>();
    /** Invited team ids by room id. */
    private final Map<String, List<String>> invited = new LinkedHashMap<String, List<String>>();
    /** Games by id: micro_id, wheel, team_a_id, team_b_id, scores, type ("1" drawn, "2" playing, "3" over). */
    private final Map<String, JSONObject> games = new LinkedHashMap<String, JSONObject>();
    private int nextRoom = 1;
    private int nextGame = 1;

    Micro(Backend backend) {
        this.backend = backend;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A team as the team areas answer web?team_info for it; a team they don't keep has its id only. */
    private JSONObject team(String id) throws JSONException {
        Backend.Request ask = new Backend.Request();
        ask.form.put("team_id", id);
        for (Backend.Area area : backend.areas) {
            if (area != this) {
                Object answer = area.answer("web?team_info", ask);
                if (answer != null) {
                    JSONObject reply = new JSONObject(String.valueOf(answer));
                    if (reply.getInt("result") == 1 && reply.get("data") instanceof JSONObject) {
                        return reply.getJSONObject("data");
                    }
                }
            }
        }
        return new JSONObject().put("id", id);
    }

    private JSONObject roomRow(JSONObject room) throws JSONException {
        JSONObject row = new JSONObject();
        for (String field : ROOM_FIELDS) {
            row.put(field, room.getString(field));
        }
        return row.put("hadTeamNum", String.valueOf(teams.get(room.getString("id")).size()));
    }

    private List<JSONObject> gamesOf(String roomId, int wheel) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject game : games.values()) {
            if (game.getString("micro_id").equals(roomId) && (wheel == 0 || game.getInt("wheel") == wheel)) {
                list.add(game);
            }
        }
        return list;
    }

    private void addGame(String roomId, int wheel, String a, String b) throws JSONException {
        String id = String.valueOf(nextGame++);
        games.put(id, new JSONObject().put("game_id", id).put("micro_id", roomId).put("wheel", wheel)
                .put("team_a_id", a).put("team_b_id", b).put("team_a_score", "0").put("team_b_score", "0")
                .put("type", "1").put("start_time", "").put("end_time", "").put("winner", ""));
    }

    /** A full room's games: a knockout's first round, or every round of a round robin (circle method). */
    private void draw(JSONObject room) throws JSONException {
        String roomId = room.getString("id");
        List<String> list = new ArrayList<String>(teams.get(roomId));
        if (room.getString("pk_system").equals("1")) {
            for (int i = 0; i + 1 < list.size(); i += 2) {
                addGame(roomId, 1, list.get(i), list.get(i + 1));
            }
        } else {
            int n = list.size();
            for (int wheel = 1; wheel < n; wheel++) {
                for (int i = 0; i < n / 2; i++) {
                    addGame(roomId, wheel, list.get(i), list.get(n - 1 - i));
                }
                // keep the first team in place and turn the others by one
                list.add(1, list.remove(n - 1));
            }
        }
        room.put("wheel", "1");
    }

    /** After a game ends: once its round is over, a knockout's winners meet in the next round. */
    private void advance(JSONObject room, int wheel) throws JSONException {
        String roomId = room.getString("id");
        List<String> winners = new ArrayList<String>();
        for (JSONObject game : gamesOf(roomId, wheel)) {
            if (!game.getString("type").equals("3")) {
                return;
            }
            winners.add(game.getString("winner"));
        }
        if (!room.getString("pk_system").equals("1")) {
            if (!gamesOf(roomId, wheel + 1).isEmpty()) {
                room.put("wheel", String.valueOf(wheel + 1));
            }
        } else if (winners.size() == 1) {
            room.put("champion", winners.get(0));
        } else {
            for (int i = 0; i + 1 < winners.size(); i += 2) {
                addGame(roomId, wheel + 1, winners.get(i), winners.get(i + 1));
            }
            room.put("wheel", String.valueOf(wheel + 1));
        }
    }

    private String teamName(JSONObject team) {
        return team.optString("name", "战队" + team.optString("id"));
    }

    @Override
    public synchronized Object answer(String key, Backend.Request r) throws JSONException {
        if (!key.startsWith("web3_0?") || !KEYS.contains(key.substring(7))) {
            return null;
        }
        String action = key.substring(7);
        String uid = backend.userId(r);
        if (action.equals("getMicroList")) {
            JSONArray rows = new JSONArray();
            for (JSONObject room : rooms.values()) {
                if (r.get("team_id").isEmpty() || teams.get(room.getString("id")).contains(r.get("team_id"))) {
                    rows.put(roomRow(room));
                }
            }
            return Backend.ok(rows);
        }
        if (action.equals("createMicroRoom")) {
            if (uid == null) {
                return Backend.fail("请先登录");
            }
            if (r.get("team_id").isEmpty() || r.get("team_id").equals("0")) {
                return Backend.fail("你还没有战队");
            }
            if (!r.get("pk_system").matches("[12]") || !TEAM_NUMS.contains(r.get("team_num"))
                    || !r.get("pk_type").matches("[012]")) {
                return Backend.fail("请选择赛制、队伍数和比赛类型");
            }
            if (r.get("pk_name").trim().isEmpty() || r.get("address").trim().isEmpty()) {
                return Backend.fail("请填写比赛名称和场地");
            }
            String id = String.valueOf(nextRoom++);
            JSONObject room = new JSONObject().put("id", id).put("open_id", r.get("team_id")).put("host", uid)
                    .put("wheel", "0").put("sign_up_end_time", "").put("created", now()).put("champion", "");
            for (String field : new String[]{"team_num", "pk_system", "address", "pk_name", "pk_type", "describe"}) {
                room.put(field, r.get(field));
            }
            room.put("micro_type", r.get("pk_system"));
            rooms.put(id, room);
            teams.put(id, new ArrayList<String>(Arrays.asList(r.get("team_id"))));
            invited.put(id, new ArrayList<String>());
            return Backend.ok(id);
        }
        if (action.equals("startGame") || action.equals("updateScore") || action.equals("overGame")) {
            JSONObject game = games.get(r.get("id"));
            if (game == null) {
                return Backend.fail("比赛不存在");
            }
            JSONObject room = rooms.get(game.getString("micro_id"));
            if (uid == null || !uid.equals(room.getString("host"))) {
                return Backend.fail("只有房主可以管理比赛");
            }
            String type = game.getString("type");
            if (action.equals("startGame")) {
                if (!type.equals("1")) {
                    return Backend.fail(type.equals("2") ? "比赛已经开始" : "比赛已经结束");
                }
                game.put("type", "2").put("start_time", now());
                return Backend.ok("");
            }
            if (!type.equals("2")) {
                return Backend.fail(type.equals("1") ? "比赛还未开始" : "比赛已经结束");
            }
            if (action.equals("updateScore")) {
                if (!r.get("score").matches("[0-9]{1,3}") || !r.get("type").matches("[12]")) {
                    return Backend.fail("分数有误");
                }
                game.put(r.get("type").equals("1") ? "team_a_score" : "team_b_score", r.get("score"));
                return Backend.ok("");
            }
            String winner = r.get("team_id");
            if (!winner.equals(game.getString("team_a_id")) && !winner.equals(game.getString("team_b_id"))) {
                return Backend.fail("胜者不是该场比赛的队伍");
            }
            game.put("type", "3").put("winner", winner).put("end_time", now());
            advance(room, game.getInt("wheel"));
            return Backend.ok("");
        }
        String roomId = r.get("micro_id");
        JSONObject room = rooms.get(roomId);
        if (room == null) {
            return Backend.fail("比赛不存在");
        }
        List<String> signed = teams.get(roomId);
        boolean full = signed.size() >= Integer.parseInt(room.getString("team_num"));
        switch (action) {
            case "getInfoOfMicro": {
                JSONArray rows = new JSONArray();
                for (String teamId : signed) {
                    JSONObject team = team(teamId);
                    rows.put(new JSONObject().put("id", teamId).put("name", teamName(team))
                            .put("img", team.optString("img")).put("lead_id", team.optString("lead_id"))
                            .put("city", team.optString("city")).put("group_id", team.optString("group_id"))
                            .put("link", team.optString("link")).put("sport_type", team.optString("sport_type"))
                            .put("intro", team.optString("intro")).put("created", team.optString("created"))
                            .put("qualifying_integral", team.optString("qualifying_integral", "0"))
                            .put("watchword", team.optString("watchWord", team.optString("watchword"))));
                }
                return Backend.ok(roomRow(room).put("is_host", room.getString("host").equals(uid) ? "1" : "0")
                        .put("sign_up_teams", rows));
            }
            case "checkRoomIsFull":
                return full ? Backend.ok("") : Backend.fail("房间人数未满");
            case "signUpMicro": {
                String teamId = r.get("team_id");
                if (uid == null || teamId.isEmpty() || teamId.equals("0")) {
                    return Backend.fail("你还没有战队");
                }
                if (signed.contains(teamId)) {
                    return Backend.fail("你的战队已经报名");
                }
                if (full) {
                    return Backend.fail("房间已满");
                }
                signed.add(teamId);
                invited.get(roomId).remove(teamId);
                if (signed.size() == Integer.parseInt(room.getString("team_num"))) {
                    draw(room);
                }
                return Backend.ok("");
            }
            case "micro_request_team": {
                if (r.get("accept_ids").isEmpty()) {
                    return Backend.fail("请选择您需邀请的战队");
                }
                if (!signed.contains(r.get("send_team"))) {
                    return Backend.fail("只有参赛战队可以邀请");
                }
                int added = 0;
                for (String teamId : r.get("accept_ids").split(",")) {
                    if (!signed.contains(teamId) && !invited.get(roomId).contains(teamId)) {
                        invited.get(roomId).add(teamId);
                        added++;
                    }
                }
                return added == 0 ? Backend.fail("您邀请的队伍都已被邀请") : Backend.ok(Backend.array(invited.get(roomId)));
            }
            case "getMicroTurnsList": {
                JSONArray turns = new JSONArray();
                for (int wheel = 1; !gamesOf(roomId, wheel).isEmpty(); wheel++) {
                    StringBuilder detail = new StringBuilder();
                    for (JSONObject game : gamesOf(roomId, wheel)) {
                        detail.append(detail.length() == 0 ? "" : "\n")
                                .append(teamName(team(game.getString("team_a_id")))).append(' ')
                                .append(game.getString("type").equals("1") ? "vs" : game.getString("team_a_score") + ":" + game.getString("team_b_score"))
                                .append(' ').append(teamName(team(game.getString("team_b_id"))));
                    }
                    turns.put(new JSONObject().put("turn", "第" + wheel + "轮").put("detail", detail.toString()));
                }
                if (!room.getString("champion").isEmpty()) {
                    turns.put(new JSONObject().put("turn", "冠军").put("detail", teamName(team(room.getString("champion")))));
                }
                return Backend.ok(roomRow(room).put("turn", turns));
            }
            case "getInfoByWheel": {
                JSONArray rows = new JSONArray();
                int wheel = 0;
                for (JSONObject game : gamesOf(roomId, 0)) {
                    JSONObject a = team(game.getString("team_a_id"));
                    JSONObject b = team(game.getString("team_b_id"));
                    rows.put(new JSONObject(game.toString()).put("wheel", game.getString("wheel"))
                            .put("game_type", room.getString("pk_system"))
                            .put("team_a_name", teamName(a)).put("team_a_img", a.optString("img"))
                            .put("team_b_name", teamName(b)).put("team_b_img", b.optString("img"))
                            .put("is_over", game.getString("type").equals("3") ? "1" : "0")
                            .put("wheel_first", game.getInt("wheel") != wheel ? "第" + game.getInt("wheel") + "轮" : ""));
                    wheel = game.getInt("wheel");
                }
                return Backend.ok(rows);
            }
            default:
                return null;
        }
    }
}
