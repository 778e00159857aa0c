/*
 * A timeline card whose ViewFlipper shows a summary as child 0 and a TimelineDetailsView as child
 * 1. setDataSource and onAttachedToWindow first call applyTimelineFlipState, which derives
 * flipState from the node and switches child without animation. They then call updateUI, which
 * fills only the side currently shown. The gesture and touch listeners are built with this view,
 * and the static accessors expose its flipper, flip state, detector and node.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calmelin.swackett.R;
import com.calmelin.swackett.models.TimelineNode;
import com.calmelin.swackett.util.PixelUnits;

import java.util.Locale;

import unnamed.TimelineGestureListener;
import unnamed.TimelineTouchListener;

/**
 * A view that represents a timeline instance
 */
public class TimelineView extends ScalingLayout {
	private static final String TAG = TimelineView.class.getSimpleName();
	
	private final GestureDetector gestureDetector;

	private ViewFlipper viewFlipper;
	private View detailsContainer;
	private View summaryView;
	private View detailsView;
	
	private TimelineNode dataSource = null;

    /** Flag to indicate what side of the card to show */
	private boolean flipState = true;
	
	private final GestureDetector.SimpleOnGestureListener gestureListener = new TimelineGestureListener(this);
	private final View.OnTouchListener touchListener = new TimelineTouchListener(this);
	
	public static ViewFlipper getViewFlipper(TimelineView view) {
		return view.viewFlipper;
	}
	
	public TimelineView(Context context) {
		// Base size is 315 by 450 dp, converted to pixels for the scaling layout.
		super(context, (int)PixelUnits.convertDpToPixel(315, context), (int)PixelUnits.convertDpToPixel(450, context));
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated without a parent and then added, so the flipper lookup below searches the
		// inflated content.
		detailsContainer = inflater.inflate(R.layout.timeline_container, null);
		this.addView(detailsContainer);
		
		viewFlipper = (ViewFlipper)findViewById(R.id.timeline_viewflipper);
		// The listener fields are initialised before the constructor body runs, so gestureListener
		// is non-null here.
		gestureDetector = new GestureDetector(this.getContext(), gestureListener);
		setOnTouchListener(touchListener);
	}
	
	public static void setFlipState(TimelineView view, boolean flipState) {
		view.flipState = flipState;
	}
	
	public static boolean isFlipState(TimelineView view) {
		return view.flipState;
	}
	
	public static GestureDetector getGestureDetector(TimelineView view) {
		return view.gestureDetector;
	}
	
	public static TimelineNode getDataSource(TimelineView view) {
		return view.dataSource;
	}
	
	public void applyTimelineFlipState() {
		if (dataSource == null) return;
			
		// The stored flip state is the inverse of flipState
		flipState = !dataSource.getFlipState();
		
		// Clearing the animations makes a restored side appear at once instead of animating.
		viewFlipper.setInAnimation(null);
		viewFlipper.setOutAnimation(null);
		
		if (!flipState) {
			viewFlipper.setDisplayedChild(1);
		} else {
			viewFlipper.setDisplayedChild(0);
		}
	}
	
	/**
	 * Updates the UI using data stored in the data store
	 * 
	 * This is called whenever the data object has been updated, or there's a screen orientation change
	 */
	public void updateUI() {
		// Do we have a data source yet?
		if (dataSource == null) return;

		TimelineTitleView titleText = ((TimelineTitleView)detailsContainer.findViewById(R.id.timeline_title));
		// The title is always set, whichever side is shown.
		titleText.setText(dataSource.getTimeText().toLowerCase(Locale.US));
		
		if (flipState) {
			// Show default side
			if (dataSource != null) {
				summaryView = detailsContainer.findViewById(R.id.timeline_summary_container);
				if (summaryView != null) {
					summaryView.setBackgroundColor(dataSource.getBackground());
					
					((ImageView)summaryView.findViewById(R.id.image_resurrector)).setImageResource(dataSource.getIcon().getResourceId());
					((TextView)summaryView.findViewById(R.id.timeline_summary_temp_label)).setText(dataSource.getWeatherLabel().toLowerCase(Locale.US));
					((TextView)summaryView.findViewById(R.id.timeline_summary_temp_value)).setText(dataSource.getTemp() + "°");
				}
			}
		} else {
			if (dataSource == null
					|| viewFlipper == null) return;
			
			// Child 1 is expected to be a TimelineDetailsView; the cast below throws otherwise.
			detailsView = viewFlipper.getChildAt(1);
			
			if (detailsView ==  null) return;
			
			// Touches on the details side go to the same listener as the card itself.
			detailsView.setOnTouchListener(touchListener);
			detailsView.setBackgroundColor(dataSource.getBackground());
			
			if (detailsView != null) {
				TimelineDetailsView dv = (TimelineDetailsView)detailsView;
				
				// setData does not redraw, so invalidate follows.
				dv.setData(dataSource.getDetails());
				dv.invalidate();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Applies the node's flip state before filling, so updateUI fills the side that is
		// actually displayed.
		applyTimelineFlipState();
		updateUI();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/**
	 * Sets the data source for this view
	 */
    public void setDataSource(TimelineNode dataSource) {
    	this.dataSource = dataSource;
    	applyTimelineFlipState();
    	updateUI();
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
