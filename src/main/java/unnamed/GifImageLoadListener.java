package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.view.View;

import com.calmelin.swackett.ui.GIFImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.io.IOUtils;

/**
 * Once the loader has cached the file, rereads it as raw bytes and plays it on the view as an
 * animated Movie.
 */
public final class GifImageLoadListener implements ImageLoadingListener {
	public GifImageLoadListener(GIFImageView gifImageView, ImageLoader imageLoader, String url) {
		this.imageView = gifImageView;
		this.loader = imageLoader;
		this.url = url;
	}

	/**
	 * Cancel and start need no handling; the view simply gets no movie. A failure tells the load
	 * callback.
	 */
	public final void onLoadingCancelled(String imageUri, View view) {
	}

	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		loadFailed();
	}

	public final void onLoadingStarted(String imageUri, View view) {
	}

	private void loadFailed() {
		if (GIFImageView.getLoadCallback(imageView) != null) {
			GIFImageView.getLoadCallback(imageView).GIFLoaded(false);
		}
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// the cached file holds the raw GIF bytes, which are decoded as a Movie
		File file = this.loader.getDiscCache().get(this.url);
		file.exists();
		// A read or decode error is logged and told to the load callback as a failure.
		try {
			imageView.inputStream = new FileInputStream(file);
			byte[] bytes = IOUtils.toByteArray(imageView.inputStream);
			imageView.movie = Movie.decodeByteArray(bytes, 0, bytes.length);
			imageView.inputStream.close();
			try {
				// One reusable frame buffer at the movie's full size; if it cannot be allocated,
				// playback never starts.
				imageView.frameBitmap = Bitmap.createBitmap(imageView.movie.width(), imageView.movie.height(), Bitmap.Config.ARGB_8888);
			}
			catch(OutOfMemoryError e) {
				bitmap.recycle();
				loadFailed();
				return;
			}
			imageView.frameCanvas = new Canvas(imageView.frameBitmap);
			if (GIFImageView.getLoadCallback(imageView) != null) {
				GIFImageView.getLoadCallback(imageView).GIFLoaded(true);
			}
			// setWillNotDraw(false) lets onDraw run, and invalidate requests the first frame.
			GIFImageView.setPlaying(imageView, true);
			imageView.setWillNotDraw(false);
			imageView.invalidate();
		}
		catch(Exception e) {
			e.printStackTrace();
			loadFailed();
		}
	}

	final GIFImageView imageView;
	private final ImageLoader loader;
	private final String url;
}
