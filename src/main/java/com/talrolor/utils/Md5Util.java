/*
 * Computes an MD5 digest and returns it as lowercase hexadecimal text.
 */
package com.talrolor.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /** Lower-case 32-char hex MD5 of the UTF-8 bytes of str. */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first, and masking with 0xf stops
                // negative bytes from sign-extending. For example, byte 0x0a becomes "0a" and byte
                // -1 becomes "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to support MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
