/*
 * Uploads local files to Alibaba Cloud OSS using the temporary credentials, endpoint, bucket and
 * path prefix carried by an OssTokenInfo. There are three routes: a blocking upload that returns a
 * generated object key, an async upload under a caller-chosen key that reports progress and the
 * result to an UploadCallback, and an async upload under a generated key that hands that key to a
 * UrlUploadCallback. Each call builds its own OSSClient from the token, so the only shared state
 * is the Context held by the lazily created shared instance.
 */
package com.albevo.player.filecloud;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.albevo.player.v2.business.publish.model.OssTokenInfo;
import com.albevo.player.v2.utils.LogUtils;

import java.util.UUID;

public class HttpFileManager {

    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_COVER = "cover";
    public static final String TYPE_ATLAS = "atlas";

    /**
     * Created by the first getInstance call; the public constructor can still make separate
     * instances.
     */
    private static HttpFileManager instance;

    private Context context;

    public HttpFileManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is used; the context argument is ignored once the instance
     * exists.
     */
    public static HttpFileManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the shared instance does not keep the caller's
            // activity alive.
            instance = new HttpFileManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 同步上传文件,因为是同步可以知道路径，不需要url回调
     *
     * @param tokenInfo 上传凭证
     */
    public String putObjectSync(OssTokenInfo tokenInfo, String filePath) throws ClientException, ServiceException {
        String endpoint = tokenInfo.getEndpoint();
        OssCredentialProvider credentialProvider = new OssCredentialProvider(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(), tokenInfo.getSecurityToken(), tokenInfo.getExpiration());
        OSS oss = new OSSClient(context, endpoint, credentialProvider);
        // The suffix is taken after the last dot and lowercased, e.g. "/x/Song.MP3" gives "mp3".
        // With no dot, lastIndexOf is -1, so the whole lowercased path becomes the suffix.
        int index = filePath.lastIndexOf(".");
        String suffix = filePath.substring(index + 1).toLowerCase();
        // The key becomes prefix + "/" + 32 hex characters (the UUID with its hyphens removed) +
        // "." + suffix, so repeated uploads of one file get distinct keys.
        String objectKey = tokenInfo.getPathPrefix() + "/" + UUID.randomUUID().toString().replaceAll("-", "") + "." + suffix;
        PutObjectRequest put = new PutObjectRequest(tokenInfo.getBucket(), objectKey, filePath);
        // Blocks the calling thread until the upload ends; failures propagate as the declared
        // ClientException or ServiceException, and the key is returned only on success.
        oss.putObject(put);
        return objectKey;
    }

    /**
     * Unlike the other two routes, the object key is not generated here and is used exactly as
     * given. The returned task is the SDK handle for the in-flight upload.
     */
    public OSSAsyncTask<PutObjectResult> putObjectAsync(OssTokenInfo tokenInfo, String filePath, String objectKey, final UploadCallback callback) {
        String endpoint = tokenInfo.getEndpoint();
        OssCredentialProvider credentialProvider = new OssCredentialProvider(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(), tokenInfo.getSecurityToken(), tokenInfo.getExpiration());
        OSS oss = new OSSClient(context, endpoint, credentialProvider);
        PutObjectRequest put = new PutObjectRequest(tokenInfo.getBucket(), objectKey, filePath);

        put.setProgressCallback((request, currentSize, totalSize) -> notifyProgress(callback, request, currentSize, totalSize));

        OSSAsyncTask<PutObjectResult> asyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.info("PutObject", "UploadSuccess");
                LogUtils.info("ETag", result.getETag());
                LogUtils.info("RequestId", result.getRequestId());
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Empty defaults mean the callback gets "" for whichever side, client or service,
                // did not fail.
                String clientMessage = "";
                String serverMessage = "";
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientMessage = clientException.getMessage();
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.error("ErrorCode", serviceException.getErrorCode());
                    LogUtils.error("RequestId", serviceException.getRequestId());
                    LogUtils.error("HostId", serviceException.getHostId());
                    LogUtils.error("RawMessage", serviceException.getRawMessage());
                    serverMessage = serviceException.getRawMessage();
                }
                // Called once per failure with both messages, so callers must check which one is
                // non-empty.
                callback.onFailure(clientMessage, serverMessage);
            }
        });
        return asyncTask;
    }

    private static void notifyProgress(final UploadCallback callback, PutObjectRequest request, long currentSize, long totalSize) {
        // Float math turns bytes into a whole percentage, e.g. 512 of 2048 gives 25.0 and then 25.
        // If totalSize is 0, the int cast gives 0 (0/0 is NaN) or Integer.MAX_VALUE (positive/0 is
        // Infinity).
        int progress = (int) (currentSize * 100.0F / totalSize);
        callback.onProgress(currentSize, totalSize, progress);
    }

    /**
     * Returns nothing, so the upload cannot be cancelled through this method. The value later
     * passed to onUrlReady is the generated object key, not a full URL.
     */
    public void putObjectWithUrlCallback(OssTokenInfo tokenInfo, String filePath, UrlUploadCallback callback) {
        String endpoint = tokenInfo.getEndpoint();
        OssCredentialProvider credentialProvider = new OssCredentialProvider(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(), tokenInfo.getSecurityToken(), tokenInfo.getExpiration());
        OSS oss = new OSSClient(context, endpoint, credentialProvider);
        int index = filePath.lastIndexOf(".");
        String suffix = filePath.substring(index + 1).toLowerCase();
        // Declared final so the anonymous completion callback below can capture it and report it
        // on success.
        final String objectKey = tokenInfo.getPathPrefix() + "/" + UUID.randomUUID().toString().replaceAll("-", "") + "." + suffix;
        PutObjectRequest put = new PutObjectRequest(tokenInfo.getBucket(), objectKey, filePath);

        put.setProgressCallback((request, currentSize, totalSize) -> notifyUrlProgress(callback, request, currentSize, totalSize));

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.info("PutObject", "UploadSuccess");
                LogUtils.info("ETag", result.getETag());
                LogUtils.info("RequestId", result.getRequestId());
                callback.onUrlReady(objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                String clientMessage = "";
                String serverMessage = "";
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientMessage = clientException.getMessage();
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.error("ErrorCode", serviceException.getErrorCode());
                    LogUtils.error("RequestId", serviceException.getRequestId());
                    LogUtils.error("HostId", serviceException.getHostId());
                    LogUtils.error("RawMessage", serviceException.getRawMessage());
                    serverMessage = serviceException.getRawMessage();
                }
                callback.onFailure(clientMessage, serverMessage);
            }
        });
    }

    /**
     * Same percentage math as notifyProgress, but for a UrlUploadCallback.
     */
    private static void notifyUrlProgress(final UrlUploadCallback callback, PutObjectRequest request, long currentSize, long totalSize) {
        int progress = (int) (currentSize * 100.0F / totalSize);
        callback.onProgress(currentSize, totalSize, progress);
    }

    /**
     * Inherits onProgress and onFailure from UploadCallback. putObjectWithUrlCallback reports
     * success only through onUrlReady and never calls the inherited onSuccess.
     */
    public interface UrlUploadCallback extends UploadCallback {
        void onUrlReady(String url);
    }
}
