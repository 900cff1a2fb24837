/*
 * Paged list of interaction messages. A refresh replaces the adapter's items and tells
 * DynamicPresenter it has refreshed; any other page is appended. Tapping an item routes to its
 * detail screen, passing the item's code as ugcCode. DynamicPresenter is created with this
 * activity as its view and also serves as the list presenter that supplies the pages.
 */
package com.albevo.player.v2.ui.msg;

import android.os.Bundle;

import com.albevo.player.R;
import com.albevo.player.v2.ui.common.BasePreloadActivity;
import com.albevo.player.v2.ui.msg.presenter.DynamicPresenter;
import com.albevo.player.v2.ui.msg.presenter.DynamicView;
import com.albevo.player.v2.ui.msg.adapter.MsgCommonAdapter;
import com.albevo.sdk.app.ui.common.BaseListPresenter;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.msg.model.MsgBaseModel;
import com.albevo.sdk.business.business.msg.model.MsgInteractionListModel;
import com.albevo.sdk.business.business.msg.model.MsgInteractionModel;
import com.lanrenex.base.compass.RouteBuilder;

public class DynamicActivity extends BasePreloadActivity<MsgInteractionListModel> implements DynamicView {

	private MsgCommonAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter reports taps through onItemClick with the tapped model.
		adapter = new MsgCommonAdapter(this, this::onItemClick);
		getRecyclerView().setAdapter(adapter);
	}

	private void onItemClick(MsgBaseModel item) {
		// Every item in this list is taken to be a MsgInteractionModel; any other model would
		// throw here.
		MsgInteractionModel dynamicItem = (MsgInteractionModel) item;
		// The detail screen gets only the item's code, read from the model under the "ugcCode"
		// key.
		new RouteBuilder(this, "/dynamicDetail")
				.withString("ugcCode", dynamicItem.getCode())
				.navigate();
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.msg_dynamic_activity);
	}

	@Override
	protected MvpPresenter[] createPresenters() {
		return new MvpPresenter[]{new DynamicPresenter(this)};
	}

	@Override
	protected BaseListPresenter getListPresenter() {
		return findPresenter(DynamicPresenter.class);
	}

	@Override
	protected void renderData(MsgInteractionListModel page, boolean isRefresh) {
		if (isRefresh) {
			// The presenter is told about the refresh before the list is replaced with the first
			// page.
			findPresenter(DynamicPresenter.class).onRefreshed();
			adapter.setData(page.getItems());
		} else {
			// Later pages are added after the current items, so earlier pages stay in place.
			adapter.appendData(page.getItems());
		}
	}
}
