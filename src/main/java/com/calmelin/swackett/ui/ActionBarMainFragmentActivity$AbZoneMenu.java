package com.calmelin.swackett.ui;

/**
 * Icon resource, title and id for one zone entry; the one-argument constructor leaves them at
 * defaults.
 */
public class ActionBarMainFragmentActivity$AbZoneMenu
{
    public ActionBarMainFragmentActivity$AbZoneMenu(ActionBarMainFragmentActivity activity) {
      this.activity = activity;
    }

    public ActionBarMainFragmentActivity$AbZoneMenu(ActionBarMainFragmentActivity activity, int icon, String title, int id) {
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
