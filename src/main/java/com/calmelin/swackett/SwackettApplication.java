/*
 * Application subclass that keeps a static handle to itself, compile-time debug switches and
 * app-wide helpers: save and pause hooks for settings, URL cache and location, a one-time
 * configured image loader, and cached version info.
 */
package com.calmelin.swackett;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calmelin.swackett.util.SwackettImageURLCache;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class SwackettApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the application is created.
	 */
	private static SwackettApplication instance = null;

    /**
     * DEBUG_MODE follows BuildConfig.DEBUG (false as built), and every "false && DEBUG_MODE" flag
     * below is false whatever the build.
     */
    public static final boolean DEBUG_MODE = false || BuildConfig.DEBUG;
    public static final boolean DEBUG_LOG = false || DEBUG_MODE;
    public static final boolean DEBUG_SCALING = false && DEBUG_MODE;
    public static final boolean DEBUG_ASYNC_DATA = false && DEBUG_MODE;
    public static final boolean DEBUG_GPS = false && DEBUG_MODE;
    public static final boolean DEBUG_WIDGETS = false && DEBUG_MODE;
    public static final boolean TEST_IN_APP_PURCHASES = false && DEBUG_MODE;

    public static final boolean DEBUG_FRAGMENT_SETTINGS = false && DEBUG_MODE;
    public static final boolean DEBUG_FRAGMENT_FORECAST = false && DEBUG_MODE;
    public static final boolean DEBUG_FRAGMENT_PEEPS = false && DEBUG_MODE;
    public static final boolean DEBUG_PEEP_VIEW = false && DEBUG_MODE;
    public static final boolean DEBUG_PEEP_SCROLL_VIEW = false && DEBUG_MODE;
    public static final boolean DEBUG_PEEP_LOADER = false && DEBUG_MODE;
    public static final boolean DEBUG_FRAGMENT_RADAR = false && DEBUG_MODE;
    public static final boolean DEBUG_FRAGMENT_ALERTS = false && DEBUG_MODE;

    public static SwackettApplication getInstance(){
        return instance;
    }

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
	}

    /**
     * Persists the image URL cache and the local settings.
     */
    public void saveState() {
        SwackettImageURLCache.getInstance(this).save();
        SwackettSettingsManager.getInstance().saveLocalSettings();
    }

    public void pauseState() {
        SwackettLocationManager.getInstance().cancelLocationRequests();
    }

	/**
	 * Guarded by the class lock through getImageCache, and set before init so configuration
	 * happens at most once.
	 */
	private static boolean imageCacheInitialized = false;

	/**
	 * The first call configures the ImageLoader singleton with an 8 MiB LRU memory cache and a 48
	 * MiB disk cache in "imagery/cache" under the app's cache directory. Later calls return the
	 * same loader and ignore their context. The application context is taken so the loader holds
	 * no Activity.
	 */
	public synchronized static ImageLoader getImageCache(Context appContext) {
		ImageLoader returnLoader = ImageLoader.getInstance();
		if (!imageCacheInitialized) {
			imageCacheInitialized = true;

			// Cache file names come from hash codes of the image keys.
			HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
			// Create custom cache directory
			File customCacheDir = StorageUtils.getOwnCacheDirectory(appContext.getApplicationContext(), "imagery/cache");

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					appContext.getApplicationContext()).memoryCache(
							new LRULimitedMemoryCache(8 * 1024 * 1024))
							.discCache(
									new TotalSizeLimitedDiscCache(customCacheDir, fileNameGenerator,
                                            48 * 1024 * 1024))
							.build();

			returnLoader.init(config);
		}
		return returnLoader;
	}

    private String cachedVersionName;

    /**
     * Cached after the first successful lookup; if the package cannot be found it returns null and
     * tries again on the next call.
     */
    public String getVersionName(){
        if(cachedVersionName == null) {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                cachedVersionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return cachedVersionName;
    }

    private int cachedVersionCode;

    /**
     * 0 marks "not yet read", so a package whose versionCode is 0 is looked up on every call.
     */
    public int getVersionCode() {
        if(cachedVersionCode == 0) {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                cachedVersionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return cachedVersionCode;
    }

    public static String getFlurryKey() {
        return "YOUR_FLURRY_API_KEY";
    }


}
