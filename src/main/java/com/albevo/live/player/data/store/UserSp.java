/*
 * Reads the signed-in user's profile and tokens from the preference name "data_sp" and can clear
 * them; this class has no setters.
 */
package com.albevo.live.player.data.store;

import com.albevo.sdk.basic.utils.NumberParser;
import com.lanrenex.toolkits.android.AbsSpPersistent;

public class UserSp extends AbsSpPersistent {

	private static final String SP_NAME_DATA = "data_sp";

	@Override
	protected String getPreferenceName() {
		return SP_NAME_DATA;
	}

	/**
	 * Each of the eight entries is overwritten with "", which matches the getters' default, so a
	 * cleared value and one never saved look the same to callers.
	 */
	public void clearUserData() {
		putString("uid", "");
		putString("access_token", "");
		putString("userage", "");
		putString("avatar", "");
		putString("usercity", "");
		putString("usergender", "");
		putString("nickname", "");
		putString("refresh_token", "");
	}

	public String getAccessToken() {
		return getString("access_token", "");
	}

	public String getAvatar() {
		return getString("avatar", "");
	}

	public String getRefreshToken() {
		return getString("refresh_token", "");
	}

	public String getUid() {
		return getString("uid", "");
	}

	public String getUserCity() {
		return getString("usercity", "");
	}

	public String getUserGender() {
		return getString("usergender", "");
	}

	public String getNickname() {
		return getString("nickname", "");
	}

	public int getUserAge(int defaultValue) {
		// Age is stored as text and converted by NumberParser, with the caller's default passed
		// along.
		return NumberParser.parseIntOrDefault(getString("userage", ""), defaultValue);
	}
}
