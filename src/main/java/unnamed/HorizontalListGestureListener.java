/*
 * Turns gestures on a horizontal list into scrolling and item events: down and fling go to the
 * list, scrolls move its mNextX by the raw x movement and request a layout, and taps or long
 * presses find the child under the finger and call the list's listeners. lastX carries the
 * previous raw x between the scroll events of one gesture and is reset on each down.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calmelin.swackett.ui.HorizontalListView;

public final class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
	public HorizontalListGestureListener(HorizontalListView horizontalListView) {
		super();
		this.listView = horizontalListView;
		this.lastX = Float.NaN;
	}

	public final boolean onDown(MotionEvent motionEvent) {
		// Reset so the first scroll of the new gesture starts from its own down point instead of
		// where the last gesture ended.
		this.lastX = Float.NaN;
		return this.listView.onDown(motionEvent);
	}

	public final boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
		return this.listView.onFling(motionEvent1, motionEvent2, velocityX, velocityY);
	}

	public final boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
		// Without a start event there is nothing to measure against; the scroll is reported as
		// handled without moving.
		if (motionEvent1 == null) {
			return true;
		}
		float motionX1 = motionEvent1.getRawX();
		float motionX2 = motionEvent2.getRawX();
		if (Float.isNaN(this.lastX)) {
			this.lastX = motionX1;
		}
		// scroll by the raw x movement since the last event
		float deltaX = this.lastX - motionX2;
		// Example: down at raw x 300, finger now at 280, so deltaX is 20, mNextX grows by 20 and
		// lastX becomes 280 for the next event.
		this.lastX = motionX2;
		// Keeps the parent from intercepting the rest of the gesture while the list scrolls.
		this.listView.getParent().requestDisallowInterceptTouchEvent(true);
		synchronized (this.listView) {
			this.listView.mNextX = ((int)deltaX + this.listView.mNextX);
		}
		this.listView.requestLayout();
		return true;
	}

	public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
		Rect childRect = new Rect();
		int x = (int) motionEvent.getX();
		int y = (int) motionEvent.getY();

		for (int index = 0; index < this.listView.getChildCount(); ++index) {
			View child = this.listView.getChildAt(index);
			int left = child.getLeft();
			int right = child.getRight();
			int top = child.getTop();
			int bottom = child.getBottom();
			childRect.set(left, top, right, bottom);
			if (childRect.contains(x, y)) {
				if (HorizontalListView.getItemClickListener(this.listView) != null) {
					// The adapter position counts from the item after the left view: with
					// getLeftViewAdapterIndex 4 and the third child (index 2) hit, the position is
					// 7.
					HorizontalListView.getItemClickListener(this.listView).onItemClick(this.listView, child, HorizontalListView.getLeftViewAdapterIndex(this.listView) + 1 + index, this.listView.mAdapter.getItemId(HorizontalListView.getLeftViewAdapterIndex(this.listView) + 1 + index));
				}

				if (HorizontalListView.getItemSelectedListener(this.listView) != null) {
					HorizontalListView.getItemSelectedListener(this.listView).onItemSelected(this.listView, child, HorizontalListView.getLeftViewAdapterIndex(this.listView) + 1 + index, this.listView.mAdapter.getItemId(HorizontalListView.getLeftViewAdapterIndex(this.listView) + 1 + index));
				}
				// Only the first child containing the point is reported.
				break;
			}
		}
		return true;
	}

	public final void onLongPress(MotionEvent motionEvent) {
		Rect childRect = new Rect();
		int childCount = this.listView.getChildCount();
		int x = (int) motionEvent.getX();
		int y = (int) motionEvent.getY();

		for (int index = 0; index < childCount; ++index) {
			View child = this.listView.getChildAt(index);
			int left = child.getLeft();
			int right = child.getRight();
			int top = child.getTop();
			int bottom = child.getBottom();
			childRect.set(left, top, right, bottom);
			if (childRect.contains(x, y)) {
				if (HorizontalListView.getItemLongClickListener(this.listView) != null) {
					HorizontalListView.getItemLongClickListener(this.listView).onItemLongClick(this.listView, child, HorizontalListView.getLeftViewAdapterIndex(this.listView) + 1 + index, this.listView.mAdapter.getItemId(index + (HorizontalListView.getLeftViewAdapterIndex(this.listView) + 1)));
				}
				break;
			}
		}
	}

	final HorizontalListView listView;
	private float lastX;
}
