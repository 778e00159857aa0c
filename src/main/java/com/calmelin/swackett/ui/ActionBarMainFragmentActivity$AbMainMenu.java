package com.calmelin.swackett.ui;

/**
 * One tab entry in the navigation dropdown. id is returned as the adapter item id and compared
 * with selectedTab; entries built without an expander pass null.
 */
public class ActionBarMainFragmentActivity$AbMainMenu
{
    public ActionBarMainFragmentActivity$AbMainMenu(ActionBarMainFragmentActivity activity) {
      this.activity = activity;
    }

    public ActionBarMainFragmentActivity$AbMainMenu(ActionBarMainFragmentActivity activity, int icon, String title, int id, boolean hasExpander, android.view.View.OnClickListener expanderClick) {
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
