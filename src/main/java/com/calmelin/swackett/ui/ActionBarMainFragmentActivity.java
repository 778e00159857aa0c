package com.calmelin.swackett.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.util.PixelUnits;

import java.util.ArrayList;

import unnamed.ActivityClickListener;
import unnamed.ZoneSelectedListener;
import unnamed.ZoneMenuClickListener;

/**
 * Main screen. A list-navigation dropdown switches between four tab fragments, and a zone spinner
 * in the action bar picks the current zone.
 */
public class ActionBarMainFragmentActivity extends MainFragmentActivity implements ActionBar.OnNavigationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903088);

        // Restores the tab stored under "tab" by onSaveInstanceState; without saved state it stays
        // -1.
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("tab");
        }

        // Set up the action bar.

        final android.content.Context themedContext = getSupportActionBar().getThemedContext();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // The spinner starts hidden; ensureMainActivity later installs it as the zone menu item's
        // action view.
        zoneSpinner = (IcsSpinner)LayoutInflater.from(themedContext).inflate(2130903067,null);

        zoneMenuAdapter = new ActionBarMainFragmentActivity$ZoneMenuAdapter(this, themedContext);
        zoneSpinner.setAdapter(zoneMenuAdapter);
        zoneSpinner.setHorizontalFadingEdgeEnabled(false);
        zoneSpinner.setPadding(0, 0, 0, 0);
        zoneSpinner.setVerticalFadingEdgeEnabled(false);
        zoneSpinner.setVisibility(View.GONE);
        zoneSpinner.setSelection(SwackettSettingsManager.getInstance().getCurrentZone());
        zoneSpinner.setOnItemSelectedListener(new ZoneSelectedListener(this));

        
        getSupportActionBar().setDisplayShowCustomEnabled(true);

		// Each entry's id is the tab index that onNavigationItemSelected switches on; only the
		// first entry has an expander.
		final ArrayList<ActionBarMainFragmentActivity$AbMainMenu> menus = new ArrayList<ActionBarMainFragmentActivity$AbMainMenu>();
		menus.add(new ActionBarMainFragmentActivity$AbMainMenu(this, 2130837754,tabTitlePeeps, 0, true, peepsExpanderListener));
		menus.add(new ActionBarMainFragmentActivity$AbMainMenu(this, 2130837752,tabTitleForecast, 1, false, null));
		menus.add(new ActionBarMainFragmentActivity$AbMainMenu(this, 2130837755,tabTitleImagery, 2, false, null));
		menus.add(new ActionBarMainFragmentActivity$AbMainMenu(this, 2130837751,tabTitleAlerts, 3, false, null));
		
        mainMenuAdapter = new ActionBarMainFragmentActivity$MainMenuAdapter(this, themedContext, menus);
        // Set up the dropdown list navigation in the action bar.
        getSupportActionBar().setListNavigationCallbacks(mainMenuAdapter, this);
        // Runs after the callbacks are set, so the listener is in place for this selection.
        getSupportActionBar().setSelectedNavigationItem(selectedTab);

    }
    
    public static IcsSpinner getZoneSpinner(ActionBarMainFragmentActivity thisactivity) { return thisactivity.zoneSpinner; }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Serialize the current tab position.
        outState.putInt("tab", selectedTab);
        super.onSaveInstanceState(outState);
    }

    private ActionBarMainFragmentActivity$ZoneMenuAdapter zoneMenuAdapter;
    private ActionBarMainFragmentActivity$MainMenuAdapter mainMenuAdapter;
    private IcsSpinner zoneSpinner;

    @Override
    public Fragment getActiveFragment() { return activeFragment; }
    
	private static final String TAG = ActionBarMainFragmentActivity.class.getSimpleName();

	@Override
	public void applyZoneUpdate()
	{
		super.applyZoneUpdate();
		// With no data loaded, the adapters, spinner and zone menu item keep their current state.
		if (SwackettDataManager.getInstance().getData() == null) return;
		
		if (mainMenuAdapter != null)
		{
			mainMenuAdapter.notifyDataSetChanged();
		}
		if (zoneMenuAdapter != null)
		{
			zoneMenuAdapter.notifyDataSetChanged();
		}
		if (zoneSpinner != null)
		{
			zoneSpinner.setSelection(SwackettSettingsManager.getInstance().getCurrentZone());
		}
		
		ensureMainActivity();
				
	}

    @Override
    public void onTabChanged(String tabId) {
    }

    @Override
    public void updateAlertCount(int count) {
    }

    @Override
    public View getPeepView() {

        return findViewById(com.calmelin.swackett.R.id.flContentFrame);
    }

    private Fragment activeFragment = null;

    int selectedTab = -1;

    private View.OnClickListener peepsExpanderListener = new ActivityClickListener(this);
    
	@Override
	public boolean onNavigationItemSelected(int position, long itemId) {
		// itemId is the entry id from MainMenuAdapter.getItemId, not the position. Choosing the
		// tab already showing keeps its fragment; after recreation activeFragment is null, so the
		// fragment is rebuilt.
		switch ((int)itemId)
		{
		case 0:
			if (selectedTab == itemId && activeFragment != null) break;
            selectedTab = (int)itemId;
            activeFragment = new WeatherFragment();
            getSupportFragmentManager().beginTransaction().replace(com.calmelin.swackett.R.id.flContentFrame, activeFragment).commit();
			break;
		case 1:
            if (selectedTab == itemId && activeFragment != null) break;
            selectedTab = (int)itemId;
            activeFragment = new ForecastFragment();
            getSupportFragmentManager().beginTransaction().replace(com.calmelin.swackett.R.id.flContentFrame, activeFragment).commit();
			break;
		case 2:
            if (selectedTab == itemId && activeFragment != null) break;
            selectedTab = (int)itemId;
            activeFragment = new RadarFragment();
            getSupportFragmentManager().beginTransaction().replace(com.calmelin.swackett.R.id.flContentFrame, activeFragment).commit();
			break;
		case 3:
            if (selectedTab == itemId && activeFragment != null) break;
            selectedTab = (int)itemId;
            activeFragment = new AlertsFragment();
            getSupportFragmentManager().beginTransaction().replace(com.calmelin.swackett.R.id.flContentFrame, activeFragment).commit();
			break;
		default:
			break;
		}
		// Runs for every selection so the zone item can show only on tab 0.
		ensureMainActivity();
		return true;
	}
    
    private MenuItem zoneMenuItem;
    
    /**
     * Shows the zone item with the zone icon and spinner only on tab 0 when zoneData exists, and
     * hides it otherwise. Does nothing before the menu is created.
     */
    private void ensureMainActivity()
	{
        boolean is_main_tab = selectedTab == 0;
        if (zoneMenuItem != null && is_main_tab && zoneData != null)
        {
        	int resource_id = zoneData.getIcon().getResourceId();
        	zoneData.getBackground();
        	zoneMenuItem.setIcon(createIconDrawable(resource_id));
        	zoneMenuItem.setActionView(zoneSpinner);
        	zoneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        	zoneMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        	zoneMenuItem.setVisible(true);
        	// The click listener is attached only once the data manager holds data.
        	if (SwackettDataManager.getInstance().getData() != null)
        	{
        		zoneMenuItem.setOnMenuItemClickListener(new ZoneMenuClickListener(this));
        	}
        }
        else if (zoneMenuItem != null)
        {
        	zoneMenuItem.setVisible(false);
        }

    }
    
    @Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu)
	{
    	getSupportMenuInflater().inflate(2131623936, menu);
    	
    	// Kept so ensureMainActivity can update the item on later zone or tab changes.
    	zoneMenuItem = menu.findItem(R.id.menu_zone);
    	if (zoneData != null)
        {
        	ensureMainActivity();
        }
    	return true;
	}
    
    /**
     * Square icon, 36dp on each side, converted to pixels for this display.
     */
    BitmapDrawable createIconDrawable(final int id) {
    	final int icon_size = (int)PixelUnits.convertDpToPixel(36,this);
    	final android.graphics.Bitmap bitmap = createScaledBitmapFromResource(this,id,icon_size,icon_size);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId())
        {
          case R.id.menu_share:
              popShareDialog();
              break;
          case R.id.menu_settings: {
              Intent settings_intent = new Intent(this, SettingsActivity.class);
              startActivity(settings_intent);
              break; }
          default: {
              final int item_id = item.getItemId();
              // Ids with bit 0x1000 set carry a zone index in the low bits. For example, 4098
              // (0x1002) % 4096 selects zone 2.
              if ((item_id & 0x1000) != 0) {
                  final int i = item_id % 4096;
                  SwackettSettingsManager.getInstance().setCurrentZone(i,true);
              } else {
                  ret = super.onOptionsItemSelected(item);
              }
              break; }
        }
        return ret;
    }

}
