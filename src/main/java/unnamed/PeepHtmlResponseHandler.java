/*
 * Downloads a feed page as raw bytes and decodes it as UTF-8. It caches the text under its URL in
 * PeepView's shared web view cache, then loads it into the web view with that URL as the base. On
 * failure it schedules the same GET again after five seconds, reusing this handler, so every
 * failure leads to another attempt.
 */
package unnamed;

import com.calmelin.swackett.ui.PeepView;
import com.calmelin.swackett.ui.ScaleWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

public final class PeepHtmlResponseHandler extends BinaryHttpResponseHandler {

    final PeepView peepView;
    private final String url;
    private final ScaleWebView webView;
    private final AsyncHttpClient httpClient;

    public PeepHtmlResponseHandler(PeepView peepView, String url, ScaleWebView webView, AsyncHttpClient client) {
        // The feed pages are HTML; the base handler would take only image types.
        super(new String[] { "text/html.*" });
        this.peepView = peepView;
        this.url = url;
        this.webView = webView;
        this.httpClient = client;
    }

    @Override
    public final void onSuccess(byte[] binaryData) {
        // If decoding throws, this empty default is what gets cached and displayed.
        String htmlData = "";
        try {
            htmlData = new String(binaryData, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        PeepView.getWebViewCacheMap().put(this.url, htmlData);
        this.webView.loadDataWithBaseURL(this.url, htmlData, "text/html", "UTF-8", null);
    }

    @Override
    public final void onFailure(Throwable error) {
        error.printStackTrace();

        this.peepView.postDelayed(new PeepHtmlRetryRunnable(this, this.httpClient, this.url, this), 5 * 1000L);
    }
}
