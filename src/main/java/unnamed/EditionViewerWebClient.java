/*
 * Keeps link navigation inside the viewer's WebView. Each requested URL is loaded in the same
 * WebView, and returning true tells the system the app has handled it.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calmelin.swackett.ui.EditionViewerActivity;

public final class EditionViewerWebClient extends WebViewClient {
    final EditionViewerActivity activity;

    public EditionViewerWebClient(EditionViewerActivity editionViewerActivity) {
        super();
        this.activity = editionViewerActivity;
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
