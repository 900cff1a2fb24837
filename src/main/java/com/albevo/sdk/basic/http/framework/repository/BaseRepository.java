/*
 * Base for repository classes. Each instance takes a ServiceCreator from the RepositoryManager
 * singleton when constructed, then uses it to create service interfaces and to run their calls,
 * unwrapping the ApiResponse data.
 */
package com.albevo.sdk.basic.http.framework.repository;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;

import java.util.function.Supplier;

import retrofit2.Call;

public abstract  class BaseRepository {
	protected  static final int  DEFAULT_CODE = 0;

	private ServiceCreator serviceCreator;

	protected BaseRepository(){
		initService();
	}

	private void initService(){
		// This runs in the constructor, so RepositoryManager.setProvider must already have been
		// called; otherwise getProvider() returns null and construction fails with a
		// NullPointerException.
		serviceCreator = RepositoryManager.getInstance().getProvider().getServiceCreator();
	}

	protected final ServiceCreator getServiceCreator(){
		return serviceCreator;
	}

	protected final <T> T createService(Class<T> clazz) {
		return serviceCreator.createService(clazz);
	}

	/**
	 * Builds the call (a failure there is a RepositoryException with code 0), runs it and returns
	 * the response's data.
	 */
	protected final <T> T execute(Supplier<Call<ApiResponse<T>>> request) {
		Call<ApiResponse<T>> call;
		try {
			call = request.get();
		} catch (Throwable e) {
			throw new RepositoryException(DEFAULT_CODE, e);
		}
		// Errors from executeCall are not wrapped here; they reach the caller as the
		// ServiceCreator throws them.
		return serviceCreator.executeCall(call).getData();
	}
}
