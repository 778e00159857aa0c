/*
 * An OverScroller whose startScroll calls run for fixedDuration milliseconds, 5000 by default,
 * whatever duration the caller passes. setFixedDuration changes the value used by later
 * startScroll calls.
 */
package com.calmelin.swackett.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

@SuppressLint("NewApi")
public class FixedSpeedOverScroller extends OverScroller {
	
    /**
     * In milliseconds, and shared by both startScroll overloads.
     */
    private int fixedDuration = 5000;

    public FixedSpeedOverScroller(Context context) {
    	super(context);
    }

    public FixedSpeedOverScroller(Context context,
            Interpolator interpolator) {
    	super(context, interpolator);
    }

    public FixedSpeedOverScroller(Context context,
            Interpolator interpolator, float bounceCoefficientX, float bounceCoefficientY, boolean flywheel) {
    	super(context, interpolator, bounceCoefficientX, bounceCoefficientY, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }

    /**
     * The four-argument form is also routed through the fixed duration instead of the platform
     * default.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }

    public void setFixedDuration(int fixedDuration) {
        this.fixedDuration = fixedDuration;
    }

}
