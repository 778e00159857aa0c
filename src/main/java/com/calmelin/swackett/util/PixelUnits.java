/*
 * Scales a dp size by the context's display density; the result is returned unrounded.
 */
package com.calmelin.swackett.util;

import android.content.Context;

/**
 * Converts density-independent pixels to device pixels.
 */
public class PixelUnits {

    /**
     * @param dp a size in dp
     * @param context any context, for the display density
     * @return dp × density, e.g. 16 dp at density 2.0 gives 32.0
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
