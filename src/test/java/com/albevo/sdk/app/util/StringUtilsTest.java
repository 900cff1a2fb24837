/*
 * Checks the static string helpers. Phone masking keeps the first three and last four digits. The
 * GIF check accepts ".GIF" but not ".Gif" and returns false on null. Integer parsing falls back to
 * the default for text that is not a number.
 */
package com.albevo.sdk.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void masksPhonesAndTellsMediaByExtension() {
        assertEquals("138****5678", StringUtils.maskPhone("13812345678"));
        assertTrue(StringUtils.isGif("http://a/b.GIF"));
        assertFalse(StringUtils.isGif("http://a/b.Gif"));
        assertFalse(StringUtils.isGif(null));
        assertTrue(StringUtils.isSvga("x.svga"));
        assertEquals(-3, StringUtils.parseIntOrDefault("-3", 9));
        assertEquals(9, StringUtils.parseIntOrDefault("3a", 9));
    }
}
