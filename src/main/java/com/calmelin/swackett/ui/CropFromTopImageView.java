/*
 * Scales its image so the drawable's width exactly matches the view's width, keeping the aspect
 * ratio and anchoring at the top-left so any extra height is cut off at the bottom.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropFromTopImageView extends ImageView {
	public CropFromTopImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected boolean setFrame( final int l, final int t, final int r, final int b ) {
		final Matrix matrix = getImageMatrix();
		
		// For example a 240-pixel-wide drawable in a 480-pixel-wide view gives a factor of 2 on
		// both axes.
		final float scaleFactor = getWidth() / (float) getDrawable().getIntrinsicWidth();
		matrix.setScale(scaleFactor, scaleFactor, 0, 0);
		setImageMatrix(matrix);
		
		return super.setFrame(l, t, r, b);
	}
}
