/*
 * Computes the MD5 digest of a string and returns it as hex text.
 */
package com.sylebex.yuedong.Http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
    /**
     * The lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String getMD5(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff turns each byte into 0 to 255, so -1 prints as "ff" rather than
            // with a sign; 16 digest bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
