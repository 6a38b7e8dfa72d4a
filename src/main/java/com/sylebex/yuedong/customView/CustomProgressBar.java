/*
 * Builds a vertical, centred stack entirely in code: an indeterminate spinner above a line of
 * white text. Callers change only the text, through setContent, while the layout waits over a
 * screen.
 */
package com.sylebex.yuedong.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning wheel with a line of text under it, shown over a screen while it waits.
 */
public class CustomProgressBar extends LinearLayout {
    private TextView content;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        // The label is kept in a field so that setContent can reach it later. Its white text needs
        // a dark backdrop to be read.
        content = new TextView(context);
        content.setTextColor(Color.WHITE);
        addView(content);
    }

    public void setContent(String text) {
        content.setText(text);
    }
}
