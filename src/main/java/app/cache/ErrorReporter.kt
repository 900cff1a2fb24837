/*
 * Builds error records as JSON and hands them to MMFileLogger. Every step is skipped when the
 * registry's object predicate returns false. reportError fills the fields, and writeLog tags the
 * record, logs it and writes it to file.
 */
package app.cache

import android.text.TextUtils
import app.predicates.PredicateRegistry
import com.galravan.mdlog.MDLog
import org.json.JSONException
import org.json.JSONObject

object ErrorReporter {
    fun reportError(errorCode: Int, errorMsg: String, customDescribe: String? = null) {
        if (isDisabled()) return
        try {
            JSONObject().apply {
                put("errorCode", errorCode.toString())
                put("errorMsg", errorMsg)
                put("logType", 2)
                // customDescribe is added only when it is non-null and non-empty.
                if (!TextUtils.isEmpty(customDescribe)) {
                    put("customDescribe", customDescribe)
                }
                writeLog(this)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun writeLog(jsonObject: JSONObject) {
        // The check is repeated because writeLog is public and can be called without going through
        // reportError.
        if (isDisabled()) return
        jsonObject.put("perfStatType", 11)
        val json = jsonObject.toString()
        MDLog.i("beauty-mmfile", json)
        MMFileLogger.write(json)
    }

    fun isDisabled(): Boolean {
        return !PredicateRegistry.objectPredicate.apply(null)
    }
}
