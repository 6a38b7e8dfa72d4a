package com.sylebex.yuedong.ntool;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
	
	private TextView bnt=null;

	public TimeCount(long millisInFuture, long countDownInterval,TextView bnt) { 
		super(millisInFuture, countDownInterval);
		this.bnt = bnt;
	}
	
	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		// Gives the button back its clickable state and its original label; a timer built
		// without a button only counts down.
		if (bnt == null) {
			return;
		}
		bnt.setEnabled(true);
		bnt.setClickable(true);
		bnt.setText("获取验证码");
		
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示 
		if (bnt == null) {
			return;
		}
		bnt.setClickable(false);
		// Whole seconds, truncated: 59400 ms left shows "59s重新获取".
		bnt.setText(millisUntilFinished / 1000 + "s重新获取");
	}
	
	
}
