package com.albevo.player.v2.ui.msg;

import android.os.Bundle;

import com.albevo.player.R;
import com.albevo.player.v2.business.msg.model.DynamicItem;
import com.albevo.player.v2.business.msg.model.DynamicPage;
import com.albevo.player.v2.business.msg.model.MsgItem;
import com.albevo.player.v2.ui.common.BasePreloadActivity;
import com.albevo.player.v2.ui.common.ListPresenter;
import com.albevo.player.v2.ui.msg.presenter.DynamicPresenter;
import com.albevo.player.v2.ui.msg.presenter.DynamicView;
import com.albevo.player.v2.ui.msg.adapter.MsgCommonAdapter;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.lanrenex.base.compass.RouteBuilder;

/**
 * Dynamic message list; clicking an item opens its detail page by ugcCode.
 */
public class DynamicActivity extends BasePreloadActivity<DynamicPage> implements DynamicView {

	private MsgCommonAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new MsgCommonAdapter(this, this::onItemClick);
		getRecyclerView().setAdapter(adapter);
	}

	private void onItemClick(MsgItem item) {
		// Every item in this list is taken to be a DynamicItem; any other MsgItem would throw
		// here.
		DynamicItem dynamicItem = (DynamicItem) item;
		new RouteBuilder(this, "/dynamicDetail")
				.withString("ugcCode", dynamicItem.getUgcCode())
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
	protected ListPresenter getPreloadPresenter() {
		return findPresenter(DynamicPresenter.class);
	}

	@Override
	protected void renderData(DynamicPage page, boolean isRefresh) {
		// A refresh replaces the list and tells the presenter; any other load is appended as the
		// next page.
		if (isRefresh) {
			findPresenter(DynamicPresenter.class).onRefreshed();
			adapter.setData(page.getList());
		} else {
			adapter.appendData(page.getList());
		}
	}
}
