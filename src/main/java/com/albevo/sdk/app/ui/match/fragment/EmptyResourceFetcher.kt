/*
 * Implements IFetchResource with empty bodies: fetchImage and fetchText never call their result
 * callbacks, releaseResource does nothing, and the open class can be overridden.
 */
package com.albevo.sdk.app.ui.match.fragment

import android.graphics.Bitmap
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.mix.Resource

open class EmptyResourceFetcher : IFetchResource {

    override fun fetchImage(resource: Resource, result: (Bitmap) -> Unit) {

    }

    override fun fetchText(resource: Resource, result: (String) -> Unit) {

    }

    override fun releaseResource(resources: List<Resource>) {

    }

}
