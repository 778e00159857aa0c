/*
 * Shows the forecast as two stacked timeline panels whose layout weights switch between both open,
 * only the first and only the second, driven by double-tap gesture listeners or touch listeners.
 * While resumed it is registered with SwackettDataManager. New data, whether pushed or fetched on
 * resume, passes through consumeSwackettData, which ignores the same object twice and posts a
 * ForecastTimelineUpdater to the view. TimelineNodeAdapter supplies TimelineView rows from a list
 * of nodes it owns.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettDataManager.SwackettDataManagerReceiver;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.TimelineNode;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ForecastDataRunnable;
import unnamed.ForecastDoubleTapListener;
import unnamed.ForecastLeftTouchListener;
import unnamed.ForecastRightTouchListener;
import unnamed.ForecastSecondDoubleTapListener;
import unnamed.ForecastTimelineUpdater;
import unnamed.LayoutRefreshRunnable;

public class ForecastFragment extends Fragment implements SwackettDataManagerReceiver {
	
	private static final String TAG = ForecastFragment.class.getSimpleName();
	
	private GestureDetector firstGestureDetector;
	private GestureDetector secondGestureDetector;
	private WeatherStationBarView weatherStationBar;
	
	private boolean firstExpanded = false;
	public static boolean isFirstExpanded(ForecastFragment that) { return that.firstExpanded; }
	
	private boolean secondExpanded = false;	
	public static boolean isSecondExpanded(ForecastFragment that) { return that.secondExpanded; }
	
	public static GestureDetector getFirstGestureDetector(ForecastFragment that) { return that.firstGestureDetector; }
	public static GestureDetector getSecondGestureDetector(ForecastFragment that) { return that.secondGestureDetector; }
	public static WeatherStationBarView getWeatherStationBar(ForecastFragment that) { return that.weatherStationBar; }
	
	/**
	 * The last data object handed to the updater, used to skip repeat deliveries of the same
	 * object.
	 */
	private SwackettData data = null;

	public static void setExpanded(ForecastFragment that, int which) {
		// which is 0 for both panels open, 1 for only the first and 2 for only the second.
		that.applyPanelWeights(which);
	}
	
	private GestureDetector.SimpleOnGestureListener firstGestureListener = new ForecastDoubleTapListener(this);
	private GestureDetector.SimpleOnGestureListener secondGestureListener = new ForecastSecondDoubleTapListener(this);
	
	/**
	 * The method is synchronized and needs the fragment's view to exist.
	 */
	private synchronized void applyPanelWeights(int which) {
		
		View rootView = getView();
		
		LinearLayout forecastRoot = (LinearLayout) rootView.findViewById(R.id.forecast_root);
		View first = rootView.findViewById(R.id.fragment_first);
		View second = rootView.findViewById(R.id.fragment_second);
		
		LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) first.getLayoutParams();
		LinearLayout.LayoutParams slp = (LinearLayout.LayoutParams) second.getLayoutParams();
	
		// For example, which=1 sets weights 2 and 0, so the first panel takes the whole row. Any
		// other value leaves the weights and flags unchanged, but the params are still applied
		// again and a refresh is posted.
		switch (which) {
			case 0: // both open
				flp.weight = 1.0f;
				slp.weight = 1.0f;
				firstExpanded = false;
				secondExpanded = false;
				break;
			case 1: // first open
				flp.weight = 2.0f;
				slp.weight = 0.0f;
				firstExpanded = true;
				secondExpanded = false;
				break;
			case 2: // second open
				flp.weight = 0.0f;
				slp.weight = 2.0f;
				firstExpanded = false;
				secondExpanded = true;
				break;
		}	
		
		first.setLayoutParams(flp);
		second.setLayoutParams(slp);
		
		// The refresh is posted so it runs after the new layout params take effect.
		forecastRoot.post(new LayoutRefreshRunnable(this, forecastRoot));
		
	}
	
	public static void scrollToTouch(View view, MotionEvent e, float scale) {
		
		if (view instanceof HorizontalListView) {
			HorizontalListView lv = (HorizontalListView) view;
			// This centers the touch point. For example, x=100, currentX=300, scale=2 and
			// width=400 give (400*2)-200 = 600.
			int offset = (int) (((e.getX(e.getPointerCount() - 1) + lv.getCurrentX()) * scale) - lv.getWidth()/2);
			lv.setScrollerTo(offset);
		}
		
		else {
			// For the other list type, the raw screen X is stored and used when the view is next
			// resized, not applied now.
			view.getParent();
			int offset = (int)e.getRawX();
			ForecastListView lv = (ForecastListView) view;
			lv.setScrollToAfterResize(offset);
		}
		
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Without a container, no view is created.
		if (container == null) return null;
		
		View rootView = inflater.inflate(R.layout.forecast, container, false);
			
		weatherStationBar = (WeatherStationBarView) rootView.findViewById(R.id.weatherStationBar);	
		
		firstGestureDetector = new GestureDetector(getActivity(), firstGestureListener);
		secondGestureDetector= new GestureDetector(getActivity(), secondGestureListener);
		
		ViewGroup firstList = (ViewGroup) rootView.findViewById(R.id.forecast_listview);
		ViewGroup secondList = (ViewGroup) rootView.findViewById(R.id.forecast_listview2);
		
		// The layout may hold one of three list types. The two horizontal list types feed touches
		// to the gesture detectors, while plain LinearLayouts get separate left and right touch
		// listeners.
		if (firstList instanceof HorizontalListView) {
			((HorizontalListView) firstList).addGestureDetector(firstGestureDetector);
			((HorizontalListView) secondList).addGestureDetector(secondGestureDetector);
		}
		
		else if (firstList instanceof ForecastListView) {
			((ForecastListView) firstList).addGestureDetector(firstGestureDetector);
			((ForecastListView) secondList).addGestureDetector(secondGestureDetector);
		}
		
		else if (firstList instanceof LinearLayout) {
			firstList.setOnTouchListener(new ForecastLeftTouchListener(this));
			secondList.setOnTouchListener(new ForecastRightTouchListener(this));
			// Clearing data lets the next delivery through even if it is the same object.
			data = null;
		}
				
		return rootView;
		
	}
	
	@Override
	public void onLoadedSwackettData(SwackettDataManager sdm, String err) {
		// Errors are ignored. On success the update is posted to the view's queue, when there is a
		// view.
		if (err == null && getView() != null) getView().post(new ForecastDataRunnable(this, sdm));
	}

	@Override
	public void onInvalidatedSwackettData() {
	}
	
	@Override
	public void onPause() {
		// The fragment is unregistered before the pause, so it gets no data while paused.
		SwackettDataManager.getInstance().removeReceiver(this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		
		super.onResume();

		FlurryAgent.logEvent("PAGE.FORECAST");	
		
		SwackettDataManager sdm = SwackettDataManager.getInstance(); 	
		sdm.addReceiver(this);
		
		// Forgetting the last data makes the current data be drawn again on every resume.
		data = null;
		
		consumeSwackettData(sdm.getData());
		
	}
	
	public synchronized void consumeSwackettData(SwackettData result) {
				
        // Null data, a missing view and the same object as last time are all ignored.
        if (result == null) return;
        if (getView() == null) return;
        if (data != null && result == data) return;
        
        data = result;
        
        // The update is posted to the view's queue, so it runs on the UI thread.
        getView().post(new ForecastTimelineUpdater(this, data));

	}

	public static class TimelineNodeAdapter extends BaseAdapter {

		final ForecastFragment fragment;

		/**
		 * The adapter keeps its own list and copies nodes into it, rather than holding the
		 * caller's list.
		 */
		private ArrayList<TimelineNode> nodes = new ArrayList<TimelineNode>();

		public void overwriteCollection(List<TimelineNode> nodes) {
			// The list is emptied and filled again, then the attached list is told to redraw.
			this.nodes.clear();
			this.nodes.addAll(nodes);
			this.notifyDataSetChanged();		
		}

		public TimelineNodeAdapter(ForecastFragment fragment, Context context, List<TimelineNode> nodes) {
			this.fragment = fragment;
			this.nodes.addAll(nodes);
		}

		@Override
		public int getCount() { 
			return nodes.size(); 
		}

		@Override
		public Object getItem(int position) {
			return nodes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is simply its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			// A recycled row is reused. A new TimelineView is built with the fragment view's
			// context, which must exist at that point.
			if (convertView == null) {		
				view = new TimelineView(fragment.getView().getContext());
			}

			((TimelineView) view).setDataSource(nodes.get(position));

			return view;
		}

	}
}
