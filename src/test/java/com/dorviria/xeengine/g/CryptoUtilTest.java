/*
 * Checks CryptoUtil.cipherTransform, which picks the direction, algorithm, block mode and padding
 * by number. A DES round trip must give back the plain bytes, and a cipher that cannot be set up
 * must give null rather than throw.
 */
package com.dorviria.xeengine.g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {
    /**
     * DES takes an 8-byte key, and these eight single-byte UTF-8 characters give exactly that.
     */
    private static final byte[] KEY = "8bytekey".getBytes(StandardCharsets.UTF_8);

    @Test
    public void desRoundTripsAndAnUnusableCipherGivesNull() {
        byte[] plain = "xengine".getBytes(StandardCharsets.UTF_8);
        // Mode 0 encrypts and 1 decrypts; algorithm 1 is DES, mode 0 ECB, padding 1 PKCS5.
        byte[] sealed = CryptoUtil.cipherTransform(0, 1, 0, 1, KEY, plain);
        assertArrayEquals(plain, CryptoUtil.cipherTransform(1, 1, 0, 1, KEY, sealed));
        // The key is always a DES key spec, which an AES key factory cannot take.
        assertNull(CryptoUtil.cipherTransform(0, 0, 0, 1, KEY, plain));
    }
}
