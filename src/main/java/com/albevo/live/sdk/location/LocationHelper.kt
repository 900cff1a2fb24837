/*
 * Wraps one AMap location client, held in a process-wide object, for one-shot lookups of the city.
 * init must run first to create the client and set its options. requestLocation then installs a
 * listener that passes each fix's error code, city, province and city code to the given callback,
 * and starts locating. stop halts locating, and destroy unregisters the listener and releases the
 * client.
 */
package com.albevo.live.sdk.location

import android.annotation.SuppressLint
import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.albevo.sdk.app.signature.ActionCallback

@SuppressLint("StaticFieldLeak")
object LocationHelper {
    private var locationClient: AMapLocationClient? = null
    private var locationListener: AMapLocationListener? = null

    fun init(context: Context) {
        locationClient = AMapLocationClient(context)
        val clientOption = AMapLocationClientOption()
        clientOption.setNeedAddress(true)
        // Each start asks for a single fix, and for the latest one, so each requestLocation gets
        // one result rather than a stream.
        clientOption.setOnceLocation(true)
        clientOption.setOnceLocationLatest(true)
        locationClient!!.setLocationOption(clientOption)
    }

    fun stop() {
        locationClient?.stopLocation()
    }

    fun destroy() {
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.onDestroy()
    }

    private fun dispatchLocation(callback: ActionCallback, aMapLocation: AMapLocation) {
        val code = aMapLocation.errorCode
        val cityCode = aMapLocation.cityCode
        val province = aMapLocation.province
        val city = aMapLocation.city
        callback.onAction(
            code,
            city,
            province,
            cityCode
        )
    }

    fun requestLocation(callback: ActionCallback) {
        // Each call replaces the stored listener, so destroy unregisters only the most recent one.
        // If init never ran, the safe calls below do nothing.
        locationListener = AMapLocationListener { aMapLocation -> dispatchLocation(callback, aMapLocation) }
        locationClient?.setLocationListener(locationListener)
        locationClient?.startLocation()
    }
}
