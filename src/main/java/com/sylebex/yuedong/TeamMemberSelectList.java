/*
 * Shows a list of nearby people to pick from and sends each picked person an invite to the team
 * whose id arrives in the "team_id" extra. onCreate reads that id, binds the views and starts the
 * fetch; the fetch callback builds the list and hands it to the UI thread, where initData creates
 * the adapter. The send button reads the ids the adapter has gathered in selectUserId and posts
 * one invite per id. The screen returns Global.TEAMMEMBERSELECTLIST as its result code when it
 * closes after a successful last invite or with nothing selected.
 */
package com.sylebex.yuedong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.adapter.SelectAdapter;
import com.sylebex.bean.FousBean;

import com.sylebex.yuedong.application.YueDongApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

public class TeamMemberSelectList extends SylebexBaseActivity {
	private ImageView iv_fous_add;
	private ListView lv_fous;

	private TextView send_invite;
	private ImageView left_back;
	private SelectAdapter adapter;
	
	
	private List<FousBean> mDatas;

	private String team_id ;
	private List<String> userIdList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		// Throws if the intent carries no extras; the id is only used later, when invites are
		// sent.
		team_id = this.getIntent().getExtras().getString("team_id");
		userIdList = new ArrayList<String>();
		initView();
		getData();
		
	}
	
	private void getData()
	{
		// The list is built inside the callback, and all view work is posted with runOnUiThread.
		YueDongHttpPost.getNearbyPeople(new YueDongHttpPostCallback()
		{
			
			@Override
			public void callBack(final String json)
			{
				try
				{
					ServerAnswer jsonData=new ServerAnswer(json);
					if(Global.getResultFromJson(json))
					{
						JSONArray data=jsonData.ArrayData();
						// Each entry takes id, nickname, city and img_user from one array element,
						// with 0 as its last field; a missing key throws JSONException, which is
						// only logged, so no list is shown.
						mDatas = new ArrayList<FousBean>();
						for(int i=0;i<data.length();i++)
						{
							mDatas.add(new FousBean(data.getJSONObject(i).getString("id"), 
									data.getJSONObject(i).getString("nickname"), 
									data.getJSONObject(i).getString("city"), 
									data.getJSONObject(i).getString("img_user"), 0));
							
						}
						// With an empty reply no adapter is made, so the send button later just
						// closes the screen with the result code.
						if(mDatas.size() > 0)
						{
							runOnUiThread(new Runnable()
							{
								@Override
								public void run() {
									initData(mDatas);
								}
							});
						}
					}
					else
					{
						runOnUiThread(new Runnable()
						{
							
							@Override
							public void run() {
								YueDongApplication.Toast(Global.getMessageFromJson(json), Toast.LENGTH_SHORT);
								
							}
						});
						
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
			}
		});
		
	}
	
	@Override
	public void initView() 
	{
		lv_fous = (ListView) findViewById(R.id.lv_fous_list);
		
		iv_fous_add=(ImageView) findViewById(R.id.iv_fous_add);
		iv_fous_add.setOnClickListener(this);
		
		left_back = (ImageView) findViewById(R.id.left_back);
		left_back.setOnClickListener(this);
		
		send_invite = (TextView) findViewById(R.id.send_invite);
		send_invite.setOnClickListener(this);
	}

	public void initData(List<FousBean> mData)
	{
        // Builds a fresh adapter on each call; the send button reads this adapter's selectUserId
        // for the chosen ids.
        adapter = new SelectAdapter(this,mData);
		lv_fous.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.iv_fous_add:
			Intent intent=new Intent();
			intent.setClass(TeamMemberSelectList.this, FindFriendsActivity.class);
			// The request code Global.MYFOCUSACTIVITY tags this launch for any result it returns.
			this.startActivityForResult(intent, Global.MYFOCUSACTIVITY);
			break;
		case R.id.send_invite:
			if(adapter != null && adapter.selectUserId.size()>0)
			{
				
				// All invites are fired at once without waiting; a refused invite shows the
				// server's message, and the last reply closes the screen only when it succeeded.
				for(int i  = 0;i<adapter.selectUserId.size();i++)
				{
					// only the last invite's callback closes the screen
					if(i == adapter.selectUserId.size() - 1)
						YueDongHttpPost.teamInvite(team_id,adapter.selectUserId.get(i),new YueDongHttpPostCallback()
						{
	
							@Override
							public void callBack(final String json) {
								
								 // Both the toast and setResult/finish are posted to the UI
								 // thread.
								 TeamMemberSelectList.this.runOnUiThread(new Runnable()
								 {
									 public void run()
									 {
										 if (Global.getResultFromJson(json)) {
											 YueDongApplication.Toast("已邀请加入", Toast.LENGTH_SHORT);
											 Intent intent=new Intent();
											 TeamMemberSelectList.this.setResult(Global.TEAMMEMBERSELECTLIST, intent);
											 TeamMemberSelectList.this.finish();
										 } else {
											 YueDongApplication.Toast(Global.getMessageFromJson(json), Toast.LENGTH_SHORT);
										 }
									 }
								 });
							}
							
						});	
					else
						YueDongHttpPost.teamInvite(team_id,adapter.selectUserId.get(i),new YueDongHttpPostCallback()
						{

							@Override
							public void callBack(final String json) {
								// Earlier invites stay silent on success and only report a
								// refusal.
								if (!Global.getResultFromJson(json)) {
									TeamMemberSelectList.this.runOnUiThread(new Runnable()
									{
										public void run()
										{
											YueDongApplication.Toast(Global.getMessageFromJson(json), Toast.LENGTH_SHORT);
										}
									});
								}
							}
						});	
					}
			}else{
				// Nothing selected, or the list never loaded: close at once with the same result
				// code as a successful invite.
				Intent intent_back = new Intent();
				 setResult(Global.TEAMMEMBERSELECTLIST, intent_back);
				 finish();
			}
		default:
			break;
		}
		
	}

}
