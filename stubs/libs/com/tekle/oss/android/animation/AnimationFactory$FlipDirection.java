// Stand-in for the FlipDirection enum of E. Tekle's flip-animation library, which can't be had.
// It is a top-level type with this binary-style name because unnamed.TimelineGestureListener
// imports com.tekle.oss.android.animation.AnimationFactory$FlipDirection.
package com.tekle.oss.android.animation;

public enum AnimationFactory$FlipDirection {
    LEFT_RIGHT, RIGHT_LEFT
}
