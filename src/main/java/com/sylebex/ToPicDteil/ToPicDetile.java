/*
 * Opens ImagePagerActivity from the given context, passing the URL list as "image_urls" and the
 * starting position as "image_index".
 */
package com.sylebex.ToPicDteil;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class ToPicDetile {

	public static void imageBrower(int position, ArrayList<String> urls2, Context mContext) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);        
        mContext.startActivity(intent);
	}
}
