/*
 * Builds a panel from the zoneoverlay layout that holds a weather bar, a row of zone tab buttons
 * and a drop-down box with weather text. Setting data or attaching to a window rebuilds the tabs
 * and the weather text from the SwackettData and from the current zone held by
 * SwackettSettingsManager. A touch that starts over the weather bar or the tab row calls
 * animateOverlay(true), which fades the text in, grows the drop-down box and schedules
 * hideOverlayTask. animateOverlay(false) fades the text out and shrinks the box, and the expanded
 * flag records which of the two was last requested.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.ZoneData;
import com.calmelin.swackett.util.DropDownAnim;
import com.calmelin.swackett.util.PixelUnits;

import unnamed.ZoneClickListener;
import unnamed.ZoneOverlayRunnable;
import unnamed.WeatherTextHideListener;
import unnamed.WeatherTextShowListener;

public class ZoneOverlayView extends FrameLayout {

	private static final String TAG = ZoneOverlayView.class.getSimpleName();
	private WeatherStationBarView weatherBar;
	private LinearLayout zoneButtons;
	private LinearLayout dropDownBox;
	private TextView weatherText;
	private SwackettData data;
	/**
	 * Set true at the start of a show and false at the end of a hide; toggleOverlayBox reads it to
	 * request the opposite state.
	 */
	private boolean expanded = false;
	private View contentView;
	
	public ZoneOverlayView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false, so its layout params come from this FrameLayout, and
		// then added explicitly as a child.
		contentView = inflater.inflate(com.calmelin.swackett.R.layout.zoneoverlay, this, false);
        addView(contentView);
		
		weatherBar = (WeatherStationBarView) findViewById(com.calmelin.swackett.R.id.weatherBar);
		zoneButtons = (LinearLayout) contentView.findViewById(com.calmelin.swackett.R.id.zoneButtons);
		dropDownBox = (LinearLayout) contentView.findViewById(com.calmelin.swackett.R.id.dropDownBox);
		weatherText = (TextView) findViewById(com.calmelin.swackett.R.id.weatherText);

	}
	
	/**
	 * Divides pixels by the display's scaledDensity, so 30 px at a scaledDensity of 2.0 gives 15
	 * sp.
	 */
	public static float pixelsToSp(Context context, Float px) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return px/scaledDensity;
	}
	
	public void updateUI() {
		// Nothing is built until setSwackettData supplies data, so an attach before that leaves
		// the tab row as it was inflated.
		if ( data == null ) {
			return;
		}
        	
		// Update buttons
        SwackettSettingsManager ssm = SwackettSettingsManager.getInstance();
        
        // The old tabs are dropped first because each call adds a fresh set of four.
        zoneButtons.removeAllViews();
        
        if ( weatherBar != null ) {
        	weatherBar.setSwackettData(data);
        }

        ZoneData currentZone = data.getZone(SwackettSettingsManager.getInstance().getCurrentZone());

        TextView weatherTextTV = (TextView)findViewById(com.calmelin.swackett.R.id.weatherText);
        weatherTextTV.setText(currentZone.getWeather());

        // Exactly four tabs are built, for zones 0 to 3. Each has zero width and weight 0.25, so
        // they split the row equally. The tab matching the current zone gets the selected drawable
        // and blue text, and the others get the unselected drawable and white text.
        for ( int i=0; i<4; i++ ) {
            ZoneData zoneData = data.getZone(i);
        	Button b = new Button(getContext());
        	b.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        	b.setPadding(0,0,0,0);
        	b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);
        	lp.weight = 0.25f;
        	b.setLayoutParams(lp);
        	
        	b.setText(zoneData.getTitle());
        	
			if ( i == ssm.getCurrentZone() ) {
				b.setBackgroundDrawable(getContext().getResources().getDrawable(com.calmelin.swackett.R.drawable.tabselected));
				b.setTextColor(Color.rgb(80, 160, 230));
			} else {
				b.setBackgroundDrawable(getContext().getResources().getDrawable(com.calmelin.swackett.R.drawable.tabunselected));
				b.setTextColor(Color.WHITE);
			}

        	// Each listener receives this view, the settings manager and its own zone index i.
        	b.setOnClickListener(new ZoneClickListener(this, ssm, i));
        	zoneButtons.addView(b);
        }
	}
	
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the tabs each time the view enters a window, using whatever data was last set.
        updateUI();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
	
	
	public void setSwackettData(SwackettData swacketData) {
    	data = swacketData;
    	updateUI();
    	
    }

	/**
	 * These static accessors expose private state to code outside the class that holds a reference
	 * to the view.
	 */
	public static TextView getWeatherText(ZoneOverlayView zoneOverlayView) {
		return zoneOverlayView.weatherText;
	}

	public static boolean isExpanded(ZoneOverlayView zoneOverlayView) {
		return zoneOverlayView.expanded;
	}

	public static void expandOverlay(ZoneOverlayView zoneOverlayView) {
		zoneOverlayView.animateOverlay(true);
	}

	/**
	 * Created once per view, so removeCallbacks can find and cancel the same instance on a later
	 * show.
	 */
	private Runnable hideOverlayTask = new ZoneOverlayRunnable(this);
	/**
	 * Synchronized on the view. Both branches clear the box's running animation and start a 500 ms
	 * DropDownAnim from the box's current height, so a tap during an animation continues from the
	 * height the box has reached.
	 */
	private synchronized void animateOverlay(boolean show) {
		if ( show ) {
			expanded = true;
			
			// The fade-in runs only when the text is not already visible, so repeated shows while
			// expanded do not restart it.
			if ( this.weatherText.getVisibility() != View.VISIBLE ) {
				this.weatherText.clearAnimation();
				Animation a = AnimationUtils.loadAnimation(getContext(), com.calmelin.swackett.R.anim.fade_in_center);
					
				this.weatherText.setVisibility(VISIBLE);
					
				a.setAnimationListener(new WeatherTextShowListener(this));
				this.weatherText.startAnimation(a);
			}
			
			dropDownBox.clearAnimation();
			// Expanded target height of 67 dp, converted to pixels before DropDownAnim uses it.
			int index = 67;
			int dpHeight = (int) PixelUnits.convertDpToPixel(index, getContext());
			Animation a = new DropDownAnim(dropDownBox, dpHeight);
			a.setDuration(500);
			dropDownBox.startAnimation(a);

			// Collapse again after ten seconds
			removeCallbacks(hideOverlayTask);
			// Each show cancels the pending task and posts it again, so the timer restarts from
			// the latest show.
			postDelayed(hideOverlayTask, 10000L);
		} else {
			if ( this.weatherText.getVisibility() == VISIBLE ) {
					this.weatherText.clearAnimation();
					Animation a = AnimationUtils.loadAnimation(getContext(), com.calmelin.swackett.R.anim.fade_out_center);
						
					a.setAnimationListener(new WeatherTextHideListener(this));
					this.weatherText.startAnimation(a);
			}
			
			dropDownBox.clearAnimation();
			// Collapsed target height of 30 dp.
			int index = 30;
			int dpHeight = (int) PixelUnits.convertDpToPixel(index, getContext());
			Animation a = new DropDownAnim(dropDownBox, dpHeight);
			a.setDuration(500);
			dropDownBox.startAnimation(a);
			expanded = false;
		}
	}
	
	public void toggleOverlayBox() {
		animateOverlay(!expanded);
	}

	int[] location = new int[2];
	Rect screenRect = new Rect();
	
	/**
	 * Fills out with the view's on-screen bounds: its screen position gives the top-left corner,
	 * and its current width and height give the far edges. It writes through the shared location
	 * array.
	 */
	private void computeScreenRect(View v, Rect out) {
		v.getLocationOnScreen(location);
		
        float width = v.getWidth(); 
        float height = v.getHeight();
 
        // Set rect object
        out.left = location[0];
        out.right = (int) (out.left + width);
        out.top = location[1];
        out.bottom = (int) (out.top + height);
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is examined, and its raw screen coordinates are compared against each
		// child's screen rectangle. Every event is then passed on to super, so the children still
		// receive the touch.
		switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Expand the overlay when the weather bar or the zone buttons are touched
				int x = (int) ev.getRawX();
				int y = (int) ev.getRawY();
				computeScreenRect(weatherBar, screenRect);
				if ( screenRect.contains(x, y) ) {
					animateOverlay(true);
				} 
				computeScreenRect(zoneButtons, screenRect);
				if ( screenRect.contains(x, y) ) {
					animateOverlay(true);
				} 
				break;
			default:
		}
    	
        return super.dispatchTouchEvent(ev);
    }
}
