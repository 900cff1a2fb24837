/*
 * Computes a lowercase hex digest of an installed package's signing certificate.
 * getSignatureDigest fetches the signatures through getPackageSignatures, then hands the first one
 * to computeDigest, which hashes its bytes with MessageDigest.
 */
package com.albevo.sdk.app.signature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Describe 应用签名摘要工具
 */
public class SignatureHelper {

    public static final String SHA1_ALGORITHM = "SHA1";

    public static String computeDigest(Signature signature, String algorithm) {
        byte[] signBytes = signature.toByteArray();
        // Returned as is when getInstance throws NoSuchAlgorithmException for the given name.
        String digest = "error!";
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            if (md != null) {
                byte[] digestBytes = md.digest(signBytes);
                StringBuilder sb = new StringBuilder();
                for (byte aByte : digestBytes) {
                    // OR-ing 0x100 always yields three hex digits, so substring(1, 3) keeps a
                    // zero-padded pair. For example, byte 0x0A becomes 0x10A, giving "10a" and
                    // then "0a"; byte -1 gives "1ff" and then "ff".
                    String hex = Integer.toHexString((aByte & 0xFF) | 0x100).substring(1, 3);
                    sb.append(hex);
                }
                digest = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static Signature[] getPackageSignatures(Context context, String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package is not installed, so callers get null instead of an array.
        return null;
    }

    public static String getSignatureDigest(Context context, String packageName, String algorithm) {
        Signature[] signs = getPackageSignatures(context, packageName);
        // 包不存在时签名为空
        if (signs != null) {
            for (Signature sign : signs) {
                // Only the exact, case-sensitive "SHA1" yields a digest, and the return inside the
                // loop means only the first signature is hashed. Any other algorithm name, or an
                // empty array, gives null.
                if (SHA1_ALGORITHM.equals(algorithm)) {
                    return computeDigest(sign, SHA1_ALGORITHM);
                }
            }
        }
        return null;
    }
}
