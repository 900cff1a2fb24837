/*
 * Persists one H5 configuration object as JSON, plus a visitor token string, under the preference
 * name "H5Config".
 */
package com.albevo.live.player.data.store;

import com.albevo.live.business.model.H5ConfigModel;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.lanrenex.toolkits.android.AbsSpPersistent;

import com.albevo.sdk.basic.utils.StringUtils;

public class H5ConfigSp extends AbsSpPersistent {
	@Override
	protected String getPreferenceName() {
		return SP_NAME_H5_CONFIG;
	}

	private static final String SP_NAME_H5_CONFIG = "H5Config";

	private static final String KEY_H5_CONFIG = "h5";

	private static final String KEY_H5_VISITOR_TOKEN = "h5VisitorToken";


	/**
	 * No method in this class reads or writes this static field; being static, it is one value
	 * shared by all instances.
	 */
	public static H5ConfigModel cachedConfig;

	public H5ConfigModel getH5Config() {
		String configJson = getString(KEY_H5_CONFIG, "");

		// With nothing stored, a freshly constructed model is returned instead of null, so this
		// branch always hands callers an object.
		if (StringUtils.isEmpty(configJson)) {
			return new H5ConfigModel();
		}

		return JsonUtils.fromJson(configJson, H5ConfigModel.class);
	}

	public void setH5Config(H5ConfigModel configModel) {
		putString(KEY_H5_CONFIG, JsonUtils.toJson(configModel));
	}

	public void setH5VisitorToken(String visitorToken) {
		putString(KEY_H5_VISITOR_TOKEN, visitorToken);
	}

	public String getH5VisitorToken() {
		return getString(KEY_H5_VISITOR_TOKEN, "");
	}

}
