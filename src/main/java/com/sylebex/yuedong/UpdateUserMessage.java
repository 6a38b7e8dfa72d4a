/*
 * Lets the user edit their profile: it loads the current values from the server into text views,
 * changes each field through ChangeInformationActivity or an on-screen wheel, and picks a new head
 * image from the gallery or camera. Edits only change the text views and userImg_url, and nothing
 * reaches the server until the save dialog is confirmed. Confirming uploads the chosen image first
 * when there is one, then sends the six text fields with the image name through saveUserMessage.
 * On success the activity returns Global.UPDATEUSERMESSAGE to its caller and finishes.
 */
package com.sylebex.yuedong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylebex.Http.UploadUtil;
import com.sylebex.Http.YueDongHttpPost;
import com.sylebex.Http.YueDongHttpPostCallback;
import com.sylebex.customView.SelectNumberWheelView;

import com.sylebex.yuedong.application.YueDongApplication;
import io.jchat.android.tools.DialogCreator;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import tool.BrowseAndCamera;
import tool.Global;
import tool.ImageCompress;
import com.sylebex.yuedong.ntool.ServerAnswer;

public class UpdateUserMessage extends SylebexBaseActivity implements
		View.OnClickListener {
	private LinearLayout iv_update_back;
	private ImageView user_big_img;
	private TextView saveChange, t_name, t_sex, t_where, t_sport, t_introduce,
			t_phone;
	private RelativeLayout changeName, changeSex, changeWhere, changeSport,
			changeIntroduce, changePhone, no_head_img;
	private String t_type;

	/**
	 * Sport wheel index minus one, as set by showStyleSelect's listener; the confirm step
	 * subtracts one more to index SPORTS.
	 */
	private int select_type = 0;
	private BrowseAndCamera browseAndCamera = null;
	/**
	 * Local path of a newly chosen head image, or null while none was chosen. A non-null value
	 * makes the save step upload the image before saving the profile.
	 */
	private String userImg_url = null;
	private Dialog ensureDialog;
	private TextView tv_dialog_ensure, tv_dialog_cancel;
	private AlertDialog sexDialog, styleDialog;
	/**
	 * Raw index reported by the sex wheel, offset of 2 included.
	 */
	int sexIndex = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_user_message);
		initView();
		// The save dialog has to exist before any click reaches the save buttons, which show and
		// dismiss it.
		intiDialogView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_cancel:
			ensureDialog.dismiss();
			break;
		case R.id.tv_dialog_saveAndBack:
			// With a new image, makePost uploads it and then saves the profile itself. Without
			// one, the current Global.user_img is sent unchanged.
			if (userImg_url != null) {
				ensureDialog.dismiss();
				makePost(UpdateUserMessage.this, userImg_url, Global.static_url
						+ "/upload_team_image.php");
			} else {
				saveUserMessage(Global.user_img, new YueDongHttpPostCallback() {

					@Override
					public void callBack(final String json) {
						if (Global.getResultFromJson(json)) {
							// The callback's thread is not assumed here, so all UI work goes
							// through runOnUiThread.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ensureDialog.dismiss();
									initView();
									Global.user_img = Global.user_img;
									// Keeps the app-wide nickname in step with the name that was
									// just saved.
									Global.user_nickname = t_name.getText()
											.toString();
									Intent intent = new Intent();
									// The caller receives Global.UPDATEUSERMESSAGE as the result
									// code.
									setResult(Global.UPDATEUSERMESSAGE, intent);
									finish();
								}
							});
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									YueDongApplication.Toast(
											Global.getMessageFromJson(json), Toast.LENGTH_SHORT);
								}
							});
						}

					}
				});
			}
			break;
		case R.id.iv_update_pic:
			changeUserImage();
			break;
		case R.id.changeName:
			// The flag tells ChangeInformationActivity which field it edits and comes back in
			// onActivityResult to pick the text view. Flag 1 (sex) is never sent from here because
			// sex is chosen on the wheel.
			toChangeMessage("昵称", 0);
			break;
		case R.id.changeSex:
			showSexSelect();
			break;
		case R.id.changeWhere:
			toChangeMessage("经常出没", 2);
			break;
		case R.id.changeSport:
			toChangeMessage("运动类型", 3);
			break;
		case R.id.changeIntroduce:
			toChangeMessage("个人介绍", 4);
			break;
		case R.id.changePhone:
			toChangeMessage("手机号码", 5);
			break;
		case R.id.iv_left_back:
			finish();
			break;
		case R.id.tv_update_save:
			ensureDialog.show();
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		saveChange = (TextView) findViewById(R.id.tv_update_save);
		no_head_img = (RelativeLayout) findViewById(R.id.no_head_img);
		saveChange.setOnClickListener(this);
		user_big_img = (ImageView) findViewById(R.id.iv_update_pic);
		// Both branches load the same image. A URL containing "qq" also shows no_head_img, which
		// is hidden again once a new image is chosen.
		if (Global.user_img.contains("qq")) {
			no_head_img.setVisibility(View.VISIBLE);
			Glide.with(getApplicationContext())
					.load(Global.user_img)
					.into(user_big_img);
		} else
			Glide.with(getApplicationContext())
					.load(Global.user_img)
					.into(user_big_img);

		user_big_img.setOnClickListener(this);
		iv_update_back = (LinearLayout) findViewById(R.id.iv_left_back);
		iv_update_back.setOnClickListener(this);
		changeName = (RelativeLayout) findViewById(R.id.changeName);
		changeName.setOnClickListener(this);
		changeSex = (RelativeLayout) findViewById(R.id.changeSex);
		changeSex.setOnClickListener(this);
		changeWhere = (RelativeLayout) findViewById(R.id.changeWhere);
		changeWhere.setOnClickListener(this);
		changeSport = (RelativeLayout) findViewById(R.id.changeSport);
		changeSport.setOnClickListener(this);
		changeIntroduce = (RelativeLayout) findViewById(R.id.changeIntroduce);
		changeIntroduce.setOnClickListener(this);
		changePhone = (RelativeLayout) findViewById(R.id.changePhone);
		changePhone.setOnClickListener(this);

		t_name = (TextView) findViewById(R.id.tv_name);
		t_sex = (TextView) findViewById(R.id.tv_sex);
		t_where = (TextView) findViewById(R.id.tv_where);
		t_sport = (TextView) findViewById(R.id.tv_sport);
		t_introduce = (TextView) findViewById(R.id.tv_introduce);
		t_phone = (TextView) findViewById(R.id.tv_phone);

		// The fetch is asynchronous, so the text views keep their earlier text until the answer
		// arrives. Fields are filled in order and getString throws on a missing key. If "sport"
		// were absent, introduce, phone and city would all keep their earlier text.
		YueDongHttpPost.getUserInfo(new YueDongHttpPostCallback() {

			@Override
			public void callBack(final String json) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							ServerAnswer jsonData = new ServerAnswer(json);
							t_name.setText(jsonData.data.getString("nickname"));
							t_sex.setText(jsonData.data.getString("sex"));
							t_sport.setText(jsonData.data.getString("sport"));
							t_introduce
									.setText(jsonData.data.getString("note"));
							t_phone.setText(jsonData.data
									.getString("telphone"));
							if (jsonData.data.getString("current_city") != null)
								t_where.setText(jsonData.data
										.getString("current_city"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

	}

	private void toChangeMessage(String title, int index) {
		Intent intent = new Intent();
		intent.setClass(UpdateUserMessage.this, ChangeInformationActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("flag", index);
		// Request code Global.UPDATEUSERMESSAGE routes the answer to the first branch of
		// onActivityResult.
		startActivityForResult(intent, Global.UPDATEUSERMESSAGE);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an answer from ChangeInformationActivity carrying its own result code updates a
		// field. For example, flag 4 puts result into the introduction view.
		if (requestCode == Global.UPDATEUSERMESSAGE
				&& resultCode == Global.CHANGEINFORMATIONACTIVITY) {

			int flag = data.getExtras().getInt("flag");
			String result = data.getExtras().getString("result");
			switch (flag) {
			case 0:
				t_name.setText(result);
				break;
			case 1:
				t_sex.setText(result);
				break;
			case 2:
				t_where.setText(result);
				break;
			case 3:
				t_sport.setText(result);
				break;
			case 4:
				t_introduce.setText(result);
				break;
			case 5:
				t_phone.setText(result);
				break;
			default:
				break;
			}
		}
		if (requestCode == Global.IMAGE_PHOTO_ACTIVITY) {
			// A pick that brings back no intent leaves the current image and path unchanged. The
			// URI is turned into a file path because the upload works on a file.
			if (null != data) {
				Uri selectedImg = data.getData();

				Glide.with(this)
						.load(selectedImg)
						.into(user_big_img);
				userImg_url = getRealFilePath(this, selectedImg);
				no_head_img.setVisibility(View.GONE);
			}
		}
		// A cancelled camera leaves no photo behind, and the old image is kept.
		if (requestCode == Global.IMAGE_CAMARA_ACTIVITY && resultCode == RESULT_OK) {
			Log.i("current_image_url", Global.current_image_url);

			Glide.with(this)
					.load(Global.current_image_url)
					.into(user_big_img);
			// The captured image is read from Global.current_image_url, and that path becomes the
			// upload source.
			userImg_url = Global.current_image_url;
			no_head_img.setVisibility(View.GONE);
		}
	}

	public void showSexSelect() {
		  final String[] SEXES = {"男", "女"};  
		 
		View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view,
				null);
		SelectNumberWheelView wv = (SelectNumberWheelView) outerView
				.findViewById(R.id.wheel_view_wv);
		// With an offset of 2 the wheel reports indexes from 2, so "男" is 2 and "女" is 3.
		wv.setOffset(2);
		wv.setItems(Arrays.asList(SEXES));
		wv.setSeletion(0);
		sexIndex = 2; // the entry shown, until the wheel moves
		wv.setOnWheelViewListener(new SelectNumberWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.i("selectIndex", "" + selectedIndex);
				sexIndex = selectedIndex;
			}
		});

		sexDialog = new AlertDialog.Builder(this)
				.setView(outerView)
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface numDialog, int which) {
	
								Log.i("which", "" + which);
								// the wheel index includes the offset of 2
								if(sexIndex -2 >= 0){
									
									// Choosing "女" reports 3, so SEXES[1] is shown. Only the text
									// view changes until the profile is saved.
									t_sex.setText(SEXES[sexIndex - 2]);
									numDialog.dismiss();
								}
							}
						}).show();
	}

	private void intiDialogView() {
		// Built once and reused. Both of its buttons are handled in onClick.
		ensureDialog = new Dialog(this, R.style.Theme_dialog);
		View view = getLayoutInflater().inflate(
				R.layout.dialog_ensuer_updata, null);
		ensureDialog.setContentView(view);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_ensure = (TextView) view
				.findViewById(R.id.tv_dialog_saveAndBack);
		tv_dialog_ensure.setOnClickListener(this);
	}

	/**
	 * The current text of each view is what gets sent, so edits from the wheel or
	 * ChangeInformationActivity reach the server only here. userImage is either the existing image
	 * name or the file name returned by the upload.
	 */
	private void saveUserMessage(String userImage, YueDongHttpPostCallback c) {
		YueDongHttpPost.updateUserInfo(userImage, t_name.getText().toString(),
				t_sex.getText().toString(), t_where.getText().toString(),
				t_sport.getText().toString(), t_introduce.getText().toString(),
				t_phone.getText().toString(), c);
	}

	private void changeUserImage() {
		// Created on first use and reused on later taps. The two request codes route gallery and
		// camera results to their own branches of onActivityResult.
		if (browseAndCamera == null) {
			browseAndCamera = new BrowseAndCamera();
		}
		browseAndCamera.selectDialog(this, Global.IMAGE_PHOTO_ACTIVITY,
				Global.IMAGE_CAMARA_ACTIVITY, 1);
	}

	/**
	 * Runs in a background thread: compress, upload, then save the profile on the UI thread using
	 * the returned file name. The progress dialog closes on every path.
	 */
	public void makePost(final Context context, final String path,
			final String url) {
		final Dialog dialog = DialogCreator.createUpLoadingDialog(this,
				"上传中，请稍后...");

		Thread d = new Thread() {
			@Override
			public void run() {
				UploadUtil uu = new UploadUtil();
				Map<String, String> params = new HashMap<String, String>();
				// The compressed copy is uploaded, not the picked file, and params stays empty.
				String newPath = ImageCompress.compressBitmap(context, path,
						Global.IMAGE_WIDTH, Global.IMAGE_HEIGHT,
						Global.IMAGE_MAX_SIZE);

				File savePath = new File(newPath);
				try {
					// A null result throws on contains and falls into the catch, which shows the
					// same failure toast.
					final String result = uu.doPost(url, params, savePath);
					// a successful upload answers with the stored file name
					if (result.contains(".")) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// Back on the UI thread, the upload's file name replaces the image
								// name in the saved profile.
								saveUserMessage(result,
										new YueDongHttpPostCallback() {

											@Override
											public void callBack(final String json) {

												if (Global.getResultFromJson(json)) {
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															initView();
															// The uploaded file name becomes the app-wide head
															// image.
															Global.user_img = result;
															Global.user_nickname = t_name
																	.getText()
																	.toString();

															dialog.dismiss();
															Intent intent = new Intent();
															setResult(
																	Global.UPDATEUSERMESSAGE,
																	intent);
															finish();
														}
													});

												} else {
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															dialog.dismiss();
															YueDongApplication
																	.Toast(Global
																			.getMessageFromJson(json),
																			Toast.LENGTH_SHORT);
														}
													});
												}

											}
										});
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								YueDongApplication.Toast("头像上传失败", Toast.LENGTH_SHORT);
							}
						});
					}
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							YueDongApplication.Toast("头像上传失败", Toast.LENGTH_SHORT);
						}
					});

				}

			}
		};
		d.start();
	}

	public static String getRealFilePath(final Context context, final Uri uri) {
		// Returns null for a null URI, for a scheme other than file or content, for a null or
		// empty cursor, or when the DATA column is missing. A file URI or one with no scheme is
		// used as its path directly. A content URI is resolved through the media DATA column.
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
				// Closed whether or not a row was found.
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * The offset of 2 is removed in two steps: once in the listener and once on confirm. Choosing
	 * "篮球" reports 3, giving select_type 2 and SPORTS[1]. Confirming without scrolling sets the
	 * entry shown, "篮球".
	 */
	public void showStyleSelect() {
		final String[] SPORTS = { "足球", "篮球", "羽毛球", "跑步", "游泳", };
		View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view,
				null);
		SelectNumberWheelView wv = (SelectNumberWheelView) outerView
				.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(Arrays.asList(SPORTS));
		wv.setSeletion(1);
		select_type = 2; // the entry shown, until the wheel moves
		wv.setOnWheelViewListener(new SelectNumberWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				select_type = selectedIndex - 1;

			}
		});

		styleDialog = new AlertDialog.Builder(this)
				.setView(outerView)
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface numDialog, int which) {

								if (select_type - 1 >= 0) {
									
									t_sport.setText(SPORTS[select_type - 1]);
								}
								// Unlike the sex picker, this dialog is dismissed even when no
								// sport is set.
								numDialog.dismiss();
							}
						}).show();
	}
}
