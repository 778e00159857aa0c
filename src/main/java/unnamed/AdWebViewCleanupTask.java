/*
 * When run, destroys the given WebView if one was passed, calls a() on the listener holder if
 * present, and optionally stops and hides the view from adView.k(). It always ends by passing the
 * stored error code to adView.a, so a null WebView or listener still gets that report.
 */
package unnamed;

import android.webkit.WebView;

import com.google.ads.AdRequest;
import com.google.ads.internal.AdWebView;

public final class AdWebViewCleanupTask implements Runnable {
  private final WebView webView;
  private final com.google.ads.internal.f adListenerHolder;
  private final AdRequest.ErrorCode errorCode;
  private final com.google.ads.internal.d adView;
  private final boolean stopWebView;
  
  public AdWebViewCleanupTask(com.google.ads.internal.d av,WebView web,com.google.ads.internal.f listener,AdRequest.ErrorCode error,boolean shouldLoadNextAd) {
    adView=av;
    webView=web;
    adListenerHolder=listener;
    errorCode=error;
    stopWebView=shouldLoadNextAd;
  }
  
  @Override
  public void run() {
    if(webView!=null) {
      webView.stopLoading();
      webView.destroy();
    }
    if(adListenerHolder!=null) {
      adListenerHolder.a();
    }
    if(stopWebView) {
      AdWebView awv=adView.k();
      awv.stopLoading();
      // 8 is View.GONE, so the hidden view also takes no layout space.
      awv.setVisibility(8);
    }
    adView.a(errorCode);
  }
    
}
