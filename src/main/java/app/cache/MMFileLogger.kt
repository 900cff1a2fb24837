/*
 * Configures the file-log library once and writes to it under the key "mmbeau-sdk". The init block
 * runs on first access to the object. It builds common info about the user agent, app and device,
 * points the cache and log directories at the app's files directory, and installs the config with
 * an uploader that logs each result. write and forceUpload then act only while the registry's
 * object predicate returns true, but calling either still triggers the full init first.
 */
package app.cache

import com.albevo.sdk.basic.utils.AppContext
import app.device.DeviceInfo
import app.predicates.PredicateRegistry
import app.useragent.UserAgent
import com.galravan.beauty.BeautySdk
import com.galravan.mdlog.MDLog
import com.galravan.mmfile.MMFileConfig
import com.galravan.mmfile.MMFileHelper
import com.galravan.mmfile.MMLogInfo
import com.talvetra.cvcenter.upload.LogUploader
import org.json.JSONObject

object MMFileLogger {
    init {
        val extras: MutableList<String> = ArrayList(2)
        extras.add("common")
        // The same value serves as the uploader's first argument and as the config's deviceId.
        val logCommon = DeviceInfo.getMacAddress(AppContext.getContext())
        val builder = MMFileConfig.Builder()
        val cacheBuilder = builder.cacheDir(AppContext.getContext().getFilesDir().getAbsolutePath())
        val jsonObject = JSONObject()
        // If any put throws, the error is logged and the JSON built so far is still used as common
        // info.
        try {
            jsonObject.put("useragent", UserAgent.buildUserAgent())
            jsonObject.put("appId", BeautySdk.initConfig.appid)
            jsonObject.put("deviceId", DeviceInfo.getMacAddress(AppContext.getContext()))
            jsonObject.put("uid", BeautySdk.initConfig.uid)
        } catch (e: Throwable) {
            MDLog.printErrStackTrace("beauty-mmfile", e)
        }

        val config = cacheBuilder.commonInfo(MMLogInfo(extras, jsonObject.toString()))
                .logDir(AppContext.getContext().getFilesDir().getAbsolutePath())
                .isCrypt(false)
                .isCompress(true)
                .filePrefix("beautymmlog_")
                .logUploadStrategy(3600)
                .uploader(object : LogUploader(logCommon, BeautySdk.initConfig.appid) {
                    override fun upload(string: String): Boolean {
                        // The parent upload result is passed back unchanged; it is only logged
                        // here.
                        val upload = super.upload(string)
                        MDLog.e("beauty-mmfile", "upload Log result:%b", upload)
                        return upload
                    }
                })
                .appId(BeautySdk.initConfig.appid)
                .deviceId(logCommon)
                .build()
        // The install result is logged but not checked, so later writes go ahead whatever it
        // returned.
        MDLog.w("beauty-mmfile", "MMFileHelper install:" + MMFileHelper.install(config, "mmbeau-sdk"))
    }

    fun forceUpload() {
        if (PredicateRegistry.objectPredicate.apply(null)) {
            MMFileHelper.forceUploadMMFile("mmbeau-sdk")
        }
    }

    fun write(body: String) {
        if (PredicateRegistry.objectPredicate.apply(null)) {
            MMFileHelper.write("mmbeau-sdk", body)
        }
    }
}
