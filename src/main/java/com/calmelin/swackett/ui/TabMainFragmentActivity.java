/*
 * Builds a TabHost with six tabs, each tied to a TabInfo that names a fragment class, and swaps
 * those fragments into R.id.realtabcontent as the selection changes. The "share" and "settings"
 * tabs act as buttons instead: they open a dialog or SettingsActivity and then reselect the
 * previous tab. The tabs map, keyed by tag, and currentTab carry the shared state. onTabChanged
 * must run once before the listener is registered, so that currentTab is set before any button tab
 * can reselect it. The current tag is saved in the instance state and restored at the end of
 * onCreate.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calmelin.swackett.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.EmptyTabContentFactory;
import unnamed.TabInfo;

/**
 * The main activity that hosts its screens as tabs
 */
public class TabMainFragmentActivity extends MainFragmentActivity {
	private static final String TAG = TabMainFragmentActivity.class
			.getSimpleName();

	private TabHost tabHost;

	/**
	 * Keyed by TabInfo.title, which is always the same string as the tab's tag, so onTabChanged
	 * can look up by tabId.
	 */
	private HashMap<Object, TabInfo> tabs = new HashMap<Object, TabInfo>();

	/**
	 * Tab whose fragment is attached; null until the first onTabChanged.
	 */
	private TabInfo currentTab = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_layout);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		tabHost.setup();

		TabSpec spec = tabHost.newTabSpec("weather");
		spec.setIndicator(createTabIndicator(tabHost, tabTitlePeeps,
				Integer.valueOf(R.drawable.title_peep_view)));
		TabInfo info = new TabInfo(this, "weather", WeatherFragment.class, savedInstanceState);
		addTabToHost(this, tabHost, spec, info);
		tabs.put(info.title, info);

		// Called after the first tab exists, so child 0 of the tab widget is there for
		// applyZoneUpdate to retitle.
		applyZoneUpdate();

		spec = tabHost.newTabSpec("forecast");
		spec.setIndicator(createTabIndicator(tabHost, tabTitleForecast,
				Integer.valueOf(R.drawable.title_verticaltimeline)));
		info = new TabInfo(this, "forecast", ForecastFragment.class, savedInstanceState);
		addTabToHost(this, tabHost, spec, info);
		tabs.put(info.title, info);
		
		spec = tabHost.newTabSpec("imagery");
		spec.setIndicator(createTabIndicator(tabHost, tabTitleImagery,
				Integer.valueOf(R.drawable.title_imagery)));
		info = new TabInfo(this, "imagery", RadarFragment.class, savedInstanceState);
		addTabToHost(this, tabHost, spec, info);
		tabs.put(info.title, info);

		spec = tabHost.newTabSpec("alerts");
		spec.setIndicator(createTabIndicator(tabHost, tabTitleAlerts,
				Integer.valueOf(R.drawable.title_alerts)));
		info = new TabInfo(this, "alerts", AlertsFragment.class, savedInstanceState);
		addTabToHost(this, tabHost, spec, info);
		tabs.put(info.title, info);

		spec = tabHost.newTabSpec("share");
		spec.setIndicator(createTabIndicator(tabHost, tabTitleShare,
				Integer.valueOf(R.drawable.title_share)));
		// The share and settings tabs never show their fragment, because onTabChanged switches
		// straight back to the previous tab.
		info = new TabInfo(this, "share", WeatherFragment.class, savedInstanceState);
		addTabToHost(this, tabHost, spec, info);
		tabs.put(info.title, info);

		spec = tabHost.newTabSpec("settings");
		spec.setIndicator(createTabIndicator(tabHost, tabTitleSettings,
				Integer.valueOf(R.drawable.title_settings)));
		info = new TabInfo(this, "settings", WeatherFragment.class, savedInstanceState);
		addTabToHost(this, tabHost, spec, info);
		tabs.put(info.title, info);

		// Default to first tab
		onTabChanged("weather");
		tabHost.setOnTabChangedListener(this);

		// Runs after the listener is set, so restoring the tag fires onTabChanged and attaches the
		// saved tab's fragment.
		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}
	
	private View createTabIndicator(TabHost tabHost, String title, Integer resource) {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabIndicator = inflater.inflate(R.layout.tabitem_content, tabHost.getTabWidget(), false);
		
		TextView titleText = (TextView)tabIndicator.findViewById(R.id.text_tabtext);
		titleText.setText(title);
		
		// A null resource leaves the indicator without an icon; otherwise the icon is generated
		// with a count of 0.
		if (resource != null) {
			ImageView titleIcon = (ImageView)tabIndicator.findViewById(R.id.image_resurrector);
			Drawable drawable = generateIconResource(resource.intValue(), 0);
			
			titleIcon.setImageDrawable(drawable);
		}
		
		return tabIndicator;
	}

	/**
	 * Adds the tab to the host, detaching any fragment already registered
	 * under its tag
	 */
	private static void addTabToHost(TabMainFragmentActivity activity, TabHost tabHost, TabSpec spec,
			TabInfo info) {
		// The tab's visible content is the fragment that onTabChanged places in realtabcontent.
		spec.setContent(new EmptyTabContentFactory(Objects.requireNonNull(activity), activity));

		// Check to see if we already have a fragment for this tab, probably
		// from a previously saved state. If so, deactivate it, because our
		// initial state is that a tab isn't shown.
		String tag = spec.getTag();
		// The fragment tag equals the tab tag because onTabChanged adds fragments under
		// newTab.title.
		info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction ft = activity.getSupportFragmentManager()
					.beginTransaction();
			ft.detach(info.fragment);
			ft.commit();
			// Runs the detach now, so the fragment is already detached when the tab is added.
			activity.getSupportFragmentManager().executePendingTransactions();
		}

		tabHost.addTab(spec);
	}

	@Override
	public void onTabChanged(String tabId) {
		boolean lockTabs = false;
		
		TabInfo newTab = tabs.get(tabId);
		
		if (tabId.equals("share")) {
			popShareDialog();
			lockTabs = true;
		}
		
		if (tabId.equals("settings")) {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			lockTabs = true;
		}
		
		if (lockTabs) {
			// Reselecting the previous tab re-enters onTabChanged with that tag; currentTab then
			// equals newTab, so nothing changes.
			tabHost.setCurrentTabByTag(currentTab.title);
		} else {
			if (currentTab != newTab) {
				
				Map<String, String> paramList = new HashMap<String, String>();
				paramList.put("New_Tab_ID", tabId);
				if (currentTab != null) paramList.put("Last_Tab_ID", currentTab.title);
				
				logFragmentChange(tabId);
				
				FragmentTransaction ft = this.getSupportFragmentManager()
						.beginTransaction();
				// Detaching keeps the fragment instance in the manager, so a later attach restores
				// it without building a new one.
				if (currentTab != null && currentTab.fragment != null) {
					ft.detach(currentTab.fragment);
				}
				
				if (newTab != null) {
					// On the first visit the fragment is built with the tab's args and added under
					// its tag.
					if (newTab.fragment == null) {
						newTab.fragment = Fragment.instantiate(this,
								newTab.fragmentClass.getName(), newTab.args);
						ft.add(R.id.realtabcontent, newTab.fragment,
								newTab.title);
					} else {
						ft.attach(newTab.fragment);
					}
				}
	
				currentTab = newTab;
				ft.commit();
				getSupportFragmentManager().executePendingTransactions();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("tab", tabHost.getCurrentTabTag());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void updateAlertCount(int count) {
		if (tabHost == null) return;
		
		TabWidget tabWidget = (TabWidget)tabHost.findViewById(android.R.id.tabs);
		if (tabWidget.getChildAt(0) == null) return;
		
		// The alerts tab is the fourth child, index 3; the check on child 0 returns before any
		// tabs exist.
		View view = tabWidget.getChildAt(3);
		if (view == null) return;
		
		ImageView image = (ImageView)view.findViewById(R.id.image_resurrector);
		Drawable resource = generateIconResource( R.drawable.title_alerts, count );
		image.setImageDrawable(resource);
		image.invalidate();
	}
	
	@Override
	public View getPeepView() {
		return null;
	}
	
	@Override
	public Fragment getActiveFragment() {
		Fragment target = null;
		
		if (currentTab != null && currentTab.fragment != null) {
			target = currentTab.fragment;
		}
		
		return target;
	}
	
	@Override
	public void applyZoneUpdate() {
		super.applyZoneUpdate();
		
		if (tabHost == null || zoneData == null) return;
		
		TabWidget tabWidget = (TabWidget)tabHost.findViewById(android.R.id.tabs);
		if (tabWidget == null) return;

		// The first tab (weather) takes the zone's title in place of its fixed label.
		View view = tabWidget.getChildAt(0);
		TextView titleText = (TextView)view.findViewById(R.id.text_tabtext);
		titleText.setText(zoneData.getTitle());
	}
}
