/*
 * Shows a two-page swipe screen, where each page is a web view that loads a bundled HTML page. The
 * pages call native code by navigating to special URLs. The shared web client matches these URLs
 * by substring and sends each to a private handler. A handler may open another activity, show the
 * share popup, open the comment box, toggle pull-up loading or change the header. Native code
 * replies by loading javascript: URLs into the first page's web view. When a background image is
 * picked, onActivityResult starts a background thread that compresses and uploads the image, saves
 * the returned address and then tells the page. iniView must run before iniViewPage, because the
 * second uses the views and pages the first creates.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.example.scrollviewdemo.PersonalScrollView;
import com.example.scrollviewdemo.RotateAnimation;
import com.mob.tools.utils.UIHandler;
import com.sylebex.Http.UploadUtil;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.ToPicDteil.ImagePagerActivity;
import com.sylebex.adapter.YdqViewPageAdpater;
import com.sylebex.contentPrivder.getContactList;
import com.sylebex.customView.KeyboardListenRelativeLayout;
import com.sylebex.pullrefresh.ui.PullToRefreshBase;
import com.sylebex.pullrefresh.ui.PullToRefreshSylebexWebView;
import com.sylebex.sharesdk.ShareModel;
import com.sylebex.sharesdk.SharePopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.sylebex.yuedong.application.YueDongApplication;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tool.BrowseAndCamera;
import com.sylebex.yuedong.ntool.CacheTool;
import tool.Global;
import tool.ImageCompress;

/**
 * Besides its own click handling, the activity serves as the share listener and as the
 * Handler.Callback for share results; onTurn and interpolatedTime do nothing.
 */
@SuppressLint("NewApi")
public class YdqActivity extends Activity implements PlatformActionListener,
		PersonalScrollView.onTurnListener, Handler.Callback,
		RotateAnimation.InterpolatedTimeListener ,View.OnClickListener{
	private EditText comment; // 评论
	private Button ensure_btn; // 确定按钮
	private LinearLayout input_area; // 发表评论的布局
	private PullToRefreshSylebexWebView mPullWebView;
	private SylebexWebView wb_faxain;
	private SylebexWebView wb_geren;
	private SharePopupWindow share; // 分享
	private KeyboardListenRelativeLayout faXain;// 发现
	private RelativeLayout ydqHead;// 头部rellayout
	private LinearLayout geRen;
	private FrameLayout root_wb = null;
	/**
	 * Formats the pull-to-refresh "last updated" label; for example, 3 March at 14:05 becomes
	 * "03-03 14:05".
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private BrowseAndCamera browseAndCamera = null;// 获取图片工具
	private ViewPager ydqViewPage;// 定义一个ViewPaget
	private YdqViewPageAdpater viewPageAdapter;// 定义一个自定义的Adapter
	private List<View> lists = new ArrayList<View>();
	private TextView t_faXian;//发现
	private TextView t_geRen;//个人
	private LinearLayout left_back;//返回
	private TextView left_text;//返回文字
	private ImageView toPublish;//发表约动圈
	
	/**
	 * Local file path of the chosen background image; onActivityResult sets it before saveYdqBgUrl
	 * reads it.
	 */
	private String ydqbgUrl;//图片地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before iniView, because iniView looks up views by id in it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydq_view_page);
		iniView();
		//初始化viewPage
		iniViewPage();
		// Sets up the ImageLoader singleton with memory and disk caching, and with the launcher
		// icon for empty or failed images.
		setUpPicDetail();
		// init shareSDK
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
	}

	public void iniView(){
		ydqHead = (RelativeLayout)findViewById(R.id.ydq_head);
		
		left_back = (LinearLayout)findViewById(R.id.left_back);
		left_text = (TextView)findViewById(R.id.left_text);
		left_back.setOnClickListener(this);
		
		t_faXian = (TextView)findViewById(R.id.t_faxian);
		t_faXian.setOnClickListener(this);
		
		t_geRen = (TextView)findViewById(R.id.t_geren);
		t_geRen.setOnClickListener(this);
		
		toPublish = (ImageView)findViewById(R.id.iv_topublish);
		toPublish.setOnClickListener(this);
		
		ydqViewPage = (ViewPager)findViewById(R.id.ydq_viewPager);
		
		// The two pages are inflated without a parent; the pager adapter receives them through the
		// lists field.
		faXain = (KeyboardListenRelativeLayout) getLayoutInflater().inflate(
				R.layout.activity_ydq, null);
		geRen = (LinearLayout) getLayoutInflater().inflate(R.layout.ydq_geren,
				null);
	}
	/**
	 * 初始化ViewPage
	 */
	public void iniViewPage(){
		// The order here fixes the page indexes: 0 is the discover page and 1 is the personal
		// page, which onPageSelected and onClick depend on.
		lists.add(faXain);
		lists.add(geRen);
		

		// 监听软键盘隐藏显示
		faXain.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
					@Override
					public void onKeyboardStateChanged(int state) {
						switch (state) {
						case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
							// 显示输入评论的layout
							input_area.setVisibility(View.VISIBLE);
							break;
						case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
							// 隐藏输入评论的layout
							input_area.setVisibility(View.GONE);
							break;
						}
					}
				});
		
		/** 以下是约动首页内容 */
		// 输入框区域
		input_area = (LinearLayout) faXain.findViewById(R.id.input_area);
		// 输入评论框
		comment = (EditText) faXain.findViewById(R.id.my_comment);
		// 确定按钮
		ensure_btn = (Button) faXain.findViewById(R.id.ensure_button);
		// 确定按钮的点击事件
		ensure_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The comment is sent only while the input method is active; it is escaped so the
				// typed text cannot end the JS string early.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					wb_faxain.loadUrl("javascript:comment_callback('"
							+ escapeJsString(comment.getText().toString()) + "')");
					input_area.setVisibility((View.GONE));
					inputMethodManager
							.hideSoftInputFromWindow(comment.getWindowToken(), 0);
					// 隐藏软键盘
				}
			}
		});

		mPullWebView = (PullToRefreshSylebexWebView) faXain
				.findViewById(R.id.login_wb);
		// Pull-down refresh is switched off and pull-up "load more" is switched on; the page can
		// change this later through the closeRefresh and openRefresh URLs.
		mPullWebView.setPullRefreshEnabled(false);
		mPullWebView.setPullLoadEnabled(true);

		mPullWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<WebView> refreshView) {
			}

			// Pull-up asks the page for more items; the page ends the loading state by navigating
			// to a loadComplete URL, which calls onPullUpRefreshComplete.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<WebView> refreshView) {
				// 上拉加载更多
				wb_faxain.loadUrl("javascript:showMore()");
			}
		});

		wb_faxain = (SylebexWebView) mPullWebView.getRefreshableView();
		root_wb = (FrameLayout) faXain.findViewById(R.id.root_wb);
		wb_faxain.initByLayout(root_wb);
		// Both web views share wb_client, so URLs from either page go through one dispatcher, but
		// every JS reply targets wb_faxain only.
		wb_faxain.setWebViewClient(wb_client);
		wb_faxain.animationDirect = 0;
		// 加载页面
		wb_faxain.loadUrl("file:///android_asset/ydq_faxian.html");
		// 设置最后更新的时间
		setLastUpdateTime();

		/** 以下是个人主页内容 */
		wb_geren = (SylebexWebView)geRen.findViewById(R.id.geren_wb);
		wb_geren.initByLayout((FrameLayout)geRen.findViewById(R.id.geren_root));
		wb_geren.setWebViewClient(wb_client);
		wb_geren.loadUrl("file:///android_asset/ydq_geren.html");
		
		// 加入adapter内容
		viewPageAdapter = new YdqViewPageAdpater(lists);
		ydqViewPage.setAdapter(viewPageAdapter);

		// 给viewpage设置监听事件
		ydqViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Moves the highlight between the two tab labels. Only page 1 sets the header
			// transparent; on page 0 the header keeps whatever redHead or transtHead last set.
			@Override
			public void onPageSelected(int arg0) {
				//当前页背景颜色响应改变
				Resources resource=getResources();
		        ColorStateList w_csl=resource.getColorStateList(R.color.white);
		        ColorStateList b_csl=resource.getColorStateList(R.color.black);
				switch (arg0) {
				case 0:
					//title文字
					left_text.setText("发现");
					//设置背景颜色、字体颜色
					t_faXian.setBackgroundResource(R.drawable.select_border);
					t_faXian.setTextColor(b_csl);
					
					t_geRen.setBackgroundResource(R.color.translucent_background);
					t_geRen.setTextColor(w_csl);
					break;
				case 1:
					//title文字
					left_text.setText("个人");
					t_faXian.setBackgroundResource(R.color.translucent_background);
					t_faXian.setTextColor(w_csl);
					
					t_geRen.setBackgroundResource(R.drawable.select_border_right);
					t_geRen.setTextColor(b_csl);
					ydqHead.setBackgroundColor(Color.TRANSPARENT);//背景透明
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
	 * 转义字符串，使其可放入JS单引号字符串中
	 */
	private static String escapeJsString(String text) {
		// Backslashes are replaced first; otherwise the backslashes added for quotes would be
		// doubled again. For example, a'b\ becomes a\'b\\.
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 图片加载 
	 */
	private void setUpPicDetail(){
		//设置默认配置
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
		//配置config
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
     * 控制顶部标题栏显示
     * @return
     */
    private boolean redHead(){
    	// Gives the header the main color and then calls setAlpha(100) on it; transtHead below
    	// clears only the background color.
    	ydqHead.setBackgroundColor(this.getResources().getColor(R.color.new_main_color));
    	ydqHead.setAlpha(100);
    	return true;
    }
    private boolean transtHead(){
    	ydqHead.setBackgroundColor(Color.TRANSPARENT);//背景透明
    	return true;
    }
	/**
	 * 点到用户头像，跳转进用户个人页
	 * @param url
	 * @return
	 */
	private boolean toUserDetail(String url){
		// Keeps what follows the prefix; for example, "...ydq_my.html?uid=42" gives "42". If the
		// prefix differs, the whole URL is passed on unchanged.
		String user_id=url.replace("file:///android_asset/ydq_my.html?uid=", "");
		Intent intent=new Intent();
		intent.putExtra("user_id", user_id);
		intent.setClass(this,YdqMyActivity.class);
		startActivityForResult(intent, Global.MYFOCUSACTIVITY);
		return true;
	}
	
	private boolean openRefresh() {
		// Turns only pull-up loading back on; pull-down stays off, as it was set in iniViewPage.
		mPullWebView.setPullLoadEnabled(true);
		return true;
	}

	private boolean noRefresh() {
		mPullWebView.setPullRefreshEnabled(false);
		mPullWebView.setPullLoadEnabled(false);
		return true;
	}

	private boolean changeBg() {
		// The picker is created lazily and reused; the request codes passed here are the ones
		// onActivityResult checks.
		if (browseAndCamera == null)
			browseAndCamera = new BrowseAndCamera();

		browseAndCamera.selectDialog(this, Global.IMAGE_PHOTO_ACTIVITY,
				Global.IMAGE_CAMARA_ACTIVITY, 1);
		return true;
	}

	/**
	 * 加载完成
	 * 
	 * @return
	 */
	private boolean loadComplete() {
		// 初始化时间
		setLastUpdateTime();
		// Ends the pull-up loading state that onPullUpToRefresh started and refreshes the time
		// label.
		mPullWebView.onPullUpRefreshComplete();
		return true;
	}

	/**
	 * 我的关注
	 * @return
	 */
	private boolean toMyCare() {
		Intent intent_discuss = new Intent();
		intent_discuss.setClass(this, MyFousActivity.class);
		startActivityForResult(intent_discuss, Global.YDQACTIVITY);
		return true;
	}

	/**
	 * 我的粉丝
	 * @return
	 */
	private boolean toMyFans() {
		Intent intent_discuss = new Intent();
		intent_discuss.setClass(this, MyFansActivity.class);
		startActivityForResult(intent_discuss, Global.YDQACTIVITY);
		return true;
	}

	/**
	 * 发表约动圈
	 * @return
	 */
	private boolean toPublish() {
		Intent intent_discuss = new Intent();
		intent_discuss.setClass(this, FbydqActivity.class);
		startActivityForResult(intent_discuss, Global.YDQACTIVITY);
		return true;
	}

	/**
	 * 键盘点击确定按钮,才评论
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 判断keyCode值，判断点击哪一个按钮
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// Every Enter event is consumed, both down and up, so it never reaches the focused
			// view. The comment is sent only on the down event while the input method is active,
			// which avoids sending it twice.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (event.getAction() == KeyEvent.ACTION_DOWN && inputMethodManager.isActive()) {
				wb_faxain.loadUrl("javascript:comment_callback('"
						+ escapeJsString(comment.getText().toString()) + "')");
				input_area.setVisibility((View.GONE));

				inputMethodManager
						.hideSoftInputFromWindow(comment.getWindowToken(), 0);
				// 隐藏软键盘
			}
			return true;
		} else {

			return super.dispatchKeyEvent(event);
		}

	}

	/**
	 * 展示图片
	 * 
	 * @param context
	 * @param url
	 *            例如：file:///android_asset/toPicDtile?image_list=url1&index=0
	 * @return
	 */
	private boolean toPicDtile(Context context, String url) {
		ArrayList<String> urls = new ArrayList<String>();
		// 将Url分开两部分
		String[] list_index = url.replace("file:///android_asset/toPicDtile?image_list=","").split("&");
		String image_list = list_index[0];
		String index = list_index[1];
		// 分割url并加入到urls
		String[] image_list_urls = image_list.split(",");
		// 当前图片索引
		int crruent_index = Integer.parseInt(index.replace("index=", ""));
		for (int i = 0; i < image_list_urls.length; i++) {
			urls.add(image_list_urls[i]);
		}
		imageBrower(crruent_index, urls);
		return true;
	}

	/**
	 * 图片浏览
	 */
	public void imageBrower(int position, ArrayList<String> urls2) {
		// Passes the list and the start position as extras; the request code is YDQACTIVITY, so
		// the return also goes through onActivityResult.
		Intent intent = new Intent(YdqActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivityForResult(intent, Global.YDQACTIVITY);
	}

	/**
	 * 分享
	 * 
	 * @param url
	 * @return
	 */
	public boolean show_share(String url) {
		// An empty id leaves share_url empty, and the fallback below replaces it with the
		// download-page address.
		String ydq_id = url.replace("file:///android_asset/share_ydq?ydq_id=", "");
		String share_url = "";
		if (ydq_id != null && !ydq_id.isEmpty()) {
			share_url = "http://app.example/share_ydq.php?ydq_id="
					+ ydq_id;
		}
		String share_text = null;
		if (share_text == "" || share_text == null) {
			share_text = "约动，如约而动";
		}
		if (share_url == "" || share_url == null) {
			share_url = "http://app.example/dowm_load.html";
		}
		String imageurl = Global.static_url + "/res/yuedong.png";
		String title = "约动";
		// A new popup is built on each call; it is kept in the share field so that handleMessage
		// can dismiss it when sharing ends.
		share = new SharePopupWindow(YdqActivity.this);
		share.setPlatformActionListener(YdqActivity.this); // 设置分享监听
		// 设置分享数据
		ShareModel model = new ShareModel();
		model.setImageUrl(imageurl);// 分享图片
		model.setText(share_text);// 分享文字
		model.setTitle(title);// 分享标题
		model.setUrl(share_url);// 分享链接
		share.initShareParams(model);
		share.showShareWindow();
		// 显示窗口(设置layout在PopupWindow中显示的位置)
		share.showAtLocation((View) YdqActivity.this.findViewById(R.id.main_ydq),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return true;
	}

	/**
	 * 点击评论按钮弹出评论框
	 * 
	 * @param url
	 * @return
	 */
	private boolean toCommet(String url) {
		// 显示输入评论的layout
		input_area.setVisibility(View.VISIBLE);
		// Clears the last text and forces focus onto the input. Toggling the soft keyboard also
		// fires the keyboard listener, which keeps input_area visible.
		comment.setText("");
		comment.setFocusable(true);
		comment.setFocusableInTouchMode(true);
		comment.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
		return true;
	}

	/**
	 * 点到修改个人信息
	 * @return
	 */
	private boolean updateUserMessage() {
		Intent intent_discuss = new Intent();
		intent_discuss.setClass(this, UpdateUserMessage.class);
		startActivityForResult(intent_discuss, Global.DISSCUSACTIVITY);
		return true;
	}

	/**
	 * The tests run in order and the first substring match wins, so a URL containing two keys goes
	 * to the earlier handler. Each handler returns true, so the web view does not load the URL;
	 * other URLs go to the base client.
	 */
	SylebexWebClient wb_client = new SylebexWebClient(this) {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			if (url.contains("toMyCare")) {
				return toMyCare();
			} else if (url.contains("toMyFans")) {
				return toMyFans();
			} else if (url.contains("toComment")) {
				return toCommet(url);
			} else if (url.contains("share_ydq")) {
				return show_share(url);
			} else if (url.contains("toPicDtile")) {
				return toPicDtile(YdqActivity.this, url);
			} else if (url.contains("updateUserMessage")) {
				return updateUserMessage();
			} else if (url.contains("toPublish")) {
				return toPublish();
			} else if (url.contains("GetPhoneUserList")) {
				return GetPhoneUserList();
			} else if (url.contains("loadComplete")) {
				return loadComplete();
			} else if (url.contains("closeRefresh")) {
				return noRefresh();
			} else if (url.contains("openRefresh")) {
				return openRefresh();
			} else if (url.contains("changeBg")) {
				return changeBg();
			} else if (url.contains("ydq_my.html")) {
				return toUserDetail(url);
			} else if (url.contains("redHead")) {
				return redHead();
			} else if (url.contains("transtHead")) {
				return transtHead();
			} else {
				return super.shouldOverrideUrlLoading(webview, url);
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the ShareSDK.initSDK call in onCreate.
		ShareSDK.stopSDK(this);
	}

	@Override
	public void onTurn() {
	}

	@Override
	public void interpolatedTime(float interpolatedTime) {
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// All three share callbacks forward a Message through UIHandler to handleMessage: cancel
		// sends what 0, complete sends the default what with arg1 1, and error sends what 1, which
		// alone shows the failure toast.
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
		// 分享结束后关闭窗口
		if (share != null) {
			share.dismiss();
		}
		// Returning false reports the message as not fully handled; in every case the popup has
		// already been dismissed.
		return false;
	}

	/** 回调信息 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning activity turns pull-up loading back on, even if the page had turned it
		// off with closeRefresh.
		mPullWebView.setPullLoadEnabled(true);
		// 发表约动圈结束之后，重载页面
		if (requestCode == Global.YDQACTIVITY
				&& resultCode == Global.FBYDQACTIVITY) {
			wb_faxain.loadUrl("javascript:reload()");
		}
		
		// The gallery branch turns the returned URI into a file path; a null data intent skips it.
		if(requestCode == Global.IMAGE_PHOTO_ACTIVITY && data != null){
			Uri selectedImg = data.getData();
			ydqbgUrl = getRealFilePath(this, selectedImg);
			saveYdqBgUrl(ydqbgUrl);
		}
		
		// The camera branch takes the path from Global.current_image_url, not from data, and runs
		// only when a photo was taken (a cancelled camera wrote no file).
		if(requestCode == Global.IMAGE_CAMARA_ACTIVITY && resultCode == RESULT_OK){
			ydqbgUrl = Global.current_image_url;
			saveYdqBgUrl(ydqbgUrl);
		}

	}
	/**
	 * 保存图片地址
	 * @param url
	 */
	public void saveYdqBgUrl(String url){
		// A null path goes to the retry toast instead of an upload; a null path can come from a
		// content URI without a DATA column.
		if(ydqbgUrl != null && ydqbgUrl != ""){
			makePost(this, ydqbgUrl, Global.imgUploadUrl);
		}else{
			Toast.makeText(YdqActivity.this, "选取图片失败,请重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void makePost(final Context context, final String path, final String url) {
		// The dialog is shown on the UI thread before the worker starts, and every outcome
		// dismisses it again on the UI thread.
		final ProgressDialog dialog = ProgressDialog.show(YdqActivity.this,
				"上传中。。", "上传中。。");
		Thread d = new Thread(){
			@Override
			public void run() {
				UploadUtil uu = new UploadUtil();
				Map<String, String> params = new HashMap<String, String>();
				// The upload sends the compressed copy, sized by the Global limits, not the
				// original file.
				String newPath = ImageCompress.compressBitmap(context, path,Global.IMAGE_WIDTH,Global.IMAGE_HEIGHT,Global.IMAGE_MAX_SIZE);
				File savePath = new File(newPath);
				try {
					String result = uu.doPost(url, params, savePath);
					Log.i("img_result", result);
					// A reply that contains "." is taken as the uploaded image's address and saved
					// to the server; any other reply counts as a server error.
					if (result.contains(".")) {
						// 保存图片地址到服务器
						YueDongHttpPost.savaYdqBg(result,
								new YueDongHttpPostCallback() {

									@Override
									public void callBack(final String json) {
										runOnUiThread(new Runnable() {
											public void run() {
												boolean result = Global.getResultFromJson(json);
												if(result){
													//更新页面
													wb_faxain.loadUrl("javascript:changeBgCallabck('"+path+"')");
													dialog.dismiss();
												}else{
													dialog.dismiss();
													YueDongApplication.Toast("网络错误，请重试", Toast.LENGTH_SHORT);
												}
												
											}
										});
									}
								});

					} else {
						// 链接服务器错误
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								YueDongApplication.Toast("网络错误，请重试",Toast.LENGTH_SHORT);
							}
						});
					}

				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							YueDongApplication.Toast("网络错误，请重试",Toast.LENGTH_SHORT);
							dialog.dismiss();// 关闭对话框
						}
					});
				}
			}
		};
		d.start();
	}
	
	public static String getRealFilePath(final Context context, final Uri uri) {
		// A null URI gives null. A missing scheme or a file scheme uses the URI path directly. A
		// content scheme reads the DATA column of the first row. Any other scheme gives null.
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// The cursor is closed whether or not a row or column was found.
				cursor.close();
			}
		}
		return data;
	}
	/**
	 * 获取通讯录列表
	 * @return
	 */
	private boolean GetPhoneUserList(){
			// Contacts are read off the UI thread and stored in the cache under "phoneList". The
			// page is then told only that the data is ready, because the callback passes no data.
			new Thread() {
				public void run() {
					// 读取通讯录
					String result =getContactList.getPhoneContacts(YdqActivity.this);
					Log.i("result", result + "");
					// 存入缓存
					CacheTool.setCache("phoneList", result);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 传递回调
							wb_faxain.loadUrl("javascript:GetPhoneUserListCallBack()");
						}
					});
				};
			}.start();
		// Returns at once, so the URL is consumed before the background read finishes.
		return true;
	}
	

	/**
	 * 设置最后更新时间
	 */
	private void setLastUpdateTime() {
		// The label shows the current time, formatted by formatDateTime.
		String text = formatDateTime(System.currentTimeMillis());
		mPullWebView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero gives an empty label; java.sql.Date extends java.util.Date, so SimpleDateFormat
		// formats it normally.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	@Override
	public void onClick(View v) {
		// The tab labels only change the pager page; the highlight then changes through
		// onPageSelected.
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.t_faxian:
			ydqViewPage.setCurrentItem(0);
			break;
		case R.id.t_geren:
			ydqViewPage.setCurrentItem(1);
			break;
		case R.id.iv_topublish:
			toPublish();
			break;
		default:
			break;
		}
		
	}
}
