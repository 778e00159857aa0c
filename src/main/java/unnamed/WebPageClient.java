/*
 * WebView client for WebViewActivity that keeps links inside the same WebView, shows load errors
 * as a short toast on the parent activity, and sets the activity title to the page title when each
 * page finishes.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calmelin.swackett.ui.WebViewActivity;

public final class WebPageClient extends WebViewClient
{
   public WebPageClient( WebViewActivity activity, Activity parentActivity )
   {
      this.activity = activity;
      
      this.parentActivity = parentActivity;
   }
   @Override
   public final void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) 
   {
      Toast.makeText( this.parentActivity, description, Toast.LENGTH_SHORT ).show();
   }
   
   @Override
   public final boolean shouldOverrideUrlLoading( WebView view, String url ) 
   {
      // Loading the URL here and returning true makes this WebView handle every navigation itself.
      view.loadUrl( url );
      return true;
   }
   
   @Override
   public final void onPageFinished( WebView view, String url ) 
   {
      super.onPageFinished( view, url );
      
      // Set the title to the page's title.
      this.activity.setTitle( view.getTitle() );
   }
   final WebViewActivity activity;
   
   private final Activity parentActivity;
}
