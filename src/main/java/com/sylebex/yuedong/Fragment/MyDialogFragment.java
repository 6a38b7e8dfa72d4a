/*
 * Shows one of many small confirm, tip and input dialogs, and picks the layout from the tag the
 * dialog is shown with rather than from its arguments. newInstance stores a tag name and optional
 * content text in the arguments, and onCreate reads the tag name back. onCreateView inflates the
 * layout matching getTag() and wires its sure and cancel buttons to onClick, and onStart sizes and
 * positions the window for that same tag. On confirm, onClick passes a string to the CallBack
 * registered through setCallBack and then dismisses; cancel only dismisses. Several Chinese
 * constants serve both as tags and as the text shown, so editing one changes both.
 */
package com.sylebex.yuedong.Fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylebex.yuedong.R;

import java.util.HashMap;

public class MyDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * ************************************tag*************************************
	 */

	// 以下三个tag为底部弹出时候使用标签
	public static final String MUTIL_BOTTOM_POPUP = "mutil_bottom_popup";
	public static final String BUTTOM_POPUP_AAFRIEND = "buttom_popup_addfriend";
	public static final String BUTTOM_POPUP_PUBLISHMESSAGE = "buttom_popup_publishmessage";

	/**
	 * These three tags, the three above and MAINPAGEMARKERCLICK are laid out by onStart as
	 * full-width bottom sheets; every other tag gets a centred dialog.
	 */
	public static final String BUTTOM_POPUP_GROUP_SET = "buttom_popup_group_set";
	public static final String SHARE = "share";
	public static final String FILTER_MAIN = "filter_main";
	public static final String FILTER_FOLLOW = "filter_follow";
	/**
	 * Values written in Chinese are matched as tags, and some are also shown verbatim as the
	 * dialog message; for example IFJARU, DISBANDEDTEAM, SIGNOUT and REMOVEINVITER set
	 * delete_lable_text to the tag itself.
	 */
	public static final String DELETE_COMMENT = "您确定要删除该条评论吗";
	public static final String DELETE_GROUP_COMMENT = "delete_group_comment";
	public static final String DELETE_CONTACTS = "delete_contacts";// 删除通讯录联系人
	public static final String MOVE_BLACKLIST = "是否移除黑名单";
	public static final String MOVE_FRIEND = "您确定要在标签中移除该好友吗";
	public static final String SEND_ADD_APPLY = "您确定要向Ta发送加好友申请吗";
	public static final String SEND_APPLY = "send_apply";

	public static final String MAINPAGEMARKERCLICK = "mainPageMarkerClick";

	public static final String ADD_TO_BLACKLIST = "add_to_blacklist";
	public static final String SEX_SELECT = "sex_select";

	public static final String ADD_LINK = "add_link";// 添加联系人
	public static final String SENDINVITATION = "send_invitation";
	public static final String INVITINGSUCCESS = "邀请成功";
	public static final String SUCCESS = "报名成功";
	/**
	 * When this is the tag, the dialog shows the content argument and not this string.
	 */
	public static final String CHARGES = "报名当前比赛，需要支付比赛费用，每队30元";
	public static final String JUJ = "你确定要拒绝该排位赛的邀请?";
	public static final String AGREE = "你确定要同意该排位赛的邀请";
	public static final String CREATE_TIP = "创建房间，需要支付比赛费用";
	public static final String CREATEDSUCCESS = "赛事已生成";
	public static final String DISBANDEDTEAM = "确定要解散战队？";
	public static final String IFJARU = "确定要申请加入当前战队？";
	public static final String SIGNOUT = "确定退出当前房间？";
	public static final String REMOVEINVITER = "你确定要把当前成员移除出战队？";
	public static final String TEXT = "text";
	public static final String INPUTSCORE = "请键入分数";
	public static final String NOTEAMTIP = "没有战队的提示弹窗";
	public static final String SELECTIONOFPLAYEERS = "队员选择";
	public static final String SELECTSUCCESS = "移除成功";

	public static TextView validation_tip;
	public ImageView deleteBtn;
	/**
	 * Root of the inflated layout; onClick reads the score EditText from it and getView returns
	 * it.
	 */
	private View view;
	private FragmentActivity activity;
	/**
	 * Tag name from the arguments; on confirm it is the string handed to the callback whenever it
	 * is not null.
	 */
	private String tagName;
	/**
	 * Refreshed from getTag() in onCreateView and onClick; this value, not tagName, selects the
	 * layout and the click branch.
	 */
	private String tag;
	/**
	 * Not assigned in this class, so it keeps 0 and is reported as "0" when tagName is null.
	 */
	private int position;

	private TextView inviting_success_dialog;
	/**
	 * Reused as the sure button of the several friend_dialog variants.
	 */
	private TextView sex_select_man;
	private TextView select_success;
	/**
	 * ************************************选择队员*
	 * ************************************
	 */
	private boolean isFirst = true;

	private HashMap<Integer, Boolean> checkeds = null;

	private static final String ARG_PARAM1 = "param1";

	/**
	 * ARG_PARAM4 carries the tag name; ARG_PARAM3 carries the content text read by the SUCCESS,
	 * CHARGES, JUJ and AGREE layouts.
	 */
	private static final String ARG_PARAM3 = "CONTENT";
	private static final String ARG_PARAM4 = "param4";

	/**
	 * onClick calls this without a null check, so setCallBack must be called before any confirm
	 * that reaches a callback branch.
	 */
	private CallBack mCallBack;

	/**
	 * Receives the result of a confirm: the typed text for INPUTSCORE, otherwise the tag name, or
	 * position as text when the name is null.
	 */
	public interface CallBack {
		void callBack(String content);
	}

	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * Runs once the dialog window exists, so the layout params written here override the window
	 * defaults for each tag.
	 */
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Every tag wraps its height to the content; only width, gravity and outside-touch
		// cancelling differ.
		android.view.WindowManager.LayoutParams p = getDialog().getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		// Off by default; the bottom-sheet branch turns it back on.
		getDialog().setCanceledOnTouchOutside(false);
		// The dialog must be shown with a tag, because getTag() is dereferenced here, in
		// onCreateView and in onClick.
		String tag = this.getTag().toString();
		if (SHARE.equals(tag) || BUTTOM_POPUP_AAFRIEND.equals(tag) || BUTTOM_POPUP_PUBLISHMESSAGE.equals(tag) || BUTTOM_POPUP_GROUP_SET.equals(tag) || MUTIL_BOTTOM_POPUP.equals(tag) || DELETE_GROUP_COMMENT.equals(tag) || (MAINPAGEMARKERCLICK.equals(tag))) // 判断是否为底部弹出的标签
		{
			p.width = dm.widthPixels;
			p.gravity = Gravity.BOTTOM;
			getDialog().setCanceledOnTouchOutside(true);
		} else {
			// Example: on a 1080-pixel-wide display the centred dialog is 880 pixels wide, leaving
			// 100 pixels on each side.
			p.width = dm.widthPixels - 200;
			p.gravity = Gravity.CENTER;
		}

		// Writing the params back makes the window apply the new width, height and gravity.
		getDialog().getWindow().setAttributes(p); // 设置生效
	}

	/**
	 * Stores only the tag name, so layouts that read the content argument get null text.
	 */
	public static MyDialogFragment newInstance(String tagName) {
		MyDialogFragment frag = new MyDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ARG_PARAM4, tagName);
		frag.setArguments(bundle);

		return frag;
	}

	/**
	 * Adds content text, which the layouts for SUCCESS, CHARGES, JUJ and AGREE display.
	 */
	@SuppressWarnings("unchecked")
	public static MyDialogFragment newInstance(String tagName, String content) {

		MyDialogFragment frag = new MyDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ARG_PARAM4, tagName);
		bundle.putString(ARG_PARAM3, content);
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment; the factories
	 * supply its state through the arguments.
	 */
	public MyDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the back key dismiss the dialog; outside-touch cancelling is set separately in
		// onStart.
		setCancelable(true);

		if (getArguments() != null) {
			checkeds = (HashMap<Integer, Boolean>) getArguments().getSerializable(ARG_PARAM1);
			tagName = getArguments().getString(ARG_PARAM4);
			setContent(getArguments().getString(ARG_PARAM4));
		}
	}

	/**
	 * Each branch inflates a layout and registers this fragment as click listener for its sure
	 * and, where present, cancel buttons; the first branch whose constant equals the tag wins.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = getActivity();
		// Removing the title bar has to happen before the dialog content is attached, which is why
		// it is done here and not in onStart.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A fully transparent window background lets only the layout's own shape and corners show.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

		tag = this.getTag().toString();
		if (MyDialogFragment.ADD_TO_BLACKLIST.equals(tag)) {
			view = inflater.inflate(R.layout.friend_dialog, null);
			sex_select_man = (TextView) view.findViewById(R.id.sure_btn);
			sex_select_man.setOnClickListener(this);

		} else if (MyDialogFragment.INVITINGSUCCESS.equals(tag)) {
			view = inflater.inflate(R.layout.inviting_success_dialog, null);
			inviting_success_dialog = (TextView) view.findViewById(R.id.delete_lable_text);
			view.findViewById(R.id.sure_btn).setOnClickListener(this);
		} else if (MyDialogFragment.SUCCESS.equals(tag)) {
			view = inflater.inflate(R.layout.friend_dialog, null);
			String content = getArguments().getString(ARG_PARAM3);
			((TextView) view.findViewById(R.id.delete_lable_text)).setText(content);
			sex_select_man = (TextView) view.findViewById(R.id.sure_btn);
			sex_select_man.setOnClickListener(this);
		} else if (MyDialogFragment.CREATE_TIP.equals(tag)) {
			view = inflater.inflate(R.layout.friend_dialog, null);
			((TextView) view.findViewById(R.id.delete_lable_text)).setText(MyDialogFragment.CREATE_TIP);
			sex_select_man = (TextView) view.findViewById(R.id.sure_btn);
			sex_select_man.setOnClickListener(this);
		} else if (MyDialogFragment.IFJARU.equals(tag)) {
			// For confirm prompts like this one, the tag string itself is the question shown.
			view = inflater.inflate(R.layout.jiaru, null);
			((TextView) view.findViewById(R.id.delete_lable_text)).setText(tag);
			view.findViewById(R.id.sure_btn).setOnClickListener(this);
			view.findViewById(R.id.cancel_btn).setOnClickListener(this);
		} else if (MyDialogFragment.REMOVEINVITER.equals(tag)) {
			view = inflater.inflate(R.layout.remove_dialog, null);
			((TextView) view.findViewById(R.id.delete_lable_text)).setText(tag);
			view.findViewById(R.id.sure_btn).setOnClickListener(this);
			view.findViewById(R.id.cancel_btn).setOnClickListener(this);
		} else if (MyDialogFragment.CHARGES.equals(tag)) {
			view = inflater.inflate(R.layout.charges_dialog, null);// CHARGES
			String content = getArguments().getString(ARG_PARAM3);
			((TextView) view.findViewById(R.id.delete_lable_text)).setText(content);
			view.findViewById(R.id.sure_btn).setOnClickListener(this);
			view.findViewById(R.id.cancel_btn).setOnClickListener(this);
		} else if (MyDialogFragment.SENDINVITATION.equals(tag)) {
			view = inflater.inflate(R.layout.send_invitation, null);
			view.findViewById(R.id.sure_btn).setOnClickListener(this);
		} else if (MyDialogFragment.SUCCESS.equals(tag)) {
			view = inflater.inflate(R.layout.success_baomin, null);
			String content = getArguments().getString(ARG_PARAM3);
			((TextView) view.findViewById(R.id.delete_lable_text)).setText(content);
			inviting_success_dialog = (TextView) view.findViewById(R.id.sure_btn);
			inviting_success_dialog.setOnClickListener(this);
		} else if (MyDialogFragment.CREATEDSUCCESS.equals(tag)) {
			view = inflater.inflate(R.layout.sign_up_success, null);
			inviting_success_dialog = (TextView) view.findViewById(R.id.sure_btn);
			inviting_success_dialog.setOnClickListener(this);

		} else if (MyDialogFragment.JUJ.equals(tag)) {
			view = inflater.inflate(R.layout.juj, null);
			String content = getArguments().getString(ARG_PARAM3);
			((TextView) view.findViewById(R.id.delete_lable_text)).setText(content);
			view.findViewById(R.id.sure_btn).setOnClickListener(this);
			view.findViewById(R.id.cancel_btn).setOnClickListener(this);

		} else if (MyDialogFragment.AGREE.equals(tag)) {
			view = inflater.inflate(R.layout.agree, null);
			String content = getArguments().getString(ARG_PARAM3);
			((TextView) view.findViewById(R.id.delete_lable_text)).setText(content);
			view.findViewById(R.id.sure_btn).setOnClickListener(this);
			view.findViewById(R.id.cancel_btn).setOnClickListener(this);

		} else if (MyDialogFragment.SELECTIONOFPLAYEERS.equals(tag)) {

		} else if (MyDialogFragment.SELECTSUCCESS.equals(tag)) {
			view = inflater.inflate(R.layout.select_success, null);
			select_success = (TextView) view.findViewById(R.id.sure_btn);
			select_success.setOnClickListener(this);
		} else if (MyDialogFragment.DISBANDEDTEAM.equals(tag)) {
			view = inflater.inflate(R.layout.disbander, null);
			((TextView) view.findViewById(R.id.delete_lable_text)).setText(tag);
			view.findViewById(R.id.sure_btn).setOnClickListener(this);
			view.findViewById(R.id.cancel_btn).setOnClickListener(this);
		} else if (MyDialogFragment.SIGNOUT.equals(tag)) {
			view = inflater.inflate(R.layout.sign_out, null);
			((TextView) view.findViewById(R.id.delete_lable_text)).setText(tag);
			view.findViewById(R.id.sure_btn).setOnClickListener(this);
			view.findViewById(R.id.cancel_btn).setOnClickListener(this);
		} else if (MyDialogFragment.INPUTSCORE.equals(tag)) {
			view = inflater.inflate(R.layout.input_score, null);
			((TextView) view.findViewById(R.id.text)).setText(tag);
			view.findViewById(R.id.sure_btn).setOnClickListener(this);
			view.findViewById(R.id.cancel_btn).setOnClickListener(this);
		} else if (MyDialogFragment.NOTEAMTIP.equals(tag)) {
			view = inflater.inflate(R.layout.no_team_tip, null);
			view.findViewById(R.id.sure_btn).setOnClickListener(this);
			view.findViewById(R.id.cancel_btn).setOnClickListener(this);
		}
		return view;
	}

	/**
	 * Only the sure button can reach the callback; cancel and any other id just dismiss or do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.sure_btn:
			tag = this.getTag().toString();
			// These two are plain acknowledgements, so they close without notifying the callback.
			if (tag.equals(MyDialogFragment.SELECTSUCCESS) || tag.equals(MyDialogFragment.INVITINGSUCCESS)) {
				this.dismiss();

			} else if (tag.equals(MyDialogFragment.INPUTSCORE)) {

				// The score is passed on as raw text, possibly empty; nothing here parses or
				// validates it.
				String score = ((EditText) view.findViewById(R.id.input)).getText().toString();
				mCallBack.callBack(score);
				this.dismiss();
			}

			else {

				// Reports which confirm fired: a dialog created with newInstance(SIGNOUT) sends
				// the SIGNOUT string.
				mCallBack.callBack(tagName != null ? tagName : position + "");
				this.dismiss();
			}

			break;
		case R.id.cancel_btn:

			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the inflated root kept in view, the same object onCreateView returned.
	 */
	@Override
	public View getView() {
		return view;
	}

	public void setContent(String content) {
	}
}
