/*
 * Holds a route navigation back until the user has logged in by phone: without such a login the
 * callback is kept, the "/login" route is opened, and this object registers with AccountManager as
 * a login listener. A later login event lets the held navigation proceed, while logout or cancel
 * drops it.
 */
package com.albevo.live.player.login;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.common.manager.account.LoginListener;
import com.lanrenex.base.compass.CompassRequest;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.compass.Interceptor2;
import com.lanrenex.base.compass.InterceptorCallback;
import com.lanrenex.base.compass.NavigationCallback;

public class LoginRouteInterceptor implements Interceptor2, LoginListener {
	/**
	 * One slot only: a second interception before login replaces the held callback, so only the
	 * latest one proceeds.
	 */
	private InterceptorCallback pendingCallback;

	@Override
	public void intercept(CompassRequest request, InterceptorCallback callback) {
		if (AccountManager.getInstance().isPhoneLogin()) {
			callback.onProceed();
			return;
		}
		pendingCallback = callback;

		Fragment fragment = request.getFragment();
		CompassRequestBuilder builder;
		// Navigation to login starts from the request's fragment when it has one, otherwise from
		// the request's context.
		if (fragment != null) {
			builder = new CompassRequestBuilder(fragment, "/login");
		} else {
			builder = new CompassRequestBuilder(request.getContext(), "/login");
		}
		builder.setCallback(new NavigationCallback() {
			@Override
			public void onSuccess(@NonNull CompassRequest request) {
				AccountManager.getInstance().addListener(LoginRouteInterceptor.this);
			}

			@Override
			public void onFailure(@NonNull CompassRequest request, int errorCode) {
				// On failure the held callback is neither proceeded nor cleared here.
				AccountManager.getInstance().removeListener(LoginRouteInterceptor.this);
			}
		}).start();
	}

	@Override
	public void accountLogin() {
		// The callback is cleared after use, so a repeated login event cannot proceed the same
		// navigation twice.
		if (pendingCallback != null) {
			pendingCallback.onProceed();
			pendingCallback = null;
		}
		AccountManager.getInstance().removeListener(this);
	}

	@Override
	public void accountLogout(boolean fromLogout) {
		pendingCallback = null;
		AccountManager.getInstance().removeListener(this);
	}

	@Override
	public void loginCancel() {
		pendingCallback = null;
		AccountManager.getInstance().removeListener(this);
	}
}
