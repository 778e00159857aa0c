/*
 * Draws a list of key/value rows that share the view's inner height equally, darkening every odd
 * row, with each key on the left and its value on the right. setData only stores the list; the
 * caller must invalidate to repaint.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calmelin.swackett.models.TimelineDetailsNode;

import java.util.List;

public class TimelineDetailsView extends View {
	private Paint stripePaint;
	private Paint keyPaint;
	private Paint valuePaint;
	
	private Rect rowBounds;
	private Rect textBounds;
	
	private List<TimelineDetailsNode> nodes;
	
	public TimelineDetailsView(Context context) {
		super(context);
		initPaints();
	}
	
	private void initPaints() {
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		this.setWillNotDraw(false);
		
		stripePaint = new Paint();
		stripePaint.setColor(Color.argb(40, 0, 0, 0));
		
		keyPaint = new Paint();
		keyPaint.setColor(Color.WHITE);
		keyPaint.setAntiAlias(true);
		keyPaint.setTextAlign(Paint.Align.LEFT);
		keyPaint.setTypeface(FontTextView.getCustomTypeface(getContext(), "fonts/HelveticaBold.ttf"));
		
		valuePaint = new Paint();
		valuePaint.setColor(Color.WHITE);
		valuePaint.setTextAlign(Paint.Align.RIGHT);
		valuePaint.setAntiAlias(true);
		valuePaint.setTypeface(FontTextView.getCustomTypeface(getContext(), "fonts/HelveticaBold.ttf"));
		
		rowBounds = new Rect();
		textBounds = new Rect();
	}
	
	public TimelineDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
    public void setData(List<TimelineDetailsNode> nodes) {
    	this.nodes = nodes;
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Leaves a 1 px margin left, right and top, and a 5 px margin at the bottom.
		int width = this.getMeasuredWidth() - 1 - 1;
		int height = this.getMeasuredHeight() - 1 - 5;
		
		super.onDraw(canvas);
		
		if (nodes != null) {
			int rowHeight = 0;
			int nodeCount = nodes.size();
			
			if (nodeCount > 0) {
				// Integer division: a 194 px height with 4 nodes gives 48 px rows, leaving 2 px
				// unused at the bottom.
				rowHeight = height / nodeCount;
			}
			
			for (int i = 0; i < nodeCount; i++) {
				TimelineDetailsNode node = nodes.get(i);
				
				rowBounds.top = 1 + (rowHeight * i);
				rowBounds.bottom = 1 + (rowHeight * (i + 1));
				
				rowBounds.right = 1 + width;
				rowBounds.left = 1;
				
				String keyLabel = node.getKeyLabel();
				
				// Text size is 8.2% of the row width; for example, a 300 px row gives 24.6.
				keyPaint.setTextSize(rowBounds.width() * 0.082f);
				valuePaint.setTextSize(rowBounds.width() * 0.082f);
				
				keyPaint.getTextBounds(keyLabel, 0, keyLabel.length(), textBounds);
				
				// Centres the key's text height in the row: a 48 px row with 18 px text puts the
				// baseline 15 px above the row bottom.
				int baseline = rowBounds.bottom - ((Math.abs(rowBounds.height()) - Math.abs(textBounds.height())) / 2);
				int padding = (int)(width * 0.05f);
				
				// Odd rows get a 40-alpha black stripe.
				if (i % 2 == 1) {
					canvas.drawRect(rowBounds, stripePaint);
				}
				
				canvas.drawText(keyLabel, rowBounds.left + padding, baseline, keyPaint);
				canvas.drawText(node.getVisualValue(), rowBounds.right - padding, baseline, valuePaint);
			}
		}
	}
}
