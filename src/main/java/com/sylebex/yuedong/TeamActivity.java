/*
 * Hosts two pages of team circles in a ViewPager, each a SylebexWebView that loads a bundled HTML
 * asset: the user's own teams and all other teams. The pages call native code by navigating to
 * special URLs. The shared wb_client matches keywords in each URL and then opens a native activity
 * with the id cut from the URL, toggles a loading dialog or starts an image pick. Results from
 * those activities come back through onActivityResult, which reloads the own-teams page. For a
 * picked or shot image, it also shows the image in that page and uploads it on a worker thread.
 * The header tabs and the page change listener keep the header styling in step with the page that
 * is shown.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylebex.Http.UploadUtil;
import com.sylebex.adapter.YdqViewPageAdpater;
import com.sylebex.customView.TimePickerView;
import com.syroMex.SyroMexActivity;
import com.norriTra.TeamMemberListActivity;

import io.jchat.android.tools.DialogCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tool.BrowseAndCamera;
import com.sylebex.yuedong.ntool.CacheTool;
import tool.Global;
import tool.ImageCompress;

/**
 * 约动圈页面
 */

@SuppressLint("NewApi")
public class TeamActivity extends Activity implements View.OnClickListener {

	private ViewPager teamViewPager;
	private FrameLayout root_wb = null;
	/**
	 * Created on the first image request and then reused, because the camera branch of
	 * onActivityResult reads the file name this object recorded when it launched the camera.
	 */
	private BrowseAndCamera browseAndCamera = null;
	private LinearLayout leftBack;
	private TextView leftText;

	private TextView t_me;
	private TextView t_other;
	private TextView toEdit;
	private LinearLayout meContainer;
	private LinearLayout otherContainer;
	private YdqViewPageAdpater viewPageAdapter;
	private SylebexWebView wbMe;
	private SylebexWebView wbOther;
	private String otherTeamUrlId = "";
	/**
	 * Request code for the other-team member list; results with this code get only the reload that
	 * onActivityResult runs for every result.
	 */
	private int teamOther = 101;
	private RelativeLayout teamHead;
	private Dialog Loadingdialog;
	/**
	 * Team id from the last team_edit URL; the edit tab sends it to TeamEditActivity, so it stays
	 * null until a page has reported one.
	 */
	private String team_id;
	private AlertDialog dialog;
	private TimePickerView dialogView;
	private View outerView;

	/**
	 * Page views for the adapter, in order: index 0 is the own-teams page and index 1 the
	 * other-teams page. onPageSelected and onClick rely on this order.
	 */
	private List<View> lists = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team);
		// intView must run first, because iniViewPage reads the containers it inflates.
		intView();
		iniViewPage();
	}

	/**
	 * 初始化控件
	 */
	private void intView() {
		this.teamHead = (RelativeLayout) findViewById(R.id.team_head);
		this.leftBack = (LinearLayout) findViewById(R.id.left_back);
		this.leftText = (TextView) findViewById(R.id.left_text);
		this.leftBack.setOnClickListener(this);
		this.t_me = (TextView) findViewById(R.id.tv_me);
		this.t_me.setOnClickListener(this);
		this.t_other = (TextView) findViewById(R.id.tv_other);
		this.t_other.setOnClickListener(this);
		this.toEdit = (TextView) findViewById(R.id.tv_edit);
		this.toEdit.setOnClickListener(this);
		this.teamViewPager = (ViewPager) findViewById(R.id.team_viewPager);
		// Both pages inflate the same layout, so each container holds its own geren_wb and
		// geren_root; the lookups in iniViewPage are therefore made on the container, not on the
		// activity.
		this.meContainer = (LinearLayout) getLayoutInflater().inflate(
				R.layout.ydq_geren, null);
		this.otherContainer = (LinearLayout) getLayoutInflater().inflate(
				R.layout.ydq_geren, null);
		// 设置加载弹出框
		Loadingdialog = DialogCreator.createUpLoadingDialog(this, "加载中，请稍后。。。");
	}

	/**
	 * 初始化Viewpage，并加载进数据
	 */
	private void iniViewPage() {

		lists.add(meContainer);
		lists.add(otherContainer);
		viewPageAdapter = new YdqViewPageAdpater(this.lists);
		// 加载进我的约动圈
		wbMe = (SylebexWebView) meContainer.findViewById(R.id.geren_wb);
		wbMe.initByLayout((FrameLayout) meContainer.findViewById(R.id.geren_root));
		// Both web views share wb_client, so either page can trigger any URL action, while the
		// script callbacks from onActivityResult and makePost all go to wbMe.
		wbMe.setWebViewClient(wb_client);
		wbMe.loadUrl("file:///android_asset/team_my.html");

		// 加载其他约动圈
		wbOther = (SylebexWebView) otherContainer.findViewById(R.id.geren_wb);
		wbOther.initByLayout((FrameLayout) otherContainer.findViewById(R.id.geren_root));
		wbOther.setWebViewClient(wb_client);

		wbOther.loadUrl("file:///android_asset/team_all.html");
		teamViewPager.setAdapter(viewPageAdapter);
		teamViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						Resources resource = getResources();
						ColorStateList w_csl = resource
								.getColorStateList(R.color.white);
						ColorStateList b_csl = resource
								.getColorStateList(R.color.black);
						// Position 0 shows the edit button and marks the own-teams tab as
						// selected; position 1 hides the button and marks the other tab. The
						// selected tab gets the bordered drawable with black text, and the other
						// tab gets the translucent background with white text.
						switch (position) {
						case 0:
							toEdit.setVisibility(View.VISIBLE);
							leftText.setText("我");
							t_me.setBackgroundResource(R.drawable.select_border);
							t_me.setTextColor(b_csl);
							t_other.setBackgroundResource(R.color.translucent_background);
							t_other.setTextColor(w_csl);
							break;
						case 1:
							toEdit.setVisibility(View.GONE);
							t_other.setText("其他");
							t_me.setBackgroundResource(R.color.translucent_background);
							t_me.setTextColor(w_csl);
							t_other.setBackgroundResource(R.drawable.select_border_right);
							t_other.setTextColor(b_csl);
							break;
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	/**
	 * 获取我的约动圈网页的js交互的实现
	 */
	SylebexWebClient wb_client = new SylebexWebClient(this) {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			// Keywords are tested with contains in this order and the first match wins, so a URL
			// holding two keywords goes to the earlier branch; the selectImage test needs the
			// trailing semicolon. Each handled branch returns true so the web view does not load
			// the URL itself, and anything unmatched falls through to the superclass.
			if (url.contains("selectImage;")) {
				return selectImage();
			} else if (url.contains("toTeamMember")) {
				return toTeamMemberList(url);
			} else if (url.contains("action_list")) {
				return toActionList(url);
			} else if (url.contains("team_publish")) {
				return toTeamPublish(url);
			} else if (url.contains("team_edit")) {
				return toTeamEdit(url);
			} else if (url.contains("createTeam")) {
				return toCreateTeam();
			} else if (url.contains("toOtherTeamMember")) {
				return toOtherTeamMember(url);
			} else if (url.contains("openLoading")) {
				return openLoading();
			} else if (url.contains("closeLoading")) {
				return closeLoading();
			} else if (url.contains("team_detail")) {
				return teamDetail(url);
			} else if(url.contains("ydq_my.html")){
				return toUserDetail(url);
			}
			return super.shouldOverrideUrlLoading(webview, url);
		}
	};


	private boolean teamDetail(String url) {
		String team_id = url.replace("file:///android_asset/team_detail?team_id=", "");
		Intent intent=new Intent();
		intent.putExtra("team_id",team_id);
		intent.setClass(this,ViewTeamDetail.class);
		startActivityForResult(intent,Global.TEAMACTIVITY);
		return true;
	}

	private boolean toUserDetail(String url) {
		String user_id = url.replace("file:///android_asset/ydq_my.html?uid=", "");
		Intent intent=new Intent();
		intent.putExtra("user_id",user_id);
		intent.setClass(this,YdqMyActivity.class);
		startActivityForResult(intent, Global.MYFOCUSACTIVITY);
		return true;
	}


	// 打开等待框
	private boolean openLoading() {
		// The isShowing checks make repeated open or close requests from the page harmless.
		if (!Loadingdialog.isShowing()) {
			Loadingdialog.show();
		}
		return true;
	}

	// 关闭等待框
	private boolean closeLoading() {
		if (Loadingdialog.isShowing()) {
			Loadingdialog.dismiss();
		}
		return true;
	}


	private boolean toTeamMemberList(String url) {
		Intent intent = new Intent();
		// The id goes to the member list, which is started under TEAMACTIVITY so its return
		// triggers the reload.
		String team_id = url.replace("file:///android_asset/toTeamMember?team_id=", "");
		intent.putExtra("team_id", team_id);
		intent.setClass(this, TeamMemberListActivity.class);
		startActivityForResult(intent, Global.TEAMACTIVITY);
		return true;
	}


	private boolean toOtherTeamMember(String url) {
		Intent intent = new Intent();
		String team_id = url.replace("file:///android_asset/toOtherTeamMember?team_id=", "");
		otherTeamUrlId = team_id;
		intent.putExtra("team_id", team_id);
		intent.setClass(this, otherTeamMemberListActivity.class);
		startActivityForResult(intent, teamOther);
		return true;
	}

	private boolean toCreateTeam() {
		Intent intent = new Intent();
		intent.setClass(this, BuildTeamActivity.class);
		startActivityForResult(intent, Global.TEAMACTIVITY);
		return true;
	}

	private boolean toTeamEdit(String url) {
		// Only records the id and opens nothing; the edit tab in onClick later starts
		// TeamEditActivity with it.
		team_id = url.replace("file:///android_asset/team_edit?team_id=", "");
		return true;
	}

	private boolean toActionList(String url) {
		Intent intent = new Intent();
		String team_id = url.replace("file:///android_asset/action_list?team_id=", "");
		intent.putExtra("team_id", team_id);
		intent.setClass(this, SyroMexActivity.class);
		startActivityForResult(intent, Global.TEAMACTIVITY);
		return true;
	}

	private boolean toTeamPublish(String url) {
		Intent intent = new Intent();
		String team_id = url.replace("file:///android_asset/team_publish?team_id=", "");
		intent.putExtra("team_id", team_id);
		intent.setClass(this, TeamPublishActivity.class);
		startActivityForResult(intent, Global.TEAMACTIVITY);
		return true;
	}

	/**
	 * 选择图片
	 * 
	 * @return
	 */
	private boolean selectImage() {
		if (browseAndCamera == null)
			browseAndCamera = new BrowseAndCamera();
		// The two request codes tell onActivityResult whether the image came from the gallery or
		// the camera.
		browseAndCamera.selectDialog(this, Global.IMAGE_PHOTO_ACTIVITY,
				Global.IMAGE_CAMARA_ACTIVITY, 1);
		return true;
	}

	private boolean updataImage(String url) {
		// Splits on the literal post_image? and takes the text after it, so a URL without that
		// marker throws ArrayIndexOutOfBoundsException.
		String paramStr = url.split("post_image\\?")[1];
		String team_image_src = Global.get("image_url", paramStr);
		Global.get("team_id", paramStr);
		Log.i("team_image_src", team_image_src);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning activity makes the own-teams page run its reload script, whatever the
		// request or result code.
		wbMe.loadUrl("javascript:reload()");
		if (requestCode == Global.TEAMACTIVITY) {
			wbMe.loadUrl("javascript:reload()");
		}
		// A publish result under TEAMACTIVITY carries a location. Its latitude and longitude are
		// copied into a new intent and returned to this activity's own caller with the same result
		// code, and then this activity closes; data must be non-null here.
		if (requestCode == Global.TEAMACTIVITY
				&& resultCode == Global.ACTIONPUBLISHACTIVITY) {
			Intent intent = new Intent();
			intent.putExtra("latitude", data.getExtras().getDouble("latitude"));
			intent.putExtra("longitude",
					data.getExtras().getDouble("longitude"));
			Log.i("longitude", data.getExtras().getDouble("longitude") + "");
			setResult(Global.ACTIONPUBLISHACTIVITY, intent);
			finish();
		}
		if (requestCode == Global.IMAGE_PHOTO_ACTIVITY) {
			if (data != null && data != null) {
				Uri selectedImg = data.getData();
				if (selectedImg != null) {
					// Resolves the gallery Uri through the content resolver and reads the
					// MediaStore DATA column to get a file path; if no row comes back, a toast
					// reports that the picture was not found.
					Cursor cursor = this.getContentResolver().query(
							selectedImg, null, null, null, null);
					if (cursor == null || !cursor.moveToFirst()) {
						Toast.makeText(this,
								this.getString(R.string.picture_not_found),
								Toast.LENGTH_SHORT).show();
					} else {
						int columnIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						String image_path = cursor.getString(columnIndex);
						if (image_path != null) {
							File file = new File(image_path);
							// Only a file that exists is shown in the page through
							// selectedImg_callback and then uploaded.
							if (file != null && file.exists()) {
								cursor.close();
								wbMe.loadUrl("javascript:selectedImg_callback('"
										+ image_path
										+ "')");
								makePost(
										this,
										image_path,
										Global.static_url
												+ "/upload_team_image.php");
							} else {
								Toast.makeText(
										this,
										this.getString(R.string.picture_not_found),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		} else if (requestCode == Global.IMAGE_CAMARA_ACTIVITY) {
			// The camera result does not carry the path: it comes from the file name that
			// browseAndCamera recorded when it launched the camera, with the directory in slot 0
			// and the name in slot 1.
			String[] imagepath = browseAndCamera.getCameraFilename();
			String image_dir = imagepath[0];
			String image_name = imagepath[1];
			String tempSrc = null;
			if (image_dir != null && image_name != null) {
				// The two parts are joined with no separator added, so the directory string must
				// end with one.
				tempSrc = image_dir + image_name;
				if (tempSrc != null) {
					Log.i("image_path", tempSrc);
					File file = new File(tempSrc);
					// The exists test decides whether there is a shot to show and upload.
					if (file != null && file.exists()) {
						wbMe.loadUrl("javascript:selectedImg_callback('"
								+ tempSrc + "')");
						makePost(this, tempSrc, Global.static_url
								+ "/upload_team_image.php");
					}
				}
			}
		}
	}

	/**
	 * 压缩并上传图片，成功后通知网页
	 */
	public void makePost(final Context context, final String path,final String url) {
		// The progress dialog is shown on the calling thread, and every outcome of the worker
		// below dismisses it on the UI thread.
		final ProgressDialog dialog = ProgressDialog.show(context,
				this.getString(R.string.upload_progress_title),
				this.getString(R.string.upload_progress_content));

		Thread uploadThread = new Thread() {
			@Override
			public void run() {
				CacheTool.setup(context);
				UploadUtil uu = new UploadUtil();
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", Global.user_id);
				// On the worker thread, the image is compressed to the logo limits in Global and
				// the compressed file is posted along with the user id.
				String newPath = ImageCompress.compressBitmap(context, path,
						Global.LOGO_WIDTH, Global.LOGO_HEIGHT,
						Global.LOGO_MAX_SIZE);
				File savePath = new File(newPath);
				try {
					final String result = uu.doPost(
							url, params,
							savePath);
					// A response containing a dot counts as the uploaded file's name or URL and is
					// passed to the page's uploadComplete script; any other response, or an
					// exception, only closes the dialog. context is cast to Activity to reach the
					// UI thread, so callers must pass an Activity.
					if (result.contains(".")) {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								wbMe.loadUrl("javascript:uploadComplete('" + result + "');");
								dialog.dismiss();
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								dialog.dismiss();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					});
				}
			}
		};
		uploadThread.start();
	}

	@Override
	public void onClick(View view) {
		// The tabs only move the pager, and its listener then restyles the header. The edit tab
		// passes the team_id saved by toTeamEdit.
		switch (view.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.tv_me:
			teamViewPager.setCurrentItem(0);
			break;
		case R.id.tv_other:
			teamViewPager.setCurrentItem(1);
			break;
		case R.id.tv_edit:
			Intent intent=new Intent();
			intent.putExtra("team_id",team_id);
			intent.setClass(this,TeamEditActivity.class);
			startActivityForResult(intent,Global.TEAMACTIVITY);
			break;
		default:
			break;
		}
	}
}
