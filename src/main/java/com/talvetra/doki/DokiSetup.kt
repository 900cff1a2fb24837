/*
 * Stores the given context in AppContext, then passes it to ResourceInstaller.install.
 */
package com.talvetra.doki

import android.content.Context
import com.talvetra.doki.render.ResourceInstaller

object DokiSetup {
    fun initialize(context: Context) {
        AppContext.setContext(context)
        ResourceInstaller.install(context)
    }
}
