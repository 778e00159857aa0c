/*
 * A horizontal row that feeds every touch event to a set of gesture detectors after its children
 * have seen it. It can also hold a scroll target that is applied at the next resize, keeping the
 * parent HorizontalScrollView's position in proportion to the new width and centred on the target.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.LinkedHashSet;
import java.util.Set;

public class ForecastListView extends LinearLayout {
	
	private static final String TAG = ForecastListView.class.getSimpleName();

	/**
	 * The set holds no duplicates and keeps the detectors in the order they were added.
	 */
	private Set<GestureDetector> gestureDetectors = new LinkedHashSet<GestureDetector>();
	
	private boolean scrollPending = false;
	private int scrollTarget = 0;
	
	public ForecastListView(Context context) {
		super(context);
	}
	
	public ForecastListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void addGestureDetector(GestureDetector detector) {
		gestureDetectors.add(detector);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		
		boolean consumed = super.dispatchTouchEvent(me);
				
		for (GestureDetector gd : gestureDetectors) {
			// Each detector sees every event even when an earlier one consumed it. The result is
			// true if any of them, or the children, consumed it.
			consumed |= gd.onTouchEvent(me);
		}
			
		return consumed;
	}

	public void setScrollToAfterResize(int st) {
		// The target is applied only at the next size change where both widths are nonzero.
		scrollPending = true;		
		scrollTarget = st;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if (w == 0 || oldw == 0) return; // do not divide by zero
		
		float scale = (((float) w) / ((float) oldw));
		
		if (scrollPending) {
			
			// The parent must be a HorizontalScrollView.
			HorizontalScrollView svHorizontalScrollView = (HorizontalScrollView) this.getParent();
									
			int halfWay = svHorizontalScrollView.getWidth() / 2;
			
			// keep the scroll position proportional to the new width, centered on the target
			int offset = (int) (svHorizontalScrollView.getScrollX() * scale);
			offset = (int) (offset + scrollTarget * scale);
			// For example, old width 400, new 800, scrollX 100, target 150 and parent width 300
			// give 200 + 300 - 150 = 350.
			offset = offset - halfWay;

			svHorizontalScrollView.scrollTo(offset, 0);
						
			// The pending flag is cleared, so a later resize does not scroll again.
			scrollPending = false;
		}
	}

}
