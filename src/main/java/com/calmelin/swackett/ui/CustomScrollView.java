/*
 * Defines a ScrollView that ignores touch and fling, so it only moves when scrolled in code, plus
 * a polling hook that detects when scrolling stops. startScrollerTask records a scroll position
 * and posts ScrollStopRunnable after checkInterval milliseconds; the static accessors expose the
 * recorded position, interval, cancel flag and listener to that runnable. cancelScrollerTask only
 * raises a flag for the runnable to read.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.ScrollStopRunnable;

public class CustomScrollView extends ScrollView {
	private final static String TAG = CustomScrollView.class.getSimpleName();

    private boolean cancelled = false;
    private int lastScrollY;
    /**
     * Delay in milliseconds before the posted stop check runs.
     */
    private int checkInterval = 1;
    private Runnable scrollerTask;
    private OnScrollStoppedListener scrollListener;

    public CustomScrollView(final Context context) {
        super(context);
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        setVerticalScrollBarEnabled(false);
        scrollerTask = new ScrollStopRunnable(this);
    }

    public static boolean isCancelled(final CustomScrollView view) {
        return view.cancelled;
    }

    public static void clearCancelled(final CustomScrollView view) {
        view.cancelled = false;
    }

    public static Runnable getScrollerTask(final CustomScrollView view) {
        return view.scrollerTask;
    }

    public static int getLastScrollY(final CustomScrollView view) {
        return view.lastScrollY;
    }

    public static int getCheckInterval(final CustomScrollView view) {
        return view.checkInterval;
    }

    public static OnScrollStoppedListener getScrollListener(final CustomScrollView view) {
        return view.scrollListener;
    }

    public void setOnScrollStoppedListener(final OnScrollStoppedListener listener) { 
        scrollListener = listener;
    }

    public void startScrollerTask(final int scrollY) {
        lastScrollY = scrollY;
    	cancelled = false;
        // The runnable stays queued even if cancelScrollerTask is called later; cancellation is
        // signalled only through the flag.
        postDelayed(scrollerTask, checkInterval);
    }

    public void cancelScrollerTask() {
    	cancelled = true;
    }
    
    public boolean onTouchEvent(final MotionEvent ev) {
        // Returning false consumes no touch, so the user can't drag this view.
        return false;
    }
    
    /**
     * Empty on purpose in effect: flings never start, leaving only programmatic scrolling.
     */
    public void fling(final int velocityY) {
    }

    public interface OnScrollStoppedListener {
    	void onScrollStopped();
        void onScrollNotStopped(final int y);
    }
}
