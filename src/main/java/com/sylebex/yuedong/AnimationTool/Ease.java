/*
 * Gives one shared ease-in-out timing curve for animations.
 */
package com.sylebex.yuedong.AnimationTool;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class Ease {

    public static Interpolator inOut() {
        // Cubic Bézier control points (0.42,0) and (0.58,1), the standard CSS ease-in-out curve.
        return PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f);
    }

}
