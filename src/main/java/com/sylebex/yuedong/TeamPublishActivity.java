/*
 * Lets the user compose a team activity (sport type, place, time, headcount and note) and posts it
 * for the team named by the "team_id" extra. Type and note come back from FillInformationActivity
 * and the address from AddressSelectActivity through onActivityResult, the headcount from a wheel
 * dialog and the time from a picker dialog built once in onCreate. Each choice is kept in an
 * action_* field, and city, position and address start from Global. On a successful publish the
 * group id in the reply goes into the share link, the chosen share targets are posted to, and the
 * activity returns the position to its caller.
 */
package com.sylebex.yuedong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.amap.api.maps2d.model.LatLng;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.customView.SelectNumberWheelView;
import com.sylebex.customView.TimePickerView;
import com.sylebex.sharesdk.ShareModel;

import com.sylebex.yuedong.application.YueDongApplication;
import io.jchat.android.tools.DialogCreator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

import tool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

public class TeamPublishActivity extends SylebexBaseActivity{
	
	private RelativeLayout i_type;  //选择运动类型
	private RelativeLayout i_address;  //选择运动地址
	private RelativeLayout i_time;  //选择运动时间
	private RelativeLayout i_num;  //选择运动人数
	private RelativeLayout i_note;  //备注
	private TextView p_type=null;
	private TextView p_address=null;
	private TextView p_time=null;
	private TextView p_num=null;
	private TextView p_note=null;
	private ImageView iv_publish_imageView; //发布按钮
	private String action_type;//活动类型
	private String action_time="";//活动时间
	private String action_num="2";//参与人数
	private String action_note="一起玩啦";//活动备注
	private String action_city="";//所在城市
	private LatLng action_laLng;//活动位置坐标
	private String action_address;//活动地址
	private ImageView back;
	private String team_id ; 
	private ImageView share_for_qq; //分享到qq
	private ImageView share_for_weibo; //分享到微博
	private ImageView share_for_weixin; //分享到微信
	/**
	 * One flag per share target, toggled by the share buttons: index 0 is QQ, 1 is Weibo, 2 is
	 * WeChat; 1 means share after a successful publish.
	 */
	private int ShareTo[] = {0,0,0};
	/**
	 * After publishing, "?group_id=" and the returned id are appended to this link.
	 */
	private String share_url = Global.static_url+"/share_team.php";
	private ShareModel model = new ShareModel();
	private PlatformActionListener platformActionListener;  //分享结果回调
	/**
	 * Built by initShareParams once the publish reply arrives; share and qq read it, so they must
	 * not run before that.
	 */
	private Platform.ShareParams shareParams;
	
	private AlertDialog numDialog;
	private AlertDialog timeDialog;
	private AlertDialog styleDialog;
	/**
	 * Last wheel choices, kept between openings of each dialog; both start at 2.
	 */
	private int select_number = 2;
	private int select_type = 2;
	
	private transient Calendar mCalendar; 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // initView must run before CreaterTimePickerDialog, whose setDate writes into p_time.
        initView();
        this.CreaterTimePickerDialog();
        team_id =  this.getIntent().getExtras().getString("team_id");
        
        String imageurl = Global.static_url +  "/res/yuedong.png";
        String title = "约动";
		String share_text = "约动,大家一起来运动";
		model.setImageUrl(imageurl);
		model.setText(share_text);
		model.setTitle(title);
		model.setUrl(share_url);
		
		// These defaults hold until an address is picked.
		action_city = Global.city;
		action_laLng = Global.local;
		action_address = Global.address;
    }
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// Each share button flips its ShareTo flag and swaps its on/off icon.
			case R.id.share_for_weibo:
				if(ShareTo[1] == 0)
				{
					((ImageView)findViewById(R.id.share_for_weibo)).setImageResource(R.drawable.weibo_on);
					ShareTo[1] = 1;
				}
				else
				{
					((ImageView)findViewById(R.id.share_for_weibo)).setImageResource(R.drawable.weibo_out);
					ShareTo[1] = 0;
				}
				break;
			case R.id.share_for_qq:
				if(ShareTo[0] == 0)
				{
					((ImageView)findViewById(R.id.share_for_qq)).setImageResource(R.drawable.qq_on);
					ShareTo[0] = 1;
				}
				else
				{
					((ImageView)findViewById(R.id.share_for_qq)).setImageResource(R.drawable.qq_out);
					ShareTo[0] = 0;
				}
				break;
			case R.id.share_for_weixin:
				if(ShareTo[2] == 0)
				{
					((ImageView)findViewById(R.id.share_for_weixin)).setImageResource(R.drawable.weixin_on);
					ShareTo[2] = 1;
				}
				else
				{
					((ImageView)findViewById(R.id.share_for_weixin)).setImageResource(R.drawable.weixin_out);
					ShareTo[2] = 0;
				}
				break;
			case R.id.publish_back:
				this.finish();
				break;
			case R.id.i_type:					
					toFillInfornation(1);
				break;
			case R.id.i_address:					
				Intent intent=new Intent();
				intent.setClass(TeamPublishActivity.this, AddressSelectActivity.class);
				// Address and fill-in screens share this request code; onActivityResult tells them
				// apart by result code.
				startActivityForResult(intent, Global.ACTIONPUBLISHACTIVITY);
				break;
			case R.id.i_time:
				// The same picker view is set on the dialog each time it opens.
				if(dialogView!=null){
					timeDialog.setView(dialogView);
				}
				timeDialog.show(); 
				break;
			case R.id.i_num:					
				showNumberSelect();
				break;
			case R.id.i_note:					
				toFillInfornation(3);
				break;	
			case R.id.iv_publish_imageView:
				// If no time was confirmed, action_time still holds its initial empty literal and
				// the current time, in the picker's pattern, is sent instead.
				publishTeamActions(team_id,action_time == "" ? this.CurrentDateTimeString() : action_time ,action_address,action_type,  
						action_num,  action_note,  action_city,action_laLng); 
				break;		

			default:
				break;	
		}
	}
	
	public void showStyleSelect()
	{
		final String SPORTS[] = {"足球", "篮球", "羽毛球", "跑步", "游泳" };
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        SelectNumberWheelView wv = (SelectNumberWheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(SPORTS));
        // Wheel position is select_type minus one, so the default 2 opens on index 1, "篮球".
        wv.setSeletion(select_type-1);
        wv.setOnWheelViewListener(new SelectNumberWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            	// The listener subtracts one from the wheel index and confirm subtracts one more
            	// to index SPORTS; e.g. selectedIndex 3 gives select_type 2 and SPORTS[1].
            	select_type = selectedIndex-1;
            }
        });
        styleDialog = new AlertDialog.Builder(this)
        .setView(outerView)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface numDialog, int which) {
    			p_type.setText(SPORTS[select_type-1]);
    			action_type = SPORTS[select_type-1];
				numDialog.dismiss();

			}
		})
        .show();
	
	}
	
	public void showNumberSelect()
	{		
		// Thirty labels, "1人" to "30人"; label i-1 holds headcount i.
		final String HEADCOUNTS[] = new String[30] ;
		for(int i=1;i<31;i++)
		{
			HEADCOUNTS[i-1] = i+"人";
		}
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        SelectNumberWheelView wv = (SelectNumberWheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(HEADCOUNTS));
        // The wheel opens on the headcount a confirm without scrolling keeps.
        wv.setSeletion(select_number-1);
        wv.setOnWheelViewListener(new SelectNumberWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            	// The count is selectedIndex minus one, e.g. index 3 stores 2, and action_num
            	// changes at once, so a scroll counts even if the dialog is closed without
            	// confirming.
            	select_number = selectedIndex-1;
            	action_num = select_number + "";
            }
        });
        numDialog = new AlertDialog.Builder(this)
        .setView(outerView)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface numDialog, int which) {
    			// Confirm writes the same count to the label and to action_num.
    			p_num.setText(select_number+"人");
    			action_num = select_number + "";
				numDialog.dismiss();

			}
		})
        .show();
	}
	
	private TimePickerView dialogView=null;
	public void CreaterTimePickerDialog()
	{
		// Shows the current time in p_time before any pick; action_time stays empty until the
		// dialog is confirmed.
		setDate(System.currentTimeMillis()); 
		// Created once and reused by every opening of timeDialog.
		dialogView = new TimePickerView(this, "yyyy-MM-dd HH:mm", null);
		dialogView.setDate(System.currentTimeMillis());
		timeDialog = new AlertDialog.Builder(this)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface timeDialog,int whichButton){
					p_time.setText(dialogView.getTime_Str("yyyy-MM-dd HH:mm"));
					// The string sent to the server uses the same pattern as
					// CurrentDateTimeString.
					action_time = dialogView.getTime_Str("yyyy-MM-dd HH:mm");
					timeDialog.dismiss();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface timeDialog,int whichButton){
					timeDialog.dismiss();
				}
			})
			.create(); 
	}

	public void toFillInfornation(int flag){
		Intent intent_fill_infornamation=new Intent();
		// flag tells FillInformationActivity which field to fill and comes back in the result: 1
		// for type, 3 for note.
		intent_fill_infornamation.putExtra("flag", flag);
		intent_fill_infornamation.setClass(TeamPublishActivity.this, FillInformationActivity.class);
		startActivityForResult(intent_fill_infornamation, Global.ACTIONPUBLISHACTIVITY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//选择地址回调
		if (requestCode == Global.ACTIONPUBLISHACTIVITY && resultCode == Global.ADDRESSSELECTACTIVITY)
		{
			// Coordinates arrive as strings; the LatLng's second value is read from the "altitude"
			// extra, and an unparsable string throws NumberFormatException.
			action_address = data.getExtras().getString("address"); 
			action_city = data.getExtras().getString("city");
			action_laLng = new LatLng(Double.parseDouble(data.getExtras().getString("latitude")),Double.parseDouble(data.getExtras().getString("altitude")));
			p_address.setText(data.getExtras().getString("address"));
		}
		//填写信息回调
		if (requestCode == Global.ACTIONPUBLISHACTIVITY && resultCode == Global.FILLINFORMATION)
		{
			int flag = data.getExtras().getInt("flag", 0);
			
			// A result without a flag reads as 0 and shows a failure toast.
			if(flag ==0)	
				Toast.makeText(this, "备注填写失败", Toast.LENGTH_SHORT).show();
			//备注回调
		    else if(flag ==3){
		    	p_note.setText(data.getExtras().getString("content"));
		    	action_note = data.getExtras().getString("content");
		    }
		    else if(flag ==1){
		    	p_type.setText(data.getExtras().getString("content"));
		    	action_type  = data.getExtras().getString("content");
		    }
		}
		
	}

	
	/**
	 * 发布活动
	 */
	public void publishTeamActions(String team_id,final String actionTime,final String actionAddress,final String actionSportType,final String ActionNum,final String ActionNote,final String ActionCity,final LatLng actionLatLng){
		// The loading dialog is shown before the request and also handed to Global.autoCloseDialog
		// with 15.
		final Dialog dialog=DialogCreator.createUpLoadingDialog(this, "发布中，请稍后...");
		Global.autoCloseDialog(this, dialog, 15);
		dialog.show();
		YueDongHttpPost.publishTeamActions(team_id,actionTime, actionAddress, actionSportType, ActionNum,ActionNote, ActionCity, actionLatLng,
				new YueDongHttpPostCallback() {
					@Override
					public void callBack(final String backJson) {
						TeamPublishActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									ServerAnswer json = new ServerAnswer(backJson);
									int result=json.result;
									// "data" is read before result is checked, so any reply
									// without it lands in the catch.
									String group_id = json.obj.getString("data");
									// E.g. a group id 42 gives share_url followed by
									// "?group_id=42".
									model.setUrl(share_url+"?group_id="+group_id);
									initShareParams(model);
									// On success each flagged target is shared, QQ through qq(),
									// Weibo as platform 2 and WeChat as platform 0, then the
									// event's coordinates go back with result code
									// Global.ACTIONPUBLISHACTIVITY.
									if(json.result==1){
										if(ShareTo[0] == 1){
											qq();
										} 
										if(ShareTo[1] == 1){
											share(2);
									    }
										if(ShareTo[2] == 1){
											share(0);
									    }
										dialog.dismiss();
										Intent intent=new Intent();
										intent.putExtra("latitude",
												actionLatLng.latitude);
										intent.putExtra("longitude", actionLatLng.longitude);
										TeamPublishActivity.this.setResult(Global.ACTIONPUBLISHACTIVITY, intent);
										finish();
									}
									else{
										// On a refused publish the screen stays open with its
										// choices, so the user can try again.
										dialog.dismiss();
										YueDongApplication.Toast(json.msg, Toast.LENGTH_SHORT);
									}
								} catch (JSONException e) {
									// a reply without the usual fields: its msg, or a network error
									e.printStackTrace();
									dialog.dismiss();
									YueDongApplication.Toast(Global.getMessageFromJson(backJson), Toast.LENGTH_SHORT);
								}
							}
						});
					}
				});
	}
	

	/**
	 * Same pattern as the time picker, so the server gets one time format either way.
	 */
	private String CurrentDateTimeString()
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(new Date());
	}
	
	@Override
	public void initView() {
		i_type=(RelativeLayout)findViewById(R.id.i_type);    //类型
		i_address=(RelativeLayout)findViewById(R.id.i_address); //地址
		i_time=(RelativeLayout)findViewById(R.id.i_time); //时间
		i_num=(RelativeLayout)findViewById(R.id.i_num); //人数
		i_note=(RelativeLayout)findViewById(R.id.i_note); //备注
		
		p_type=(TextView)findViewById(R.id.p_type);
		
		p_address=(TextView)findViewById(R.id.p_address);
		// The address label starts from Global.address, matching the default action_address.
		p_address.setText(Global.address);
		
		p_time=(TextView)findViewById(R.id.p_time);
		
		p_num=(TextView)findViewById(R.id.p_num);
		p_note=(TextView)findViewById(R.id.p_note);
		
		
		i_type.setOnClickListener(this);
		i_address.setOnClickListener(this);
		i_time.setOnClickListener(this);
		i_num.setOnClickListener(this);
		i_note.setOnClickListener(this);
		
	    
		back = (ImageView) findViewById(R.id.publish_back);
		back.setOnClickListener(this);
	    
	    share_for_qq = (ImageView) findViewById(R.id.share_for_qq);
	    share_for_qq.setOnClickListener(this);
	    share_for_weibo = (ImageView) findViewById(R.id.share_for_weibo);
	    share_for_weibo.setOnClickListener(this);
	    share_for_weixin = (ImageView) findViewById(R.id.share_for_weixin);
	    share_for_weixin.setOnClickListener(this);
	    
	    iv_publish_imageView = (ImageView) findViewById(R.id.iv_publish_imageView);
	    iv_publish_imageView.setOnClickListener(this);
	}
	

	public PlatformActionListener getPlatformActionListener() {
		return platformActionListener;
	}

	public void setPlatformActionListener(
			PlatformActionListener platformActionListener) {
		this.platformActionListener = platformActionListener;
	}

	
	//初始化分享
	public void initShareParams(ShareModel shareModel) {
		if (shareModel != null) { 			
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(1);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			// Both title and text take the model's text, so the title set in onCreate is not used
			// here.
			sp.setTitle(shareModel.getText());
			sp.setText(shareModel.getText());
			sp.setUrl(shareModel.getUrl());
			sp.setImageUrl(shareModel.getImageUrl());
			shareParams = sp;
		}
	}
	/**
	 * Maps a position to a ShareSDK platform name; any other position returns an empty string.
	 */
	private String getPlatform(int position) {
		String platform = "";
		switch (position) {
		case 0:
			platform = "Wechat";
			break;
		case 1:
			platform = "QQ";
			break;
		case 2:
			platform = "SinaWeibo";
			break;
		case 3:
			platform = "WechatMoments";
			break;
		case 4:
			platform = "QZone";
			break;
		case 5:
			platform = "ShortMessage";
			break;
		}

		return platform;
	}
	private void share(int position) {
		Platform plat = ShareSDK.getPlatform(TeamPublishActivity.this, getPlatform(position));
		// The listener is attached only when one has been set through setPlatformActionListener.
		if (platformActionListener != null) {
			plat.setPlatformActionListener(platformActionListener);
		}
		// 执行图文分享
		plat.share(shareParams);
	}
	private void qq() {			
		// QQ gets its own params copied from shareParams, with the page URL as both title link and
		// site link and the title as site name.
		Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(shareParams.getTitle());
			// titleUrl是标题的网络链接
			sp.setTitleUrl(shareParams.getUrl());
			// text是分享文本
			sp.setText(shareParams.getText());
			sp.setImageUrl(shareParams.getImageUrl());
			// comment是我对这条分享的评论
			sp.setComment("我对此分享内容的评论");
			// site是分享此内容的网站名称
			sp.setSite(shareParams.getTitle());
			// siteUrl是分享此内容的网站地址
			sp.setSiteUrl(shareParams.getUrl());
			Platform qq = ShareSDK.getPlatform(TeamPublishActivity.this, "QQ");
			qq.setPlatformActionListener(platformActionListener);
			// 执行图文分享
			qq.share(sp);
	}
	public void setDate(long date)
    {
        // MONTH is zero-based, hence the +1: value 5 is shown as "6月".
        mCalendar = Calendar.getInstance(Locale.CHINA);

        mCalendar.setTimeInMillis(date);

        String mYear= "" + mCalendar.get(Calendar.YEAR);
        String mMonth= "" + (mCalendar.get(Calendar.MONTH) + 1);
        String mDay= "" + mCalendar.get(Calendar.DAY_OF_MONTH); 
        String mHour = "" + mCalendar.get(Calendar.HOUR_OF_DAY);
        String mMinute = "" + mCalendar.get(Calendar.MINUTE);
        
        // Numbers are not padded, so hour 9 and minute 5 give "9:5".
        p_time.setText(mYear + "年" + mMonth + "月" + mDay + "日 " + mHour + ":" + mMinute);
    
    }
	
	
}
