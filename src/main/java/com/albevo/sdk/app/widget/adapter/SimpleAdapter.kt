/*
 * Backs a RecyclerView list with a single item layout: subclasses give the layout id and bind each
 * item, and the adapter inflates rows, wraps each in a SimpleHolder and lets onViewHolderCreated
 * set it up once. All data changes go through ListAdapter's submitList, so each update method
 * hands over a new list and DiffUtil works out the row changes.
 */
package com.albevo.sdk.app.widget.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * 通用Adapter
 */
abstract class SimpleAdapter<T>(diff: DiffUtil.ItemCallback<T>? = null) : ListAdapter<T, SimpleHolder>(
    diff ?: object : DiffUtil.ItemCallback<T>() {
        /**
         * Without a custom callback, items match only when equal, so an edited item shows as a
         * removal plus an insertion rather than a change.
         */
        override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = newItem == oldItem
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = newItem == oldItem
    }
) {
	private lateinit var layoutInflater: LayoutInflater

	/**
	 * item 布局
	 */
	@LayoutRes
	abstract fun getLayoutId(): Int

	/**
	 * 绑定item数据
	 */
	abstract fun bindItem(helper: SimpleHolder, item: T, position: Int)

	/**
	 * 拓展View构建
	 */
	open fun onViewHolderCreated(holder: SimpleHolder) {

	}

	/**
	 * 更新数据，可选择追加还是替换
	 */
	fun updateItems(list: List<T>?, replace: Boolean) {
		if (replace) {
			replaceItems(list)
		} else {
			addItems(list)
		}
	}

	/**
	 * 追加数据
	 */
	fun addItems(list: List<T>?) {
		if (list.isNullOrEmpty()) {
			return
		}
		// A fresh copy is needed because ListAdapter ignores a second submission of the same list
		// instance.
		val newList = ArrayList(currentList)
		newList.addAll(list)
		submitList(newList)
	}

	/**
	 * 追加数据
	 */
	fun addItem(item: T) {
		val newList = ArrayList(currentList)
		newList.add(item)
		submitList(newList)
	}

	/**
	 * 替换或刷新数据
	 */
	fun replaceItems(list: List<T>?) {
		// Null clears the list, and the copy keeps later changes to the caller's list out of the
		// adapter.
		submitList(list?.let { ArrayList(list) })
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
		if (!this::layoutInflater.isInitialized) {
			layoutInflater = LayoutInflater.from(parent.context)
		}
		val view: View = layoutInflater.inflate(getLayoutId(), parent, false)
		val holder = SimpleHolder(view)
		onViewHolderCreated(holder)
		return holder
	}

	override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
		bindItem(holder, getItem(position), position)
	}

	override fun getItemViewType(position: Int): Int {
		// The layout id doubles as the view type, so every row shares one type and one holder
		// pool.
		return getLayoutId()
	}

}
