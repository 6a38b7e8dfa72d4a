/*
 * Callbacks reporting drag deltas, fling start point and velocity, and scale factor with focus.
 */
package com.sylebex.yuedong.SelectImage.imageloader;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
            float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
