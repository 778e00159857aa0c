// Stand-in for the legacy Facebook SDK's FacebookError, which can't be had: an unchecked error
// (the type and code it may be given are not kept).
package com.facebook.android;

public class FacebookError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookError(String message) {
        super(message);
    }

    /**
     * The SDK keeps type and code for getErrorType and getErrorCode.
     */
    public FacebookError(String message, String type, int code) {
        super(message);
    }
}
