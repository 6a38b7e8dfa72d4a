// Stand-in for the app's server, accounts: SMS codes, register, login, password reset and the app version.
package yuedong.server;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users: SMS codes, register, login (both apps' forms), password reset, and the app version.
 */
public class Accounts implements Backend.Area {
    private final Backend backend;
    /** Users by id, each with the fields the apps read after login; "password" is never sent. */
    final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    private final Random random = new Random();
    /** The newest version of the app, as /version.php reports it. */
    public String version = "3.0";

    Accounts(Backend backend) {
        this.backend = backend;
    }

    /** The password as the app hashes it before it sends it. */
    public static String hash(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((password + "sylebex").getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The last SMS code sent to the phone (the server's log shows it too). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized JSONObject user(String id) {
        return users.get(id);
    }

    /** The user whose login name or phone is name, or null. */
    public synchronized JSONObject byName(String name) {
        for (JSONObject user : users.values()) {
            if (name.equals(user.optString("username")) || name.equals(user.optString("telphone"))) {
                return user;
            }
        }
        return null;
    }

    /** Makes a user; returns it. */
    public synchronized JSONObject create(String username, String telphone, String passwordHash, String nickname, String img)
            throws JSONException {
        // Users live only in this map, so every account is gone when the process ends and ids
        // start again from 1.
        String id = String.valueOf(users.size() + 1);
        JSONObject user = new JSONObject().put("id", id).put("username", username).put("telphone", telphone)
                .put("password", passwordHash).put("nickname", nickname).put("img_user", img)
                .put("sex", "男").put("age", "20").put("user_height", "175").put("user_weight", "65")
                .put("energy", "0").put("score", "0").put("current_city", "").put("sport_type", "篮球")
                .put("sign", "").put("ydq_bg", "").put("platform", "local").put("client", "Android")
                .put("created", String.valueOf(System.currentTimeMillis() / 1000)).put("last_login", "")
                .put("idfa", "").put("isvalid", "1").put("hadSign", "0").put("my_team", "0").put("hasTeam", "0")
                .put("fansNum", "0").put("careNum", "0").put("dynNum", "0")
                .put("jpush_name", "yd" + id).put("jpush_password", "yd" + id);
        users.put(id, user);
        return user;
    }

    private JSONObject visible(JSONObject user, String sessionId) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        return copy.put("session_id", sessionId);
    }

    @Override
    public synchronized Object answer(String key, Backend.Request r) throws JSONException {
        switch (key) {
            case "send_sms": {
                String phone = r.get("telphone");
                if (!phone.matches("1\\d{10}")) {
                    return Backend.fail("手机号码格式不正确");
                }
                if (r.get("type").equals("register") && byName(phone) != null) {
                    return Backend.fail("该手机号已注册");
                }
                if (r.get("type").equals("bind") && byName(phone) == null) {
                    return Backend.fail("该手机号未注册");
                }
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(phone, code);
                System.out.println("backend: SMS code for " + phone + ": " + code);
                return Backend.ok("");
            }
            case "register": {
                String phone = r.get("telphone");
                if (byName(phone) != null) {
                    return Backend.fail("该手机号已注册");
                }
                if (smsCodes.get(phone) == null || !smsCodes.get(phone).equals(r.get("checkNum"))) {
                    return Backend.fail("验证码错误");
                }
                smsCodes.remove(phone);
                create(phone, phone, hash(r.get("password")), "用户" + phone.substring(7), backend.url() + "/upload/user_img_default.png");
                return Backend.ok("");
            }
            case "login": {
                JSONObject user = byName(r.get("name"));
                if (r.get("is_third").equals("1") && user == null) {
                    user = create(r.get("name"), "", r.get("password"), r.get("platform").split("\\|")[2],
                            r.get("img").isEmpty() ? backend.url() + "/upload/user_img_default.png" : r.get("img"));
                }
                if (user == null) {
                    return Backend.fail("用户不存在");
                }
                if (!user.getString("password").equals(r.get("password"))) {
                    return Backend.fail("密码错误");
                }
                user.put("last_login", String.valueOf(System.currentTimeMillis() / 1000));
                if (!r.get("platform").isEmpty()) {
                    user.put("platform", r.get("platform"));
                }
                backend.logIn(r, user.getString("id"));
                return Backend.ok(visible(user, r.sessionId));
            }
            case "checkTelphone":
                return byName(r.get("tel")) != null ? Backend.ok("") : Backend.fail("该手机号未注册");
            case "checkcode": {
                String code = smsCodes.get(r.get("phone"));
                return code != null && code.equals(r.get("code")) ? Backend.ok("") : Backend.fail("验证码错误");
            }
            case "findpassword": {
                JSONObject user = byName(r.get("username"));
                if (user == null) {
                    return Backend.fail("该手机号未注册");
                }
                user.put("password", r.get("password"));
                smsCodes.remove(r.get("username"));
                return Backend.ok("");
            }
            case "version":
                return Backend.ok(new JSONObject().put("verName", version).put("apkVer", version)
                        .put("url", backend.url() + "/yuedong.apk"));
            default:
                return null;
        }
    }
}
