package com.example.scrollviewdemo;

/**
 * Rotation of a personal page's header; only its progress callback is used.
 */
public class RotateAnimation {
    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }
}
