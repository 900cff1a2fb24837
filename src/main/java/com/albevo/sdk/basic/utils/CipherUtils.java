/*
 * Provides AES encryption and decryption that exchange data as upper-case hex text, plus MD5
 * digests of files (upper-case hex) and of strings (lower-case hex). Encryption runs encryptToHex
 * or encryptBytesToHex through encryptAes and transformAes, then bytesToHex; decryption runs the
 * reverse, hexToBytes into decryptAes and transformAes. transformAes catches every failure and
 * returns null, which the hex and string layers turn into an empty string. The one exception that
 * escapes is the IllegalArgumentException from hexToBytes on non-hex input, which
 * decryptHexToBytes does not catch. The class holds no state beyond a constant digit table.
 */
package com.albevo.sdk.basic.utils;

import androidx.annotation.NonNull;

import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <pre>
 *     desc   : 加密相关工具类
 * </pre>
 */
public class CipherUtils {

    /**
     * Indexed by a nibble value 0..15, giving the upper-case hex digit for it.
     */
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Throws even through reflection, so the class is used only through its static methods.
     */
    private CipherUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 字节数组转成16进制字符串
     *
     * @param bytes 字节数组
     * @return 大写字符串
     */
    private static String bytesToHex(byte[] bytes) {
        // transformAes and md5FileBytes return null on failure, so a failed encryption or digest
        // comes out as an empty string here.
        if (bytes == null) {
            return "";
        }

        int bytesLength = bytes.length;
        if (bytesLength <= 0) {
            return "";
        }

        // Two hex characters per byte, so 3 bytes give 6 characters.
        int hexLength = bytesLength << 1;
        char[] hexChars = new char[hexLength];
        int index = 0;
        for (int i = 0; i < bytesLength; i++) {
            // The shift binds tighter than the mask, and the shift sign-extends a negative byte.
            // For example, byte 0xA7 (-89) >> 4 is 0xFFFFFFFA, and & 0xf gives 10, which is 'A'.
            // The next line gives 7, so the pair is "A7".
            hexChars[index++] = HEX_DIGITS[bytes[i] >> 4 & 0xf];
            hexChars[index++] = HEX_DIGITS[bytes[i] & 0xf];
        }
        return new String(hexChars);
    }

    /**
     * AES加密为16进制大写字符串
     *
     * @param content 待加密内容
     * @param key     密钥
     * @param iv      iv向量
     */
    public static String encryptToHex(String content, String key, String transformation, byte[] iv) {
        // Both strings are turned into bytes with the platform default charset. A key whose byte
        // length AES rejects makes Cipher.init throw inside transformAes, so this returns "".
        byte[] encryptBytes = encryptAes(content.getBytes(), key.getBytes(), transformation, iv);
        return bytesToHex(encryptBytes);
    }

    /**
     * 加密字节数组为16进制大写字符串
     */
    public static String encryptBytesToHex(byte[] bytes, byte[] key, String transformation, byte[] iv) {
        byte[] encryptBytes = encryptAes(bytes, key, transformation, iv);
        return bytesToHex(encryptBytes);
    }

    /**
     * 获取文件md5的16进制字符串
     *
     * @param file     待计算文件
     */
    private static String md5FileToHex(File file) {
        byte[] digest = md5FileBytes(file);
        return bytesToHex(digest);
    }

    private static byte[] md5FileBytes(File file) {
        if (file == null) {
            return null;
        }

        // Only the outer stream is tracked. Closing a DigestInputStream also closes the
        // FileInputStream it wraps.
        DigestInputStream digestInputStream = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(fileInputStream, md5);
            // Each read feeds the bytes it returns into the digest, so the empty loop body is
            // enough. The loop ends when read returns -1 at end of file.
            final int lengthConstraint = 0x40000; //256k
            byte[] buffer = new byte[lengthConstraint];
            while(digestInputStream.read(buffer) > 0);

            // digest() finishes the hash and resets the object, giving 16 bytes, which bytesToHex
            // turns into 32 characters.
            md5 = digestInputStream.getMessageDigest();
            return md5.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            // A missing or unreadable file lands here as an IOException and yields null, so
            // getFileMd5 returns "".
            e.printStackTrace();
        } finally {
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取文件md5值
     */
    public static String getFileMd5(String path) {
        File file = new File(path);
        return md5FileToHex(file);
    }

    /**
     * AES加密
     */
    private static byte[] encryptAes(byte[] data, byte[] key, String transformation, byte[] iv) {
        // The key spec is always built for AES. The transformation string picks the mode and
        // padding, for example "AES/CBC/PKCS5Padding".
        return transformAes(data, key, "AES", transformation, iv, true);
    }

    /**
     * AES解密
     */
    private static byte[] decryptAes(byte[] data, byte[] key, String transformation, byte[] iv) {
        return transformAes(data, key, "AES", transformation, iv, false);
    }

    /**
     * 加解密
     *
     * @param data           待加密|解密数据
     * @param key            密钥
     * @param algorithm      加密算法
     * @param transformation 加密算法/工作模式/填充方式
     * @param encryptOrDecry true:加密，false:解密
     */
    private static byte[] transformAes(byte[] data, byte[] key,
                                       String algorithm,
                                       String transformation,
                                       byte[] iv, boolean encryptOrDecry) {

        // Null or empty data or key returns null before any Cipher is created, so encrypting an
        // empty string yields "".
        if (data == null || data.length == 0 || key == null || key.length == 0) {
            return null;
        }

        try {
            SecretKey secretKey;
            if ("DES".equals(algorithm)) {
                DESKeySpec desKey = new DESKeySpec(key);
                secretKey = SecretKeyFactory.getInstance(algorithm).generateSecret(desKey);
            } else {
                secretKey = new SecretKeySpec(key, algorithm);
            }
            Cipher cipher = Cipher.getInstance(transformation);
            // A null or empty iv initialises without parameters, as ECB needs. A non-empty iv must
            // be 16 bytes for AES, or init throws and is caught below.
            if (iv == null || iv.length == 0) {
                cipher.init(encryptOrDecry ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secretKey);
            } else {
                cipher.init(encryptOrDecry ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            }
            // The whole input is processed in one call. When decrypting, wrong padding, a wrong
            // key or a length that is not a multiple of the block size throws here.
            return cipher.doFinal(data);
        } catch (Throwable e) {
            // Any Throwable, including an unknown transformation or a bad key, ends in a null
            // result.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES解密
     */
    public static String decryptHexToString(String data, String key, String transformation, byte[] iv) {
        final byte[] bytes;
        try {
            bytes = decryptAes(hexToBytes(data), key.getBytes(), transformation, iv);
        } catch (IllegalArgumentException e) {
            // Text that is not hex can't be decrypted: it fails like a failed decryption.
            return "";
        }
        // Decoded with the platform default charset, matching the getBytes() call in encryptToHex.
        return bytes == null ? "" : new String(bytes);
    }

    /**
     * 解密16进制字符串为字节数组
     */
    public static byte[] decryptHexToBytes(String data, String key, String transformation, byte[] iv) {
        // Unlike decryptHexToString, a non-hex argument lets hexToBytes' IllegalArgumentException
        // reach the caller. Empty text becomes a zero-length array, and transformAes maps that to
        // null.
        return decryptAes(hexToBytes(data), key.getBytes(), transformation, iv);
    }


    /**
     * 16进制字符转换
     */
    private static int hexCharToInt(final char c) {
        // Accepts only 0-9 and A-F, which is why callers upper-case first. Any other character
        // throws IllegalArgumentException, which decryptHexToString turns into a failed result.
        if (c >= '0' && c <= '9') {
            return c - '0';
        }

        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        throw new IllegalArgumentException();
    }

    /**
     * 16进制字符串转换成字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        if (StringUtils.isEmpty(hexString)) {
            return new byte[0];
        }

        int length = hexString.length();
        // An odd length gets a leading zero. For example, "ABC" becomes "0ABC", length 3 becomes
        // 4, and the result is the two bytes 0x0A and 0xBC.
        String realString = length % 2 != 0 ? "0" + hexString : hexString;
        length += length % 2;
        // Upper-casing lets lower-case hex through, since hexCharToInt accepts only A-F.
        char[] hexChars = realString.toUpperCase().toCharArray();
        byte[] bytes = new byte[length >> 1];
        for (int i = 0; i < length; i += 2) {
            // The first character is the high nibble. For example, "BC" gives 11 << 4 | 12 = 188,
            // stored as byte -68.
            bytes[i >> 1] = (byte) (hexCharToInt(hexChars[i]) << 4 | hexCharToInt(hexChars[i + 1]));
        }
        return bytes;
    }

    /**
     * A room password as the server takes it: its MD5 in lower-case hex.
     */
    public static String encode(@NonNull String password) {
        return md5(password);
    }

    /**
     * Hashes the UTF-8 bytes and returns 32 lower-case hex characters, unlike the upper-case
     * output of bytesToHex. Any failure returns "".
     */
    public static String md5(@NonNull String input) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                int v = b & 0xFF;
                // Integer.toHexString drops the leading zero, so 0x0A would become "a". The added
                // "0" keeps every byte at two characters, "0a".
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
