// Stand-in for the app's server, map app's messages: the chat groups of activities and team activities (their
// members, kept in step with the JMessage groups), the notices (dynamic and activity messages), and the endpoints
// that list, read and delete them; a user deletes a team activity group from their team's list.
package yuedong.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.JMessageClient;

/**
 * Groups and notices. Other areas call group/addGroupMember when an activity is published or joined
 * (the group's row holds the activity's fields the lists read), and addNotice to tell a user something.
 * A notice of type "1" is a dynamic message, of type "2" an activity message about a group.
 */
public class Messages implements Backend.Area {
    /** The fields the message lists read from a group; a group that lacks one answers "". */
    private static final String[] GROUP_FIELDS = {"action_id", "action_name", "action_note", "lead_image",
            "start_time", "name", "address", "img_user", "created"};

    private final Backend backend;
    /** Groups by id (a number, as the app parses it): the activity's fields and "team_id" if a team's. */
    final Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
    final Map<String, List<String>> members = new LinkedHashMap<String, List<String>>();
    /** Each: id, user_id (who gets it), type, from_user, head_img, message, created, is_read, group_id. */
    final List<JSONObject> notices = new ArrayList<JSONObject>();
    /** The team activity groups each user deleted from their team's list: "groupId/userId". */
    private final Set<String> deletedGroups = new HashSet<String>();
    private int lastNoticeId;

    Messages(Backend backend) {
        this.backend = backend;
    }

    /** A new group id: a number that no group has. */
    public synchronized String newGroupId() {
        return String.valueOf(100001 + groups.size());
    }

    /** The group's row, made empty on first use; callers put the activity's fields into it. */
    public synchronized JSONObject group(String groupId) throws JSONException {
        JSONObject group = groups.get(groupId);
        if (group == null) {
            group = new JSONObject().put("group_id", groupId)
                    .put("created", String.valueOf(System.currentTimeMillis() / 1000));
            groups.put(groupId, group);
            members.put(groupId, new ArrayList<String>());
        }
        return group;
    }

    public synchronized List<String> members(String groupId) {
        List<String> list = members.get(groupId);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    /** Makes the group if new, adds the user to it and to its JMessage group. */
    public synchronized void addGroupMember(String groupId, String userId) throws JSONException {
        group(groupId);
        if (!members.get(groupId).contains(userId)) {
            members.get(groupId).add(userId);
        }
        JMessageClient.addGroupMembers(Long.parseLong(groupId), jpushNames(userId), null);
    }

    /** Tells userId something from fromUserId; returns the notice's id. groupId may be null. */
    public synchronized String addNotice(String userId, String type, String fromUserId, String message, String groupId)
            throws JSONException {
        JSONObject from = backend.accounts.user(fromUserId);
        String id = String.valueOf(++lastNoticeId);
        notices.add(new JSONObject().put("id", id).put("user_id", userId).put("type", type)
                .put("from_user", from == null ? "" : from.getString("nickname"))
                .put("head_img", from == null ? "" : from.getString("img_user"))
                .put("message", message).put("created", String.valueOf(System.currentTimeMillis() / 1000))
                .put("is_read", "0").put("group_id", groupId == null ? "" : groupId));
        return id;
    }

    /** The user's notices of the type, newest first. */
    public synchronized List<JSONObject> notices(String userId, String type) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject notice : notices) {
            if (notice.optString("user_id").equals(userId) && notice.optString("type").equals(type)) {
                list.add(notice);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private int unread(String userId, String type) {
        int n = 0;
        for (JSONObject notice : notices(userId, type)) {
            if (notice.optString("is_read").equals("0")) {
                n++;
            }
        }
        return n;
    }

    private List<String> jpushNames(String userId) {
        List<String> names = new ArrayList<String>();
        JSONObject user = backend.accounts.user(userId);
        if (user != null) {
            names.add(user.optString("jpush_name"));
        }
        return names;
    }

    private JSONObject row(JSONObject notice) throws JSONException {
        JSONObject row = new JSONObject();
        for (String field : new String[]{"id", "from_user", "message", "head_img", "created", "group_id"}) {
            row.put(field, notice.getString(field));
        }
        return row;
    }

    @Override
    public synchronized Object answer(String key, Backend.Request r) throws JSONException {
        switch (key) {
            case "web?message_list":
            case "web?message_list2":
            case "web?delete_message":
            case "web?delete_message_all":
            case "read_meesage":
            case "out_group":
            case "web?getTeamAction":
                break;
            default:
                return null;
        }
        String me = backend.userId(r);
        if (me == null) {
            return Backend.fail("请先登录");
        }
        switch (key) {
            case "web?message_list": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject notice : notices(me, "1")) {
                    rows.add(row(notice));
                }
                return Backend.ok(Backend.array(rows));
            }
            case "web?message_list2": {
                // The activity messages, each with the fields of its group; and the unread counts.
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject notice : notices(me, "2")) {
                    JSONObject row = row(notice);
                    JSONObject group = groups.get(notice.getString("group_id"));
                    for (String field : GROUP_FIELDS) {
                        row.put(field, group == null ? "" : group.optString(field));
                    }
                    rows.add(row);
                }
                return new JSONObject(Backend.ok(Backend.array(rows)))
                        .put("dymsg_num", String.valueOf(unread(me, "1")))
                        .put("atmsg_num", String.valueOf(unread(me, "2"))).toString();
            }
            case "web?delete_message":
                for (JSONObject notice : notices) {
                    if (notice.optString("id").equals(r.get("id")) && notice.optString("user_id").equals(me)) {
                        notices.remove(notice);
                        return Backend.ok("");
                    }
                }
                // the team's activity list (SyroMexActivity) sends a team activity group's id
                if (groups.containsKey(r.get("id")) && groups.get(r.get("id")).has("team_id")
                        && deletedGroups.add(r.get("id") + "/" + me)) {
                    return Backend.ok("");
                }
                return Backend.fail("消息不存在");
            case "web?delete_message_all":
                notices.removeAll(notices(me, "1"));
                return Backend.ok("");
            case "read_meesage":
                for (JSONObject notice : notices(me, r.get("type"))) {
                    notice.put("is_read", "1");
                }
                return Backend.ok("");
            case "out_group": {
                String groupId = r.get("group_id");
                if (!members(groupId).contains(me)) {
                    return Backend.fail("你不在该群中");
                }
                members.get(groupId).remove(me);
                JMessageClient.removeGroupMembers(Long.parseLong(groupId), jpushNames(me), null);
                for (JSONObject notice : notices(me, "2")) {
                    if (notice.optString("group_id").equals(groupId)) {
                        notices.remove(notice);
                    }
                }
                return Backend.ok("");
            }
            case "web?getTeamAction": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject group : groups.values()) {
                    if (group.optString("team_id").equals(r.get("team_id"))
                            && !deletedGroups.contains(group.getString("group_id") + "/" + me)) {
                        JSONObject row = new JSONObject().put("group_id", group.getString("group_id"));
                        for (String field : GROUP_FIELDS) {
                            row.put(field, group.optString(field));
                        }
                        rows.add(row);
                    }
                }
                Collections.reverse(rows);
                return Backend.ok(Backend.array(rows));
            }
            default:
                return null;
        }
    }
}
