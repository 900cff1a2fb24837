/*
 * A ListAdapter base that inflates a single layout for every row and binds each item through
 * bindItem. Rows get a SimpleHolder, and onHolderCreated is a hook for one-time setup. Lists are
 * changed only by submitting new copies, so ListAdapter diffs each old list against the new one.
 */
package com.albevo.live.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Without a callback, items count as the same and as unchanged when they are equal. Classes that
 * do not override equals are therefore compared by reference.
 */
abstract class SimpleAdapter<T>(diff: DiffUtil.ItemCallback<T>? = null) : ListAdapter<T, RecyclerView.ViewHolder>(diff
        ?: object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return newItem == oldItem
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return newItem == oldItem
    }

}) {

    // Built from the first parent's context and reused for every later holder.
    private lateinit var layoutInflater: LayoutInflater
    open fun onHolderCreated(holder: SimpleHolder) {
    }

    open fun createHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val view = layoutInflater.inflate(getLayoutId(), parent, false)
        val holder = SimpleHolder(view)
        onHolderCreated(holder)
        return holder
    }

    open fun bindHolder(holder: SimpleHolder, position: Int) {
        bindItem(holder, getItem(position), position)
    }


    // Returns the layout id, so all rows share one view type.
    override fun getItemViewType(position: Int): Int {
        return getLayoutId()
    }

    // Replaces the current list when refresh is true, otherwise appends to it.
    fun updateList(list: List<T>?, refresh: Boolean) {
        if (refresh) {
            replaceList(list)
        } else {
            appendList(list)
        }
    }

    fun replaceList(list: List<T>?) {
        // Submits a copy so that later changes to the caller's list cannot reach the adapter. A
        // null list clears the adapter.
        submitList(list?.let { ArrayList(it) })
    }

    fun appendList(list: List<T>?) {
        // Returns early on null or empty input, so no diff pass is started.
        if (list.isNullOrEmpty()) {
            return
        }
        // currentList is read-only, so appending needs a copy. For example, current [a, b] plus
        // [c] submits [a, b, c].
        val newList = ArrayList(currentList)
        newList.addAll(list)
        submitList(newList)
    }

    fun appendItem(item: T) {
        val newList = ArrayList(currentList)
        newList.add(item)
        submitList(newList)
    }

    @CallSuper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    @CallSuper
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder here comes from createHolder.
        bindHolder(holder as SimpleHolder, position)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun bindItem(holder: SimpleHolder, item: T, position: Int)

}
