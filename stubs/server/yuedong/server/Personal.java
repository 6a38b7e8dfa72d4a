// Stand-in for the server's personal-centre part of the competition app: web3_0.php?action=userData,
// mainMyInfoEdit, userRankingList, userHistoryPkList, and /upload_images.php (the avatar upload).
package yuedong.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and edits the stored users; the ranking orders them by their stored score, the history
 * lists the user's lines in the ended qualifying matches (Qualifying).
 */
public class Personal implements Backend.Area {
    private static final String[] TIERS = {"青铜", "白银", "黄金", "铂金", "钻石", "王者"};
    private final Backend backend;

    Personal(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String key, Backend.Request r) throws JSONException {
        switch (key) {
            case "web3_0?userData": {
                JSONObject user = backend.accounts.user(r.get("users_id"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                return Backend.ok(new JSONObject().put("id", user.getString("id")).put("jpush_name", user.getString("nickname"))
                        .put("img_user", user.getString("img_user")).put("sex", user.getString("sex")));
            }
            case "web3_0?mainMyInfoEdit": {
                JSONObject me = backend.userId(r) == null ? null : backend.accounts.user(backend.userId(r));
                if (me == null) {
                    return Backend.fail("请先登录");
                }
                synchronized (backend.accounts) {
                    if (!r.get("nickname").isEmpty()) {
                        me.put("nickname", r.get("nickname"));
                    }
                    if (!r.get("img").isEmpty()) {
                        me.put("img_user", r.get("img"));
                    }
                    if (r.get("sex").equals("1") || r.get("sex").equals("2")) {
                        me.put("sex", r.get("sex").equals("1") ? "男" : "女");
                    }
                }
                return Backend.ok("");
            }
            case "upload_images": {
                if (!r.files.containsKey("file")) {
                    return Backend.fail("没有图片");
                }
                return "[\"" + backend.store(r.files.get("file")) + "\"]";
            }
            case "web3_0?userRankingList": {
                List<JSONObject> users = new ArrayList<JSONObject>();
                for (int id = 1; backend.accounts.user(String.valueOf(id)) != null; id++) {
                    users.add(backend.accounts.user(String.valueOf(id)));
                }
                Collections.sort(users, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Integer.compare(score(b), score(a));
                    }
                });
                JSONArray list = new JSONArray();
                JSONObject header = null;
                for (int i = 0; i < users.size(); i++) {
                    JSONObject line = line(users.get(i));
                    list.put(line);
                    if (line.getString("id").equals(r.get("users_id"))) {
                        header = new JSONObject(line.toString()).put("title", "第" + (i + 1) + "名");
                    }
                }
                if (header == null) {
                    return Backend.fail("用户不存在");
                }
                return Backend.ok(new JSONObject().put("header", header).put("list", list));
            }
            case "web3_0?userHistoryPkList":
                return Backend.ok(backend.area(Qualifying.class).history(r.get("users_id")));
            default:
                return null;
        }
    }

    private static int score(JSONObject user) {
        try {
            return Integer.parseInt(user.optString("score", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A ranking line: the tier (level 1..6) every 100 points, the stars (level_num) every 20 points
     * within it; the king tier has no stars.
     */
    private static JSONObject line(JSONObject user) throws JSONException {
        int score = score(user);
        int level = Math.min(6, score / 100 + 1);
        int stars = level == 6 ? 0 : score % 100 / 20 % 4;
        return new JSONObject().put("id", user.getString("id")).put("jpush_name", user.getString("nickname"))
                .put("img_user", user.getString("img_user")).put("score", String.valueOf(score))
                .put("level", String.valueOf(level)).put("level_num", String.valueOf(stars))
                .put("level_name", TIERS[level - 1]);
    }
}
