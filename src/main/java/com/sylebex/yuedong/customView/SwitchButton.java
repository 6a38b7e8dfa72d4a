/*
 * A CompoundButton whose label follows its checked state. Every state change, including the toggle
 * that a click makes, passes through setChecked, so the label stays in step with the state.
 */
package com.sylebex.yuedong.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a click toggles it, and it reads 开 or 关.
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(isChecked() ? "开" : "关");
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setText(checked ? "开" : "关");
    }
}
