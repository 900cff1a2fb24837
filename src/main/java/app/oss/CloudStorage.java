/*
 * Declares credential lookup by business type and URL-to-file download.
 */
package app.oss;

import com.albevo.sdk.business.business.publish.model.UploadParams;

public interface CloudStorage {
    UploadParams getCredential(String bizType);

    boolean downloadFile(String url, String filePath);
}
