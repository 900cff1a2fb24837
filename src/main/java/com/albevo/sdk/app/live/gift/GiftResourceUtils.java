package com.albevo.sdk.app.live.gift;

import com.albevo.sdk.basic.utils.CipherUtils;

import com.albevo.sdk.basic.utils.StringUtils;

public class GiftResourceUtils {

    /**
     * Name is the digest of giftId. Type 1 gives .mp4; any other type gives .svga. An empty id
     * returns null.
     */
    public static String buildResourcePath(String giftId, int type) {
        if (StringUtils.isEmpty(giftId)) {
            return null;
        }
        String fileName = CipherUtils.md5(giftId);
        String filePart;
        if (type == 1) {
            filePart = ".mp4";
        } else {
            filePart = ".svga";
        }
        return fileName + filePart;
    }


    /**
     * Same digest name as buildResourcePath, so the zip, mp4 and svga for one gift share a base
     * name.
     */
    public static String buildZipPath(String giftId) {
        if (StringUtils.isEmpty(giftId)) {
            return null;
        }
        String fileName = CipherUtils.md5(giftId);
        return fileName + ".zip";
    }

    public static String buildSvgaPath(String giftId) {
        if (StringUtils.isEmpty(giftId)) {
            return null;
        }
        String fileName = CipherUtils.md5(giftId);
        return fileName + ".svga";
    }
}
