package com.calmelin.swackett.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calmelin.swackett.PeepLoaderManager;
import com.calmelin.swackett.PeepLoaderManager.PeepLoaderReceiver;
import com.calmelin.swackett.SwackettSettingsManager;
import com.calmelin.swackett.models.PeepBBox;
import com.calmelin.swackett.models.PeepHotspot;
import com.calmelin.swackett.models.PeepLabel;
import com.calmelin.swackett.models.PeepLayer;
import com.calmelin.swackett.models.PeepSet;
import com.calmelin.swackett.models.PeepSlot;
import com.calmelin.swackett.models.PeepSlot.SpinePos;
import com.calmelin.swackett.models.SwackettData;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import unnamed.PeepFadeInListener;
import unnamed.PeepHtmlResponseHandler;
import unnamed.PeepLabelCanvasView;
import unnamed.PeepRemoveAnimationListener;
import unnamed.PeepResumeRunnable;
import unnamed.PeepSlotLoadReceiver;
import unnamed.PeepSpineImageRunnable;
import unnamed.PeepTouchListener;
import unnamed.PeepWebViewClient;

/**
 * Stacks the background container under the feed container, with the loading view and label
 * overlay added on top later; everything is laid out in 320x410 base units multiplied by scale.
 */
public class PeepView extends FrameLayout {
    //define a height for the peep
    public static final int PEEP_HEIGHT = 410;

    //define a width for the peep
    public static final int PEEP_WIDTH = 320;

    //the index of the discrete peep image used to store the foreground canvas drawn by the WebView
    private static int foregroundIndex = 1;

    //the index of the discrete peep image used to store the main peep content (background)
    private static int backgroundIndex = 0;

    //log tag
    private static final String logTag = PeepView.class.getSimpleName();

    //a map containing prefetched content for the web views responsible for rendering feed layers,
    //keyed by the article URL
    private static HashMap<String, String> webViewCache = new HashMap<String, String>();

    //text configuration for the labels, default values only
    private static TextPaint labelTextPaint = new TextPaint();

    //a plain paint used for drawing the labels lines
    private static Paint labelLinePaint = new Paint();

    //definition of label line color
    public static int LABEL_LINE_COLOR = Color.argb(100, 255, 255, 255);

    //the background image view
    private ImageView backgroundImage;

    //as above but the foreground
    private ImageView foregroundImage;

    //index of the zone this peep belongs to
    private int zoneIndex = 0;

    //index of the peep set this peep belongs to
    private int peepSetIndex = 0;

    //the peep slot defines the layout and the content of this peep
    private PeepSlot peepSlot = null;

    //the peep set holding the displayed slot
    private PeepSet peepSet = null;

    //the slot index of this peep view
    private int slotIndex = 0;

    //receptacle for all the hotspots located within this peep. This information is used by the
    //convenience methods to determine whether a click/tap fell within a hotspot
    private List<PeepHotspot> hotspots = new ArrayList<PeepHotspot>();

    //well used to define the resolution of the peep. If the scale is 1 the peep's target resolution
    //is 320x410 pixels
    private float scale = 1.0f;

    //true if this peep should be displayed at landscape, sort of redundant flag which can be
    //obtained in real time by polling the getResources().getConfiguration().orientation method
    private boolean landscape = false;

    //flag set if the background and the foreground have been loaded
    private boolean[] pendingLoads = null;

    //a collection of the labels which should be drawn on top of this peep
    private List<PeepLabel> labels = new ArrayList<PeepLabel>();

    //a reference towards the main loading view
    private View loadingView;

    //the background container
    private ViewGroup backgroundContainer;

    //the feed container
    private ViewGroup feedContainer;

    //label canvas view
    private PeepLabelCanvasView overlayView;

    //flag triggered if we have inflated the loading view
    private boolean spineViewInflated = false;

    //flag triggered if we are currently loading content
    private boolean contentLoading = false;

    //if set, the peep will force the background layer to hide
    private boolean hiddenBackground = false;

    //the request id used to load the background
    private int backgroundRequestId = -1;

    //the request id used to load the foreground
    private int foregroundRequestId = -1;

    //true if we have attempted to find the scroll parent
    private boolean scrollParentSearched = false;

    //the scroll parent, it will be null if we are not using a scroll view
    private PeepScrollView scrollParent = null;

    //layout variant of the loading view in use
    private int layoutVariant = 0;

    //image view drawing the spine layer
    public ImageView spineBGLayer;

    //the base position for spine bounding box
    public Rect spineBBoxBase;

    //load listener configured to receive updates when a peep is fully loaded
    private PeepViewLoadListener loadListener;

    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow.
     */
    private boolean attached = false;

    public static boolean isAttached(PeepView paramPeepView) {
        return paramPeepView.attached;
    }

    /**
     * Returns the same map as getWebViewCache, typed as a raw HashMap.
     */
    public static HashMap getWebViewCacheMap() {
        return webViewCache;
    }

    public static HashMap<String, String> getWebViewCache() {
        return webViewCache;
    }

    public static PeepSlot getPeepSlotOf(PeepView paramPeepView) {
        return paramPeepView.peepSlot;
    }

    public static ViewGroup getFeedContainer(PeepView paramPeepView) {
        return paramPeepView.feedContainer;
    }

    public static ViewGroup getBackgroundContainer(PeepView paramPeepView) {
        return paramPeepView.backgroundContainer;
    }

    public static List getHotspots(PeepView paramPeepView) {
        return paramPeepView.hotspots;
    }

    public static void setBackgroundImage(PeepView paramPeepView, ImageView paramImageView) {
        paramPeepView.backgroundImage = paramImageView;
    }

    public static ImageView getBackgroundImage(PeepView paramPeepView) {
        return paramPeepView.backgroundImage;
    }

    public static void setForegroundImage(PeepView paramPeepView, ImageView paramImageView) {
        paramPeepView.foregroundImage = paramImageView;
    }

    public static ImageView getForegroundImage(PeepView paramPeepView) {
        return paramPeepView.foregroundImage;
    }

    public static int getForegroundIndex() {
        return foregroundIndex;
    }

    public static float getScale(PeepView paramPeepView) {
        return paramPeepView.scale;
    }

    public static boolean isLandscape(PeepView paramPeepView) {
        return paramPeepView.landscape;
    }

    public static View getLoadingView(PeepView paramPeepView) {
        return paramPeepView.loadingView;
    }

    public static boolean[] getPendingLoads(PeepView paramPeepView) {
        return paramPeepView.pendingLoads;
    }

    public static List getLabels(PeepView paramPeepView) {
        return paramPeepView.labels;
    }

    //constructor which allows us to configure this peep view using the scale, the zone index
    //the peep set index and the slot index
    public PeepView(Context paramContext, float scale, int paramZoneIndex, int paramPeepSetIndex, int paramSlotIndex) {
        super(paramContext);

        this.zoneIndex = paramZoneIndex;
        this.peepSetIndex = paramPeepSetIndex;
        this.slotIndex = paramSlotIndex;

        // Clears the ViewGroup default so this view's own draw pass is not skipped.
        this.setWillNotDraw(false);

        this.scale = scale;

        //creating the two panels holding the feed and the main content
        this.feedContainer = new FrameLayout(paramContext);
        this.backgroundContainer = new FrameLayout(paramContext);

        //creating the default layout params and applying them to the children and this
        ViewGroup.LayoutParams lpFrameParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // One params object is shared by this view and both containers; all three fill their
        // parent.
        this.setLayoutParams(lpFrameParams);
        this.backgroundContainer.setLayoutParams(lpFrameParams);
        // The background is added before the feed, so the feed and its labels always draw above
        // it.
        this.addView(this.backgroundContainer);
        this.feedContainer.setLayoutParams(lpFrameParams);
        this.addView(this.feedContainer);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //releasing references towards views which are not needed
        this.clearContent();
        this.attached = false;
    }

    public static void resetSpineViewInflated(PeepView paramPeepView) {
        paramPeepView.spineViewInflated = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        // Orientation is read only here; loadContent uses this cached value to pick spine and
        // branding layers.
        this.landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isContentLoading(PeepView paramPeepView) {
        return paramPeepView.contentLoading;
    }

    //size changes are not handled here, the scale is set through setScaleTo
    @Override
    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    }

    //updates the spine layout parameters and redraws the labels on every layout
    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);

        // Runs on every layout because the spine position depends on the scroll offset of the
        // enclosing PeepScrollView.
        this.updateSpineLayout();

        if (this.overlayView != null) {
            this.overlayView.invalidate();
        }
    }

    //public interface which starts loading the view content unless it is already loading
    public void loadViewContent() {
        // With contentLoading true, loadContent is reached only through setScaleTo, which takes
        // the quick relayout path.
        if (this.contentLoading == false) {
            this.loadContent();
        }
    }

    //method called to clear the content of this peep view, reset the layouts (which hold pointers towards
    //bitmaps which are potentially very big if the resolution is set to a high value) and cancel pending requests
    private void clearContent() {
        this.contentLoading = false;
        // A null array makes isFullyLoaded return false until a new load allocates it.
        this.pendingLoads = null;
        this.feedContainer.setVisibility(ViewGroup.GONE);
        this.backgroundContainer.setVisibility(ViewGroup.GONE);
        this.spineBBoxBase = null;
        this.spineBGLayer = null;
        this.backgroundImage = null;
        // Web views are destroyed once out of the container, so their pages and scripts stop.
        final View[] rFeedViews = new View[this.feedContainer.getChildCount()];
        for (int i = 0; i < rFeedViews.length; i++) rFeedViews[i] = this.feedContainer.getChildAt(i);
        this.feedContainer.removeAllViews();
        for (View rView : rFeedViews) if (rView instanceof WebView) ((WebView) rView).destroy();
        this.backgroundContainer.removeAllViews();
        // Both ids go to the loader in one call; they are then set to -1 so the view holds no
        // cancelled request.
        int[] rTaskIds = new int[2];
        rTaskIds[0] = this.backgroundRequestId;
        rTaskIds[1] = this.foregroundRequestId;
        PeepLoaderManager.getInstance().cancelTask(rTaskIds);
        this.backgroundRequestId = -1;
        this.foregroundRequestId = -1;
    }

    //main content loading method, works out which layers should be loaded where and requests them.
    //if the content is already loading only the layout is refreshed
    private synchronized void loadContent() {
        // Nothing is loaded until setPeepSlot has supplied a slot; peepSet must also be set, since
        // its edition name is read below.
        if (this.peepSlot != null) {
            if (this.contentLoading == false) {
                //resetting according to current settings, this will do most of the job
                this.clearContent();
                //remove old labels
                labels.clear();

                //working out which loading view variant should be used
                int lastLayoutVariant = 0;
                if (this.peepSlot != null) {
                    // Locale.US keeps the lower-casing independent of the device language. Variant
                    // 2 is checked afterwards, so it wins over variant 1.
                    if (this.peepSet.getEditionName().toLowerCase(Locale.US).contains("floyd_android"))
                        lastLayoutVariant = 1;
                    //slots with the gender "U" always use the third variant
                    if (this.peepSlot.getGender().equalsIgnoreCase("U"))
                        lastLayoutVariant = 2;
                }

                //if we have the loading view already it is repositioned
                if (this.spineViewInflated) {
                    this.positionSpineView(this.loadingView);
                    if (this.layoutVariant == lastLayoutVariant) {
                        //the inflated view is still the right one
                    } else {
                        //the variant changed, so the view is dropped and inflated again
                        this.removeView(this.loadingView);
                        this.spineViewInflated = false;
                    }
                }

                if (this.spineViewInflated == false) {
                    // The variant is stored before inflating so positionSpineView below uses the
                    // offsets of the new layout.
                    this.layoutVariant = lastLayoutVariant;

                    this.spineViewInflated = true;
                    //depending on the layout variant we choose the resource identifier
                    int clRes = com.calmelin.swackett.R.layout.peep_loader;
                    switch (this.layoutVariant) {
                        case 1:
                            clRes = com.calmelin.swackett.R.layout.peep_loader_floyd;
                            break;
                        case 2:
                            clRes = com.calmelin.swackett.R.layout.peep_loader_im3;
                            break;
                        case 0:
                        default:
                            break;
                    }

                    LayoutInflater viewFactory = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated without attaching so its position can be set before it is added
                    // below.
                    this.loadingView = viewFactory.inflate(clRes, this, false);

                    //positioning the loading view, note that the scale needs to be set accordingly
                    synchronized (this.loadingView) {
                        this.positionSpineView(this.loadingView);
                        //forcing a clear
                        this.loadingView.clearAnimation();
                        // Kept hidden until the logo animation is started in the next block.
                        this.loadingView.setVisibility(View.GONE);
                        this.addView(this.loadingView);
                    }
                }

                //starting the animated logo
                if (this.loadingView != null) {
                    synchronized (this.loadingView) {
                        // A failure to load or start the animation is ignored; the loading view
                        // then keeps its current state.
                        try {
                            Animation anim = AnimationUtils.loadAnimation(this.getContext(), com.calmelin.swackett.R.anim.logo_animation);
                            this.loadingView.startAnimation(anim);
                            this.loadingView.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {

                        }
                    }
                }

                // Always true here, since contentLoading was checked above and clearContent has
                // reset it.
                if (this.contentLoading == false) {
                    PeepSlot curPeepSlot = this.peepSlot;
                    this.clearContent();
                    this.contentLoading = true;
                    // An entry is true once that layer is done or has nothing to load; index 0 is
                    // the background, 1 the foreground. isFullyLoaded needs both true.
                    this.pendingLoads = new boolean[2];
                    this.pendingLoads[backgroundIndex] = true;
                    this.pendingLoads[foregroundIndex] = true;

                    //the social layer is skipped if the previous slot already has one
                    PeepLoaderManager plManager = PeepLoaderManager.getInstance();
                    boolean skipSocialLayer = false;
                    // Slot 0 has no previous slot, so it always keeps its social layer; otherwise
                    // the layer is dropped when slot slotIndex - 1 already has one.
                    if (this.slotIndex > 0) {
                        SwackettData appData = SwackettSettingsManager.getInstance().getData();
                        if (appData != null) {
                            final PeepSlot swackettPSlot = PeepView.findPeepSlot(appData, this.zoneIndex, this.peepSetIndex, this.slotIndex - 1);
                            if (swackettPSlot != null) {
                                for (PeepLayer pLayer : swackettPSlot.getLayers()) {
                                    if (pLayer.getElementName().equalsIgnoreCase("social")) {
                                        skipSocialLayer = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // applyFiller is always true here, so branding depends only on orientation and
                    // slot parity.
                    final PeepLayerSet peepLayers = PeepView.findCompositeLayers(this.peepSlot, this.landscape, this.slotIndex, !skipSocialLayer, true);
                    curPeepSlot = this.peepSlot;
                    final LinkedList<PeepLayer> backLayers = peepLayers.backgroundLayers;
                    final LinkedList<PeepLayer> foreLayers = peepLayers.foregroundLayers;
                    // The touch and label code read these fresh lists from now on.
                    this.hotspots = peepLayers.hotspots;
                    this.labels = peepLayers.labels;
                    final float sampleRatio = SwackettSettingsManager.getInstance().getScaleModeFloat();

                    //the feed layers are rendered by web views on the foreground
                    for (final PeepLayer feedLayer : peepLayers.feedLayers) {
                        // Feed layers and the foreground bitmap share the foreground entry.
                        this.pendingLoads[foregroundIndex] = false;
                        this.loadWebLayer(feedLayer, foregroundIndex);
                    }

                    if (peepLayers.spineLayer != null) {
                        final PeepLayer cSpineLayer = peepLayers.spineLayer;
                        // The spine is built only in portrait; in landscape spineBGLayer stays
                        // null after clearContent.
                        if (!this.landscape) {
                            if (this.spineBGLayer != null) {
                                if (this.backgroundContainer != null)
                                    this.backgroundContainer.removeView(this.spineBGLayer);
                            }
                            //create a new one
                            this.spineBGLayer = new ImageView(this.getContext());

                            //cache the spine bounding box
                            this.spineBBoxBase = cSpineLayer.getBBox().makeRect();

                            //posting that the spine image should be updated
                            this.post(new PeepSpineImageRunnable(this, cSpineLayer));

                            // The spine view has no parent yet; showContent adds it once
                            // everything is loaded.
                            this.updateSpineLayout();
                        }
                    }

                    if (backLayers.size() > 0) {
                        //requesting the background bitmap
                        this.pendingLoads[backgroundIndex] = false;
                        // The id is kept so clearContent can cancel the request. The receiver
                        // carries the slot captured at request time.
                        this.backgroundRequestId = plManager.requestPeepBitmap(this.getContext(), backLayers, sampleRatio, this.createReceiver(curPeepSlot, PeepView.backgroundIndex, backLayers, sampleRatio, plManager), true);
                    }

                    if (foreLayers.size() > 0) {
                        //requesting the foreground bitmap
                        this.pendingLoads[foregroundIndex] = false;
                        this.foregroundRequestId = plManager.requestPeepBitmap(this.getContext(), foreLayers, sampleRatio, this.createReceiver(curPeepSlot, PeepView.foregroundIndex, foreLayers, sampleRatio, plManager), true);
                    }
                }
            } else {
                //we apply a quick layout change only
                if (this.loadingView != null) {
                    //do an in time update of this view's position if it is visible
                    if (this.loadingView.getVisibility() == View.VISIBLE) {
                        // Quick path while loading: only positions and feed sizes follow the new
                        // scale, no new bitmap requests.
                        this.positionSpineView(this.loadingView);
                    }
                }

                if (this.foregroundImage != null)
                    resetLayoutFull(this.foregroundImage);
                if (this.backgroundImage != null)
                    resetLayoutFull(this.backgroundImage);
                //reloading the feed layers whose size no longer matches
                this.refreshFeedLayers();
                //and we want to refresh these aspects anyway
                this.requestLayout();
                this.invalidate();
            }
        }
    }

    /**
     * Runs only while content is loading; reloads web layers whose width no longer matches the
     * scale.
     */
    private void refreshFeedLayers() {
        if (this.contentLoading && this.feedContainer != null) {
            //removing all views whose width doesn't match up with the peeps
            //scale, with a 3 pixel tolerance margin
            if (this.peepSlot != null) {
                for (int i = 0; i < this.feedContainer.getChildCount(); i++) {
                    final View rView = this.feedContainer.getChildAt(i);
                    if (rView instanceof WebView) {
                        final int lViewWidth = rView.getWidth();
                        // Compared with the full peep width: at scale 1.5 the target is 480 px, so
                        // a 476 px view is dropped (difference 4 > 3). A web view not laid out yet
                        // reports width 0 and is dropped as well.
                        final float rDifference = Math.abs(this.scale * PeepView.PEEP_WIDTH - lViewWidth);
                        if (rDifference > 3) {
                            //dropping this layer and starting the scan again
                            this.feedContainer.removeView(rView);
                            ((WebView) rView).destroy();
                            // Set to -1 so the increment restarts the scan at 0, since removing a
                            // child shifts the indexes.
                            i = -1;
                        }
                    }
                }

                //re-loading the feed layers which are missing
                for (final PeepLayer curLayer : this.peepSlot.getLayers()) {
                    if (curLayer.isFeed()) {
                        // Views are matched by the layer object set as tag in loadWebLayer.
                        View rExistingView = this.feedContainer.findViewWithTag(curLayer);
                        if (rExistingView == null) {
                            this.loadWebLayer(curLayer, foregroundIndex);
                        }
                    }
                }
            }
        }
    }

    //sets layout params filling the whole peep
    private static void resetLayoutFull(View rView) {
        if (rView != null) {
            synchronized (rView) {
                // -1 is MATCH_PARENT for both width and height.
                FrameLayout.LayoutParams lpFrame = new FrameLayout.LayoutParams(-1, -1);
                lpFrame.gravity = Gravity.TOP | Gravity.LEFT;
                rView.setLayoutParams(lpFrame);
            }
        }
    }

    public static ImageView createImageView(PeepView paramPeepView, int layerIndex, Bitmap paramBitmap) {
        return paramPeepView.createImageView(layerIndex, paramBitmap);
    }

    //creates an image view showing the bitmap scaled to the peep size
    private ImageView createImageView(int layerIndex, Bitmap paramBitmap) {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        resetLayoutFull(imageView);
        if (paramBitmap != null) {
            synchronized (paramBitmap) {
                try {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(paramBitmap, (int) (PeepView.PEEP_WIDTH * this.scale), (int) (PeepView.PEEP_HEIGHT * this.scale), true);
                    DefaultConfigurationFactory.createBitmapDisplayer().display(scaledBitmap, imageView);
                } catch (Exception ex) {
                } catch (OutOfMemoryError oome) {
                }
            }
        }
        this.post(new PeepResumeRunnable(this, layerIndex));
        return imageView;
    }

    //repositions the loading view according to the PeepSlot's spine position
    private void positionSpineView(View loadingView) {
        if (loadingView != null) {
            synchronized (loadingView) {
                // These starting values are always overwritten, as each switch has a default
                // branch; variant 2 uses those defaults.
                int rHeight = 200;
                int rWidth = 170;
                int rLeft = 182;
                int rTop = 56;
                //calculating the position depending on the spine side and the layout variant
                if (this.peepSlot.getSpinePos() == PeepSlot.SpinePos.RIGHT) {
                    switch (this.layoutVariant) {
                        case 1:
                            rHeight = 200;
                            rWidth = 170;
                            rLeft = 38;
                            rTop = 182;
                            break;
                        default:
                            rHeight = 352;
                            rWidth = 141;
                            rLeft = 56;
                            rTop = 36;
                            break;
                    }
                } else {
                    switch (this.layoutVariant) {
                        case 1:
                            rHeight = 200;
                            rWidth = 170;
                            rLeft = 113;
                            rTop = 182;
                            break;
                        default:
                            rHeight = 335;
                            rWidth = 160;
                            rLeft = 118;
                            rTop = 52;
                            break;
                    }
                }

                //updating the layout params
                FrameLayout.LayoutParams lpFrame = new FrameLayout.LayoutParams((int) (rWidth * this.scale), (int) (rHeight * this.scale));
                lpFrame.gravity = Gravity.TOP | Gravity.LEFT;
                lpFrame.leftMargin = (int) (rLeft * this.scale);
                lpFrame.topMargin = (int) (rTop * this.scale);
                loadingView.setLayoutParams(lpFrame);
            }
        }
    }

    //load a layer into the web view
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebLayer(PeepLayer rFeedLayer, int forLayer) {

        final PeepBBox rBBox = rFeedLayer.getBBox();
        if (rBBox != null) {
            this.pendingLoads[forLayer] = false;

            //creating the actual webview which will be used
            ScaleWebView webView = new ScaleWebView(this.getContext());
            //the layer is used as tag to find the view again
            webView.setTag(rFeedLayer);

            //software layer so the transparent background works
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Called reflectively; any failure leaves the web view's default layer type.
                try {
                    Method m = webView.getClass().getMethod(
                            "setLayerType", int.class, Paint.class);
                    m.invoke(webView, View.LAYER_TYPE_SOFTWARE, null);
                } catch (NoSuchMethodException nsme) {
                } catch (IllegalArgumentException iae) {
                } catch (IllegalAccessException iae) {
                } catch (InvocationTargetException ite) {
                }

            }
            webView.setBackgroundColor(Color.TRANSPARENT);

            //disabling all actions from within the webview
            webView.setClickable(false);
            webView.setEnabled(false);
            webView.setLongClickable(false);
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);

            //and trapping the touch to access the listener
            webView.setOnTouchListener(new PeepTouchListener(this));

            webView.setScrollContainer(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setHorizontalFadingEdgeEnabled(false);
            webView.setHorizontalScrollbarOverlay(false);
            webView.setVerticalFadingEdgeEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setVerticalScrollbarOverlay(false);
            // Overview mode with a wide viewport fits the page width into the view.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSupportZoom(true);

            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

            //allowing JavaScript
            webView.getSettings().setJavaScriptEnabled(true);

            //set our client which tracks the loading status
            webView.setWebViewClient(new PeepWebViewClient(this, forLayer));

            //the content is taken from the cache or downloaded
            final String cArticleURL = rFeedLayer.getArticleURL();
            // The cache is keyed by article URL; on a miss the page is downloaded with a new
            // client per request.
            final String existingContent = PeepView.webViewCache.get(cArticleURL);
            if (existingContent == null) {
                final AsyncHttpClient client = new AsyncHttpClient();
                client.get(cArticleURL, new PeepHtmlResponseHandler(this, cArticleURL, webView, client));
            } else {
                //loading the data directly
                webView.loadDataWithBaseURL(cArticleURL, existingContent, "text/html", "UTF-8", null);
            }

            //we use the scale to get the desired position
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    (int) Math.ceil(rBBox.getWidth() * this.scale),
                    (int) Math.ceil(rBBox.getHeight() * this.scale));
            frameParams.gravity = Gravity.LEFT | Gravity.TOP;
            frameParams.topMargin = (int) Math.floor(rBBox.getY() * this.scale);
            frameParams.leftMargin = (int) Math.floor(rBBox.getX() * this.scale);
            webView.setLayoutParams(frameParams);

            //adding the web view to the feed
            this.feedContainer.addView(webView);
        }
    }

    //view supports drawing to canvas
    public void drawBackground(Canvas paramCanvas) {
        // Draws nothing until both layers are loaded.
        if (this.isFullyLoaded())
            this.backgroundContainer.draw(paramCanvas);
    }

    //view supports drawing to canvas
    public void drawBackground(Bitmap paramBitmap) {
        // Canvas requires a mutable bitmap. The bitmap is cleared first, so it stays fully
        // transparent when the peep is not loaded.
        Canvas rCanvas = new Canvas(paramBitmap);
        //clearing the canvas
        rCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.drawBackground(rCanvas);
    }

    public void drawForeground(Canvas rCanvas) {
        if (this.isFullyLoaded()) {
            this.feedContainer.draw(rCanvas);
        }
    }

    //utility function which grabs a peep set, null if it cannot be found
    public static PeepSet findPeepSet(SwackettData rPeepData, int rForZone, int rPeepSet) {
        PeepSet rOutput = null;
        try {
            if (rPeepData == null) {
                rOutput = null;
            } else {
                rOutput = rPeepData.getZone(rForZone).getPeep().getPeepSets().get(rPeepSet);
            }
        } catch (Throwable prEx) {
        }
        return rOutput;
    }

    //utility function which grabs a peep slot, null if it cannot be found
    public static PeepSlot findPeepSlot(SwackettData rPeepData, int rForZone, int rPeepSet, int rForSlot) {
        PeepSlot rOutput = null;
        try {
            if (rPeepData == null) {
                rOutput = null;
            } else {
                rOutput = rPeepData.getZone(rForZone).getPeep().getPeepSets().get(rPeepSet).getPeepSlots().get(rForSlot);
            }
        } catch (Throwable prEx) {
        }
        return rOutput;
    }

    //view supports drawing the foreground to a bitmap
    public void drawForeground(Bitmap paramBitmap) {
        Canvas rCanvas = new Canvas(paramBitmap);
        //clearing the canvas
        rCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.drawForeground(rCanvas);
    }

    //the peep may be resized after creation, this requires the peep to be re-laid out
    public void setScaleTo(float rScaleTo) {
        // Differences up to 0.001 are treated as equal. A reload happens only while content is
        // loading, and then takes the quick relayout path.
        if (Math.abs(this.scale - rScaleTo) > 0.001f) {
            this.scale = rScaleTo;
            if (this.contentLoading) {
                this.loadContent();
            }
        }
        // The exact value passed is stored even within the tolerance.
        this.scale = rScaleTo;
    }

    //set the peep slot which should be displayed by this view, the slot is logged
    public void setPeepSlot(PeepSet parentPeepSet, PeepSlot rPeepSlot) {
        // Compared by identity: passing the same slot instance keeps the loaded content.
        if (this.peepSlot != rPeepSlot) {
            //changing the peep will instantly clear this view
            this.clearContent();
        }
        //setting in-data
        this.peepSet = parentPeepSet;
        this.peepSlot = rPeepSlot;
        //since we have a new peep, we should log it
        this.peepSlot.log(this.peepSet, this.peepSetIndex);
    }

    //check to see if the peep is fully loaded
    public static boolean checkFullyLoaded(PeepView rForPeep) {
        return rForPeep.isFullyLoaded();
    }

    /**
     * False when pendingLoads is null; otherwise stops at the first entry still false.
     */
    private boolean isFullyLoaded() {
        final boolean[] pLoads = this.pendingLoads;
        boolean cContentLoading = pLoads == null;
        int cIndex = 0;
        while (cContentLoading == false && cIndex < pLoads.length) {
            if (pLoads[cIndex] == false) {
                cContentLoading = true;
            } else {
                cIndex++;
            }
        }
        return !cContentLoading;
    }

    //if set, the background is hidden
    public void setHiddenBackground(boolean paramHiddenBackground) {
        this.hiddenBackground = paramHiddenBackground;
        if (this.hiddenBackground) {
            // Hiding takes effect at once; showing waits for a full load, after which showContent
            // makes it visible.
            this.backgroundContainer.setVisibility(View.GONE);
        }
        //otherwise the background is shown if the peep is fully loaded
        else {
            if (this.isFullyLoaded()) {
                this.backgroundContainer.setVisibility(View.VISIBLE);
                this.invalidate();
            }
        }
    }

    //this view may return the peep slot which it wraps
    public PeepSlot getPeepSlot() {
        return this.peepSlot;
    }

    //helps us align the scroll view
    public static int getScrollOffsetOf(PeepView pView) {
        return pView.getScrollOffset();
    }

    //finds the enclosing scroll view once and returns how much the peep is cropped at the top
    private int getScrollOffset() {
        //if we haven't searched so far, lets do it now
        if (this.scrollParentSearched == false) {
            this.scrollParentSearched = true;
            ViewParent rParent = this;
            boolean rHit = false;
            while (rHit == false) {
                rParent = rParent.getParent();
                //if the parent is a scroll view then we are done
                if (rParent != null && rParent instanceof PeepScrollView) {
                    this.scrollParent = (PeepScrollView) rParent;
                    rHit = true;
                }
                //reached the top without finding it
                else if (rParent == null) {
                    rHit = true;
                }
            }
        }

        // Only a negative offset crops the top: -40 gives 40, while any positive value gives 0.
        int rOffset = this.scrollParent != null ? this.scrollParent.innerScaleOffsetTop : 0;
        //only a negative offset crops the peep
        return rOffset < 0 ? -rOffset : 0;
    }

    //repositions the spine image view to reflect the scroll offset and scale
    private void updateSpineLayout() {
        if (this.spineBBoxBase != null && this.spineBGLayer != null) {
            final int offsetTop = this.getScrollOffset();

            //we are working with a new instance
            Rect rBoundingBox = new Rect(this.spineBBoxBase);
            rBoundingBox.top = rBoundingBox.top + offsetTop;
            rBoundingBox.bottom = rBoundingBox.bottom + offsetTop;

            rBoundingBox.top *= this.scale;
            rBoundingBox.left *= this.scale;
            rBoundingBox.right *= this.scale;
            rBoundingBox.bottom *= this.scale;

            FrameLayout.LayoutParams lpFrame = (FrameLayout.LayoutParams) this.spineBGLayer.getLayoutParams();
            // The params take the scaled position and size.
            if (lpFrame == null) {
                lpFrame = new FrameLayout.LayoutParams(rBoundingBox.width(), rBoundingBox.height());
            } else if (lpFrame.leftMargin == rBoundingBox.left && lpFrame.topMargin == rBoundingBox.top
                    && lpFrame.width == rBoundingBox.width() && lpFrame.height == rBoundingBox.height()) {
                // Already in place: a layout requested from onLayout would run another layout
                // pass in the next frame, and so on every frame.
                return;
            }
            lpFrame.width = rBoundingBox.width();
            lpFrame.height = rBoundingBox.height();
            lpFrame.setMargins(rBoundingBox.left, rBoundingBox.top, 0, 0);
            lpFrame.gravity = Gravity.LEFT | Gravity.TOP;

            //now setting the new alignment
            this.spineBGLayer.setLayoutParams(lpFrame);
            this.spineBGLayer.requestLayout();
        }
    }

    /**
     * The layer index tells the receiver which entry of pendingLoads its result completes.
     */
    private PeepLoaderManager.PeepLoaderReceiver createReceiver(PeepSlot rPeepSlot, int cLayer, LinkedList<PeepLayer> imgLayers, float scale, PeepLoaderManager rPeepLoader) {
        return new PeepSlotLoadReceiver(this, cLayer, rPeepSlot, rPeepLoader, imgLayers, scale);
    }

    //releases the content of this view and cancels the pending requests
    public void recycleViewContent() {
        this.clearContent();
    }

    //method called to handle the touch event of this peep, called by the listener as the main web layer is unresponsive
    public boolean handleTouch(float paramXOnPeep, float paramYOnPeep) {
        boolean rTouchHandled = false;
        for (PeepHotspot curHotspot : this.hotspots) {
            final Rect curHotspotRect = curHotspot.makeRect(this.scale);
            if (curHotspotRect.left <= paramXOnPeep && curHotspotRect.right >= paramXOnPeep && curHotspotRect.top <= paramYOnPeep && curHotspotRect.bottom >= paramYOnPeep) {
                //OK, we have a match
                if (curHotspot.getPayloadType().equalsIgnoreCase("url")) {
                    Uri lURIFor = Uri.parse(curHotspot.getPayloadURL());
                    // Target "swackett" opens the in-app WebViewActivity; any other target goes to
                    // ACTION_VIEW.
                    if (curHotspot.getPayloadTarget().equalsIgnoreCase("swackett")) {
                        Intent lIntentFor = new Intent(this.getContext(), WebViewActivity.class);
                        lIntentFor.putExtra("url", curHotspot.getPayloadURL());
                        this.getContext().startActivity(lIntentFor);
                    } else {
                        Intent lIntentFor = new Intent(Intent.ACTION_VIEW, lURIFor);
                        this.getContext().startActivity(lIntentFor);
                    }
                } else if (curHotspot.getPayloadType().equalsIgnoreCase("social")) {
                    // The share dialog opens only when the context is a MainFragmentActivity.
                    if (this.getContext() instanceof MainFragmentActivity) {
                        MainFragmentActivity rMainFragmentContext = (MainFragmentActivity) this.getContext();
                        rMainFragmentContext.popShareDialog();
                    }
                }
                //job is done, only the first hit hotspot is handled
                rTouchHandled = true;
                break;
            }
        }
        //if none were hit it will be false
        return rTouchHandled;
    }

    //draws labels to canvas, controlling the spine position etc
    public static void drawLabelsToCanvas(List<PeepLabel> pLabels, Canvas rCanvas, float paramScale, boolean ignoreSpineROI, PeepSlot.SpinePos spinePos, int offsetTop) {
        if (pLabels != null) {
            if (rCanvas != null) {
                for (PeepLabel curLabel : pLabels) {
                    Rect rBBoxDraw = curLabel.makeBBox().makeRect();
                    Rect rForbiddenZone = new Rect();
                    if (ignoreSpineROI == false) {
                        switch (spinePos) {
                            case LEFT:
                                rForbiddenZone = PeepView.getSpineRegion(true);
                                break;
                            case RIGHT:
                                rForbiddenZone = PeepView.getSpineRegion(false);
                                break;
                            case NONE:
                            default:
                                break;
                        }
                        // Spine NONE leaves this as an empty rect at the origin.
                        rForbiddenZone.offset(0, offsetTop);
                        //labels overlapping the spine or falling outside the visible area are dropped
                        if (Rect.intersects(rBBoxDraw, rForbiddenZone) || (rBBoxDraw.bottom * paramScale) > (int) (PeepView.PEEP_HEIGHT * paramScale) - offsetTop - 15 || (rBBoxDraw.top * paramScale) < offsetTop) {
                            continue;
                        }
                    }

                    //calculating the dimensions according to the scale
                    final int cDrawLeft = (int) (rBBoxDraw.left * paramScale);
                    // Text starts 3 pixels above the box.
                    final int cDrawTop = (int) (rBBoxDraw.top * paramScale) - 3;
                    int cDrawWidth = (int) (rBBoxDraw.width() * paramScale);
                    final int cDrawHeight = (int) (rBBoxDraw.height() * paramScale);

                    final int cBorderSize = (int) (6 * paramScale);
                    final int cBulletSize = (int) (3 * paramScale);
                    int rLineStartX = 0;

                    //the text paint is static so its use is synchronised
                    synchronized (PeepView.labelTextPaint) {
                        PeepView.labelTextPaint.setColor(Color.WHITE);
                        PeepView.labelTextPaint.setAntiAlias(true);
                        rCanvas.translate(cDrawLeft, cDrawTop + cBulletSize);
                        PeepView.labelTextPaint.setTextSize((int) (10 * paramScale));
                        final StaticLayout rLabelLayout = new StaticLayout(curLabel.getText(), PeepView.labelTextPaint, cDrawWidth, curLabel.isRight() ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                        if (curLabel.isRight()) {
                            rLineStartX = 0;
                            //the line ends where the right aligned text begins
                            cDrawWidth = (int) (cDrawWidth - rLabelLayout.getLineWidth(0) - cBorderSize);
                        } else {
                            // For left labels the line starts after the first text line plus the
                            // border, e.g. at 46, and runs to the box's right edge.
                            rLineStartX = (int) rLabelLayout.getLineWidth(0) + cBorderSize;
                        }

                        rLabelLayout.draw(rCanvas);

                        //resetting the canvas matrix
                        rCanvas.translate(-cDrawLeft, -(cDrawTop + cBulletSize));
                    }

                    //drawing the line linking the text to the bullet
                    final int lineY = (int) ((cDrawTop + cBulletSize) - cBulletSize - 1.0f * paramScale);
                    PeepView.labelLinePaint.setColor(LABEL_LINE_COLOR);
                    PeepView.labelLinePaint.setStrokeWidth(2.0f * paramScale);
                    rCanvas.drawLine(rLineStartX + cDrawLeft, (cDrawHeight / 2) + lineY, cDrawWidth + cDrawLeft, (cDrawHeight / 2) + lineY, PeepView.labelLinePaint);
                }
            }
        }
    }

    //returns the region covered by the spine on the given side
    public static Rect getSpineRegion(boolean isLeftOrientation) {
        final Rect rSpineRect = new Rect();
        if (isLeftOrientation) {
            rSpineRect.left = 0;
            rSpineRect.right = 94;
            rSpineRect.top = 0;
            rSpineRect.bottom = 230;
        } else {
            rSpineRect.left = 226;
            rSpineRect.right = PeepView.PEEP_WIDTH;
            rSpineRect.top = 0;
            rSpineRect.bottom = 230;
        }
        return rSpineRect;
    }

    //displays the background and the foreground for a slot item once everything is loaded
    public static void showContent(PeepView peepView) {
        if (peepView.isFullyLoaded()) {
            //attaching the label view
            if (peepView.feedContainer != null) {
                if (peepView.overlayView != null) {
                    //dumping and rebuilding
                    peepView.feedContainer.removeView(peepView.overlayView);
                    peepView.overlayView = null;
                }

                // The label overlay is rebuilt and added last to the feed container, so it draws
                // above the web views.
                peepView.overlayView = new PeepLabelCanvasView(peepView, peepView.getContext());
                peepView.feedContainer.addView(peepView.overlayView);
            }

            //fading out the loader
            if (peepView.loadingView != null) {
                synchronized (peepView.loadingView) {
                    try {
                        peepView.loadingView.clearAnimation();
                        // Fades from 0.2 alpha to 0 over 500 ms.
                        AlphaAnimation alphaAnim = new AlphaAnimation(0.2f, 0.0f);
                        //Set the Animation listener
                        alphaAnim.setAnimationListener(new PeepRemoveAnimationListener(peepView));
                        alphaAnim.setDuration(500);
                        alphaAnim.setStartOffset(0);
                        //Start the animation
                        peepView.loadingView.startAnimation(alphaAnim);
                    } catch (Exception ex) {

                    }
                }
            }

            //since we have everything loaded
            if (peepView.feedContainer != null && peepView.backgroundContainer != null) {
                // The fade-in runs only when the feed is not yet visible; clearContent sets it to
                // GONE, so each new load fades in again.
                if (peepView.feedContainer.getVisibility() != View.VISIBLE) {
                    peepView.feedContainer.clearAnimation();
                    peepView.feedContainer.setVisibility(View.VISIBLE);

                    Animation anim = AnimationUtils.loadAnimation(peepView.getContext(), com.calmelin.swackett.R.anim.peep_feed_fade_in);
                    // The same animation instance drives both containers so they fade together.
                    anim.setAnimationListener(new PeepFadeInListener(peepView));
                    //Start the animation
                    peepView.feedContainer.startAnimation(anim);
                    //Set for background as well
                    if (!peepView.hiddenBackground)
                        peepView.backgroundContainer.startAnimation(anim);
                }
                if (!peepView.hiddenBackground) {
                    peepView.backgroundContainer.setVisibility(View.VISIBLE);
                    peepView.backgroundContainer.invalidate();
                }
            }

            //calling the load listener
            peepView.notifyOnLoad();

            //the spine view is added last so the elements are in order
            if (peepView.spineBGLayer != null) {
                // The parent check stops a second add, which Android would reject for a view that
                // already has a parent.
                if (peepView.spineBGLayer.getParent() == null) {
                    peepView.backgroundContainer.addView(peepView.spineBGLayer);
                }
            }
        }
    }

    //returns the background drawable once the peep is fully loaded, null otherwise
    public BitmapDrawable getBackgroundDrawable() {
        ImageView rBackgroundImage = this.backgroundImage;
        // Null until fully loaded; the cast assumes the image holds a BitmapDrawable.
        return rBackgroundImage != null && this.isFullyLoaded() ? (BitmapDrawable) rBackgroundImage.getDrawable() : null;
    }

    //method called to set the load listener
    public void setOnLoadListener(PeepViewLoadListener paramListener) {
        this.loadListener = paramListener;
    }

    //fires the load callback if a listener is set
    public void notifyOnLoad() {
        if (this.loadListener != null)
            this.loadListener.onPeepLoad(this);
    }

    public static void setBackgroundRequestId(PeepView paramPeepView, int paramBackgroundRequestId) {
        paramPeepView.backgroundRequestId = paramBackgroundRequestId;
    }

    public static int getBackgroundRequestId(PeepView paramPeepView) {
        return paramPeepView.backgroundRequestId;
    }

    public static void setForegroundRequestId(PeepView paramPeepView, int paramForegroundRequestId) {
        paramPeepView.foregroundRequestId = paramForegroundRequestId;
    }

    public static int getForegroundRequestId(PeepView paramPeepView) {
        return paramPeepView.foregroundRequestId;
    }

    //returns an instance holding all the layers split by category by naming convention,
    //it does not return null
    public static PeepLayerSet findCompositeLayers(PeepSlot rPeepSlot, boolean peepOrientationLandscape, int slotIndex, boolean loadSocial, boolean applyFiller) {
        final List<PeepLayer> curLayers = rPeepSlot.getLayers();
        final PeepLayerSet rOutput = new PeepLayerSet();
        for (int curIt = curLayers.size() - 1; curIt >= 0; curIt--) {
            PeepLayer cLayer = curLayers.get(curIt);
            //get all the labels no matter what and have them drawn out
            for (PeepLabel curPLabel : cLayer.getLabels()) {
                rOutput.labels.add(curPLabel);
            }
            // The spine prefix is case-sensitive, while branding and social match
            // case-insensitively.
            if (cLayer.getElementName().startsWith("spine_")) {
                rOutput.spineLayer = cLayer;
            } else {
                //here we decide whether or not the layer should be rendered
                final String curName = cLayer.getElementName();
                //the branding layer is kept in portrait mode, in landscape only on odd slots
                boolean byPassBranding = false;
                if (curName.equalsIgnoreCase("branding") == true) {
                    // Branding is kept only with applyFiller and either portrait or an odd slot:
                    // in landscape slot 3 keeps it and slot 2 drops it.
                    if (applyFiller == true && (peepOrientationLandscape == false || (slotIndex % 2 != 0))) {
                        byPassBranding = false;
                    } else {
                        byPassBranding = true;
                    }
                }

                //here we decide whether or not we want to append the social layer
                if (curName.equalsIgnoreCase("social") == true) {
                    if (loadSocial == false) {
                        // The same skip flag also drops the social layer when loadSocial is false.
                        byPassBranding = true;
                    }
                }

                if (byPassBranding == false) {
                    for (PeepHotspot cHotspot : cLayer.getHotspots()) {
                        rOutput.hotspots.add(cHotspot);
                    }
                    if (cLayer.isFeed()) {
                        rOutput.feedLayers.add(cLayer);
                    } else {
                        //we want to split between the background and foreground layers
                        if (cLayer.isBackgroundLayer() == true) {
                            rOutput.backgroundLayers.add(cLayer);
                        } else {
                            rOutput.foregroundLayers.add(cLayer);
                        }
                    }

                }
            }
        }
        return rOutput;
    }
}
