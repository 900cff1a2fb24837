/*
 * Implements CloudStorage as a lazily created singleton built on BaseService. getCredential reads
 * a stored token for a business type from the publish repository. It copies the key, secret,
 * security token and expiration into a fresh UploadParams, plus bucket details when they are
 * present. downloadFile sends a blocking GET with the web engine's default user agent and streams
 * the response body into a local file. It reports the outcome as a boolean instead of throwing.
 */
package app.oss;

import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.HttpClientHolder;
import com.albevo.sdk.business.business.publish.model.UploadParams;
import com.albevo.sdk.business.repository.publish.data.OssTokenEntity;
import com.tencent.smtt.sdk.WebSettings;

import app.live.base.BaseService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CloudStorageClient extends BaseService implements CloudStorage {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization guarantees this happens once even across threads.
     */
    private static class InstanceHolder {
        private static CloudStorageClient INSTANCE = new CloudStorageClient();
    }

    /**
     * Private, so getInstance is the only way to obtain the client.
     */
    private CloudStorageClient() {
        // empty
    }

    public static CloudStorageClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Looked up on every download, using the application context, so each request carries the web
     * engine's current default user-agent string.
     */
    private String getUserAgent() {
        return WebSettings.getDefaultUserAgent(AppContext.getContext());
    }

    /**
     * Packs the stored token into UploadParams.
     */
    @Override
    public UploadParams getCredential(String bizType) {
        // The repository result is used without a null check, so if it returns null, the next line
        // throws NullPointerException.
        OssTokenEntity ossTokenEntity = getDatabase().getPublishRepository().getOssToken(bizType);
        UploadParams uploadParams = new UploadParams();
        uploadParams.setAccessKeyId(ossTokenEntity.getAccessKeyId());
        uploadParams.setAccessKeySecret(ossTokenEntity.getAccessKeySecret());
        uploadParams.setSecurityToken(ossTokenEntity.getSecurityToken());
        uploadParams.setExpiration(ossTokenEntity.getExpiration());
        // The credential fields are copied in every case. Bucket, dir and endpoint stay unset when
        // the token has no bucket info.
        if (ossTokenEntity.getBucketInfo() != null) {
            uploadParams.setBucket(ossTokenEntity.getBucketInfo().getBucket());
            uploadParams.setDir(ossTokenEntity.getBucketInfo().getDir());
            uploadParams.setEndpoint(ossTokenEntity.getBucketInfo().getEndpoint());
        }
        return uploadParams;
    }

    @Override
    public boolean downloadFile(String remoteUrl, String filePath) {
        boolean isSuccess = false;
        InputStream is = null;
        FileOutputStream fos = null;

        // Calling removeHeader before addHeader leaves exactly one User-Agent value on the
        // request.
        Request request = new Request.Builder().removeHeader("User-Agent").addHeader("User-Agent", getUserAgent()).url(remoteUrl).build();
        OkHttpClient okHttpClient = HttpClientHolder.buildTimeoutClient();

        // execute() is synchronous, so downloadFile blocks its caller for the whole transfer and
        // must be called from a thread that may block.
        try {
            // An error HTTP status is reported as failure and nothing is written to the file.
            Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            byte[] buf = new byte[2048];
            int len;
            File file = new File(filePath);

            // Missing parent directories are created first. The mkdirs result is not checked, so a
            // failure shows up as the IOException thrown by the FileOutputStream constructor,
            // which the catch below handles.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            // Copies up to 2048 bytes per read, and read returns -1 only at end of stream. For
            // example, a 5000-byte body is written as 2048, 2048 and 904.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // Reached only after the whole body is written and flushed. Any IOException before
            // this point leaves the result false.
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Errors raised while closing the streams are printed and do not change the value
            // already decided for isSuccess.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }
}
