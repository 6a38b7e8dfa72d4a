/*
 * Builds one TextView per data entry and keeps a single selected index, which setDefault colours.
 * A tap makes that row the default and then calls the listener's selecting and endSelect, in that
 * order, with the same index and text. setData replaces all rows and carries the old selection
 * over, clamped to the new size.
 */
package com.sylebex.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One column of the time picker: a list of values, one of them selected. Tapping a value selects
 * it and tells the listener its index in the data.
 */
public class WheelView extends ScrollView {

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}

	private final LinearLayout column;
	private ArrayList<String> data = new ArrayList<String>();
	private int selected;
	private OnSelectListener listener;

	public WheelView(Context context) {
		super(context);
		column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column);
	}

	public void setData(ArrayList<String> data) {
		// The list itself is kept rather than copied, and the click handlers read it through this
		// field, so they report text from whichever list was set last.
		this.data = data;
		column.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			final int id = i;
			TextView tv = new TextView(getContext());
			tv.setText(data.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(8, 10, 8, 10);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setDefault(id);
					if (listener != null) {
						listener.selecting(id, WheelView.this.data.get(id));
						listener.endSelect(id, WheelView.this.data.get(id));
					}
				}
			});
			column.addView(tv);
		}
		// Clamps the old selection: selected 30 with 28 entries becomes 27. An empty list gives 0,
		// and no row is coloured.
		setDefault(Math.min(selected, Math.max(0, data.size() - 1)));
	}

	public void resetData(ArrayList<String> data) {
		setData(data);
	}

	/**
	 * Stores the index and recolours the rows. An index outside the rows is still stored and
	 * leaves every row grey.
	 */
	public void setDefault(int index) {
		selected = index;
		for (int i = 0; i < column.getChildCount(); i++) {
			((TextView) column.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#2E7D32") : Color.GRAY);
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}
}
