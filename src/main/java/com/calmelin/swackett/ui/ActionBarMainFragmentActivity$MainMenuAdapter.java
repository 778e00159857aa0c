package com.calmelin.swackett.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmelin.swackett.util.PixelUnits;

import java.util.ArrayList;

import unnamed.ImageTextHolder;
import unnamed.ImageTextHolder2;

/**
 * Adapter for the tab dropdown. items must hold only AbMainMenu entries, because the raw list is
 * read back through a typed field.
 */
public class ActionBarMainFragmentActivity$MainMenuAdapter extends BaseAdapter
{
    public ActionBarMainFragmentActivity$MainMenuAdapter(ActionBarMainFragmentActivity activity, Context context, ArrayList arraylist)
    {
      super();
      this.activity = activity;
      items = arraylist;
      inflater = (LayoutInflater)context.getSystemService("layout_inflater");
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
     * Returns the entry's id, not its position; onNavigationItemSelected switches on this value.
     */
    @Override
    public long getItemId(int i)
    {
      return items.get(i).id;
    }

    /**
     * Recycled views must come from this method: the tag is cast to ImageTextHolder, while getView
     * tags with ImageTextHolder2.
     */
    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
      ImageTextHolder imagetextholder = null;
      int iconSize = (int)PixelUnits.convertDpToPixel(36F, context);
      // The holder caches child lookups so recycled rows skip findViewById.
      if(view == null)
      {
        View newView = inflater.inflate(0x7f030018, null);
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
      ActionBarMainFragmentActivity$AbMainMenu abmainmenu = items.get(i);
      if(abmainmenu != null)
      {
        imagetextholder.title.setText(abmainmenu.title);
        imagetextholder.icon.setImageDrawable(activity.generateIconResource(abmainmenu.icon, 0, iconSize, iconSize, 0));
        view.setId(abmainmenu.id);
        // Both branches set a colour because a recycled row keeps its previous background.
        if(abmainmenu.id == activity.selectedTab)
          view.setBackgroundColor(Color.rgb(29, 60, 70));
        else
          view.setBackgroundColor(Color.rgb(45, 45, 45));
      }
      return view;
    }

    /**
     * Closed-state view: title and icon, with no selection highlight.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
      ImageTextHolder2 imagetextholder2 = null;
      int iconSize = (int)PixelUnits.convertDpToPixel(36F, activity);
      if(view == null)
      {
        View newView = inflater.inflate(0x7f030018, null);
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
      ActionBarMainFragmentActivity$AbMainMenu abmainmenu = items.get(i);
      if(abmainmenu != null)
      {
        view.setId(abmainmenu.id);
        imagetextholder2.title.setText(abmainmenu.title);
        imagetextholder2.icon.setImageDrawable(activity.generateIconResource(abmainmenu.icon, 0, iconSize, iconSize, 0));
      }
      return view;
    }

    ArrayList<ActionBarMainFragmentActivity$AbMainMenu> items;
    LayoutInflater inflater;
    Context context;
    final ActionBarMainFragmentActivity activity;

}
