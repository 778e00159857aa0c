package com.calmelin.swackett.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.SwackettEdition;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import unnamed.EditionViewerWebClient;

public class EditionViewerActivity extends SherlockActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.edition_viewer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
	}
	
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean rc = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;            
            default:
                rc = super.onOptionsItemSelected(item);
        }
        return rc;
    }
	
	protected void onResume() {
		super.onResume();

		String editionName = getIntent().getStringExtra("edition");
		// Without a name, or when no edition matches it, the views keep whatever the layout gives
		// them.
		if (editionName != null) {
			ImageView thumbView = (ImageView)findViewById(R.id.imageView);
			TextView titleView = (TextView)findViewById(R.id.titleView);
			TextView taglineView = (TextView)findViewById(R.id.taglineView);
			TextView copyrightView = (TextView)findViewById(R.id.copyrightView);
			WebView webView = (WebView)findViewById(R.id.webView);
			
			SwackettEdition edition = SwackettSettingsManager.getInstance().findEdition(editionName);
			if (edition != null) {
				setTitle(edition.getTitle());
				titleView.setText(edition.getTitle());
				taglineView.setText(edition.getOneLiner());
				copyrightView.setText(edition.getCopyright());
				// The page is loaded and the settings are applied on every resume, so returning to
				// the screen reloads the info page.
				webView.loadUrl(edition.getInfoUrl());
				// Wide viewport with overview mode fits the whole page width on screen, and the
				// built-in controls allow zooming in from there.
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.setWebViewClient(new EditionViewerWebClient(this));
				String imageUri = edition.getThumbUrl();
				// An empty thumbnail URL skips image loading, leaving the layout's image in place.
				if (!imageUri.equals("")) {
			        final DisplayImageOptions options = new DisplayImageOptions.Builder()
			              .cacheInMemory()
			              .cacheOnDisc()
			              .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			              .build();
					SwackettApplication.getImageCache(this).displayImage(imageUri, thumbView, options);
				}
			}
		}
	}
	
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
    
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, SwackettApplication.getFlurryKey());
    }
}
