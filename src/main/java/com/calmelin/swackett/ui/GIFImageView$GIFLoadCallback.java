package com.calmelin.swackett.ui;

/**
 * Passed to loadGIFURL and reachable through getLoadCallback. success reports whether the GIF
 * loaded.
 */
public interface GIFImageView$GIFLoadCallback {
	public void GIFLoaded(boolean success);
}
