/*
 * Encrypts or decrypts a byte array in one static call. Integer indices pick the algorithm, mode,
 * padding and operation from fixed tables, and Cipher.doFinal transforms the whole input. Any
 * failure is logged and returned as null.
 */
package com.dorviria.xeengine.g;

import android.util.Log;

import com.dorviria.KeepInterface;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@KeepInterface
public class CryptoUtil {

    private static final String[] ALGORITHMS = {"AES", "DES", "DESede", "RSA"};
    private static final String[] MODES = {"ECB", "CBC"};
    private static final String[] PADDINGS = {"NoPadding", "PKCS5Padding"};
    /**
     * Used as the Cipher.init operation: 1 is Cipher.ENCRYPT_MODE and 2 is DECRYPT_MODE, so
     * ciphermode 0 encrypts and 1 decrypts.
     */
    private static final int[] CIPHER_MODES = {1, 2};

    /**
     * Encrypts or decrypts data; the arguments are indices into the tables above.
     * The key is always built from a DESKeySpec.
     *
     * @return the transformed bytes, or null on any failure
     */
    public static byte[] cipherTransform(int ciphermode, int ALGO, int MODE, int PADDING, byte[] key, byte[] data) {
        try {
            // An out-of-range index throws and ends in null. For example, ALGO 1, MODE 0 and
            // PADDING 1 give DES/ECB/PKCS5Padding.
            final String algo = ALGORITHMS[ALGO];
            final String mode = MODES[MODE];
            final String padding = PADDINGS[PADDING];

            SecretKeyFactory factory = SecretKeyFactory.getInstance(algo);
            if (factory == null) return null;

            Cipher cipher = Cipher.getInstance(algo + "/" + mode + "/" + padding);
            if (cipher == null) return null;

            // DESKeySpec needs at least 8 key bytes; fewer make it throw, which also ends in null.
            SecretKey secretKey = factory.generateSecret(new DESKeySpec(key));

            cipher.init(CIPHER_MODES[ciphermode], secretKey);
            return cipher.doFinal(data);
        } catch (Throwable t) {
            Log.e("[XENGINE]", "crypt: " + t.toString());
            return null;
        }
    }
}
