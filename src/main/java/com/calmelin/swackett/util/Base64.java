/*
 * Wraps the platform decoder, so callers handle the checked Base64DecoderException rather than an
 * IllegalArgumentException.
 */
package com.calmelin.swackett.util;

/**
 * Base64 decoding for the billing signature checks, done by android.util.Base64.
 */
public class Base64 {

    /**
     * @param s Base64 text (standard alphabet)
     * @return the decoded bytes
     * @throws Base64DecoderException when s is not valid Base64
     */
    public static byte[] decode(String s) throws Base64DecoderException {
        try {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Only the platform's message is carried over.
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
