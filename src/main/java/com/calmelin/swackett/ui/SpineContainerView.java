/*
 * Draws a weather spine: an icon bitmap above two label and temperature pairs, then a column of
 * coloured badges, with every offset given in base units multiplied by scaleFactor. Data comes in
 * through setDataSource, which calls updateUI. updateUI decodes the icon bitmap again when needed,
 * copies the label strings into fields and posts a redraw. draw then paints only from those fields
 * and the bitmap. Size-change and attach callbacks re-run updateUI so the bitmap follows the
 * current scale. In portrait the base height grows by 168 units, and onMeasure sets the scale from
 * the parent width.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.calmelin.swackett.models.SpineBadge;
import com.calmelin.swackett.models.SpineTemperature;
import com.calmelin.swackett.models.ZoneData;
import com.calmelin.swackett.util.PixelUnits;

import java.util.Locale;

/**
 * A swackett spine
 */
public class SpineContainerView extends ScalingLayout {
	private static final String TAG = SpineContainerView.class.getSimpleName();
	
	/**
	 * Base size in unscaled units; at scaleFactor 2 the spine's drawn width is 188.
	 */
	public static final int SPINE_WIDTH = 94;
	public static final int SPINE_HEIGHT = 230;
	
	private ZoneData zoneData;
	
	private Paint bitmapPaint;
	private Paint badgePaint;
	private TextPaint textPaint;

	/** Flag used to determine if the UI is being shown in landscape mode */
	private boolean isLandscape = false;
	
	private Bitmap iconBitmap = null;
	private int iconResourceId = -1;
	
	/**
	 * Scale at which iconBitmap was last decoded; updateUI compares the current scale against it
	 * with a 0.01 tolerance.
	 */
	private float lastScaleFactor = 1.0f;
	
	/**
	 * Strings that draw paints; they start empty so draw can run before any temperatures arrive.
	 */
	private String primaryLabel = "";
	private String primaryTemperature = "";
	private String alternateLabel = "";
	private String alternateTemperature = "";
	
	/**
	 * Initialize the paints used to draw onto the canvas
	 */
	private void initPaints() {
		bitmapPaint = new Paint();
		bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        
        badgePaint = new Paint();
        
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(FontTextView.getCustomTypeface(getContext(), "fonts/HelveticaBold.ttf"));	
	}
	
	/**
	 * Creates a spine with a fixed scale factor and data source
	 */
    public SpineContainerView(Context context, float preset, ZoneData zoneData) {
  	    super(context, SPINE_WIDTH, SPINE_HEIGHT);
  	    
	    initPaints();
	    
	    // Set before setDataSource so the first updateUI decodes the icon at the preset scale.
	    scaleFactor = preset;
	    setDataSource(zoneData);
    }
    
	public SpineContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Determine orientation
		isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// In landscape the layout may scale itself. In portrait the base is taller and
		// auto-scaling is off, because onMeasure sets the scale from the parent width instead.
		if (isLandscape) {
			super.setBaseSize(SPINE_WIDTH, SPINE_HEIGHT);
		} else {
			super.setBaseSize(SPINE_WIDTH, SPINE_HEIGHT+168);
			super.setAutoScale(false);
		}
		
		// Clears the skip-drawing flag so that the draw override runs.
		setWillNotDraw(false);
		
		initPaints();
	}
	
	/**
	 * Updates the temperature images with values retrieved from the data store
	 * 
	 * Called whenever the zone data object is updated or on screen rotation events
	 */
	public void updateUI() {
		// Prevent UI from outrageous scale factors
		if (scaleFactor <= 0.025f) {
			return;
		}
		
		if (zoneData == null) {
			// Waiting for data source
			return;
		}

		int tempSizePx = (int)PixelUnits.convertDpToPixel(80, getContext());
		
		// True when the scale moved more than 0.01 since the last decode: 1.0 to 1.02 decodes
		// again, 1.0 to 1.005 does not.
		boolean scaleUpdate = !(Math.abs(scaleFactor - lastScaleFactor) <= 0.01f);
		
		// The icon is decoded again when it is missing, recycled, has a different resource id or
		// the scale changed; the old bitmap is recycled first to release its pixels.
		if (iconBitmap == null || iconBitmap.isRecycled() || iconResourceId != zoneData.getIcon().getResourceId() || scaleUpdate) {
			if (iconBitmap != null) {
				iconBitmap.recycle();
			}
			
			// The icon edge is 80 base units, so a scale of 1.5 gives a 120 px square.
			tempSizePx = (int)(80 * scaleFactor);
			lastScaleFactor = scaleFactor;
			iconBitmap = MainFragmentActivity.createScaledBitmapFromResource(
					getContext(),
					zoneData.getIcon().getResourceId(),
					tempSizePx,
					tempSizePx
			);
		}
		
		SpineTemperature tempPrimary = zoneData.getTempPrimary();
		SpineTemperature tempAlternate = zoneData.getTempAlternate();
		
		// If either temperature is missing, the previous strings stay and no redraw is posted.
		if (tempPrimary == null || tempAlternate == null) {
			return;
		}
		
		primaryLabel = tempPrimary.getLabel().toUpperCase(Locale.US);
		primaryTemperature = tempPrimary.getTemperature();
		
		alternateLabel = tempAlternate.getLabel().toUpperCase(Locale.US);
		alternateTemperature = tempAlternate.getTemperature();
		
		// postInvalidate schedules the redraw and may be called off the UI thread.
		postInvalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		// super.draw is never called here, so only what this method paints appears.
		if (zoneData == null) {
			// Waiting for data source
			return;
		}
		
		float baseX = getPaddingLeft();
		float baseY = getPaddingTop();
		
		float width = SPINE_WIDTH * scaleFactor;
		float artBoxInsetX = 7 * scaleFactor;
		float artBoxInsetY = 1 * scaleFactor;
		
		baseX += artBoxInsetX + (1 * scaleFactor);
		baseY += artBoxInsetY;
		// The content width is the spine width less a 7-unit inset on each side: 94 - 14 = 80 at
		// scale 1, the same as the icon's 80-unit edge.
		width -= artBoxInsetX + artBoxInsetX;
		
		// Width of the icon needs to match the overall modified with of the icon
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			// baseScaleFactor maps the bitmap width onto the content width. The draw position is
			// divided by it so the bitmap lands at baseX, baseY, and the scale is undone
			// afterwards.
			float baseScaleFactor = width / (1.0f * iconBitmap.getWidth());
			
			canvas.scale(baseScaleFactor, baseScaleFactor);
			canvas.drawBitmap(iconBitmap, 1 / baseScaleFactor * baseX, 1 / baseScaleFactor * baseY, bitmapPaint);
			canvas.scale(1f / baseScaleFactor, 1f / baseScaleFactor);
			
			// Advances past the icon by its height as drawn on screen.
			baseY += baseScaleFactor * iconBitmap.getHeight();
		}
		
		baseY += 6 * scaleFactor;
		
		// From here each block is placed by further translates that are never restored, so the
		// offsets add up down the spine.
		canvas.translate(baseX, baseY);
		
		textPaint.setTextSize((int)(10.5f * scaleFactor));
		StaticLayout layout = new StaticLayout(primaryLabel, textPaint, (int)width, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0f, false);
		layout.draw(canvas);
		
		// The net gaps between blocks are 11, 36, 12 and then 20 base units.
		canvas.translate(0, ((21f * scaleFactor) - (10f * scaleFactor)));
		textPaint.setTextSize((int)(38.0f * scaleFactor));
		layout = new StaticLayout(primaryTemperature, textPaint, (int)width, Layout.Alignment.ALIGN_OPPOSITE, 1f, 0f, false);
		layout.draw(canvas);
		
		canvas.translate(0, ((38f * scaleFactor) - (2f * scaleFactor)));
		textPaint.setTextSize((int)(10.5f * scaleFactor));
		layout = new StaticLayout(alternateLabel, textPaint, (int)width, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0f, false);
		layout.draw(canvas);
		
		canvas.translate(0, ((27f * scaleFactor) - (15f * scaleFactor)));
		textPaint.setTextSize((int)(22 * scaleFactor));
		layout = new StaticLayout(alternateTemperature, textPaint, (int)width, Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0f, false);
		layout.draw(canvas);
		
		canvas.translate(0, 20f * scaleFactor);
		
		// At scale 1 each badge rect spans y 3 to 28 (31 - 3 - 3 + 3), and each badge advances the
		// canvas 28 units.
		int badgeHeight = (int)(31 * scaleFactor);
		int badgePadding = (int)(3 * scaleFactor);
		
		for (SpineBadge badge : zoneData.getBadges()) {
			int xOffset = 0;
			int yOffset = badgePadding + (int)(7.0f * scaleFactor);
			
			int width2 = (int)width;
			
			Rect bounds = new Rect(
				0,
				badgePadding,
				width2,
				badgeHeight - badgePadding - badgePadding + badgePadding
			);
			
			badgePaint.setColor(badge.getBadgeColor());
			canvas.drawRect(bounds, badgePaint);
			
			// An icon resource of 0 means no icon. Otherwise the icon is decoded on every draw at
			// 25 units tall, and the label is shifted right by 16 + 5 = 21 units.
			if (badge.getIconResource() != 0) {				
				canvas.drawBitmap(
					MainFragmentActivity.createScaledBitmapFromResource(
						getContext(),
						badge.getIconResource(),
						width2,
						badgeHeight - badgePadding - badgePadding
					),
					bounds.left,
					bounds.top,
					bitmapPaint
				);
				
				xOffset = (int)(16 * scaleFactor);
				xOffset += (int)(5 * scaleFactor);
				// Dealing with the icon spacing
			}

			// Moves into the badge, draws the label centred in the remaining width, then moves
			// back before advancing to the next badge.
			canvas.translate(xOffset, yOffset);
			textPaint.setTextSize(15 * scaleFactor);
			layout = new StaticLayout(badge.getLabel(), textPaint, width2 - xOffset, Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false);
			layout.draw(canvas);
			canvas.translate(-xOffset, -yOffset);
			
			canvas.translate(0, badgeHeight - badgePadding);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!isLandscape) {			
			View parentElement = (View)getParent();
			// Portrait scale is the parent width over 320; for example, a 480 px parent gives 1.5.
			float scaleFactor = parentElement.getWidth() / 320.0f;
			
			setScaleTo(scaleFactor);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-running updateUI after a resize decodes the icon again if the scale has changed.
		updateUI();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateUI();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
    /**
     * Sets the data source for this view and triggers an update UI call
     */
    public void setDataSource(ZoneData zoneData) {
    	this.zoneData = zoneData;
    	
    	updateUI();
    }
}
