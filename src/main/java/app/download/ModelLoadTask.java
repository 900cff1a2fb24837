/*
 * Runs a resource check after a download succeeds and, if the check fails, reports the failure to
 * a listener as null names.
 */
package app.download;

import com.galravan.mdlog.MDLog;
import com.talvetra.resdownloader.j;

import app.loader.ResultListener;

public final class ModelLoadTask extends j {

    public final ResultListener callback;
    public final ResourceChecker loader;

    public ModelLoadTask(ResourceChecker loader, ResultListener callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // When the check passes, nothing is sent from here, because the callback has been handed
        // to checkResources. On failure, a null callback is skipped but the error is still logged
        // under CVCENTER_.
        if(!this.loader.checkResources(this.callback)) {
            if(this.callback != null) {
                this.callback.onResult(null);
            }

            MDLog.e("CVCENTER_", "MMCV模型加载失败");
        }

    }
}
