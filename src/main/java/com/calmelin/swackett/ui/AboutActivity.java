/*
 * Shows the static about screen and wraps its visible lifetime in a FlurryAgent analytics session.
 * It closes when the action bar's home button is pressed.
 */
package com.calmelin.swackett.ui;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.SwackettApplication;
import com.flurry.android.FlurryAgent;

public class AboutActivity extends SherlockActivity
{

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903040);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // Paired with onEndSession in onStop, so the session spans start to stop.
    FlurryAgent.onStartSession(this, SwackettApplication.getFlurryKey());
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // Logged on every resume, so each return to the screen is counted again.
    FlurryAgent.logEvent("PAGE.SETTINGS.ABOUT");
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
      // Respond to the action bar's Up/Home button
      case android.R.id.home:
          finish();
          return true;
      }
      return super.onOptionsItemSelected(item);
  }

}
