/*
 * A Scroller whose startScroll calls run for fixedDuration milliseconds, 5000 by default, ignoring
 * any duration the caller passes. setFixedDuration affects only scrolls started afterwards.
 */
package com.calmelin.swackett.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
	
    /**
     * In milliseconds, and used by both startScroll overloads.
     */
    private int fixedDuration = 5000;

    public FixedSpeedScroller(Context context) {
    	super(context);
    }

    public FixedSpeedScroller(Context context,
            Interpolator interpolator) {
    	super(context, interpolator);
    }
    
    @SuppressLint("NewApi")
	public FixedSpeedScroller(Context context,
            Interpolator interpolator, boolean flywheel) {
    	super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }

    /**
     * The four-argument form also uses the fixed duration.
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
