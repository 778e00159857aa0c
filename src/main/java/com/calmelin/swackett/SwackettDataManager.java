/*
 * Keeps the app's main data, fetched over HTTP as JSON and parsed with Gson into SwackettData, and
 * tells registered receivers when it is invalidated or loaded. getData serves the cached copy for
 * up to 10 minutes and starts a load when the user is logged in, the account is loaded and the
 * data is missing or stale. loadData sends a request only while httpClient is null, so one request
 * is in flight at a time until clearHttpClient or forceRefresh drops it. The manager also listens
 * for account updates, so a getData made before the account was ready is repeated when it arrives.
 */
package com.calmelin.swackett;

import android.content.res.Resources;

import com.calmelin.swackett.models.SwackettData;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.util.WeakCollection;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.DataRefreshRunnable;
import unnamed.DataResponseHandler;

public class SwackettDataManager implements SwackettSecureManager.SwackettAccountReceiver {
    private final static String logTag = SwackettDataManager.class.getSimpleName();
    /**
     * Set by the public constructor, so constructing again replaces the singleton.
     */
    private static SwackettDataManager instance = null;
    /**
     * One background thread runs the delayed retries from scheduleRetry.
     */
    private final static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Minute of the last successful parse, shared by all instances.
     */
    private static long lastLoadMinutes = 0;
    /**
     * Re-fetched from the application whenever the weak reference has been cleared.
     */
    private static WeakReference<Resources> resourcesRef;

    /**
     * The notification loops skip null entries.
     */
    private WeakCollection<SwackettDataManagerReceiver> receivers;

    private SwackettData data = null;
    private AsyncHttpClient httpClient = null;

    /**
     * Set by every getData call and cleared only by a successful parse, so onAccountReceived can
     * repeat a request that came too early.
     */
    private boolean dataRequested = false;

    public SwackettDataManager() {
        instance = this;

        receivers = new WeakCollection<SwackettDataManagerReceiver>();

        SwackettSecureManager.getInstance().addAccountReceiver(this);
    }

    public static void clearHttpClient(SwackettDataManager manager) {
        manager.httpClient = null;
    }

    public static SwackettDataManager getInstance(){
        if(instance == null) {
            new SwackettDataManager();
        }
        return instance;
    }

    public boolean isDataValid() {
        return data != null;
    }

    /**
     * Removing first keeps a receiver that is added twice from appearing twice. The new receiver
     * is told the current state at once.
     */
    public void addReceiver(SwackettDataManagerReceiver receiver) {
        removeReceiver(receiver);
        receivers.add(receiver);

        if (data == null) {
            receiver.onInvalidatedSwackettData();
        } else {
            receiver.onLoadedSwackettData(this, null);
        }
    }

    public void removeReceiver(SwackettDataManagerReceiver receiver) {
        receivers.remove(receiver);
    }

    public SwackettData getData() {
        return getData(new HashMap<String, String>());
    }

    /**
     * Returns null when logged out or when the account is not loaded, and otherwise the cached
     * data, which is null while a load is in flight. Extra parameters reach loadData only when a
     * load actually starts.
     */
    public SwackettData getData(Map<String, String> parameters){
        SwackettSettingsManager settings = SwackettSettingsManager.getInstance();
        SwackettData result = null;
        boolean expired = false;

        dataRequested = true;

        if (!settings.isLoggedIn()) {
            invalidateData();
        } else if(!settings.isAccountLoaded()){
            invalidateData();
        } else {
            // Stale after more than 10 whole minutes. Example: with the last load at minute 1000,
            // minute 1010 is still fresh and minute 1011 triggers a reload.
            expired = (((System.currentTimeMillis() / 60000) - lastLoadMinutes) > 10);

            if (data == null || expired) {
                invalidateData();
                loadData(parameters);
                notifyReceiversOfInvalidate();
            }

            result = data;
        }

        return result;
    }

    public void notifyReceiversOfInvalidate() {
        for (SwackettDataManagerReceiver receiver : receivers) {
            if (receiver != null) {
                receiver.onInvalidatedSwackettData();
            }
        }
    }

    /**
     * Errors from one receiver are swallowed so the others are still notified.
     */
    public void notifyReceiversOfLoad(String error) {
        for (SwackettDataManagerReceiver receiver : receivers) {
            if (receiver != null) {
                try{
                    receiver.onLoadedSwackettData(this, error);
                } catch (Exception e){
                }
            }
        }
    }

    /**
     * On success the parse time is stamped, the request flag cleared and receivers told with a
     * null error. On a parse failure the data is dropped, receivers get the network error text and
     * then an invalidation, and the stack trace is logged to Flurry. httpClient is left set in
     * both cases.
     */
    public static void onDataLoaded(SwackettDataManager manager, String returnedData){
        Gson gson = new Gson();

        try {
            manager.data = gson.fromJson(returnedData, SwackettData.class);
            lastLoadMinutes = System.currentTimeMillis() / 60000;
            manager.dataRequested = false;

            manager.notifyReceiversOfLoad(null);

            FlurryAgent.logEvent("EVENT.DATA_LOADED");
        } catch (Exception jsonError) {
            manager.data = null;
            manager.notifyReceiversOfLoad(getCachedResources().getString(R.string.network_error));
            manager.notifyReceiversOfInvalidate();

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            jsonError.printStackTrace(pw);

            Map<String, String> params = new HashMap<>();
            params.put("error", sw.toString());

            FlurryAgent.logEvent("ERROR.DATA_LOAD.NETWORK", params);
        }
    }

    public static Resources getResources() {
        return getCachedResources();
    }

    private static Resources getCachedResources() {
        if(resourcesRef == null || resourcesRef.get() == null){
            resourcesRef = new WeakReference<Resources>(SwackettApplication.getInstance().getResources());
        }
        return resourcesRef.get();
    }

    /**
     * Sends nothing while a previous client is still set. The caller's parameters are added over
     * the base request parameters from the settings, and the response goes to DataResponseHandler.
     */
    public void loadData(Map<String, String> parameters) {
        notifyReceiversOfInvalidate();

        if (httpClient == null) {
            String url = getCachedResources().getString(R.string.dataKURL);

            httpClient = new AsyncHttpClient();
            RequestParams params = SwackettSettingsManager.getInstance().buildDataRequestParams();

            for(Map.Entry<String, String> entry : parameters.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }

            DataResponseHandler responseHandler = new DataResponseHandler(this);

            httpClient.get(SwackettApplication.getInstance(), url, params, responseHandler);
        }
    }

    /**
     * Runs DataRefreshRunnable once, 10 seconds later, on the scheduler thread.
     */
    public static void scheduleRetry(SwackettDataManager manager){
        scheduler.schedule(new DataRefreshRunnable(manager), 10, TimeUnit.SECONDS);
    }

    @Override
    protected void finalize() throws Throwable {
        // Clears the singleton so getInstance builds a new manager.
        instance = null;
        super.finalize();
    }

    public void invalidateData(){
        data = null;
        notifyReceiversOfInvalidate();
    }

    /**
     * Cancels any in-flight request, interrupting it, and drops the client so loadData can send a
     * new one.
     */
    public void forceRefresh() {
        if(httpClient != null){
            httpClient.cancelRequests(SwackettApplication.getInstance(), true);
            httpClient = null;
        }

        invalidateData();
        loadData(new HashMap<String, String>());
    }

    @Override
    public void onAccountReceived(SwackettUser user, String error) {
        // Repeats the fetch only if getData was called and no load has succeeded since.
        if(dataRequested) {
            getData();
        }
    }

    public interface SwackettDataManagerReceiver {

        /**
         * Called when SwackettDataManager is loaded or reloading. After this, the data can be retrieved
         * by calling the getData method on the SwackettDataManager itself.
         *
         * @param sender the data manager that loaded the data
         * @param error null when successful
         */
        public void onLoadedSwackettData(SwackettDataManager sender, String error);

        /**
         * Called when the data held by SwackettDataManager has been invalidated.
         */
        public void onInvalidatedSwackettData();
    }
}
