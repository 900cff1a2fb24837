/*
 * Wraps LyricsService calls for lyrics search and server-side lyric crawl tasks, returning only
 * each ApiResponse's data. Every method follows the same steps. It creates the service and builds
 * the call inside a try that turns any failure into a RepositoryException with code 0. It then
 * executes the call outside the try, so execution errors reach the caller unchanged.
 */
package app.lyrics;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.lyrics.data.LyricsResultEntity;
import com.albevo.sdk.business.repository.lyrics.data.LyricsSpiderTaskEntity;

import app.lyrics.api.LyricsService;
import retrofit2.Call;

/**
 * @description: 歌词Api Repository
 */
public class LyricsRepository extends BaseRepository {

    private LyricsRepository() {
    }

    public static LyricsRepository getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder is initialized on the first getInstance call, so the instance is created lazily and
     * only once. JVM class initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static LyricsRepository INSTANCE = new LyricsRepository();
    }

    public LyricsResultEntity searchLyrics(String lrcData, int playTime) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LyricsResultEntity>> call;
        try {
            LyricsService lyricsService = serviceCreator.createService(LyricsService.class);
            // The only difference from searchLyricsFallback is this third editLrc argument: 1 here
            // and 0 there. Both send the same lrcData and playTime.
            call = lyricsService.editLrc(lrcData, playTime, 1);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }


    /**
     * Creates a server-side lyrics crawl task for the audio URL and play time; its result can
     * later be looked up through getLyricsById.
     */
    public LyricsSpiderTaskEntity getSpiderTask(String playUrl, int playTime) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LyricsSpiderTaskEntity>> call;
        try {
            LyricsService lyricsService = serviceCreator.createService(LyricsService.class);
            call = lyricsService.createLrcSpiderTask(playUrl, playTime);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }


    public LyricsResultEntity searchLyricsFallback(String lrcData, int playTime) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LyricsResultEntity>> call;
        try {
            LyricsService lyricsService = serviceCreator.createService(LyricsService.class);
            call = lyricsService.editLrc(lrcData, playTime, 0);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }


    /**
     * Takes a crawl task id and returns whatever data the server sends for it. Nothing here checks
     * whether that task has finished.
     */
    public LyricsResultEntity getLyricsById(String taskId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LyricsResultEntity>> call;
        try {
            LyricsService lyricsService = serviceCreator.createService(LyricsService.class);
            call = lyricsService.getLrcByTaskId(taskId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }


}
