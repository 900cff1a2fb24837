/*
 * Fetches licence data from the remote endpoint on whichever thread runs it and reports the
 * outcome to the optional listener as an AuthResult. A non-zero server status is passed on with
 * the server message, a response without data gives -1003, and otherwise the status from
 * LicenceChecker.parseLicence is used. Only a zero status stores the payload, the log switch, the
 * gesture flags and a resource name filter; any thrown error is reported as -1 with its message.
 */
package app.callback

import app.beauty.api.BeautyApiClient
import app.check.ListFilter
import app.check.LogState
import app.codec.PrefsHelper
import app.predicates.PredicateRegistry
import com.galravan.beauty.callback.AuthCallback
import com.galravan.beauty.model.AuthResult
import com.mm.beauty.pipeline.GestureFlags
import org.json.JSONObject

/**
 * Background task that fetches licence data from the remote API,
 * decrypts it, and notifies the listener of the authorization result.
 */
class LicenceTask(@JvmField val listener: AuthCallback?) : Runnable {

    override fun run() {
        try {
            val apiClient = BeautyApiClient()
            val resp = apiClient.requestAction("/app/licence/get", "10000")

            val statusCode: Int
            val json = JSONObject(resp)
            BeautyApiClient.ecKey
            statusCode = json.getInt("")

            if (statusCode != 0) {
                BeautyApiClient.emKey
                val msg = json.optString("", "error")
                listener?.onAuthResult(
                    AuthResult(false, statusCode, msg)
                )
                return
            }

            BeautyApiClient.dataKey
            if (!json.has("data")) {
                listener?.onAuthResult(
                    AuthResult(false, -1003, "")
                )
                return
            }

            BeautyApiClient.dataKey
            val content = json.opt("data") as String
            val lit = LicenceChecker.parseLicence(content)
            val status = lit.status

            if (status == 0) {
                // persist the encrypted licence data
                BeautyApiClient.mzipKey
                PrefsHelper.putString("", content)

                // check mmSwitch and apply log state
                val json1 = lit.json
                // A missing mmSwitch counts as on.
                val ret = json1.optInt("mmSwitch", 1) == 1

                val logState = LogState()
                PrefsHelper.putBoolean("key_log_state", ret)
                PredicateRegistry.objectPredicate = logState

                // apply gesture flags from licence
                GestureFlags.applyMask(lit.level, lit.handSign)

                // apply resource name filter (list containing "beau")
                val tmp = listOf("beau")
                // The filter accepts only the exact name mm_inner_beau, built by prefixing each
                // entry of tmp.
                val filter = ListFilter()
                val cfList = ArrayList<String>()
                for (s in tmp) {
                    cfList.add("mm_inner_" + s)
                }
                filter.allowedNames = cfList
                PredicateRegistry.stringPredicate = filter
            }

            // Success is reported only for status 0; any other parse status passes through
            // unchanged.
            listener?.onAuthResult(
                AuthResult(status == 0, status, "")
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            listener?.onAuthResult(
                AuthResult(false, -1, e.message)
            )
        }
    }
}
