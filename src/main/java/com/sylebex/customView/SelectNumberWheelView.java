/*
 * Pads the given items with offset blank strings at each end and builds one centred TextView per
 * padded entry. The selected row is coloured and every other row is grey. Only real items get
 * click handlers, so blank rows can never be chosen. setOffset has to come before setItems,
 * because the padding and the clickable range are fixed when the rows are built. setSeletion adds
 * whatever offset is current when it is called.
 */
package com.sylebex.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: a column of rows with offset empty rows above and below the items. Tapping an
 * item selects it; the listener gets the selected row's index, which counts the offset rows
 * (item i is row i + offset).
 */
public class SelectNumberWheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private final LinearLayout column;
	private List<String> items = new ArrayList<String>();
	/**
	 * Number of blank rows at each end, and also the amount added to an item position to get its
	 * row.
	 */
	private int offset = 1;
	/**
	 * A row index, not an item index. With the default offset of 1 it starts on the first item.
	 */
	private int selectedIndex = 1;
	private OnWheelViewListener listener;

	public SelectNumberWheelView(Context context) {
		this(context, null);
	}

	public SelectNumberWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		column.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			final int row = i;
			TextView tv = new TextView(getContext());
			tv.setText(items.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setPadding(0, 12, 0, 12);
			// With offset 1 and items [5, 10], the rows are "", 5, 10, "" and only rows 1 and 2
			// get a listener.
			if (row >= offset && row < items.size() - offset) {
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						select(row);
					}
				});
			}
			column.addView(tv);
		}
		// Recolours using the kept selectedIndex. A value past the last new row leaves every row
		// grey.
		refresh();
	}

	/**
	 * Selects item position (0 for the first item) without telling the listener.
	 */
	public void setSeletion(int position) {
		selectedIndex = position + offset;
		refresh();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	private void select(int row) {
		selectedIndex = row;
		refresh();
		if (listener != null) {
			// Reports the row, so a listener subtracts the offset to get the item position. The
			// text is taken from the padded list.
			listener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	private void refresh() {
		for (int i = 0; i < column.getChildCount(); i++) {
			((TextView) column.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#2E7D32") : Color.GRAY);
		}
	}
}
