/*
 * Holds a process-wide on/off switch that only dev builds can change, a dev build being one whose
 * channel name starts with "dev". On those builds the switch is loaded from and saved to the "env"
 * preferences; on other builds it stays false and no preferences are opened, so prefs stays null.
 */
package com.albevo.live.player.env;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.albevo.live.launch.SensorsTracker;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ChannelUtils;

public class EnvSwitch {

	private boolean switchedOn;
	private final boolean devBuild;
	private static final String SP_NAME_ENV = "env";
	private static final String KEY_ENV = "env";
	private SharedPreferences prefs;

	/**
	 * devBuild is fixed once here, so later channel checks do not change whether toggle or onLogin
	 * act.
	 */
	private EnvSwitch() {
		devBuild = isDevBuild();
		if (devBuild) {
			prefs = AppContext.getContext().getSharedPreferences(SP_NAME_ENV, Context.MODE_PRIVATE);
			switchedOn = prefs.getBoolean(KEY_ENV, false);
		} else {
			switchedOn = false;
		}
	}

	private static class EnvSwitchHolder {
		private static final EnvSwitch INSTANCE = new EnvSwitch();
	}

	public static EnvSwitch getInstance() {
		return EnvSwitchHolder.INSTANCE;
	}

	public boolean isDevBuild() {
		return ChannelUtils.getChannel(AppContext.getContext()).startsWith("dev");
	}

	public boolean isSwitchedOn() {
		return switchedOn;
	}

	/**
	 * After a login on a dev build, the tracking properties are registered again for the current
	 * environment; the switch itself is left as it is.
	 */
	public void onLogin(Activity activity) {
		if (devBuild) {
			SensorsTracker.registerUserProperties(activity, "");
		}
	}

	public void toggle(Activity activity) {
		if (!devBuild) {
			return;
		}
		if (prefs == null) {
			return;
		}
		// The flip is persisted with apply, which writes in the background; then the account
		// session is synced and the tracking properties are registered again.
		switchedOn = !switchedOn;
		prefs.edit().putBoolean(KEY_ENV, switchedOn).apply();
		AccountManager.getInstance().syncSession(true);
		SensorsTracker.registerUserProperties(activity, "");
	}
}
