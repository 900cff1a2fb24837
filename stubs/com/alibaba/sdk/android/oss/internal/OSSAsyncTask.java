// Stand-in for the Aliyun OSS SDK's handle of an asynchronous request.
package com.alibaba.sdk.android.oss.internal;

/**
 * Empty here: no cancel, wait or result, unlike the SDK's task.
 */
public class OSSAsyncTask<T> {
}
