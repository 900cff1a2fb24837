package com.albevo.player.v2.ui.modules.task.core.adapter;

import android.view.View;

import com.albevo.player.v2.ui.modules.task.core.BaseH5RefreshFragment;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

/**
 * Holder that forwards script calls to the fragment that owns the list; calls are dropped while no
 * fragment is set.
 */
public abstract class BaseH5MultiViewHolder<D extends MultiData> extends MultiViewHolder<D> {

	protected BaseH5RefreshFragment fragment;

	public BaseH5MultiViewHolder(View itemView) {
		super(itemView);
	}

	public void callJs(String msg, Object... params) {
		callJs(msg, null, params);
	}

	public void callJs(String msg, BaseH5RefreshFragment.Callback callbacks, Object... values) {
		if (fragment != null) {
			fragment.callJs(msg, callbacks, values);
		}
	}

	public void setFragment(BaseH5RefreshFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRecycled() {
		// Cleared before the parent's recycle hook so the holder keeps no reference to the
		// fragment after it is recycled.
		this.fragment = null;
		super.onRecycled();
	}
}
