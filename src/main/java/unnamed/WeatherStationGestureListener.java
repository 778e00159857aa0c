/*
 * Gesture listener for the weather station bar that turns a single tap into opening the
 * location-change dialog; scrolls and flings are reported as unhandled, and long presses and show
 * presses do nothing.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.calmelin.swackett.ui.WeatherLocationDialog;
import com.calmelin.swackett.ui.WeatherStationBarView;

public final class WeatherStationGestureListener implements GestureDetector.OnGestureListener
{
   public WeatherStationGestureListener( WeatherStationBarView view )
   {
      this.view = view;
   }
   
   @Override
   public final boolean onDown(MotionEvent evt)
   {
      // onDown must return true, or the GestureDetector drops the rest of the gesture and
      // onSingleTapUp is never reported.
      return true;
   }
   
   /*
    * Scrolling is not handled.
    */
   @Override
   public final boolean onScroll(MotionEvent evt1, MotionEvent evt2, float distanceX, float distanceY)
   {
      return false;
   }
   
   @Override
   public final void onLongPress( MotionEvent evt )
   {}
   
   @Override
   public final boolean onFling( MotionEvent evt1, MotionEvent evt2, float velX, float velY )
   {
      return false;
   }
   
   /*
    * A tap brings up the location change dialog.
    */
   @Override
   public final boolean onSingleTapUp( MotionEvent evt )
   {
      // The bar's Context is cast to SherlockFragmentActivity, so the bar must be hosted in one or
      // the cast throws ClassCastException; each tap builds a new dialog.
      final WeatherLocationDialog dialog = new WeatherLocationDialog((SherlockFragmentActivity)this.view.getContext());
      dialog.popWeatherLocationDialog();
      return true;
   }
   
   @Override
   public final void onShowPress(MotionEvent evt)
   {}
   final WeatherStationBarView view;
}
