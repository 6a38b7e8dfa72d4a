// Stand-in for the server's payment part: web3_0.php?action=createOrder and /payment/pay.php (pt zfb, wx,
// zfbOrderquery, wxOrderquery). No money moves: an order stays unpaid unless a test calls markPaid.
package yuedong.server;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders for entry fees: order id to {user_id, money, paid}.
 */
public class Payment implements Backend.Area {
    private final Backend backend;
    final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();

    Payment(Backend backend) {
        this.backend = backend;
    }

    /** For tests only: the payment provider reports the order paid. */
    public synchronized void markPaid(String order) throws JSONException {
        orders.get(order).put("paid", true);
    }

    @Override
    public synchronized Object answer(String key, Backend.Request r) throws JSONException {
        switch (key) {
            case "web3_0?createOrder": {
                if (backend.accounts.user(r.get("user_id")) == null) {
                    return Backend.fail("用户不存在");
                }
                String order = "YD" + (100000 + orders.size());
                orders.put(order, new JSONObject().put("user_id", r.get("user_id")).put("money", r.get("money")).put("paid", false));
                return Backend.ok(order);
            }
            case "payment/pay": {
                String order = r.get("order_id");
                JSONObject o = orders.get(order);
                if (o == null) {
                    return Backend.fail("订单不存在");
                }
                switch (r.get("pt")) {
                    case "zfb":
                        // Unlike a real Alipay order string, this one has no app_id, method or
                        // sign parameters, only the trade number, amount and subject.
                        return Backend.ok("out_trade_no=" + order + "&total_amount=" + o.getString("money") + "&subject=比赛费用");
                    case "wx": {
                        JSONObject req = new JSONObject().put("appid", "YOUR_WX_APP_ID").put("partnerid", "0")
                                .put("prepayid", "wx" + order).put("noncestr", Integer.toHexString(order.hashCode()))
                                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                        // Here sign is the hex hashCode of the JSON, unlike WeChat Pay, which
                        // signs the request with the merchant's key.
                        req.put("sign", Integer.toHexString(req.toString().hashCode()));
                        return new JSONObject(Backend.ok(req)).put("extra", new JSONObject().put("order_id", order)
                                .put("money", o.getString("money"))).toString();
                    }
                    case "zfbOrderquery":
                    case "wxOrderquery": {
                        boolean paid = o.getBoolean("paid");
                        JSONObject state = new JSONObject().put("out_trade_no", order)
                                .put("trade_state_desc", paid ? "支付成功" : "订单未支付");
                        return new JSONObject().put("result", paid ? 1 : 0).put("msg", state.getString("trade_state_desc"))
                                .put("data", state).toString();
                    }
                    default:
                        return Backend.fail("不支持的支付方式");
                }
            }
            default:
                return null;
        }
    }
}
