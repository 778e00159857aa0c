// Stand-in for the legacy Facebook SDK's DialogError, which can't be had: the error type passed to
// Facebook.DialogListener.onError.
package com.facebook.android;

/**
 * Unlike the SDK's DialogError, this holds no message, error code or failing URL.
 */
public class DialogError extends Exception {
    private static final long serialVersionUID = 1L;
}
