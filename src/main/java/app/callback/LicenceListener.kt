package app.callback

import app.cache.ErrorReporter
import com.galravan.beauty.callback.SucceedCallback
import com.talvetra.cvcenter.listener.CvCallbacks

/**
 * Receives the authorization map and reports whether every entry was granted.
 */
class LicenceListener(@JvmField val listener: SucceedCallback?) : CvCallbacks.MapCallback {

    override fun onBooleanMap(map: Map<Int, Boolean>) {
        var bResult = true
        if (!map.isEmpty()) {
            while (true) {
                for (entry in map.entries) {
                    if (bResult && entry.value) {
                        bResult = true
                    } else {
                        bResult = false
                    }
                }
                break
            }
        } else {
            bResult = false
        }

        // Update the global licence validity flag
        LicenceState.bLicenceHasAuth = bResult
        if (!bResult) {
            // licence authorization failed, report error
            ErrorReporter.reportError(-1001, "")
        }

        // Propagate result to the callback
        listener?.onSucceed(bResult)

        if (!bResult) {
            // report again after propagation
            ErrorReporter.reportError(-1001, "")
        }
    }
}
