/*
 * Loads content into a WebView when run: with non-null HTML data, that data is loaded as UTF-8
 * text/html with baseUrl as its base; otherwise baseUrl itself is loaded as a page.
 */
package unnamed;

import android.webkit.WebView;

public final class WebViewLoadTask implements Runnable {
  final com.google.ads.internal.c adManager;
  private final WebView webView;
  private final String baseUrl;
  private final String htmlData;
    
  public WebViewLoadTask(com.google.ads.internal.c am,WebView wv,String url,String data) {
    adManager=am;
    webView=wv;
    baseUrl=url;
    htmlData=data;
    
  }
    
  @Override
  public void run() {
    if(htmlData != null) {
      webView.loadDataWithBaseURL(baseUrl,htmlData,"text/html","utf-8",null);
    } else {
      webView.loadUrl(baseUrl);
    }
  }
    
}
