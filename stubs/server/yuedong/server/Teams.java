// Stand-in for the app's server, the map app's teams: create, show, edit, leave, members, invites, team activities.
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
 * Stands in for the map app's team scripts: create, show, edit, leave or dissolve a team; list,
 * invite and remove members; people to invite; team activities (groups kept by Messages); team
 * logo uploads.
 * The map app has no screen to accept an invite, so an invite puts the person in the team.
 */
public class Teams implements Backend.Area {
    private static final List<String> KEYS = Arrays.asList("team_create", "team_edit", "team_out",
            "team_delete_member", "team_invite", "team_publish", "nearby_people", "web?team_info",
            "web?team_members", "web?team_list");
    private final Backend backend;
    /** Teams by id: id, name, img, lead_id, watchWord, city, sport_type, created. */
    final Map<String, JSONObject> teams = new LinkedHashMap<String, JSONObject>();
    /** Member ids by team id, the leader first. */
    final Map<String, List<String>> members = new LinkedHashMap<String, List<String>>();
    private int nextTeam = 1;

    Teams(Backend backend) {
        this.backend = backend;
    }

    /** The id of the user's team, or null. */
    String teamOf(String userId) {
        for (Map.Entry<String, List<String>> e : members.entrySet()) {
            if (e.getValue().contains(userId)) {
                return e.getKey();
            }
        }
        return null;
    }

    void setTeam(String userId, String teamId) throws JSONException {
        JSONObject user = backend.accounts.user(userId);
        if (user != null) {
            user.put("my_team", teamId == null ? "0" : teamId).put("hasTeam", teamId == null ? "0" : "1");
        }
    }

    JSONArray memberRows(String teamId) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String id : members.get(teamId)) {
            JSONObject user = backend.accounts.user(id);
            JSONObject row = new JSONObject(user.toString()).put("city", user.optString("current_city"))
                    .put("is_care", "0").put("session_id", "");
            row.remove("password");
            row.remove("jpush_password");
            rows.put(row);
        }
        return rows;
    }

    boolean isLeader(JSONObject team, String userId) {
        return team.optString("lead_id").equals(userId);
    }

    /** Makes a team led by uid (who must have none) and answers it. */
    JSONObject create(String uid, String name, String img, String watchWord) throws JSONException {
        String id = String.valueOf(nextTeam++);
        teams.put(id, new JSONObject().put("id", id).put("name", name).put("img", img).put("lead_id", uid)
                .put("watchWord", watchWord).put("created", String.valueOf(System.currentTimeMillis() / 1000)));
        members.put(id, new ArrayList<String>());
        members.get(id).add(uid);
        setTeam(uid, id);
        return teams.get(id);
    }

    @Override
    public synchronized Object answer(String key, Backend.Request r) throws JSONException {
        if (!KEYS.contains(key)) {
            return null;
        }
        String uid = backend.userId(r);
        if (key.equals("web?team_list")) {
            JSONArray rows = new JSONArray();
            for (JSONObject team : teams.values()) {
                rows.put(new JSONObject(team.toString()).put("member_count", members.get(team.getString("id")).size()));
            }
            return Backend.ok(rows);
        }
        if (key.equals("web?team_info") || key.equals("web?team_members")) {
            String teamId = r.get("team_id").isEmpty() && uid != null ? teamOf(uid) : r.get("team_id");
            JSONObject team = teamId == null ? null : teams.get(teamId);
            if (team == null) {
                // a team this area does not keep: Profiles answers team_info for it
                return key.equals("web?team_info") ? null : Backend.fail("队伍不存在");
            }
            if (key.equals("web?team_members")) {
                return Backend.ok(memberRows(teamId));
            }
            return Backend.ok(new JSONObject(team.toString()).put("members", memberRows(teamId))
                    .put("member_count", members.get(teamId).size()).put("is_leader", isLeader(team, uid) ? "1" : "0"));
        }
        if (uid == null) {
            return Backend.fail("请先登录");
        }
        if (key.equals("nearby_people")) {
            JSONArray rows = new JSONArray();
            for (JSONObject user : backend.accounts.users.values()) {
                if (!user.getString("id").equals(uid) && teamOf(user.getString("id")) == null) {
                    rows.put(new JSONObject().put("id", user.getString("id")).put("nickname", user.optString("nickname"))
                            .put("city", user.optString("current_city")).put("img_user", user.optString("img_user")));
                }
            }
            return Backend.ok(rows);
        }
        if (key.equals("team_create")) {
            if (teamOf(uid) != null) {
                return Backend.fail("您已经有队伍了");
            }
            if (r.get("name").trim().isEmpty()) {
                return Backend.fail("请填写队伍名称");
            }
            return Backend.ok(create(uid, r.get("name"), r.get("logo"), r.get("watchWord"))
                    .put("city", r.get("city")).put("sport_type", r.get("sport_type")).getString("id"));
        }
        String teamId = r.get("team_id");
        JSONObject team = teams.get(teamId);
        if (team == null) {
            return Backend.fail("队伍不存在");
        }
        if (!members.get(teamId).contains(uid)) {
            return Backend.fail("您不是该队伍成员");
        }
        switch (key) {
            case "team_edit":
                if (!isLeader(team, uid)) {
                    return Backend.fail("只有队长可以修改队伍");
                }
                if (!r.get("name").trim().isEmpty()) {
                    team.put("name", r.get("name"));
                }
                if (!r.get("logo").isEmpty()) {
                    team.put("img", r.get("logo"));
                }
                return Backend.ok("");
            case "team_out":
                if (isLeader(team, uid)) {
                    for (String id : members.remove(teamId)) {
                        setTeam(id, null);
                    }
                    teams.remove(teamId);
                } else {
                    members.get(teamId).remove(uid);
                    setTeam(uid, null);
                }
                return Backend.ok("");
            case "team_delete_member": {
                String member = r.get("user_id");
                if (!isLeader(team, uid)) {
                    return Backend.fail("只有队长可以删除成员");
                }
                if (member.equals(uid) || !members.get(teamId).remove(member)) {
                    return Backend.fail("不能删除该成员");
                }
                setTeam(member, null);
                return Backend.ok("");
            }
            case "team_invite": {
                String member = r.get("user_id");
                if (backend.accounts.user(member) == null) {
                    return Backend.fail("用户不存在");
                }
                if (teamOf(member) != null) {
                    return Backend.fail("该用户已有队伍");
                }
                members.get(teamId).add(member);
                setTeam(member, teamId);
                return Backend.ok("");
            }
            case "team_publish": {
                // a team activity on the map; its group is what the team's activity list and its chat read
                double latitude = Activities.number(r.get("latitude"));
                double longitude = Activities.number(r.get("longitude"));
                if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
                    return Backend.fail("请选择活动地点");
                }
                JSONObject activity = backend.activities.addActivity("2", uid, r.get("date"), r.get("startTime"),
                        r.get("address"), r.get("sport_type"), r.get("number"), r.get("about"), r.get("city"),
                        latitude, longitude);
                String groupId = activity.getString("group_id");
                backend.messages.group(groupId).put("team_id", teamId).put("name", team.getString("name"))
                        .put("img_user", team.optString("img"));
                return Backend.ok(groupId);
            }
            default:
                return null;
        }
    }
}
