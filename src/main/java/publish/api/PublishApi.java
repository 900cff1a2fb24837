/*
 * Declares the Retrofit POST endpoints used when publishing: a public video list, link parsing, an
 * OSS STS token, the channel list, a video STS token, and saving one or many music entries. Each
 * method only describes a request and returns a Call. Nothing goes over the network until the
 * caller executes or enqueues it, and every reply is typed as an ApiResponse wrapper. Every path
 * begins with a slash, so Retrofit resolves it from the host root of the base URL instead of
 * appending it to the base path.
 */
package publish.api;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.meltafen.data.PublicVideoListEntity;
import com.albevo.sdk.business.repository.media.data.MusicEntity;
import com.albevo.sdk.business.repository.publish.data.OssTokenEntity;
import com.albevo.sdk.business.repository.publish.data.ParseUrlEntity;
import com.albevo.sdk.business.repository.publish.data.PostChannelEntity;
import com.albevo.sdk.business.repository.publish.data.VideoStsEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PublishApi {

    /**
     * 公域视频列表
     */
    @FormUrlEncoded
    @POST("/musicSing/publicVideoList")
    Call<ApiResponse<PublicVideoListEntity>> listPublicVideos(@Field("lastId") String lastId,
                                                             @Field("limit") String limit);

    /**
     * parse url 解析标题内的链接
     *
     * @param url 链接
     */
    @FormUrlEncoded
    @POST("/me/parseurl")
    Call<ApiResponse<ParseUrlEntity>> parseUrl(@Field("url") String url);

    /**
     * 获取oss sts
     */
    @FormUrlEncoded
    @POST("/me/sts")
    Call<ApiResponse<OssTokenEntity>> getOssToken(@Field("type") String type);

    /**
     * 发布可选渠道
     */
    @POST("/me/getchannels")
    Call<ApiResponse<List<PostChannelEntity>>> getPostChannels();

    /**
     * sts token
     *
     * @param title          标题
     * @param oss_full_name  文件路径
     * @param is_trans_code  是否转码
     * @param singMusicCode  音乐code
     * @param publicVideoId  公域视频id
     * @param videofileSize  视频大小
     * @param videoduration  视频时长（S）
     * @param video_width    视频宽度
     * @param video_height   视频高度
     * @param ext            视频后缀
     */
    @FormUrlEncoded
    @POST("/sts/getvideosts")
    Call<ApiResponse<VideoStsEntity>> getVideoSts(@Field("title") String title,
                                                  @Field("fileName") String oss_full_name,
                                                  @Field("is_trans_code") String is_trans_code,
                                                  @Field("musicCode") String singMusicCode,
                                                  @Field("publicVideoId") String publicVideoId,
                                                  @Field("fileSize") String videofileSize,
                                                  @Field("duration") String videoduration,
                                                  @Field("width") String video_width,
                                                  @Field("height") String video_height,
                                                  @Field("ext") String ext
    );

    /**
     * 转存多个音乐
     */
    @FormUrlEncoded
    @POST("/me/batchsavemusic")
    Call<ApiResponse<List<MusicEntity>>> batchSaveMusic(@Field("topicId") String topicId,
                                                        @Field("musicList") String musicList);

    /**
     * 发布作品
     */
    @FormUrlEncoded
    @POST("/me/savemusic")
    Call<ApiResponse<MusicEntity>> saveMusic(@FieldMap Map<String,String> params);


}
