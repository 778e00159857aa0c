/*
 * Paints a white background and one string in black, right-aligned, sized to 90% of the inner
 * height. setText stores the string and invalidates so the new text is drawn.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class TimelineTitleView extends View {
	private static final String TAG = TimelineTitleView.class.getSimpleName();
	
	private Paint paint;
	
	private Rect bounds;
	private Rect textBounds;
	
	private String text;
	
	public TimelineTitleView(Context context) {
		super(context);
		initPaints();
	}
	
	private void initPaints() {
		this.setWillNotDraw(false);
		
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(FontTextView.getCustomTypeface(getContext(), "fonts/HelveticaBold.ttf"));
		
        bounds = new Rect();
        textBounds = new Rect();
	}
	
	public TimelineTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
    public void setText(String timeText) {
    	text = timeText;
    	
    	invalidate();
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		
		int width = this.getMeasuredWidth() - 1 - 1;
		int height = this.getMeasuredHeight() - 1 - 5;
		
		super.onDraw(canvas);
		
		if (text != null) {
			bounds.top = 1;
			bounds.bottom = height - 1;
			
			bounds.right = 1 + width;
			bounds.left = 1;
			
			// Text size is 90% of the box height; for example, a 40 px box gives 36.
			paint.setTextSize(bounds.height() * 0.90f);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			
			// Centres the measured text height vertically within the box.
			int baseline = bounds.bottom - ((Math.abs(bounds.height()) - Math.abs(textBounds.height())) / 2);
			// The right padding is 5% of the inner width.
			int padding = (int)(width *0.05f);
			
			canvas.drawText(text, bounds.right - padding, baseline, paint);
		}
	}
}
