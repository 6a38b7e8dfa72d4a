/*
 * Only hands the context on to CropCircleTransformation and adds nothing of its own, so all of the
 * circle cropping is done by that library class.
 */
package com.sylebex.customView;

import android.content.Context;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Shows a picture cropped to a circle (avatars, team logos).
 */
public class GlideCircleTransform extends CropCircleTransformation {
	public GlideCircleTransform(Context context) {
		super(context);
	}
}
