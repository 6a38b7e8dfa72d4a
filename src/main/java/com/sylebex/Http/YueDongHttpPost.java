/*
 * Wraps each server request of the app in a static method that starts a new Thread, builds a list
 * of form name-value pairs, hands it to DomainCross.send with a path under Global.static_url, and
 * passes the returned string unchanged to a YueDongHttpPostCallback on that worker thread. Callers
 * must therefore switch to the UI thread themselves before touching views. login is the one longer
 * path: it posts credentials, copies the returned user fields into Global and CacheTool, logs into
 * JMessageClient and sets the push alias through the shared jpushManager. It may then chain
 * getImage, saveFile and updateImage to download the avatar, store it on external storage and
 * upload it to JMessage. The cache keys written there (use_name_jpush, yuedong.username,
 * yuedong.password) are read back by getImage and by later login calls.
 */
package com.sylebex.Http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.amap.api.maps2d.model.LatLng;
import com.sylebex.yuedong.jpush.jpushSet;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import com.sylebex.yuedong.ntool.CacheTool;
import tool.Global;
import com.sylebex.yuedong.Http.Md5;
import com.sylebex.yuedong.ntool.ServerAnswer;

public class YueDongHttpPost {
    /**
     * Shared across calls; each successful JMessage login replaces it with a new jpushSet bound to
     * the activity passed to that login.
     */
    private static jpushSet jpushManager ;
    /**
     * Posts a personal activity to person_publish.php. actionTime must hold a date and a start
     * time separated by a space, and actionLatLng must not be null; otherwise run() throws on the
     * worker thread before any request is sent, and the callback is never called.
     */
    public static void  publishPersonActions(final  Activity activity, final String actionTime, final String actionAddress , final String actionSportType, final String ActionNum, final String ActionNote, final String ActionCity, final LatLng actionLatLng , final YueDongHttpPostCallback callback){
        Thread loadActions = new Thread() {
            @Override
            public void run() {
                // Splits on single spaces: for "a b c", time[0] "a" goes out as date and time[1]
                // "b" as startTime, and "c" is ignored; a value with no space leaves time[1] out
                // of range.
                String time[] = actionTime.split(" ");
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("date", time[0]));
                PostData.add(new BasicNameValuePair("startTime", time[1]));
                PostData.add(new BasicNameValuePair("space_address", actionAddress));
                PostData.add(new BasicNameValuePair("sport_type", actionSportType));
                PostData.add(new BasicNameValuePair("number", ActionNum));
                PostData.add(new BasicNameValuePair("about", ActionNote));
                PostData.add(new BasicNameValuePair("city", ActionCity));
                // Concatenating with "" uses Double's string form, so a latitude of 39.9 is sent
                // as "39.9".
                PostData.add(new BasicNameValuePair("latitude", actionLatLng.latitude+""));
                PostData.add(new BasicNameValuePair("longitude", actionLatLng.longitude+""));
                // Blocks this worker thread until DomainCross.send returns; the string it returns
                // goes to the callback untouched.
                String json = DomainCross.send(Global.static_url+"/person_publish.php", PostData);
                // Runs on this worker thread, not the UI thread.
                callback.callBack(json);
            }
        };
        loadActions.start();
    }
    /**
     * Same flow as publishPersonActions but for a team: it adds team_id, names the place field
     * "address" instead of "space_address", and posts to team_publish.php. The same
     * space-separated actionTime and non-null actionLatLng are required.
     */
    public static void  publishTeamActions(final  String team_id, final String actionTime, final String actionAddress , final String actionSportType, final String ActionNum, final String ActionNote, final String ActionCity, final LatLng actionLatLng , final YueDongHttpPostCallback callback){
        Thread loadActions = new Thread() {
            @Override
            public void run() {
                String time[] = actionTime.split(" ");
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("date", time[0]));
                PostData.add(new BasicNameValuePair("startTime", time[1]));
                // The team endpoint receives the place under "address", while the personal one
                // uses "space_address".
                PostData.add(new BasicNameValuePair("address", actionAddress));
                PostData.add(new BasicNameValuePair("sport_type", actionSportType));
                PostData.add(new BasicNameValuePair("number", ActionNum));
                PostData.add(new BasicNameValuePair("about", ActionNote));
                PostData.add(new BasicNameValuePair("city", ActionCity));
                PostData.add(new BasicNameValuePair("team_id", team_id));
                PostData.add(new BasicNameValuePair("latitude", actionLatLng.latitude+""));
                PostData.add(new BasicNameValuePair("longitude", actionLatLng.longitude+""));
                String json = DomainCross.send(Global.static_url+"/team_publish.php", PostData);
                callback.callBack(json);
            }
        };
        loadActions.start();
    }
    /**
     * Asks send_sms.php for a check code for the given number, sent under the key "telphone"; the
     * callback gets the server reply as it is.
     */
    public static   void getCheckCode(final String phoneNumber,final YueDongHttpPostCallback callback ){
        Thread getCode = new Thread(){
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("telphone", phoneNumber));
                String json =  DomainCross.send(Global.static_url+"/send_sms.php",PostData);
                callback.callBack(json);
            }
        };
        getCode.start();
    }
    /**
     * Registers through register.php. The password is sent exactly as given, with no MD5 step as
     * in login, and the check code goes under "checkNum".
     */
    public  static  void registerUser(final String phoneNumber,final String password,final String checkCode,final YueDongHttpPostCallback callback){
        Thread register = new Thread(){
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("telphone", phoneNumber));
                PostData.add(new BasicNameValuePair("password", password));
                PostData.add(new BasicNameValuePair("checkNum", checkCode));
                String json = DomainCross.send(Global.static_url+"/register.php", PostData);
                callback.callBack(json);
            }
        };
        register.start();
    }
    /**
     * Logs in against login.php and then into JMessageClient. cb receives "0" only when both
     * succeed. It receives "1" when the server result is false (after a toast of the server
     * message), when the reply lacks an expected field, or when JMessageClient reports a non-zero
     * error code. Global user fields and the cache are filled in before the JMessage login, so
     * they hold the new user even when that second step fails.
     */
    public static  void login(final Activity activity,final String username, final String password,final String imgUrl,final String platform,final  YueDongHttpPostCallback cb){
        Thread Login_self = new Thread() {
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("name", username));
                // Only the exact cached yuedong.password string skips hashing; any other value is
                // sent as the MD5 of the password followed by Global.MD5KEY.
                try {
                    //md5加密; the auto-login hands back the form cached below, which is sent as it is
                    PostData.add(new BasicNameValuePair("password", password.equals(CacheTool.getCache("yuedong.password")) ? password : Md5.getMD5(password + Global.MD5KEY)));
                } catch (NoSuchAlgorithmException e1) {
                    // On this path no password pair is added, so the list then runs name,
                    // platform, img, is_third.
                    e1.printStackTrace();
                }
                PostData.add(new BasicNameValuePair("platform",platform));
                PostData.add(new BasicNameValuePair("img",imgUrl));
                // platform must not be null; "local" gives is_third "0" and any other value gives
                // "1".
                PostData.add(new BasicNameValuePair("is_third",platform.equals("local")?"0":"1"));
                // Cached before the request is sent, so user_image changes even if the login then
                // fails.
                CacheTool.setCache("user_image",imgUrl);
                final String jsonString =DomainCross.send(Global.static_url+"/login.php", PostData);
                // Global.getResultFromJson decides success from the reply; a false result skips
                // all parsing and goes to the toast branch.
                if(Global.getResultFromJson(jsonString)){
                    try {
                        // Every getString below throws JSONException for a missing key, which
                        // sends cb "1"; fields already assigned before the missing one keep their
                        // new values.
                        ServerAnswer json = new ServerAnswer(jsonString);
                        final  String jpush_name = json.data.getString("jpush_name") ;
                        String jpush_password = json.data.getString("jpush_password");

                        // These Global fields are what later requests and screens read as the
                        // current user.
                        Global.user_id = json.data.getString("id");
                        // getImage reads this key as the avatar file name, so it must be set
                        // before the download is started further down.
                        CacheTool.setCache("use_name_jpush",jpush_name);

                        Global.username = json.data.getString("username");
                        Global.user_nickname = json.data.getString("nickname");
                        CacheTool.setCache("nickname",json.data.getString("nickname"));

                        Global.user_img = json.data.getString("img_user");
                        CacheTool.setCache("user_img", json.data.getString("img_user"));
                        Global.user_score = json.data.getString("score");

                        // The result arrives later in gotResult, so run() returns before cb is
                        // called on this path.
                        JMessageClient.login(jpush_name, jpush_password, new BasicCallback() {
                            @Override
                            public void gotResult(int errorCode, String message) {
                                // Only error code 0 counts as success; every other code gives "1"
                                // without touching the cache.
                                if (errorCode == 0) {
                                    // A fresh jpushSet is made on each success and its alias is
                                    // set to the JMessage user name, so pushes follow the latest
                                    // logged-in account.
                                    jpushManager = new jpushSet(activity);
                                    jpushManager.setAlias(jpush_name);
                                    try {
                                        // The download starts only if the caller passed an image
                                        // URL, but it fetches Global.user_img from the server
                                        // reply rather than imgUrl; login_local passes "", so
                                        // local logins never download.
                                        if(imgUrl != null && !imgUrl.equals("")){
                                            getImage(Global.user_img);
                                        }
                                        // cb gets "0" before the username and password below are
                                        // written to the cache.
                                        cb.callBack("0");
                                        CacheTool.setCache("yuedong.username",username);
                                        // Index 1 holds the password because name is added first
                                        // and password second; storing the sent form is what lets
                                        // the next login recognise it and send it unhashed.
                                        CacheTool.setCache("yuedong.password",PostData.get(1).getValue());//the password as sent
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    cb.callBack("1");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // A reply with a true result but a missing field ends here, without a
                        // toast.
                        cb.callBack("1");
                    }
                }else{
                    // A Toast needs the UI thread, and this code runs on the worker thread started
                    // above.
                    activity.runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            Toast.makeText(activity, Global.getMessageFromJson(jsonString), Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Called right after the toast is posted, without waiting for it to show.
                    cb.callBack("1");
                }
            }
        }; Login_self.start();
    }
    //下载图片并保存到SD卡
    public static void getImage(final String url) throws Exception{
        // Starts its own thread and returns at once; any exception from the download is caught
        // inside run(), so no download failure ever reaches the caller through the throws clause.
        Thread d = new Thread(){
            public void run(){
                // The file name is the JMessage user name that login cached, so each new avatar
                // for that user overwrites the same file.
                String username = CacheTool.getCache("use_name_jpush");
                if(url != null && !url.equals("")){
                    HttpGet httpRequest=new HttpGet(url);
                    HttpClient httpclient = new DefaultHttpClient();
                    try {
                        HttpResponse httpResponse=httpclient.execute(httpRequest);//取得HTTP response
                        // Only status 200 leads to a saved file; any other status is dropped, with
                        // no log and no retry.
                        if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
                        {
                            HttpEntity httpEntity = httpResponse.getEntity();
                            InputStream is = httpEntity.getContent();
                            System.out.println(is.available());
                            // decodeStream returns null for data it cannot decode; saveFile then
                            // still creates the file but writes nothing and skips the upload.
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            // An IOException from saveFile, including the one getSDPath throws
                            // when no external storage is mounted, lands in the IOException catch
                            // below.
                            saveFile(bitmap,username);
                            is.close();
                        }
                    }
                    catch (ClientProtocolException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
        d.start();
    }
    /*
    * 将图片保存到SD卡
    * */
    public static void saveFile(Bitmap bm, String fileName) throws IOException {
        // For fileName "u1" this gives the external root plus "/revoeye/", and the file written
        // below becomes that path plus "u1.jpg".
        String path = getSDPath()+"/revoeye/";
        File dirFile =new File(path);
        if(!dirFile.exists()){
            // mkdir creates only the last directory level, which is enough because getSDPath
            // returned a mounted root.
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path+fileName+".jpg");
        Log.i("图片路径",""+myCaptureFile);
        // Opening the stream creates or truncates the file even when bm is null.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        if(bos != null && bm != null){
            // Compresses as JPEG at quality 80 out of 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            // Called only after flush and close, so the upload reads the finished file.
            updateImage(path+fileName+".jpg");
        }
    }
    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED; in every other state
     * it throws IOException, which stops saveFile before any file is touched.
     */
    public static String getSDPath() throws IOException {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().
                equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if   (sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        else
        {
            throw new IOException("SD卡不存在");
        }
        return sdDir.toString();
    }
    /**
     * Uploads the file as the avatar of the current JMessage user; the result is only logged, so a
     * failed upload goes unnoticed by callers.
     */
    public static void updateImage(String image_url){
        File file = new File(image_url);
        JMessageClient.updateUserAvatar(file, new BasicCallback(false) {
            @Override
            public void gotResult(int i, String s) {
                Log.i("上传图片","jpush");
            }
        });
    }
    /**
     * Plain account login: passes an empty image URL and platform "local", which makes login send
     * is_third "0" and skip the avatar download.
     */
    public static void login_local(final  Activity activity,final Context context,final String username, final String password,final YueDongHttpPostCallback cb){
            String img_url = "";
            login(activity,username,password,img_url,"local",cb);
    }
    /**
     * Posts the edited profile to main_myinfo_edit.php. Whatever the server replied, it then
     * starts getImage on userImage, so the new picture is saved and uploaded as the JMessage
     * avatar. The callback fires once the download thread has started, not after it finishes.
     */
    public static void updateUserInfo(final String userImage, final String name,final String sex,final String where,final String sport,final String introduce,final String phone ,final YueDongHttpPostCallback callback){
        Thread UpdateInfo = new Thread() {
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("img", userImage));
                PostData.add(new BasicNameValuePair("nickname", name));
                PostData.add(new BasicNameValuePair("telphone", phone));
                // age is always sent empty.
                PostData.add(new BasicNameValuePair("age", ""));
                PostData.add(new BasicNameValuePair("sex", sex));
                PostData.add(new BasicNameValuePair("sport", sport));
                PostData.add(new BasicNameValuePair("current_city", where));
                PostData.add(new BasicNameValuePair("sign", introduce));
                String json = DomainCross.send(Global.static_url + "/main_myinfo_edit.php", PostData);
                try {
                    // Returns as soon as the download thread has started.
                    getImage(userImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.callBack(json);
            }
        }; UpdateInfo.start();
    }
    /**
     * Sends no fields; the action is chosen by the query string on web.php.
     */
    public static void getUserInfo(final YueDongHttpPostCallback callback){
        Thread getInfo = new Thread() {
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                String json = DomainCross.send(Global.static_url + "/web.php?action=main_myinfo", PostData);
                callback.callBack(json);
            }
        }; getInfo.start();
    }
    /**
     * imgUrlList is sent as one string under img_urls, in whatever format the caller built.
     */
    public static void PublishYdq(final String address, final String message,final String imgUrlList,final YueDongHttpPostCallback callback){
        Thread PublishYdq = new Thread() {
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("text", message));
                PostData.add(new BasicNameValuePair("img_urls", imgUrlList));
                PostData.add(new BasicNameValuePair("address", address));
                String json = DomainCross.send(Global.static_url + "/shequ_publish.php", PostData);
                callback.callBack(json);
            }
        }; PublishYdq.start();
    }
    /**
     * Requests my_actions.php with no fields.
     */
    public static void getMyMessage(final YueDongHttpPostCallback callback){
        Thread getMyMessage = new Thread() {
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                String json = DomainCross.send(Global.static_url + "/my_actions.php",PostData);
                callback.callBack(json);
            }
        }; getMyMessage.start();
    }
    /**
     * Requests web.php action message_list2 with no fields.
     */
    public static void getMyActions(final YueDongHttpPostCallback callback){
        Thread getMyActions = new Thread() {
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                String json = DomainCross.send(Global.static_url + "/web.php?action=message_list2", PostData);
                callback.callBack(json);
            }
        }; getMyActions.start();
    }
    /**
     * Leaves a group via out_group.php with only group_id; deleteUserFromGroup uses the same
     * endpoint with a user_id added.
     */
    public static void  outGroup(final String group_id,final YueDongHttpPostCallback callback){
        Thread outgroup = new Thread() {
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("group_id", group_id));

                String json = DomainCross.send(Global.static_url + "/out_group.php", PostData);
                callback.callBack(json);
            }
        };
        outgroup.start();
    }
    /**
     * Differs from outGroup only by the extra user_id field sent to the same out_group.php
     * endpoint.
     */
    public static void deleteUserFromGroup(final String group_id, final String user_id,final YueDongHttpPostCallback callback){
        Thread deleteFromGroup = new Thread(){
          public  void run(){
              List<NameValuePair> PostData = new ArrayList<NameValuePair>();
              PostData.add(new BasicNameValuePair("group_id",group_id));
              PostData.add(new BasicNameValuePair("user_id",user_id));
              String json = DomainCross.send(Global.static_url+"/out_group.php", PostData);
              callback.callBack(json);
          }
        };
        deleteFromGroup.start();
    }
    /**
     * Requests web.php action message_list with no fields.
     */
    public static void getMyDynamicList(final YueDongHttpPostCallback callback){
        Thread getGroupMessage = new Thread() {
            @Override
            public void run() {
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                String json = DomainCross.send(Global.static_url+"/web.php?action=message_list",PostData);
                callback.callBack(json);
            }
        };getGroupMessage.start();
    }
    /**
     * Only sport_type is guarded here, with null sent as ""; every other argument is passed on as
     * given.
     */
    public static void createTeam(final String name,final String watchWord,final String city,final String sport_type, final String logo ,final YueDongHttpPostCallback callback){
        Thread createTeam = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("name",name));
                PostData.add(new BasicNameValuePair("watchWord",watchWord));
                PostData.add(new BasicNameValuePair("city",city));
                PostData.add(new BasicNameValuePair("sport_type", sport_type==null?"":sport_type ));
                PostData.add(new BasicNameValuePair("logo",logo));
                String json = DomainCross.send(Global.static_url+"/team_create.php", PostData);
                callback.callBack(json);
            }
        };createTeam.start();
    }
    //获取团队信息
    public  static void getTeamMessage(final String team_id,final YueDongHttpPostCallback callback){
        // Fetches team_info for one team_id.
        Thread getTeamMessage  =new Thread(){
            public  void  run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("team_id", team_id));
                String json = DomainCross.send(Global.static_url+"/web.php?action=team_info",PostData);
                callback.callBack(json);
            }
        };getTeamMessage.start();
    }
    /**
     * Sends only name and logo as real values; sport_type, city and someWord always go out empty
     * on every save.
     */
    public static void saveTeamMessage(final String team_id,final String team_name,final String team_img,final YueDongHttpPostCallback callback){
        Thread saveTeamMessage = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("name",team_name));
                PostData.add(new BasicNameValuePair("logo", team_img));
                PostData.add(new BasicNameValuePair("team_id",team_id));
                PostData.add(new BasicNameValuePair("sport_type", ""));
                PostData.add(new BasicNameValuePair("city", ""));
                PostData.add(new BasicNameValuePair("someWord", ""));
                String json = DomainCross.send(Global.static_url+"/team_edit.php",PostData );
                callback.callBack(json);
            }
        };saveTeamMessage.start();
    }
    /**
     * Leaves the team via team_out.php.
     */
    public static void leaveTeam(final  String team_id,final YueDongHttpPostCallback callback){
        Thread  leaveTeam = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("team_id",team_id));
                String json = DomainCross.send(Global.static_url+"/team_out.php",PostData);
                callback.callBack(json);
            }
        };
        leaveTeam.start();
    }
    /**
     * Fetches team_members for one team_id.
     */
    public   static void getTeamMemberList(final String team_id, final YueDongHttpPostCallback callback){
        Thread getTeamMemberList = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("team_id",team_id));
                String json = DomainCross.send(Global.static_url+"/web.php?action=team_members",PostData);
                callback.callBack(json);
            }
        };getTeamMemberList.start();
    }
    //获取群组公告
    public static  void getGroupNotice(final String group_id,final YueDongHttpPostCallback callback ){
        // Fetches group_notice for one group_id.
        Thread getGroupNotice = new Thread(){
            public  void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("group_id",group_id));
                String json = DomainCross.send(Global.static_url+"/web.php?action=group_notice",PostData);
                callback.callBack(json);
            }
        };getGroupNotice.start();
    }
    /**
     * Joins the activity with the given action_id via join_action.php.
     */
    public  static void joinAction(final String action_id, final YueDongHttpPostCallback callback ){
        Thread joinAction = new Thread(){
            public void  run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("action_id", action_id));
                String json = DomainCross.send(Global.static_url+"/join_action.php", PostData);
                callback.callBack(json);
            }
        };joinAction.start();
    }
    /**
     * Requests delete_message_all with no fields; clearDylistItem removes a single entry by id
     * instead.
     */
    public static void clearDyList(final YueDongHttpPostCallback callback){
        Thread clearDyList = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                String json = DomainCross.send(Global.static_url+"/web.php?action=delete_message_all", PostData);
                callback.callBack(json);
            }
        };clearDyList.start();
    }
    /**
     * Deletes one message by its id via the delete_message action.
     */
    public static void clearDylistItem(final String itemId,final YueDongHttpPostCallback callback){
        Thread clearDyItem = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("id",itemId));
                String json = DomainCross.send(Global.static_url+"/web.php?action=delete_message",PostData);
                callback.callBack(json);
            }
        };clearDyItem.start();
    }
    /**
     * Sends team_id and user_id to team_delete_member.php to remove that member.
     */
    public static void teamDeleteMember(final String team_id,final String user_id,final YueDongHttpPostCallback callback){
        Thread teamDeleteMember = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("team_id",team_id));
                PostData.add(new BasicNameValuePair("user_id",user_id));
                String json = DomainCross.send(Global.static_url+"/team_delete_member.php",PostData);
                callback.callBack(json);
            }
        };teamDeleteMember.start();
    }
    /**
     * result is sent whole under phoneList, in whatever format the caller built.
     */
    public static void postPhoneUserToServer(final String result, final YueDongHttpPostCallback callback){
        Thread postPhoneUser = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("phoneList", result));
                String json = DomainCross.send(Global.static_url+"/find_friends.php",PostData);
                callback.callBack(json);
            }
        };postPhoneUser.start();
    }
    /**
     * Requests version.php with no fields; the callback gets the reply unparsed.
     */
    public static void getVersionCode(final YueDongHttpPostCallback callback){
        Thread versionCode = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                String json = DomainCross.send(Global.static_url+"/version.php",PostData);
                callback.callBack(json);
            }
        };versionCode.start();
    }
    /**
     * Sends no coordinates, unlike getMarkerInNearBy.
     */
    public static void getNearbyPeople(final YueDongHttpPostCallback callback){
        Thread nearbyPeople = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                String json = DomainCross.send(Global.static_url+"/nearby_people.php",PostData);
                callback.callBack(json);
            }
        };nearbyPeople.start();
    }
    /**
     * Fetches chat_info for one group_id.
     */
    public static void getChatMessage(final String group_id ,final YueDongHttpPostCallback callback){
        Thread chatMessage = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("group_id", group_id));
                String json = DomainCross.send(Global.static_url+"/web.php?action=chat_info",PostData);
                callback.callBack(json);
            }
        };chatMessage.start();
    }
    /**
     * Sends team_id and user_id to team_invite.php.
     */
    public static void teamInvite(final String team_id,final String user_id,final YueDongHttpPostCallback callback){
        Thread teamInvite = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("team_id", team_id));
                PostData.add(new BasicNameValuePair("user_id", user_id));
                String json = DomainCross.send(Global.static_url+"/team_invite.php",PostData);
                callback.callBack(json);
            }
        };teamInvite.start();
    }
    /**
     * Sends type to read_meesage.php and passes the reply on unchanged.
     */
    public static void read_message(final String type,final YueDongHttpPostCallback callback){
        Thread read_message =new Thread(){
            public void  run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("type", type));
                String json = DomainCross.send(Global.static_url+"/read_meesage.php",PostData);
                callback.callBack(json);
            }
        };
        read_message.start();
    }
    /**
     * Double.toString gives values such as "39.9", or scientific form such as "1.0E-4" for
     * magnitudes below 0.001.
     */
    public static void getMarkerInNearBy(final double latitude,final double longitude,final YueDongHttpPostCallback callback){
        Thread getMarkerInNearBy = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("latitude", Double.toString(latitude)));
                PostData.add(new BasicNameValuePair("longitude", Double.toString(longitude)));
                String json = DomainCross.send(Global.static_url+"/nearby.php",PostData);
                callback.callBack(json);
            }
        };getMarkerInNearBy.start();
    }
    /**
     * Sends action_id to chat.php.
     */
    public  static void EnterChatMessage(final String action_id,final YueDongHttpPostCallback callback){
        Thread enterChat = new Thread(){
            public  void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("action_id", action_id));
                String json = DomainCross.send(Global.static_url+"/chat.php",PostData);
                callback.callBack(json);
            }
        };
        enterChat.start();
    }
    /**
     * Sends the image URL under "imgUrl" to web.php action savaYdqBg.
     */
    public static void savaYdqBg(final String imgUrl ,final YueDongHttpPostCallback callback){
        Thread savaYdqBg = new Thread(){
            public void run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("imgUrl", imgUrl));
                String json = DomainCross.send(Global.static_url+"/web.php?action=savaYdqBg", PostData);
                callback.callBack(json);
            }
        };savaYdqBg.start();
    }
    /**
     * Fetches getTeamAction for one team_id.
     */
    public static void getTeamActions(final String team_id,final YueDongHttpPostCallback callback) {
        Thread getTeamActions = new Thread(){
            public void  run(){
                List<NameValuePair> PostData = new ArrayList<NameValuePair>();
                PostData.add(new BasicNameValuePair("team_id",team_id));
                String json = DomainCross.send(Global.static_url + "/web.php?action=getTeamAction", PostData);
                callback.callBack(json);
            }
        };getTeamActions.start();
    }
    /**
     * Sends the error text to error.php; the callback still receives the reply.
     */
    public static void sendErrorPort(final String error,final YueDongHttpPostCallback callback){
        Thread sendError = new Thread(){
          public void run(){
              List<NameValuePair> PostData = new ArrayList<NameValuePair>();
              PostData.add(new BasicNameValuePair("error", error));
              String json = DomainCross.send(Global.static_url+"/error.php",PostData);
              callback.callBack(json);
          }
        };sendError.start();
    }

}
