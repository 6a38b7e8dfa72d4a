// Stand-in for the app's server, activities part: /person_publish.php, /nearby.php, /join_action.php
// and /chat.php of the map app (personal and team activities on the map, their members and groups).
package yuedong.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activities, each {id, type, leader, sport_type, address, time, number, note, city, latitude,
 * longitude, group_id}. The map shows them by "type-id": type 1 is a personal activity, 2 a team's.
 * Its members are those of its chat group (Messages): the publisher first, then who joins.
 */
public class Activities implements Backend.Area {
    /** How far from the asked point /nearby.php looks, in metres. */
    static final double NEARBY_RANGE = 50000;

    private final Backend backend;
    /**
     * Activities are kept only in memory and numbered by their position, so they vanish when the
     * process stops.
     */
    final List<JSONObject> activities = new ArrayList<JSONObject>();

    Activities(Backend backend) {
        this.backend = backend;
    }

    /** Stores an activity published by the user (personal: type "1"; team: "2"); returns it. */
    public synchronized JSONObject addActivity(String type, String userId, String date, String startTime, String address,
            String sportType, String number, String note, String city, double latitude, double longitude) throws JSONException {
        String id = String.valueOf(activities.size() + 1);
        String groupId = backend.messages.newGroupId();
        JSONObject activity = new JSONObject().put("id", id).put("type", type).put("leader", userId)
                .put("sport_type", sportType).put("address", address).put("time", date + " " + startTime)
                .put("number", number).put("note", note).put("city", city)
                .put("latitude", latitude).put("longitude", longitude).put("group_id", groupId);
        activities.add(activity);
        JSONObject leader = backend.accounts.user(userId);
        backend.messages.group(groupId).put("action_id", type + "-" + id).put("action_name", sportType)
                .put("action_note", note).put("start_time", date + " " + startTime).put("address", address)
                .put("name", leader == null ? "" : leader.optString("nickname"))
                .put("lead_image", leader == null ? "" : leader.optString("img_user"))
                .put("img_user", leader == null ? "" : leader.optString("img_user"))
                .put("created", String.valueOf(System.currentTimeMillis() / 1000));
        backend.messages.addGroupMember(groupId, userId);
        return activity;
    }

    /** The ids of the activity's members, the publisher first. */
    public List<String> members(JSONObject activity) {
        return backend.messages.members(activity.optString("group_id"));
    }

    /** The activity the map names "type-id", or null. */
    public synchronized JSONObject byMapId(String mapId) {
        for (JSONObject activity : activities) {
            if (mapId.equals(activity.optString("type") + "-" + activity.optString("id"))) {
                return activity;
            }
        }
        return null;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The row MainActivity.nearFrom reads for one activity, as the caller sees it. */
    private JSONObject row(JSONObject activity, String userId) throws JSONException {
        JSONObject leader = backend.accounts.user(activity.getString("leader"));
        List<String> members = members(activity);
        StringBuilder images = new StringBuilder();
        for (int i = 0; i < members.size(); i++) {
            JSONObject member = backend.accounts.user(members.get(i));
            images.append(i > 0 ? "," : "").append(member == null ? "" : member.optString("img_user"));
        }
        return new JSONObject().put("id", activity.getString("id")).put("type", activity.getString("type"))
                .put("latitude", activity.getDouble("latitude")).put("longitude", activity.getDouble("longitude"))
                .put("address", activity.getString("address")).put("sport_type", activity.getString("sport_type"))
                .put("lead_name", leader == null ? "" : leader.optString("nickname"))
                .put("img", leader == null ? "" : leader.optString("img_user"))
                .put("time", activity.getString("time")).put("number", activity.getString("number"))
                .put("img_user_list", images.toString()).put("group_id", activity.getString("group_id"))
                .put("is_join", userId != null && members.contains(userId) ? "1" : "0")
                .put("note", activity.getString("note"));
    }

    @Override
    public synchronized Object answer(String key, Backend.Request r) throws JSONException {
        String userId = backend.userId(r);
        switch (key) {
            case "person_publish": {
                if (userId == null) {
                    return Backend.fail("请先登录");
                }
                if (r.get("sport_type").isEmpty()) {
                    return Backend.fail("请选择运动类型");
                }
                double latitude = number(r.get("latitude"));
                double longitude = number(r.get("longitude"));
                if (r.get("space_address").isEmpty() || Double.isNaN(latitude) || Double.isNaN(longitude)) {
                    return Backend.fail("请选择活动地点");
                }
                if (!r.get("number").matches("[1-9]\\d*")) {
                    return Backend.fail("请选择人数");
                }
                JSONObject activity = addActivity("1", userId, r.get("date"), r.get("startTime"), r.get("space_address"),
                        r.get("sport_type"), r.get("number"), r.get("about"), r.get("city"), latitude, longitude);
                return Backend.ok(activity.getString("group_id"));
            }
            case "nearby": {
                final double latitude = number(r.get("latitude"));
                final double longitude = number(r.get("longitude"));
                if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
                    return Backend.fail("位置不正确");
                }
                List<JSONObject> near = new ArrayList<JSONObject>();
                for (JSONObject activity : activities) {
                    if (distance(latitude, longitude, activity.getDouble("latitude"), activity.getDouble("longitude")) <= NEARBY_RANGE) {
                        near.add(activity);
                    }
                }
                Collections.sort(near, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Double.compare(distance(latitude, longitude, a.optDouble("latitude"), a.optDouble("longitude")),
                                distance(latitude, longitude, b.optDouble("latitude"), b.optDouble("longitude")));
                    }
                });
                JSONArray rows = new JSONArray();
                for (JSONObject activity : near) {
                    rows.put(row(activity, userId));
                }
                return Backend.ok(rows);
            }
            case "join_action": {
                if (userId == null) {
                    return Backend.fail("请先登录");
                }
                JSONObject activity = byMapId(r.get("action_id"));
                if (activity == null) {
                    return Backend.fail("活动不存在");
                }
                if (members(activity).contains(userId)) {
                    return Backend.fail("已加入该活动");
                }
                if (members(activity).size() >= Integer.parseInt(activity.getString("number"))) {
                    return Backend.fail("人数已满");
                }
                backend.messages.addGroupMember(activity.getString("group_id"), userId);
                backend.messages.addNotice(activity.getString("leader"), "2", userId, "加入了你的活动", activity.getString("group_id"));
                return Backend.ok("");
            }
            case "chat": {
                if (userId == null) {
                    return Backend.fail("请先登录");
                }
                JSONObject activity = byMapId(r.get("action_id"));
                if (activity == null) {
                    return Backend.fail("活动不存在");
                }
                if (!members(activity).contains(userId)) {
                    return Backend.fail("请先加入活动");
                }
                return Backend.ok(activity.getString("group_id"));
            }
            default:
                return null;
        }
    }
}
