/*
 * Decrypts Base64 AES/ECB/PKCS5 text with the fixed key into UTF-8 text; bad Base64, key or
 * padding throws, which callers must catch.
 */
package com.xy.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    public static final String KEY = "jjbxMiGameKey016";

    public static String decode(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}
