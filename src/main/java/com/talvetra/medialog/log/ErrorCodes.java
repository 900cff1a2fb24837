/*
 * String error codes grouped as constants in nested interfaces, for image loading and encryption.
 */
package com.talvetra.medialog.log;

public class ErrorCodes {

    public interface ImageErrors {
        public static final String IMAGE_LOAD_ERROR = "img-LoadError";
    }

    public interface CryptoErrors {
        public static final String ENCRYPTION = "Encryption";
        public static final String EXCEPTION = "Exception";
    }
}
