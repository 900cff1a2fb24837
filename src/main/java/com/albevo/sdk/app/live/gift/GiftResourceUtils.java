package com.albevo.sdk.app.live.gift;

import com.albevo.sdk.basic.utils.CipherUtils;

import com.albevo.sdk.basic.utils.StringUtils;

public class GiftResourceUtils {

    /**
     * Name is the digest of url. Type 1 gives .mp4; any other type gives .svga. An empty url
     * returns null.
     */
    public static String buildResourcePath(String url, int type) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String fileName = CipherUtils.md5(url);
        String extension;
        if (type == 1) {
            extension = ".mp4";
        } else {
            extension = ".svga";
        }
        return fileName + extension;
    }


    /**
     * Same digest name as buildResourcePath, so the zip, mp4 and svga for one url share a base
     * name.
     */
    public static String buildZipPath(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String fileName = CipherUtils.md5(url);
        return fileName + ".zip";
    }

    public static String buildSvgaPath(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String fileName = CipherUtils.md5(url);
        return fileName + ".svga";
    }
}
