/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits.
 */
package com.lzx.sdk.reader_business.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 32 位小写十六进制 MD5
     */
    public static String EncoderByMd5(String str) {
        try {
            // A null input goes through String.valueOf and hashes the four characters of "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0..255, so -1 prints as ff and 10 as 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
