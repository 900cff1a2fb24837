/*
 * Wraps each FeedbackApi call in a method on a single shared repository. Every method gets the
 * creator from BaseRepository, builds the service and Call, then runs the Call with executeCall.
 * Failures while building the service or Call reach the caller as RepositoryException with code 0.
 * Failures inside executeCall reach the caller as executeCall throws them. Three methods return
 * the response's data; the other five discard the response.
 */
package app.feedback.repository;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.feedback.data.EmptyEntity;
import com.albevo.sdk.business.repository.feedback.data.FeedbackBannerEntity;
import com.albevo.sdk.business.repository.feedback.data.FeedbackEntity;
import com.albevo.sdk.business.repository.feedback.data.RingResultEntity;

import app.feedback.api.FeedbackApi;
import retrofit2.Call;

public class FeedbackRepository extends BaseRepository {
    /**
     * Private, so that only the holder class creates an instance.
     */
    private FeedbackRepository() {
    }

    /**
     * Returns the one instance held by SingletonHolder. The holder class is initialised on the
     * first call, and JVM class initialisation makes that creation happen once, even across
     * threads.
     */
    public static FeedbackRepository getInstance() {
        return FeedbackRepository.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static FeedbackRepository INSTANCE = new FeedbackRepository();
    }

    public RingResultEntity checkRingExist(String name) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<RingResultEntity>> call;
        // The try covers both createService and the proxy method call and catches any Throwable,
        // Errors included. A failure to build the service therefore reaches callers as
        // RepositoryException code 0 rather than as a raw exception.
        try {
            call = creator.createService(FeedbackApi.class).checkRingExist(name);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        // Kept outside the try, so any exception from executeCall propagates unchanged instead of
        // being rewrapped with code 0.
        ApiResponse<RingResultEntity> response = creator.executeCall(call);
        // Returns the payload with no null check, so callers see whatever getData gives.
        return response.getData();
    }


    public void submitFeedback(String type, String content, String contact) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<EmptyEntity>> call;
        try {
            call = creator.createService(FeedbackApi.class).submitFeedback(type, content, contact);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        // The response is dropped; returning normally means only that executeCall did not throw.
        creator.executeCall(call);
    }

    public FeedbackBannerEntity getFeedbackBanner() {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<FeedbackBannerEntity>> call;
        try {
            call = creator.createService(FeedbackApi.class).getFeedbackBanner();
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<FeedbackBannerEntity> response = creator.executeCall(call);
        return response.getData();
    }



    public FeedbackEntity getFeedbackReasons(String category) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<FeedbackEntity>> call;
        try {
            call = creator.createService(FeedbackApi.class).getFeedbackReasons(category);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<FeedbackEntity> response = creator.executeCall(call);
        return response.getData();
    }

    public void submitResourceFeedback(String type, String content,String resource_type, String resource_code) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<EmptyEntity>> call;
        try {
            call = creator.createService(FeedbackApi.class).submitResourceFeedback(type, content, resource_type,resource_code);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        creator.executeCall(call);
    }

    /**
     * Both strings are forwarded as given; neither value is checked here.
     */
    public void setMusicTop(String music_code, String operate) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<EmptyEntity>> call;
        try {
            call = creator.createService(FeedbackApi.class).setMusicTop(music_code,operate);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        creator.executeCall(call);
    }

    public void reportMvMismatch(String code) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<EmptyEntity>> call;
        try {
            call = creator.createService(FeedbackApi.class).reportMvMismatch(code);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        creator.executeCall(call);
    }

    public void downloadVideo(String code) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<EmptyEntity>> call;
        try {
            call = creator.createService(FeedbackApi.class).downloadVideo(code);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        creator.executeCall(call);
    }
}
