/*
 * A page implements handleBundle to apply a later start's parameters to itself in place.
 */
package com.albevo.player.v2.ui.modules.task.core.fragment.handleparam

import android.os.Bundle

/**
 * A page that takes the parameters of a later start (a new bundle) without being recreated.
 */
interface BundleHandler {

    fun handleBundle(bundle: Bundle)
}
