/*
 * Declares the Retrofit endpoints behind ConfigRepository. Each method returns an unexecuted Call
 * whose response body is parsed into an ApiResponse wrapping the named entity type. FormUrlEncoded
 * appears only on methods with at least one Field parameter, because Retrofit rejects a
 * form-encoded method that has no fields. Those methods send their arguments as form fields named
 * by each Field annotation, with ints such as limit and is_first_time sent as text. The other
 * methods post an empty body. Two pairs share a path and differ by one field: fetchNavByChannel
 * and fetchNavByChannelAndProCode on /home/nav, and the two user-location methods on
 * /home/GetUserLocation. Every path starts with a slash, so Retrofit resolves it against the host
 * root of the base URL rather than any path the base URL carries.
 */
package app.config.remote.api;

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

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 配置接口
 */
public interface ConfigApi {

    /**
     * 初始化配置信息
     *
     * @param operation 是否首次启动
     */
    @FormUrlEncoded
    @POST("/home/init")
    Call<ApiResponse<InitConfigEntity>> fetchInitConfig(
            @Field("is_first_time") int isFirstTime);
    /**
     * 设置列表
     */
    @POST("/me/set")
    Call<ApiResponse<SettingListEntity>> fetchSettings();
    /**
     * 获取lbs 配置 白名单
     *
     * @param mapType gaode
     */
    @FormUrlEncoded
    @POST("/home/GetProvinceWhiteList")
    Call<ApiResponse<List<CityEntity>>> fetchProvinceWhiteList(@Field("map_type") String mapType);
    /**
     * 时间奖励
     */
    @POST("/home/Time2Reward")
    Call<ApiResponse<TimeRewardEntity>> fetchTimeReward();

    /**
     * 导航列表
     *
     * @param channel  渠道
     */
    @FormUrlEncoded
    @POST("/home/nav")
    Call<ApiResponse<NavListEntity>> fetchNavByChannel(@Field("channel") String channel);
    /**
     * 导航列表
     *
     * @param channel  渠道
     * @param proCode  省份编码
     */
    @FormUrlEncoded
    @POST("/home/nav")
    Call<ApiResponse<NavListEntity>> fetchNavByChannelAndProCode(@Field("channel") String channel, @Field("pro_code") String proCode);
    /**
     * 用户位置
     *
     * @param mapType gaode
     */
    @FormUrlEncoded
    @POST("/home/GetUserLocation")
    Call<ApiResponse<CityEntity>> fetchUserLocation(@Field("map_type") String mapType);

    /**
     * 按城市编码获取用户位置
     *
     * @param mapType  gaode
     * @param cityCode 城市编码
     */
    @FormUrlEncoded
    @POST("/home/GetUserLocation")
    Call<ApiResponse<CityEntity>> fetchUserLocationByCode(@Field("map_type") String mapType,@Field("city_code") String cityCode);
    /**
     * 城市列表
     *
     * @param mapType gaode
     */
    @FormUrlEncoded
    @POST("/home/GetCityList")
    Call<ApiResponse<List<CityEntity>>> fetchCityList(@Field("map_type") String mapType);

    /**
     * 渠道标签
     *
     * @param channel  渠道
     */
    @FormUrlEncoded
    @POST("/channel/tag")
    Call<ApiResponse<ChannelTagEntity>> fetchChannelTag(@Field("channel") String channel);

    /**
     * h5离线包
     *
     * @param version  版本
     */
    @FormUrlEncoded
    @POST("/OffLinePkg/GetPkgConfInfo")
    Call<ApiResponse<H5ConfigEntity>> fetchH5Config(@Field("version") String version);

    /**
     * Has no parameters and therefore no FormUrlEncoded annotation, so it posts an empty body to
     * /heart_beat/do. ConfigRepository.getHeartBeat executes it and returns the HeartBeatEntity
     * inside the ApiResponse.
     */
    @POST("/heart_beat/do")
    Call<ApiResponse<HeartBeatEntity>> fetchHeartBeat();

    // 保活数据
    @FormUrlEncoded
    @POST("/home/GetMockPushMsg")
    Call<ApiResponse<KeepLiveMessageEntity>> fetchMockPushMsg(@Field("last_id") String lastId,@Field("limit") int limit);

    // 网络探测
    @POST("/Home/NetworkProbes")
    Call<ApiResponse<NetWorkProbesEntity>> fetchNetworkProbes();

    /**
     * 记录用户事件
     * @param name 事件名
     * @param message 附加信息
     */
    @FormUrlEncoded
    @POST("/Reflect/RecordUserLog")
    Call<ApiResponse<EmptyEntity>> recordUserEvent(@Field("event_name") String eventName, @Field("extra") String extra);
}
