// Stand-in for the legacy Facebook SDK's AsyncFacebookRunner, which can't be had: runs a request
// on a background thread and hands the (locally made) answer to the listener.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Unlike the legacy SDK, only the five-argument request overload exists here, and there is no
 * asynchronous logout.
 */
public class AsyncFacebookRunner {
    public final Facebook a;

    public AsyncFacebookRunner(Facebook facebook) {
        this.a = facebook;
    }

    public void request(final String graphPath, final Bundle parameters, final String httpMethod,
            final RequestListener listener, final Object state) {
        new Thread() {
            @Override
            public void run() {
                try {
                    listener.onComplete(a.request(graphPath, parameters, httpMethod), state);
                } catch (FileNotFoundException e) {
                    listener.onFileNotFoundException(e, state);
                } catch (MalformedURLException e) {
                    listener.onMalformedURLException(e, state);
                } catch (IOException e) {
                    listener.onIOException(e, state);
                } catch (FacebookError e) {
                    listener.onFacebookError(e, state);
                }
            }
        }.start();
    }

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }
}
