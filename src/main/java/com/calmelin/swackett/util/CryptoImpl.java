/*
 * Turns a string into the hex text of its MD5 digest; a null input fails with a
 * NullPointerException at getBytes.
 */
package com.calmelin.swackett.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helper for the purchase payloads.
 */
public class CryptoImpl {

    /**
     * @return the MD5 of the string's UTF-8 bytes as 32 lower-case hex digits
     */
    public static String createMD5StringAsHex(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask makes the byte unsigned and %02x pads it to two digits: -1 becomes 255
                // and then "ff", and 10 becomes "0a", so 16 bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
