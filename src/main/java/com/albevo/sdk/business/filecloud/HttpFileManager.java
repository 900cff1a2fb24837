/*
 * Uploads local files to an OSS bucket, either blocking or asynchronously. Every upload method
 * builds a fresh OSSClient from the endpoint, bucket and temporary credentials carried in
 * UploadParams, so no client or credential state is kept between calls; the Context is the only
 * state the instance holds. uploadFile and uploadAsyncWithKey derive the object key themselves
 * from the params' directory plus a random name and the file's extension, while uploadAsync takes
 * the key from the caller. The asynchronous methods turn SDK progress and completion events into
 * UploadCallback calls.
 */
package com.albevo.sdk.business.filecloud;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.sdk.business.business.publish.model.UploadParams;

import java.util.UUID;

public class HttpFileManager {

    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_COVER = "cover";
    public static final String TYPE_ATLAS = "atlas";

    /**
     * Used only to construct OSSClient instances; getInstance passes the application context here
     * rather than the caller's own context.
     */
    private Context context;
    private static HttpFileManager instance;

    public HttpFileManager(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared instance on the first call; later calls ignore their context
     * argument and return that first instance.
     */
    public static HttpFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpFileManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Blocks the calling thread until putObject returns and lets SDK errors propagate as
     * ClientException or ServiceException; the returned key is the object's name inside the
     * bucket.
     */
    public String uploadFile(UploadParams uploadParams, String filePath) throws ClientException, ServiceException {
        String endPoint = uploadParams.getEndpoint();
        OssCredentialProvider credentialProvider = new OssCredentialProvider(uploadParams.getAccessKeyId(), uploadParams.getAccessKeySecret(), uploadParams.getSecurityToken(), uploadParams.getExpiration());
        OSS oss = new OSSClient(context, endPoint, credentialProvider);
        // The extension is everything after the last dot, lowercased: "/sdcard/Song.MP3" gives
        // "mp3". With no dot, lastIndexOf returns -1, so substring(0) makes the whole lowercased
        // path the extension.
        int index = filePath.lastIndexOf(".");
        String extString = filePath.substring(index + 1).toLowerCase();
        // Key is dir + "/" + UUID with dashes removed (32 hex chars) + "." + ext, e.g.
        // "tag/3f2a...9c.mp3". This keeps repeated uploads of the same file apart.
        String key = uploadParams.getDir() + "/" + UUID.randomUUID().toString().replaceAll("-", "") + "." + extString;
        PutObjectRequest putObjectRequest = new PutObjectRequest(uploadParams.getBucket(), key, filePath);
        oss.putObject(putObjectRequest);
        return key;
    }

    /**
     * Uploads under the caller's key and returns the SDK task at once; progress and the outcome
     * arrive later through the callback.
     */
    public OSSAsyncTask<PutObjectResult> uploadAsync(final UploadParams uploadParams, String filePath, String key, final UploadCallback callback) {
        String endPoint = uploadParams.getEndpoint();
        OssCredentialProvider credentialProvider = new OssCredentialProvider(uploadParams.getAccessKeyId(), uploadParams.getAccessKeySecret(), uploadParams.getSecurityToken(), uploadParams.getExpiration());
        OSS oss = new OSSClient(context, endPoint, credentialProvider);
        PutObjectRequest putObjectRequest = new PutObjectRequest(uploadParams.getBucket(), key, filePath);
        //设置上传进度回调
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> {
            // Multiplying by the float 100.f makes the division floating-point before the int cast
            // truncates: 512 of 2048 bytes gives 25.0, so 25; 2047 of 2048 gives 99.95, so 99.
            int currentProgress = (int) (currentSize * 100.f / totalSize);
            callback.onProgress(currentSize, totalSize, currentProgress);
        });
        return oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String message = "";
                // Each string stays empty when its exception is absent; a local error fills
                // message and a service error fills details, so both can be set at once.
                String details = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    message = clientExcepion.getMessage();
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.log("ErrorCode", serviceException.getErrorCode());
                    Logger.log("RequestId", serviceException.getRequestId());
                    Logger.log("HostId", serviceException.getHostId());
                    Logger.log("RawMessage", serviceException.getRawMessage());
                    details = serviceException.getRawMessage();
                }
                callback.onFailure(message, details);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Generates the key the same way uploadFile does but uploads asynchronously and returns
     * nothing; the key is final so the completion callback can capture it.
     */
    public void uploadAsyncWithKey(final UploadParams uploadParams, String filePath, final UploadKeyCallback callback) {
        String endPoint = uploadParams.getEndpoint();
        OssCredentialProvider credentialProvider = new OssCredentialProvider(uploadParams.getAccessKeyId(), uploadParams.getAccessKeySecret(), uploadParams.getSecurityToken(), uploadParams.getExpiration());
        OSS oss = new OSSClient(context, endPoint, credentialProvider);

        int index = filePath.lastIndexOf(".");
        String extString = filePath.substring(index + 1).toLowerCase();
        final String key = uploadParams.getDir() + "/" + UUID.randomUUID().toString().replaceAll("-", "") + "." + extString;

        PutObjectRequest putObjectRequest = new PutObjectRequest(uploadParams.getBucket(), key, filePath);
        //设置上传进度回调
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> {
            int currentProgress = (int) (currentSize * 100.f / totalSize);
            callback.onProgress(currentSize, totalSize, currentProgress);
        });
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String message = "";
                String details = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    message = clientExcepion.getMessage();
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.log("ErrorCode", serviceException.getErrorCode());
                    Logger.log("RequestId", serviceException.getRequestId());
                    Logger.log("HostId", serviceException.getHostId());
                    Logger.log("RawMessage", serviceException.getRawMessage());
                    details = serviceException.getRawMessage();
                }
                callback.onFailure(message, details);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // On success the generated key is handed out twice, first through onKeyReady and
                // then as the onSuccess result, in that order.
                callback.onKeyReady(key);
                callback.onSuccess(key);
            }
        });
    }

    /**
     * Extends the raw UploadCallback type, so onSuccess takes an Object, and uploadAsyncWithKey
     * passes the key String there.
     */
    public static interface UploadKeyCallback extends UploadCallback {
        void onKeyReady(String key);
    }

}
