/*
 * A RecyclerView holder that caches child views by id in a SparseArray, so each id is searched in
 * itemView only once. Both lookup methods behave alike.
 */
package com.albevo.live.ui.view

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class SimpleHolder(view: View) : RecyclerView.ViewHolder(view) {
    val views = SparseArray<View>()

    /**
     * A cache hit of the right type is returned; otherwise the view is found and stored under its
     * id.
     */
    inline fun <reified T : View> findViewCached(@IdRes id: Int): T {
        val find: T? = views.get(id) as? T
        if (find != null) {
            return find
        }
        val view = itemView.findViewById<T>(id)
        views.put(id, view)
        return view
    }
    inline fun <reified T : View> findView(@IdRes id: Int): T {
        return ((views.get(id) as? T) ?: itemView.findViewById<T>(id).also {
            views.put(id,it)
        })
    }
}
