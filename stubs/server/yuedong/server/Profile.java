// Stand-in for the map app's profile part of its server: my profile (web.php?action=main_myinfo,
// /main_myinfo_edit.php), points, shop, another user's details, and adding a friend to an
// activity group with the group's news (add_friend.html, TeamActionNews.html).
package yuedong.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller's profile and the pages around it. Users live in Accounts; this area reads and edits
 * them.
 */
public class Profile implements Backend.Area {
    private final Backend backend;
    /** News lines of each activity group, newest last. */
    final Map<String, List<String>> groupNews = new LinkedHashMap<String, List<String>>();
    /** The shop's goods (no screen creates them): name and price in points. */
    private static final String[][] GOODS = {{"运动水壶", "200"}, {"篮球", "800"}, {"跑步腰包", "300"}};

    Profile(Backend backend) {
        this.backend = backend;
    }

    /** What a profile page shows of a user. */
    private static JSONObject info(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.getString("id")).put("nickname", user.getString("nickname"))
                .put("img", user.getString("img_user")).put("sex", user.getString("sex")).put("age", user.getString("age"))
                .put("sport", user.getString("sport_type")).put("note", user.getString("sign"))
                .put("telphone", user.getString("telphone")).put("current_city", user.getString("current_city"))
                .put("score", user.getString("score")).put("energy", user.getString("energy"));
    }

    @Override
    public Object answer(String key, Backend.Request r) throws JSONException {
        String uid = backend.userId(r);
        JSONObject me = uid == null ? null : backend.accounts.user(uid);
        switch (key) {
            case "web?main_myinfo":
                return me == null ? Backend.fail("请先登录") : Backend.ok(info(me));
            case "web?user_detail": {
                JSONObject user = backend.accounts.user(r.get("user_id"));
                return user == null ? Backend.fail("用户不存在") : Backend.ok(info(user));
            }
            case "main_myinfo_edit": {
                if (me == null) {
                    return Backend.fail("请先登录");
                }
                String[][] fields = {{"img", "img_user"}, {"nickname", "nickname"}, {"telphone", "telphone"}, {"age", "age"},
                        {"sex", "sex"}, {"sport", "sport_type"}, {"current_city", "current_city"}, {"sign", "sign"}};
                synchronized (backend.accounts) {
                    for (String[] field : fields) {
                        if (r.form.containsKey(field[0])) {
                            me.put(field[1], r.get(field[0]));
                        }
                    }
                }
                return Backend.ok(info(me));
            }
            case "web?shop_list": {
                JSONArray goods = new JSONArray();
                for (String[] g : GOODS) {
                    goods.put(new JSONObject().put("name", g[0]).put("score", g[1]));
                }
                return Backend.ok(goods);
            }
            case "add_friend": {
                if (me == null) {
                    return Backend.fail("请先登录");
                }
                JSONObject friend = backend.accounts.byName(r.get("telphone"));
                if (friend == null) {
                    return Backend.fail("该手机号未注册");
                }
                news(r.get("group_id")).add(me.getString("nickname") + " 邀请 " + friend.getString("nickname") + " 加入了活动");
                return Backend.ok(info(friend));
            }
            case "web?team_action_news":
                return Backend.ok(Backend.array(news(r.get("group_id"))));
            default:
                return null;
        }
    }

    private synchronized List<String> news(String groupId) {
        List<String> list = groupNews.get(groupId);
        if (list == null) {
            list = new ArrayList<String>();
            groupNews.put(groupId, list);
        }
        return list;
    }
}
