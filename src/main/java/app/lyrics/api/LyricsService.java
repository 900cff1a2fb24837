package app.lyrics.api;

import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.repository.lyrics.data.LyricsResultEntity;
import com.albevo.sdk.business.repository.lyrics.data.LyricsSpiderTaskEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit interface for lyric recognition. Recognition is two steps: createLrcSpiderTask returns
 * a task whose id is later passed to getLrcByTaskId. play_time and init_time_line are sent as
 * plain ints, so the units must match what the server expects.
 */
public interface LyricsService {

    /**
     * 创建歌词识别任务
     *
     * @param playUrl  播放音频地址
     * @param playTime 歌曲时长
     * @return LyricsSpiderTaskEntity
     */
    @FormUrlEncoded
    @POST("/Music/CreateLrcSpiderTask")
    Call<ApiResponse<LyricsSpiderTaskEntity>> createLrcSpiderTask(
            @Field("play_url") String playUrl,
            @Field("play_time") int playTime
    );

    /**
     * 根据taskId获取歌词
     *
     * @param taskId 识别任务id
     * @return LyricsResultEntity
     */
    @FormUrlEncoded
    @POST("/Music/GetLrcByTaskId")
    Call<ApiResponse<LyricsResultEntity>> getLrcByTaskId(
            @Field("lrc_task_id") String taskId
    );

    /**
     * 修改歌词
     *
     * @param lrcData      歌词数据
     * @param playTime     歌曲时长
     * @param initTimeLine 首句时间线
     * @return LyricsResultEntity
     */
    @FormUrlEncoded
    @POST("/Music/EditLrc")
    Call<ApiResponse<LyricsResultEntity>> editLrc(
            @Field("lrc_data") String lrcData,
            @Field("play_time") int playTime,
            @Field("init_time_line") int initTimeLine
    );
}
