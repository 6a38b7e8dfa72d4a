// Stand-in for the server's social circle (约动圈): posts, comments, follows, circle backgrounds,
// friends found among the phone's contacts.
package yuedong.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keys: shequ_publish, find_friends, web?savaYdqBg, web?ydq_list (page, uid),
 * web?ydq_comment (ydq_id, text), web?ydq_user (uid), web?ydq_care (uid: follow or unfollow),
 * web?ydq_focus, web?ydq_fans.
 */
public class Circle implements Backend.Area {
    static final int PAGE_SIZE = 10;
    private final Backend backend;
    /** Posts by id, oldest first. */
    final Map<String, JSONObject> posts = new LinkedHashMap<String, JSONObject>();
    /** Who each user follows. */
    final Map<String, Set<String>> follows = new LinkedHashMap<String, Set<String>>();

    Circle(Backend backend) {
        this.backend = backend;
    }

    private Set<String> followed(String userId) {
        Set<String> set = follows.get(userId);
        if (set == null) {
            set = new HashSet<String>();
            follows.put(userId, set);
        }
        return set;
    }

    private List<String> fans(String userId) {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(userId)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    private int postCount(String userId) {
        int n = 0;
        for (JSONObject post : posts.values()) {
            n += post.optString("user_id").equals(userId) ? 1 : 0;
        }
        return n;
    }

    /** The user as the circle pages show them, seen by me. */
    private JSONObject card(JSONObject user, String me) throws JSONException {
        String id = user.getString("id");
        return new JSONObject().put("id", id).put("nickname", user.optString("nickname"))
                .put("img_user", user.optString("img_user")).put("sign", user.optString("sign"))
                .put("ydq_bg", user.optString("ydq_bg")).put("careNum", followed(id).size())
                .put("fansNum", fans(id).size()).put("dynNum", postCount(id))
                .put("is_care", followed(me).contains(id) ? 1 : 0);
    }

    private JSONArray cards(Iterable<String> ids, String me) throws JSONException {
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject user = backend.accounts.user(id);
            if (user != null) {
                list.put(card(user, me));
            }
        }
        return list;
    }

    @Override
    public synchronized Object answer(String key, Backend.Request r) throws JSONException {
        if (!key.equals("shequ_publish") && !key.equals("find_friends") && !key.startsWith("web?savaYdqBg")
                && !key.startsWith("web?ydq_")) {
            return null;
        }
        String me = backend.userId(r);
        if (me == null) {
            return Backend.fail("请先登录");
        }
        switch (key) {
            case "shequ_publish": {
                if (r.get("text").trim().isEmpty() && r.get("img_urls").isEmpty()) {
                    return Backend.fail("内容不能为空");
                }
                String id = String.valueOf(posts.size() + 1);
                posts.put(id, new JSONObject().put("id", id).put("user_id", me).put("text", r.get("text"))
                        .put("img_urls", r.get("img_urls")).put("address", r.get("address"))
                        .put("created", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("comments", new JSONArray()));
                return Backend.ok(id);
            }
            case "web?savaYdqBg":
                if (r.get("imgUrl").isEmpty()) {
                    return Backend.fail("没有图片");
                }
                backend.accounts.user(me).put("ydq_bg", r.get("imgUrl"));
                return Backend.ok("");
            case "web?ydq_list": {
                int page = Math.max(1, r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page")));
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject post : posts.values()) {
                    if (r.get("uid").isEmpty() || post.getString("user_id").equals(r.get("uid"))) {
                        list.add(0, post);
                    }
                }
                JSONArray out = new JSONArray();
                for (int i = (page - 1) * PAGE_SIZE; i < list.size() && i < page * PAGE_SIZE; i++) {
                    JSONObject post = new JSONObject(list.get(i).toString());
                    JSONObject author = backend.accounts.user(post.getString("user_id"));
                    post.put("nickname", author.optString("nickname")).put("img_user", author.optString("img_user"));
                    out.put(post);
                }
                return Backend.ok(out);
            }
            case "web?ydq_comment": {
                JSONObject post = posts.get(r.get("ydq_id"));
                if (post == null) {
                    return Backend.fail("动态不存在");
                }
                if (r.get("text").trim().isEmpty()) {
                    return Backend.fail("评论不能为空");
                }
                JSONObject comment = new JSONObject().put("user_id", me)
                        .put("nickname", backend.accounts.user(me).optString("nickname")).put("text", r.get("text"));
                post.getJSONArray("comments").put(comment);
                return Backend.ok(comment);
            }
            case "web?ydq_user": {
                JSONObject user = backend.accounts.user(r.get("uid").isEmpty() ? me : r.get("uid"));
                return user == null ? Backend.fail("用户不存在") : Backend.ok(card(user, me));
            }
            case "web?ydq_care": {
                String uid = r.get("uid");
                if (backend.accounts.user(uid) == null || uid.equals(me)) {
                    return Backend.fail("不能关注该用户");
                }
                if (!followed(me).remove(uid)) {
                    followed(me).add(uid);
                }
                return Backend.ok(card(backend.accounts.user(uid), me));
            }
            case "web?ydq_focus":
                return Backend.ok(cards(followed(me), me));
            case "web?ydq_fans":
                return Backend.ok(cards(fans(me), me));
            case "find_friends": {
                JSONArray contacts = new JSONArray(r.get("phoneList").isEmpty() ? "[]" : r.get("phoneList"));
                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject user = backend.accounts.byName(contacts.getJSONObject(i).optString("phone"));
                    if (user != null && !user.getString("id").equals(me) && !ids.contains(user.getString("id"))) {
                        ids.add(user.getString("id"));
                    }
                }
                return Backend.ok(cards(ids, me));
            }
            default:
                return null;
        }
    }
}
