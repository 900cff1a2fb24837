/*
 * Exposes each MediaApi endpoint as a void method on one shared instance. Every method takes the
 * same steps: it gets a ServiceCreator from the base class, builds the Retrofit call inside a try
 * block, and then hands the call to executeCall outside it. Failures while building the call
 * become a RepositoryException with code 0. Anything executeCall throws passes through unchanged,
 * and the response body never reaches the caller.
 */
package app.media.repository;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.comment.data.VoidEntity;

import app.media.api.MediaApi;

import retrofit2.Call;

public class MediaRepository extends BaseRepository {

	/**
	 * Private so that Holder.INSTANCE is the only instance.
	 */
	private MediaRepository(){}

	/**
	 * Holder is loaded, and INSTANCE created, only on the first getInstance call. The JVM runs
	 * class initialization once, so concurrent first calls still get the same object.
	 */
	private static class Holder{
		private static MediaRepository INSTANCE = new MediaRepository();
	}

	public static MediaRepository getInstance(){
		return MediaRepository.Holder.INSTANCE;
	}

	public void downloadMusic(String musicCode) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<VoidEntity>> call;
		// Creating the service and invoking the proxy method are wrapped together. Retrofit checks
		// the interface's annotations at this point and can throw here, before any request is
		// sent.
		try {
			call = serviceCreator.createService(MediaApi.class).downloadMusic(musicCode);

		} catch (Throwable e) {
			// Any Throwable, Errors included, is wrapped, so callers see one exception type for
			// setup failures. Every method in this class passes 0 as the code for such cases.
			throw new RepositoryException(0, e);
		}
		// Kept outside the try so that failures reported by executeCall are not relabelled with
		// code 0; its result is discarded.
		serviceCreator.executeCall(call);
	}

	public void deleteItem(String code) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<VoidEntity>> call;
		try {
			call = serviceCreator.createService(MediaApi.class).delete(code);

		} catch (Throwable e) {
			throw new RepositoryException(0, e);
		}
		serviceCreator.executeCall(call);
	}

	/**
	 * typeIndex and typeContent are forwarded unchanged to the type and content form fields, the
	 * same pattern used by reportVideo, reportUser and reportComment.
	 */
	public void reportMusic(String musicCode, String typeIndex, String typeContent) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<VoidEntity>> call;
		try {
			call = serviceCreator.createService(MediaApi.class).reportMusic(musicCode, typeIndex, typeContent);

		} catch (Throwable e) {
			throw new RepositoryException(0, e);
		}
		serviceCreator.executeCall(call);
	}

	public void shareMusicSuccess(String musicCode) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<VoidEntity>> call;
		try {
			call = serviceCreator.createService(MediaApi.class).shareMusicSuccess(musicCode);

		} catch (Throwable e) {
			throw new RepositoryException(0, e);
		}
		serviceCreator.executeCall(call);
	}

	public void hateMusic(String musicCode) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<VoidEntity>> call;
		try {
			call = serviceCreator.createService(MediaApi.class).hateMusic(musicCode);

		} catch (Throwable e) {
			throw new RepositoryException(0, e);
		}
		serviceCreator.executeCall(call);
	}

	public void removeMusic(String musicCode) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<VoidEntity>> call;
		try {
			call = serviceCreator.createService(MediaApi.class).removeMusic(musicCode);

		} catch (Throwable e) {
			throw new RepositoryException(0, e);
		}
		serviceCreator.executeCall(call);
	}

	public void reportVideo(String videoCode, String typeIndex, String typeContent) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<VoidEntity>> call;
		try {
			call = serviceCreator.createService(MediaApi.class).reportVideo(videoCode, typeIndex, typeContent);

		} catch (Throwable e) {
			throw new RepositoryException(0, e);
		}
		serviceCreator.executeCall(call);
	}

	public void shareVideoSuccess(String videoCode) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<VoidEntity>> call;
		try {
			call = serviceCreator.createService(MediaApi.class).shareVideoSuccess(videoCode);

		} catch (Throwable e) {
			throw new RepositoryException(0, e);
		}
		serviceCreator.executeCall(call);
	}

	public void hateVideo(String videoCode) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<VoidEntity>> call;
		try {
			call = serviceCreator.createService(MediaApi.class).hateVideo(videoCode);

		} catch (Throwable e) {
			throw new RepositoryException(0, e);
		}
		serviceCreator.executeCall(call);
	}

	public void reportUser(String uid, String typeIndex, String typeContent) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<VoidEntity>> call;
		try {
			call = serviceCreator.createService(MediaApi.class).reportUser(uid, typeIndex, typeContent);

		} catch (Throwable e) {
			throw new RepositoryException(0, e);
		}
		serviceCreator.executeCall(call);
	}

	public void reportComment(String cid, String typeIndex, String typeContent) {
		ServiceCreator serviceCreator = getServiceCreator();
		Call<ApiResponse<VoidEntity>> call;
		try {
			call = serviceCreator.createService(MediaApi.class).reportComment(cid, typeIndex, typeContent);

		} catch (Throwable e) {
			throw new RepositoryException(0, e);
		}
		serviceCreator.executeCall(call);
	}
}
