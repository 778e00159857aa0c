// Stand-in for the legacy Facebook SDK's Facebook class, which can't be had: sign-in completes at
// once with a made-up token, and Graph requests are answered locally from what was sent (no
// network).
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.atomic.AtomicLong;

public class Facebook {
    public static final int FORCE_DIALOG_AUTH = -1;

    private static final long EXPIRES_IN_SECONDS = 3600L;
    private static final AtomicLong nextId = new AtomicLong(1);

    private String accessToken;
    private long accessExpires;

    /**
     * The app id is dropped here, while the SDK keeps it for its login dialog.
     */
    public Facebook(String appId) {
    }

    /**
     * No dialog or single sign-on is shown. Permissions and activityCode are ignored, and
     * onComplete runs at once on the caller's thread instead of after the user answers.
     */
    public void authorize(Activity activity, String[] permissions, int activityCode,
            DialogListener listener) {
        String token = "standin-token-" + nextId.getAndIncrement();
        setAccessToken(token);
        setAccessExpires(System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000L);
        Bundle values = new Bundle();
        values.putString("access_token", token);
        values.putString("expires_in", Long.toString(EXPIRES_IN_SECONDS));
        listener.onComplete(values);
    }

    public boolean isSessionValid() {
        return accessToken != null
                && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    /** Answers a Graph request with {"id":"<n>", plus every string parameter that was sent}. */
    @SuppressWarnings("deprecation")
    public String request(String graphPath, Bundle params, String httpMethod)
            throws FileNotFoundException, MalformedURLException, IOException {
        JSONObject answer = new JSONObject();
        try {
            answer.put("id", Long.toString(nextId.getAndIncrement()));
            if (params != null) {
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    if (value instanceof String) {
                        answer.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return answer.toString();
    }

    /**
     * Only the token and expiry are cleared here, while the SDK also clears cookies and returns a
     * server answer.
     */
    public String logout(Context context)
            throws FileNotFoundException, MalformedURLException, IOException {
        setAccessToken(null);
        setAccessExpires(0);
        return "true";
    }

    /** The current access token. */
    public static String a(Facebook facebook) {
        return facebook.accessToken;
    }

    /** Publishes a message to the user's feed. */
    public static void a(Facebook facebook, String message, Context context) throws IOException {
        Bundle params = new Bundle();
        params.putString("message", message);
        facebook.request("me/feed", params, "POST");
    }

    /** Called when a publish has finished; nothing to clean up here. */
    public static void b(Facebook facebook) {
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public interface ServiceListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(Error e);
    }
}
