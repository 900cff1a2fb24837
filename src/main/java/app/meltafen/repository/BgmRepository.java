/*
 * Singleton repository for the music calls. Each method gets the service creator from the base
 * class, builds the call from the API interface, runs it through executeCall and returns only the
 * data part of the response.
 */
package app.meltafen.repository;

import app.meltafen.api.BgmApi;
import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.meltafen.data.BgmEntity;
import com.albevo.sdk.business.repository.meltafen.data.SearchBgmEntity;

import retrofit2.Call;

public class BgmRepository extends BaseRepository {

	/**
	 * Holder is initialized on first call, so the single instance is created lazily and only once,
	 * by the JVM's class initialization.
	 */
	public static BgmRepository getInstance() {
		return Holder.instance;
	}

	public BgmEntity listSingableMusic(String lastId, int limit) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<BgmEntity>> call;
		// Only building the call is wrapped. Any failure there becomes a RepositoryException with
		// code 0, while exceptions from executeCall below are not caught here.
		try {
			call = serviceCreator
					.createService(BgmApi.class).listSingableMusic(lastId, String.valueOf(limit));
		}
		catch (Throwable ex) {
			throw new RepositoryException(0, ex);
		}
		return serviceCreator.executeCall(call).getData();
	}

	public SearchBgmEntity searchBgm(String query, int page, int size) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<SearchBgmEntity>> call;
		try {
			// Numbers become strings here; for example, page 2 and size 20 are sent as "2" and
			// "20".
			call = serviceCreator
					.createService(BgmApi.class).searchSingableMusic(query, String.valueOf(page), String.valueOf(size));
		}
		catch (Throwable ex) {
			throw new RepositoryException(0, ex);
		}
		return serviceCreator.executeCall(call).getData();
	}

	private BgmRepository() {
	}

	private static class Holder {
		private static BgmRepository instance = new BgmRepository();
	}

}
