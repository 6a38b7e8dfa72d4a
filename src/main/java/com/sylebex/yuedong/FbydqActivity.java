/*
 * Lets the user write a post with text, a location and images, then publishes it and optionally
 * shares a link to it. Images are kept in imgUrlList with an add-image placeholder as the last
 * entry; onActivityResult fills that list from the image picker, the gallery or the camera, and
 * sets the location from the address screen. On save, makePost uploads the images one at a time
 * and collects their server URLs in uploadImageUrl; the last upload calls PublishYdq, and with no
 * images PublishYdq runs at once. The publish callback builds shareParams from the returned post
 * id, shares to each platform toggled in ShareTo, then finishes with a result.
 */
package com.sylebex.yuedong;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.sylebex.Http.UploadUtil;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.adapter.GrideViewAdapter;
import com.sylebex.bean.ImageBean;
import com.sylebex.sharesdk.ShareModel;
import com.select_image.imageloader.MyAdapter;

import com.sylebex.yuedong.application.YueDongApplication;
import io.jchat.android.tools.DialogCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import tool.BrowseAndCamera;
import tool.Global;
import tool.ImageCompress;
import com.sylebex.yuedong.ntool.ServerAnswer;

/**
 * Screen for posting text, a location and images. Each image is uploaded on its own thread, one
 * after another, then the post is published, then it is shared to the chosen platforms.
 */
public class FbydqActivity extends SylebexBaseActivity {

	private ImageView left_back;

	// 微博
	private ImageView share_for_weibo;
	// QQ
	private ImageView share_for_qq;
	// 微信
	private ImageView share_for_weixin;
	// 位置
	private RelativeLayout changeAddress;
	// 保存动态圈
	private TextView tv_fbydq_save;

	// 地址
	private TextView tv_location_text;

	/*** 添加图片 */
	private GrideViewAdapter adapter;
	// 图片gridview
	private GridView add_image;
	// 添加图片公共类
	private BrowseAndCamera browseAndCamera = null;
	// 返回图片路径列表数组
	private String[] img_list = null;
	// 图像集合
	private List<ImageBean> imgUrlList = null;

	// 文字内容
	private EditText message_edit;

	// 对应图片在服务器上的地址
	private List<String> uploadImageUrl;

	private ProgressDialog dialog;
	// 上传图片Dialog
	private Dialog uploadDialog;

	// 分享
	private int[] ShareTo = { 0, 0, 0 };

	/**
	 * Holds the fixed title, text and logo image set in onCreate; its URL is replaced with
	 * share_url plus the new post's ydq_id once the post is published.
	 */
	private ShareModel model = new ShareModel();
	/**
	 * Built from model by initShareParams only after a publish succeeds; share and qq read it, so
	 * they must run after that call.
	 */
	private Platform.ShareParams shareParams;

	// 分享监听
	private PlatformActionListener platformActionListener;

	/**
	 * Base link for shares; the publish callback appends ?ydq_id=<id> so the shared link points at
	 * the new post.
	 */
	private String share_url = Global.static_url + "/share_ydq.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fbydq);

		imgUrlList = new ArrayList<ImageBean>();

		uploadImageUrl = new ArrayList<String>();
		initView();
		String imageurl = Global.static_url + "/res/yuedong.png";
		String title = "约动";
		String share_text = "约动测试";
		model.setImageUrl(imageurl);
		model.setText(share_text);
		model.setTitle(title);
		model.setUrl(share_url);
		// Created once here because makePost shows and dismisses this same dialog for every image
		// in the upload chain.
		uploadDialog = DialogCreator.createUpLoadingDialog(
				FbydqActivity.this, "上传中，请稍后...");
	}

	@Override
	public void initView() {
		imgUrlList = new ArrayList<ImageBean>();
		add_image = (GridView) findViewById(R.id.iv_add_img);
		// Placeholder tile kept as the last entry, so the real image count is size minus one, and
		// the upload code never reaches it.
		imgUrlList.add(new ImageBean(Global.static_url + "/add_image.png"));
		adapter = new GrideViewAdapter(FbydqActivity.this, FbydqActivity.this,
				imgUrlList);
		add_image.setAdapter(adapter);

		tv_fbydq_save = (TextView) findViewById(R.id.tv_fbydq_save);
		tv_fbydq_save.setOnClickListener(this);

		changeAddress = (RelativeLayout) findViewById(R.id.rl_fbydq_location);
		changeAddress.setOnClickListener(this);

		tv_location_text = (TextView) findViewById(R.id.tv_location_text);
		// The shown address is what gets published, so it starts from the global current address
		// and changes only with the address screen's result.
		tv_location_text.setText(Global.address);

		left_back = (ImageView) findViewById(R.id.left_back);
		left_back.setOnClickListener(this);

		share_for_qq = (ImageView) findViewById(R.id.share_for_qq);
		share_for_qq.setOnClickListener(this);

		share_for_weibo = (ImageView) findViewById(R.id.share_for_weibo);
		share_for_weibo.setOnClickListener(this);

		share_for_weixin = (ImageView) findViewById(R.id.share_for_weixin);
		share_for_weixin.setOnClickListener(this);

		message_edit = (EditText) findViewById(R.id.et_fbyd_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.tv_fbydq_save:
			// More than one entry means at least one real image besides the placeholder; with
			// exactly one entry the post is published with no image addresses.
			if (imgUrlList.size() > 1) {
				// The images upload one after another from the first; only the last real image
				// (index size-2) passes share=true, so its upload callback publishes the post.
				uploadImageUrl.clear();
				// Starts the chain at index 0; the clear just above matters because a failed
				// earlier chain leaves partial URLs behind, and makePost picks the next image by
				// that list's size.
				makePost(FbydqActivity.this, imgUrlList.get(0).getImgUrl(),
						Global.imgUploadUrl, imgUrlList.size() == 2);
			} else {
				YueDongHttpPost.PublishYdq(tv_location_text.getText()
						.toString(), message_edit.getText().toString(), "",
						new YueDongHttpPostCallback() {
							@Override
							public void callBack(final String json1) {
								runOnUiThread(new Runnable() {
									public void run() {
										try {
											ServerAnswer json = new ServerAnswer(
													json1);
											// The answer's data field is the new post's id, which
											// becomes the ydq_id query of the shared link.
											String shequ_id = json.obj.getString("data");
											
											model.setUrl(share_url
													+ "?ydq_id=" + shequ_id);
											initShareParams(model);
											// ShareTo slots map to platforms differently from
											// getPlatform's positions: slot 0 uses qq(), slot 1
											// uses share(2) for SinaWeibo, and slot 2 uses
											// share(0) for Wechat.
											if (ShareTo[0] == 1) {

												qq();

											}
											if (ShareTo[1] == 1) {

												share(2);
											}
											if (ShareTo[2] == 1) {

												share(0);

											}
											Intent intent = new Intent();
											setResult(Global.FBYDQACTIVITY,
													intent);
											// The static picker selection is cleared so the next
											// post starts with nothing selected.
											MyAdapter.mSelectedImage.clear();
											finish();
										} catch (JSONException e) {
											// On an answer that cannot be parsed, the error is
											// only printed and the screen stays open.
											e.printStackTrace();
										}

									}
								});
							}
						});
			}
			break;
		case R.id.rl_fbydq_location:
			Intent intent_discuss = new Intent();
			intent_discuss.putExtra("old_address", Global.address);
			intent_discuss.setClass(this, ChangeAddressActivity.class);
			// The address screen answers with Global.CHANGEADDRESS, which onActivityResult matches
			// together with this request code.
			startActivityForResult(intent_discuss, Global.FBYDQACTIVITY);
			break;
		case R.id.share_for_weibo:

			// Each share icon toggles its ShareTo slot between 0 and 1 and swaps its on and off
			// images; slot 0 is QQ, 1 Weibo, 2 WeChat.
			if (ShareTo[1] == 0) {

				((ImageView) findViewById(R.id.share_for_weibo))
						.setImageResource(R.drawable.weibo_on);
				ShareTo[1] = 1;

			} else {

				((ImageView) findViewById(R.id.share_for_weibo))
						.setImageResource(R.drawable.weibo_out);
				ShareTo[1] = 0;
			}
			break;
		case R.id.share_for_qq:
			if (ShareTo[0] == 0) {

				((ImageView) findViewById(R.id.share_for_qq))
						.setImageResource(R.drawable.qq_on);
				ShareTo[0] = 1;

			} else {

				((ImageView) findViewById(R.id.share_for_qq))
						.setImageResource(R.drawable.qq_out);
				ShareTo[0] = 0;
			}
			break;
		case R.id.share_for_weixin:
			if (ShareTo[2] == 0) {

				((ImageView) findViewById(R.id.share_for_weixin))
						.setImageResource(R.drawable.weixin_on);
				ShareTo[2] = 1;

			} else {

				((ImageView) findViewById(R.id.share_for_weixin))
						.setImageResource(R.drawable.weixin_out);
				ShareTo[2] = 0;
			}
			break;
		}

	}

	/**
	 * Maps a position to a ShareSDK platform name; a position outside 0 to 5 gives the initial
	 * empty value. Only positions 0 and 2 are used here.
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

	/**
	 * Shares the prepared shareParams to the platform at position; a listener is attached only
	 * when one has been set.
	 */
	private void share(int position) {
		Log.i("share", "shaa");
		Platform plat = ShareSDK.getPlatform(this, getPlatform(position));

		if (platformActionListener != null) {

			plat.setPlatformActionListener(platformActionListener);

		}

		plat.share(shareParams);
	}

	/**
	 * QQ gets its own parameter set copied from shareParams, using the post link as both the title
	 * link and the site link and adding a fixed comment.
	 */
	private void qq() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareParams.getTitle());
		sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
		sp.setText(shareParams.getText());
		sp.setImageUrl(shareParams.getImageUrl());
		sp.setComment("我对此分享内容的评论");
		sp.setSite(shareParams.getTitle());
		sp.setSiteUrl(shareParams.getUrl());

		Platform qq = ShareSDK.getPlatform(this, "QQ");
		qq.setPlatformActionListener(platformActionListener); // 设置分享事件回调
		// 执行图文分享
		qq.share(sp);
	}

	/**
	 * Turns the model into webpage share parameters, taking both title and text from the model's
	 * text; a null model leaves the previous shareParams unchanged.
	 */
	public void initShareParams(ShareModel shareModel) {
		if (shareModel != null) {

			Platform.ShareParams sp = new Platform.ShareParams();
			// Only the last setShareType call, SHARE_WEBPAGE, stays in effect.
			sp.setShareType(1);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(shareModel.getText());
			sp.setText(shareModel.getText());
			sp.setUrl(shareModel.getUrl());
			sp.setImageUrl(shareModel.getImageUrl());
			shareParams = sp;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Address screen result: the returned address replaces the shown location.
		if(requestCode==Global.FBYDQACTIVITY&&resultCode == Global.CHANGEADDRESS){
			Bundle bd = data.getExtras();
			String address = bd.getString("address");
			tv_location_text.setText(address);
		}

		if (requestCode == Global.FBYDQACTIVITY
				&& resultCode == Global.SELECTIMAGE) {
			Bundle bd = data.getExtras();
			// The picker returns one comma-joined string of paths, so "a.jpg,b.jpg" becomes two
			// image tiles.
			img_list = bd.getString("result").split(",");
			ProgressDialog dialog = ProgressDialog.show(FbydqActivity.this, getString(R.string.upload_progress_title), getString(R.string.upload_progress_content));
			// The placeholder is removed before new paths are added and appended again after them,
			// so it stays last whatever the source of the images.
			adapter.removeItem(imgUrlList.size() - 1);
			imgUrlList.clear();
			for (int i = 0; i < img_list.length; i++) {
				adapter.addItem(img_list[i]);
			}
			adapter.addItem(Global.static_url + "/add_image.png");

			dialog.dismiss();
		} else if (requestCode == Global.IMAGE_PHOTO_ACTIVITY && data != null) {
			adapter.removeItem(imgUrlList.size() - 1);
			// Gallery pick: the returned content URI is turned into a file path so makePost can
			// read and compress the file.
			adapter.addItem(YdqActivity.getRealFilePath(this, data.getData()));
			adapter.addItem(Global.static_url + "/add_image.png");
		} else if (requestCode == Global.IMAGE_CAMARA_ACTIVITY && resultCode == RESULT_OK) {
			adapter.removeItem(imgUrlList.size() - 1);
			// Camera shot: the path is taken from Global.current_image_url rather than from the
			// intent data.
			adapter.addItem(Global.current_image_url);
			adapter.addItem(Global.static_url + "/add_image.png");

		}
	}

	/**
	 * Compresses the image at path and uploads it on a new thread. A successful upload starts the
	 * next image's, or with share=true publishes the post using every URL collected so far.
	 */
	public void makePost(final Context context, final String path,
			final String url,final boolean share) {
		// 显示加载动画
		Global.autoCloseDialog(FbydqActivity.this, uploadDialog, 60);
		uploadDialog.show();

		// The upload runs off the main thread; every change to uploadImageUrl and the next
		// makePost call happen back on the UI thread, so the list is touched only there.
		Thread d = new Thread() {
			public void run() {
				UploadUtil uu = new UploadUtil();
				Map<String, String> params = new HashMap();
				// Each image is first compressed to the global width, height and size limits, and
				// the compressed file is the one uploaded.
				String newPath = ImageCompress.compressBitmap(context,
						path, Global.IMAGE_WIDTH, Global.IMAGE_HEIGHT,
						Global.IMAGE_MAX_SIZE);
				try {
					File savePath = new File(newPath);
					final String result = uu.doPost(url, params, savePath);

					// An answer containing a dot is taken as the uploaded image's URL; any other
					// answer only closes the dialog, ending the chain with no message.
					if (result.contains(".")) {

						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// Last image: its URL completes the list, which is joined with
								// commas and sent together with the text and the location.
								if(share){
									uploadImageUrl.add(result);
									if (uploadDialog != null && uploadDialog.isShowing()) {
										uploadDialog.dismiss();
									}
									YueDongHttpPost.PublishYdq(tv_location_text.getText()
											.toString(), message_edit.getText().toString(), splitToString(uploadImageUrl,","), // 上传地址
											new YueDongHttpPostCallback() {
										@Override
												public void callBack(final String json1) {
													runOnUiThread(new Runnable() {
														public void run() {
															try {
																ServerAnswer json = new ServerAnswer(json1);

																String shequ_id = json.obj.getString("data");

																model.setUrl(share_url + "?ydq_id=" + shequ_id);
																initShareParams(model);
																if (ShareTo[0] == 1) {
																	qq();
																}
																if (ShareTo[1] == 1) {
																	share(2);
																}
																if (ShareTo[2] == 1) {
																	share(0);
																}
																
																Intent intent = new Intent();
																setResult(Global.FBYDQACTIVITY,
																		intent);
																MyAdapter.mSelectedImage.clear();
																finish();
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}
													});
												}
											});
									
								}else{
									// The next image is the one at the count of addresses so far.
									uploadImageUrl.add(result);
									// With three images (size 4), the uploads at index 0 and 1
									// pass share=false; after the second the list holds 2 URLs, so
									// index 2 goes with share = (2 == 4 - 2), which is true.
									makePost(context, imgUrlList.get(uploadImageUrl.size()).getImgUrl(), url,
											uploadImageUrl.size() == imgUrlList.size() - 2);
								}
								
								
							}
						});

					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								uploadDialog.dismiss();
							}
						});
					}

				} catch (Exception e) {
					// Any exception during the upload closes the dialog and shows a retry toast;
					// URLs already collected stay in the list until the next save clears it.
					FbydqActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							uploadDialog.dismiss();

							// 提示网络连接错误
							YueDongApplication.Toast("网络错误请重试", Toast.LENGTH_SHORT);

						}
					});
				}
			};
		};
		d.start();
	}
	
	/**
	 * Puts the separator between items only, never after the last, so [a, b] with "," gives "a,b".
	 */
	private String splitToString(List<String> list,String split)
	{
		String result = "";
		for(int i=0;i<list.size();i++){
			if(i<list.size()-1){
				result += list.get(i)+split;
			}else{
				result += list.get(i);
			}
		}
		return result;
	}
}
