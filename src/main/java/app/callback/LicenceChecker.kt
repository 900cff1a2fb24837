/*
 * Decrypts a licence payload with the configured app id, parses it as JSON and runs its checks in
 * order, stopping at the first failure with a negative status in the returned LicenceResult. The
 * sha256 field must match a digest of the package name joined to the app id, type must be "10000",
 * and expire_buf must be a millisecond time later than now. Only when all checks pass are level
 * and the optional extra.handSign copied in and status set to 0.
 */
package app.callback

import android.text.TextUtils
import app.codec.HexEncoder
import com.galravan.beauty.BeautySdk
import com.galravan.mmenc.jni.MMEncrypt
import com.albevo.sdk.basic.utils.AppContext
import org.json.JSONException
import org.json.JSONObject
import java.security.MessageDigest

object LicenceChecker {

    fun parseLicence(content: String): LicenceResult {
        val result = LicenceResult()
        val encrypt = MMEncrypt.getInstance()
        val decrypted = encrypt.decrypt(BeautySdk.initConfig.appid, content)

        try {
            val stats = JSONObject(decrypted)
            result.json = stats
            val shaVal = stats.get("sha256")
            val source = AppContext.getContext().packageName + BeautySdk.initConfig.appid
            val digest = try {
                val md = MessageDigest.getInstance("SHA-256")
                md.digest(source.toByteArray())
            } catch (e: Exception) {
                null
            }
            if (digest == null) {
                result.status = -1003
                return result
            }
            val shaResult = HexEncoder.toHex(digest)
            // Compared with equals, so the field passes only if it is a string holding the same
            // lowercase hex digest.
            if (shaVal != shaResult) {
                result.status = -1003
                return result
            }
            val versionVal = stats.get("type") ?: run {
                result.status = -1003
                return result
            }
            if (versionVal != "10000") {
                result.status = -1008
                return result
            }
            val expire = stats.get("expire_buf") as String
            val now = System.currentTimeMillis()
            if (now >= java.lang.Long.valueOf(expire).toLong()) {
                result.status = -1007
                return result
            }
            val level = stats.get("level")
            if (!TextUtils.isEmpty(level.toString())) {
                result.level = level.toString().toInt()
            }

            // handSign falls back to 0, not the result's -1 default, when extra is absent, is not
            // an object, or has no integer handSign.
            var handSign = 0
            try {
                val `object` = stats.get("extra")
                if (`object` is JSONObject) {
                    handSign = `object`.get("handSign") as Int
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result.handSign = handSign
            result.status = 0
            return result
        } catch (e: JSONException) {
            result.status = -1003
            e.printStackTrace()
            return result
        }
    }

    class LicenceResult {
        @JvmField
        var level = -1
        @JvmField
        var handSign = -1
        @JvmField
        var status = 0
        lateinit var json: JSONObject
    }
}
