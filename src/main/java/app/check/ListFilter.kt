package app.check

import app.callback.Callback2

class ListFilter : Callback2<Any, Any> {

    @JvmField
    var allowedNames: List<String>? = null

    override fun apply(params: Any?): Any? {
        val name = params as String
        val allowed = allowedNames
        return allowed != null && allowed.contains(name)
    }
}
