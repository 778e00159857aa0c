/*
 * Touch handler that forwards every event to the row view given at construction and returns false,
 * so the touched view's own handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class LocationRowTouchListener implements View.OnTouchListener 
{
	 LocationRowTouchListener(LocationDialogAdapter adapter, View row) 
	 { 
		this.adapter = adapter; 
		this.row = row;
	 }
	 
	 @Override
	 public final boolean onTouch(View v, MotionEvent event) {
		 row.onTouchEvent(event);
		 return false;
	 }
	 
	 final LocationDialogAdapter adapter;
	 private final View row;
}
