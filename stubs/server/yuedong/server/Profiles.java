// Stand-in for the server's profile calls of the competition app's start: web.php?action=team_info
// (login asks whether the caller has a team) and web3_0.php?action=userDetails (the personal tab).
package yuedong.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's team and player card, read from the user's stored record ("my_team" is "0" without a
 * team; the player figures are "0" until matches set them), the team's name and the user's ended
 * qualifying matches.
 */
public class Profiles implements Backend.Area {
    private static final String[] FIGURES = {"odds", "long_shots", "rebounds", "penalty", "pk_assists", "attack",
            "comprehensive", "sum", "level_num"};
    private final Backend backend;

    Profiles(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String key, Backend.Request r) throws JSONException {
        switch (key) {
            case "web?team_info": {
                JSONObject me = backend.userId(r) == null ? null : backend.accounts.user(backend.userId(r));
                String team = !r.get("team_id").isEmpty() ? r.get("team_id") : me == null ? "0" : me.getString("my_team");
                if (team.equals("0") || team.isEmpty()) {
                    return Backend.fail("还没有加入团队");
                }
                return Backend.ok(new JSONObject().put("id", team));
            }
            case "web3_0?userDetails": {
                JSONObject user = backend.accounts.user(r.get("team_user"));
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                JSONObject team = backend.area(Teams.class).teams.get(user.getString("my_team"));
                JSONObject card = new JSONObject().put("id", user.getString("id"))
                        .put("img_user", user.getString("img_user")).put("jpush_name", user.getString("jpush_name"))
                        .put("score", user.getString("score")).put("team_id", user.getString("my_team"))
                        .put("team_name", team == null ? "" : team.getString("name"))
                        .put("history", backend.area(Qualifying.class).history(user.getString("id")))
                        .put("professional_name", user.optString("professional_name", user.getString("nickname")))
                        .put("level", user.optString("level", "1")).put("level_name", user.optString("level_name", "青铜"));
                for (String figure : FIGURES) {
                    card.put(figure, user.optString(figure, "0"));
                }
                return Backend.ok(card);
            }
            default:
                return null;
        }
    }
}
