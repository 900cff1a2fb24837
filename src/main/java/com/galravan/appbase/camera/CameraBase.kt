/*
 * Partial ICamera base that subclasses build on. It holds the Context only through a weak
 * reference, and subclasses read or replace it via the protected accessors. It checks camera
 * presence with the package manager, reports every facing as supported, and accepts a permission
 * result by comparing it with a stored request code.
 */
package com.galravan.appbase.camera

import android.content.Context
import android.content.pm.PackageManager
import java.lang.ref.WeakReference

abstract class CameraBase : ICamera {
    private var requestCode = 0
    private var contextRef: WeakReference<Context>? = null
    override fun hasCamera(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray): Boolean {
        // A grant counts only if the codes match and exactly one result came back granted, so a
        // multi-permission request returns false even when every permission was granted.
        return requestCode == this.requestCode && grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
    }

    override fun setContext(context: Context) {
        contextRef = WeakReference(context)
    }

    protected fun getContext(): Context? {
        // Null when no context was set or the weakly held one was already collected.
        return if (contextRef != null) contextRef!!.get() else null
    }

    override fun isCameraSupported(facing: Int): Boolean {
        return true
    }

    protected fun getContextRef(): WeakReference<Context>? = contextRef
    protected fun setContextRef(contextRef: WeakReference<Context>?) {this.contextRef = contextRef}
}
