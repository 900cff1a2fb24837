/*
 * Multi-type adapter that hands its owning fragment to every holder of type BaseH5MultiViewHolder,
 * so those holders can route script calls through the fragment. The fragment is set when a holder
 * is attached to the window and again on each full or payload bind. A recycled holder clears its
 * fragment reference, so it must be set again before the holder is shown.
 */
package com.albevo.player.v2.ui.modules.task.core.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.v2.ui.modules.task.core.BaseH5RefreshFragment;
import com.albevo.sdk.widgets.recycler.BaseViewHolder;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

import java.util.List;

public abstract class BaseH5MultiAdapter extends MultiAdapter {

	public static final String TAG = "BaseH5MultiAdapter";

	private BaseH5RefreshFragment fragment;

	public BaseH5MultiAdapter(BaseH5RefreshFragment fragment, ViewHolderFactory config) {
		// The fragment must already be attached to its activity, since getActivity() returns null
		// before attachment and the adapter would get no context.
		super(fragment.getActivity(), config);
		this.fragment = fragment;
	}

	@Override
	protected void bindMultiViewHolder(MultiViewHolder holder, int position) {
		super.bindMultiViewHolder(holder, position);
		// Set again on every bind because a recycled holder has cleared its fragment.
		bindFragment(getItems().get(position), holder);
	}

	@Override
	protected void bindMultiViewHolderWithPayloads(MultiViewHolder holder, int position, List<Object> payloads) {
		super.bindMultiViewHolderWithPayloads(holder, position, payloads);
		// Payload binds skip the full bind path, so the fragment is set here as well.
		bindFragment(getItems().get(position), holder);
	}

	@Override
	public void attachViewHolder(BaseViewHolder holder) {
		super.attachViewHolder(holder);
		if (holder instanceof BaseH5MultiViewHolder) {
			((BaseH5MultiViewHolder) holder).setFragment(fragment);
		}
	}

	private void bindFragment(MultiModel item, MultiViewHolder holder) {
		if (holder instanceof BaseH5MultiViewHolder) {
			((BaseH5MultiViewHolder) holder).setFragment(fragment);
		}
	}

	@Override
	public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
		// Every holder is cast to BaseViewHolder, so this adapter's holders must all be of that
		// type or a ClassCastException is thrown.
		attachViewHolder((BaseViewHolder) holder);

	}
}
