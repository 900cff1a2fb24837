/*
 * Accepts a string only when it exactly matches an entry of allowedNames; while the list is null
 * it rejects everything.
 */
package app.check

import app.callback.Callback2

class ListFilter : Callback2<String, Boolean> {

    @JvmField
    var allowedNames: List<String>? = null

    override fun apply(params: String?): Boolean {
        val name = params
        val allowed = allowedNames
        return allowed != null && allowed.contains(name)
    }
}
