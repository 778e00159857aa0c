/*
 * Shows the share dialog and produces the picture to share, either as a composite of the current
 * peep slots drawn off-screen or, when no composite can start, as a capture of the active
 * fragment's view. onCreateView resolves the host activity, data and zone, and any failure there
 * only sets dismissOnResume, so the dialog closes on its next resume. startPeepInlineComposite
 * picks one or two slots, sizes a bitmap, and asks PeepLoaderManager for the layer images.
 * Receivers then draw them into that bitmap later, so the bitmap it returns is still blank when
 * returned. Static accessors let the listener and receiver classes in another package reach this
 * fragment's state.
 */
package com.calmelin.swackett.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.PeepLoaderManager.PeepLoaderReceiver;
import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.PeepLabel;
import com.calmelin.swackett.models.PeepSlot;
import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.ZoneData;

import java.util.ArrayList;
import java.util.List;

import unnamed.DismissClickListener;
import unnamed.PeepCompositeReceiver;
import unnamed.PeepFallbackReceiver;
import unnamed.PeepSlotTranslateReceiver;
import unnamed.ScaledPeepDrawReceiver;
import unnamed.ShareImageClickListener;
import unnamed.ShareTextClickListener;
import unnamed.ToastRunnable;

public class ShareDialogFragment extends SherlockDialogFragment {

	/**
	 * Field initializers run during construction, so each listener is built with this fragment
	 * before any view exists.
	 */
	View.OnClickListener shareImageClickListener = new ShareImageClickListener(this);
	/**
	 * One lazily created Paint shared by all callers, with bitmap filtering and dithering on.
	 */
	private static Paint sharedPaint;
	private MainFragmentActivity mainActivity;
	private SwackettData swackettData;
	private ZoneData zoneData;
	/**
	 * Set by a failed onCreateView or by handleShareError; checked in onResume so the dismissal
	 * happens then rather than at the failure point.
	 */
	private boolean dismissOnResume = false;
	
	@SuppressWarnings("unused")
	private static final String TAG = ShareDialogFragment.class.getSimpleName();

	View.OnClickListener shareTextClickListener = new ShareTextClickListener(this);
	
	View.OnClickListener cancelClickListener = new DismissClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.share_dialog, container, false);
		Button b = (Button) v.findViewById(R.id.shareImage);
		b.setOnClickListener(shareImageClickListener);
		b = (Button) v.findViewById(R.id.message);
		b.setOnClickListener(shareTextClickListener);
		b = (Button) v.findViewById(R.id.shareCancel);
		b.setOnClickListener(cancelClickListener);
		getDialog().setTitle("Share");
		try {
			// The values set by the three-argument constructor are replaced here from the attached
			// activity and the settings singleton.
			this.mainActivity = (MainFragmentActivity) getSherlockActivity();
			if (this.mainActivity == null) {
				throw new RuntimeException("not child of activity");
			}
			SwackettSettingsManager settings =
					SwackettSettingsManager.getInstance();
			this.swackettData = settings.getData();
			if (this.swackettData == null) {
				throw new RuntimeException("not child of activity");
			}
			this.zoneData =
					this.swackettData.getZone(settings.getCurrentZone());
			
		} catch (Exception ex) {
			dismissOnResume = true;
		}
		return v;
	}

	public void onResume() {
		super.onResume();
		if (this.dismissOnResume) {
			dismiss();
		}
	}

	public static Bitmap captureActiveFragment(ShareDialogFragment instance) {
		return instance.captureActiveView();
	}
	/**
	 * Returns null when there is no active fragment or the bitmap cannot be allocated; otherwise
	 * it draws the fragment's view at its current size into a new ARGB_8888 bitmap.
	 */
	private Bitmap captureActiveView() {
		Bitmap bitmap = null;
		Fragment activeFragment = this.mainActivity.getActiveFragment();
        if (activeFragment != null) {
        	try {
	            bitmap = Bitmap.createBitmap(activeFragment.getView().getWidth(),
	            		activeFragment.getView().getHeight(),
	                    Bitmap.Config.ARGB_8888);
        	} catch (OutOfMemoryError ex) {
        		// ignored
        		return bitmap;
        	}
            Canvas c = new Canvas(bitmap);
            activeFragment.getView().draw(c);
		}
		return bitmap;
	}
	/**
	 * Returns null once a composite has started, since the result then arrives through the
	 * receiver wrapped in PeepFallbackReceiver; only when nothing starts does it return a direct
	 * view capture.
	 */
	public static Bitmap captureShareBitmap(ShareDialogFragment instance,
			PeepLoaderReceiver receiver) {
		SwackettSettingsManager settingsManager =
				SwackettSettingsManager.getInstance();
		int zoneNo = settingsManager.getCurrentZone();
		int editionNo = settingsManager.getCurrentEdition();
		int slotNo = settingsManager.getCurrentSlot();
		float scaleMode = settingsManager.getScaleModeFloat();
		Bitmap shareBitmap =
				ShareDialogFragment.startPeepInlineComposite(instance.mainActivity,
						instance.swackettData, instance.zoneData, zoneNo,
						editionNo, slotNo, scaleMode,
						instance.mainActivity.isLandscape, true, true, true, true,
						new PeepFallbackReceiver(instance, receiver));
		if (shareBitmap == null) { // no composite started - capture the view instead
			return instance.captureActiveView();
		}
		return null;
	}

	/**
	 * Returns the target bitmap at once while the layer images are drawn into it asynchronously;
	 * null means nothing was started, because the zone is null, no usable slot exists, or an error
	 * or out-of-memory occurred.
	 */
	public static Bitmap startPeepInlineComposite(Context context,
			SwackettData data, ZoneData zone,
			int zoneIndex, int editionCode, 
			int slotNo, float scaleMode,
			boolean isLandscape, boolean forceOpaque, boolean applySpine,
			boolean applyGlow, boolean applyFeedCheck,
			PeepLoaderReceiver receiver) {
		if (zone == null) {
			return null;
		}
		Bitmap peepbitmap = null;

		// In landscape the slot after slotNo is also looked up, so slotNo and slotNo + 1 fill the
		// two halves.
		PeepSlot left =
				PeepView.findPeepSlot(data, zoneIndex, editionCode, slotNo);
		PeepSlot right = null;
		if (isLandscape) {
			right = PeepView.findPeepSlot(data,
					zoneIndex, editionCode, slotNo + 1);
		}
		try {
			List leftLayers = null;
			List rightLayers = null;
			ArrayList<PeepLabel> leftLabels = null;
			if (left != null) {
				// A slot with any feed layers is dropped from the composite; otherwise its
				// background layers are listed before its foreground layers so they are drawn
				// underneath.
				PeepLayerSet layerSet = PeepView.findCompositeLayers(
						left, isLandscape, 0, false, applyFeedCheck);
				if (layerSet.feedLayers.size() == 0) {
					leftLayers = new ArrayList();
					if (layerSet.backgroundLayers != null) {
						leftLayers.addAll(layerSet.backgroundLayers);
					}
					if (layerSet.foregroundLayers != null) {
						leftLayers.addAll(layerSet.foregroundLayers);
					}
					leftLabels = layerSet.labels;
				} else {
					left = null; // abort
				}
			}
			ArrayList<PeepLabel> rightLabels;
			if (right != null) {
				PeepLayerSet layerSet = PeepView.findCompositeLayers(
						right, isLandscape, 1, false, applyFeedCheck);
				if (layerSet.feedLayers.size() == 0) {
					rightLayers = new ArrayList();
					if (layerSet.backgroundLayers != null) {
						rightLayers.addAll(layerSet.backgroundLayers);
					}
					if (layerSet.foregroundLayers != null) {
						rightLayers.addAll(layerSet.foregroundLayers);
					}
					rightLabels = layerSet.labels;
				} else {
					right = null; // abort
					rightLabels = leftLabels;
				}
			} else {
				// When the right slot is missing or dropped, its labels fall back to the left
				// labels, so the composite receiver never gets right labels from a dropped slot.
				rightLabels = leftLabels;
			}
			// the first slot drawn is the left one when present, else the right one
			PeepSlot firstSlot;
			if (left != null) {
				firstSlot = left;
			} else {
				firstSlot = right;
			}
			// A second slot exists only when both slots survive; a lone right slot becomes the
			// first slot and leaves the second empty.
			PeepSlot secondSlot;
			if (firstSlot == right) {
				secondSlot = null;
			} else {
				secondSlot = right;
			}
			if (left == null && right == null) {
				return null;
			}
			// Width and height are truncated after scaling, and the width is doubled for two
			// slots, e.g. a scale of 1.5 with two slots gives twice the truncated 1.5 times
			// PEEP_WIDTH.
			int width = (int) (PeepView.PEEP_WIDTH * scaleMode);
			int height = (int) (PeepView.PEEP_HEIGHT * scaleMode);
			if (secondSlot != null) {
				width = width * 2;
			}
			// The opaque case uses RGB_565 and pre-fills the zone background, since that format
			// has no alpha; otherwise an ARGB_8888 bitmap starts transparent.
			if (forceOpaque) {
				peepbitmap = Bitmap.createBitmap(width,
						height, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(peepbitmap);
				canvas.drawColor(zone.getBackground());
			} else {
				peepbitmap = Bitmap.createBitmap(width,
						height, Bitmap.Config.ARGB_8888);
			}
			PeepCompositeReceiver compositeReceiver =
					new PeepCompositeReceiver(receiver, firstSlot,
							applySpine, context, scaleMode, zone, applyGlow,
							leftLabels, secondSlot, rightLabels);
			
			Canvas target = new Canvas(peepbitmap);

			PeepLoaderManager loaderManager =
					PeepLoaderManager.getInstance();
			List leftExtras = null;
	    	// When only the right slot survives, its layers move into the first request, so
	    	// pendingImages counts one request per surviving slot.
	    	if (leftLayers == null) {
	    		leftLayers = rightLayers;
	    	} else {
	    		leftExtras = rightLayers;
	    	}
	    	int pendingImages = (leftLayers == null ? 0 : 1);
	    	pendingImages += (leftExtras == null ? 0 : 1);
	    	float scaleFactor = 1f;
	    	// Any scale above 1 requests images at factor 2, e.g. 1.5 asks for 2x images, which
	    	// the draw receiver gets scaleMode to fit.
	    	if (scaleMode > 1f) {
	    		scaleFactor = 2f;
	    	}
	    	if (pendingImages > 0) {
	    			loaderManager.requestPeepBitmap(context, leftLayers,
	    					scaleFactor, new ScaledPeepDrawReceiver(target,
	    							pendingImages, compositeReceiver, scaleMode,
	    							peepbitmap), false);
	    	}
	    	// The second slot's layers are requested separately, and their receiver gets the same
	    	// target and composite receiver but no image count.
	    	if (pendingImages == 2) {
				loaderManager.requestPeepBitmap(
						context, leftExtras,
						scaleFactor, new PeepSlotTranslateReceiver(target, 
							compositeReceiver, scaleMode,
							peepbitmap), false);
	    	}
		} catch (OutOfMemoryError ex) {
			peepbitmap = null;
		} catch (Exception ex) {
			peepbitmap = null;
		}
		return peepbitmap;
	}
	
	/**
	 * From an Activity the toast is posted to its UI thread; for other contexts it is shown
	 * directly and any exception from showing it is swallowed.
	 */
	public static void showShareErrorMessage(Context context) {
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new ToastRunnable(context));
		} else {
			try {
				Toast.makeText(context, R.string.unknown_share_error,
						Toast.LENGTH_LONG).show();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * No-argument constructor the framework can use when it recreates the fragment; onCreateView
	 * then fills the fields.
	 */
	public ShareDialogFragment() {
		super();
	}

	public ShareDialogFragment(MainFragmentActivity activity,
			SwackettData data, ZoneData zone) {
		super();
		this.mainActivity = activity;
		this.swackettData = data;
		this.zoneData = zone;
	}

	public static Paint getSharedPaint() {
		if (sharedPaint == null) {
			sharedPaint = new Paint();
			sharedPaint.setFilterBitmap(true);
			sharedPaint.setDither(true);
		}
		return sharedPaint;
	}

	/**
	 * Shows the error and defers the dismissal to the next onResume instead of dismissing now.
	 */
	public static void handleShareError(ShareDialogFragment instance) {
		showShareErrorMessage(
			instance.getSherlockActivity());
		instance.dismissOnResume = true;
	}

	public static MainFragmentActivity getMainActivity(
			ShareDialogFragment instance) {
		return instance.mainActivity;
	}
}
