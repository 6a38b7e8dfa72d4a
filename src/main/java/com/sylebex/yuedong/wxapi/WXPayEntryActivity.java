/*
 * Receives WeChat Pay results. For a success or error code, it asks the server to query the order,
 * then finishes the paid action that Global.payInfo describes. With flag "1" it creates a team;
 * with flag "0" it checks and then signs a team up for an event. Each network reply is handled on
 * the UI thread through runOnUiThread. Success dialogs call back into this activity, which then
 * opens the follow-up screen chosen again by flag.
 */
package com.sylebex.yuedong.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.sylebex.yuedong.Activity.AutsActivity;
import com.sylebex.yuedong.Activity.AvigationOrActivity;
import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.AppManager;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends FragmentActivity implements IWXAPIEventHandler,MyDialogFragment.CallBack {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	
	private String even_id;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		AppManager.addActivity(this);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The SDK hands the result carried by the launching intent to onResp through this handler.
        api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest result intent before the SDK handles
		// it.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@SuppressLint("LongLogTag") @Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		if(resp.errCode == 0) {		//成功
			
			
		}else if(resp.errCode == -1) {		//有问题
			
		}else if (resp.errCode == -2) {		//取消

		}
		// Cancel (-2) skips the order query. Error (-1) still queries, so the server's order state
		// decides the outcome.
		if(resp.errCode ==-1||resp.errCode==0){//未支付或者支付成功
			
			// Pay details are read from the shared Global.payInfo before the request, and the
			// callbacks capture these values.
			List<String> selectArr=Global.payInfo.getSelectArr();
			final String team_id=Global.payInfo.getTeam_id();
			final String currentId = Global.payInfo.getCurrentId();
			final String eventId=Global.payInfo.getEven_id();
			final String flag = Global.payInfo.getFlag();
			final String order=Global.payInfo.getOrder();
			String price = Global.payInfo.getFee();
			YueDongHttpPost.pay(Global.payInfo.getOrder(), "wxOrderquery", new YueDongHttpPostCallback() {
				@Override
				public void callBack(final String json) {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								ServerAnswer answer=new ServerAnswer(json);
								JSONObject object=answer.getDataObject();
								String state;
									state=object.getString("trade_state_desc");
									// Success is judged from the reply's result field compared as
									// the string "1". A flag other than "1" or "0" then does
									// nothing.
									if(answer.obj.getString("result").equals("1")){   //支付成功
										if(flag.equals("1")){
											createTeam(selectArr,order,team_id,currentId);
										}else if(flag.equals("0")){
											signingUpQualifyingTeam(eventId, selectArr);
										}
									}else{
										Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();								
									}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			});		
			}
	}

	private void createTeam(List<String> selectArr, String order_id, String team_id, String currentId) {
		String ids=listToString(selectArr, ',');
		
		YueDongHttpPost.createTeam(Global.ID, ids, order_id, team_id, currentId, new YueDongHttpPostCallback() {

			@Override
			public void callBack( 	final String json) {
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							final ServerAnswer sJson=new ServerAnswer(json);
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										// The reply's data is stored as the event id before the
										// result is checked, so it is kept even when creation
										// fails.
										even_id =sJson.obj.getString("data");
										Global.payInfo.setEvent(even_id);
										// Only result 1 shows the dialog whose callback goes on to
										// navigation; any other result shows a fixed message about
										// team size.
										if(sJson.result==1){
											MyDialogFragment dialogFragment = new MyDialogFragment();
											dialogFragment.show(getSupportFragmentManager(), "赛事已生成");
											dialogFragment.setCallBack(WXPayEntryActivity.this);
										}else{
											//创建失败.
											AppContext.toast("邀请的队员不可以低于2个!");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * Appends a separator after every item, then cuts the last character: ["3","7"] gives "3,7,"
	 * and then "3,7". An empty list returns "" first, because the cut would otherwise ask for
	 * index -1.
	 */
	private String listToString(List selectArr, char c) {
		StringBuilder sb=new StringBuilder();
		for ( int  i = 0 ; i < selectArr.size(); i++) {
			sb.append(String.valueOf(selectArr.get(i))).append(c);
		}
		if(selectArr.size()==0){
			return "";
		}else{
			return sb.toString().substring(0, sb.toString().length()-1);
		}
	}

	private void signingUpQualifyingTeam(final String event_id, final List<String> selectArr) {

		// Sign-up takes two requests. The check runs first, and only when it returns result 1 is
		// the sign-up sent with the comma-joined ids; otherwise the server's message is shown.
		YueDongHttpPost.checkSigningUpQualifyingTeam(Global.ID,event_id , new YueDongHttpPostCallback() {
			
			@Override
			public void callBack(	final String json) {
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							final ServerAnswer sJson=new ServerAnswer(json);
							if(sJson.result==1){
								String ids=listToString(selectArr,',');
								
								YueDongHttpPost.signingUpQualifyingTeam(event_id, Global.ID,ids, new YueDongHttpPostCallback() {
									
									@Override
									public void callBack(	final String json) {
										runOnUiThread(new Runnable() {
											public void run() {
												try {
													// This reply is read as a plain JSONObject, and its
													// data string is passed to the dialog. A result
													// other than "1" shows nothing.
													final JSONObject object=new JSONObject(json);
													String data = object.getString("data");
													if(object.getString("result").equals("1")){
														MyDialogFragment dialogFragment = MyDialogFragment.newInstance("报名成功",data);
														dialogFragment.show(getSupportFragmentManager(), "报名成功");
														dialogFragment.setCallBack(WXPayEntryActivity.this);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
									}
								});
							}else{
								Toast.makeText(WXPayEntryActivity.this,sJson.msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	@Override
	public void callBack(String tag) {
		// The intent starts as a clear-top intent carrying team_id. For flag "1" it is replaced by
		// a new-task intent without that extra.
		Intent intent = new Intent();
		intent.putExtra("team_id", Global.payInfo.getTeam_id());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		AppManager.finishActivitys(4);
		if(Global.payInfo.getFlag().equals("0")){
			intent.putExtra("flag", "0");
			intent.putExtra("event_id",Global.payInfo.getEven_id());
			intent.setClass(this, AutsActivity.class);
		}else if(Global.payInfo.getFlag().equals("1")){
			intent=new Intent(this, AvigationOrActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		startActivity(intent);
	}
}
