package com.calmetra.util;

import java.io.ByteArrayOutputStream;

/**
 * Byte helpers of the QR scanner.
 */
public class ByteUtil {

    /**
     * Undoes URL percent-encoding: each "%XX" becomes the byte XX, every other byte stays, so plain text comes
     * back as it is.
     */
    public static byte[] decode(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%' && i + 2 < bytes.length) {
                int high = Character.digit(bytes[i + 1], 16);
                int low = Character.digit(bytes[i + 2], 16);
                if (high >= 0 && low >= 0) {
                    out.write(high * 16 + low);
                    i += 2;
                    continue;
                }
            }
            out.write(bytes[i]);
        }
        return out.toByteArray();
    }
}
