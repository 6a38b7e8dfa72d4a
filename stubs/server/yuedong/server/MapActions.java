// Stand-in for the map app's activities on the app's server: /nearby.php lists the stored
// activities in the shape MainActivity parses (latitude, longitude, type, id, img, address,
// sport_type, lead_name, time, number, img_user_list, group_id, is_join, note).
package yuedong.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activities published on the map; none until a screen publishes one.
 */
public class MapActions implements Backend.Area {
    final List<JSONObject> actions = new ArrayList<JSONObject>();

    @Override
    public synchronized Object answer(String key, Backend.Request r) throws JSONException {
        switch (key) {
            case "nearby":
                return Backend.ok(Backend.array(actions));
            default:
                return null;
        }
    }
}
