/*
 * Holds one row's views and caches findViewById results in a SparseArray keyed by view id, so
 * repeated lookups while binding skip the view tree search. Both lookup methods return the cached
 * view only when it has the requested type; otherwise they search again and overwrite that cache
 * entry.
 */
package com.albevo.sdk.app.widget.adapter

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用holder
 */
open class SimpleHolder(view: View) : RecyclerView.ViewHolder(view) {
	private val views = SparseArray<View>()


	/**
	 * 优先从缓存取View，缓存中类型不符时重新查找并缓存
	 */
	inline fun <reified T : View> findView(@IdRes id: Int): T {
		val view = getViews()[id]
		if (view != null && view is T) {
			return view
		}
		val v = itemView.findViewById<T>(id)
		getViews().put(id, v)
		return v
	}

	inline fun <reified T : View> findViewAndCache(@IdRes id: Int): T {
		val view = getViews()[id]
		if (view != null && view is T) {
			return view
		}
		val v = itemView.findViewById<T>(id)
		getViews().put(id, v)
		return v
	}

	fun getViews(): SparseArray<View> {
		return views
	}
}
