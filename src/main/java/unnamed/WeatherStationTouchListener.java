package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.calmelin.swackett.ui.WeatherStationBarView;

public final class WeatherStationTouchListener implements View.OnTouchListener
{
   
   public WeatherStationTouchListener( WeatherStationBarView view )
   {
      this.view = view;
   }
   @Override
   public final boolean onTouch(View v, MotionEvent event) 
   {
      boolean handledHere = false;
      
      // Every event goes to the gesture detector first, so taps are detected apart from the color
      // handling below.
      WeatherStationBarView.getGestureDetector(this.view).onTouchEvent(event);
      
      final int action = event.getAction();
      
      // Only down, up and cancel are consumed; every other action returns false.
      switch (action) 
      {
         // Change the color of the location string to indicate the "clickable"
         //   area to the user.
         case MotionEvent.ACTION_DOWN:
         {
            handledHere = true;
            // Gray marks the clickable location name while it is pressed; white returns on
            // release.
            WeatherStationBarView.getLocationNameView(this.view).setTextColor(Color.GRAY);
            break;
         }
         // Revert color.
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
         {
            handledHere = true;
            WeatherStationBarView.getLocationNameView(this.view).setTextColor(Color.WHITE);
            break;
         }
      
      }
      
      return handledHere;
   }
   final WeatherStationBarView view;
}
