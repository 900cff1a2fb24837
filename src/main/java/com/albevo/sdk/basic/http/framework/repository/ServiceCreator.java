/*
 * Creates service proxies for interfaces and executes a call, returning its result.
 */
package com.albevo.sdk.basic.http.framework.repository;

import retrofit2.Call;

public interface ServiceCreator
{
	  <T> T createService(Class<T> clazz);

	  <R> R executeCall(Call<R> call);
}
