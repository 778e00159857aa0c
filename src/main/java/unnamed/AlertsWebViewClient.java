/*
 * Keeps link navigation inside the alerts web view and hides the fragment's loading overlay when a
 * page finishes or fails to load.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calmelin.swackett.ui.AlertsFragment;

public final class AlertsWebViewClient extends WebViewClient
{
   public AlertsWebViewClient( AlertsFragment fragment )
   {
      this.fragment = fragment;
   }

   @Override
   public final boolean shouldOverrideUrlLoading( WebView view, String url )
   {
      // Links open in this same web view.
      view.loadUrl( url );
      // Returning true tells the WebView that the app has handled the URL itself.
      return true;
   }

   @Override
   public final void onPageFinished( WebView view, String url )
   {
      super.onPageFinished( view, url );

      AlertsFragment.hideLoading( this.fragment );
   }

   @Override
   public final void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
   {
      // On an error the overlay is hidden too, so it cannot stay over a page that never finishes.
      AlertsFragment.hideLoading( this.fragment );
   }

   final AlertsFragment fragment;
}
