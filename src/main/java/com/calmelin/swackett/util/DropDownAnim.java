/*
 * Animates a view's layout height, from the height it has when the animation is constructed to a
 * target height in pixels.
 */
package com.calmelin.swackett.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class DropDownAnim extends Animation {

		View targetView;
		int startHeight;
		int endHeight;

		public DropDownAnim(View view, int targetHeight) {
			targetView = view;
			// Read at construction, so the view's laid-out height at that moment becomes the
			// starting point.
			startHeight = targetView.getHeight();
			endHeight = targetHeight;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			// Linear interpolation: going from 60 to 134 px, an interpolatedTime of 0.5 sets the
			// height to 97, and requestLayout applies it.
			targetView.getLayoutParams().height = (int) (startHeight + (endHeight - startHeight)*interpolatedTime);
			targetView.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}
