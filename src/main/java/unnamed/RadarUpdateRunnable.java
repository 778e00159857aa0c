/*
 * Refreshes the static image of the radar view held by a RadarImageLoadListener when run.
 */
package unnamed;

import com.calmelin.swackett.ui.RadarView;

final class RadarUpdateRunnable implements Runnable {
  final RadarImageLoadListener host;
 
   RadarUpdateRunnable(RadarImageLoadListener paramRadarImageLoadListener)
  {
    
    host = paramRadarImageLoadListener;
      
    
  }

  public final void run()
  {
    
    RadarView.refreshStaticImage(host.radarView);
    
  }
}
