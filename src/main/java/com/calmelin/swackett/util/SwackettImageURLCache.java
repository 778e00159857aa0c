/*
 * Keeps, for each base URL, the highest-versioned SwackettVersionedURL seen, in one process-wide
 * instance. The map is persisted by Java serialization to a private app file. It is loaded when
 * the instance is created and written by save or finalize, and getVersionedURL parses each URL and
 * updates the map.
 */
package com.calmelin.swackett.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class SwackettImageURLCache {
	private static final String TAG = SwackettImageURLCache.class.getSimpleName();
	private static SwackettImageURLCache instance;
	private HashMap<String, SwackettVersionedURL> versionedUrls;
	private final String cacheName = "SwackettImageURLCache";
	private Context context;
		
	private SwackettImageURLCache(Context c) {
		context = c;
		loadCache();
	}
	
	public static SwackettImageURLCache getInstance(Context c) {
		if ( instance == null ) {
			// Stores the application context, not the caller's, for the lifetime of the singleton.
			instance = new SwackettImageURLCache(c.getApplicationContext());
		}
		return instance;
	}
	
    @Override
    protected void finalize() throws Throwable {
    	saveCache();
    	super.finalize();
    }
    
    private synchronized void loadCache() {
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(cacheName+".db");
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Any failure, such as a missing file on first run or a bad cast, falls through to an
			// empty map.
			versionedUrls = (HashMap<String, SwackettVersionedURL>) ois.readObject();
			ois.close();
			return;
		} catch (Exception e) { IOUtils.closeQuietly(fis); }
		
		// Nothing loaded
		versionedUrls = new HashMap<String, SwackettVersionedURL>();
    }
    
    public void save() {
    	saveCache();
    }
    
    private synchronized void saveCache() {
		try {
			FileOutputStream fos = context.openFileOutput(cacheName+".db", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(versionedUrls);
			oos.flush();
			oos.close();
		} catch (Exception e) { }
    }
	
	/**
	 * With version 2 cached for a.png, a request for a.png?v=3 replaces the cached entry, while
	 * a.png?v=1 leaves it. In both cases the newly parsed object is returned, not the cached one.
	 */
	public SwackettVersionedURL getVersionedURL(String url) {
		SwackettVersionedURL vu = new SwackettVersionedURL(url);
		SwackettVersionedURL cacheVu = versionedUrls.get( vu.getBaseURL() );
		boolean updateHash = false;
		if ( cacheVu == null ) {
			updateHash = true;
		} else if ( cacheVu.isNewerVersion(vu.getVersion()) ) {
			updateHash = true;
		}
		
		if ( updateHash ) {
			versionedUrls.put( vu.getBaseURL(), vu );
		}
		
		return vu;
	}
}
