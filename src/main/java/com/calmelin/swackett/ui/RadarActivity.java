/*
 * Full-screen radar screen built without a layout file: it creates a RadarView from the intent's
 * "radar_node" extra, starts playback at once when "radar_play" is true (false if absent) and
 * shows it on a black background. Flurry sessions follow start and stop.
 */
package com.calmelin.swackett.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.actionbarsherlock.app.SherlockActivity;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.models.RadarNode;
import com.flurry.android.FlurryAgent;

/**
 * Full screen activity displaying the radar view.
 * 
 */
public class RadarActivity extends SherlockActivity {
	private static final String logTag = RadarActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FlurryAgent.logEvent("PAGE.RADAR.FULLSCREEN");
		
		Intent i = getIntent();
		
		Parcelable radarNode = i.getParcelableExtra("radar_node");
		
		RadarView rv = new RadarView(this);
		// The extra must be a RadarNode or this cast throws; when the extra is absent, null is
		// passed.
		rv.setRadarNode((RadarNode)radarNode);
		
		boolean playImmediately = i.getBooleanExtra("radar_play", false);
		if (playImmediately) {
			rv.beginPlay();
		}
		
		// Opaque black background.
		rv.setBackgroundColor(0xFF000000);
		
		setContentView(rv);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, SwackettApplication.getFlurryKey());
	}
	
}
