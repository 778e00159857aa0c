/*
 * Runnable built with a fragment and data. run first checks that the fragment still has a view,
 * then writes the data to the station bar and loads the watches page when its URL differs from the
 * page already shown.
 */
package unnamed;

import android.webkit.WebView;

import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.ui.AlertsFragment;

/**
 * Shows new data on the alerts tab: the place in the station bar, and the watches and warnings
 * page in the web view, with the loading overlay until the page has finished.
 */
public final class AlertsUpdateRunnable implements Runnable
{
   public AlertsUpdateRunnable( AlertsFragment fragment, SwackettData data )
   {
      this.fragment = fragment;

      this.data = data;
   }

   @Override
   public final void run()
   {
      // A posted runnable can run after the fragment's view has gone; it then does nothing.
      if ( this.fragment.getView() == null )
      {
         return;
      }

      AlertsFragment.getWeatherBar( this.fragment ).setSwackettData( this.data );

      // The data is handed over twice on resume; a page already shown is not loaded again.
      String url = this.data.getWatchesAndWarningsURL();
      WebView webView = AlertsFragment.getWebView( this.fragment );
      // A null URL leaves the page as it is, and a matching URL skips the reload. Before any load,
      // getOriginalUrl gives no match, so the first URL always loads.
      if ( url != null && !url.equals( webView.getOriginalUrl() ) )
      {
         AlertsFragment.showLoading( this.fragment );
         webView.loadUrl( url );
      }
   }

   final AlertsFragment fragment;

   private final SwackettData data;
}
