// Stand-in for E. Tekle's flip-animation library (AnimationFactory), which can't be had: a simple
// card flip between a ViewAnimator's children, and a fade-in.
package com.tekle.oss.android.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

public final class AnimationFactory {
    private static final long HALF_FLIP_MS = 250L;

    private AnimationFactory() {
    }

    /**
     * Turns the current child away to its edge, then turns the next child in from its edge, and
     * shows the next child.
     */
    public static void flipTransition(ViewAnimator viewAnimator,
            FlipDirection direction) {
        float sign = direction == FlipDirection.LEFT_RIGHT ? 1f : -1f;
        Animation out = new YRotation(0f, 90f * sign);
        out.setDuration(HALF_FLIP_MS);
        Animation in = new YRotation(-90f * sign, 0f);
        in.setDuration(HALF_FLIP_MS);
        in.setStartOffset(HALF_FLIP_MS);
        viewAnimator.setOutAnimation(out);
        viewAnimator.setInAnimation(in);
        viewAnimator.showNext();
    }

    /** Alpha 0 to 1 over duration ms, starting after delay ms. */
    public static Animation fadeInAnimation(long duration, long delay) {
        Animation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(duration);
        fade.setStartOffset(delay);
        return fade;
    }

    /** Rotates a view about its vertical centre line, from one angle to another (degrees). */
    private static final class YRotation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private Camera camera;
        private float centerX;
        private float centerY;

        YRotation(float fromDegrees, float toDegrees) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            setFillBefore(true);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            centerX = width / 2f;
            centerY = height / 2f;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            Matrix matrix = t.getMatrix();
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    /** The two directions of a flip. */
    public enum FlipDirection {
        LEFT_RIGHT, RIGHT_LEFT
    }
}
