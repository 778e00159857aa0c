/*
 * Both callbacks act on the manager passed in. The Throwable is never inspected, so every kind of
 * failure, whatever its cause, takes the same path of clear, report and retry.
 */
package unnamed;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettDataManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Handles one data reply. Either way the manager's client is cleared first, so the next load can
 * send a new request; a failure is reported to the receivers and retried after 10 seconds.
 */
public final class DataResponseHandler extends AsyncHttpResponseHandler {
	public DataResponseHandler(SwackettDataManager swackettDataManager) {
		super();
		this.manager = swackettDataManager;
	}

	/**
	 * The body is parsed by the manager, which reports a body that is not SwackettData itself.
	 */
	public final void onSuccess(String responseBody) {
		SwackettDataManager.clearHttpClient(this.manager);
		SwackettDataManager.onDataLoaded(this.manager, responseBody);
	}

	public final void onFailure(Throwable throwable) {
		SwackettDataManager.clearHttpClient(this.manager);
		// Receivers hear of the failure before the retry is scheduled, always with the localized
		// network_error text rather than the cause.
		this.manager.notifyReceiversOfLoad(SwackettDataManager.getResources().getString(R.string.network_error));
		SwackettDataManager.scheduleRetry(this.manager);
	}

	final SwackettDataManager manager;
}
