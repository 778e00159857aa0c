/*
 * Web view client for one page of a PeepView. URLs with the app scheme are never loaded; instead,
 * a button link adds a hotspot built from its query parameters. When a page finishes, the web view
 * is shown on a transparent background. If the page index fits the pending-loads array, that page
 * is marked loaded and given the PeepView's scale.
 */
package unnamed;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calmelin.swackett.models.PeepHotspot;
import com.calmelin.swackett.ui.PeepView;

import java.util.HashMap;
import java.util.Map;

public final class PeepWebViewClient extends WebViewClient {

    final PeepView peepView;
    private final int pageIndex;

    public PeepWebViewClient(PeepView peepView, int pageIndex) {
        this.peepView = peepView;
        this.pageIndex = pageIndex;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        boolean result = false;

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Returning true stops the web view from loading the URL. Every path in this block returns
        // true, including other hosts and any exception, while other schemes return false and load
        // normally.
        if (scheme.equalsIgnoreCase("app")) {
            detect_calls:
            {
                try {
                    String host = uri.getHost();
                    if (host.equalsIgnoreCase("button")) {
                        String target = uri.getPath();
                        String x = uri.getQueryParameter("x");
                        String y = uri.getQueryParameter("y");
                        String width = uri.getQueryParameter("width");
                        String height = uri.getQueryParameter("height");
                        String urlString = uri.getQueryParameter("url");

                        // Plus signs become spaces, so url=a+b gives "a b". A missing url
                        // parameter throws here and lands in the catch, so no hotspot is added.
                        urlString = urlString.replaceAll("\\+", " ");

                        Map<String, String> buttonData = new HashMap<String, String>();
                        buttonData.put("type", "url");
                        buttonData.put("target", target);
                        buttonData.put("url", urlString);

                        // The position and size go in as raw, unparsed strings; if the hotspot
                        // list is null, the hotspot is dropped.
                        PeepHotspot hotspot = new PeepHotspot(x, y, width, height, buttonData);
                        if (PeepView.getHotspots(this.peepView) != null) {
                            PeepView.getHotspots(this.peepView).add(hotspot);
                        }

                        result = true;
                        break detect_calls;
                    }

                    result = true;
                } catch (Throwable e) {
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // unhide the web view
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setVisibility(View.VISIBLE);

        // An index past the end of a non-empty array does nothing more. The containers are cleared
        // only when the array is null or empty.
        if (PeepView.getPendingLoads(this.peepView) != null && this.pageIndex < PeepView.getPendingLoads(this.peepView).length) {
            // notify the peep view the html page is finished
            PeepView.getPendingLoads(this.peepView)[this.pageIndex] = true;
            PeepView.showContent(this.peepView);

            // set the page scale
            // the web view scale is an integer percentage
            int viewScale = (int) ((PeepView.getScale(this.peepView) * 1f) * 100f);
            view.setInitialScale(viewScale);
            view.postInvalidate();
        } else if (PeepView.getPendingLoads(this.peepView) == null || PeepView.getPendingLoads(this.peepView).length == 0) {
            // clear out the feed and background containers
            PeepView.getFeedContainer(this.peepView).removeAllViews();
            PeepView.getBackgroundContainer(this.peepView).removeAllViews();
        }
    }
}
