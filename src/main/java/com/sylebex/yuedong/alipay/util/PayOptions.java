/*
 * Runs an Alipay payment and, once the server confirms the order, either forms a team or signs a
 * team up for an event. payV2 runs the SDK call on a new thread and posts the result map to
 * mHandler. On status 9000 the handler queries the server about the order, then calls createTeam
 * when Global.payInfo's flag is "1" or signingUpQualifyingTeam when it is "0". All order, flag,
 * member and event data comes from the shared Global.payInfo, which must be filled before payV2 is
 * called. Network callbacks switch to the activity's UI thread before showing toasts or dialogs,
 * and turnPage later reads the same Global.payInfo to open AutsActivity.
 */
package com.sylebex.yuedong.alipay.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sylebex.yuedong.Activity.AutsActivity;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.alipay.AuthResult;
import com.sylebex.yuedong.alipay.PayResult;
import com.sylebex.yuedong.ntool.AppManager;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOptions {
	/**
	 * Used for toasts, runOnUiThread and its fragment manager; success dialogs cast it to
	 * MyDialogFragment.CallBack, so the activity must implement that interface.
	 */
	private FragmentActivity ACTIVITY = null;
	/**
	 * Message codes that let mHandler tell a payment result from an authorisation result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	
	public PayOptions(FragmentActivity ac){
		this.ACTIVITY = ac;
	}
	
	/**
	 * Filled from the "data" of the createTeam response and copied into Global.payInfo.
	 */
	private String even_id;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the Map that PayTask.payV2 returned on the worker thread.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					//这里发送订单请求
					final List<String> selectArr = Global.payInfo.getSelectArr();
					Global.payInfo.getTeam_id();
					final String currentId = Global.payInfo.getCurrentId();
					final String event_id = Global.payInfo.getEven_id();
					final String flag = Global.payInfo.getFlag();
					//订单号
					final String order = Global.payInfo.getOrder();
					String fee = Global.payInfo.getFee();
					// The order number is sent with "zfbOrderquery"; only a server result of 1
					// leads on to team creation or sign-up.
					YueDongHttpPost.pay(Global.payInfo.getOrder(), "zfbOrderquery",new YueDongHttpPostCallback() {
						public void callBack(final String json) {
							ACTIVITY.runOnUiThread(new Runnable() {
								public void run() {
									try {
										ServerAnswer answer = new ServerAnswer(json);
										JSONObject obj = answer.obj;
										// A missing "result" key throws JSONException, which is
										// only printed, so the user sees no message in that case.
										if(obj.getInt("result")==1){
											// Any flag other than "1" or "0" ends the flow here
											// with no request and no message.
											if(flag.equals("1")){
												//说明是组队，发送组队请求，修改队伍状态
												createTeam(selectArr,order,Global.MYTEAMID,currentId);
											}else if(flag.equals("0")){
												signingUpQualifyingTeam(event_id,selectArr);
											}
										}else{
											Toast.makeText(ACTIVITY, "支付失败", Toast.LENGTH_SHORT).show();
										}										
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					});
				} else {
					//支付失败
					Toast.makeText(ACTIVITY, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Authorisation counts as successful only when both the status and the result code
			// match.
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();
				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000")
						&& TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(ACTIVITY,
							"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
							.show();

				} else {
					// 其他状态值则为授权失败
					Toast.makeText(ACTIVITY,
							"授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
							.show();

				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	
	/**
	 * 支付宝支付业务
	 */
	public void payV2(final Activity ac,  final String info) {
		// The SDK call runs on a fresh thread, and its result travels back through mHandler as an
		// SDK_PAY_FLAG message.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(ac);
				Map<String, String> result = alipay.payV2(info, true);
				Log.i("msp", result.toString());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	
	//战队组队请求
	private void createTeam(List<String> userIds, String order_id, String team_id, String currentId){
		// Sends Global.ID, the comma-joined member ids, the order id, the team id and currentId;
		// the reply's "data" becomes the event id used by later steps.
		String userIdsStr = listToString(userIds,',');
		YueDongHttpPost.createTeam(Global.ID, userIdsStr, order_id,team_id, currentId,
				new YueDongHttpPostCallback() {
				@Override
					public void callBack(String json) {
						final String sjson = json;
						ACTIVITY.runOnUiThread(new Runnable() {
							public void run() {
								try {
									ServerAnswer sJson = new ServerAnswer(sjson);
									// "data" is read and stored before "result" is checked, so a
									// failed reply still overwrites the event id; if "data" is
									// missing, the exception skips the failure toast too.
									even_id = sJson.obj.getString("data");
									Global.payInfo.setEvent(even_id);
									if (sJson.obj.getString("result").equals("1")) {
										// On result "1" a dialog tagged "赛事已生成" is shown, with the
										// activity as its callback.
										MyDialogFragment dialogFragment3 = new MyDialogFragment();
										dialogFragment3.show(ACTIVITY.getSupportFragmentManager(),
												"赛事已生成");
										dialogFragment3
												.setCallBack((MyDialogFragment.CallBack) ACTIVITY);

									} else {
										AppContext.toast("房间创建失败！");
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				}
				
		});
	}
	
	
	/**
	 * Joins the elements with separator and then drops the final one: ["a","b"] builds "a,b," and
	 * returns "a,b". An empty list returns "", and a null element becomes "null" through
	 * String.valueOf.
	 */
	private String listToString(List list, char separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(String.valueOf(list.get(i))).append(separator);
		}
		return list.size() == 0 ? "" : sb.toString().substring(0,sb.toString().length() - 1);
	}
	
	/**
	 * Runs two requests in sequence: a check with Global.ID and the event, and only when that
	 * returns result 1, the actual sign-up with the comma-joined member ids. Success shows a
	 * dialog carrying the server's "data" text, and a failure at either step shows the server's
	 * message.
	 */
	private void signingUpQualifyingTeam(final String event,final List<String> userIds){
		//报名
		YueDongHttpPost.checkSigningUpQualifyingTeam(Global.ID, event,
				new YueDongHttpPostCallback() {
					public void callBack(String json) {
						final String sjson = json;
						ACTIVITY.runOnUiThread(new Runnable() {
							public void run() {
								try {
									ServerAnswer sJson = new ServerAnswer(sjson);

									if (sJson.result == 1) {
										//这里面所发请求就是报名
										String userIdsStr = listToString(userIds,',');
										YueDongHttpPost.signingUpQualifyingTeam(event,
												Global.ID,userIdsStr, new YueDongHttpPostCallback() {
													public void callBack(
															String json) {
														final String sjson = json;
														ACTIVITY.runOnUiThread(new Runnable() {
															public void run() {
																try {
																	// The inner reply is parsed as a bare JSONObject;
																	// "data" is read before "result", so if it is
																	// missing, neither the dialog nor the error toast
																	// appears.
																	JSONObject obj = new JSONObject(sjson);
																	String msg = obj.getString("data");
																	if (obj.getString("result").equals("1")) {
																		MyDialogFragment dialog = MyDialogFragment.newInstance("报名成功", msg);
																		dialog.show(ACTIVITY.getSupportFragmentManager(), "报名成功");
																		dialog.setCallBack((MyDialogFragment.CallBack) ACTIVITY);
																		
																	}else{
																		AppContext.toast(obj.getString("msg"));
																	}
																} catch (JSONException e) {
																	e.printStackTrace();
																}
															}
														});
														
													}
												});
										
									} else {
										Toast.makeText(ACTIVITY, sJson.msg, Toast.LENGTH_SHORT).show();
									}

								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						});

					}
			
		});
	}
	
	
	 /** 
	  * 跳转页面 
	  */  
	 public static void turnPage(Activity ac) {  
	     	// team_id is always added to the intent. Flags "0" and "1" both open AutsActivity with
	     	// the flag and Global.payInfo's event id, and the same branch also covers creation,
	     	// because createTeam stores its event id there.
	     	Intent intent = new Intent();
	     	intent.putExtra("team_id", Global.payInfo.getTeam_id());
	     	// Runs before the flag check, so activities are finished even when the flag matches
	     	// neither branch and nothing new is started.
	     	AppManager.finishActivitys(3);
	     	if(Global.payInfo.getFlag().equals("0")){
	     		intent.putExtra("flag", "0");
	     		intent.putExtra("event_id", Global.payInfo.getEven_id());
	     		intent.setClass(ac, AutsActivity.class);
	     		ac.startActivity(intent);  
	     	}else if(Global.payInfo.getFlag().equals("1")){
	     		intent.putExtra("flag", "1");
	     		intent.putExtra("event_id", Global.payInfo.getEven_id());
	     		intent.setClass(ac, AutsActivity.class);
	     		ac.startActivity(intent);  
	     	}
	           
	 }  
}
