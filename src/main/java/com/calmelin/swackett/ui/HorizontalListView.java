/*
 * Recycles child views while scrolling. Each layout pass turns the move from mCurrentX to mNextX
 * into a pixel shift dx. It drops children that shift off either edge into a reuse queue, fills
 * gaps at both ends from the adapter, and places the children from mDisplayOffset. A Scroller fed
 * by flings and smooth scrolls drives the motion, and onLayout posts another pass until it
 * finishes. Layout and scroll state are guarded by the view's lock. Adapter changes arrive through
 * a data observer that either rebuilds at the current position or resets to the start.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import unnamed.HorizontalListDataObserver;
import unnamed.HorizontalListGestureListener;
import unnamed.HorizontalListLayoutRunnable;

/**
 * A list that lays its adapter's views out from left to right and scrolls them horizontally.
 * Only the views in sight are attached; views scrolled out are kept for reuse.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	
	private static final String TAG = HorizontalListView.class.getSimpleName();

	public ListAdapter mAdapter;
	
	/**
	 * The scroll position the next layout moves to. The gesture listener changes it while holding
	 * the list's lock.
	 */
	public int mNextX;
	
	/**
	 * The position the last layout reached. onLayout's dx is mCurrentX minus mNextX, so a positive
	 * dx moves children right.
	 */
	private int mCurrentX;
	private int mMaxX;
	private int mLeftViewIndex;
	/**
	 * Adapter index of the next item to add on the right, one past the last child's position.
	 */
	private int mRightViewIndex;
	/**
	 * Left edge of child 0 in view coordinates; zero or negative once content has scrolled off the
	 * left.
	 */
	private int mDisplayOffset;
	private boolean mDataChanged = false;
	
	private Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Views dropped by removeNonVisibleItems, offered to getView as the view to reuse at either
	 * end.
	 */
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	/**
	 * Extra detectors that dispatchTouchEvent feeds on every touch; the set ignores a detector
	 * added twice.
	 */
	private Set<GestureDetector> gestureDetectors = new LinkedHashSet<GestureDetector>();
	private HorizontalListDataObserver mDataObserver;
	
	private AdapterView.OnItemSelectedListener mOnItemSelected;
	private AdapterView.OnItemClickListener mOnItemClicked;
	private AdapterView.OnItemLongClickListener mOnItemLongClicked;
	
	public static AdapterView.OnItemClickListener getItemClickListener(HorizontalListView that) { return that.mOnItemClicked; }
	public static AdapterView.OnItemSelectedListener getItemSelectedListener(HorizontalListView that) { return that.mOnItemSelected; }
	public static AdapterView.OnItemLongClickListener getItemLongClickListener(HorizontalListView that) { return that.mOnItemLongClicked; }
	
	/**
	 * The adapter index of the view just left of child 0; child i shows position index + 1 + i.
	 */
	public static int getLeftViewAdapterIndex(HorizontalListView that) { return that.mLeftViewIndex; }
	
	/**
	 * Only marks the change; the next onLayout rebuilds the children at the current position.
	 */
	public static void onDataChanged(HorizontalListView that) {
		that.mDataChanged = true;
	}
	
	/**
	 * Invalidation returns to scroll position 0, unlike onDataChanged.
	 */
	public static void onDataInvalidated(HorizontalListView that) {
		that.reset();
	}

	public HorizontalListView(Context context) {
		super(context);
		initView();
	}
	
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private synchronized void initView() {
		// With -1 on the left and 0 on the right, the first fill adds items from 0 rightward and
		// fillListLeft adds none.
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		// Unbounded until fillListRight reaches the last item, so the right clamp in onLayout does
		// nothing before the range is known.
		mMaxX = Integer.MAX_VALUE;
		mScroller = new Scroller(getContext());
		// A fresh Scroller replaces the old one, so a reset also drops any running fling.
		mGesture = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
	}
	
	private synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}
	
	public void addGestureDetector(GestureDetector detector) {
		gestureDetectors.add(detector);
	}
	
	public int getCurrentX() {
		return mCurrentX;
	}
	
	/**
	 * Scrolls smoothly to the given content offset.
	 */
	public synchronized void setScrollerTo(int x) {
		mScroller.startScroll(mNextX, 0, x - mNextX, 0);
		requestLayout();
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		mOnItemSelected = listener;
	}
	
	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClicked = listener;
	}
	
	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		mOnItemLongClicked = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		// Items are not selectable.
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		// One observer per adapter; the old adapter is unregistered first so its changes stop
		// reaching this list.
		mDataObserver = new HorizontalListDataObserver(this);
		mAdapter.registerDataSetObserver(mDataObserver);
		reset();
	}

	@Override
	public void setSelection(int position) {
		// Items are not selectable.
	}
	
	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// A child without params fills the height and takes its own width.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}

		addViewInLayout(child, viewPos, params, true);
		// AT_MOST caps each child at the list's size; the measured width then drives placement.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (mAdapter == null) {
			return;
		}
		
		if (mDataChanged) {
			// The views are built again from the adapter at the same scroll position.
			int oldCurrentX = mCurrentX;
			initView();
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}

		// computeScrollOffset advances a running fling or smooth scroll and mNextX follows it.
		// Otherwise mNextX keeps whatever was set directly.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		
		// Clamps to 0..mMaxX and stops the scroller at either end. With mMaxX 300, a fling at 350
		// ends at 300.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		
		// From mCurrentX 100 to mNextX 140, dx is -40, and every child shifts 40 px left.
		int dx = mCurrentX - mNextX;
		
		// Removing first lets fillList reuse the views just dropped. positionItems comes last
		// because it adds dx on top of the offset changes made by the removals and fills.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		
		mCurrentX = mNextX;
		
		if (!mScroller.isFinished()) {
			// Another pass is posted while the scroller runs, which is what animates the scroll.
			post(new HorizontalListLayoutRunnable(this));
		}
	}
	
	private void fillList(final int dx) {
		// With no children both edges start at 0: the right fill begins at the left edge and the
		// left fill adds nothing.
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}
	
	private void fillListRight(int rightEdge, final int dx) {
		// Adds items while the shifted right edge is inside the width. For example, width 480,
		// rightEdge 400 and dx -40 give 360, so another item is added.
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			
			// At mCurrentX 0, a last item ending at rightEdge 900 in a 480 px list gives mMaxX
			// 420. Content narrower than the list gives 0.
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// The last item is in, so the scroll range is known.
				mMaxX = Math.max(mCurrentX + rightEdge - getWidth(), 0);
			}
			mRightViewIndex++;
		}
	}
	
	private void fillListLeft(int leftEdge, final int dx) {
		// Adds items leftward while the first child's shifted left edge is inside the view.
		// mDisplayOffset moves left by each new width, so positioning starts from the new first
		// child.
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}
	
	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		// A child goes once its shifted right edge is at or left of 0. mDisplayOffset grows by its
		// width so the remaining children keep their place.
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		
		child = getChildAt(getChildCount() - 1);
		// On the right a child goes once its shifted left edge reaches the width. mRightViewIndex
		// steps back so the item is fetched again when it returns.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}
	
	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			// dx is applied only here. Removals and fills have already moved mDisplayOffset by the
			// widths of left children dropped or added.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				// Children sit side by side from mDisplayOffset, top aligned at their measured
				// height.
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The children see the event first; the list's own detector and every added one still
		// see it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		for (GestureDetector gd : gestureDetectors) {
			handled |= gd.onTouchEvent(ev);
		}
		return handled;
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// The negated velocity turns a leftward swipe into a forward scroll, and the fling is
			// bounded to 0..mMaxX.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
		return true;
	}
	
	public boolean onDown(MotionEvent e) {
		// Stops a fling or smooth scroll where it is. computeScrollOffset then reports nothing,
		// and the next layout keeps mNextX.
		mScroller.forceFinished(true);
		return true;
	}
	
}
