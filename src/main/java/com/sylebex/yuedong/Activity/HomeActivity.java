/*
 * Runs the entry screen where a user signs in with phone and password, registers with an SMS check
 * code, or signs in through a ShareSDK third-party platform. onCreate sets up the cache, messaging
 * and sharing SDKs, binds the login and register panels, and wires a layout listener that lifts
 * the content when the keyboard opens. Every login path ends in a YueDongHttpPost request whose
 * answer arrives in callBack, which changes the UI only through runOnUiThread. A successful answer
 * copies the user fields into Global statics and starts AvigationOrActivity; any other answer
 * resets the login form.
 */
package com.sylebex.yuedong.Activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.sylebex.yuedong.BaseActivity.BaseActivity;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.application.YueDongApplication;
import com.sylebex.yuedong.customView.CustomProgressBar;
import com.sylebex.yuedong.ntool.AndroidBug5497Workaround;
import com.sylebex.yuedong.ntool.CacheTool;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;
import com.sylebex.yuedong.ntool.TimeCount;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, ShareSDK platform listener and HTTP callback, so button taps,
 * authorization results and server answers all land in this class and share its view fields.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, YueDongHttpPostCallback {
	private TextView btnBattle, btnToLogin, toChangePassword,
			toChangePassword2, Register2;
	/**
	 * Keys for showPopView; any other value leaves both panels as they are.
	 */
	private final int VIEW_LOGIN = 1, VIEW_REGISTER = 3;
	private ImageView register_qq, register_Weibo, register_Weixin, immediateExperience,
			login_qq, login_Weibo, login_Weixin;
	private LinearLayout loginView, registedView, inputBox, bottomLayout;
	private TextView t_checkCode;
	private EditText e_checkCode;
	private EditText e_login_phone;
	private EditText e_login_password;
	private EditText e_register;
	private Button btn_register, to_login;
	private RelativeLayout immediateExperienceLayout, loginLayout;
	private Timer timer;
	private TimerTask task;
	private AnimationSet animation;
	private EditText et_password;
	private CustomProgressBar progressBar;
	private Handler timeOutH;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Inflating by hand keeps a reference to the root, so initLoginView can look the form
		// views up on it.
		ViewGroup layout = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_home, null);
		setContentView(layout);
		CacheTool.setup(this);
		AndroidBug5497Workaround.assistActivity(this);

		// JMessageClient is initialised before registerEventReceiver below; the receiver lets
		// onEvent get MessageEvent and is unregistered in onDestroy.
		JMessageClient.init(this);
		JMessageClient.setNotificationMode(1);
		Global.JpushSetup(this);
		ShareSDK.initSDK(this);

		JMessageClient.registerEventReceiver(this);

		// initHomeView must run before anything touches btnBattle or progressBar, and
		// initLoginView before closeInput or the click handlers touch the form fields.
		initHomeView();
		initLoginView(layout);
		initUpdateDialog();
		getAppVersion();

		// The call above already ran for every window; this repeats it when the window has
		// FLAG_FULLSCREEN set.
		if (isFullScreen(HomeActivity.this)) {
			AndroidBug5497Workaround.assistActivity(this);
		}

		// A layout shrink larger than a third of the screen is treated as the soft keyboard
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		// For example, a 1920-pixel screen gives keyHeight 640, so only a layout change of more
		// than 640 pixels counts as the keyboard.
		this.keyHeight = screenHeight / 3;

		this.mScrollView = (ScrollView) this.findViewById(R.id.scrollView);
		this.content = this.findViewById(R.id.content);
		this.service = this.findViewById(R.id.service);

		// initListener uses mScrollView, content and service, so it must come after these lookups.
		this.initListener();
	}

	private int getScreenHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int densityDpi = dm.densityDpi;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		return height;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any screen started for result from here, whatever its request code, makes the battle
		// button visible again when it returns.
		btnBattle.setVisibility(View.VISIBLE);

	}

	public void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	public void onPause() {
		JPushInterface.onPause(this);
		// With mHandler null, back presses after a pause no longer schedule the reset of isExit.
		mHandler=null;
		super.onPause();
	}

	public void onDestroy() {
		JMessageClient.unRegisterEventReceiver(this);
		ShareSDK.stopSDK();
		super.onDestroy();
	}

	/**
	 * Copies the installed package's version name and code into Global and the cache, the code as
	 * its decimal string; if the lookup fails, both keep their previous values.
	 */
	private void getAppVersion() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),
					0);
			Global.versionName = pi.versionName;
			Global.versionCode = pi.versionCode;
			CacheTool.setCache("versionName", pi.versionName);
			CacheTool.setCache("versionCode", pi.versionCode + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}


	private void afterLoginSuccess() {
		YueDongApplication.setLoginStatus(true);
		isNeedUpdate();
	}

	private void isNeedUpdate() {


	}

	/**
	 * Shows status text on the battle button and blocks clicks on it until UILoadingHide enables
	 * it again.
	 */
	private void UILoadingShow(String msg) {
		btnBattle.setClickable(false);
		btnBattle.setText(msg);
	}

	private void UILoadingHide(String msg) {

		btnBattle.setClickable(true);
		btnBattle.setText(msg);
	}


	/**
	 * Shows the login panel and the loading text, then posts a login that sends the cached
	 * corps_a1 value as the user image; the answer comes back through callBack.
	 */
	private void userLogin(String username, String password, String paltform) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hidePopView();
				progressBar.setContent("正在登录中,请稍后...");
			}
		});

		String userImage = CacheTool.getCache("corps_a1");
		YueDongHttpPost.login(this, username, password, userImage, paltform,
				this);

	}

	/**
	 * The platform account id is sent as the username and the platform token as the password. The
	 * platform field joins name, account id and nickname with "|", so platform QQ, id 123 and
	 * nickname nick give "QQ|123|nick".
	 */
	private void userLoginThird(String platform_account, String nickName,
			final String userImage, String PLATFORM, String token) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setContent("正在登录中,请稍后...");
			}
		});

		YueDongHttpPost.login(this, platform_account, token, userImage,
				PLATFORM + "|" + platform_account + "|" + nickName, this);

		// After 10 seconds, if the progress bar is still shown, it is hidden and a timeout popup
		// appears; callBack hides the bar on every parsed answer, which keeps this from firing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (progressBar != null && progressBar.isShown()) {
					progressBar.setVisibility(View.GONE);
					Global.popup(HomeActivity.this, "登陆超时,请重新登陆...");

				}

			}
		}, 10000);

	}

	/**
	 * Phone and password login through login_local; no timeout is scheduled here, so the progress
	 * bar stays until callBack runs.
	 */
	private void userLoginLocal(String username, String password) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hidePopView();
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setContent("正在登录中,请稍后...");
			}
		});

		YueDongHttpPost.login_local(HomeActivity.this,
				HomeActivity.this, username, password, this);
	}

	/**
	 * Handles the answer for all three login paths. If ServerAnswer cannot parse the JSON, the
	 * exception is printed and nothing on screen changes; result 1 counts as success.
	 */
	@Override
	public void callBack(String json) {

		try {
			final ServerAnswer answer = new ServerAnswer(json);
			HomeActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UILoadingHide(answer.msg);
					if (answer.result == 1) {
						progressBar.setContent("登录成功,马上进入");
						progressBar.setVisibility(View.VISIBLE);
						JSONObject data = answer.getDataObject();
						// Each field is read with getString, so the first missing key throws and
						// the later Global fields keep their old values; the next screen is
						// started either way.
						try {
							Global.ID = data.getString("id");
							Global.MYTEAMID = data.getString("my_team");
							Global.USERNAME = data.getString("username");
							Global.SEX = data.getString("sex");
							Global.USERHEIGHT = data.getString("user_height");
							Global.USERWEIGHT = data.getString("user_weight");
							Global.ENERGY = data.getString("energy");
							Global.CURRENTCITY = data.getString("current_city");
							Global.JPUSHNAME = data.getString("jpush_name");
							Global.SPORTTYPE = data.getString("sport_type");
							Global.TELPHONE = data.getString("telphone");
							Global.AGE = data.getString("age");
							Global.SIGN = data.getString("sign");
							Global.IMGUSER = data.getString("img_user");
							Global.LASTLOGIN = data.getString("last_login");
							Global.YDQBG = data.getString("ydq_bg");
							Global.SESSIONID = data.getString("session_id");
							Global.PLATFORM = data.getString("platform");
							Global.CLIENT = data.getString("client");
							Global.CREATED = data.getString("created");
							Global.IDFA = data.getString("idfa");
							Global.ISVALID = data.getString("isvalid");
							Global.NICKNAME = data.getString("nickname");
							Global.SCORE = data.getString("score");
							Global.HADSIGN = data.getString("hadSign");
							Global.HASSTEAM = data.getString("hasTeam");
							Global.FANSNUM = data.getString("fansNum");
							Global.user_care_people_num = data.getString("careNum");
							Global.DYNNUM = data.getString("dynNum");
							Global.JPUSHPASSWORD=data.getString("jpush_password");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressBar.setVisibility(View.GONE);
						// onActivityResult does not check this request code and only restores the
						// battle button.
						startActivityForResult(new Intent(HomeActivity.this,
								AvigationOrActivity.class), Global.MAINACTIVITY);
					} else {
						progressBar.setVisibility(View.GONE);
						resetLoginView();

						// Any result other than 1 also clears the application's login flag.
						YueDongApplication.setLoginStatus(false);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves the screen in the same state as showPopView(VIEW_LOGIN): login panel shown, register
	 * panel hidden.
	 */
	private void hidePopView() {
		loginView.setVisibility(View.VISIBLE);
		registedView.setVisibility(View.GONE);
	}

	private void showPopView(int viewType) {
		switch (viewType) {
		case VIEW_LOGIN:
			loginView.setVisibility(View.VISIBLE);
			registedView.setVisibility(View.GONE);
			break;
		case VIEW_REGISTER:
			loginView.setVisibility(View.GONE);
			registedView.setVisibility(View.VISIBLE);
			break;
		}

	}

	private void initHomeView() {
		btnBattle = (TextView) findViewById(R.id.btn_home_battle);
		btnBattle.setOnClickListener(this);
		progressBar = (CustomProgressBar) findViewById(R.id.progress);
	}

	/**
	 * Form views are looked up on the inflated root v; btnToLogin is looked up on the activity,
	 * which finds the same view because setContentView has already run.
	 */
	private void initLoginView(View v) {

		loginView = (LinearLayout) v.findViewById(R.id.loginView);
		registedView = (LinearLayout) v.findViewById(R.id.register_block);

		btn_register = (Button) v.findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		et_password = (EditText) v.findViewById(R.id.et_password);
		e_register = (EditText) v.findViewById(R.id.et_phoneNumber);
		e_checkCode = (EditText) v.findViewById(R.id.et_checkNum);
		t_checkCode = (TextView) v.findViewById(R.id.tv_getCheckCode);
		t_checkCode.setOnClickListener(this);

		btnToLogin = (TextView) findViewById(R.id.toLoginView);
		btnToLogin.setOnClickListener(this);

		to_login = (Button) v.findViewById(R.id.btn_login);
		to_login.setOnClickListener(this);
		bottomLayout = (LinearLayout) v.findViewById(R.id.bottom_linearlayout);
		toChangePassword = (TextView) v.findViewById(R.id.toChangePassword);
		toChangePassword.setOnClickListener(this);
		toChangePassword2 = (TextView) v.findViewById(R.id.toChangePassword2);
		toChangePassword2.setOnClickListener(this);

		e_login_phone = (EditText) v.findViewById(R.id.login_et_phoneNumber);
		e_login_phone.setOnClickListener(this);
		e_login_password = (EditText) v.findViewById(R.id.login_et_password);
		e_login_password.setOnClickListener(this);
		Register2 = (TextView) v.findViewById(R.id.to_Register2);
		Register2.setOnClickListener(this);
		login_qq = (ImageView) v.findViewById(R.id.login_qq);
		login_qq.setOnClickListener(this);
		login_Weixin = (ImageView) v.findViewById(R.id.login_weixin);
		login_Weixin.setOnClickListener(this);
		login_Weibo = (ImageView) v.findViewById(R.id.login_weibo);
		login_Weibo.setOnClickListener(this);

		loginView.setVisibility(View.VISIBLE);
		registedView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.toRegister:
			// The register inputs are made focusable first, because closeInput may have left them
			// in a reset state.
			resumeFocus(e_register);
			resumeFocus(e_checkCode);
			loginView.setVisibility(View.GONE);
			registedView.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_login:
			final String PhoneNumber = e_login_phone.getText().toString()
					.trim();
			final String phonePassword = e_login_password.getText().toString()
					.trim();
			// The phone number must be non-empty and pass Global.isMobileNO before the password is
			// checked; an empty password keeps the form and moves focus to the password field.
			if (!PhoneNumber.equals("") && Global.isMobileNO(PhoneNumber) == true) {
				if (phonePassword.equals("")) {
					alert("请输入密码");
					e_login_password.requestFocus();
				} else {
					userLoginLocal(PhoneNumber, phonePassword);
				}

			} else {
				resetLoginView();
				alert("请正确填写手机号码");
			}
			break;
		case R.id.to_Register2:
			resumeFocus(e_register);
			resumeFocus(e_checkCode);
			loginView.setVisibility(View.GONE);
			registedView.setVisibility(View.VISIBLE);
			break;
		case R.id.toChangePassword: {
			// Both change-password links open the same phone-binding screen with the MAINACTIVITY
			// request code.
			Intent intent = new Intent(this, Bind_Telephone_step1Activity.class);
			startActivityForResult(intent, Global.MAINACTIVITY);
			break;
		}
		case R.id.toChangePassword2: {
			Intent intent = new Intent(this, Bind_Telephone_step1Activity.class);
			startActivityForResult(intent, Global.MAINACTIVITY);
			break;
		}
		case R.id.login_weibo:
			login_Weibo();
			break;
		case R.id.login_weixin:
			login_Wechat();
			break;
		case R.id.login_qq:
			login_qq();
			break;

		case R.id.tv_getCheckCode:

			String phoneNumber = e_register.getText().toString().trim();

			// The check-code link is disabled while the request runs. On success, TimeCount counts
			// down 60000 ms in 1000 ms steps on t_checkCode; on failure, the link is enabled again
			// with retry text.
			if (!phoneNumber.equals("") && Global.isMobileNO(phoneNumber) == true) {
				t_checkCode.setText("获取中...");
				t_checkCode.setEnabled(false);
				YueDongHttpPost.getRegisterPhoneCode(phoneNumber,
						new YueDongHttpPostCallback() {
							@Override
							public void callBack(final String json) {
								if (Global.getResultFromJson(json) == true) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											alert(Global.getMessageFromJson(json));
											TimeCount timer = new TimeCount(
													60 * 1000, 1000, t_checkCode);
											timer.start();
										}
									});

								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											t_checkCode.setText("重新获取");
											t_checkCode.setEnabled(true);
											alert(Global.getMessageFromJson(json));
										}
									});

								}
							}

						});

			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						t_checkCode.setEnabled(true);
						alert("请输入正确手机号码");
					}
				});

			}
			break;

		case R.id.btn_register:
			String checkCode = e_checkCode.getText().toString().trim();
			String password2 = et_password.getText().toString().trim();
			// This value is not trimmed, unlike the check code and password, so the raw text is
			// what gets validated and sent.
			String r_phoneNumber = e_register.getText().toString();

			// Checks run in order: every field filled, password of at least 4 characters, valid
			// phone number. Each failure re-enables the register button and shows a toast; a
			// 3-character password such as "abc" stops at the second check.
			if (r_phoneNumber.equals("") || checkCode.equals("")
					|| password2.equals("")) {
				resetRegisterView();
				alert("请填写完整必要信息");
			} else {
				if (password2.length() < 4) {
					resetRegisterView();
					alert("请输入四位以上密码");
				} else {
					if (Global.isMobileNO(r_phoneNumber) == false) {
						resetRegisterView();
						alert("请输入正确手机号码");
					} else {
						// The button is disabled before the request, so a second tap cannot send
						// another registration while one is pending.
						this.btn_register.setText("注册中...");
						closeInput();
						btn_register.setEnabled(false);
						YueDongHttpPost.registerUser(r_phoneNumber, password2,
								checkCode, new YueDongHttpPostCallback() {
									@Override
									public void callBack(final String json) {
										if (Global.getResultFromJson(json) == true) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													alert(Global
															.getMessageFromJson(json));
													btn_register
															.setText("注册成功");
													// Switch back to the login view one second after a successful registration
													TimerTask task = new TimerTask() {
														public void run() {

															runOnUiThread(new Runnable() {
																@Override
																public void run() {

																	loginView
																			.setVisibility(View.VISIBLE);
																	registedView
																			.setVisibility(View.GONE);

																	resetRegisterView();
																}
															});

														}
													};
													// java.util.Timer runs the task on its own thread,
													// which is why the panel switch inside it goes
													// through runOnUiThread.
													new Timer().schedule(task,
															1000);
												}
											});

										} else {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// On a failed registration the button is restored so
													// the user can correct the fields and retry.
													resetRegisterView();
													alert(Global
															.getMessageFromJson(json));
												}
											});

										}
									}
								});

					}

				}

			}
			break;
		case R.id.toLoginView:
			loginView.setVisibility(View.VISIBLE);
			registedView.setVisibility(View.GONE);
			break;
		}
	}

	private void alert(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Makes both login fields focusable, then on the UI thread hides the keyboard and restores the
	 * login button text and enabled state.
	 */
	public void resetLoginView() {
		resumeFocus(e_login_password);
		resumeFocus(e_login_phone);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeInput();
				to_login.setText("登录");
				to_login.setEnabled(true);
				to_login.setClickable(true);
			}
		});

	}

	/**
	 * Restores the register button after a validation failure, a server failure or a completed
	 * registration.
	 */
	public void resetRegisterView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeInput();
				btn_register.setText("注册");
				btn_register.setEnabled(true);
				btn_register.setClickable(true);
			}
		});

	}

	/**
	 * Focus is taken from every field so the keyboard can be hidden, then all fields are made
	 * focusable again so the user can tap back in. The keyboard is hidden only if some view still
	 * holds focus after the fields were cleared.
	 */
	public void closeInput() {
		removeFocus(e_login_phone);
		removeFocus(e_login_password);
		removeFocus(e_register);
		removeFocus(e_checkCode);
		removeFocus(et_password);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (HomeActivity.this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(HomeActivity.this.getCurrentFocus()
					.getWindowToken(), 0);
		}
		resumeFocus(e_login_phone);
		resumeFocus(e_login_password);
		resumeFocus(e_register);
		resumeFocus(e_checkCode);
		resumeFocus(et_password);
	}

	/**
	 * Leaves the field unfocusable until resumeFocus is called on it.
	 */
	public void removeFocus(EditText ed) {
		ed.clearFocus();
		ed.setFocusable(false);
	}

	private void resumeFocus(EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
	}


	/**
	 * Starts a ShareSDK user request for QQ with single sign-on turned off; the outcome arrives in
	 * onComplete, onError or onCancel. Until then the battle button shows the waiting text and
	 * cannot be clicked. Always returns true.
	 */
	public boolean login_qq() {
		Platform plat = ShareSDK.getPlatform(QQ.NAME);
		plat.SSOSetting(false);
		plat.setPlatformActionListener(this);
		plat.showUser(null);
		hidePopView();
		UILoadingShow("请求授权.");
		return true;
	}

	/**
	 * Same flow as login_qq, for the Wechat platform.
	 */
	public boolean login_Wechat() {
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		plat.SSOSetting(false);
		plat.setPlatformActionListener(this);
		plat.showUser(null);
		hidePopView();
		UILoadingShow("请求授权.");
		return true;
	}

	/**
	 * Same flow as login_qq, for the SinaWeibo platform.
	 */
	public boolean login_Weibo() {
		Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
		plat.SSOSetting(false);
		plat.setPlatformActionListener(this);
		plat.showUser(null);
		hidePopView();
		UILoadingShow("请求授权.");
		return true;
	}

	@Override
	public void onCancel(Platform platform, int action) {

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				btnBattle.setVisibility(View.VISIBLE);
				UILoadingHide("取消第三方登陆");
			}
		});
	}

	@Override
	public void onComplete(final Platform platform, int type,
			HashMap<String, Object> res) {
		// Reads account id, nickname, icon and token from the platform's stored data and hands
		// them to userLoginThird, which starts the server login.
		PlatformDb platDB = platform.getDb();

		String userid = null, userName = null, userGender = null, userImage = null, token = null;
		token = platDB.getToken();
		userGender = platDB.getUserGender();
		userid = platDB.getUserId();
		userName = platDB.getUserName();
		userImage = platDB.getUserIcon();
		userLoginThird(userid, userName, userImage, platform.getName(), token);
	}


	@Override
	public void onError(Platform plat, final int action, Throwable throwable) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The action code is put after an "e" at the start of the message, so action 8
				// shows "e8:" followed by the failure text.
				UILoadingHide("e" + action + ":授权失败");
				btnBattle.setVisibility(View.VISIBLE);
			}
		});
		// Removes this platform's stored account so the next attempt starts a new authorization.
		plat.removeAccount(true);
	}


	/**
	 * The first back press sets isExit and shows a toast. A second press while isExit is still set
	 * opens the home screen and ends the process with System.exit. Back presses never call super,
	 * so they never finish the activity the default way; other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (isExit) {

				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
				System.exit(0);
			} else {
				isExit = true;
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(0, 3000);
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	private void initUpdateDialog() {

	}

	private boolean isExit = false;
	/**
	 * Message 0, posted 3 seconds after a first back press, clears isExit and closes the window
	 * for a second press.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isExit = false;
			}

			return false;
		}
	});
	/**
	 * Set in onCreate to a third of the screen height; compared with changes in the ScrollView's
	 * bottom edge.
	 */
	private int keyHeight = 0;
	private float scale = 0.01F;
	private ScrollView mScrollView;
	private View content;
	private View service;

	/**
	 * True only when the FLAG_FULLSCREEN bit is set in the window's flags.
	 */
	private boolean isFullScreen(Activity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN ? true
				: false;
	}

	private void initListener() {

		// Consuming every touch stops the user from scrolling the ScrollView by hand; only the
		// layout listener below moves the content.
		this.mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Shift the content up when the soft keyboard opens and back down when it closes
		this.mScrollView
				.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						// A bottom edge that moves up by more than keyHeight is taken as the
						// keyboard opening; zero values, seen before the first layout, are
						// ignored.
						if (bottom != 0 && oldBottom != 0
								&& oldBottom - bottom > keyHeight) {

							// dist is how far the content reaches past the shrunk bottom edge. For
							// example, content bottom 1500 and new bottom 1100 give dist 400, so
							// the content slides up 400 pixels over 300 ms.
							int dist = content.getBottom() - bottom;
							if (dist > 0) {
								ObjectAnimator mAnimatorTranslateY = ObjectAnimator
										.ofFloat(content, "translationY",
												new float[] { 0.0F, -dist });
								mAnimatorTranslateY.setDuration(300);
								mAnimatorTranslateY
										.setInterpolator(new LinearInterpolator());
								mAnimatorTranslateY.start();
							}
							service.setVisibility(View.INVISIBLE);

						} else if (oldBottom != 0 && bottom != 0
								&& bottom - oldBottom > keyHeight) {

							// Animates from the current translation back to 0 only if the content
							// reached past the shrunk bottom edge, which is the case in which it
							// was lifted.
							if (content.getBottom() - oldBottom > 0) {
								ObjectAnimator mAnimatorTranslateY = ObjectAnimator
										.ofFloat(content, "translationY",
												new float[] {
														content.getTranslationY(),
														0 });
								mAnimatorTranslateY.setDuration(300);
								mAnimatorTranslateY
										.setInterpolator(new LinearInterpolator());
								mAnimatorTranslateY.start();
							}
							service.setVisibility(View.VISIBLE);
						}

					}
				});

	}
	
	/**
	 * Receives the MessageEvent events registered for in onCreate; it reads the event's message
	 * and does nothing more with it.
	 */
	public void onEvent(MessageEvent event) {
		event.getMessage();
	}
	public void hiddenLoading(long time) {
	}

	protected void onStop() {
		super.onStop();
	}

}
