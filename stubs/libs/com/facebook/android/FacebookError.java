// Stand-in for the legacy Facebook SDK's FacebookError, which can't be had: an unchecked error
// with an optional type and code.
package com.facebook.android;

public class FacebookError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final String errorType;
    private final int errorCode;

    public FacebookError(String message) {
        this(message, null, 0);
    }

    public FacebookError(String message, String type, int code) {
        super(message);
        this.errorType = type;
        this.errorCode = code;
    }
}
