/*
 * Adapts Glide's RequestListener so subclasses only handle a successfully loaded resource, through
 * onResourceLoaded.
 */
package com.albevo.sdk.app.ui.common.glide

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

abstract class ResourceListener<T> : RequestListener<T> {

    override fun onResourceReady(
        resource: T & Any,
        model: Any,
        target: Target<T>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        if (null != resource) {
            onResourceLoaded(resource)
        }
        // Returning false lets Glide still deliver the resource to its target.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<T>,
        isFirstResource: Boolean
    ): Boolean {
        // Failures are ignored here, and false leaves them to the target.
        return false
    }

    abstract fun onResourceLoaded(resource: T)

}
