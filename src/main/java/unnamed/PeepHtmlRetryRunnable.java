/*
 * Delayed task that repeats a GET for the stored URL through the stored client, sending the
 * response to the stored handler. PeepHtmlResponseHandler passes itself as that handler, so
 * results return to the same callbacks. A null client makes the run a no-op.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class PeepHtmlRetryRunnable implements Runnable {

    final PeepHtmlResponseHandler responseHandler;
    private final AsyncHttpClient httpClient;
    private final String url;
    private final AsyncHttpResponseHandler retryHandler;

    PeepHtmlRetryRunnable(PeepHtmlResponseHandler responseHandler, AsyncHttpClient client, String url, AsyncHttpResponseHandler retryHandler) {
        this.responseHandler = responseHandler;
        this.httpClient = client;
        this.url = url;
        this.retryHandler = retryHandler;
    }

    @Override
    public final void run() {
        if (this.httpClient != null) {
            this.httpClient.get(this.url, this.retryHandler);
        }
    }
}
