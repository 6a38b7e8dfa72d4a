/*
 * Builds a card fragment showing one activity, with join and chat buttons that call the server.
 * newInstance copies an ActionMessageModle into string arguments; onCreateView reads them back,
 * fills the views, loads the leader and member avatars with Glide, and wires the buttons. Both
 * buttons send a request through YueDongHttpPost and apply its answer on the UI thread through the
 * Activity captured when the view was built. The chat button opens ChatActivity for the group only
 * while the fragment is still added.
 */
package com.sylebex.customDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.bean.ActionMessageModle;
import com.sylebex.customView.GlideCircleTransform;
import com.sylebex.yuedong.R;

import io.jchat.android.activity.ChatActivity;
import com.sylebex.yuedong.application.YueDongApplication;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import tool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

public class PopFragment  extends Fragment {
	  /**
	   * Each getter goes in under its own key, so the card can be rebuilt from its arguments
	   * alone; the int limit is stored as text, e.g. 10 as "10".
	   */
	  public static PopFragment newInstance(ActionMessageModle message) {
		  PopFragment newFragment = new PopFragment();
	        Bundle bundle = new Bundle();
	        bundle.putString("action_name", message.getAction_name());
	        bundle.putString("action_leader", message.getAction_leader());
	        bundle.putString("action_time", message.getAction_time());
	        bundle.putString("action_address", message.getAction_address());
	        bundle.putString("leader_image", message.getLeader_image());
	        bundle.putString("group_id", message.getGroup_id());
	        bundle.putString("action_id", message.getAction_id());
	        bundle.putString("limit_num", message.getAction_limit_num()+"");
	        bundle.putString("is_join", message.getIs_join());
	        bundle.putString("action_note", message.getAction_note());
	        bundle.putString("action_type", message.getAction_type());
	        if(message.getJoin_list()!=null){
	        bundle.putString("join_list", message.getJoin_list());
	        }
	        newFragment.setArguments(bundle);
	        return newFragment;
	    }
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
			View view = null;
	        Bundle args = getArguments();
	        // Without arguments nothing is inflated and null is returned as the view.
	        if (args != null) {
	            String action_name=args.getString("action_name");
	            String leader_image=args.getString("leader_image");
	            String action_time=args.getString("action_time");
	            String action_address=args.getString("action_address");
	            final String action_id=args.getString("action_id");
	            final String group_id=args.getString("group_id");
	            final String join_list_url=args.getString("join_list");
	            String limit_num=args.getString("limit_num");
	            final String is_join=args.getString("is_join");
	            String action_note=args.getString("action_note");
	            String lead_name=args.getString("action_leader");
	            final String action_type=args.getString("action_type");
	            // The replies below may come after the card is closed, when getActivity() is null; a
	            // closed card opens no chat.
	            final Activity activity = getActivity();
	             view = inflater.inflate(R.layout.fragment_item, container, false);
				 TextView action_name_view=(TextView)view.findViewById(R.id.action_name);
				action_name_view.setText(action_name);
	             TextView action_time_view=(TextView)view.findViewById(R.id.action_time);
				 action_time_view.setText(action_time);
				 TextView action_address_view=(TextView)view.findViewById(R.id.action_address);
				 action_address_view.setText(action_address);
				 TextView action_leader_text=(TextView)view.findViewById(R.id.action_leader);
					action_leader_text.setText(lead_name+"发起");
	             TextView action_note_view=(TextView)view.findViewById(R.id.action_note);
				 action_note_view.setText(action_note);				 
				 // The leader avatar is loaded through Glide and cropped by GlideCircleTransform
				 // into the action_leader_image view.
				 Glide.with(getActivity())
		            .load(leader_image)
		            .transform(new GlideCircleTransform(getActivity()))
		            .into((ImageView)view.findViewById(R.id.action_leader_image));
				 LinearLayout join_list=(LinearLayout)view.findViewById(R.id.join_list);
				 // join_list is only put into the arguments when present
				 String[] join_image_list=join_list_url!=null?join_list_url.split("\\,"):new String[0];//把字符串中的非准确字符串改为正则表达式
					for(int i=0;i<join_image_list.length;i++){
						ImageView img=new ImageView(getActivity());
						// The view is added before its layout params are read, since addView gives
						// it LinearLayout.LayoutParams from this parent and the cast below relies
						// on that.
						join_list.addView(img);
						LinearLayout.LayoutParams  linearParams = (LinearLayout.LayoutParams)img.getLayoutParams(); //取控件img当前的布局参数
						// Each member icon is a 30 dp square with a 5 dp right gap, converted to
						// pixels by Global.dip2px.
						linearParams.height = Global.dip2px(getActivity() ,30);// 控件的高强制设成30
						linearParams.width = Global.dip2px(getActivity() ,30);// 控件的宽强制设成30
						linearParams.rightMargin =Global.dip2px(getActivity() ,5);
						img.setLayoutParams(linearParams); //使设置好的布局参数应用到控件img上
						Glide.with(getActivity())
				            .load(join_image_list[i])
				            .transform(new GlideCircleTransform(getActivity()))
				            .into(img);
					}
					TextView action_limit_num= (TextView)view.findViewById(R.id.action_num);
					// The joined count is the number of URLs, e.g. two URLs and limit "8" show
					// 已加入2/8.
					action_limit_num.setText("已加入"+join_image_list.length+"/"+limit_num);
				 final Button join_action=(Button)view.findViewById(R.id.to_join);
					// A value of "1" shows the joined state and disables the button with no click
					// listener; any other value wires the join request.
					if(is_join.equals("1")){
						join_action.setText("已加入");
						Resources res= this.getResources();
						Drawable drawable = res.getDrawable(R.drawable.select_radius_glay);
						join_action.setBackgroundDrawable(drawable);
						join_action.setEnabled(false);
					}else{
						join_action.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// The label changes at once while the request is pending; the
								// button stays enabled, so another tap sends another request.
								join_action.setText("申请中");
								YueDongHttpPost.joinAction(action_id,new YueDongHttpPostCallback(){

									@Override
									public void callBack(String json) {
										// callBack is not treated as running on the UI thread, so
										// each outcome posts its view changes through the captured
										// activity.
										if(Global.getResultFromJson(json)){
											activity.runOnUiThread(new Runnable() {
												public void run() {
													YueDongApplication.Toast("加入成功", Toast.LENGTH_SHORT);
													
													// Success applies the same grey, disabled look as
													// the is_join "1" branch.
													join_action.setText("已加入");
													Resources res= activity.getResources();
													Drawable drawable = res.getDrawable(R.drawable.select_radius_glay);
													join_action.setBackgroundDrawable(drawable);
													join_action.setEnabled(false);
												}
											});
											
										}else{
											activity.runOnUiThread(new Runnable() {
												public void run() {
													YueDongApplication.Toast("加入失败", Toast.LENGTH_SHORT);
													// Failure restores the 申请 label so the user can try
													// again.
													join_action.setText("申请");
												}
											});
											
										}
									}
									
								});							
							}
						});
					}
					final Button chat_action=(Button)view.findViewById(R.id.to_chat);
					chat_action.setOnClickListener(new View.OnClickListener() {	
						@Override
						public void onClick(View arg0) {
							chat_action.setText("进入中");
							// The button stays disabled until the reply arrives, so repeat taps do
							// not send extra requests.
							chat_action.setEnabled(false);
							YueDongHttpPost.EnterChatMessage(action_id, new YueDongHttpPostCallback(){
								@Override
								public void callBack(String json) {
									try {
										// If ServerAnswer throws JSONException, the catch below
										// only prints it, and the button stays disabled showing
										// 进入中.
										final ServerAnswer JSON =
												new ServerAnswer(json);
										if(json!=null){
											activity.runOnUiThread(new Runnable() {						
												@Override
												public void run() {			
												   							
													// A result of 0 shows the server's msg and
													// re-enables the button for a retry; other results
													// open the chat.
													if(JSON.result==0)
													{
														Toast.makeText(activity, JSON.msg, Toast.LENGTH_SHORT).show();
														chat_action.setText("请重试");
														chat_action.setEnabled(true);
													}
													else if(isAdded()){
														Intent intent = new Intent();
														intent.putExtra("isGroup", true);
														intent.putExtra("fromGroup", true);//如果是群是true
														intent.putExtra("memberCount", 1);
														intent.putExtra("is_join", true);//如果还没加入设为false
														// group_id is sent both as a long groupID and
														// unchanged as targetID.
														intent.putExtra("groupID", Long.parseLong(group_id));
														intent.putExtra("targetID", group_id);//群ID
														intent.setClass(activity, ChatActivity.class);
														// After 1500 ms the Timer thread posts back to the
														// UI thread to restore the 聊天 label and enable the
														// button, whether or not the chat is still open.
														TimerTask task = new TimerTask(){
															public void run() {
																activity.runOnUiThread(new Runnable() {
																	public void run() {
																		chat_action.setText("聊天");
																		chat_action.setEnabled(true);
																	}
															 	});
															}
															
														};
														Timer timer = new Timer();
														timer.schedule(task, 1500);
											            // Global.MAINACTIVITY is the request code for the
											            // result of the chat screen.
											            startActivityForResult(intent, Global.MAINACTIVITY);								
													}						
												}
											});
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}		
							});
						}
					});
					
	        }
	 return view;
	 }
	          
}
