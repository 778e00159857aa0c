/*
 * An ImageView that can play an animated GIF. loadGIFURL fetches the image through the app's
 * cached image loader and hands the result to GifImageLoadListener. While the playing flag is set,
 * onDraw works out the movie frame from elapsed time and draws it into frameCanvas. It then scales
 * frameBitmap to the view width and schedules the next frame after 100 ms. While not playing, the
 * view draws as a normal ImageView.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calmelin.swackett.SwackettApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;

import unnamed.GifImageLoadListener;

public class GIFImageView extends ImageView {
	
	public static final String TAG = GIFImageView.class.getSimpleName();
	
	private Boolean playing = false;
	
	public Canvas frameCanvas;
	public Bitmap frameBitmap;
	public Movie movie;
	public InputStream inputStream = null;
	Paint paint = new Paint();
	
	long startTime;
	
	/**
	 * The callback is stored so the load listener can fetch it through getLoadCallback.
	 */
	private GIFLoadCallback loadCallback;
	
	public GIFImageView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		paint.setFilterBitmap(true);
	}
	
	public static void setPlaying(GIFImageView that, Boolean b) {
		that.playing = b;
	}
	
	public static Boolean isPlaying(GIFImageView that) {
		return that.playing;
	}
	
	public static GIFLoadCallback getLoadCallback(GIFImageView that) {
		return that.loadCallback;
	}
		
	public void loadGIFURL(String url, GIFLoadCallback callback) {
		
		loadCallback = callback;
		
		ImageLoader imageLoader = SwackettApplication.getImageCache(getContext());
		// The image is cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		imageLoader.loadImage(url, options, new GifImageLoadListener(this, imageLoader, url));
	}	
	
	@Override 
	protected void onDraw(Canvas canvas) {
		
		// While playing is true, movie, frameCanvas and frameBitmap must all be non-null.
		if (!playing) {
			super.onDraw(canvas);
			return;
		}
		
	    long now = SystemClock.uptimeMillis();
        // The first frame drawn while playing marks the start of the animation clock.
        if (startTime == 0) {
            startTime = now;
         }

	    if (movie.duration() != 0) {		 
	        // The modulo makes the animation loop. For example, duration 1000 and 2350 ms elapsed
	        // give frame time 350. A zero duration leaves the movie time unchanged.
	        int relTime = (int)((now - startTime) % movie.duration());
	        movie.setTime(relTime);		
	    }
	    
		// The frame is scaled so its width matches the view's width. For example, a 300 px view
		// and a 150 px movie give 2.0.
		float scaleFactor = 1.0f * this.getWidth() / (movie.width() * 1f);
		
        movie.draw(frameCanvas, 0, 0);
		
        // The canvas is saved and restored, so the scale does not affect later drawing.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scaleFactor, scaleFactor);
        canvas.drawBitmap(frameBitmap, 0, 0, paint);
        canvas.restore();

        // Asking for a redraw every 100 ms gives about ten frames a second while playing.
        postInvalidateDelayed(100);
        
	}

	public interface GIFLoadCallback {
		/**
		 * success reports whether the GIF load succeeded.
		 */
		public void GIFLoaded(boolean success);
	}
}
