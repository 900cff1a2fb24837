/*
 * Fetches DanmuEntity payloads for music and video items through DanmuApi, using the same pattern
 * as ConfigRepository. Each method builds the call inside a try that turns any Throwable into a
 * RepositoryException with code 0, then executes it outside the try and returns getData(). A
 * single instance is obtained from getInstance through a lazily initialized holder class.
 */
package app.danmu.remote;

import app.danmu.api.DanmuApi;
import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.danmu.data.DanmuEntity;

import retrofit2.Call;

/**
 * 弹幕数据管理
 */
public class DanmuRepository extends BaseRepository {

    public static DanmuRepository getInstance() {
        return DanmuRepository.SingletonHolder.instance;
    }

    // 获取弹幕
    public DanmuEntity fetchMusicDanmu(String sid) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<DanmuEntity>> call;
        try {
            // sid is passed straight to DanmuApi. The music and video methods differ only in which
            // DanmuApi method builds the call.
            call = creator.createService(DanmuApi.class).getMusicDanmuList(sid);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    // 获取弹幕
    public DanmuEntity fetchVideoDanmu(String sid) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<DanmuEntity>> call;
        try {
            call = creator.createService(DanmuApi.class).getVideoDanmuList(sid);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    private static class SingletonHolder {
        private static DanmuRepository instance = new DanmuRepository();
    }

    private DanmuRepository() {
    }

}
