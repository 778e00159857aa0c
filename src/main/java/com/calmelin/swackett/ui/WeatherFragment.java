/*
 * Runs the peeps tab. onCreateView inflates the layout, lays a zone overlay over it and registers
 * the scroller's size listener. onResume subscribes to the settings and data managers and onPause
 * unsubscribes, so callbacks arrive only while the fragment is resumed. Every callback posts a
 * runnable to the view instead of changing views at once; those runnables reach back through the
 * static accessors and the static setData, refreshVisibility, fadeOut and toggleAnimation. setData
 * feeds the current zone to the scroller, spine and overlay, and refreshVisibility then places or
 * hides the spine for the active peep. The animating flag is shared between the fade methods and
 * refreshVisibility, so a running fade keeps control of the spine's visibility.
 */
package com.calmelin.swackett.ui;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.PeepSlot;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.ZoneData;
import com.flurry.android.FlurryAgent;

import unnamed.WeatherBackgroundRunnable;
import unnamed.WeatherDataRunnable;
import unnamed.WeatherFadeListener;
import unnamed.WeatherLayoutRunnable;
import unnamed.WeatherPeepScrollListener;
import unnamed.WeatherShowListener;
import unnamed.WeatherUpdateRunnable;

/**
 * The peeps tab: the peep scroller of the current zone, the spine beside the active peep and the
 * zone overlay with the station bar. It follows data loads, zone changes and peep moves while
 * resumed.
 */
public class WeatherFragment extends SherlockFragment implements SwackettDataManager.SwackettDataManagerReceiver,
		SwackettSettingsManager.ZoneChangedListener, SwackettSettingsManager.PeepMovedListener {
	private final static String TAG = WeatherFragment.class.getSimpleName();

	/** Background colour of the zone on show; WeatherBackgroundRunnable applies it. */
	public static int CURRENT_BACKGROUND_COLOR = 0xFF000000;

	/**
	 * Root of the inflated layout. It stays null when onCreateView returned early, and setData and
	 * refreshVisibility check it before touching any view.
	 */
	private View weatherView;
	private PeepScrollView peepScrollView;
	/**
	 * Wrapper around the spine. It is the view that fades and hides, while spineView only receives
	 * the margins.
	 */
	private View contentLayout;
	private SpineContainerView spineView;
	private ZoneOverlayView zoneOverlay;

	/**
	 * Set from the configuration each time the view is created; refreshVisibility uses it to
	 * choose how the spine's left margin is worked out.
	 */
	private boolean landscape = false;
	/**
	 * True from fadeOut until toggleAnimation flips it back, so toggleAnimation expects to be
	 * called while it is true.
	 */
	private boolean animating = false;
	/**
	 * Spine side of the active peep as last read by refreshVisibility; it stays NONE until that
	 * finds an active peep with a slot.
	 */
	private PeepSlot.SpinePos spinePos = PeepSlot.SpinePos.NONE;

	/** PeepScrollView holds its listeners weakly, so this one is kept here. */
	private PeepScrollView.PeepScrollerEventListener scrollListener = new WeatherPeepScrollListener(this);

	/**
	 * The static accessors and helpers let the runnables and listeners in package unnamed reach
	 * the private state.
	 */
	public static View getWeatherView(WeatherFragment fragment) {
		return fragment.weatherView;
	}

	public static View getContentLayout(WeatherFragment fragment) {
		return fragment.contentLayout;
	}

	public static boolean isLandscape(WeatherFragment fragment) {
		return fragment.landscape;
	}

	public static boolean isAnimating(WeatherFragment fragment) {
		return fragment.animating;
	}

	public static PeepSlot.SpinePos getSpinePos(WeatherFragment fragment) {
		return fragment.spinePos;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a parent there is no view, so weatherView stays null and the static helpers
		// return early.
		if (container == null) {
			// safety check
			return null;
		}

		landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		weatherView = inflater.inflate(R.layout.weather_main, container, false);
		peepScrollView = (PeepScrollView) weatherView.findViewById(R.id.peepScrollView);
		contentLayout = weatherView.findViewById(R.id.weather_spine_wrapper);
		spineView = (SpineContainerView) weatherView.findViewById(R.id.weather_spine);

		// The overlay sits on top, across the width and only as tall as its content, so touches
		// below it reach the peeps.
		zoneOverlay = new ZoneOverlayView(getActivity());
		// These are FrameLayout parameters, so the cast below expects the root of weather_main to
		// be a frame layout.
		FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		((ViewGroup) weatherView).addView(zoneOverlay, overlayParams);

		// The scroller gets the overlay before any data arrives.
		peepScrollView.setZoneOverlay(zoneOverlay);
		peepScrollView.addSizeChangedListener(scrollListener);

		// A new view has no fade running, so any flag left from an earlier view is reset.
		animating = false;

		return weatherView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged on every resume, not only the first.
		FlurryAgent.logEvent("PAGE.PEEPS");

		SwackettSettingsManager settings = SwackettSettingsManager.getInstance();
		settings.addZoneChangedListener(this);
		settings.addPeepMovedListener(this);

		SwackettDataManager dataManager = SwackettDataManager.getInstance();
		dataManager.addReceiver(this);

		// getData also starts the first load when there is no data yet.
		if (getView() != null) {
			getView().post(new WeatherDataRunnable(this, dataManager));
		}
	}

	@Override
	public void onPause() {
		// Unsubscribing before super.onPause means no manager callback reaches a paused fragment.
		SwackettDataManager.getInstance().removeReceiver(this);
		SwackettSettingsManager settings = SwackettSettingsManager.getInstance();
		settings.removeZoneChangedListener(this);
		settings.removePeepMovedListener(this);
		super.onPause();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (peepScrollView != null) {
			// The scroller is the only view given the low-memory call.
			peepScrollView.onLowMemory();
		}
	}

	@Override
	public void onLoadedSwackettData(SwackettDataManager manager, String error) {
		// Loads may be reported from the HTTP thread, so the update is posted.
		if (error == null && getView() != null) {
			// A failed load posts nothing, so the views keep the last data shown.
			getView().post(new WeatherDataRunnable(this, manager));
		}
	}

	/**
	 * Invalidation leaves the views as they are.
	 */
	@Override
	public void onInvalidatedSwackettData() {
	}

	@Override
	public void zoneChanged(int zone, int edition, int slot) {
		// Every zone is in the data already, so the views are fed again without a request.
		if (getView() != null) {
			// The zone, edition and slot arguments go unused; setData reads the current zone from
			// settings itself.
			getView().post(new WeatherDataRunnable(this, SwackettDataManager.getInstance()));
		}
	}

	@Override
	public void peepMoved(int zone, int edition, int slot) {
		if (getView() != null) {
			// A peep move needs no new data, only a WeatherUpdateRunnable.
			getView().post(new WeatherUpdateRunnable(this));
		}
	}

	/**
	 * Feeds the zone that settings point at to the peeps, the spine, the overlay and the
	 * background. Does nothing without data or a view.
	 */
	public static void setData(WeatherFragment fragment, SwackettData data) {
		if (data == null || fragment.weatherView == null) {
			return;
		}

		// A zone missing from the data returns here, so the views keep showing the previous zone.
		ZoneData zone = data.getZone(SwackettSettingsManager.getInstance().getCurrentZone());
		if (zone == null) {
			return;
		}

		fragment.peepScrollView.setDataSource(zone);
		fragment.spineView.setDataSource(zone);
		fragment.zoneOverlay.setSwackettData(data);

		// Static and shared by every instance; the posted runnable reads it later on the UI
		// thread.
		CURRENT_BACKGROUND_COLOR = zone.getBackground();
		fragment.weatherView.post(new WeatherBackgroundRunnable(fragment));

		// Runs after the scroller has its new source, so the spine follows the new active peep.
		refreshVisibility(fragment);
	}

	/**
	 * Places the spine over the spine region of the active peep, or hides it when the peep has no
	 * spine. In landscape the spine stands left of the pair of peeps.
	 */
	public static void refreshVisibility(WeatherFragment fragment) {
		if (fragment.weatherView == null) {
			return;
		}

		// Before the scroller has an active peep with a slot this returns, leaving spinePos and
		// the spine as they were.
		PeepView activePeep = fragment.peepScrollView.getActivePeepView();
		if (activePeep == null || activePeep.getPeepSlot() == null) {
			return;
		}
		fragment.spinePos = activePeep.getPeepSlot().getSpinePos();

		if (fragment.spinePos == PeepSlot.SpinePos.NONE) {
			// Clearing the animation first keeps a running fade from drawing the layout once it is
			// gone.
			fragment.contentLayout.clearAnimation();
			fragment.contentLayout.setVisibility(View.GONE);
			return;
		}

		Rect margins = fragment.peepScrollView.getPeepMargins();
		float scale = fragment.peepScrollView.getPeepScale();

		FrameLayout.LayoutParams spineParams = (FrameLayout.LayoutParams) fragment.spineView.getLayoutParams();
		spineParams.gravity = Gravity.TOP | Gravity.LEFT;
		if (fragment.landscape) {
			// The spine stands in the left margin of the peeps. For example, a margin of 120 and a
			// scaled spine width of 80 give 40; a spine wider than the margin gives 0.
			spineParams.leftMargin = Math.max(0, margins.left - (int) (SpineContainerView.SPINE_WIDTH * fragment.spineView.scaleFactor));
		} else {
			Rect spineRegion = PeepView.getSpineRegion(fragment.spinePos == PeepSlot.SpinePos.LEFT);
			// The peep's spine region is scaled like the peep. For example, a margin of 20, a
			// region left of 50 and a scale of 1.5 give 20 + 75 = 95.
			spineParams.leftMargin = margins.left + (int) (spineRegion.left * scale);
		}
		// The spine starts below the station bar and the zone tabs, which cover the top of the
		// peeps; the expanding weather text may pass over it.
		spineParams.topMargin = margins.top + fragment.zoneOverlay.findViewById(R.id.weatherBar).getBottom()
				+ fragment.zoneOverlay.findViewById(R.id.zoneButtons).getHeight();
		// Setting the parameters again is what makes the view lay out with the new margins.
		fragment.spineView.setLayoutParams(spineParams);

		// A running fade keeps the visibility it manages.
		if (!fragment.animating) {
			fragment.contentLayout.setVisibility(View.VISIBLE);
		}
		// Posted so WeatherLayoutRunnable runs after this call, once the new margins have been
		// applied.
		fragment.contentLayout.post(new WeatherLayoutRunnable(fragment));
	}

	public static void fadeOut(WeatherFragment fragment) {
		// Set before the fade starts, so a refreshVisibility during the fade leaves visibility
		// alone.
		fragment.animating = true;

		// Any earlier animation is dropped so the fade-out starts from the current state.
		fragment.contentLayout.clearAnimation();
		Animation fadeOut = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_out_center);
		fadeOut.setAnimationListener(new WeatherFadeListener(fragment));
		fragment.contentLayout.startAnimation(fadeOut);
	}

	/**
	 * Ends a fade-out: the spine fades in again.
	 */
	public static void toggleAnimation(WeatherFragment fragment) {
		// After fadeOut this turns the flag back to false and starts the fade-in below; a call
		// while the flag is false turns it on and starts nothing.
		fragment.animating = !fragment.animating;

		if (!fragment.animating) {
			// The fade-out is cleared before the fade-in starts on the same layout.
			fragment.contentLayout.clearAnimation();
			Animation fadeIn = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_in_center);
			fadeIn.setAnimationListener(new WeatherShowListener(fragment));
			fragment.contentLayout.startAnimation(fadeIn);
		}
	}
}
