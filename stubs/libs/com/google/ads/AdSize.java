// Stand-in for the legacy AdMob SDK's AdSize, which can't be had: only the smart banner
// (full width, 50 dp high).
package com.google.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    /** Width in dp, or -1 for the full width. */
    final int widthDp;
    /** Height in dp. */
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
