/*
 * Turns each configuration endpoint in ConfigApi into a plain method that returns the parsed
 * payload. Every method asks BaseRepository for a ServiceCreator and builds a Retrofit Call from a
 * ConfigApi proxy inside a try block, which converts any Throwable into a RepositoryException with
 * code 0. It then executes the call outside that block and returns getData() of the resulting
 * ApiResponse. Errors raised by executeCall therefore reach the caller in whatever form
 * executeCall throws them, without being rewrapped here. The class keeps no fields of its own, and
 * one shared instance is reached through getInstance.
 */
package app.config.remote;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.config.data.ChannelTagEntity;
import com.albevo.sdk.business.repository.config.data.CityEntity;
import com.albevo.sdk.business.repository.config.data.H5ConfigEntity;
import com.albevo.sdk.business.repository.config.data.HeartBeatEntity;
import com.albevo.sdk.business.repository.config.data.InitConfigEntity;
import com.albevo.sdk.business.repository.config.data.KeepLiveMessageEntity;
import com.albevo.sdk.business.repository.config.data.NavListEntity;
import com.albevo.sdk.business.repository.config.data.NetWorkProbesEntity;
import com.albevo.sdk.business.repository.config.data.SettingListEntity;
import com.albevo.sdk.business.repository.config.data.TimeRewardEntity;
import com.albevo.sdk.business.repository.feedback.data.EmptyEntity;

import java.util.List;

import app.config.remote.api.ConfigApi;
import retrofit2.Call;

/**
 * 配置服务
 */
public class ConfigRepository extends BaseRepository {

    /**
     * Returns the single instance held by SingletonHolder. The JVM creates it the first time this
     * method touches the holder class, and class initialization runs that creation once even with
     * concurrent callers.
     */
    public static ConfigRepository getInstance() {
        return ConfigRepository.SingletonHolder.instance;
    }

    // 初始化配置
    public InitConfigEntity getInitConfig(int isFirstTime) {
        // The creator is fetched on each call rather than stored, so each request uses whatever
        // creator BaseRepository supplies at that moment. isFirstTime is sent as the is_first_time
        // form field.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<InitConfigEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchInitConfig(isFirstTime);
        } catch (Throwable throwable) {
            // Failures caught here happen before any request is sent, because the call has not yet
            // been executed. They all carry code 0, whatever the underlying cause.
            throw new RepositoryException(0, throwable);
        }
        // This runs outside the try block, so exceptions from executeCall pass through unchanged.
        // If it returns normally, the caller gets only the data field of the response wrapper.
        return creator.executeCall(call).getData();
    }

    // 初始化lbs配置
    public List<CityEntity> getProvinceWhiteList() {
        // Passes a fixed literal as map_type, the same value that getCityList, getUserLocation and
        // getUserLocationByCode send, so callers cannot choose another map type.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<List<CityEntity>>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchProvinceWhiteList("gaode");
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    // 初始化lbs配置
    public List<CityEntity> getCityList() {
        // Same shape as getProvinceWhiteList, but posts to /home/GetCityList. The list from the
        // response is returned without filtering here.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<List<CityEntity>>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchCityList("gaode");
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    // 渠道标签
    public ChannelTagEntity getChannelTag(String channel) {
        // channel is forwarded unchanged as the channel form field. No null or empty check happens
        // here, so validation is left to the caller or the server.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<ChannelTagEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchChannelTag(channel);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }


    // 初始化lbs配置
    public CityEntity getUserLocation() {
        // The request carries only map_type. getUserLocationByCode posts to the same
        // /home/GetUserLocation path with an added city_code field.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<CityEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchUserLocation("gaode");
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * cityCode goes out as city_code alongside the fixed map type. Both location methods return
     * CityEntity, so callers can handle either result the same way.
     */
    public CityEntity getUserLocationByCode(String cityCode) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<CityEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchUserLocationByCode("gaode",cityCode);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }


    // 心跳
    public HeartBeatEntity getHeartBeat() {
        // Posts an empty body to /heart_beat/do and sends exactly one request per invocation. Any
        // repetition is up to the caller.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<HeartBeatEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchHeartBeat();
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * Without a province code, this uses the single-field variant of /home/nav.
     * getNavListByProCode adds pro_code on the same path.
     */
    public NavListEntity getNavList(String channel) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<NavListEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchNavByChannel(channel);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * Both arguments are passed through unchanged as the channel and pro_code form fields on
     * /home/nav.
     */
    public NavListEntity getNavListByProCode(String channel,String proCode) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<NavListEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchNavByChannelAndProCode(channel,proCode);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }
    //获取时间奖励
    public TimeRewardEntity getTimeReward() {
        // Takes no arguments and posts an empty body to /home/Time2Reward.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<TimeRewardEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchTimeReward();
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * Sends eventName and extra as the event_name and extra fields. The return value is the
     * response's data typed as EmptyEntity, and failures surface as exceptions, as in every other
     * method here.
     */
    public EmptyEntity recordUserLog(String eventName, String extra) {
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<EmptyEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .recordUserEvent(eventName, extra);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    // H5 配置
    public H5ConfigEntity getH5Config(String version) {
        // version is sent as the version form field to /OffLinePkg/GetPkgConfInfo.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<H5ConfigEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchH5Config(version);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    // 保活消息
    public KeepLiveMessageEntity getKeepLiveMessage(String lastId,int limit) {
        // lastId and limit are forwarded unchanged as last_id and limit to /home/GetMockPushMsg.
        // No range check on limit happens here.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<KeepLiveMessageEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchMockPushMsg(lastId,limit);
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    // 网络探测
    public NetWorkProbesEntity getNetworkProbes() {
        // Posts to /Home/NetworkProbes, whose first segment is capitalized, unlike most paths in
        // ConfigApi. The path is sent exactly as written.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<NetWorkProbesEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchNetworkProbes();
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    // 设置列表
    public SettingListEntity getSettings() {
        // Posts an empty body to /me/set and returns the settings list payload.
        ServiceCreator creator = getServiceCreator();
        Call<ApiResponse<SettingListEntity>> call;
        try {
            call = creator.createService(ConfigApi.class)
                    .fetchSettings();
        } catch (Throwable throwable) {
            throw new RepositoryException(0, throwable);
        }
        return creator.executeCall(call).getData();
    }

    /**
     * Nested holder that defers creating the instance until getInstance first reads it.
     */
    private static class SingletonHolder {
        private static ConfigRepository instance = new ConfigRepository();
    }

    /**
     * Private, so the only instance is the one SingletonHolder builds.
     */
    private ConfigRepository() {
    }
}
