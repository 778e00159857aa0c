/*
 * Main screen that drives four content tabs from a list-navigation dropdown in the action bar and
 * offers a zone picker as an action item. onCreate builds the two adapters and the hidden zone
 * spinner. Picking a navigation entry replaces the fragment in the content frame and records
 * selectedTab. ensureMainActivity keeps the zone menu item in step with that tab and with
 * zoneData, and runs after navigation, after menu creation and after applyZoneUpdate. selectedTab
 * survives recreation through the saved "tab" value, but activeFragment does not, so the restored
 * tab's fragment is built again.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.ZoneData;
import com.calmelin.swackett.util.PixelUnits;

import java.util.ArrayList;

import unnamed.ActivityClickListener;
import unnamed.ClosedImageTextHolder;
import unnamed.ImageTextHolder;
import unnamed.ZoneSelectedListener;
import unnamed.ZoneMenuClickListener;

public class ActionBarMainFragmentActivity extends MainFragmentActivity implements ActionBar.OnNavigationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903088);

        // Restored before list navigation is set up, so setSelectedNavigationItem below re-selects
        // the tab the user was on; on a fresh start it stays -1.
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("tab");
        }

        // Set up the action bar.

        final android.content.Context themedContext = getSupportActionBar().getThemedContext();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // Inflated with the action bar's themed context and kept GONE here; ensureMainActivity
        // later installs it as the zone menu item's action view.
        zoneSpinner = (IcsSpinner)LayoutInflater.from(themedContext).inflate(2130903067,null);

        zoneMenuAdapter = new ZoneMenuAdapter(this, themedContext);
        zoneSpinner.setAdapter(zoneMenuAdapter);
        zoneSpinner.setHorizontalFadingEdgeEnabled(false);
        zoneSpinner.setPadding(0, 0, 0, 0);
        zoneSpinner.setVerticalFadingEdgeEnabled(false);
        zoneSpinner.setVisibility(View.GONE);
        // Starts on the persisted zone; ZoneSelectedListener handles later picks.
        zoneSpinner.setSelection(SwackettSettingsManager.getInstance().getCurrentZone());
        zoneSpinner.setOnItemSelectedListener(new ZoneSelectedListener(this));

        
        getSupportActionBar().setDisplayShowCustomEnabled(true);

		// Each entry's id (0 to 3) becomes its navigation item id through getItemId, and
		// onNavigationItemSelected maps 0 to WeatherFragment, 1 to ForecastFragment, 2 to
		// RadarFragment and 3 to AlertsFragment. Only the peeps entry has an expander and
		// listener.
		final ArrayList<AbMainMenu> menus = new ArrayList<AbMainMenu>();
		menus.add(new AbMainMenu(this, 2130837754,tabTitlePeeps, 0, true, peepsExpanderListener));
		menus.add(new AbMainMenu(this, 2130837752,tabTitleForecast, 1, false, null));
		menus.add(new AbMainMenu(this, 2130837755,tabTitleImagery, 2, false, null));
		menus.add(new AbMainMenu(this, 2130837751,tabTitleAlerts, 3, false, null));
		
        mainMenuAdapter = new MainMenuAdapter(this, themedContext, menus);
        // Set up the dropdown list navigation in the action bar.
        getSupportActionBar().setListNavigationCallbacks(mainMenuAdapter, this);
        getSupportActionBar().setSelectedNavigationItem(selectedTab);

    }
    
    /**
     * Static accessor to the private spinner for code outside this class.
     */
    public static IcsSpinner getZoneSpinner(ActionBarMainFragmentActivity activity) { return activity.zoneSpinner; }

    /**
     * Only the tab index is saved; the fragment reference is rebuilt after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Serialize the current tab position.
        outState.putInt("tab", selectedTab);
        super.onSaveInstanceState(outState);
    }

    private ZoneMenuAdapter zoneMenuAdapter;
    private MainMenuAdapter mainMenuAdapter;
    private IcsSpinner zoneSpinner;

    @Override
    public Fragment getActiveFragment() { return activeFragment; }
    
	private static final String TAG = ActionBarMainFragmentActivity.class.getSimpleName();

	/**
	 * Runs the base update first, then returns early when no data is loaded, leaving the adapters
	 * and spinner untouched. Otherwise both dropdowns re-query their items, the spinner moves to
	 * the current zone and the zone menu item is refreshed.
	 */
	@Override
	public void applyZoneUpdate()
	{
		super.applyZoneUpdate();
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

    /**
     * Returns the same frame that navigation fragments are placed in.
     */
    @Override
    public View getPeepView() {

        return findViewById(com.calmelin.swackett.R.id.flContentFrame);
    }

    /**
     * Fragment currently in the content frame; null until the first navigation selection, and
     * again after recreation.
     */
    private Fragment activeFragment = null;

    /**
     * Index of the shown tab, matching AbMainMenu ids, with -1 for none yet. MainMenuAdapter reads
     * it to highlight a row, and ensureMainActivity reads it to decide the zone item.
     */
    int selectedTab = -1;

    private View.OnClickListener peepsExpanderListener = new ActivityClickListener(this);
    
	/**
	 * itemId is the AbMainMenu id from MainMenuAdapter.getItemId, not the row position. Each case
	 * does nothing when that tab is already shown and a fragment exists; otherwise it records the
	 * tab and replaces the content frame with a new fragment. Example: choosing Forecast while on
	 * Peeps sets selectedTab to 1 and commits a new ForecastFragment; choosing it again only
	 * refreshes the zone item. Unknown ids change nothing, and the event is reported as handled in
	 * every case.
	 */
	@Override
	public boolean onNavigationItemSelected(int position, long itemId) {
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
		ensureMainActivity();
		return true;
	}
    
    /**
     * Set in onCreateOptionsMenu; null until the menu exists, which ensureMainActivity checks.
     */
    private MenuItem zoneMenuItem;
    
    /**
     * Shows the zone item only when the menu exists, tab 0 is selected and zoneData is set. In
     * that case the icon comes from the zone's icon at 36dp and the hidden spinner becomes the
     * item's action view. A click listener is attached only once the data manager holds data. With
     * a menu but any other condition false, the item is hidden; with no menu yet, nothing happens.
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
    	// zoneMenuItem can only be looked up after inflation; when zoneData is still null, the
    	// item keeps its inflated state until a later ensureMainActivity call.
    	getSupportMenuInflater().inflate(2131623936, menu);
    	
    	zoneMenuItem = menu.findItem(R.id.menu_zone);
    	if (zoneData != null)
        {
        	ensureMainActivity();
        }
    	return true;
	}
    
    /**
     * Decodes the resource into a square bitmap whose side is 36dp converted to pixels for this
     * activity, so the menu item and zone rows use the same icon size.
     */
    BitmapDrawable createIconDrawable(final int id) {
    	final int icon_size = (int)PixelUnits.convertDpToPixel(36,this);
    	final android.graphics.Bitmap bitmap = createScaledBitmapFromResource(this,id,icon_size,icon_size);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Share and settings are handled here. Any other id with bit 0x1000 set is treated as a zone
     * choice, whose index is the id modulo 4096; for example, id 0x1002 (4098) selects zone 2. All
     * remaining ids go to the base class, and its result is returned.
     */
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

    /**
     * Row model for the main navigation dropdown: an icon resource, a title, an id that doubles as
     * navigation item id and tab index, and an optional expander with its click listener.
     */
    public static class AbMainMenu
    {
        public AbMainMenu(ActionBarMainFragmentActivity activity) {
          this.activity = activity;
        }

        public AbMainMenu(ActionBarMainFragmentActivity activity, int icon, String title, int id, boolean hasExpander, android.view.View.OnClickListener expanderClick) {
          this.activity = activity;
          this.icon = icon;
          this.title = title;
          this.id = id;
          this.hasExpander = hasExpander;
          this.expanderClick = expanderClick;
        }

      public int       icon;
      public String    title;
      public int       id;
      public boolean   hasExpander;
      public android.view.View.OnClickListener       expanderClick;
        final ActionBarMainFragmentActivity activity;
    }

    /**
     * Row model holding an icon, title and id for a zone entry.
     */
    public static class AbZoneMenu
    {
        public AbZoneMenu(ActionBarMainFragmentActivity activity) {
          this.activity = activity;
        }

        public AbZoneMenu(ActionBarMainFragmentActivity activity, int icon, String title, int id) {
          this.activity = activity;
          this.icon = icon;
          this.title = title;
          this.id = id;
        }

      public int       icon;
      public String    title;
      public int       id;
        final ActionBarMainFragmentActivity activity;
    }

    /**
     * Adapter for the main navigation list; the list passed in must hold only AbMainMenu, since
     * getItemId and both view methods read items as that type.
     */
    public static class MainMenuAdapter extends BaseAdapter
    {
        public MainMenuAdapter(ActionBarMainFragmentActivity activity, Context context, ArrayList arraylist)
        {
          super();
          this.activity = activity;
          items = arraylist;
          inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          this.context = context;
        }

        @Override
        public int getCount()
        {
          return items.size();
        }

        @Override
        public Object getItem(int i)
        {
          return items.get(i);
        }

        /**
         * Returns the entry's own id rather than the position; onNavigationItemSelected switches
         * on this value.
         */
        @Override
        public long getItemId(int i)
        {
          return items.get(i).id;
        }

        /**
         * Recycled views must come from this method: the tag is cast to ImageTextHolder, while getView
         * tags with ClosedImageTextHolder.
         */
        @Override
        public View getDropDownView(int i, View view, ViewGroup viewgroup)
        {
          ImageTextHolder imagetextholder = null;
          int iconSize = (int)PixelUnits.convertDpToPixel(36F, context);
          // A new row is inflated and tagged only when no view is offered for reuse; a reused view
          // must carry an ImageTextHolder tag.
          if(view == null)
          {
            View newView = inflater.inflate(0x7f030018, null);
            ImageTextHolder newHolder = new ImageTextHolder((byte) 0);
            newHolder.title = (TextView)newView.findViewById(0x7f06003c);
            newHolder.icon = (ImageView)newView.findViewById(0x7f06003b);
            newView.setTag(newHolder);
            imagetextholder = newHolder;
            view = newView;
          } else
          {
            imagetextholder = (ImageTextHolder)view.getTag();
          }
          AbMainMenu abmainmenu = items.get(i);
          if(abmainmenu != null)
          {
            imagetextholder.title.setText(abmainmenu.title);
            imagetextholder.icon.setImageDrawable(activity.generateIconResource(abmainmenu.icon, 0, iconSize, iconSize, 0));
            view.setId(abmainmenu.id);
            // The shown tab's row gets the highlight rgb(29, 60, 70) and every other row rgb(45,
            // 45, 45), so a recycled row never keeps a stale colour.
            if(abmainmenu.id == activity.selectedTab)
              view.setBackgroundColor(Color.rgb(29, 60, 70));
            else
              view.setBackgroundColor(Color.rgb(45, 45, 45));
          }
          return view;
        }

        /**
         * Collapsed view shown in the action bar: same layout as the dropdown rows, with no
         * highlight and the icon sized using the activity rather than the themed context.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {
          ClosedImageTextHolder closedHolder = null;
          int iconSize = (int)PixelUnits.convertDpToPixel(36F, activity);
          if(view == null)
          {
            View newView = inflater.inflate(0x7f030018, null);
            ClosedImageTextHolder newHolder = new ClosedImageTextHolder((byte) 0);
            newHolder.title = (TextView)newView.findViewById(0x7f06003c);
            newHolder.icon = (ImageView)newView.findViewById(0x7f06003b);
            newView.setTag(newHolder);
            closedHolder = newHolder;
            view = newView;
          } else
          {
            closedHolder = (ClosedImageTextHolder)view.getTag();
          }
          AbMainMenu abmainmenu = items.get(i);
          if(abmainmenu != null)
          {
            view.setId(abmainmenu.id);
            closedHolder.title.setText(abmainmenu.title);
            closedHolder.icon.setImageDrawable(activity.generateIconResource(abmainmenu.icon, 0, iconSize, iconSize, 0));
          }
          return view;
        }

        ArrayList<AbMainMenu> items;
        LayoutInflater inflater;
        Context context;
        final ActionBarMainFragmentActivity activity;

    }

    /**
     * Adapter for the zone spinner; it reads zones from the settings manager's data on every call
     * instead of keeping a copy, so notifyDataSetChanged is enough after new data arrives.
     */
    public static class ZoneMenuAdapter extends BaseAdapter
    {
        public ZoneMenuAdapter(ActionBarMainFragmentActivity activity, Context context)
        {
          super();
          this.activity = activity;
          inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          this.context = context;
        }

        @Override
        public int getCount()
        {
          // Four zones while data is loaded, none otherwise.
          return SwackettSettingsManager.getInstance().getData() == null ? 0 : 4;
        }

        /**
         * Returns null when no data is loaded; getItem passes that null on, and both view methods
         * skip filling the row.
         */
        private static ZoneData zoneDataAt(int i)
        {
          ZoneData zonedata = null;
          SwackettData swackettdata = SwackettSettingsManager.getInstance().getData();
          if(swackettdata != null)
            zonedata = swackettdata.getZone(i);
          return zonedata;
        }

        @Override
        public Object getItem(int i)
        {
          return zoneDataAt(i);
        }

        @Override
        public long getItemId(int i)
        {
          return i;
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup viewgroup)
        {
          ImageTextHolder imagetextholder = null;
          if(view == null)
          {
            View newView = inflater.inflate(0x7f03001a, null);
            ImageTextHolder newHolder = new ImageTextHolder((byte) 0);
            newHolder.title = (TextView)newView.findViewById(0x7f06003c);
            newHolder.icon = (ImageView)newView.findViewById(0x7f06003b);
            newView.setTag(newHolder);
            imagetextholder = newHolder;
            view = newView;
          } else
          {
            imagetextholder = (ImageTextHolder)view.getTag();
          }
          ZoneData zonedata = zoneDataAt(i);
          if(zonedata != null)
          {
            imagetextholder.title.setText(zonedata.getTitle());
            imagetextholder.icon.setImageDrawable(activity.createIconDrawable(zonedata.getIcon().getResourceId()));
            view.setId(i);
            // The current zone's row is highlighted with the same colours the main menu uses.
            if(i == SwackettSettingsManager.getInstance().getCurrentZone())
              view.setBackgroundColor(Color.rgb(29, 60, 70));
            else
              view.setBackgroundColor(Color.rgb(45, 45, 45));
          }
          return view;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {
          ClosedImageTextHolder closedHolder = null;
          String title;
          if(view == null)
          {
            View newView = inflater.inflate(0x7f03001a, null);
            ClosedImageTextHolder newHolder = new ClosedImageTextHolder((byte) 0);
            newHolder.title = (TextView)newView.findViewById(0x7f06003c);
            newHolder.icon = (ImageView)newView.findViewById(0x7f06003b);
            newView.setTag(newHolder);
            closedHolder = newHolder;
            view = newView;
          } else
          {
            closedHolder = (ClosedImageTextHolder)view.getTag();
          }
          ZoneData zonedata = zoneDataAt(i);
          if(zonedata != null)
          {
            view.setId(i);
            // The collapsed spinner shows the zone title only in landscape or on a tablet;
            // otherwise the title is cleared to "" and only the icon is shown.
            if(activity.isLandscape || ActionBarMainFragmentActivity.isTablet(activity))
              title = zonedata.getTitle();
            else
              title = "";
            closedHolder.title.setText(title);
            closedHolder.icon.setImageDrawable(activity.createIconDrawable(zonedata.getIcon().getResourceId()));
          }
          return view;
        }

        LayoutInflater inflater;
        Context context;
        final ActionBarMainFragmentActivity activity;

    }
}
