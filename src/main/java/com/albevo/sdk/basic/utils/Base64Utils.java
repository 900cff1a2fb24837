/*
 * Decodes Base64 text into bytes with Android's Base64 in DEFAULT mode.
 */
package com.albevo.sdk.basic.utils;

import android.util.Base64;

/**
 * Base64 解码
 */
public class Base64Utils {

    /** 解码 Base64 文本；"data:image/png;base64,..." 这样的 data URL 只解码逗号后的部分 */
    public static byte[] decode(String text) {
        int comma = text.indexOf(',');
        // The prefix is stripped only when the text starts with data: and contains a comma, so
        // "data:image/png;base64,AAAA" decodes "AAAA". Any other text is decoded whole.
        String payload = text.startsWith("data:") && comma >= 0 ? text.substring(comma + 1) : text;
        return Base64.decode(payload, Base64.DEFAULT);
    }
}
