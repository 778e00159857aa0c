/*
 * Measures its children at exactly the base size, places them at the top left inside the padding,
 * and scales their drawing from that corner. Their own layout therefore never sees the scaled
 * size. onMeasure derives the fit factor from the parent's spec, and setScaleTo applies it to
 * every child and posts a new layout. Both constructors set a hierarchy listener.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.ChildViewAddedListener;
import unnamed.LayoutRequestRunnable;

/**
 * Lays its content out at a fixed base size and shows it scaled by scaleFactor, so the view takes
 * baseWidth*scaleFactor by baseHeight*scaleFactor. With auto-scaling on, the factor is the largest
 * that fits the space the parent offers.
 */
public class ScalingLayout extends FrameLayout {
	private static final String TAG = ScalingLayout.class.getSimpleName();

	/**
	 * Read by onMeasure for the measured size; setScaleTo is the path that also rescales the
	 * children.
	 */
	public float scaleFactor = 1.0f;

	/**
	 * Zero until set. With either side zero, auto-scaling is skipped and the view measures only
	 * its padding.
	 */
	private int baseWidth = 0;
	private int baseHeight = 0;
	private boolean autoScale = true;

	public ScalingLayout(Context context, int baseWidth, int baseHeight) {
		super(context);
		setBaseSize(baseWidth, baseHeight);
		setOnHierarchyChangeListener(new ChildViewAddedListener(this));
	}

	public ScalingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnHierarchyChangeListener(new ChildViewAddedListener(this));
	}

	public void setBaseSize(int baseWidth, int baseHeight) {
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
	}

	public void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
	}

	/**
	 * Children are laid out at the base size and drawn scaled from their top left corner.
	 */
	public static void applyScale(ScalingLayout layout, View child, float scale) {
		child.setPivotX(0);
		child.setPivotY(0);
		child.setScaleX(scale);
		child.setScaleY(scale);
	}

	/**
	 * A new factor is applied to every child and a layout pass is posted, since this may be
	 * called while measuring.
	 */
	public void setScaleTo(float scale) {
		// An exact float compare. An unchanged factor does nothing, which keeps repeated measures
		// from posting layouts without end.
		if (scale != scaleFactor) {
			scaleFactor = scale;
			for (int i = 0; i < getChildCount(); i++) {
				applyScale(this, getChildAt(i), scale);
			}
			post(new LayoutRequestRunnable(this));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int verticalPadding = getPaddingTop() + getPaddingBottom();

		if (autoScale && baseWidth > 0 && baseHeight > 0) {
			// A bound of 0 or an unspecified side does not limit the factor.
			float fitWidth = 0, fitHeight = 0;
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				fitWidth = (MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding) / (float) baseWidth;
			}
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				fitHeight = (MeasureSpec.getSize(heightMeasureSpec) - verticalPadding) / (float) baseHeight;
			}
			// 720x1000 offered for a 360x640 base gives 2.0 and 1.5625, so 1.5625 wins. With only
			// the width bounded, the factor is 2.0.
			float fit = fitWidth > 0 && fitHeight > 0 ? Math.min(fitWidth, fitHeight) : Math.max(fitWidth, fitHeight);
			if (fit > 0) {
				setScaleTo(fit);
			}
		}

		for (int i = 0; i < getChildCount(); i++) {
			// Children always get exactly the base size, whatever the factor.
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(baseWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(baseHeight, MeasureSpec.EXACTLY));
		}

		// Base 360x640 at 1.5625 with no padding measures 562x1000, since the products are
		// truncated.
		setMeasuredDimension(
				(int) (baseWidth * scaleFactor) + horizontalPadding,
				(int) (baseHeight * scaleFactor) + verticalPadding);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Children are placed at their unscaled size; the 0,0 pivot keeps the scaled drawing
		// anchored at the padding corner.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(getPaddingLeft(), getPaddingTop(),
					getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
		}
	}
}
