/*
 * Base fragment for screens whose recycler items can be refreshed one at a time and can call into
 * page script. Subclasses supply the adapter, and refreshItem finds the row holding a given data
 * object. callJs does nothing and getParam returns the caller's default until a subclass overrides
 * them.
 */
package com.albevo.player.v2.ui.modules.task.core;

import androidx.annotation.NonNull;

import com.albevo.player.v2.ui.modules.task.core.fragment.handleparam.HandleParamRefreshFragment;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;

public abstract class BaseH5RefreshFragment extends HandleParamRefreshFragment {

	public interface Callback {

		void onResult(Object... values);
	}

	public abstract MultiAdapter getAdapter();

	/**
	 * 刷新 recycler 中指定元素
	 */
	public void refreshItem(@NonNull MultiData item, Object payloads) {
		MultiAdapter adapter = getAdapter();
		if (adapter == null || !CollectionUtils.isNotEmpty(adapter.getItems())) {
			return;
		}
		int positionStart = -1;
		for (int i = 0; i < adapter.getItems().size(); i++) {
			// Matches by identity (==), not equals, so an equal but different instance is not
			// found and nothing is refreshed; the first match wins.
			if (adapter.getItems().get(i).getData() == item) {
				positionStart = i;
				break;
			}
		}
		if (positionStart != -1) {
			// The payload goes on to the adapter's partial bind, so the row can update without a
			// full rebind.
			adapter.notifyItemChanged(positionStart, payloads);
		}
	}

	/**
	 * 调用 js 脚本，默认空实现
	 */
	public void callJs(String msg, Callback callbacks, Object... values) {
	}

	/**
	 * 获取参数，默认返回 df
	 */
	public <T> T getParam(String key, T df) {
		return df;
	}

}
