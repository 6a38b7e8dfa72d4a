/*
 * Holds a fixed table of nine colors, each parsed from hex once when the interface loads. The same
 * orange sits at indexes 0 and 6, and the last entry is white.
 */
package com.sylebex.yuedong.AnimationTool;

import android.graphics.Color;

public interface Colors {

    public static int colors[] = new int[]{
    		Color.parseColor("#D55400"),
    		Color.parseColor("#2B3E51"),
    		Color.parseColor("#00BD9C"), 
    		Color.parseColor("#227FBB"),
    		Color.parseColor("#7F8C8D"),
    		Color.parseColor("#FFCC5C"),
    		Color.parseColor("#D55400"),
    		Color.parseColor("#1AAF5D"),
    		Color.parseColor("#FFFFFF")};	
}
