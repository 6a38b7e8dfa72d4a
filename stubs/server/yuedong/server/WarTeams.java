// Stand-in for the server's war-team calls of the competition app (web3_0.php?action=...): the
// recruiting hall, search, join applications and invitations, the team page, member admin, and
// the message centre that carries the applications and invitations.
package yuedong.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * War teams are the map app's teams (kept by Teams). Messages: msg_type "2" a user applies to a
 * team (sent to its leader), "6" a team invites a user (sent to the user). In both, send_user is
 * the user who would join and team_id the team; is_ok is "0" pending, "1" agreed, "2" refused.
 */
public class WarTeams implements Backend.Area {
    private static final List<String> KEYS = Arrays.asList("qualifyingRecruitingCenter", "getRecommendTeams",
            "searchTeam", "applyTeamJoin", "teamIntegral", "teamInviteByuser", "usersSearch", "teamInvite",
            "teamDeleteMember", "teamCreate", "messageCenter", "userMsgRead", "teamJoin", "teamRefuseJoin");
    private final Backend backend;
    private final Teams teams;
    /** Messages in the order sent, each with "to" (the user whose message centre shows it). */
    private final List<JSONObject> messages = new ArrayList<JSONObject>();

    WarTeams(Backend backend) {
        this.backend = backend;
        teams = backend.area(Teams.class);
    }

    /** Puts a message in a user's message centre and answers it (other areas add their own kinds). */
    public synchronized JSONObject message(String to, String type, String text, String teamId, String sendUser)
            throws JSONException {
        JSONObject team = teamId == null ? null : teams.teams.get(teamId);
        JSONObject m = new JSONObject().put("id", String.valueOf(messages.size() + 1)).put("to", to)
                .put("msg_type", type).put("msg", text).put("team_id", teamId == null ? "" : teamId)
                .put("lead_id", team == null ? "" : team.getString("lead_id")).put("send_user", sendUser)
                .put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()))
                .put("is_ok", "0").put("is_failure", "0").put("lead_user_read", "0").put("event_id", "")
                .put("pk_type", "").put("set_team_id", "");
        messages.add(m);
        return m;
    }

    private JSONObject messageById(String id) {
        for (JSONObject m : messages) {
            if (m.optString("id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    private JSONObject teamRow(JSONObject team) throws JSONException {
        return new JSONObject().put("id", team.getString("id")).put("name", team.getString("name"))
                .put("img", team.optString("img")).put("watchword", team.optString("watchWord"))
                .put("user_num", String.valueOf(teams.members.get(team.getString("id")).size()));
    }

    private int teamScore(String teamId) {
        int sum = 0;
        for (String id : teams.members.get(teamId)) {
            sum += Integer.parseInt(backend.accounts.user(id).optString("score", "0"));
        }
        return sum;
    }

    /** Teams by score, highest first; a team's ranking is its place here. */
    private List<String> ranked() {
        List<String> ids = new ArrayList<String>(teams.teams.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return teamScore(b) - teamScore(a);
            }
        });
        return ids;
    }

    private static JSONObject userRow(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.getString("id")).put("img_user", user.optString("img_user"))
                .put("jpush_name", user.optString("jpush_name")).put("nickname", user.optString("nickname"));
    }

    @Override
    public Object answer(String key, Backend.Request r) throws JSONException {
        String action = key.substring(key.indexOf('?') + 1);
        if (!key.equals("web?team_info_edit") && !(key.startsWith("web3_0?") && KEYS.contains(action))) {
            return null;
        }
        synchronized (teams) {
            synchronized (this) {
                return answer(action, backend.userId(r), r);
            }
        }
    }

    private Object answer(String action, String uid, Backend.Request r) throws JSONException {
        if (action.equals("getRecommendTeams") || action.equals("qualifyingRecruitingCenter")) {
            String mine = uid == null ? null : teams.teamOf(uid);
            JSONArray rows = new JSONArray();
            for (String id : ranked()) {
                if (!id.equals(mine)) {
                    rows.put(teamRow(teams.teams.get(id)));
                }
            }
            return Backend.ok(rows);
        }
        if (action.equals("searchTeam")) {
            String word = r.get("keyword").trim();
            JSONArray rows = new JSONArray();
            for (JSONObject team : teams.teams.values()) {
                if (!word.isEmpty() && (team.getString("id").equals(word) || team.getString("name").contains(word))) {
                    rows.put(teamRow(team));
                }
            }
            return Backend.ok(rows);
        }
        if (action.equals("teamIntegral")) {
            JSONObject team = teams.teams.get(r.get("team_id"));
            if (team == null) {
                return Backend.fail("战队不存在");
            }
            String teamId = team.getString("id");
            JSONArray extra = new JSONArray();
            for (String id : teams.members.get(teamId)) {
                JSONObject user = backend.accounts.user(id);
                extra.put(new JSONObject().put("user_id", id).put("img_user", user.optString("img_user"))
                        .put("jpush_name", user.optString("jpush_name")).put("score", user.optString("score", "0"))
                        .put("professional_name", user.optString("professional_name", user.optString("nickname")))
                        .put("level", user.optString("level", "1")).put("level_name", user.optString("level_name", "青铜"))
                        .put("level_num", user.optString("level_num", "0")));
            }
            JSONObject row = teamRow(team).put("lead_id", team.getString("lead_id"))
                    .put("ranking", String.valueOf(ranked().indexOf(teamId) + 1))
                    .put("is_me", teams.members.get(teamId).contains(uid) ? "1" : "0");
            return new JSONObject(Backend.ok(new JSONArray().put(row))).put("extra", extra).toString();
        }
        if (action.equals("usersSearch") || action.equals("teamInviteByuser")) {
            String word = r.get("keyword").trim();
            JSONArray rows = new JSONArray();
            for (JSONObject user : backend.accounts.users.values()) {
                String id = user.getString("id");
                boolean match = action.equals("teamInviteByuser") ? teams.teamOf(id) == null
                        : !word.isEmpty() && (id.equals(word) || user.optString("jpush_name").contains(word)
                        || user.optString("nickname").contains(word));
                if (match && !id.equals(uid)) {
                    rows.put(userRow(user));
                }
            }
            return Backend.ok(rows);
        }
        if (uid == null) {
            return Backend.fail("请先登录");
        }
        switch (action) {
            case "teamCreate": {
                if (teams.teamOf(uid) != null) {
                    return Backend.fail("您已经有战队了");
                }
                if (r.get("name").trim().isEmpty()) {
                    return Backend.fail("请填写战队名称");
                }
                return Backend.ok(teams.create(uid, r.get("name"), r.get("logo"), r.get("watchword")).getString("id"));
            }
            case "applyTeamJoin": {
                JSONObject team = teams.teams.get(r.get("team_id"));
                if (team == null) {
                    return Backend.fail("战队不存在");
                }
                if (teams.teamOf(uid) != null) {
                    return Backend.fail("您已经有战队了");
                }
                if (pending("2", team.getString("id"), uid) != null) {
                    return Backend.fail("已申请，请等待队长同意");
                }
                message(team.getString("lead_id"), "2", backend.accounts.user(uid).optString("nickname") + "申请加入"
                        + team.getString("name"), team.getString("id"), uid);
                return new JSONObject(Backend.ok("")).put("msg", "申请已发送，请等待队长同意").toString();
            }
            case "messageCenter": {
                JSONArray rows = new JSONArray();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).getString("to").equals(uid)) {
                        rows.put(messages.get(i));
                    }
                }
                return Backend.ok(rows);
            }
            case "userMsgRead":
            case "teamRefuseJoin": {
                JSONObject m = messageById(r.get("id"));
                if (m == null || !m.getString("to").equals(uid)) {
                    return Backend.fail("消息不存在");
                }
                if (action.equals("userMsgRead")) {
                    m.put("lead_user_read", "1");
                    return Backend.ok("");
                }
                if (!m.getString("is_ok").equals("0")) {
                    return Backend.fail("该消息已处理");
                }
                m.put("is_ok", "2").put("lead_user_read", "1");
                return Backend.ok("");
            }
            case "teamJoin": {
                String user = r.get("uid");
                JSONObject m = pending(null, r.get("team_id"), user);
                if (m == null || !m.getString("to").equals(uid)) {
                    return Backend.fail("没有待处理的申请或邀请");
                }
                if (teams.teamOf(user) != null) {
                    return Backend.fail("该用户已有战队");
                }
                teams.members.get(r.get("team_id")).add(user);
                teams.setTeam(user, r.get("team_id"));
                m.put("is_ok", "1").put("lead_user_read", "1");
                return new JSONObject(Backend.ok("")).put("msg", "已加入战队").toString();
            }
            default:
                break;
        }
        JSONObject team = teams.teams.get(r.get("team_id"));
        if (team == null) {
            return Backend.fail("战队不存在");
        }
        if (action.equals("teamDeleteMember") && r.get("user_id").equals(uid) && !teams.isLeader(team, uid)
                && teams.members.get(team.getString("id")).remove(uid)) {
            // a member leaves the team
            teams.setTeam(uid, null);
            return Backend.ok("");
        }
        if (!teams.isLeader(team, uid)) {
            return Backend.fail("只有队长可以管理战队");
        }
        if (action.equals("teamInvite")) {
            int sent = 0;
            for (String user : r.get("user_ids").split(",")) {
                if (backend.accounts.user(user) != null && teams.teamOf(user) == null
                        && pending("6", team.getString("id"), user) == null) {
                    message(user, "6", team.getString("name") + "战队邀请你加入", team.getString("id"), user);
                    sent++;
                }
            }
            return sent == 0 ? Backend.fail("没有可邀请的用户") : Backend.ok("");
        }
        if (action.equals("team_info_edit")) {
            if (r.get("value").trim().isEmpty()) {
                return Backend.fail("内容不能为空");
            }
            if (!r.get("attr").equals("name") && !r.get("attr").equals("watchword")) {
                return Backend.fail("不能修改该项");
            }
            team.put(r.get("attr").equals("name") ? "name" : "watchWord", r.get("value"));
            return Backend.ok("");
        }
        // teamDeleteMember
        String member = r.get("user_id");
        if (member.equals(uid) || !teams.members.get(team.getString("id")).remove(member)) {
            return Backend.fail("不能删除该成员");
        }
        teams.setTeam(member, null);
        return Backend.ok("");
    }

    /** The pending application ("2") or invitation ("6"), or either for type null, of user to team. */
    private JSONObject pending(String type, String teamId, String user) throws JSONException {
        for (JSONObject m : messages) {
            if ((type == null ? m.getString("msg_type").matches("[26]") : m.getString("msg_type").equals(type))
                    && m.getString("team_id").equals(teamId) && m.getString("send_user").equals(user)
                    && m.getString("is_ok").equals("0")) {
                return m;
            }
        }
        return null;
    }
}
