/*
 * Runs the payment step of an event sign-up: it reads the sign-up details from the launching
 * intent, lets the user pick one of two payment channels, and starts the payment when the pay
 * button is pressed. Either channel first asks the server for an order id through wx_createOrder.
 * It then stores the whole sign-up in the shared Global.payInfo and asks pay() for that channel's
 * parameters. Channel 1 hands the raw reply to PayOptions.payV2, and channel 2 builds a PayReq and
 * sends it through Global.api. pay_type is the state that ties the selector clicks, the pay button
 * and the dialog callBack together.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.Model.PayInfo;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.alipay.util.PayOptions;
import com.sylebex.yuedong.ntool.AppManager;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseFragmentActivity implements View.OnClickListener,MyDialogFragment.CallBack{
	private RelativeLayout zfb_isSelect;
	private RelativeLayout weixin_isSelect;
	private TextView pay_btn;
	private String team_id ;
	private String event_id ;
	private boolean isSelect=false;
	private RelativeLayout left;
	private String fee;
	/**
	 * Starts at -1 (nothing chosen). It is 1 after tapping zfb_isSelect and 2 after
	 * weixin_isSelect, so pressing pay before choosing matches neither branch and does nothing.
	 */
	private int pay_type=-1;
	private String currentId;
	private String flag;
	private List<String> selectArr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_dialog);
		AppManager.addActivity(this);
		// Global.api must be created here, because the channel 2 flow later calls
		// Global.api.sendReq with it.
		Global.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		//获取传递过来的队员
		selectArr = (List<String>) getIntent().getSerializableExtra("selectArr");
		// Without a "flag" extra, team_id, event_id, currentId and fee all stay null.
		if (getIntent().getStringExtra("flag") != null) {
			flag = getIntent().getStringExtra("flag");
			//个人报名活动
			if (flag.equals("1")) {
				// For flag "1", team_id and currentId are taken only when both extras exist, and
				// event_id stays null.
				if (getIntent().getStringExtra("team_id") != null && getIntent().getStringExtra("currentId") != null) {
					team_id = getIntent().getStringExtra("team_id");
					currentId = getIntent().getStringExtra("currentId");
				}
			} else
				//队长报名活动
				if (flag.equals("0")) {
					// For flag "0", event_id is filled and currentId stays null. Any other flag
					// value leaves all ids null but still reads fee below.
					team_id = getIntent().getStringExtra("team_id");
					event_id = getIntent().getStringExtra("event_id");
				}
			fee = getIntent().getStringExtra("fee");
		}
		// Must run after fee is read, because intView shows fee in the layout.
		intView();
	}
	private void intView() {
		findViewById(R.id.pay_btn).setOnClickListener(this);
		findViewById(R.id.zfb_isSelect).setOnClickListener(this);
		findViewById(R.id.weixin_isSelect).setOnClickListener(this);
		((TextView)findViewById(R.id.fee)).setText(fee);
		left=(RelativeLayout) findViewById(R.id.left);
		left.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
			switch (v.getId()) {
				case R.id.left:
					finish();
					break;
				case R.id.zfb_isSelect://支付宝点击事件
					((ImageView)(findViewById(R.id.zfb_select_img))).setImageResource(R.drawable.hook_b1);
					((ImageView)(findViewById(R.id.wx_select_img))).setImageResource(R.drawable.choice_b);
					pay_type=1;
					break;
				case R.id.weixin_isSelect://微信点击事件
					((ImageView)(findViewById(R.id.wx_select_img))).setImageResource(R.drawable.hook_b1);
					((ImageView)(findViewById(R.id.zfb_select_img))).setImageResource(R.drawable.choice_b);
					pay_type=2;
					break;
				case R.id.pay_btn:
					if(pay_type==1){
						// Channel 1 parses the order reply directly inside this callback. Only the
						// final payV2 call is moved onto the UI thread.
						YueDongHttpPost.wx_createOrder(Global.ID,fee, new YueDongHttpPostCallback(){
							@Override
							public void callBack(String json) {
								try {
									ServerAnswer answer=new ServerAnswer(json);
									// The "data" field of the reply is the order id used both for
									// PayInfo and for the pay request.
									final String order=answer.obj.getString("data");
									// The sign-up details and order are saved in the shared
									// Global.payInfo before the payment is started.
									Global.payInfo=new PayInfo(selectArr,team_id,currentId,event_id,flag,order,fee);
									YueDongHttpPost.pay(order, "zfb", new YueDongHttpPostCallback(){
										@Override
										public void callBack(final String json) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													PayOptions pay_opt=new PayOptions(PayActivity.this);
													// The pay() reply is passed unparsed, as the whole
													// string, to payV2.
													pay_opt.payV2(PayActivity.this,json);
												}
											});

										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
					}
					// This is a separate if rather than an else, but pay_type holds one value, so
					// at most one branch runs per click.
					if(pay_type==2){
						YueDongHttpPost.wx_createOrder(Global.ID,fee, new YueDongHttpPostCallback(){
							@Override
							public void callBack(final String json) {
								// Channel 2 moves the parsing of the order reply and the pay()
								// call onto the UI thread. The inner pay() callback then builds
								// the request on whatever thread calls it back.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											ServerAnswer answer=new ServerAnswer(json);
											final String order=answer.obj.getString("data");
											Global.payInfo=new PayInfo(selectArr,team_id,currentId,event_id,flag,order,fee);
											YueDongHttpPost.pay(order, "wx",new YueDongHttpPostCallback(){
												@Override
												public void callBack(String json) {
													try {
														ServerAnswer answer=new ServerAnswer(json);
														JSONObject o=answer.getDataObject();
														// The value is discarded, but org.json's
														// getJSONObject throws when "extra" is missing, so
														// such a reply ends in the catch and no request is
														// sent.
														answer.obj.getJSONObject("extra");
														PayReq req = new PayReq();
													    // The signed fields appid, partnerid, prepayid,
													    // sign, noncestr and timestamp are copied one to one
													    // from the data object of the pay() reply.
													    req.appId			= o.getString("appid");
													    req.partnerId = o.getString("partnerid");
													    req.prepayId		= o.getString("prepayid");
													    req.sign				= o.getString("sign");
													    req.nonceStr		= o.getString("noncestr");
													    req.timeStamp	= o.getString("timestamp");
													    // This value is a fixed constant and is not taken
													    // from the server reply.
													    req.packageValue = "Sign=WXPay";
														Global.api.sendReq(req);
													} catch (JSONException e1) {
														e1.printStackTrace();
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
					break;
				default:
					break;
		}
	}

	/**
	 * MyDialogFragment's callback moves on with PayOptions.turnPage only when channel 1 was
	 * chosen. It is ignored for channel 2 or when nothing is selected.
	 */
	@Override
	public void callBack(String tag) {
		if(pay_type==1){
			PayOptions.turnPage(PayActivity.this);
		}

	}
}
