// Stand-in for the map app's running part of its server: /my_run_save.php stores a finished run
// (km, seconds) for the caller; web.php?action=my_run_month sums this month's runs for run_paobu.html.
package yuedong.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each user's runs, oldest first.
 */
public class Runs implements Backend.Area {
    private final Backend backend;
    /** Every saved run: user_id, km, time (seconds), month (yyyy-MM). */
    final List<JSONObject> runs = new ArrayList<JSONObject>();

    Runs(Backend backend) {
        this.backend = backend;
    }

    @Override
    public synchronized Object answer(String key, Backend.Request r) throws JSONException {
        String uid = backend.userId(r);
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        switch (key) {
            case "my_run_save": {
                if (uid == null) {
                    return Backend.fail("请先登录");
                }
                double km;
                long time;
                try {
                    km = Double.parseDouble(r.get("km"));
                    time = Long.parseLong(r.get("time"));
                } catch (NumberFormatException e) {
                    return Backend.fail("数据有误");
                }
                runs.add(new JSONObject().put("user_id", uid).put("km", km).put("time", time).put("month", month));
                return Backend.ok("");
            }
            case "web?my_run_month": {
                if (uid == null) {
                    return Backend.fail("请先登录");
                }
                double km = 0;
                int count = 0;
                for (JSONObject run : runs) {
                    if (run.getString("user_id").equals(uid) && run.getString("month").equals(month)) {
                        km += run.getDouble("km");
                        count++;
                    }
                }
                return Backend.ok(new JSONObject().put("km_month", String.format("%.2f", km)).put("runs", count));
            }
            default:
                return null;
        }
    }
}
