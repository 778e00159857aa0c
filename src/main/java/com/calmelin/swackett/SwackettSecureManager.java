/*
 * Keeps one shared account manager that sends account actions (get, create, login, save, reset,
 * purchase) as form posts through a single lazily built HTTP client. Each reply becomes a receiver
 * notification. sendRequest gives every handler the client it was sent on and its action name.
 * onAccountReply checks that client against the current one before it updates the cached user and
 * editions under the object's lock. invalidateEditions replaces the client, and that is how
 * replies to requests sent before a logout are ignored. Receivers are called outside the lock,
 * after the cached state is settled.
 */
package com.calmelin.swackett;

import com.calmelin.swackett.models.SwackettEdition;
import com.calmelin.swackett.models.SwackettGetUserResponse;
import com.calmelin.swackett.models.SwackettUser;
import com.calmelin.swackett.util.CryptoImpl;
import com.calmelin.swackett.util.WeakCollection;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Holds the signed-in account and the edition catalog from the last account reply, talks to the
 * account service (POST to R.string.account_url, form field "action") and tells the account
 * receivers: (user, null) on success, (cached user or null, message) otherwise. The user id and
 * the logged-in state are the SwackettSettingsManager's.
 */
public class SwackettSecureManager {
    /**
     * Set by the constructor, so the last instance built is the one getInstance returns.
     */
    private static SwackettSecureManager instance = null;

    /**
     * notifyReceivers skips any null entry this collection yields.
     */
    private WeakCollection<SwackettAccountReceiver> receivers;

    private SwackettUser user = null;
    private List<SwackettEdition> editions = null;
    /**
     * Built by the first sendRequest and dropped by invalidateEditions. Its identity tags each
     * handler, so replies meant for an older client are recognised.
     */
    private AsyncHttpClient httpClient = null;

    // A "get" is in flight, so getUserWithEditions does not send another.
    private boolean userRequested = false;

    /**
     * Reads no settings and sends nothing: SwackettSettingsManager's constructor registers here
     * before it has loaded its settings.
     */
    public SwackettSecureManager() {
        // From here on the static field points at this object, even if another instance was set
        // before.
        instance = this;

        receivers = new WeakCollection<SwackettAccountReceiver>();
    }

    public static SwackettSecureManager getInstance() {
        if (instance == null) {
            new SwackettSecureManager();
        }
        return instance;
    }

    public void addAccountReceiver(SwackettAccountReceiver receiver) {
        // Removing first keeps a receiver from being added twice, so it is told only once per
        // reply.
        removeAccountReceiver(receiver);
        receivers.add(receiver);
    }

    public void removeAccountReceiver(SwackettAccountReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * Returns the cached user, or null. With none cached while logged in, the user is fetched and
     * the receivers are told when it arrives.
     */
    public synchronized SwackettUser getUserWithEditions() {
        SwackettSettingsManager settings = SwackettSettingsManager.getInstance();

        // All three conditions must hold: nothing cached, no get already out, and a logged-in
        // settings manager. When logged out, this only returns null.
        if (user == null && !userRequested && settings.isLoggedIn()) {
            // Set before sending and cleared by onAccountReply for a get, on success or failure. A
            // failed get can therefore be retried by the next call.
            userRequested = true;

            RequestParams params = new RequestParams();
            params.put("action", "get");
            params.put("id", Integer.toString(settings.getUserId()));
            sendRequest("get", params);
        }
        return user;
    }

    public List<SwackettEdition> getEditions() {
        return editions;
    }

    public boolean isUserValid() {
        return user != null;
    }

    public void createUser(SwackettUser newUser) {
        RequestParams params = new RequestParams();
        params.put("action", "create");
        // The whole user goes as JSON in the user field. On success the reply's user becomes the
        // cached one.
        params.put("user", new Gson().toJson(newUser));
        sendRequest("create", params);
    }

    public void signIn(String email, String password) {
        RequestParams params = new RequestParams();
        // A login reply is handled like a get: its user and editions are cached and the receivers
        // get (user, null).
        params.put("action", "login");
        params.put("email", email);
        params.put("password", password);
        sendRequest("login", params);
    }

    /**
     * Sends the cached user when the settings manager marks the account as modified. The mark is
     * cleared when sent and set again when the save fails.
     */
    public synchronized void saveAccount() {
        SwackettSettingsManager settings = SwackettSettingsManager.getInstance();

        // Without a cached user nothing is sent and the modified mark stays set.
        if (user != null && settings.getHasChangedAccountSetting()) {
            // Cleared before the asynchronous send. A change made while this save is in flight
            // marks the account again, and a later save sends it.
            settings.setHasModifiedAccount(false);

            RequestParams params = new RequestParams();
            params.put("action", "save");
            params.put("id", Integer.toString(settings.getUserId()));
            params.put("user", new Gson().toJson(user));
            sendRequest("save", params);
        }
    }

    public synchronized void changeLocation(int locationId) {
        // The user must already be cached here.
        user.setPrimaryLocationId(locationId);
        SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
        saveAccount();
    }

    /**
     * Gives an account made without an email (from a location only) its email, names and
     * password.
     */
    public synchronized void personalizeAccount(String email, String firstName, String lastName, String password) {
        user.setEmail(email);
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setPassword(password);
        SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
        saveAccount();
    }

    /**
     * The receivers get a message either way: R.string.password_reset_sent, or the failure.
     */
    public void requestPasswordReset(String email) {
        RequestParams params = new RequestParams();
        params.put("action", "reset");
        params.put("email", email);
        sendRequest("reset", params);
    }

    /**
     * auth is the value PlayStoreManager puts in the purchase's developer payload.
     */
    public void recordPurchase(String sku) {
        // The id comes from the settings, not from the cached user, so this does not depend on a
        // fetched user.
        String accountID = Integer.toString(SwackettSettingsManager.getInstance().getUserId());

        RequestParams params = new RequestParams();
        params.put("action", "purchase");
        params.put("id", accountID);
        params.put("item", sku);
        // auth is the hex MD5 of the id string followed by the sku; id 42 and sku "x" hash the
        // string "42x".
        params.put("auth", CryptoImpl.createMD5StringAsHex(accountID + sku));
        sendRequest("purchase", params);
    }

    /**
     * Drops the cached user, so the next getUserWithEditions fetches it again.
     */
    public synchronized void invalidateAccount() {
        // Unlike invalidateEditions, this keeps the client, the editions and userRequested.
        // Replies already in flight still land and may set user again.
        user = null;
    }

    /**
     * On logout: drops the user and the editions, and the replies of requests already sent.
     */
    public synchronized void invalidateEditions() {
        if (httpClient != null) {
            // Any handler of these requests that still runs is then dropped by the client check in
            // onAccountReply.
            httpClient.cancelRequests(SwackettApplication.getInstance(), true);
            httpClient = null;
        }
        user = null;
        editions = null;
        // Cleared so that a get left unanswered by the cancel does not block the next fetch.
        userRequested = false;
    }

    private synchronized void sendRequest(String action, RequestParams params) {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
            // One request at a time, in the order sent, so a fetch sent after a save or a
            // purchase sees its result.
            httpClient.setThreadPool((ThreadPoolExecutor) Executors.newFixedThreadPool(1));
        }
        String url = SwackettApplication.getInstance().getString(R.string.account_url);

        // The handler keeps this client and the action name for onAccountReply.
        httpClient.post(SwackettApplication.getInstance(), url, params, new AccountResponseHandler(this, httpClient, action));
    }

    /**
     * @param body the reply, or null when the request failed
     */
    private void onAccountReply(AsyncHttpClient client, String action, String body) {
        // Parsing happens outside the lock. A null body or an unparsable one leaves response null,
        // which is reported as a network error.
        SwackettGetUserResponse response = null;
        SwackettUser account;
        String error;

        try {
            response = new Gson().fromJson(body, SwackettGetUserResponse.class);
        } catch (Exception jsonError) {
        }

        synchronized (this) {
            // A reply to a request sent before invalidateEditions is dropped.
            if (client != httpClient) {
                return;
            }
            // Only a get reply releases userRequested; no other action sets it.
            if (action.equals("get")) {
                userRequested = false;
            }

            // The order matters. A server failure string outranks the reset message, and only a
            // success that is not a reset replaces user and editions. A successful reset therefore
            // gives receivers (cached user, reset message) and leaves the account unchanged.
            if (response == null) {
                error = SwackettApplication.getInstance().getString(R.string.network_error);
            } else if (response.getFailureString() != null) {
                error = response.getFailureString();
            } else if (action.equals("reset")) {
                error = SwackettApplication.getInstance().getString(R.string.password_reset_sent);
            } else {
                // Every other successful action, including create, save and purchase, overwrites
                // both user and editions with what the reply carries.
                user = response.getUser();
                editions = response.getEditions();
                error = null;
            }

            // Setting the mark again lets the next saveAccount retry the failed save.
            if (error != null && action.equals("save")) {
                SwackettSettingsManager.getInstance().setHasModifiedAccount(true);
            }
            // Copied inside the lock so every receiver gets the same value, even if another reply
            // lands during notification.
            account = user;
        }

        // The weather follows what was saved or bought; it reloads when the settings manager
        // receives the account.
        if (error == null && (action.equals("save") || action.equals("purchase"))) {
            SwackettDataManager.getInstance().invalidateData();
        }

        notifyReceivers(account, error);
    }

    /**
     * Runs without the manager's lock, so a receiver may call back into the manager.
     */
    private void notifyReceivers(SwackettUser account, String error) {
        for (SwackettAccountReceiver receiver : receivers) {
            if (receiver != null) {
                receiver.onAccountReceived(account, error);
            }
        }
    }

    /**
     * Static, so it reaches the manager only through its field. Success bodies and failures both
     * go to onAccountReply, a failure as a null body.
     */
    private static final class AccountResponseHandler extends AsyncHttpResponseHandler {
        private final SwackettSecureManager manager;
        private final AsyncHttpClient client;
        private final String action;

        AccountResponseHandler(SwackettSecureManager manager, AsyncHttpClient client, String action) {
            this.manager = manager;
            this.client = client;
            this.action = action;
        }

        @Override
        public void onSuccess(String responseBody) {
            manager.onAccountReply(client, action, responseBody);
        }

        @Override
        public void onFailure(Throwable throwable) {
            manager.onAccountReply(client, action, null);
        }
    }

    /**
     * Registered through addAccountReceiver. An implementation gets one call per answered request,
     * error replies included.
     */
    public interface SwackettAccountReceiver {

        /**
         * Called when an account request has been answered.
         *
         * @param user the current user (on failure the cached one, or null)
         * @param error null when successful, otherwise a message to show
         */
        public void onAccountReceived(SwackettUser user, String error);
    }
}
