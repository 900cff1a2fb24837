/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using one fixed key and
 * hex text, by passing the work to CipherUtils. Both directions return the input unchanged when
 * the cipher call yields null or an empty string.
 */
package com.albevo.sdk.basic.utils;

import com.albevo.sdk.basic.utils.StringUtils;

/**
 * AES加解密
 */
public class AesUtils {

    private static final String KEY = "1234123412341234";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String decryptAes(String text) {
        return decryptAesWithKey(text, KEY);
    }

    private static String decryptAesWithKey(String text, String key) {
        String result = CipherUtils.decryptHexToString(text, key, TRANSFORMATION, null);
        if (StringUtils.isNotEmpty(result)) {
            return result;
        }

        return text;
    }

    public static String encryptAes(String text) {
        return encryptAesWithKey(text, KEY);
    }

    private static String encryptAesWithKey(String text, String key) {
        String encrypted = CipherUtils.encryptToHex(text, key, TRANSFORMATION, null);

        if (StringUtils.isNotEmpty(encrypted)) {
            return encrypted;
        }

        return text;
    }
}
