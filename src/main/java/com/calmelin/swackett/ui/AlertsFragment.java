/*
 * Hosts the alerts page: a black-backed web view, a weather station bar and a loading overlay that
 * fades in and out over them. On resume the fragment registers with the shared SwackettDataManager
 * and pulls its current data, and each later load callback pushes the data again. Updates are
 * posted as AlertsUpdateRunnable jobs on the fragment's view. The static accessors hand private
 * views and the overlay flag to the helper classes built with this fragment, so they must only be
 * used after onCreateView has run.
 */
package com.calmelin.swackett.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettDataManager.SwackettDataManagerReceiver;
import com.calmelin.swackett.models.SwackettData;
import com.flurry.android.FlurryAgent;

import unnamed.AlertsAnimationListener;
import unnamed.AlertsUpdateRunnable;
import unnamed.AlertsWebViewClient;

public class AlertsFragment extends SherlockFragment implements SwackettDataManager.SwackettDataManagerReceiver {
	private final static String TAG = AlertsFragment.class.getSimpleName();
	private ViewGroup contentView;
	private View loadingView;
	/**
	 * Set once the overlay has been inflated and added, so repeated showLoading calls reuse it;
	 * after clearOverlayAdded, the next showLoading inflates a fresh overlay.
	 */
	private boolean overlayAdded = false;
	private WebView webView;
	private WeatherStationBarView weatherBar;
	
	public static ViewGroup getContentView(final AlertsFragment fragment) {
		return fragment.contentView;
	}
	
	public static WebView getWebView(final AlertsFragment fragment) {
		return fragment.webView;
	}
	
	public static WeatherStationBarView getWeatherBar(final AlertsFragment fragment) {
		return fragment.weatherBar;
	}
	
	public static View getLoadingView(final AlertsFragment fragment) {
		return fragment.loadingView;
	}
	
	public static void clearOverlayAdded(final AlertsFragment fragment) {
		fragment.overlayAdded = false;
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
		// With no container the fragment has no view, so getView() stays null and
		// consumeSwackettData drops any data.
		if (container == null) {
            // safety check
            return null;
        }
        contentView = (ViewGroup) inflater.inflate(R.layout.alerts_fragment, container, false);
        webView = (WebView) contentView.findViewById(R.id.webview);
        weatherBar = (WeatherStationBarView) contentView.findViewById(R.id.weatherbar);
        webView.setWebViewClient(new AlertsWebViewClient(this));
        webView.setBackgroundColor(Color.BLACK);
        
        return contentView;
	}
	
    @Override
	public void onLoadedSwackettData(final SwackettDataManager manager, final String error) {
		consumeSwackettData(manager.getData());
	}
	
	@Override
	public void onPause() {
		// Unregisters before pausing so no load callbacks reach a paused fragment.
		SwackettDataManager.getInstance().removeReceiver(this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		FlurryAgent.logEvent("PAGE.ALERTS");

        final SwackettDataManager dataManager = SwackettDataManager.getInstance();
        // Registers first and then applies whatever data the manager already holds, so the page
        // fills at once instead of waiting for the next load.
        dataManager.addReceiver(this);
        consumeSwackettData(dataManager.getData());
	}
	
	public void consumeSwackettData(final SwackettData data) {
		// Skips null data and the state before a view exists; posting to the view queues the
		// update on the UI thread whichever thread delivered the data.
		if ((data != null) && (getView() != null)) {
			getView().post(new AlertsUpdateRunnable(this, data));
		}
	}
	
	@Override
	public void onInvalidatedSwackettData() {}
	
	public static void showLoading(final AlertsFragment fragment) {
		// First call only: inflates the overlay against contentView for its layout params, then
		// adds it centered and hidden.
		if (!fragment.overlayAdded) {
			fragment.overlayAdded = true;
			
			LayoutInflater inflater = (LayoutInflater)fragment.getActivity()
					.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			fragment.loadingView = inflater.inflate(R.layout.loading_overlay, fragment.contentView, false);
			
			synchronized(fragment.loadingView) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER;
	
				fragment.loadingView.clearAnimation();
				fragment.loadingView.setVisibility(View.GONE);
				fragment.contentView.addView(fragment.loadingView, layoutParams);
			}
		}
		
		// Every call, including the first, restarts the loading animation and makes the overlay
		// visible, so calling it again while showing simply restarts the fade-in.
		if (fragment.loadingView != null) {
			synchronized(fragment.loadingView) {
				Animation fadeIn = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.loading);
				fragment.loadingView.startAnimation(fadeIn);
				fragment.loadingView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public static void hideLoading(final AlertsFragment fragment) {
	    if (fragment.loadingView != null) {
	        synchronized (fragment.loadingView) {
	            try {
	                fragment.loadingView.clearAnimation();
	                // Fades from 20% opacity to fully transparent over 500 ms starting at once;
	                // the view's visibility is not changed here.
	                AlphaAnimation fadeOut = new AlphaAnimation(0.2f, 0.0f);
	                fadeOut.setAnimationListener(new AlertsAnimationListener(fragment));
	                fadeOut.setDuration(500);
	                fadeOut.setStartOffset(0);
	                fragment.loadingView.startAnimation(fadeOut);
	            } catch (final Exception e) {
	            }
	        }
	    }
	}
}
