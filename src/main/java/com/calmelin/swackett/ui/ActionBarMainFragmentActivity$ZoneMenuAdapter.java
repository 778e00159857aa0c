package com.calmelin.swackett.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.ZoneData;

import unnamed.ImageTextHolder;
import unnamed.ImageTextHolder2;

/**
 * Adapter for the zone spinner. It reads zone data from the settings manager on each call, so
 * notifyDataSetChanged picks up new data.
 */
public class ActionBarMainFragmentActivity$ZoneMenuAdapter extends BaseAdapter
{
    public ActionBarMainFragmentActivity$ZoneMenuAdapter(ActionBarMainFragmentActivity activity, Context context)
    {
      super();
      this.activity = activity;
      inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      this.context = context;
    }

    @Override
    public int getCount()
    {
      // Four zones once data exists, none before; positions 0 to 3 are passed to getZone.
      return SwackettSettingsManager.getInstance().getData() == null ? 0 : 4;
    }

    /**
     * Returns null when no data is loaded.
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
      // The position doubles as the zone index, matching getCurrentZone.
      return i;
    }

    /**
     * Highlights the current zone's row; both colours are set because recycled rows keep their old
     * background. The tag type must match this method, as in getView.
     */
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
        View createdView = newView;
        imagetextholder = newHolder;
        view = createdView;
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
      ImageTextHolder2 imagetextholder2;
      String s;
      imagetextholder2 = null;
      if(view == null)
      {
        View newView = inflater.inflate(0x7f03001a, null);
        ImageTextHolder2 newHolder = new ImageTextHolder2((byte) 0);
        newHolder.title = (TextView)newView.findViewById(0x7f06003c);
        newHolder.icon = (ImageView)newView.findViewById(0x7f06003b);
        newView.setTag(newHolder);
        View createdView = newView;
        imagetextholder2 = newHolder;
        view = createdView;
      } else
      {
        imagetextholder2 = (ImageTextHolder2)view.getTag();
      }
      ZoneData zonedata = zoneDataAt(i);
      if(zonedata != null)
      {
        view.setId(i);
        // Titles show only in landscape or on tablets; otherwise the text is cleared so a recycled
        // row shows just the icon.
        if(activity.isLandscape || ActionBarMainFragmentActivity.isTablet(activity))
          s = zonedata.getTitle();
        else
          s = "";
        imagetextholder2.title.setText(s);
        imagetextholder2.icon.setImageDrawable(activity.createIconDrawable(zonedata.getIcon().getResourceId()));
      }
      return view;
    }

    LayoutInflater inflater;
    Context context;
    final ActionBarMainFragmentActivity activity;

}
