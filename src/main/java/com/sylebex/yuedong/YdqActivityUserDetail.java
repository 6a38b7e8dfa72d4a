/*
 * Hosts a local HTML page of one user's posts inside a pull-to-refresh WebView and acts as that
 * page's native bridge. The page navigates to marker URLs, the custom web client catches them, and
 * native code opens the comment box, the share popup, the image pager, the publish and profile
 * screens, a contact fetch or a background-image picker. Results go back into the page by loading
 * "javascript:" URLs such as comment_callback, showMore, reload, changeBgCallabck and
 * GetPhoneUserListCallBack. A new background image is compressed and uploaded on a worker thread,
 * saved through a second request, and only then handed to the page. Share SDK callbacks are turned
 * into messages for handleMessage, which closes the popup.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;
import com.sylebex.Http.UploadUtil;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.ToPicDteil.ImagePagerActivity;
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
import java.util.Map;

import org.json.JSONObject;

import tool.BrowseAndCamera;
import com.sylebex.yuedong.ntool.CacheTool;
import tool.Global;
import tool.ImageCompress;

@SuppressLint("NewApi")
public class YdqActivityUserDetail extends Activity implements
		PlatformActionListener, Handler.Callback {
	private FrameLayout root_wb = null;
	private KeyboardListenRelativeLayout main = null;
	private PullToRefreshSylebexWebView mPullWebView;
	/**
	 * Month-day and hour:minute with no year; used for the pull-to-refresh "last updated" label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private BrowseAndCamera browseAndCamera = null;
	private String userId = "";
	private static boolean isExit = false;
	private SylebexWebView wb;
	private SharePopupWindow share;
	private LinearLayout input_area;
	private EditText comment;
	private Button ensure_btn;
	/**
	 * Local path of the chosen background image, set in onActivityResult; saveYdqBgUrl checks this
	 * field rather than its argument, and both callers pass the same value.
	 */
	private String ydqbgUrl;

	/**
	 * Markers are matched by substring in the order listed, and the first match wins, so a URL
	 * containing both "toComment" and "share_ydq" only opens the comment box. Each handler returns
	 * true, so the WebView never loads the marker URL itself; any other URL goes to the base
	 * client.
	 */
	SylebexWebClient wb_client = new SylebexWebClient(this) {

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			if (url.contains("toComment")) {
				return toCommet(url);
			} else if (url.contains("share_ydq")) {
				return show_share(url);
			} else if (url.contains("toPicDtile")) {
				return toPicDtile(YdqActivityUserDetail.this, url);
			} else if (url.contains("updateUserMessage")) {
				return updateUserMessage();
			} else if (url.contains("toPublish")) {
				return toPublish();
			} else if (url.contains("GetPhoneUserList")) {
				return GetPhoneUserList();
			} else if (url.contains("loadComplete")) {
				return loadComplete();
			} else if (url.contains("changeBg")) {
				return changeBg();
			}

			return super.shouldOverrideUrlLoading(webview, url);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ydq);
		// getExtras() must not be null, so the launching Intent has to carry extras; YdqMyActivity
		// supplies "user_id".
		userId = getIntent().getExtras().getString("user_id");
		mPullWebView = (PullToRefreshSylebexWebView) findViewById(R.id.login_wb);
		main = (KeyboardListenRelativeLayout) findViewById(R.id.main_ydq);
		// Ties the comment bar to the soft keyboard: the bar is shown while the keyboard is up and
		// hidden when it goes down, including when the user dismisses the keyboard without
		// sending.
		main.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {

			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
				case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
					input_area.setVisibility(View.VISIBLE);
					break;
				case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
					input_area.setVisibility(View.GONE);
					break;
				}
			}
		});
		// Only pull-up is active. Pull-up calls the page's showMore(), and the spinner stops only
		// when the page later navigates to the "loadComplete" marker.
		mPullWebView.setPullRefreshEnabled(false);
		mPullWebView.setPullLoadEnabled(true);

		mPullWebView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<WebView> refreshView) {
						// Pull-down is disabled, so this handler only resets the header and stamps
						// the time in case it is ever triggered.
						mPullWebView.onPullDownRefreshComplete();
						setLastUpdateTime();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<WebView> refreshView) {
						Log.i("showMore", "showMore");
						wb.loadUrl("javascript:showMore()");

					}
				});

		wb = (SylebexWebView) mPullWebView.getRefreshableView();

		input_area = (LinearLayout) findViewById(R.id.input_area);
		comment = (EditText) findViewById(R.id.my_comment);
		ensure_btn = (Button) findViewById(R.id.ensure_button);
		ensure_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {

					// 评论内容作为 JS 字符串字面量传入，避免引号破坏脚本
					wb.loadUrl("javascript:comment_callback("
							+ JSONObject.quote(comment.getText().toString()) + ")");
					// Hiding the bar here as well as through the keyboard listener keeps it from
					// lingering if the keyboard-state callback arrives late or not at all.
					input_area.setVisibility(View.GONE);
					inputMethodManager.hideSoftInputFromWindow(comment.getWindowToken(), 0);
				}

			}

		});

		root_wb = (FrameLayout) findViewById(R.id.root_wb);
		wb.initByLayout(root_wb);
		wb.setWebViewClient(wb_client);
		// The user id is appended to the query string without encoding, so the page receives it
		// exactly as it came in the Intent.
		wb.loadUrl("file:///android_asset/ydq_user_detail.html?uid=" + userId);

	}

	private void setUpPicDetail() {

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

	}

	private boolean toFaXian() {

		Intent resultIntent = new Intent();

		setResult(Activity.RESULT_OK, resultIntent);

		finish();

		return true;
	}

	/**
	 * The picker is created on first use and reused afterwards. Its result comes back to
	 * onActivityResult under IMAGE_PHOTO_ACTIVITY for the album or IMAGE_CAMARA_ACTIVITY for the
	 * camera.
	 */
	private boolean changeBg() {
		if (browseAndCamera == null)
			browseAndCamera = new BrowseAndCamera();

		browseAndCamera.selectDialog(YdqActivityUserDetail.this,
				Global.IMAGE_PHOTO_ACTIVITY, Global.IMAGE_CAMARA_ACTIVITY, 1);

		return true;
	}

	/**
	 * The page navigates here after showMore() finishes; stopping the pull-up spinner before this
	 * would leave the label stale.
	 */
	private boolean loadComplete() {
		setLastUpdateTime();
		mPullWebView.onPullUpRefreshComplete();
		return true;
	}

	/**
	 * Uses request code YDQACTIVITY, so when FbydqActivity returns with result code FBYDQACTIVITY,
	 * onActivityResult calls the page's reload().
	 */
	private boolean toPublish() {
		Intent intent_discuss = new Intent();
		intent_discuss.setClass(YdqActivityUserDetail.this, FbydqActivity.class);
		startActivityForResult(intent_discuss, Global.YDQACTIVITY);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter is always consumed here and never reaches the EditText, so the comment stays one
		// line. Enter sends it the same way as the button, once, on its key-down.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (event.getAction() == KeyEvent.ACTION_DOWN && inputMethodManager.isActive()) {

				wb.loadUrl("javascript:comment_callback("
						+ JSONObject.quote(comment.getText().toString()) + ")");
				input_area.setVisibility(View.GONE);
				inputMethodManager.hideSoftInputFromWindow(comment.getWindowToken(), 0);
			}

			return true;

		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	/**
	 * Expects "…toPicDtile?image_list=a.jpg,b.jpg&index=1". After the prefix is stripped and the
	 * rest is split on "&", the first part gives ["a.jpg","b.jpg"] and the second gives index 1. A
	 * URL with no "&" throws ArrayIndexOutOfBoundsException, and a non-numeric index throws
	 * NumberFormatException. Image URLs must not contain "," or "&".
	 */
	private boolean toPicDtile(Context context, String image_url) {
		// 图片查看
		ArrayList<String> urls = new ArrayList<String>();
		String[] list_index = image_url.replace(
				"file:///android_asset/toPicDtile?image_list=", "").split("&");
		String[] image_list = list_index[0].split(",");

		int crruent_index = Integer.parseInt(list_index[1].replace("index=", ""));
		for (int i = 0; i < image_list.length; i++) {
			urls.add(image_list[i]);
		}
		imageBrower(crruent_index, urls);

		return true;
	}

	/**
	 * Uses request code YDQACTIVITY, so returning from the pager passes through the same reload
	 * check as returning from publishing.
	 */
	public void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivityForResult(intent, Global.YDQACTIVITY);

	}

	public boolean show_share(String share_ydq_url) {
		// JS 回调，分享
		String title, text, url, imageurl;
		// Everything after the prefix becomes the id; for "…share_ydq?ydq_id=42" the share link
		// ends in "?ydq_id=42".
		String ydq_id = share_ydq_url
				.replace("file:///android_asset/share_ydq?ydq_id=", "");

		url = "";
		if (ydq_id != "" && ydq_id != null) {
			url = "http://share.example/share_ydq.php?ydq_id=" + ydq_id;

		}
		text = null;
		if (text == "" || text == null)
			text = "约动，如约而动";
		if (url == "" || url == null)
			url = "http://share.example/dowm_load.html";
		imageurl = Global.static_url + "/res/yuedong.png";

		title = "约动";
		// A fresh popup is built on each share, and the field keeps only the newest one so
		// handleMessage can dismiss it. Registering this activity as listener routes SDK results
		// to onComplete, onError and onCancel.
		share = new SharePopupWindow(YdqActivityUserDetail.this);
		share.setPlatformActionListener(this);
		ShareModel model = new ShareModel();
		model.setImageUrl(imageurl);
		model.setText(text);
		model.setTitle(title);
		model.setUrl(url);

		share.initShareParams(model);
		share.showShareWindow();
		share.showAtLocation((View) findViewById(R.id.main_ydq), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		return true;
	}

	/**
	 * Clears any earlier draft, gives the field focus and toggles the soft keyboard; the keyboard
	 * listener then keeps the bar visible while typing.
	 */
	private boolean toCommet(String comment_url) {
		input_area.setVisibility(View.VISIBLE);
		comment.setText("");
		comment.setFocusable(true);
		comment.setFocusableInTouchMode(true);
		comment.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(
						0,
						InputMethodManager.HIDE_NOT_ALWAYS);

		return true;

	}

	/**
	 * onActivityResult has no branch for DISSCUSACTIVITY, so returning from this screen only
	 * re-enables pull-load.
	 */
	private boolean updateUserMessage() {
		Intent intent_discuss = new Intent();
		intent_discuss
				.setClass(YdqActivityUserDetail.this, UpdateUserMessage.class);
		startActivityForResult(intent_discuss, Global.DISSCUSACTIVITY);

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the share SDK that the share popup used.
		ShareSDK.stopSDK(this);

	}

	/**
	 * Only msg.what matters to handleMessage. Cancel sets it to 0, and onComplete leaves it at the
	 * default 0, so both only close the popup. onError sets it to 1, which also shows the failure
	 * toast.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onResume(){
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

	/**
	 * Returning false reports the message as unhandled to the caller; the popup is dismissed for
	 * every share outcome.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// 由于是在webview调起的分享界面，所以这里所有的toast调用都在调起分享界面的webview中
		if (msg.what == 1) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();

		}

		if (share != null)
			share.dismiss();
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pull-load is re-enabled on every result. The request-code checks below are independent
		// ifs, not an else chain.
		Log.i("requestCode", "" + (requestCode + resultCode));
		mPullWebView.setPullLoadEnabled(true);
		if (requestCode == Global.YDQACTIVITY) {
			if (resultCode == Global.FBYDQACTIVITY) {

				wb.loadUrl("javascript:reload()");

			}
		}

		// ---------------如果是从相册获取图片地址---------------//
		if (requestCode == Global.IMAGE_PHOTO_ACTIVITY) {
			// A cancelled album pick returns null data and does nothing. A URI that
			// getRealFilePath cannot resolve yields null, and saveYdqBgUrl then shows the "pick
			// failed" toast.
			if (data != null) {
				Uri selectedImg = data.getData();
				ydqbgUrl = getRealFilePath(this, selectedImg);
				saveYdqBgUrl(ydqbgUrl);
			}

		}
		if (requestCode == Global.IMAGE_CAMARA_ACTIVITY && resultCode == RESULT_OK) {
			// The camera result carries no data here. The path is read from
			// Global.current_image_url; a cancelled camera wrote no file and uploads nothing.
			ydqbgUrl = Global.current_image_url;
			saveYdqBgUrl(ydqbgUrl);
		}
	}

	
	/**
	 * Uploads only when a path is set; otherwise it tells the user to pick again.
	 */
	public void saveYdqBgUrl(String url){
		
		if (ydqbgUrl != null && ydqbgUrl != "") {
			makePost(YdqActivityUserDetail.this,
					ydqbgUrl, Global.imgUploadUrl);
		} else {
			Toast.makeText(YdqActivityUserDetail.this,"选取图片失败,请重试",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Runs in two stages on a worker thread. First the image is compressed and uploaded; then, if
	 * the reply looks like an image path, that path is saved through YueDongHttpPost.savaYdqBg.
	 * The page is updated only after both stages succeed. Every branch, including exceptions,
	 * dismisses the progress dialog on the UI thread.
	 */
	public void makePost(final Context context, final String path,final String url) {  //上传背景图片
		
		// Shown on the UI thread before the worker starts; each outcome below must dismiss it, or
		// it stays on screen.
		final ProgressDialog dialog = ProgressDialog.show(YdqActivityUserDetail.this, "上传中。。", "上传中。。");
		Thread d = new Thread() {

			@Override
			public void run() {
				UploadUtil uu = new UploadUtil();
				Map<String, String> params = new HashMap<String, String>();

				// Writes a resized copy bounded by the Global width, height and size limits and
				// returns its path; the upload sends that copy, not the original.
				String newPath = ImageCompress.compressBitmap(context,
						path, Global.IMAGE_WIDTH, Global.IMAGE_HEIGHT,
						Global.IMAGE_MAX_SIZE);

				File savePath = new File(newPath);
				try {
					String result = uu.doPost(url, params, savePath);
					Log.i("img_result", result);
					// A reply containing a dot, such as "bg/abc.jpg", is taken as the stored image
					// path; a reply like "error" goes to the failure branch.
					if (result.contains(".")) { // 图片上传结果，判断是否是图片路径
						YueDongHttpPost.savaYdqBg(result, new YueDongHttpPostCallback() {

							@Override
							public void callBack(final String json) {

								// The save callback's thread is not fixed here, so WebView and
								// dialog work is moved to the UI thread.
								YdqActivityUserDetail.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
												// 得到回调结果，结果为是否成功
												if (Global.getResultFromJson(json)) {
													// The page gets the local file path, not the
													// uploaded one, so the new background shows without
													// a download. The path is placed inside single
													// quotes without escaping.
													wb.loadUrl("javascript:changeBgCallabck('"
															+ path
															+ "')");
													dialog.dismiss();
												} else {

													dialog.dismiss();
													YueDongApplication.Toast("网络错误，请重试",Toast.LENGTH_SHORT);
												}
									}
								});

							}
						});
					} else {// result 不包含图片路径则提示
						YdqActivityUserDetail.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
								YueDongApplication.Toast("网络错误，请重试",
										Toast.LENGTH_SHORT);
							}
						});
					}
				} catch (Exception e) {
					// Catches any failure from the upload or the reply check, including a null
					// reply reaching contains().
					YdqActivityUserDetail.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							YueDongApplication.Toast("网络错误，请重试",
									Toast.LENGTH_SHORT);
							dialog.dismiss();
						}
					});
				}
			}
		};
		d.start();

	}
	/**
	 * A null URI returns null. A URI with no scheme or with the file scheme returns its path. A
	 * content URI returns the DATA column of the first row, or null if the row or column is
	 * missing. Any other scheme returns null. The cursor is closed whenever the query returns one.
	 */
	public static String getRealFilePath(final Context context, final Uri uri ) {  
	    if ( null == uri ) return null;  
	    final String scheme = uri.getScheme();  
	    String data = null;  
	    if ( scheme == null )  //当您看到getPath返回URI Scheme的这行代码时,这说明该uri属于FILE Scheme
	        data = uri.getPath();  
	    else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {  
	        data = uri.getPath();  
	    } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) { //如果其scheme值为CONTENT,该URI代表的是一个CONTENT URI
	        Cursor cursor = context.getContentResolver().query( uri, new String[] { ImageColumns.DATA }, null, null, null );  
	        if ( null != cursor ) {  
	            if ( cursor.moveToFirst() ) {  
	                int index = cursor.getColumnIndex( ImageColumns.DATA );  
	                if ( index > -1 ) {  
	                    data = cursor.getString( index );  //有时候,媒体库中的数据可能丢失,这时获得的数据为空,这时可以用ContentResolver的openInputStream方法获得相应的输入流。
	                }  
	            }  
	            cursor.close();  
	        }  
	    }  
	    return data;  
	}  
	/**
	 * Contacts are read off the UI thread and stored in CacheTool under "phoneList". The page
	 * callback carries no data, so the list is only available from that cache.
	 */
	private boolean GetPhoneUserList() {

		new Thread() {
			public void run() {
				String result = getContactList
						.getPhoneContacts(YdqActivityUserDetail.this);
				Log.i("result", "" + result);
				CacheTool.setCache("phoneList", result);
				YdqActivityUserDetail.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						wb.loadUrl("javascript:GetPhoneUserListCallBack()");

					}
				});
			}
		}.start();

		return true;

	}

	/**
	 * 更新最后刷新的时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullWebView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label; the only caller passes the current time, so this
		// branch does not run from it.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history. It closes the activity when there is no history or when
		// the current page is ydq_my.html, and it returns false in each back case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!wb.canGoBack()) {
				exit();
			} else if (wb.getUrl().contains("ydq_my.html")) {
				exit();
			} else
				wb.goBack();

			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}

	};

	private void exit() {
		// Finishes without setting a result, so the caller gets RESULT_CANCELED.
		finish();
	}
}
