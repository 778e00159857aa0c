/*
 * Builds a radar card from the radar_node layout and binds it to a node through setRadarNode. That
 * call sets the label, loads both legends and the still image, and shows the play button only for
 * animated nodes. The static accessors let the click, load and animation listeners reach the
 * card's views and node. Playing swaps the still image for the loop in the same GIFImageView. The
 * progress bar shows while the loop loads and hideProgress fades it out. onMeasure keeps the image
 * holder at the node's aspect ratio.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.calmelin.swackett.models.RadarNode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.RadarFullScreenClickListener;
import unnamed.RadarGifLoadCallback;
import unnamed.RadarHideListener;
import unnamed.RadarImageLoadListener;
import unnamed.RadarLayoutRunnable;
import unnamed.RadarPlayClickListener;

/**
 * One radar node: its label, the still image between its legends, and a play button that plays
 * the animated loop in place. A tap on the image opens the node full screen.
 */
public class RadarView extends LinearLayout {
	private static final String TAG = RadarView.class.getSimpleName();
	
	/**
	 * Null until setRadarNode. onMeasure checks for it, while refreshStaticImage and beginPlay
	 * need it set.
	 */
	private RadarNode node;
	
	private TextView label;
	private ImageView legendTop;
	private ImageView legendBottom;
	private View radarHolder;
	private GIFImageView radarImage;
	private ProgressBar progressBar;
	private View playButton;
	
	public RadarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Attaching to this layout puts the inflated views inside it, so the lookups below find
		// them.
		LayoutInflater.from(context).inflate(R.layout.radar_node, this, true);
		
		label = (TextView) findViewById(R.id.label);
		legendTop = (ImageView) findViewById(R.id.legend_top);
		legendBottom = (ImageView) findViewById(R.id.legend_bottom);
		radarHolder = findViewById(R.id.radarHolder);
		radarImage = (GIFImageView) findViewById(R.id.radar_image);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		playButton = findViewById(R.id.play_button);
		
		playButton.setOnClickListener(new RadarPlayClickListener(this));
		radarImage.setOnClickListener(new RadarFullScreenClickListener(this));
	}
	
	public static ProgressBar getProgressBar(RadarView that) {
		return that.progressBar;
	}
	
	public static View getPlayButton(RadarView that) {
		return that.playButton;
	}
	
	public static RadarNode getRadarNode(RadarView that) {
		return that.node;
	}
	
	public static boolean isPlaying(RadarView that) {
		return GIFImageView.isPlaying(that.radarImage);
	}
	
	public static void showProgress(RadarView that) {
		// Ending a running fade first, so its end does not hide the bar again.
		that.progressBar.clearAnimation();
		that.progressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fades the progress bar out; RadarHideListener makes it GONE at the end.
	 */
	public static void hideProgress(RadarView that) {
		Animation fade = new AlphaAnimation(1.0f, 0.0f);
		fade.setDuration(500);
		fade.setAnimationListener(new RadarHideListener(that));
		that.progressBar.startAnimation(fade);
	}
	
	/**
	 * Loads the still image; a failed load tries again 5 s later (RadarImageLoadListener).
	 */
	public static void refreshStaticImage(RadarView that) {
		ImageLoader imageLoader = SwackettApplication.getImageCache(that.getContext());
		// Cached in memory and on disk, so a retry or a rebuilt card can reuse a loaded image.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		imageLoader.displayImage(that.node.getStaticURL(), that.radarImage, options, new RadarImageLoadListener(that));
	}
	
	public void setRadarNode(RadarNode node) {
		this.node = node;
		
		label.setText(node.getLabel());
		
		ImageLoader imageLoader = SwackettApplication.getImageCache(getContext());
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		imageLoader.displayImage(node.getLegendTopURL(), legendTop, options);
		imageLoader.displayImage(node.getLegendBottomURL(), legendBottom, options);
		
		// Only an animated node can be played.
		playButton.setVisibility(Boolean.TRUE.equals(node.isAnimated()) ? View.VISIBLE : View.GONE);
		
		refreshStaticImage(this);
		
		// The image height follows the node's size on the next layout.
		post(new RadarLayoutRunnable(this));
	}
	
	/**
	 * Loads the animated loop into the image, which plays it once loaded; the play button comes
	 * back if the load fails (RadarGifLoadCallback).
	 */
	public void beginPlay() {
		// The button is hidden at once, so it cannot be tapped again while this load runs.
		playButton.setVisibility(View.GONE);
		showProgress(this);
		radarImage.loadGIFURL(node.getImageURL(), new RadarGifLoadCallback(this));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The image keeps the node's aspect, since GIFImageView scales the loop to its own width.
		if (node != null && node.getWidth() > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			// A width spec of 600 with 20 px padding per side and a 400x300 node gives width 560
			// and holder height 420.
			int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
			// Integer math truncates. The holder's height changes before super.onMeasure, so the
			// children are measured with the new height.
			radarHolder.getLayoutParams().height = width * node.getHeight() / node.getWidth();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
