/*
 * Lets a route proceed at once when visitor state is loaded; otherwise it first runs ensureVisitor
 * on a background task.
 */
package com.albevo.live.player.login;

import com.lanrenex.base.compass.CompassRequest;
import com.lanrenex.base.compass.Interceptor2;
import com.lanrenex.base.compass.InterceptorCallback;

import app.net.task.TaskFactory;
import app.live.base.AppContext;
import app.visitor.model.VisitorState;

public class PreconditionRouteInterceptor implements Interceptor2 {
	@Override
	public void intercept(CompassRequest request, InterceptorCallback callback) {
		if (VisitorState.isLoaded()) {
			callback.onProceed();
		} else {
			// 未就绪时先在后台加载，成功后再放行
			TaskFactory.create().submit(() -> AppContext.getInstance().getSession().getVisitorService().ensureVisitor()).onSuccess(ignore -> {
				if (callback != null) {
					callback.onProceed();
				}
			}).onError(e -> {
				if (callback != null) {
					callback.onProceed();
				}
				return false;
			}).apply();
		}
	}
}
