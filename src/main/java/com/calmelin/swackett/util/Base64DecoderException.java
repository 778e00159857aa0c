/*
 * Checked exception, so every caller of Base64.decode has to deal with bad input; it holds only a
 * message.
 */
package com.calmelin.swackett.util;

/**
 * Thrown by {@link Base64#decode(String)} for text that is not valid Base64.
 */
public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}
