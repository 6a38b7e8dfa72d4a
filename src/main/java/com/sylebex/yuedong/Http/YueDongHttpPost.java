/*
 * Wraps the app's server API as static methods that each start a new background thread, pack their
 * arguments into a list of NameValuePair entries, post them through DomainCross.send to a path
 * under Global.static_url, and pass the raw response string to a YueDongHttpPostCallback on that
 * same worker thread. Callers get no return value, and concurrent calls run in no fixed order.
 * Parsing is left to the callback, usually through ServerAnswer. Most requests pick their
 * operation with an action query parameter on web3_0.php or web.php. login is the one stateful
 * flow: it hashes the password, fills the Global user fields and CacheTool entries from the reply,
 * looks up team membership, signs in to JMessage and may fetch the avatar. getImage saves that
 * avatar with saveFile, which then uploads it through updateImage.
 */
package com.sylebex.yuedong.Http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.sylebex.Http.DomainCross;
import com.sylebex.yuedong.jpush.jpushSet;
import com.sylebex.yuedong.ntool.CacheTool;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class YueDongHttpPost {

    /**
     * Assigned only inside login's JMessage success callback and replaced on every successful
     * login; it holds the jpushSet that sets the jpush name as an alias.
     */
    private static jpushSet jpushManager;

    public static String verson ="/app.php?v=2_0&";

    /**
     * 注册用户调用的获取验证码
     */
    public static void getRegisterPhoneCode(String phone,YueDongHttpPostCallback callback) {
        // The only difference from getBindPhoneCode is the type value "register" posted with the
        // number to send_sms.php.
        getCheckCode(phone,"register",callback);
    }

    /**
     * 绑定手机号调用的获取验证码
     */
    public static void getBindPhoneCode(String phone,YueDongHttpPostCallback callback) {
        // Same SMS request as getRegisterPhoneCode, differing only in the type value "bind".
        getCheckCode(phone,"bind",callback);
    }

    /**
     * 注册用户时候检查用户是否存在
     * @param telPhone
     * @param callback
     */
    public static void checkExistenceOfuser(final String telPhone,final YueDongHttpPostCallback callback){
        // Returns at once; the tel field is posted on a new thread and the callback gets the raw
        // reply on that thread, so any UI work inside it must be posted to the Android main
        // thread.
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("tel",telPhone));
                String response = DomainCross.send(Global.static_url + "/checkTelphone.php", send);
                callback.callBack(response);
            }
        }.start();
    }


    /**
     * 获取手机号验证码的私有方法
     *
     * @param phone             电话号码
     * @param type              类型
     * @param callback          回调函数
     */
    private static void getCheckCode(String phone, final String type,final YueDongHttpPostCallback callback) {
        // phone is captured by the anonymous thread without the final modifier, which Java 8
        // allows because it is effectively final.
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<>();
                PostData.add(new NameValuePair("telphone",phone));

                // Both callers in this class pass a literal type, so from them the field is always
                // sent; a null type would post only the phone number.
                if(type!=null){
                    PostData.add(new NameValuePair("type",type));
                }

                // The reply goes to the callback unparsed, so the caller decides whether the code
                // was sent.
                String json = DomainCross.send(Global.static_url + "/send_sms.php", PostData);
                callback.callBack(json);
            }
        }.start();
    }

    /**
     * 验证手机号和验证码  绑定接口
     *
     * @param telphone          电话号
     * @param checkNum          验证码
     * @param callback          回调函数
     */
    public static void checkTelAndIdentityingCode(final String telphone, final String checkNum, final YueDongHttpPostCallback callback) {
        // The number and the received code are posted as telphone and checkNum, unlike checkcode,
        // which uses the keys phone and code for the same inputs.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("telphone", telphone));
                send.add(new NameValuePair("checkNum", checkNum));
                String response = DomainCross.send(Global.static_url + "/bind_phone.php", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     *手机号和验证码是否正确接口
     *
     * @param telphone   电话号
     * @param checkNum   验证码
     * @param callback   回调函数
     */
    public static void checkcode(final String telphone, final String checkNum, final YueDongHttpPostCallback callback) {
        // Takes the same inputs as checkTelAndIdentityingCode but posts them as phone and code to
        // checkcode.php, so the two methods are not interchangeable.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("phone", telphone));
                send.add(new NameValuePair("code", checkNum));
                String response = DomainCross.send(Global.static_url + "/checkcode.php", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 找回密码
     */
    public static void Resetpsw(final String phone, final String pcode, final YueDongHttpPostCallback callback) {
        // This path has no .php suffix, unlike the other endpoints, and the code travels under the
        // key pcode.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("phone", phone));
                send.add(new NameValuePair("pcode", pcode));
                String response = DomainCross.send(Global.static_url + "/login/Resetpsw", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 获取场馆列表
     */
    public static void stadiumList(final YueDongHttpPostCallback callback) {
        // No fields are posted; the endpoint is chosen only by the action query parameter in the
        // URL.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=stadiumList", send);
                callback.callBack(response);
            }
        }.start();
    }


    /**
     * 用户管理  个人中心副页面
     */
    public static void teamUser(final int users_id, final YueDongHttpPostCallback callback) {
        // users_id arrives as an int, the only numeric argument in this class besides none, and is
        // turned into text below.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                // String.valueOf turns the int into its decimal text, so an id of 42 is posted as
                // "42".
                send.add(new NameValuePair("users_id", String.valueOf(users_id)));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=teamUser", send);
                callback.callBack(response);
            }
        }.start();
    }



    /**
     * 晋级赛团队信息
     */
    public static void qualifyingTeamInfo(final String event, final YueDongHttpPostCallback callback) {
        // Posts only the event identifier to the qualifyingTeamInfo action.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("event", event));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=qualifyingTeamInfo", send);
                callback.callBack(response);
            }
        }.start();
    }
    /**
     * 获取晋级赛首页
     */
    public static void qualifyingIndex(final String type, final String users_id, final String event, final YueDongHttpPostCallback callback) {
        // All three fields are added without checks, so a null argument reaches NameValuePair as
        // is.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("type", type));
                send.add(new NameValuePair("users_id", users_id));
                send.add(new NameValuePair("event", event));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=qualifyingIndex", send);
                callback.callBack(response);
            }
        }.start();
    }
    /**
     * 晋级赛交流区
     */
    public static void addQualifyingTeamChat(final String event, final String content_text, final String images, final YueDongHttpPostCallback callback) {
        // images is posted as one string field next to the text content, so the caller must pack
        // several images into that single value.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("event", event));
                send.add(new NameValuePair("content_text", content_text));
                send.add(new NameValuePair("images", images));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=addQualifyingTeamChat", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 登录操作
     *
     * @param username 账号
     * @param password 密码
     * @param cb       回调函数
     */
    public static void login(Activity activity, final String username, final String password, final String imgUrl, final String platform, final YueDongHttpPostCallback cb) {
        // platform must be non-null. The value "local" sets both the shared
        // Global.isThirdPartyLogin and this local copy to false; any other platform string sets
        // both to true.
        final boolean isThirdParty = Global.isThirdPartyLogin = !platform.equals("local");
        // From here on the network call, the Global writes and the cache writes all run off the
        // caller's thread.
        new Thread(){
            public void run() {
                List<NameValuePair> PostData = new ArrayList<>();
                PostData.add(new NameValuePair("name",username));
                try {
                    // The server gets the MD5 of the plain password with Global.MD5KEY appended,
                    // so a password "abc" is hashed as "abc" followed by the key; the plain text
                    // itself is never added.
                    PostData.add(new NameValuePair("password", Md5.getMD5(password + Global.MD5KEY)));
                } catch (NoSuchAlgorithmException e1) {
                    // When MD5 is unavailable no password entry is added at all, which moves every
                    // later entry down one index.
                    e1.printStackTrace();
                }
                PostData.add(new NameValuePair("client","Android"));
                PostData.add(new NameValuePair("platform",platform));
                PostData.add(new NameValuePair("img",imgUrl));
                // is_third mirrors isThirdParty: "0" for platform "local" and "1" for anything
                // else.
                PostData.add(new NameValuePair("is_third",!isThirdParty?"0":"1"));

                // The given avatar URL is cached before the request is sent, so it is stored even
                // when the login fails.
                CacheTool.setCache("corps_a1",imgUrl);

                // Blocks this worker thread until the login reply arrives; the raw string is kept
                // to hand back to cb on every path.
                String jsonString = DomainCross.send(Global.static_url + "/login.php", PostData);
                try {
                    // The ServerAnswer constructor throws JSONException for a reply it can't
                    // parse; that goes to the catch at the end, and the caller still gets the raw
                    // string.
                    final ServerAnswer json = new ServerAnswer(jsonString);

                    //登录成功
                    if (json.result == 1) {
                        //极光用户名
                        final String jpush_name = json.data.getString("jpush_name");
                        //极光密码
                        final String jpush_password = json.data.getString("jpush_password");

                        // The Global user fields are written before the team lookup and the
                        // JMessage login start, so both can read them. A missing key throws
                        // JSONException and skips to the outer catch, leaving the fields set so
                        // far in place.
                        Global.user_id= json.data.getString("id");
                        Global.username=json.data.getString("username");
                        Global.user_nickname=json.data.getString("nickname");
                        Global.user_img=json.data.getString("img_user");
                        Global.user_score=json.data.getString("score");
                        Global.user_care_people_num=json.data.getString("careNum");
                        Global.user_fans_num=json.data.getString("fansNum");
                        Global.account_phone=json.data.getString("telphone");

                        // use_name_jpush must be cached here, before getImage can run, because
                        // getImage names the saved avatar file after this entry.
                        CacheTool.setCache("use_name_jpush",jpush_name);
                        CacheTool.setCache("nickname",Global.user_nickname);
                        // nickname and user_img are cached from the Global values just read, so
                        // they match the server reply and not the arguments.
                        CacheTool.setCache("user_img",Global.user_img);

                        //检查用户是否拥有团队
                        YueDongHttpPost.getTeamInfo(null, new YueDongHttpPostCallback() {
                            @Override
                            public void callBack(String json) {
                                try {
                                    ServerAnswer answer = new ServerAnswer(json);
                                    // Global.isHadTeam is set on the getTeamInfo thread while the
                                    // JMessage login runs in parallel, so cb can fire before this
                                    // flag changes; a parse failure keeps the old value.
                                    Global.isHadTeam = answer.result == 1;
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        });

                        //极光登录
                        JMessageClient.login(jpush_name, jpush_password, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                //JPush用户名登录成功
                                if (i == 0) {
                                    // jpushSet is built from the Activity passed to login, and the
                                    // static jpushManager keeps that reference until the next
                                    // successful login.
                                    jpushManager = new jpushSet(activity);
                                    //桥接用户名和极光
                                    jpushManager.setAlias(jpush_name);

                                    try {
                                        // The check is on the imgUrl argument, but the download
                                        // uses Global.user_img from the server reply; an empty
                                        // imgUrl, as login_local passes, skips the download.
                                        if (imgUrl != null && !imgUrl.equals("")) {
                                            YueDongHttpPost.getImage(Global.user_img);
                                        }
                                        // Credentials are cached only after both the server login
                                        // and the JMessage login succeed. The cached password is
                                        // read from list index 1, which holds the hashed value
                                        // only while name and password are the first two entries
                                        // added.
                                        CacheTool.setCache("yuedong.username",username);
                                        CacheTool.setCache("yuedong.password",PostData.get(1).getValue());//the password as sent
                                        CacheTool.setCache("yuedong.platform",platform);
                                        // cb gets the original login reply, not the JMessage
                                        // result, and a failed JMessage login returns that same
                                        // string, so the argument alone doesn't tell the two
                                        // outcomes apart. If anything earlier in this try throws,
                                        // the catch only logs and cb is not called.
                                        cb.callBack(jsonString);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    //返回登录失败
                                    cb.callBack(jsonString);
                                }
                            }
                        });
                    } else {
                        // Any result other than 1 skips the team lookup, the JMessage login and
                        // the caching, and cb gets the reply for the caller to inspect.
                        cb.callBack(jsonString);
                    }
                } catch (JSONException e) {
                    //返回信息有问题
                    cb.callBack(jsonString);
                }
            }
        }.start();
    }

    /**
     * 获取团队信息
     * @param teamId   团队ID,为null时不传
     * @param callback
     */
    public static void getTeamInfo(@Nullable final String teamId, final YueDongHttpPostCallback callback) {
        // The callback runs on this new thread; login uses it to set Global.isHadTeam.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                // With teamId null, as login passes it, no team_id is posted at all and the
                // request carries an empty field list.
                if (teamId != null) {
                    send.add(new NameValuePair("team_id", teamId));
                }
                String json = DomainCross.send(Global.static_url + "/web.php?action=team_info", send);
                callback.callBack(json);
            }
        }.start();
    }


    /**
     * 下载用户头像并保存
     *
     * @param userImgUrl
     */
    private static void getImage(final String userImgUrl) throws Exception {
        // A null or empty URL returns at once without starting a thread. Despite the throws
        // clause, failures inside the thread never reach the caller.
        if (userImgUrl != null && !userImgUrl.equals("")) {
            new Thread() {
                @Override
                public void run() {
                    //头像为默认图片的情况下
                    String url = null;
                    // The value "/0" is mapped to the default avatar image under
                    // Global.static_url; any other value is used as a complete URL.
                    if ("/0".equals(userImgUrl)) {
                        url = Global.static_url + "/upload/user_img_default.png";
                    } else {
                        url = userImgUrl;
                    }

                    // The saved file is named after the jpush name that login caches before it
                    // starts this download.
                    String username = CacheTool.getCache("use_name_jpush");

                    // A new OkHttpClient is built on every call, and execute() blocks this worker
                    // thread until the response arrives.
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(url).build();
                    try {
                        Response response = client.newCall(request).execute();
                        // A non-2xx reply is dropped without logging, so no file is written and
                        // nothing is uploaded.
                        if (response.isSuccessful()) {
                            InputStream is = response.body().byteStream();
                            // decodeStream returns null for data it can't decode; saveFile then
                            // still creates the file but writes nothing and skips the JMessage
                            // upload.
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            saveFile(bitmap, username);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Writes the bitmap as JPEG to the revoeye folder on external storage under fileName plus
     * ".jpg", then uploads that file as the JMessage avatar.
     */
    public static void saveFile(Bitmap bm, String fileName) throws IOException {
        // getSDPath returns null when external storage isn't mounted, and the string concatenation
        // then gives a path that starts with "null".
        String path = getSDPath() + "/revoeye/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            // mkdir creates only the last directory level, so the storage root must already exist
            // for the folder to be made.
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName + ".jpg");
        // Canonical paths resolve ".." and links, so a fileName such as "../x" would land outside
        // revoeye and is rejected before any file is opened.
        if (!myCaptureFile.getCanonicalPath().startsWith(dirFile.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        Log.i("图片路径", "" + myCaptureFile);
        // The FileOutputStream creates or truncates the file here, before the null check on bm
        // below.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        if (bm != null) {
            // Quality 80 on JPEG's 0-100 scale; the flush and close must happen before updateImage
            // so the uploaded file is complete on disk.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            updateImage(path + fileName + ".jpg");
        }
    }

    /**
     * 获取SD卡的完整路径
     */
    public static String getSDPath() {
        // Only MEDIA_MOUNTED counts as available; read-only, removed and every other state make
        // this method return null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        String sdDir = null;
        if (sdCardExist) {
            File sdRoot = Environment.getExternalStorageDirectory();// 获取根目录
            // The root is turned into a plain path string so callers can append folder names to
            // it.
            sdDir = sdRoot.toString();
        }
        return sdDir;
    }

    /**
     * 修改个人头像接口
     *
     * @param image_url
     */
    public static void updateImage(String image_url) {
        final File file = new File(image_url);
        // The result code and message are never checked and only a fixed log line is written, so
        // callers don't learn whether the avatar upload succeeded.
        JMessageClient.updateUserAvatar(file, new BasicCallback(false) {
            @Override
            public void gotResult(int rc, String msg) {
                Log.i("上传图片", "jpush");
            }
        });
    }

    public static void login_local(Activity activity, Context context, String account, String password, YueDongHttpPostCallback cb){
        // Delegates with an empty avatar URL and platform "local", so is_third is posted as "0"
        // and login skips the avatar download.
        login(activity,account,password,"","local",cb);
    }

    /**
     * 调用注册接口
     * @param telphone
     * @param password
     * @param checkNum
     * @param callback
     */
    public static void registerUser(final String telphone,final String password,final String checkNum,final YueDongHttpPostCallback callback){
        // The password is posted as given, unlike login, which sends an MD5 of it with
        // Global.MD5KEY appended.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<>();
                PostData.add(new NameValuePair("telphone",telphone));
                PostData.add(new NameValuePair("password",password));
                PostData.add(new NameValuePair("checkNum",checkNum));

                String json = DomainCross.send(Global.static_url + "/register.php",PostData);
                callback.callBack(json);
            }
        }.start();
    }

    /**
     * 团队积分
     * @param callback
     */
    public static void teamIntegral(final String team_id,final YueDongHttpPostCallback callback) {
        // Posts only team_id to the teamIntegral action and returns the raw reply.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("team_id",team_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=teamIntegral", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 用户名搜索用户
     * @param callback
     */
    public static void teamInviteByuser(final YueDongHttpPostCallback callback) {
        // Posts no fields; unlike usersSearch, it sends no keyword.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=teamInviteByuser", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 员工管理_修改其他信息
     * @param team_id
     * @param callback
     */
    public static void teamInfoEdit(final String watchword,final String img,final String value,final String team_id,final YueDongHttpPostCallback callback) {
        // All four fields go to web.php instead of web3_0.php. Unlike team_info_edit there is no
        // attr key, so value is posted beside watchword and img.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("watchword",watchword));
                send.add(new NameValuePair("img",img));
                send.add(new NameValuePair("value",value));
                send.add(new NameValuePair("team_id",team_id));
                String response = DomainCross.send(Global.static_url + "/web.php?action=teamInfoEdit", send);
                callback.callBack(response);
            }
        }.start();
    }



    /**
     * 员工重建team   接口
     * @param team_id
     * @param callback
     */
    public static void teamEdit(final String team_id, final YueDongHttpPostCallback callback) {
        // Posts only team_id, to web.php's team_edit action.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("team_id", team_id));
                String response = DomainCross.send(Global.static_url + "/web.php?action=team_edit", send);
                callback.callBack(response);
            }
        }.start();
    }


    /**
     * 用户资料
     * @param team_user
     * @param callback
     */
    public static void userDetails(final String users_id,final String team_user, final YueDongHttpPostCallback callback) {
        // The single posted key is team_user, sent to the userDetails action.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("team_user", team_user));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=userDetails", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 用户历史PK记录
     * @param users_id
     * @param callback
     */
    public static void userHistoryPkList(final String users_id,final YueDongHttpPostCallback callback) {
        // Posts users_id to userHistoryPkList; the callback receives the reply unparsed.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("users_id",users_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=userHistoryPkList", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 邀请团队
     * @param users_id
     * @param address_id
     * @param callback
     */
    public static void invitationTeam(final String users_id,final String address_id,final YueDongHttpPostCallback callback) {
        // users_id and address_id are both added without checks, so a null argument is passed
        // through to NameValuePair.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("users_id",users_id));
                send.add(new NameValuePair("address_id",address_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=invitationTeam", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 晋级赛招募中心
     * @param callback
     */
    public static void qualifyingRecruitingCenter(final YueDongHttpPostCallback callback) {
        // Global.ID is read when the thread runs, not when this method is called, so a change
        // between the call and the thread start affects the request.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("users_id",Global.ID));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=qualifyingRecruitingCenter", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 搜索用户 用来拉战
     * @param keyword
     * @param callback
     */
    public static void usersSearch(final String keyword,final YueDongHttpPostCallback callback) {
        // The keyword is posted verbatim; any trimming or empty-string handling is left to the
        // caller.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("keyword",keyword));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=usersSearch", send);
                callback.callBack(response);
            }
        }.start();
    }
    /**
     * PK赛详情
     * @param event_id
     * @param callback
     */
    public static void pkDetails(final String event_id,final YueDongHttpPostCallback callback) {
        // Posts the event_id key, which userPkList spells differently.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("event_id",event_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=pkDetails", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 约战大厅
     * @param users_id
     * @param even_id
     * @param callback
     */
    public static void userPkList(final String users_id,final String even_id,final YueDongHttpPostCallback callback) {
        // The key is posted as even_id, a different spelling from the event_id key that pkDetails
        // uses.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("users_id",users_id));
                send.add(new NameValuePair("even_id",even_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=userPkList", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 创建队长 进行固定约战,邀请好友
     * @param pay_user
     * @param user_arr
     * @param callback
     */
    public static void createTeam(final String pay_user,final String user_arr,final String order_id,final String team_id,final String address_id,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                // Whether order_id is present decides if pay_user, user_arr, order_id and team_id
                // are added; with order_id null only address_id is posted, even when team_id is
                // given.
                if(order_id != null) {
                    send.add(new NameValuePair("pay_user", pay_user));
                }
                if(order_id !=null) {
                    send.add(new NameValuePair("user_arr", user_arr));
                }
                if(order_id !=null) {
                    send.add(new NameValuePair("order_id", order_id));
                }
                if(order_id !=null) {
                    send.add(new NameValuePair("team_id", team_id));
                }
                // address_id is the one field added unconditionally.
                send.add(new NameValuePair("address_id", address_id));
                // The action posted is createTeamUser, which differs from this method's name.
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=createTeamUser", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 消息中心
     * @param users_id
     * @param callback
     */
    public static void messageCenter(final String users_id,final YueDongHttpPostCallback callback) {
        // Posts users_id to messageCenter; userMsgRead below uses the same users_id key together
        // with a message id.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("users_id",users_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=messageCenter", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 上传团队头像
     * @param users_id
     * @param callback
     */
    public static void uploadTeamImage(final String users_id,final YueDongHttpPostCallback callback) {
        // Only users_id is posted; this request carries no image data.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("users_id",users_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=uploadTeamImage", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 修改团队信息
     * @param attr
     * @param value
     * @param team_id
     * @param callback
     */
    public static void team_info_edit(final String attr, final String value, final String team_id, final YueDongHttpPostCallback callback) {
        // attr and value are posted as a pair together with team_id, to web.php's team_info_edit
        // action.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("attr", attr));
                send.add(new NameValuePair("value", value));
                send.add(new NameValuePair("team_id", team_id));
                String response = DomainCross.send(Global.static_url + "/web.php?action=team_info_edit", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 个人中心修改信息
     * @param nickname
     * @param img
     * @param sex
     * @param callback
     */
    public static void main_myinfo_edit(final String nickname,final String img, final String sex,final YueDongHttpPostCallback callback) {
        // No user identifier is among the posted fields; only nickname, img and sex are sent to
        // mainMyInfoEdit.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("nickname",nickname));
                send.add(new NameValuePair("img",img));
                send.add(new NameValuePair("sex",sex));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=mainMyInfoEdit", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 队长发出邀请
     * @param user_ids
     * @param team_id
     * @param callback
     */
    public static void teamInvite(final String user_ids,final String team_id,final YueDongHttpPostCallback callback) {
        // user_ids is a single string, so several users must already be combined into one value by
        // the caller.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("user_ids",user_ids));
                send.add(new NameValuePair("team_id",team_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=teamInvite", send);
                callback.callBack(response);
            }
        }.start();
    }
    /**
     * 根据team ID和team name搜索队伍接口
     * @param keyword
     * @param callback
     */
    public static void searchTeam(final String keyword,final YueDongHttpPostCallback callback) {
        // The keyword is posted as one field to searchTeam.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("keyword",keyword));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=searchTeam", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 接口查询PK赛房间
     * @param team_id
     * @param callback
     */
    public static void getMicroList(final String team_id,final YueDongHttpPostCallback callback) {
        // Posts team_id to getMicroList; the callback receives the raw room list reply.
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> send  =new ArrayList<>();
                send.add(new NameValuePair("team_id",team_id));
                String response = DomainCross.send(Global.static_url+"/web3_0.php?action=getMicroList",send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * PK赛-报名接口
     * @param pk_system
     * @param team_id
     * @param micro_id
     * @param callback
     */
    public static void signUpMicro(final String pk_system,final String team_id,final String micro_id,final YueDongHttpPostCallback callback){
        // pk_system, team_id and micro_id are always all sent, in that order.
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> send =new ArrayList<>();
                send.add(new NameValuePair("pk_system",pk_system));
                send.add(new NameValuePair("team_id",team_id));
                send.add(new NameValuePair("micro_id",micro_id));
                String response = DomainCross.send(Global.static_url+"/web3_0.php?action=signUpMicro",send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Posts an empty field list, so the endpoint is chosen only by its action parameter.
     */
    public static void getRecommendTeams(final YueDongHttpPostCallback callback){
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> PostData  =new ArrayList<>();
                String response = DomainCross.send(Global.static_url+"/web3_0.php?action=getRecommendTeams",PostData);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Sends micro_id alone, and the caller reads the reply to decide whether the room is full.
     */
    public static void checkRoomIsFull(final String micro_id,final YueDongHttpPostCallback callback){
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> PostData  =new ArrayList<>();
                PostData.add(new NameValuePair("micro_id",micro_id));
                String response = DomainCross.send(Global.static_url+"/web3_0.php?action=checkRoomIsFull",PostData);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 查看球队
     * @param team_id
     * @param users_id
     * @param callback
     */
    public static void team_members(final String team_id,final String users_id, final YueDongHttpPostCallback callback) {
        // team_id is the only posted key, sent to web.php's team_members action.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("team_id", team_id));

                String response = DomainCross.send(Global.static_url + "/web.php?action=team_members", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 删除成员
     */
    public static void teamDeleteMember(final String team_id, final String user_id, final YueDongHttpPostCallback callback) {
        // Both team_id and user_id are posted, identifying the team and the member it names.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("team_id", team_id));
                send.add(new NameValuePair("user_id", user_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=teamDeleteMember", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 创建新的team
     * @param name
     * @param watchword
     * @param users_id
     * @param logo
     * @param callback
     */
    public static void teamCreate(final String name,final String watchword,final String users_id,final String logo,final YueDongHttpPostCallback callback) {
        // name, watchword, users_id and logo are all added without null checks before posting to
        // teamCreate.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("name", name));
                send.add(new NameValuePair("watchword", watchword));
                send.add(new NameValuePair("users_id", users_id));
                send.add(new NameValuePair("logo", logo));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=teamCreate", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Posts users_id to userRankingList and passes the reply on unparsed.
     */
    public static void userRankingList(final String users_id,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("users_id", users_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=userRankingList", send);
                callback.callBack(response);
            }
        }.start();
    }

    //开始晋级赛
    public static void qualifyingStart(final YueDongHttpPostCallback callback) {
        // Sends no fields at all; the action parameter alone selects qualifyingStart.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=qualifyingStart", send);
                callback.callBack(response);
            }
        }.start();
    }

    //检查是否加入团队
    public static void checkTeam(final String users_id,final YueDongHttpPostCallback callback) {
        // Posts users_id to checkTeam; login instead infers team membership through getTeamInfo.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("users_id", users_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=checkTeam", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 用户淘汰
     * @param event_id
     * @param users_id
     * @param callback
     */
    public static void userQualifyingOut(final String event_id,final String users_id,final YueDongHttpPostCallback callback) {
        // event_id and users_id are both posted to userQualifyingOut.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("event_id", event_id));
                send.add(new NameValuePair("users_id", users_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=userQualifyingOut", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 用户选择同意加入某一个团队
     * @param team_id
     * @param uid
     * @param callback
     */
    public static void teamJoin(final String team_id,final String uid,final YueDongHttpPostCallback callback) {
        // The user is posted under the key uid, unlike the user_id key that applyTeamJoin uses.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("team_id", team_id));
                send.add(new NameValuePair("uid", uid));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=teamJoin", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 修改密码
     * @param telPhone
     * @param newPsssword
     * @param callback
     */
    public static void changePassword(final String telPhone, final String newPsssword,final YueDongHttpPostCallback callback){
        // The phone number goes under the username key, and the new password is posted as given to
        // findpassword.php, with no MD5 step like the one login applies.
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("username",telPhone));
                send.add(new NameValuePair("password",newPsssword));
                String response = DomainCross.send(Global.static_url + "/findpassword.php", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     *    请求房间信息三方数据
     * @param micro_id
     * @param callback
     */
    public static void getInfoOfMicro(final String micro_id,final YueDongHttpPostCallback callback){
        // Posts micro_id to getInfoOfMicro; getInfoByWheel and getMicroTurnsList take the same
        // single key.
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> send  =new ArrayList<>();
                send.add(new NameValuePair("micro_id",micro_id));
                String response = DomainCross.send(Global.static_url+"/web3_0.php?action=getInfoOfMicro",send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * All seven fields are added in a fixed order without null checks, then posted to
     * createMicroRoom.
     */
    public static void createMicroRoom(final String pk_system,final String team_id,final String team_num,final String address,final String pk_type,final String describe,final String pk_name,final YueDongHttpPostCallback callback){
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("pk_system",pk_system));
                send.add(new NameValuePair("team_id",team_id));
                send.add(new NameValuePair("team_num",team_num));
                send.add(new NameValuePair("address",address));
                send.add(new NameValuePair("pk_type",pk_type));
                send.add(new NameValuePair("describe",describe));
                send.add(new NameValuePair("pk_name",pk_name));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=createMicroRoom", send);
                callback.callBack(response);
            }
        }.start();
    }


    /**
     * 球队拒绝三方入群接口
     * @param type
     * @param id
     * @param callback
     */
    public static void teamRefuseJoin(final String type,final String id,final YueDongHttpPostCallback callback){
        // type and id are posted together; which record id refers to is left to the server's
        // reading of type.
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> send =new ArrayList<>();
                send.add(new NameValuePair("type",type));
                send.add(new NameValuePair("id",id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=teamRefuseJoin", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 接口获取房间内的赛程列表
     * @param micro_id
     * @param callback
     */
    public static void getInfoByWheel(final String micro_id,final YueDongHttpPostCallback callback){
        // Posts micro_id to getInfoByWheel and returns the raw reply.
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> send =new ArrayList<>();
                send.add(new NameValuePair("micro_id",micro_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=getInfoByWheel", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 不显示赛程的接口
     * @param micro_id
     * @param callback
     */
    public static void getMicroTurnsList(final String micro_id,final YueDongHttpPostCallback callback) {
        // Same single micro_id field as getInfoByWheel, sent to the getMicroTurnsList action.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("micro_id", micro_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=getMicroTurnsList", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Posts users_id to userData; the reply is passed through unparsed.
     */
    public static void userData(final String users_id,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("users_id",users_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=userData", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * team_arr is one string, so several teams must be packed into it by the caller.
     */
    public static void sendInvitationTeam(final String event,final String team_arr,final String users_id,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("event",event));
                send.add(new NameValuePair("team_arr",team_arr));
                send.add(new NameValuePair("users_id",users_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=sendInvitationTeam", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 添加新队员, 验证是否队长, 自己可否加入队伍
     * @param team_id
     * @param user_id
     * @param callback
     */
    public static void checkYouAreLeader(final String team_id,final String user_id,final YueDongHttpPostCallback callback) {
        // team_id and user_id go to checkYouAreLeader; the callback reads the outcome from the raw
        // reply.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("team_id", team_id));
                send.add(new NameValuePair("user_id", user_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=checkYouAreLeader", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * 录入分数
     * @param id
     * @param type
     * @param score
     * @param callback
     */
    public static void updateScore(final String id,final String type,final String score,final YueDongHttpPostCallback callback) {
        // id, type and score are all posted as strings; score is not checked or converted here.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("id", id));
                send.add(new NameValuePair("type", type));
                send.add(new NameValuePair("score", score));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=updateScore", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * micro_id, id, team_id, wheel and type are each added unconditionally to the overGame
     * request.
     */
    public static void overGame(final String micro_id,final String id,final String team_id,final String wheel,final String type,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("micro_id", micro_id));
                send.add(new NameValuePair("id", id));
                send.add(new NameValuePair("team_id", team_id));
                send.add(new NameValuePair("wheel", wheel));
                send.add(new NameValuePair("type", type));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=overGame", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * event, pk_type and users_id are posted to refusedQualifyingTeam.
     */
    public static void refusedQualifyingTeam(final String event,final String pk_type,final String users_id,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("event",event));
                send.add(new NameValuePair("pk_type",pk_type));
                send.add(new NameValuePair("users_id",users_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=refusedQualifyingTeam", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * The pf argument is posted under the key pt, next to order_id, to payment/pay.php.
     */
    public static void pay(final String order_id,final String pf,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("order_id", order_id));
                send.add(new NameValuePair("pt", pf));
                String response = DomainCross.send(Global.static_url + "/payment/pay.php", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Posts to the createOrder action; money is sent as the given string, with no formatting or
     * range check.
     */
    public static void wx_createOrder(final String user_id,final String money,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("user_id", user_id));
                send.add(new NameValuePair("money", money));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=createOrder", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * team_user_arr is a single string field, so several members must be combined by the caller.
     */
    public static void signingUpQualifyingTeam(final String event,final String users_id,final String team_user_arr,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("event", event));
                send.add(new NameValuePair("users_id", users_id));
                send.add(new NameValuePair("team_user_arr", team_user_arr));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=signingUpQualifyingTeam", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * team_id and user_id are posted to applyTeamJoin, unlike teamJoin, which uses uid.
     */
    public static void applyTeamJoin(final String team_id,final String user_id,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("team_id", team_id));
                send.add(new NameValuePair("user_id", user_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=applyTeamJoin", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Posts only id to the startGame action.
     */
    public static void startGame(final String id,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("id", id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=startGame", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Posts no fields; the action parameter alone selects pkActivity.
     */
    public static void pkActivity(final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=pkActivity", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Sends the same order_id and pt keys to the same payment/pay.php path as pay.
     */
    public static void query(final String order_id, final String pf, final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("order_id", order_id));
                send.add(new NameValuePair("pt", pf));
                String response = DomainCross.send(Global.static_url + "/payment/pay.php", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * users_id and id are both posted to userMsgRead.
     */
    public static void userMsgRead(final String users_id, final String id, final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("users_id", users_id));
                send.add(new NameValuePair("id", id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=userMsgRead", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Sends an empty field list; only the teamActivity action parameter varies.
     */
    public static void teamActivity(final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=teamActivity", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * send_team, accept_ids and micro_id are all posted; accept_ids is a single string.
     */
    public static void micro_request_team(final String send_team,final String accept_ids,final String micro_id,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("send_team", send_team));
                send.add(new NameValuePair("accept_ids", accept_ids));
                send.add(new NameValuePair("micro_id", micro_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=micro_request_team", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Same three keys as micro_request_team, posted to the advanceNotice action.
     */
    public static void advanceNotice(final String send_team,final String accept_ids,final String micro_id,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                send.add(new NameValuePair("send_team", send_team));
                send.add(new NameValuePair("accept_ids", accept_ids));
                send.add(new NameValuePair("micro_id", micro_id));
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=advanceNotice", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Both fields depend on event: with event null neither user_id nor event is posted, so user_id
     * is sent only together with event.
     */
    public static void checkSigningUpQualifyingTeam(final String user_id,final String event,final YueDongHttpPostCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> send = new ArrayList<>();
                if(event != null) {
                    send.add(new NameValuePair("user_id", user_id));
                }
                if(event !=null) {
                    send.add(new NameValuePair("event", event));
                }
                String response = DomainCross.send(Global.static_url + "/web3_0.php?action=checkSigningUpQualifyingTeam", send);
                callback.callBack(response);
            }
        }.start();
    }

    /**
     * Posts an empty list to version.php, and the callback receives the reply unparsed.
     */
    public static void getVersionCode(final YueDongHttpPostCallback callback){
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> send  =new ArrayList<>();
                String json = DomainCross.send(Global.static_url+"/version.php",send);
                callback.callBack(json);
            }
        }.start();
    }
}
