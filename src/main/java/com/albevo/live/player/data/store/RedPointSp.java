/*
 * Saves and loads tips models as JSON, each under the key that the model itself reports through
 * getKey.
 */
package com.albevo.live.player.data.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.albevo.player.v2.utils.Tips;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.lanrenex.toolkits.android.AbsSpPersistent;

public class RedPointSp extends AbsSpPersistent {

	private static final String TAG = "RedPointPersistent";

	@Override
	protected String getPreferenceName() {
		return SP_NAME_RED_POINT;
	}

	private static final String SP_NAME_RED_POINT = "red_point_sp";


	@Nullable
	public Tips.TipsModel getTipsModel(@NonNull Tips.TipsModel model) {
		String tipsModelJson = getString(model.getKey(), "");
		Tips.TipsModel result = null;
		try {
			result = JsonUtils.fromJson(tipsModelJson, Tips.TipsModel.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void saveTipsModel(@NonNull Tips.TipsModel model) {
		putString(model.getKey(), JsonUtils.toJson(model));
	}
}
