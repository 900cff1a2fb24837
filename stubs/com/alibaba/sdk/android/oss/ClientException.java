// Stand-in for the Aliyun OSS SDK's local (client side) failure.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
