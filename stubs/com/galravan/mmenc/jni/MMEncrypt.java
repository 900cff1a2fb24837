// Stand-in for the beauty SDK's native licence decryption, which is not in the tree: nothing is decrypted, so no licence can be read.
package com.galravan.mmenc.jni;

public class MMEncrypt {
    private static final MMEncrypt INSTANCE = new MMEncrypt();

    public static MMEncrypt getInstance() {
        return INSTANCE;
    }

    /** Returns an empty text: the native decryptor is not here. */
    public String decrypt(String key, String content) {
        return "";
    }
}
