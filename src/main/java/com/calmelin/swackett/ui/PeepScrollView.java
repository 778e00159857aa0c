/*
 * Shows a two-way scrolling grid of PeepView pages: each PeepSet (edition) from the ZoneData is a
 * row, and each of its slots is a column. The outer horizontal view scrolls through slots, and a
 * vertical CustomScrollView, its only child, scrolls through editions. onSizeChanged works out the
 * page scale, size and spacer sizes and sets sizeReady, and rebuildContent returns early until
 * that has happened. rebuildContent then builds the grid, or resizes it in place when its shape is
 * unchanged. onTouchEvent locks each drag to one axis, moves both scrollers directly while the
 * finger moves, and on release snaps to a neighbouring cell, saving the slot and edition in the
 * settings manager. draw paints fading preview bitmaps behind the children, then paints page dots
 * and the zone title over them.
 */
package com.calmelin.swackett.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.Toast;

import com.calmelin.swackett.SwackettDataManager;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.PeepSet;
import com.calmelin.swackett.models.PeepSlot;
import com.calmelin.swackett.models.ZoneData;
import com.calmelin.swackett.util.FixedSpeedOverScroller;
import com.calmelin.swackett.util.FixedSpeedScroller;
import com.calmelin.swackett.util.PixelUnits;
import com.calmelin.swackett.util.WeakCollection;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.PeepGestureListener;
import unnamed.PeepScrollInvalidateRunnable;
import unnamed.PeepLoadRunnable;
import unnamed.PeepLoadedListener;
import unnamed.PeepQuickScrollRunnable;
import unnamed.PeepScrollSettleRunnable;
import unnamed.PeepScrollResetRunnable;
import unnamed.PeepScrollStopListener;

public class PeepScrollView extends HorizontalScrollView implements View.OnTouchListener {
	private final String className = this.getClass().getSimpleName();
	
	/**
	 * RIGHT and DOWN point toward a higher slot or edition index. The drag deltas are the down
	 * position minus the current one, so these are set when the finger moves left or up.
	 */
	public enum MoveDir {NONE,LEFT,RIGHT,UP,DOWN}

	/**
	 * Reset to NONE after each non-snap release. Each change of value sends one dragNextPeepKnown
	 * notification, so listeners are told only when the direction flips.
	 */
	private MoveDir dragDirection = MoveDir.NONE;
	/**
	 * While false, the next move picks horizontalDrag from the larger delta. It is then set to
	 * true, so a gesture keeps one axis until release.
	 */
	private boolean directionLocked = false;
	private boolean horizontalDrag = false;
	/**
	 * In landscape, two pages sit side by side, and slot indices are kept even so each scroll
	 * position shows a pair.
	 */
	private boolean landscape = false; // updated on size changed
	private boolean neighboursReady = true;
	/**
	 * Drag to be local until Drag End, then slotIndex updated
	 */
	private int slotIndex = 0;
	/**
	 * Row index into peepSets and peepViews; slotIndex is the column within that row.
	 */
	private int editionIndex = 0;
	/**
	 * Replaced in rebuildContent by the number of PeepSets.
	 */
	private int editionCount = 3;
	/**
	 * Replaced in rebuildContent by the slot count of the first PeepSet.
	 */
	private int slotsPerEdition = 4; // horizontal element count
	/**
	 * Only recycled, on each size change.
	 */
	private Bitmap scratchBitmap1, scratchBitmap2,scratchBitmap3,scratchBitmap4;

	/**
	 * Pages whose background bitmaps draw paints behind the children during a vertical drag.
	 * current is the active page, previous is the page in the row being dragged toward, and in
	 * landscape right and next are the second page of each of those pairs.
	 * setBackgroundsHidden(true) clears all four.
	 */
	private PeepView currentPeepView, nextPeepView,previousPeepView,rightPeepView;
	private ZoneOverlayView zoneOverlay;
	
	/**
	 * After onSizeChanged this is zero or negative. It is negative when a page scaled to full
	 * width is taller than the view: view height 800 and peepHeight 900 give -50.
	 * getScrollYForEdition subtracts it, so 50 more pixels scroll off the top.
	 */
	public int innerScaleOffsetTop = 0;
	/**
	 * Design size of a page. The scale is the available width or height divided by these.
	 */
	private int designPeepWidth = 320;
	private int designPeepHeight = 410;
	private int peepWidth, peepHeight;
	private float peepScale;
	/**
	 * Half the width left over beside the page (portrait) or the pair (landscape). It is used for
	 * the spacer views on each side and between landscape pairs.
	 */
	private int peepHorizontalMargin = 0;
	/**
	 * Height of the spacer under each edition row. When a page is shorter than the view, it equals
	 * the leftover height, so a row plus its gap is exactly one view height.
	 */
	private int peepVerticalGap = 0;
	/**
	 * Added by getScrollYForEdition, so edition 0 rests at a vertical scroll of this many pixels,
	 * minus innerScaleOffsetTop.
	 */
	private static int edgeSpacerHeight = 400; // vertical space above the first edition and below the last
	private boolean sizeReady = false; // must wait for size updates before populating views
	private List<PeepSet> peepSets;				// data source

	private boolean indicatorsShown = false;	// set to true on drag begin.
	/**
	 * Row-major order: the page for edition e and slot s is at e * slotsPerEdition + s.
	 * getActivePeepView and the resize path both index it this way.
	 */
	private ArrayList<PeepView> peepViews = new ArrayList<PeepView>();
	private WeakCollection<View> slotSpacers = new WeakCollection<View>(); // hor
	private WeakCollection<View> editionSpacers = new WeakCollection<View>(); // vert

	/**
	 * Raw screen coordinates. downX and downY are the gesture origin; releaseX and releaseY are
	 * the last up position.
	 */
	private float downX = 0, downY = 0, releaseX, releaseY;
	/**
	 * True between gestures. Only an idle down records a new origin, and getCurrentAlpha uses this
	 * flag to choose which preview fades in.
	 */
	private boolean touchIdle = true;
	/**
	 * scrollToCell clears this, and allowSnap sets it again. While it is false, a short release
	 * takes the normal snap path instead of re-snapping in place.
	 */
	private boolean snapAllowed = true;
	/**
	 * Down position minus current position, in pixels. Positive values mean the finger moved left
	 * or up.
	 */
	private int dragDeltaX = 0,  dragDeltaY = 0;
	private boolean unusedFlag = false;
	
	private boolean layoutPending = false;

	/**
	 * Holds every PeepScrollerEventListener and receives all four callbacks, not only sizeChanged.
	 */
	private WeakCollection<PeepScrollerEventListener> sizeListeners = new WeakCollection<PeepScrollerEventListener>();
	/**
	 * Source and store of the current zone, slot and edition.
	 */
	private SwackettSettingsManager settingsManager;
	
	/**
	 * Sets up paints and the inner vertical CustomScrollView, and swaps the internal scrollers of
	 * both scroll views. The grid itself is built later, by rebuildContent, once a size is known.
	 */
	public PeepScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentBuilt = false;
		
		setOnTouchListener(this);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(false);
		
		setBackgroundColor(Color.TRANSPARENT);
		
		settingsManager = SwackettSettingsManager.getInstance();
		
		dotActivePaint = new Paint();
		dotActivePaint.setColor(Color.argb(255, 255, 255, 255));
		dotActivePaint.setAntiAlias(true);
		
		dotInactivePaint = new Paint();
		dotInactivePaint.setColor(Color.argb(100, 255, 255, 255));
		dotInactivePaint.setAntiAlias(true);
		
		bitmapPaint= new Paint();
		
		labelTextSize = (int) PixelUnits.convertDpToPixel(16, this.getContext());
		zoneTitlePaint = new Paint();
		zoneTitlePaint.setAntiAlias(true);
		zoneTitlePaint.setDither(true);
		zoneTitlePaint.setTextSize(labelTextSize);
		zoneTitlePaint.setColor(Color.WHITE);
		Typeface customFont = FontTextView.getCustomTypeface(getContext(), "fonts/HelveticaBold.ttf");
		zoneTitlePaint.setTypeface(customFont);
		
		// Vertical scroller for editions. rebuildContent fills it and adds it as this view's only
		// child.
		overlayScrollView = new CustomScrollView(this.getContext());
			
				try {
					
					// Replaces the private mScroller of HorizontalScrollView on this view through
					// reflection, then does the same for ScrollView on overlayScrollView. All four
					// replacements share one try, so the first failure skips the rest, and the
					// matching fields stay null.
					Field superClassScrollerField = HorizontalScrollView.class
							.getDeclaredField("mScroller");
					superClassScrollerField.setAccessible(true);
					// Taken only when the field's declared type is Scroller or a subclass. The
					// replacement is kept in horizontalScroller so stopAllScrollers can halt it.
					if (Scroller.class.isAssignableFrom(superClassScrollerField.getType())) {
						FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(
								this.getContext());
						fixedSpeedScroller.setFixedDuration(1000);
						superClassScrollerField.set(this, fixedSpeedScroller);
						this.horizontalScroller = fixedSpeedScroller;
					}
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
					{
						// Taken when the field's declared type is named OverScroller, which does
						// not extend Scroller, so at most one of the two branches replaces the
						// field.
						if (superClassScrollerField.getType().getSimpleName().equalsIgnoreCase("overscroller"))
						{
							FixedSpeedOverScroller fixedSpeedOverScroller = new FixedSpeedOverScroller(this.getContext());
							
							fixedSpeedOverScroller.setFixedDuration(1000);
							superClassScrollerField.set(this, fixedSpeedOverScroller);
							horizontalOverScroller = fixedSpeedOverScroller;
						}
					}
					
					// Same two checks for the vertical ScrollView field, with the replacement
					// installed on overlayScrollView instead of this view.
					superClassScrollerField = ScrollView.class
							.getDeclaredField("mScroller");
					superClassScrollerField.setAccessible(true);
					if (Scroller.class.isAssignableFrom(superClassScrollerField.getType())) {
						FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(
								this.getContext());
						fixedSpeedScroller.setFixedDuration(1000);
						superClassScrollerField.set(overlayScrollView, fixedSpeedScroller);
						verticalScroller = fixedSpeedScroller;
					}
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
					{
						if (superClassScrollerField.getType().getSimpleName().equalsIgnoreCase("overscroller"))
						{
							FixedSpeedOverScroller fixedSpeedOverScroller = new FixedSpeedOverScroller(this.getContext());
							fixedSpeedOverScroller.setFixedDuration(1000);
							superClassScrollerField.set(overlayScrollView, fixedSpeedOverScroller);
							verticalOverScroller = fixedSpeedOverScroller;
						}
					}
					
				} catch (Exception e) {
					// On failure the platform scrollers stay in place, and the matching fields
					// here stay null.
					e.printStackTrace();
				}
		
		overlayScrollView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// scrollStopListener is a field initializer, so it is already set here: Java runs field
		// initializers before the constructor body.
		overlayScrollView.setOnScrollStoppedListener(scrollStopListener);

		// Create the gesture detector and apply our listener
		gestureDetector = new GestureDetector(this.getContext(),
				gestureListener);
	}
	
	
	// call back interface for on drag events 
	public interface PeepScrollerEventListener {
		/**
		 * Called at the end of onSizeChanged, after the new sizes are stored.
		 */
		public void sizeChanged();
		/**
		 * Sent on each down event and again on the first move, so one gesture can send it twice.
		 */
		public void dragBegin();
		/**
		 * will be a peepView image to display, after drag finished.
		 * @param peepView
		 * @param dir
		 */
		public void dragNextPeepKnown(PeepView peepView, MoveDir dir);
		/**
		 * Sent on every up event, before the snap decision.
		 */
		public void dragEnd();
	}
	
	/**
	 * These static accessors let code outside the class read and change private state through a
	 * PeepScrollView reference.
	 */
	public static void setDragDirection(PeepScrollView peepScrollView, MoveDir dir) {
		peepScrollView.dragDirection = dir;
	}
	
	public static void unlockDirection(PeepScrollView peepScrollView) {
		peepScrollView.directionLocked = false;
	}
	
	public static ZoneOverlayView getZoneOverlay(PeepScrollView peepScrollView) {
		return peepScrollView.zoneOverlay;
	}
	
	public static boolean isLandscape(PeepScrollView peepScrollView) {
		return peepScrollView.landscape;
	}
	
	public static int getSlotIndex(PeepScrollView peepScrollView) {
		return peepScrollView.slotIndex;
	}
	
	public static int getEditionIndex(PeepScrollView peepScrollView) {
		return peepScrollView.editionIndex;
	}
	
	public static int getSlotsPerEdition(PeepScrollView peepScrollView) {
		return peepScrollView.slotsPerEdition;
	}
	
	public static boolean areIndicatorsShown(PeepScrollView peepScrollView) {
		return peepScrollView.indicatorsShown;
	}
	
	public static void clearIndicatorsShown(PeepScrollView peepScrollView) {
		peepScrollView.indicatorsShown = false;
	}
	
	public static ArrayList<PeepView> getPeepViews(PeepScrollView peepScrollView) {
		return peepScrollView.peepViews;
	}
	
	public static boolean isTouchIdle(PeepScrollView peepScrollView) {
		return peepScrollView.touchIdle;
	}
	
	public static void allowSnap(PeepScrollView peepScrollView) {
		peepScrollView.snapAllowed = true;
	}
	
	public static void resetDragDeltaY(PeepScrollView peepScrollView) {
		peepScrollView.dragDeltaY = 0;
	}
	
	/**
	 * Removing first keeps one listener from being registered twice.
	 */
	public void addSizeChangedListener(PeepScrollerEventListener listener) {
		this.removeSizeChangedListener(listener);
		sizeListeners.add(listener);
	}
	
	public void removeSizeChangedListener(PeepScrollerEventListener listener) {
		sizeListeners.remove(listener);
	}
	
	/**
	 * Skips null entries in the listener collection.
	 */
	private void notifyDragBegin() {
		for (PeepScrollerEventListener l : sizeListeners) {
			if (l!=null) l.dragBegin();
		}
	}

	private void notifyNextPeepKnown(PeepView peepView, MoveDir dir) {
		for (PeepScrollerEventListener l : sizeListeners) {
			if (l!=null) l.dragNextPeepKnown(peepView, dir);
		}
	}
	
	
	@Override
	protected void onSizeChanged(int aWidth, int aHeight, int aOldWidth, int aOldHeight) {
		super.onSizeChanged(aWidth, aHeight, aOldWidth, aOldHeight);
		
		// Read from the current configuration rather than from the width and height, so a square
		// or odd-shaped view follows the device orientation.
		this.landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		
		int maxHeight = aHeight - (getPaddingTop() + getPaddingBottom());
		int maxWidth =  aWidth  - (getPaddingLeft() + getPaddingRight());
	
		float scaleW = maxWidth / (float) designPeepWidth;
		float scaleH = maxHeight / (float) designPeepHeight;
		
			// Fits the page to the height when that scale is smaller. For example, a 1280x720
			// landscape view gives scaleW 4 and scaleH about 1.756, so the page is 561x720.
			if (landscape && (scaleH < scaleW)) // Special Landscape case, where no scrolling is needed in vertical direction
			{
				peepScale = scaleH;

				peepHeight = maxHeight;
				peepWidth = (int)(designPeepWidth * peepScale);
				
				innerScaleOffsetTop = 0;
				
				peepVerticalGap = 0;
			}
			else
			{
				// Fits the page to the width. For example, a 720x1280 portrait view gives scale
				// 2.25, a 720x922 page, and an offset of (1280-922)/2 = 179.
				peepScale = scaleW;

				peepWidth = maxWidth;
				peepHeight = (int)(designPeepHeight * peepScale);
				
				innerScaleOffsetTop = (maxHeight - peepHeight) / 2;
			}
		
		
		// Landscape reserves room for two pages. In the 1280x720 example, (1280 - 2*561) / 2 = 79
		// pixels on each side.
		peepHorizontalMargin = landscape ? maxWidth - peepWidth*2 : maxWidth - peepWidth;
		peepHorizontalMargin /= 2; // same on each size.
		
		// Turns a positive offset into a gap under each row and sets the offset to zero. In the
		// portrait example, the gap becomes 1280 - 922 = 358. A negative offset is kept, and the
		// gap is zero.
		if (innerScaleOffsetTop > 0) {
			// we have vertical padding to set
			peepVerticalGap = (maxHeight - peepHeight);
			innerScaleOffsetTop = 0;
		} else {
			peepVerticalGap = 0;
		}

		if (scratchBitmap1 != null)
			scratchBitmap1.recycle();
		if (scratchBitmap2 != null)
			scratchBitmap2.recycle();

		if (scratchBitmap3 != null)
			scratchBitmap3.recycle();
		if (scratchBitmap4 != null)
			scratchBitmap4.recycle();
		
		// setBackgroundsHidden(true) drops the preview pages and resets dragDeltaY, so no preview
		// sized for the old layout is drawn.
		layoutPending = false;
		setBackgroundsHidden(true);
		// Lets rebuildContent proceed from now on.
		sizeReady = true;
		// safe to populate subviews now.
		this.post(new PeepScrollSettleRunnable(this));
		
		// Listeners run after every size field has been updated.
		for (PeepScrollerEventListener l : sizeListeners) {
			if (l!=null) l.sizeChanged();
		}
	}
	
	public static void requestRebuild(PeepScrollView peepScrollView) {
		peepScrollView.rebuildContent();
	}
	
	/**
	 * Creates the peep views from the zone data, or updates the existing ones when the layout is unchanged.
	 */
	private void rebuildContent() {
		// Nothing can be built before onSizeChanged has set the sizes, or before a data source is
		// set.
		if (!sizeReady) return;
		if (zoneData == null) return;
		
		// Read before setHasShownOnScreen marks it, so the forced default slot applies only on a
		// rebuild that finds the flag unset.
		boolean wasFirstLaunch = !zoneData.getHasShownOnScreen();
		
		zoneData.setHasShownOnScreen();

		// A change in the number of editions forces a full rebuild instead of a resize.
		if (this.peepSets != null) {
			// compare to prevent unnecessary rebuilding
			int previousSize = peepSets.size();
			peepSets = zoneData.getPeep().getPeepSets(); // new data loaded already...
			if (previousSize != peepSets.size()) {
				contentBuilt = false;
			}
		} else {
			peepSets = zoneData.getPeep().getPeepSets(); // new data loaded already...
		}
		
		if (peepSets == null) return;
		
		int editionCount = peepSets.size();
		
		// Corrupt data -- no editions!
		if ( peepSets.size() == 0) { 
			// Zero editions ends the session: it logs out, invalidates the cached data and
			// finishes the activity. The cast requires the view's context to be an Activity.
			Toast.makeText(getContext(), "No Editions - Corrupt user data. Logging out", Toast.LENGTH_LONG).show();
			
			SwackettSettingsManager.getInstance().logout();
			SwackettDataManager.getInstance().invalidateData();
			((Activity)getContext()).finish();
			
			return;
		}
		
		// The grid takes its width from the first edition. The build loops call slots.get(j) for
		// every edition, so each edition needs at least this many slots.
		int slotsPerEdition = peepSets.get(0).getPeepSlots().size();

		// A change in row length or row count means the existing peep views no longer match, so a
		// full rebuild is done.
		if (contentBuilt) {
			if (this.slotsPerEdition != slotsPerEdition) contentBuilt = false;
			if (this.editionCount != editionCount) contentBuilt = false;
		}
		
		this.slotsPerEdition = slotsPerEdition;
		this.editionCount = editionCount;

		// The saved position is clamped only from above. For example, a saved slot 5 with 4 slots
		// per edition becomes slot 3, or slot 2 in landscape after alignment.
		slotIndex = settingsManager.getCurrentSlot();
		editionIndex = settingsManager.getCurrentEdition();
		
		if (slotIndex >= slotsPerEdition) slotIndex = slotsPerEdition -1;
		if (editionIndex >= editionCount) editionIndex = editionCount -1;
		
		if (landscape) {
			// align to scroll position
			slotIndex = (slotIndex / 2) * 2; // 0,1,2,3 => 0,0,2,2
		}
		
		settingsManager.setCurrentSlot(slotIndex, false);
		settingsManager.setCurrentEdition(editionIndex, false);
		
		// On first display, jump to the edition that forces its default slot
		if  (wasFirstLaunch) {
			// The first edition that forces its default slot wins. Its slot index is used as
			// given, aligned to its pair in landscape.
			for (int e=0; e<editionCount; e++) {
				if (peepSets.get(e).getForceDefaultSlot() == true) {
					slotIndex = peepSets.get(e).getDefaultSlotIndex();
					if (landscape) slotIndex = (slotIndex / 2) * 2;
					editionIndex = e;
					break;
				}
			}
		}
		
		// Full build: this view holds overlayScrollView, which holds a vertical layout. That
		// layout has a top edge spacer, then for each edition a horizontal row followed by a gap
		// spacer, then a bottom edge spacer.
		if (!contentBuilt) {
			
			removeAllViews();
			
			// One LayoutParams instance is shared by the edition layout and every row.
			LayoutParams fillLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			overlayScrollView.removeAllViews();
			
			LinearLayout editionLayout = new LinearLayout(this.getContext());
			editionLayout.setOrientation(LinearLayout.VERTICAL);
			editionLayout.setLayoutParams(fillLayoutParams);
			// Cleared so new pages are appended in the same row-major order that getActivePeepView
			// expects.
			peepViews.clear();
			
			int spacerHeight = edgeSpacerHeight; // vertical space above initial edition, and below last edition
			
			// first vertical spacer
			View spacerView = new View(this.getContext());
			spacerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, spacerHeight));
			editionSpacers.add(spacerView);
			editionLayout.addView(spacerView);
			
			// Every page is tagged with the current zone as well as its edition and slot index.
			int currentZoneId = settingsManager.getCurrentZone();
			
			for (int i=0; i< editionCount; i++) {
			
				PeepSet peepSet = peepSets.get(i);
			
				LinearLayout slotLayout = new LinearLayout(this.getContext());
				slotLayout.setOrientation(LinearLayout.HORIZONTAL);
				slotLayout.setLayoutParams(fillLayoutParams);
				
				spacerView = new View(this.getContext());
				spacerView.setLayoutParams(new LayoutParams(peepHorizontalMargin, LayoutParams.FILL_PARENT));
				slotSpacers.add(spacerView);
				slotLayout.addView(spacerView);
				
				PeepView peepView;
				List<PeepSlot> slots = peepSet.getPeepSlots();
				
				for (int j=0; j< slotsPerEdition; j++) {
					
					peepView = new PeepView(this.getContext(), peepScale, currentZoneId, i, j);
					// Each page reports loads to loadReceiver.
					peepView.setOnLoadListener(loadReceiver); // linked
					peepView.setLayoutParams(new LayoutParams(peepWidth, peepHeight));
					peepView.setPeepSlot(peepSet, slots.get(j));

					slotLayout.addView(peepView);
					peepViews.add(peepView); // up the same way as slotLayout/peepSlots
					
					// In landscape a spacer follows each pair except the last. With 4 slots, a
					// spacer follows slot 1 only.
					if (landscape) {
						if (j%2 == 1) {
							// no spacer after the final pair in landscape
							if (j != slotsPerEdition-1) { 
								// add spacer
								spacerView = new View(this.getContext());
								spacerView.setLayoutParams(new LayoutParams(peepHorizontalMargin, LayoutParams.FILL_PARENT));
								slotSpacers.add(spacerView);
								slotLayout.addView(spacerView);
							}
						}
					}
					
				}
				
				// Closing margin spacer for the row, so each row is margin, pages, margin.
				spacerView = new View(this.getContext());
				spacerView.setLayoutParams(new LayoutParams(peepHorizontalMargin, LayoutParams.FILL_PARENT));
				slotSpacers.add(spacerView);
				slotLayout.addView(spacerView);
				
				editionLayout.addView(slotLayout);
				
				// A gap spacer follows every row, including the last, and comes before the bottom
				// edge spacer.
				spacerView = new View(this.getContext());
				spacerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, peepVerticalGap));
				editionSpacers.add(spacerView);
				editionLayout.addView(spacerView);
				
			}
			// Add spacer to last row...
			spacerView = new View(this.getContext());
			spacerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, spacerHeight));
			editionSpacers.add(spacerView);
			editionLayout.addView(spacerView);
			
			overlayScrollView.addView(editionLayout);
	
			addView(overlayScrollView);
			contentBuilt = true;
		} else {
			// adjust the sizes of the vertical and horizontal spacers (if they exist)
			for (View v: slotSpacers) {
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				lp.width = peepHorizontalMargin;
				lp.height = LayoutParams.FILL_PARENT;
				v.setLayoutParams(lp);
			}
			
			int spacerNumber = 0;
			int editionSpacerCount = editionSpacers.size();
			// The first and last spacers visited get edgeSpacerHeight; every other spacer gets
			// peepVerticalGap.
			for (View v: editionSpacers) {
				spacerNumber++;
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				boolean isFirstOrLastSpacer = (spacerNumber == 1) || (spacerNumber == editionSpacerCount);
				lp.height = (isFirstOrLastSpacer) ? edgeSpacerHeight : peepVerticalGap;
				lp.width = LayoutParams.FILL_PARENT;
				v.setLayoutParams(lp);
			}
			
			for (int i=0; i < editionCount; i+= 1) {
			
				PeepSet peepSet = peepSets.get(i);
			
				PeepView peepView;
				List<PeepSlot> slots = peepSet.getPeepSlots();
				
				for (int j=0; j< slotsPerEdition; j++) {
				
					// Same row-major index the build path used when filling peepViews.
					peepView = peepViews.get(i*slotsPerEdition+j);
					peepView.setPeepSlot(peepSet, slots.get(j));
			
					ViewGroup.LayoutParams lp = peepView.getLayoutParams();
					lp.height = peepHeight;
					lp.width = peepWidth;
					peepView.setLayoutParams(lp);
					
					peepView.setScaleTo(peepScale);
				}

			}
			
		}
		
		// The scroll to the current cell is posted so it runs after the layout requested on the
		// next line.
		post(new PeepQuickScrollRunnable(this));
		requestLayout();
	}
	

	/**
	 * Always returns false, so the listener never consumes an event and each event still reaches
	 * onTouchEvent.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
	
	/**
	 * False from a down event until the first move. That first move only starts the drag; later
	 * moves scroll.
	 */
	private boolean movedDuringTouch = false;

	/**
	 * Posted after release to run later; showIndicators removes it when a new drag starts.
	 */
	private Runnable hideIndicatorsTask = new PeepScrollInvalidateRunnable(this);

	@Override
	public boolean onTouchEvent(MotionEvent aEvent) {
		if (overlayScrollView == null) {
			return false;
		}
		 
		// Raw screen positions stay comparable while both scroll views move under the finger.
		int x = (int) aEvent.getRawX();
		int y = (int) aEvent.getRawY();

		// The gesture detector sees every event before the drag logic below.
		gestureDetector.onTouchEvent(aEvent);
		
		switch (aEvent.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			// The gesture origin is recorded only when idle.
			if (touchIdle) {
				downX = x;
				downY = y;
				movedDuringTouch = false;
			}

			// Swaps the preview pairs and recomputes dragDeltaY before the new gesture starts.
			swapPreviewViews();
			
			touchIdle = false;
			overlayScrollView.cancelScrollerTask();
			// Halts any running snap animation where it is, so the new drag starts from the
			// visible position.
			stopAllScrollers();
			showIndicators();
			
			// customListener#dragBegin
			notifyDragBegin();
			break;
		case MotionEvent.ACTION_UP:
			// if indicators were shown, hide them after a delay.
			if (indicatorsShown) {
				// The delay is 3000 milliseconds; a later showIndicators cancels it.
				postDelayed(hideIndicatorsTask, 3000);
			}
			
			// customListener#dragEnd
			for (PeepScrollerEventListener l : sizeListeners) {
				if (l!=null) l.dragEnd();
			}
			
			// True when no move arrived, or when the press lasted under 50 milliseconds (event
			// times are in milliseconds).
			boolean couldEndDrag = (movedDuringTouch == false || (aEvent.getEventTime() - aEvent.getDownTime() < 50));
			
			// A short or unmoved release with a positive delta, while snapping is allowed,
			// re-snaps to the current cell instead of changing cells.
			if (couldEndDrag && snapAllowed && (dragDeltaY > 0 || dragDeltaX > 0)) {
				// Re-snaps to the current cell, leaves the touch idle and returns early.
				// directionLocked and dragDirection are left as they are, and children do not get this event.
				// scrollToCell clears snapAllowed, so the next release takes the normal path until
				// allowSnap is called.
				touchIdle = true;
				scrollToCell(slotIndex, editionIndex);
				return true;
			} else {
				touchIdle = true;
				
				releaseX = x;
				releaseY = y;
				
				// The drag must exceed 14% of a page to change cells. For example, a 720-pixel
				// page needs more than 100 pixels of horizontal travel, because totalDeltaX is the
				// travel divided by 100 and must be above 1.
				int snapMinDrag = (int)(peepWidth * 0.14f);
				int snapMinDragH = (int)(peepHeight * 0.14f);
				
				float totalDeltaX = (downX - releaseX)/snapMinDrag;
				float totalDeltaY = (downY - releaseY)/snapMinDragH;
				
				boolean didSnap = false;
				if (horizontalDrag) {
					// scroll left or right by one page

					 if (totalDeltaX > 1) {
						// Landscape steps by a pair. With 4 slots, the bound is slotIndex < 2, so
						// only 0 can move to 2.
						if (slotIndex < slotsPerEdition - (landscape ? 2 : 1)) {
							slotIndex += landscape ? 2 : 1;
							didSnap = true;
						}
					} else if (totalDeltaX < -1) {
						if (slotIndex > 0) {
							slotIndex -= landscape ? 2 : 1;
							didSnap = true;
						}
					}
				} else {
					// scroll up or down by snapmindrag level
					if (totalDeltaY > 1) {
						if (editionIndex < editionCount -1) {
							editionIndex ++;
							didSnap = true;
						}
					} else if (totalDeltaY < -1) {
						if (editionIndex > 0) {
							editionIndex -- ;
							didSnap = true;
						}
					}
					// A vertical drag below the threshold swaps the previews back and redraws.
					if (!didSnap) {
						
						swapPreviewViews();
						
						invalidate();
					}
				}
				
				
				if (didSnap) {
					// Analytics runs only after a cell change, and any exception from it is
					// ignored so it cannot break touch handling.
					if (dragDirection != null) {
						try {
							// FLURRY
							switch (dragDirection) {
							case LEFT:
							case RIGHT:
								FlurryAgent.logEvent("ACTION.SWIPE_PEEP_HORIZONTAL");
								break;
							case UP:
							case DOWN:
								FlurryAgent.logEvent("ACTION.SWIPE_PEEP_VERTICAL");
								break;
							default:
								break;
							}
						} catch (Exception e) {}
					}
				}
				
				
				// The next gesture picks its axis and direction afresh.
				directionLocked = false;
				dragDirection = MoveDir.NONE;
				// Passes the target edition offset to the inner scroller before both views animate
				// to the chosen cell.
				overlayScrollView.startScrollerTask(getScrollYForEdition(editionIndex));
				scrollToCell(slotIndex, editionIndex);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			
			// The first move does the drag-begin work: indicators, listeners and stopping
			// scrollers. It moves no content; the deltas are applied from the second move on.
			if (movedDuringTouch == false) {
				movedDuringTouch = true;
				touchIdle = false;

				showIndicators();
				
				// customListener#dragBegin
				notifyDragBegin();
				
				overlayScrollView.cancelScrollerTask();
				stopAllScrollers();
				
				showIndicators();
			} else {
				
			
			dragDeltaX = (int) (downX - x);
			dragDeltaY = (int) (downY - y);
			
			if (dragDeltaY+y < 0)
				dragDeltaY = 0;
			
			// The axis goes to the larger delta at the first scrolling move. For example, dx 30
			// and dy 10 give a horizontal drag.
			if (!directionLocked) {
				horizontalDrag = Math.abs(dragDeltaX) > Math.abs(dragDeltaY); 
			
				directionLocked= true;
			}
			
			if (horizontalDrag) {
				
				if (currentPeepView != null || previousPeepView != null) {
					setBackgroundsHidden(true);
				}
				
				// A delta of 1 or less, including 0, counts as LEFT. The page announced is one
				// slot ahead or behind, or two in landscape, and it can be null at a row edge.
				if (dragDeltaX > 1) {
					if (dragDirection != MoveDir.RIGHT) {
						dragDirection = MoveDir.RIGHT;
						PeepView peepView = getActivePeepView(landscape ? 2 :1);
						notifyNextPeepKnown(peepView, dragDirection);
					}
				} else if (dragDirection != MoveDir.LEFT) {
					dragDirection = MoveDir.LEFT;
					PeepView peepView = getActivePeepView(landscape ? -2 :-1);
					notifyNextPeepKnown(peepView, dragDirection);
				}
				
				// The content follows the finger from the resting slot position, while the
				// vertical scroller is pinned to the current edition.
				scrollTo(getScrollXForSlot(slotIndex) + dragDeltaX, 0);
				overlayScrollView.scrollTo(0, getScrollYForEdition(editionIndex));
			} else {
				if (dragDeltaY > 1) {
					if (dragDirection != MoveDir.DOWN) {
						dragDirection = MoveDir.DOWN;
						// dragDirection is set first because prepareNeighbourPreviews reads it to
						// pick the row above or below.
						prepareNeighbourPreviews();
						
						PeepView peepView = getActivePeepView(slotsPerEdition);
						notifyNextPeepKnown(peepView, dragDirection);
					}
				} else if (dragDirection != MoveDir.UP) {
					dragDirection = MoveDir.UP;
					prepareNeighbourPreviews();
					
					PeepView peepView = getActivePeepView(-slotsPerEdition);
					notifyNextPeepKnown(peepView, dragDirection);
				}
				
				scrollTo(getScrollXForSlot(slotIndex), 0);
				// The horizontal scroll is pinned to the resting slot while the inner view follows
				// the finger.
				overlayScrollView.scrollTo(0, getScrollYForEdition(editionIndex) + dragDeltaY);
			}
			}
			break;

		default:
			break;
		}
			
		// After this view has handled the event, it is passed on to every child, such as the inner
		// scroller. Returning true keeps the rest of the gesture coming here.
		for (int i=0; i< getChildCount(); i++) {
	    	View child = getChildAt(i);
	    	child.dispatchTouchEvent(aEvent);
	    }

		return true;
	}
	
	/**
	 * Exchanges current with previous and right with next, and sets dragDeltaY to the part of a
	 * page not yet dragged. For example, peepHeight 922 and a delta of 300 give 622.
	 */
	private void swapPreviewViews() {
		this.dragDeltaY = peepHeight - Math.abs(dragDeltaY);
		
		PeepView tmpPeep = previousPeepView;
		previousPeepView = currentPeepView;
		currentPeepView = tmpPeep;
		
		tmpPeep = nextPeepView;
		nextPeepView = rightPeepView;
		rightPeepView = tmpPeep;
	}
	
	/**
	 * Maps a touch to page coordinates and passes it to the page under it. For example, with a
	 * margin of 79 and a page width of 561, x = 700 gives 621, which is in the second page at x =
	 * 60.
	 */
	public static boolean handlePeepTouch(PeepScrollView peepScrollView, MotionEvent event) {
		// Translate the coordinates to the correct page
		boolean isHandled = false;
		
		float innerX = event.getX() - peepScrollView.peepHorizontalMargin;
		boolean isSecond = innerX >= peepScrollView.peepWidth;
		float innerY = event.getY() - peepScrollView.innerScaleOffsetTop;
		
		PeepView currentPeep = peepScrollView.getActivePeepView();
		// Active index + 1 can also be the first slot of the next edition, when the active slot is
		// last in its row.
		PeepView nextPeep = peepScrollView.getActivePeepView(1); // always get the peep  to the right (may be null)
		
		
		if (nextPeep != null && isSecond) {
			innerX = innerX % peepScrollView.peepWidth;
			isHandled |= nextPeep.handleTouch(innerX, innerY);
		} else {
			if (currentPeep != null) isHandled |= currentPeep.handleTouch(innerX, innerY);
		}
		
		return isHandled;
	}
	
	/**
	 * Left and right are the side margins; bottom is the row gap, never below zero.
	 */
	public Rect getPeepMargins() {
		Rect rect = new Rect();
		rect.top = 0;
		rect.left = peepHorizontalMargin;
		rect.bottom = Math.max(0, peepVerticalGap);
		rect.right = peepHorizontalMargin;
		
		return rect;
	}
	
	public float getPeepScale() {
		return peepScale;
	}

	/**
	 * Landscape adds two margins for each pair passed. For example, slot 2 with a 561-pixel page
	 * and a 79-pixel margin gives 2*561 + 1*79*2 = 1280.
	 */
	private int getScrollXForSlot(int slotIdx) {
		return slotIdx*peepWidth + ((landscape) ? ((slotIdx/2)*peepHorizontalMargin*2) : 0);
	}
	
	/**
	 * For example, with a 400-pixel edge spacer, zero offset, a 922-pixel page and a 358-pixel
	 * gap, edition 1 gives 400 + 1280 = 1680.
	 */
	private int getScrollYForEdition(int edition) {
		return edgeSpacerHeight - innerScaleOffsetTop + (peepHeight + peepVerticalGap) * edition ;
	}

	/**
	 * get the peepView that the current slot and edition point to...
	 * @return
	 */
	public PeepView getActivePeepView() {
		return getActivePeepView(0);
	}
	
	/**
	 * Look past current value
	 * @param advance
	 * @return
	 */
	public PeepView getActivePeepView(int advance) {
		// Returns null when the index falls outside peepViews. An advance past the end of a row
		// continues into the next edition, because the index is row-major.
		int idx = editionIndex * slotsPerEdition + slotIndex + advance;
		if (idx >= 0) {
			if (idx < peepViews.size()) {
				return peepViews.get(idx);
			}
		}
		return null;
	}
	

	/**
	 * Jumps without animation, after loading the visible pages, and saves the aligned column and
	 * row.
	 */
	public void quickScrollToCell(int column, int row) { 
		if (landscape) {
			column = (column / 2) * 2;
		}
		
		loadActivePeepContent();
		
		int x = getScrollXForSlot(column);
		int y = getScrollYForEdition(row);
		
		scrollTo(x, 0);
		overlayScrollView.scrollTo(0, y);
		
		settingsManager.setCurrentEdition(row, true);
		settingsManager.setCurrentSlot(column, true);
	}
	
	/**
	 * Animated version of quickScrollToCell. Clearing snapAllowed sends the next short release
	 * down the normal path until allowSnap is called.
	 */
	public void scrollToCell(int column, int row) { 
		snapAllowed = false;
		
		if (landscape) {
			column = (column / 2) * 2;
		}
		
		loadActivePeepContent();
		
		smoothScrollTo(getScrollXForSlot(column), 0);
		int y = getScrollYForEdition(row);
		overlayScrollView.smoothScrollTo(0, y);
		
		settingsManager.setCurrentEdition(row, true);
		settingsManager.setCurrentSlot(column, true);
	}
	
	// set visibilities 
	private void showIndicators() {
		if (indicatorsShown == false) {
			removeCallbacks(hideIndicatorsTask);
			indicatorsShown = true;
			invalidate();
		}
	}
	
	/**
	 * The constructor overwrites this with 16 dp in pixels.
	 */
	private int labelTextSize = 20;
	private Paint bitmapPaint;
	private Paint dotActivePaint, dotInactivePaint;
	private Paint zoneTitlePaint;
	private ZoneData zoneData;
	private String zoneTitle;
	private CustomScrollView overlayScrollView;
	private Scroller horizontalScroller;
	private FixedSpeedOverScroller horizontalOverScroller;
	private Scroller verticalScroller;
	private FixedSpeedOverScroller verticalOverScroller;
	private GestureDetector gestureDetector;
	
	/**
	 * Turns the distance of the inner scroll from the edition's resting position into an alpha on
	 * a 0 to 255 scale over one page height. During a drag the current preview fades out and the
	 * previous one fades in; when idle the roles flip. For example, a 922-pixel page at 461 pixels
	 * gives 127 for each.
	 */
	public int getCurrentAlpha(boolean isPrevious) {
		int y = Math.abs(getScrollYForEdition(editionIndex) - overlayScrollView.getScrollY()); 
		
		float result;
	    if (touchIdle != isPrevious) {
	    	result = Math.abs(y) * 1.0f / (peepHeight / 255f);
	    } else {
	    	result = (peepHeight * 1.0f - Math.abs(y)) / (peepHeight / 255f);
	    }
	    return (int)result;
	}
	
 	/**
 	 * Preview bitmaps are drawn before super.draw so the children paint over them; dots and the
 	 * title are drawn after, on top. Any Throwable is caught, and the rest of the frame is
 	 * skipped.
 	 */
 	@Override
 	public void draw(Canvas canvas) {
 		try {
 			int offsetTop = innerScaleOffsetTop;
 			
 			float pWidth = ((float)peepWidth) ;
 			
 			// getScrollX is added so the previews stay at a fixed place on screen while the
 			// content scrolls.
 			float left = getScrollX() + peepHorizontalMargin;
 			float top = landscape ? peepVerticalGap : 0;
 			
 			float rightLeft = pWidth + left;
 			
 			int currentAlpha = getCurrentAlpha(false);
 			
			bitmapPaint.setAlpha(currentAlpha);
 			
 			float scale;
 			
 			BitmapDrawable bitD;
 			
 			if (currentPeepView != null) {
 				bitD = currentPeepView.getBackgroundDrawable();
 				if (bitD != null) {
 					// Each bitmap is scaled to the page width, and its coordinates are divided by
 					// the scale, because the canvas is scaled before drawing and scaled back
 					// after.
 					scale = pWidth*1.0f / (1.0f*bitD.getBitmap().getWidth());
					canvas.scale(scale, scale);
 					
					canvas.drawBitmap(bitD.getBitmap(), 1/scale*left, top*(1/scale) + offsetTop, bitmapPaint);
					
					canvas.scale(1/scale, 1/scale);
 				}
 				
 			}

 			if (landscape) {
 				if (rightPeepView != null) {
 					bitD = rightPeepView.getBackgroundDrawable();
 					if (bitD != null) {
		 				scale = pWidth*1.0f / (1.0f*bitD.getBitmap().getWidth());
						canvas.scale(scale, scale);
	 					
						canvas.drawBitmap(bitD.getBitmap(), 1/scale*rightLeft, 1/scale*top +  offsetTop, bitmapPaint);
						
						canvas.scale(1/scale, 1/scale);
 					}
 					
 				}
 			}
			
			// The previous and next previews use the complementary alpha.
			currentAlpha = getCurrentAlpha(true);
 			bitmapPaint.setAlpha(currentAlpha);
			
 			if (previousPeepView != null) {
 				bitD = previousPeepView.getBackgroundDrawable();
 				if (bitD != null) {
 					scale = pWidth*1.0f / (1.0f*bitD.getBitmap().getWidth());
					canvas.scale(scale, scale);
 					
					canvas.drawBitmap(bitD.getBitmap(), left*(1/scale), 1/scale*top + offsetTop, bitmapPaint);
					
					canvas.scale(1/scale, 1/scale);
 				}
 			}

 			if (landscape) {

 				if (nextPeepView != null) {
 					bitD = nextPeepView.getBackgroundDrawable();
 					if (bitD != null) {
		 				scale = pWidth*1.0f / (1.0f*bitD.getBitmap().getWidth());
						canvas.scale(scale, scale);
	 					
						canvas.drawBitmap(bitD.getBitmap(), rightLeft*(1/scale), top*(1/scale) + offsetTop, bitmapPaint);
						
						canvas.scale(1/scale, 1/scale);
 					}
 				}
 			}

 			// In portrait, each page's spine bitmap is drawn at its design box scaled by
 			// peepScale.
 			if (!landscape) {
 				int left2 = getScrollX() + peepHorizontalMargin;
 				int top2 = innerScaleOffsetTop;
 				
 				// spines
 				if (currentPeepView != null && currentPeepView.spineBGLayer != null) {
					BitmapDrawable bmpDraw = (BitmapDrawable) currentPeepView.spineBGLayer.getDrawable();
					Rect rect = currentPeepView.spineBBoxBase;
					int rectLeft = (int) (rect.left * peepScale);
					int rectTop = (int) (rect.top * peepScale) ;
					
					// A negative top2 is subtracted here and added back in drawBitmap, so the two
					// cancel and the spine keeps its scaled design position.
					if (top2 < 0) {
						rectTop -= top2;
					}
					
					if (bmpDraw != null) {
						scale = rect.width() * peepScale / (1.0f*bmpDraw.getBitmap().getWidth());
						canvas.scale(scale, scale);
						bitmapPaint.setAlpha(getCurrentAlpha(false));
						canvas.drawBitmap(bmpDraw.getBitmap(), (rectLeft + left2)*(1/scale), (rectTop + top2)*(1/scale), bitmapPaint);
						canvas.scale(1/scale, 1/scale);
					}
 				}
 				
 				if (previousPeepView != null && previousPeepView.spineBGLayer != null) {
					BitmapDrawable bmpDraw = (BitmapDrawable) previousPeepView.spineBGLayer.getDrawable();
					Rect rect = previousPeepView.spineBBoxBase;
					int rectLeft = (int) (rect.left * peepScale);
					int rectTop = (int) (rect.top * peepScale) ;
					
					if (top2 < 0) {
						rectTop -= top2;
					}
					
					if (bmpDraw != null) {
						scale = rect.width() * peepScale / (1.0f*bmpDraw.getBitmap().getWidth());
						canvas.scale(scale, scale);
						bitmapPaint.setAlpha(getCurrentAlpha(true));
						canvas.drawBitmap(bmpDraw.getBitmap(), (left2 + rectLeft)*(1/scale), (rectTop + top2)*(1/scale), bitmapPaint);
						canvas.scale(1/scale, 1/scale);
					}
 				}
	 			
 			}
 			
 			super.draw(canvas);

 			if (indicatorsShown) {
 				int visibleSlotCount = slotsPerEdition;
 				int currentSlotIndex = slotIndex;
 				int visibleEditionCount = editionCount;
 				int currentEditionIndex = editionIndex;
 	 				
 				int startX, startY, idx;
 				int radius;
 				int size;
 				
 				// Landscape shows one dot per pair of slots.
 				if (landscape) {
 					visibleSlotCount /= 2;
 					currentSlotIndex /= 2;
 				}
 				
 				// horizontal dots
 				size= (int) PixelUnits.convertDpToPixel(8, this.getContext());
 				radius = (int) PixelUnits.convertDpToPixel(3, this.getContext());
 				int gutter = (int) PixelUnits.convertDpToPixel(6, this.getContext());
 				
 				// Dots are radius + 2*gutter apart and centred as a group. For example, at 2
 				// pixels per dp, 4 dots are 30 pixels apart, starting at (width - 120) / 2.
 				startX = (this.getWidth() - (radius+2*gutter)*visibleSlotCount) / 2;
 				startY = this.getHeight() - size;
 				
 				for (idx=0; idx< visibleSlotCount; idx++) {
 					canvas.drawCircle(getScrollX()+ startX + radius*idx + 2*gutter*idx, startY, radius, idx == currentSlotIndex ? dotActivePaint : dotInactivePaint);
 				}
 				
 				// vertical dots
 				startX = this.getWidth() - size;
 				startY = (this.getHeight() - (radius+2*gutter)*visibleEditionCount)/2;
 				
 				for (idx=0; idx< visibleEditionCount; idx++) {
 					canvas.drawCircle(getScrollX() + startX , startY + radius*idx + 2*gutter*idx, radius, idx == currentEditionIndex ? dotActivePaint : dotInactivePaint);
 				}
 			}
 			
 			// The zone title is drawn 10 pixels in from the visible bottom-left corner.
 			if (zoneTitle != null) {
				canvas.drawText(zoneTitle, getScrollX() + 10, getHeight() - 10, zoneTitlePaint);
			}
 		} catch (Throwable t) {
 		}
 	}
 
	/**
	 * Any of the four can be null if reflection did not install it. The over-scroller pair is only
	 * touched on API 9 or later.
	 */
	@SuppressLint("NewApi")
	private void stopAllScrollers() {
		if (horizontalScroller != null) horizontalScroller.forceFinished(true);
		if (verticalScroller != null) verticalScroller.forceFinished(true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) {
			if (this.horizontalOverScroller != null) horizontalOverScroller.forceFinished(true);
			if (this.verticalOverScroller != null) verticalOverScroller.forceFinished(true);
		}
	}


	@Override public boolean fullScroll(int direction) { return super.fullScroll(direction); }
	@Override public boolean pageScroll(int direction) { return super.pageScroll(direction); }
	@Override public boolean arrowScroll (int direction) { return super.arrowScroll(direction); }
	/**
	 * Empty, so a fast release never flings horizontally; movement comes only from the snap logic
	 * on release.
	 */
	@Override public void fling (int velocityY) { }
	// fling is disabled
	
	private CustomScrollView.OnScrollStoppedListener scrollStopListener = new PeepScrollStopListener(this);
	
	/**
	 * Reset by a data or layout shape change, set after a full build, and checked so rebuilds only
	 * resize when it is true.
	 */
	private boolean contentBuilt = false;
	
	
	public static boolean hasPendingFlag(PeepScrollView peepScrollView) {
		return peepScrollView.pendingFlag;
	}
	
	public static void clearPendingFlag(PeepScrollView peepScrollView) {
		peepScrollView.pendingFlag = false;
	}

	public static void restartFlagReset(PeepScrollView peepScrollView) {
		peepScrollView.scheduleFlagReset(false);
	}

	private boolean pendingFlag = false;
	/**
	 * Sets the flag only when asked, then always restarts the 500-millisecond task. Any earlier
	 * pending run is removed first, so only the latest one fires.
	 */
	private void scheduleFlagReset(boolean aSet) {
		if (aSet) {
			this.pendingFlag = true;
		}
		removeCallbacks(this.clearPendingTask);
		postDelayed(clearPendingTask, 500);
	}

	public void setZoneOverlay(ZoneOverlayView zoneOverlay) {
		this.zoneOverlay = zoneOverlay;
	}
	
	/**
	 * Given to every PeepView the build creates.
	 */
	public PeepViewLoadListener loadReceiver = new PeepLoadedListener(this);
	
	private final GestureDetector.SimpleOnGestureListener gestureListener = new PeepGestureListener(this);
	
	/**
	 * Raises the pending flag, starts its reset timer and empties the shared PeepView web view
	 * cache.
	 */
	public void onLowMemory() {
		scheduleFlagReset(true);
		PeepView.getWebViewCache().clear();
	}
	
	/**
	 * Loads the active page, and in landscape its right-hand partner as well, but only if the
	 * active page exists.
	 */
	private void loadActivePeepContent() {
		// load visible peep views
		PeepView peepView = getActivePeepView(0);
		
		if (peepView != null) {
			peepView.loadViewContent();
			if (landscape) {
				peepView = getActivePeepView(1);
				if (peepView != null) {
					peepView.loadViewContent();
				}
			}
		}
	}

	public static void clearCurrentPeepView(PeepScrollView peepScrollView) {
		peepScrollView.currentPeepView = null;
	}

	public static void clearRightPeepView(PeepScrollView peepScrollView) {
		peepScrollView.rightPeepView = null;
	}

	public static void clearPreviousPeepView(PeepScrollView peepScrollView) {
		peepScrollView.previousPeepView = null;
	}
	
	public static void clearNextPeepView(PeepScrollView peepScrollView) {
		peepScrollView.nextPeepView = null;
	}

	/**
	 * With no active page, it only redraws. Otherwise it picks the row above for UP or below for
	 * DOWN; if that row does not exist, both row previews are cleared, so draw paints none.
	 */
	private void prepareNeighbourPreviews() {
		if (getActivePeepView() != null) {
			currentPeepView = getActivePeepView();
		} else {
			invalidate();
			return;
		}
		
		PeepView neighbourPeep;
		
			if (dragDirection == MoveDir.UP) {
				neighbourPeep = getActivePeepView(0-slotsPerEdition );
				
				if (neighbourPeep != null) {
					previousPeepView = neighbourPeep;
					
					if (landscape) {
						nextPeepView = getActivePeepView( 1 - slotsPerEdition );
					}
				} else {
					previousPeepView = null;
					nextPeepView = null;
				}
			}
			if (dragDirection == MoveDir.DOWN) {
				neighbourPeep = getActivePeepView(slotsPerEdition +0);
				
				if (neighbourPeep != null) {
					previousPeepView = neighbourPeep;
					
					if (landscape) {
						nextPeepView = getActivePeepView(slotsPerEdition + 1 );
					} 
				} else {
					previousPeepView = null;
					nextPeepView = null;
				}
				
			}
		
		
		if (landscape) {
			rightPeepView = getActivePeepView(1);
		}
		
		neighboursReady = false;
		
		// Every page's background is marked hidden; setBackgroundsHidden(true) later clears this
		// flag on each page.
		for (PeepView v: peepViews) {
			v.setHiddenBackground(true);
		}
		
		invalidate();
	}

	/**
	 * Goes through the delayed branch of setBackgroundsHidden, which posts a reset runnable after
	 * 100 milliseconds.
	 */
	public static void restoreBackgroundsDelayed(PeepScrollView peepScrollView) {
		peepScrollView.setBackgroundsHidden(false);
	}
	
	private Runnable clearPendingTask = new PeepLoadRunnable(this);
	
	private void setBackgroundsHidden(boolean hidden) {
		
		// Clears the hidden flag on every page, drops all four previews and resets dragDeltaY, so
		// draw paints no leftover bitmaps.
		if (hidden) {
			for (PeepView v: peepViews) {
				v.setHiddenBackground(false);
			}
			
			currentPeepView = null;// remove clipped backgrounds
			rightPeepView = null; // used in landscape
			previousPeepView = null;
			nextPeepView = null; // used in landscape

			dragDeltaY = 0;
			invalidate();
			
		} else {
			postDelayed(new PeepScrollResetRunnable(this), 100);
		}
	}
	
	/**
	 * Passing the same instance again does nothing. With a null source, the old title stays and
	 * the rebuild returns early. Before the first size change, the rebuild also returns early and
	 * the grid is not built.
	 */
	public void setDataSource(ZoneData zoneData) {
		if (zoneData != this.zoneData) {
			this.zoneData = zoneData;

			if (this.zoneData != null) {
				this.zoneTitle = this.zoneData.getTitle();
				postInvalidate();
			}
				
			rebuildContent();
		}
	}
	
	
}
