/*
 * Checks that GiftResourceUtils names a gift's files after the MD5 digest of its id: type 1 gives
 * .mp4, type 0 gives .svga, the zip gets its own path, and an empty id yields null.
 */
package com.albevo.sdk.app.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.albevo.sdk.basic.utils.CipherUtils;

import org.junit.Test;

public class GiftResourceUtilsTest {

    @Test
    public void aGiftsFilesShareTheDigestOfItsIdAndTheTypePicksTheExtension() {
        String base = CipherUtils.md5("gift-7");
        assertEquals(base + ".mp4", GiftResourceUtils.buildResourcePath("gift-7", 1));
        assertEquals(base + ".svga", GiftResourceUtils.buildResourcePath("gift-7", 0));
        assertEquals(base + ".zip", GiftResourceUtils.buildZipPath("gift-7"));
        assertNull(GiftResourceUtils.buildResourcePath("", 1));
    }
}
