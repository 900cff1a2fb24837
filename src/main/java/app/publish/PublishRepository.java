/*
 * Wraps the publishing endpoints of PublishApi in blocking calls: batch and single music saving,
 * post channel lookup, video upload credentials, OSS tokens, URL parsing and the public video
 * list. Each method takes the ServiceCreator from BaseRepository, creates the API proxy, builds
 * the Call, executes it and returns the ApiResponse data. Errors from creating the proxy or
 * building the call are wrapped as RepositoryException with code 0, and errors during execution
 * come straight from executeCall. Arguments are forwarded unchanged except the public video limit,
 * which is stringified.
 */
package app.publish;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.meltafen.data.PublicVideoListEntity;
import com.albevo.sdk.business.repository.media.data.MusicEntity;
import com.albevo.sdk.business.repository.publish.data.OssTokenEntity;
import com.albevo.sdk.business.repository.publish.data.ParseUrlEntity;
import com.albevo.sdk.business.repository.publish.data.PostChannelEntity;
import com.albevo.sdk.business.repository.publish.data.VideoStsEntity;

import java.util.List;
import java.util.Map;

import publish.api.PublishApi;
import retrofit2.Call;

public class PublishRepository extends BaseRepository {

    /**
     * Lazy-holder singleton: the nested class and its instance are initialized on the first
     * getInstance call, and JVM class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static PublishRepository instance = new PublishRepository();
    }

    public static PublishRepository getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The private constructor keeps the holder's instance the only one created through this class.
     */
    private PublishRepository() {

    }

    /**
     * musicList is passed through as a String without conversion.
     */
    public List<MusicEntity> batchSaveMusic(String topicId, String musicList) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<List<MusicEntity>>> call;
        try {
            PublishApi api = serviceCreator.createService(PublishApi.class);
            call = api.batchSaveMusic(topicId, musicList);
        } catch (Throwable throwable) {
            // Catches Throwable, so even Errors raised while building the proxy or call surface as
            // RepositoryException with code 0.
            throw new RepositoryException(0, throwable);
        }
        // Executed outside the try, so execution failures reach the caller exactly as executeCall
        // throws them.
        ApiResponse<List<MusicEntity>> body = serviceCreator.executeCall(call);
        return body.getData();
    }

    /**
     * Takes no arguments, and the returned list is whatever data the response carries.
     */
    public List<PostChannelEntity> getPostChannels() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<List<PostChannelEntity>>> call;
        try {
            PublishApi api = serviceCreator.createService(PublishApi.class);
            call = api.getPostChannels();
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<List<PostChannelEntity>> body = serviceCreator.executeCall(call);
        return body.getData();
    }

    /**
     * All ten arguments are strings and are forwarded in the same order, so coordinates, switches
     * and channel lists must already be formatted by the caller; swapping two adjacent String
     * arguments still compiles.
     */
    public VideoStsEntity getVideoSts(
            String title, String abstractDesc, String level, String cover,
            String subject, String channels, String lat, String lon,
            String commentSwitch, String giftSwitch) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<VideoStsEntity>> call;
        try {
            PublishApi api = serviceCreator.createService(PublishApi.class);
            call = api.getVideoSts(title, abstractDesc, level, cover, subject, channels, lat, lon, commentSwitch, giftSwitch);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<VideoStsEntity> body = serviceCreator.executeCall(call);
        return body.getData();
    }

    /**
     * Requests an OSS token for the given upload type.
     */
    public OssTokenEntity getOssToken(String type) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<OssTokenEntity>> call;
        try {
            PublishApi api = serviceCreator.createService(PublishApi.class);
            call = api.getOssToken(type);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<OssTokenEntity> body = serviceCreator.executeCall(call);
        return body.getData();
    }

    /**
     * The URL string is forwarded unchanged, any parsing happens at the endpoint, and the result
     * comes back as a ParseUrlEntity.
     */
    public ParseUrlEntity parseUrl(String url) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ParseUrlEntity>> call;
        try {
            PublishApi api = serviceCreator.createService(PublishApi.class);
            call = api.parseUrl(url);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<ParseUrlEntity> body = serviceCreator.executeCall(call);
        return body.getData();
    }

    /**
     * The int limit is converted to a decimal string, so a limit of 2 is sent as "2".
     */
    public PublicVideoListEntity getPublicVideoList(String lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<PublicVideoListEntity>> call;
        try {
            PublishApi api = serviceCreator.createService(PublishApi.class);
            call = api.listPublicVideos(lastId, String.valueOf(limit));
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<PublicVideoListEntity> body = serviceCreator.executeCall(call);
        return body.getData();
    }

    /**
     * The map is passed to PublishApi.saveMusic unchanged, and that method decides which entries
     * become request content.
     */
    public MusicEntity saveMusic(Map<String, String> param) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<MusicEntity>> call;
        try {
            PublishApi api = serviceCreator.createService(PublishApi.class);
            call = api.saveMusic(param);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        ApiResponse<MusicEntity> body = serviceCreator.executeCall(call);
        return body.getData();
    }
}
