/*
 * Inflates the refresh overlay, makes itself clickable and schedules showButtonTask so the refresh
 * button appears after SHOW_BUTTON_DELAY. setVisibility restarts that delay each time the overlay
 * goes from hidden to visible, and cancels it when hidden.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calmelin.swackett.R;

import unnamed.OverlayRefreshClickListener;
import unnamed.OverlayShowRunnable;

/**
 * Covers the main screen while the weather data is loading. Its refresh button shows only when
 * the loading takes long.
 */
public class RefreshOverlayView extends FrameLayout {

	/**
	 * Milliseconds, as postDelayed takes them.
	 */
	private static final long SHOW_BUTTON_DELAY = 5000;

	private View dismissButton;
	private Runnable showButtonTask = new OverlayShowRunnable(this);

	public RefreshOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.refresh_overlay, this, false));

		dismissButton = findViewById(R.id.refresh_overlay_button);
		dismissButton.setOnClickListener(new OverlayRefreshClickListener(this));

		// The overlay takes the touches meant for the screen below it.
		setClickable(true);
		postDelayed(showButtonTask, SHOW_BUTTON_DELAY);
	}

	public static View getDismissButton(RefreshOverlayView overlay) {
		return overlay.dismissButton;
	}

	/**
	 * Each time the hidden overlay shows again, its button hides and comes back after the delay.
	 */
	@Override
	public void setVisibility(int visibility) {
		// Read before super.setVisibility changes it, so only a real change from hidden to visible
		// counts.
		boolean showing = (visibility == View.VISIBLE && getVisibility() != View.VISIBLE);
		super.setVisibility(visibility);
		// dismissButton is null until the constructor has found it. A call before that only
		// changes the view's own visibility.
		if (dismissButton == null) {
			return;
		}
		if (showing) {
			dismissButton.setVisibility(View.GONE);
			removeCallbacks(showButtonTask);
			// Removing first leaves a single pending task, so a quick hide and show does not bring
			// the button early.
			postDelayed(showButtonTask, SHOW_BUTTON_DELAY);
		} else if (visibility != View.VISIBLE) {
			removeCallbacks(showButtonTask);
		}
	}
}
