/*
 * Handles touches itself. A down records the point and the row under it. An up that has moved left
 * by more than the touch slop, while staying inside the slop vertically, shows the popup button
 * over that row and consumes the event. The button's click handler shares the popup and the stored
 * position: it closes the popup and hands over the position recorded at the last down.
 */
package com.sylebex.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A list whose rows are deleted by a left swipe: the swipe shows a "删除" button at the row's
 * right end, and a tap on it tells the listener the row's position.
 */
public class LeftDeleteList extends ListView {

	public interface DelButtonClickListener {
		void clickHappend(int position);
	}

	private final int touchSlop;
	private final TextView delButton;
	private final PopupWindow popup;
	private DelButtonClickListener listener;
	private float downX;
	private float downY;
	/**
	 * Adapter position under the last ACTION_DOWN, or INVALID_POSITION if the touch began off
	 * every row. The button reports this value.
	 */
	private int position;

	public LeftDeleteList(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		delButton = new TextView(context);
		delButton.setText("删除");
		delButton.setTextColor(Color.WHITE);
		delButton.setBackgroundColor(Color.parseColor("#E53935"));
		delButton.setPadding(40, 30, 40, 30);
		popup = new PopupWindow(delButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		delButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (listener != null) {
					listener.clickHappend(position);
				}
			}
		});
	}

	public void setDelButtonClickListener(DelButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// While the button is showing, a new down only closes it and is consumed, so the list
			// does not start a press from that touch.
			if (popup.isShowing()) {
				popup.dismiss();
				return true;
			}
			downX = ev.getX();
			downY = ev.getY();
			position = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			// Example with a slop of 16: a down at (500, 200) and an up at (300, 210) move 200
			// left and 10 vertically, so the button shows. A rightward swipe gives a negative
			// difference and never shows it.
			if (downX - ev.getX() > touchSlop && Math.abs(ev.getY() - downY) < touchSlop
					&& position != INVALID_POSITION) {
				// getChildAt counts only the visible children, so the adapter position is shifted
				// by the first visible position.
				View row = getChildAt(position - getFirstVisiblePosition());
				// Anchored below the row and then lifted by the row's height, so it sits over the
				// row, starting at the row's horizontal middle.
				popup.showAsDropDown(row, row.getWidth() / 2, -row.getHeight());
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
