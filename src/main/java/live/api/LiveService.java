/*
 * Declares the Retrofit interface for the live-streaming backend: rooms and seats, PK matches,
 * gifts, rankings, activities and mini-games, recharge orders, profiles, search and moderation.
 * Each method binds one HTTP path and sends its arguments as form fields, a field map or nothing.
 * The body is parsed into ApiResponse of the named entity, or ApiResponse of Void when no payload
 * is read. A returned Call sends nothing until execute or enqueue is called on it, and each Call
 * runs once, so a retry needs clone. Calls are linked only through shared identifiers passed back
 * in, chiefly live_num or room_num for a room, pk_id for a match, activity_id for an activity and
 * uid for a user.
 */
package live.api;

import com.albevo.sdk.basic.http.framework.repository.http.Server;
import com.albevo.sdk.basic.http.servers.config.api.ApiResponse;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolPkStatus;
import com.albevo.sdk.business.repository.live.data.ActivityEntity;
import com.albevo.sdk.business.repository.live.data.ActivityInfoEntity;
import com.albevo.sdk.business.repository.live.data.ActivityLotteryEntity;
import com.albevo.sdk.business.repository.live.data.ActivityMarqueeEntity;
import com.albevo.sdk.business.repository.live.data.ActivityRankEntity;
import com.albevo.sdk.business.repository.live.data.AgoraTokenEntity;
import com.albevo.sdk.business.repository.live.data.AnchorProfileEntity;
import com.albevo.sdk.business.repository.live.data.AuthStatusEntity;
import com.albevo.sdk.business.repository.live.data.BalanceEntity;
import com.albevo.sdk.business.repository.live.data.BeautyPasterEntity;
import com.albevo.sdk.business.repository.live.data.BuyTicketsEntity;
import com.albevo.sdk.business.repository.live.data.CategoryGiftsEntity;
import com.albevo.sdk.business.repository.live.data.CertificateEntity;
import com.albevo.sdk.business.repository.live.data.ChangeUserSpecialSettingEntity;
import com.albevo.sdk.business.repository.live.data.ChangeUserSpecialSettingInfoEntity;
import com.albevo.sdk.business.repository.live.data.CheckImPullMessageResultEntity;
import com.albevo.sdk.business.repository.live.data.CheckRechargeResultEntity;
import com.albevo.sdk.business.repository.live.data.ClawDollResultEntity;
import com.albevo.sdk.business.repository.live.data.ContactsInfoEntity;
import com.albevo.sdk.business.repository.live.data.CreateRoomResultEntity;
import com.albevo.sdk.business.repository.live.data.DisableMsgListEntity;
import com.albevo.sdk.business.repository.live.data.DollConfigEntity;
import com.albevo.sdk.business.repository.live.data.ExpressionEntity;
import com.albevo.sdk.business.repository.live.data.FastEntryRoomEntity;
import com.albevo.sdk.business.repository.live.data.FollowUserInfoEntity;
import com.albevo.sdk.business.repository.live.data.FullRoomEntity;
import com.albevo.sdk.business.repository.live.data.GradeInfoEntity;
import com.albevo.sdk.business.repository.live.data.GradeWealthInfoEntity;
import com.albevo.sdk.business.repository.live.data.LiveConfigEntity;
import com.albevo.sdk.business.repository.live.data.LiveEndEntity;
import com.albevo.sdk.business.repository.live.data.LiveFeedEntity;
import com.albevo.sdk.business.repository.live.data.LiveFinishEntity;
import com.albevo.sdk.business.repository.live.data.LiveGlobalRankEntity;
import com.albevo.sdk.business.repository.live.data.LiveHomePopEntity;
import com.albevo.sdk.business.repository.live.data.LiveHotSearchEntity;
import com.albevo.sdk.business.repository.live.data.LiveInfoEntity;
import com.albevo.sdk.business.repository.live.data.LivePkScoreRankEntity;
import com.albevo.sdk.business.repository.live.data.LivePkSettingsEntity;
import com.albevo.sdk.business.repository.live.data.LivePkStatusEntity;
import com.albevo.sdk.business.repository.live.data.LivePkUserListEntity;
import com.albevo.sdk.business.repository.live.data.LiveRandomRoomEntity;
import com.albevo.sdk.business.repository.live.data.LiveReportTimeEntity;
import com.albevo.sdk.business.repository.live.data.LiveSendGiftResultEntity;
import com.albevo.sdk.business.repository.live.data.LiveUserInfoEntity;
import com.albevo.sdk.business.repository.live.data.LiveUserListEntity;
import com.albevo.sdk.business.repository.live.data.LiveUserSearchEntity;
import com.albevo.sdk.business.repository.live.data.LuckyBagEntity;
import com.albevo.sdk.business.repository.live.data.ManagerListEntity;
import com.albevo.sdk.business.repository.live.data.MarqueeListEntity;
import com.albevo.sdk.business.repository.live.data.MusicListEntity;
import com.albevo.sdk.business.repository.live.data.OssTokenEntity;
import com.albevo.sdk.business.repository.live.data.PrizeRecordEntity;
import com.albevo.sdk.business.repository.live.data.RankListEntity;
import com.albevo.sdk.business.repository.live.data.RechargeAlipayOrderEntity;
import com.albevo.sdk.business.repository.live.data.RechargeListEntity;
import com.albevo.sdk.business.repository.live.data.RechargeResultEntity;
import com.albevo.sdk.business.repository.live.data.RechargeWechatOrderEntity;
import com.albevo.sdk.business.repository.live.data.RecommendListEntity;
import com.albevo.sdk.business.repository.live.data.RoomActivityBannerEntity;
import com.albevo.sdk.business.repository.live.data.SearchRoomEntity;
import com.albevo.sdk.business.repository.live.data.SearchUserEntity;
import com.albevo.sdk.business.repository.live.data.SeatIndexEntity;
import com.albevo.sdk.business.repository.live.data.SignEntity;
import com.albevo.sdk.business.repository.live.data.UserFirstRechargeCheckEntity;
import com.albevo.sdk.business.repository.live.data.UserLiveRoomNumEntity;
import com.albevo.sdk.business.repository.live.data.UserStatEntity;
import com.albevo.sdk.business.repository.live.data.VoiceRoomActionResultEntity;
import com.albevo.sdk.business.repository.main.data.ContactsEntity;
import com.albevo.sdk.business.repository.main.data.DisguisesEntity;
import com.albevo.sdk.business.repository.main.data.DisguisesTabEntity;
import com.albevo.sdk.business.repository.main.data.UserInfoEntity;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Every method returns Call wrapping ApiResponse, so callers unwrap one envelope type whatever the
 * endpoint. All fixed paths but one begin with a slash, and Retrofit resolves such a path from the
 * host root and discards any path segment of the base URL. The bare "Room/liveJoinRoom" path
 * resolves against the base URL's own path instead. Two paths are bound twice with different
 * result types: "/Live/RecommendFeed", read as FastEntryRoomEntity or LiveFeedEntity, and
 * "/Live/SubmitRechargeOrder", read as a WeChat or an Alipay order entity. The caller picks the
 * overload whose entity matches the reply it expects.
 */
@Server(name = "liveServer")
public interface LiveService {

    @FormUrlEncoded
    @POST("/User/otherUserInfo")
    Call<ApiResponse<UserInfoEntity>> getOtherUserInfo(@Field("uid") String uid);

    /**
     * 上麦
     *
     * @param liveNum 直播间
     * @return {@link SeatIndexEntity}
     */
    @FormUrlEncoded
    @POST("/Operation/OnSeat")
    Call<ApiResponse<SeatIndexEntity>> goOnSeat(@Field("live_num") int liveNum);

    @POST("/Me/GetUserSpecialSet")
    Call<ApiResponse<ChangeUserSpecialSettingInfoEntity>> getUserSpecialSet();

    /**
     * Writes one special setting: type names the setting as a string, and on_off carries its new
     * state as an int. The int is form-encoded as its decimal text, so 1 is sent as "on_off=1".
     * The server's accepted values are not defined here. Only the setting named by type is sent
     * per call, so toggling several settings takes one call each.
     */
    @FormUrlEncoded
    @POST("/Me/SetUserSpecialSet")
    Call<ApiResponse<ChangeUserSpecialSettingEntity>> setUserSpecialSet(@Field("type") String type, @Field("on_off") int onOff);

    /**
     * 获取用户扩展缓存
     *
     * @param uid 用户id
     * @return {@link CertificateEntity}
     */
    @FormUrlEncoded
    @POST("/Me/getUserExtCache")
    Call<ApiResponse<CertificateEntity>> getUserExtCache(@Field("uid") String uid);

    /**
     * 开启直播间
     *
     * @param roomType 房间类型
     * @return {@link LiveInfoEntity}
     */
    @FormUrlEncoded
    @POST("/Live/startLive")
    Call<ApiResponse<LiveInfoEntity>> startLive(@Field("room_type") int roomType);

    /**
     * 在线魅力榜
     *
     * @param type     日榜、周榜
     * @param roomType 房间类型
     * @param lastId   上次的id
     * @param limit    每页的条数
     * @return {@link LiveGlobalRankEntity}
     */
    @FormUrlEncoded
    @POST("/Live/CharmRank")
    Call<ApiResponse<LiveGlobalRankEntity>> getLiveCharmRank(@Field("type") String type,
                                                             @Field("room_type") int roomType,
                                                             @Field("last_id") int lastId,
                                                             @Field("limit") int limit);

    /**
     * 获取直播信息
     */
    @GET("/Live/init")
    Call<ApiResponse<LiveConfigEntity>> getLiveInit();

    /**
     * Targets the same "/Live/init" path as getLiveInit, but as a form POST carrying
     * is_first_time, while getLiveInit is a bare GET with no query. Both parse into
     * LiveConfigEntity, so a caller can use either and consume the result the same way. Keep the
     * two bindings pointing at one path if the init endpoint moves.
     */
    @FormUrlEncoded
    @POST("/Live/init")
    Call<ApiResponse<LiveConfigEntity>> getLiveInitFirstTime(@Field("is_first_time") int isFirstTime);


    /**
     * 获取直播间魅力排行信息
     *
     * @return {@link LiveGlobalRankEntity}
     */
    @FormUrlEncoded
    @POST("/Room/GetCharmRank")
    Call<ApiResponse<LiveGlobalRankEntity>> getCharmRank(@Field("type") String type,
                                                         @Field("live_num") int liveNum);

    /***
     * 直播间用户列表
     * */
    @FormUrlEncoded
    @POST("/LiveUser/liveUserList")
    Call<ApiResponse<LiveUserListEntity>> getLiveUserList(@Field("live_num") int liveNum, @Field("last_id") int lastId, @Field("limit") int limit);

    /***
     * 添加联系人
     *
     */
    @FormUrlEncoded
    @POST("/LiveUser/AddContacts")
    Call<ApiResponse<Void>> addContacts(@Field("uid") String uid);

    /**
     * 获取签名信息
     *
     * @return {@link SignEntity}
     */
    @POST("/Live/GetSign")
    Call<ApiResponse<SignEntity>> getLiveSign();

    /**
     * 获取直播表情列表
     *
     * @return {@link ExpressionEntity}
     */
    @GET("/Live/GetExpression")
    Call<ApiResponse<List<ExpressionEntity>>> getExpressionList();

    /**
     * 获取认证状态
     *
     * @return {@link AuthStatusEntity}
     */
    @GET("/Me/AuthStatus")
    Call<ApiResponse<AuthStatusEntity>> getAuthStatus();

    /**
     * 获取装扮分类
     *
     * @return {@link DisguisesTabEntity}
     */
    @POST("/Me/GetUserDisguisedTab")
    Call<ApiResponse<DisguisesTabEntity>> getUserDisguisedTab();

    /**
     * 获取分类下的装扮
     *
     * @param tabId 分类id
     * @param page  页码
     * @return {@link DisguisesEntity}
     */
    @FormUrlEncoded
    @POST("/Me/UserDisguisedTab")
    Call<ApiResponse<DisguisesEntity>> getUserDisguises(@Field("tab_id") int tabId, @Field("page") int page);

    /**
     * 使用装扮
     */
    @FormUrlEncoded
    @POST("/Me/InstallUserDisguised")
    Call<ApiResponse<Void>> installUserDisguised(@Field("tab_id") int tab_id, @Field("id") int id);

    /**
     * 卸下装扮
     */
    @FormUrlEncoded
    @POST("/Me/uninstallUserDisguised")
    Call<ApiResponse<Void>> uninstallUserDisguised(@Field("tab_id") int tabId, @Field("id") int id);

    /**
     * 上报服务器房间直播成功
     *
     * @param liveNum 房间号
     */
    @FormUrlEncoded
    @POST("/Room/ThirdCreateSuccess")
    Call<ApiResponse<Void>> thirdCreateSuccess(@Field("live_num") int liveNum);

    /**
     * 获取声网token
     *
     * @param liveNum 房间号
     * @return {@link AgoraTokenEntity}
     */
    @FormUrlEncoded
    @POST("/Live/CreateAgoraToken")
    Call<ApiResponse<AgoraTokenEntity>> createAgoraToken(@Field("live_num") int liveNum);

    /**
     * 发送心跳
     *
     * @param liveNum 房间号
     */
    @FormUrlEncoded
    @POST("/Room/Heartbeat")
    Call<ApiResponse<Void>> sendHeartbeat(@Field("live_num") long liveNum);


    /**
     * 上报直播行为
     *
     * @param behavior 行为
     */
    @FormUrlEncoded
    @POST("/Live/ReportingBehavior")
    Call<ApiResponse<Void>> reportLiveBehavior(@Field("behavior") String behavior);

    /**
     * 上报累计观看时长
     *
     * @param timestamp 时间戳
     * @param duration  时长
     * @return {@link LiveReportTimeEntity}
     */
    @FormUrlEncoded
    @POST("/Live/CumulativeViewingTime")
    Call<ApiResponse<LiveReportTimeEntity>> reportViewingTime(@Field("timestamp") String timestamp,
                                                              @Field("duration") long duration);

    /**
     * 麦位操作
     *
     * @param url     请求
     * @param liveNum 房间号
     * @param seat    麦位
     * @param uid     用户id
     * @return {@link VoiceRoomActionResultEntity}
     */
    @FormUrlEncoded
    @POST
    Call<ApiResponse<VoiceRoomActionResultEntity>> sendVoiceRoomAction(@Url String url, @Field("live_num") int liveNum, @Field("seat") int seat, @Field("uid") String uid);

    /**
     * 上报房间
     *
     * @param liveNun 房间号
     */
    @FormUrlEncoded
    @POST("/Room/Report")
    Call<ApiResponse<Void>> reportRoom(@Field("live_num") int liveNun);

    /**
     * 获取随机房间
     *
     * @return {@link LiveRandomRoomEntity}
     */
    @POST("/Live/getRandRoom")
    Call<ApiResponse<LiveRandomRoomEntity>> getRandomRoom();

    /**
     * 获取推荐列表
     */
    @FormUrlEncoded
    @POST("/Live/RecommendFeed")
    Call<ApiResponse<FastEntryRoomEntity>> getFastEntryRecommendFeed(@Field("last_id") int last_id, @Field("limit") int limit, @Field("channel") String channel, @Field("room_type") int room_type, @Field("recommend_type") int recommend_type);

    /**
     * 获取主播信息
     */
    @FormUrlEncoded
    @POST("/Room/GetAnchorInfo")
    Call<ApiResponse<LiveEndEntity>> getAnchorInfo(@Field("room_num") int room_num);

    /**
     * 获取看播榜
     *
     * @param type   榜单信息
     * @param liveNu 房间号
     */
    @FormUrlEncoded
    @POST("/Room/GetRank")
    Call<ApiResponse<RankListEntity>> getRoomRank(@Field("live_num") int liveNu,
                                                  @Field("type") String type);

    /**
     * 获取房间 贡献榜
     *
     * @param type   贡献榜信息
     * @param liveNu 房间号
     * @param lastId 上次最后
     */
    @FormUrlEncoded
    @POST("/Room/GetContributeRank")
    Call<ApiResponse<LiveGlobalRankEntity>> getRoomContributeRank(
            @Field("type") String type,
            @Field("live_num") int liveNu,
            @Field("last_id") int lastId);

    /**
     * 获取用户等级信息
     *
     * @return {@link GradeInfoEntity}
     */
    @FormUrlEncoded
    @POST("/LiveUser/GradeInfo")
    Call<ApiResponse<GradeInfoEntity>> getGradeInfo(@Field("uid") String uid,
                                                    @Field("type") String type);

    /**
     * 获取pk在线用户信息
     *
     * @return {@link LivePkUserListEntity}
     */
    @POST("/pk/friendList")
    Call<ApiResponse<LivePkUserListEntity>> getPkFriendList();

    /**
     * 获取pk配置
     *
     * @return {@link LivePkSettingsEntity}
     */
    @POST("/pk/getPkSetting")
    Call<ApiResponse<LivePkSettingsEntity>> getPkSetting();

    /**
     * 邀请pk
     *
     * @param invitedUid 用户id
     * @param type       类型
     */
    @FormUrlEncoded
    @POST("/pk/invite")
    Call<ApiResponse<Void>> invitePk(@Field("invited_uid") int invitedUid,
                                     @Field("type") int type);

    /**
     * 取消 pk 请求
     */
    @FormUrlEncoded
    @POST("/pk/cancelPk")
    Call<ApiResponse<Void>> cancelPk(@Field("type") int type);

    /**
     * 设置pk配置
     *
     * @param isAllowRand   是否允许随机匹配
     * @param isAllowFriend 是否允许好友匹配
     */
    @FormUrlEncoded
    @POST("/pk/acceptSet")
    Call<ApiResponse<Void>> setPkAcceptSettings(@Field("is_allow_rand") int isAllowRand,
                                                @Field("is_allow_friend") int isAllowFriend);

    /**
     * 确认pk
     *
     * @param status    状态
     * @param liveNum   房间
     * @param beInvited 邀请人
     */
    @FormUrlEncoded
    @POST("/pk/testPkStatus")
    Call<ApiResponse<ProtocolPkStatus>> testPkStatus(@Field("status") int status,
                                                      @Field("live_num") int liveNum,
                                                      @Field("be_invited_uid") int beInvited);

    /**
     * pk 心跳上报
     *
     * @param pkId pk id
     */
    @FormUrlEncoded
    @POST("/pk/reportHeartBeat")
    Call<ApiResponse<Void>> reportPkHeartBeat(@Field("pk_id") long pkId);

    /**
     * pk 状态上报
     *
     * @param pkId       pk id
     * @param actionCode 动作码
     */
    @FormUrlEncoded
    @POST("/pk/reportPkSTatus")
    Call<ApiResponse<Void>> reportPkStatus(@Field("pk_id") long pkId,
                                           @Field("action_code") int actionCode);

    /**
     * 获取pk积分排行榜
     *
     * @param pkId pk id
     */
    @FormUrlEncoded
    @POST("/pk/getPkRank")
    Call<ApiResponse<LivePkScoreRankEntity>> getPkScoreRank(@Field("pk_id") long pkId);

    /**
     * 获取pk当前状态
     *
     * @return {@link LivePkStatusEntity}
     */
    @POST("/pk/status")
    Call<ApiResponse<LivePkStatusEntity>> getPkStatus();

    /**
     * 提前结束pk
     *
     * @param pkId pk id
     */
    @FormUrlEncoded
    @POST("/pk/endAdvance")
    Call<ApiResponse<Void>> endAdvance(@Field("pk_id") long pkId);

    /**
     * 开启房间
     *
     * @param roomType 房间类型
     * @return {@link CreateRoomResultEntity}
     */
    @FormUrlEncoded
    @POST("/Room/createLiveSession")
    Call<ApiResponse<CreateRoomResultEntity>> createLiveSession(@Field("room_type") int roomType,
                                                                @Field("live_cover") String liveCover,
                                                                @Field("live_name") String liveName,
                                                                @Field("live_notice") String liveNotice,
                                                                @Field("need_push") int needPush,
                                                                @Field("live_cate") String liveCate,
                                                                @Field("is_secret") int isSecret,
                                                                @Field("password") String password,
                                                                @Field("mode") int mode,
                                                                @Field("city_code") String cityCode,
                                                                @Field("location") String location,
                                                                @Field("live_start_type") int liveStartType);

    /**
     * 刷新房间
     *
     * @return {@link LiveFeedEntity.LiveFeedItemEntity}
     */
    @FormUrlEncoded
    @POST("Room/liveJoinRoom")
    Call<ApiResponse<LiveFeedEntity.LiveFeedItemEntity>> liveJoinFreshRoom(@FieldMap HashMap<String, Object> params);

    /**
     * 关闭房间
     *
     * @param liveNum 房间
     */
    @FormUrlEncoded
    @POST("/Room/finishLiveSession")
    Call<ApiResponse<LiveFinishEntity>> finishLiveSession(@Field("live_num") int liveNum);

    /**
     * 加入房间
     *
     * @param liveNum   房间
     * @param password  密码
     * @param roomType  房间类型
     * @param followUid 跟随的用户id
     * @param source    来源
     * @return {@link FullRoomEntity}
     */
    @FormUrlEncoded
    @POST("/Room/joinLiveSession")
    Call<ApiResponse<FullRoomEntity>> joinLiveSession(@Field("room_num") int liveNum,
                                                      @Field("password") String password,
                                                      @Field("room_type") int roomType,
                                                      @Field("follow_uid") int followUid,
                                                      @Field("source") String source);

    /**
     * 获取个人数据（魅力值，撩币，钻石）
     *
     * @return {@link UserInfoEntity}
     */
    @POST("/User/userInfo")
    Call<ApiResponse<UserInfoEntity>> getUserInfo();

    /**
     * 获取OSS临时凭证
     *
     * @return {@link OssTokenEntity}
     */
    @FormUrlEncoded
    @POST("/me/sts")
    Call<ApiResponse<OssTokenEntity>> getOssSts(@Field("type") String type);

    /**
     * 增加照片
     *
     * @return {@link Void}
     */
    @FormUrlEncoded
    @POST("/Me/addAlbum")
    Call<ApiResponse<Void>> addAlbum(@Field("resource") String resource);

    /**
     * 删除照片
     *
     * @return {@link Void}
     */
    @FormUrlEncoded
    @POST("/Me/delAlbum")
    Call<ApiResponse<Void>> delAlbum(@Field("resource_ids") String resourceIds);

    /**
     * 修改背景
     *
     * @return {@link Void}
     */
    @FormUrlEncoded
    @POST("/Me/editBackground")
    Call<ApiResponse<Void>> editBackground(@Field("resource") String resource);

    /**
     * 获取用户资料
     *
     * @return {@link AnchorProfileEntity}
     */
    @POST("/Me/profile")
    Call<ApiResponse<AnchorProfileEntity>> getProfile();

    /**
     * 更新用户资料
     *
     * @return {@link Void}
     */
    @FormUrlEncoded
    @POST("/Me/edit")
    Call<ApiResponse<Void>> editUserInfo(@FieldMap HashMap<String, Object> params);

    /**
     * 获取用户余额
     *
     * @return {@link BalanceEntity}
     */
    @GET("/Me/account")
    Call<ApiResponse<BalanceEntity>> getAccountBalance();

    /**
     * 获取我的音乐作品
     *
     * @param lastId 上次最后
     * @param limit  每页条数
     * @return {@link MusicListEntity}
     */
    @FormUrlEncoded
    @POST("/me/music/works")
    Call<ApiResponse<MusicListEntity>> getMusicWorks(@Field("last_id") String lastId, @Field("limit") int limit);

    /**
     * 获取关注和粉丝列表
     *
     * @return {@link ContactsEntity}
     */
    @FormUrlEncoded
    @POST("/User/fllowsAndFans")
    Call<ApiResponse<ContactsEntity>> getFollowsAndFans(@Field("param") String param,
                                                        @Field("type") int type,
                                                        @Field("lastId") String lastId);

    /**
     * 送礼
     *
     * @return {@link LiveSendGiftResultEntity}
     */
    @FormUrlEncoded
    @POST("/Room/sendGift")
    Call<ApiResponse<LiveSendGiftResultEntity>> sendGift(@Field("live_num") int liveNum,
                                                         @Field("gift_id") int giftId,
                                                         @Field("gift_num") int giftNum,
                                                         @Field("source") String source,
                                                         @Field("receive_uids") String receive_uids,
                                                         @Field("pkid") String pkid);

    /**
     * 打开房间心动值
     */
    @FormUrlEncoded
    @POST("/Operation/OpenHeart")
    Call<ApiResponse<Void>> openHeart(@Field("live_num") int live_num);

    /***
     * 设置管理员
     */
    @FormUrlEncoded
    @POST("/Operation/addAdmin")
    Call<ApiResponse<Void>> addAdmin(@Field("admin_uids") String  admin_uids, @Field("live_num") int live_num);

    /***
     * 管理员列表
     */
    @FormUrlEncoded
    @POST("/Operation/adminList")
    Call<ApiResponse<ManagerListEntity>> getAdminList(@Field("live_num") int live_num,
                                                      @Field("last_id") int last_id,
                                                      @Field("limit") int limit);

    /***
     * 删除管理员
     */
    @FormUrlEncoded
    @POST("/Operation/delAdmin")
    Call<ApiResponse<Void>> delAdmin(@Field("admin_uid") String admin_uid, @Field("live_num") int live_num);

    /**
     * 关闭房间心动值
     */
    @FormUrlEncoded
    @POST("/Operation/CloseHeart")
    Call<ApiResponse<Void>> closeHeart(@Field("live_num") int live_num);

    /**
     * 解除用户禁言
     *
     * @return {@link Void}
     */
    @FormUrlEncoded
    @POST("/Operation/enableUserMsg")
    Call<ApiResponse<Void>> enableUserMsg(@Field("live_num") int live_num,
                                          @Field("uid") String uid);

    /**
     * 房间黑屏
     *
     * @param liveNum 房间号
     * @return {@link Void}
     */
    @FormUrlEncoded
    @POST("/Operation/disableScreen")
    Call<ApiResponse<Void>> disableScreen(@Field("live_num") int liveNum);

    /**
     * 房间黑屏恢复
     *
     * @param liveNum 房间号
     * @return {@link Void}
     */
    @FormUrlEncoded
    @POST("/Operation/enableScreen")
    Call<ApiResponse<Void>> enableScreen(@Field("live_num") int liveNum);

    /**
     * 修改房间名称
     *
     * @param liveNum  房间号
     * @param liveName 房间名称
     */
    @FormUrlEncoded
    @POST("/Operation/editLiveName")
    Call<ApiResponse<Void>> editLiveName(@Field("live_num") int liveNum, @Field("live_name") String liveName);

    /**
     * 修改房间公告
     *
     * @param liveNum    房间号
     * @param liveNotice 房间公告
     */
    @FormUrlEncoded
    @POST("/Operation/editLiveNotice")
    Call<ApiResponse<Void>> editLiveNotice(@Field("live_num") int liveNum, @Field("live_notice") String liveNotice);

    /**
     * 修改房间加密状态
     *
     * @param liveNum  房间号
     * @param isSecret 是否加密
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("/Operation/ChangeSecretStatus")
    Call<ApiResponse<Void>> changeSecretStatus(@Field("live_num") int liveNum,
                                               @Field("is_secret") int isSecret,
                                               @Field("password") String password);

    /**
     * 禁言用户列表
     *
     * @param live_num 房间
     * @param last_id  上一页
     * @param limit    查询条数
     * @return {@link DisableMsgListEntity}
     */
    @FormUrlEncoded
    @POST("/Operation/disableMsgList")
    Call<ApiResponse<DisableMsgListEntity>> getDisableMsgList(@Field("live_num") int live_num, @Field("last_id") int last_id, @Field("limit") int limit);

    /**
     * 获取首充信息
     */
    @POST("/recharge/firstRechargeCheck")
    Call<ApiResponse<UserFirstRechargeCheckEntity>> getFirstRechargeCheck();

    /**
     * 获取首充成功或失败信息
     */
    @FormUrlEncoded
    @POST("/recharge/getFirstRechargeSuccessList")
    Call<ApiResponse<CheckRechargeResultEntity>> getFirstRechargeSuccessList(@Field("first_recharge_id") int firstRechargeId);

    /**
     * 获取等级列表
     */
    @POST("/grade/GetGradeList")
    Call<ApiResponse<GradeWealthInfoEntity>> getGradeList();

    /**
     * 获取房间活动入口
     *
     * @param room_num 房间号
     */
    @FormUrlEncoded
    @POST("/room/getRoomActivityEntry")
    Call<ApiResponse<RoomActivityBannerEntity>> getRoomActivityEntry(@Field("room_num") int room_num,
                                                                     @Field("live_room_type") int live_room_type);


    /**
     * 获取财富榜
     */
    @FormUrlEncoded
    @POST("/Live/WealthRank")
    Call<ApiResponse<LiveGlobalRankEntity>> getWealthRank(@Field("type") String type,
                                                          @Field("last_id") int last_id,
                                                          @Field("limit") int limit);


    /**
     * 获取直播列表
     */
    @FormUrlEncoded
    @POST("/Live/Feed")
    Call<ApiResponse<LiveFeedEntity>> getLiveFeed(@Field("last_id") int last_id,
                                                  @Field("channel") String channel,
                                                  @Field("limit") int limit,
                                                  @Field("room_type") int room_type,
                                                  @Field("refresh_time") long refresh_time);

    /**
     * 获取已结束直播列表
     */
    @FormUrlEncoded
    @POST("/Live/EndLiveFeed")
    Call<ApiResponse<LiveFeedEntity>> getEndLiveFeed(@Field("last_id") int lastId, @Field("limit") int limit);

    /**
     * 获取推荐列表
     */
    @FormUrlEncoded
    @POST("/Live/RecommendFeed")
    Call<ApiResponse<LiveFeedEntity>> getRecommendFeed(@Field("last_id") int last_id,
                                                       @Field("channel") String channel,
                                                       @Field("limit") int limit,
                                                       @Field("room_type") int room_type,
                                                       @Field("recommend_type") int recommend_type);

    /**
     * 获取推荐列表
     */
    @FormUrlEncoded
    @POST("/Live/RecommendList")
    Call<ApiResponse<RecommendListEntity>> getRecommendList(@Field("last_id") int last_id,
                                                            @Field("page") int page);

    /**
     * Searches users by keyword with cursor paging. last_id is the cursor from the previous page
     * and limit caps the page size. Retrofit URL-encodes the keyword in the form body, so "a b"
     * goes out as "keyword=a+b". A null keyword is omitted from the form rather than sent empty.
     * The int last_id is always sent, because a primitive cannot be null.
     */
    @FormUrlEncoded
    @POST("/Search/UserSearch")
    Call<ApiResponse<SearchUserEntity>> getSearchUser(@Field("keyword") String keyword,
                                                      @Field("last_id") int last_id,
                                                      @Field("limit") int limit);

    /**
     * Mirrors getSearchUser field for field: keyword, int last_id and limit. Only the path and the
     * result entity, SearchRoomEntity, differ. A shared search screen can therefore page rooms and
     * users with the same cursor logic.
     */
    @FormUrlEncoded
    @POST("/Search/RoomSearch")
    Call<ApiResponse<SearchRoomEntity>> getSearchRoom(@Field("keyword") String keyword,
                                                      @Field("last_id") int last_id,
                                                      @Field("limit") int limit);

    /**
     * Narrows the user search to one room through live_num. Unlike getSearchUser, its last_id is a
     * String. Passing null drops the cursor field from the form, so the request sends only
     * live_num, keyword and limit. Passing "0" instead sends the text "0" as the cursor.
     */
    @FormUrlEncoded
    @POST("/Search/LiveUserSearch")
    Call<ApiResponse<LiveUserSearchEntity>> getLiveUserSearch(@Field("live_num") int live_num, @Field("keyword") String keyword,
                                                              @Field("last_id") String last_id,
                                                              @Field("limit") int limit);

    /**
     * 获取中奖记录
     */
    @FormUrlEncoded
    @POST("/Activity/PrizeRecord")
    Call<ApiResponse<PrizeRecordEntity>> getPrizeRecord(@Field("activity_id") String activity_id,
                                                        @Field("last_id") String last_id,
                                                        @Field("limit") int limit);

    /**
     * 获取活动弹幕
     */
    @FormUrlEncoded
    @POST("/Activity/GetMarquee")
    Call<ApiResponse<ActivityMarqueeEntity>> getActivityMarquee(@Field("activity_id") String activity_id,
                                                                @Field("limit") int limit);

    /**
     * 获取房间活动
     */
    @FormUrlEncoded
    @POST("/Activity/LotteryActivity")
    Call<ApiResponse<List<ActivityEntity>>> getActivity(@Field("live_num") int live_num);

    /**
     * 送塔罗牌活动
     */
    @FormUrlEncoded
    @POST("/Activity/sendTarot")
    Call<ApiResponse<LiveSendGiftResultEntity>> sendTarot(@Field("live_num") int live_num,
                                                          @Field("activity_id") int activity_id,
                                                          @Field("send_num") int send_num,
                                                          @Field("receive_uids") String receive_uids,
                                                          @Field("pkid") String pkid);

    /**
     * 活动抽奖
     */
    @FormUrlEncoded
    @POST("/Activity/DrawLottery")
    Call<ApiResponse<ActivityLotteryEntity>> getActivityLottery(@Field("activity_id") String activity_id,
                                                                @Field("lottery_time") int lottery_time,
                                                                @Field("live_num") int live_num);


    /**
     * 获取活动信息
     *
     * @param activity_id 活动id
     */
    @FormUrlEncoded
    @POST("/Activity/ActivityInfo")
    Call<ApiResponse<ActivityInfoEntity>> getActivityInfo(@Field("activity_id") String activity_id);

    /**
     * 拉取消息
     */
    @FormUrlEncoded
    @POST("/room/PullMessages")
    Call<ApiResponse<CheckImPullMessageResultEntity>> getImPullMessage(@Field("live_num") int live_num,
                                                                       @Field("source") String source);

    /***
     * 用户所在直播间
     */
    @FormUrlEncoded
    @POST("/LiveUser/userOnLiveRoom")
    Call<ApiResponse<UserLiveRoomNumEntity>> userOnLiveRoom(@Field("uid") String uid);


    /***
     * 用户当前房间
     */
    @FormUrlEncoded
    @POST("/LiveUser/UserCurrentRoom")
    Call<ApiResponse<UserLiveRoomNumEntity>> getUserCurrentRoom(@Field("uid") String uid, @Field("is_follow") int is_follow, @Field("is_community") int is_community);
    /**
     * 上报弹窗成功
     *
     * @param anchor_uid 主播id
     */
    @FormUrlEncoded
    @POST("/room/setPopupSuccess")
    Call<ApiResponse<Void>> setPopupSuccess(@Field("anchor_uid") String anchor_uid);


    @GET("/LiveUser/GetUserStat")
    Call<ApiResponse<UserStatEntity>> getUserStat();


    /***
     * 直播间用户信息
     */
    @FormUrlEncoded
    @POST("/LiveUser/info")
    Call<ApiResponse<LiveUserInfoEntity>> getLiveUserInfo(@Field("uid") String uid, @Field("live_num") int live_num);

    /**
     * Sends all uids to blacklist in the single form field add_black_list_uids. A caller adding
     * several users must join them into one string itself, and the separator is set by the server,
     * not by this interface. Only ApiResponse of Void comes back, so the caller has no per-uid
     * result and must reload any blacklist it shows.
     */
    @FormUrlEncoded
    @POST("/LiveUser/BlackListAdd")
    Call<ApiResponse<Void>> blackListAdd(@Field("add_black_list_uids") String add_black_list_uids);


    /**
     * Counterpart of blackListAdd. It removes the uids carried in del_black_list_uids, which is
     * also one string. Only the field name differs from the add call, so both calls need the same
     * joined format.
     */
    @FormUrlEncoded
    @POST("/LiveUser/BlackListDel")
    Call<ApiResponse<Void>> removeBlackList(@Field("del_black_list_uids") String del_black_list_uids);


    /**
     * The response type is the same FollowUserInfoEntity that cancelFollowUser returns.
     */
    @FormUrlEncoded
    @POST("/User/followUser")
    Call<ApiResponse<FollowUserInfoEntity>> followUser(@Field("uid") String uid);


    /**
     * 取消关注用户
     *
     * @param uid 用户id
     */
    @FormUrlEncoded
    @POST("/User/cancelFollowUser")
    Call<ApiResponse<FollowUserInfoEntity>> cancelFollowUser(@Field("uid") String uid);


    /**
     * 获取联系人信息
     *
     * @param uid 用户id
     */
    @FormUrlEncoded
    @POST("/LiveUser/ContactsInfo")
    Call<ApiResponse<ContactsInfoEntity>> getContactsInfo(@Field("uid") String uid);


    /**
     * 获取礼物列表
     *
     * @param live_num 房间号
     */
    @FormUrlEncoded
    @POST("/Live/getProducts")
    Call<ApiResponse<CategoryGiftsEntity>> getProducts(@Field("live_num") int live_num);


    /**
     * 兑换福袋
     */
    @FormUrlEncoded
    @POST("/Activity/ExchangeBlessBag")
    Call<ApiResponse<LuckyBagEntity>> exchangeBlessBag(@Field("bless_bag_id") int bless_bag_id,
                                                @Field("bless_bag_num") int bless_bag_num,
                                                @Field("live_num") int live_num);

    /**
     * 获取充值方案
     */
    @FormUrlEncoded
    @POST("/Live/GetRechargeList")
    Call<ApiResponse<RechargeListEntity>> getRechargeList(@Field("uid") String uid);

    /**
     * 提交充值订单
     */
    @FormUrlEncoded
    @POST("/Live/SubmitRechargeOrder")
    Call<ApiResponse<RechargeWechatOrderEntity>> submitRechargeOrderWechat(@Field("uid") String uid, @Field("diamond_id") String diamond_id, @Field("payment_method") String payment_method, @Field("channel_id") int channel_id, @Field("source") String source, @Field("live_num") int live_num);

    /**
     * 提交充值订单
     */
    @FormUrlEncoded
    @POST("/Live/SubmitRechargeOrder")
    Call<ApiResponse<RechargeAlipayOrderEntity>> submitRechargeOrderAli(@Field("uid") String uid, @Field("diamond_id") String diamond_id, @Field("payment_method") String payment_method, @Field("channel_id") int channel_id, @Field("source") String source, @Field("live_num") int live_num);

    /**
     * 获取充值结果
     */
    @FormUrlEncoded
    @POST("/Live/GetRechargeResult")
    Call<ApiResponse<RechargeResultEntity>> getRechargeResult(@Field("uid") String uid, @Field("trade_no") String trade_no);

    /**
     * 获取热门搜索词
     */
    @GET("/Search/Suggest")
    Call<ApiResponse<LiveHotSearchEntity>> getHotSearchWord();

    /**
     * Buys activity tickets. activity_id is a String here, as in the lottery, marquee and
     * prize-record calls, while sendTarot takes it as an int. The value must be passed in
     * whichever type each method declares. tickets_num is the count bought and live_num ties the
     * purchase to a room. The reply is parsed into BuyTicketsEntity.
     */
    @FormUrlEncoded
    @POST("/Activity/BuyTickets")
    Call<ApiResponse<BuyTicketsEntity>> buyTickets(@Field("activity_id") String activity_id,
                                                   @Field("tickets_num") int tickets_num,
                                                   @Field("live_num") int live_num);

    /**
     * 注销账号
     */
    @POST("/Passport/accountCancel")
    Call<ApiResponse<Void>> cancelAccount();

    /**
     * 获取美颜贴纸
     */
    @FormUrlEncoded
    @POST("/Room/getBeautyPaster")
    Call<ApiResponse<BeautyPasterEntity>> getBeautyPaster(@Field("cate") int cate, @Field("last_id") String last_id, @Field("limit") int limit);

    /**
     * 获取贡献榜
     */
    @FormUrlEncoded
    @POST("/Live/ContributeRank")
    Call<ApiResponse<LiveGlobalRankEntity>> getContributeRank(@Field("type") String type, @Field("room_type") int room_type, @Field("last_id") int last_id, @Field("limit") int limit);

    /**
     * 清空房间心动值
     *
     * @param live_num 房间号
     */
    @FormUrlEncoded
    @POST("/Operation/ClearHeart")
    Call<ApiResponse<Void>> clearHeart(@Field("live_num") int live_num);

    /**
     * 获取首页弹窗的数据
     */
    @POST("/Live/GetHomePopRoom")
    Call<ApiResponse<LiveHomePopEntity>> getLiveHomePopRoom();

    /**
     * 获取中奖排行榜
     */
    @FormUrlEncoded
    @POST("/Activity/PrizeRank")
    Call<ApiResponse<ActivityRankEntity>> getPrizeRank(@Field("activity_id") String activity_id, @Field("type") String type, @Field("last_id") String last_id, @Field("limit") int limit);

    /**
     * 游戏-----获取机器信息
     */
    @FormUrlEncoded
    @POST("/ClawCrane/getClawCrane")
    Call<ApiResponse<DollConfigEntity>> getClawCraneConfig(@Field("activity_id") String activity_id);


    /**
     * 游戏-游玩
     */
    @FormUrlEncoded
    @POST("/ClawCrane/DrawLottery")
    Call<ApiResponse<ClawDollResultEntity>> getClawCraneResult(@Field("activity_id") String activity_id,
                                                               @Field("lottery_time") int lottery_time,
                                                               @Field("live_num") int live_num);

    /**
     * 游戏-跑马灯
     */
    @FormUrlEncoded
    @POST("/ClawCrane/GetMarquee")
    Call<ApiResponse<MarqueeListEntity>> getClawCraneMarquee(@Field("activity_id") String activity_id,
                                                             @Field("limit") int limit);

    /**
     * 获取主播信息
     */
    @FormUrlEncoded
    @POST("/LiveUser/profile")
    Call<ApiResponse<AnchorProfileEntity>> getLiveUserProfile(@Field("uid") String uid);

    /**
     * 退出房间
     */
    @FormUrlEncoded
    @POST("/Room/quitRoom")
    Call<ApiResponse<Void>> quitRoom(@Field("reason") String reason);

    /**
     * 离开麦位
     */
    @FormUrlEncoded
    @POST("/Operation/leaveSeat")
    Call<ApiResponse<Void>> leaveSeat(@Field("seat") String seat);

    /**
     * 切换房间音视频模式
     */
    @FormUrlEncoded
    @POST("/Room/switchMode")
    Call<ApiResponse<Void>> switchMediaMode(@Field("mode") int mode);

    /**
     * 重置PK结束时间
     */
    @FormUrlEncoded
    @POST("/pk/reset")
    Call<ApiResponse<Void>> resetPk(@Field("id") int id, @Field("end_time") String end_time);

    /**
     * 踢出房间
     */
    @FormUrlEncoded
    @POST("/Operation/kickOut")
    Call<ApiResponse<Void>> kickOutUser(@Field("live_num") int live_num, @Field("uid") String uid);

    /**
     * 清空麦位上的用户
     */
    @FormUrlEncoded
    @POST("/Operation/clearSeat")
    Call<ApiResponse<Void>> clearSeatUser(@Field("seat") int seat);

    /**
     * 更换房间封面
     */
    @FormUrlEncoded
    @POST("/Operation/changeCover")
    Call<ApiResponse<Void>> changeRoomCover(@Field("id") int id);

    /**
     * 设置麦位状态
     */
    @FormUrlEncoded
    @POST("/Operation/seatStatus")
    Call<ApiResponse<Void>> updateSeatStatus(@Field("seat") int seat, @Field("status") int status);

    /**
     * 接受PK
     */
    @FormUrlEncoded
    @POST("/pk/accept")
    Call<ApiResponse<Void>> acceptPk(@Field("pk_id") long pk_id);

    /**
     * 抱下麦位
     */
    @FormUrlEncoded
    @POST("/Operation/removeSeat")
    Call<ApiResponse<Void>> removeSeatUser(@Field("seat") int seat);

    /**
     * 关闭房间
     */
    @POST("/Room/close")
    Call<ApiResponse<Void>> closeRoom();

    /**
     * 邀请上麦
     */
    @FormUrlEncoded
    @POST("/Operation/inviteSeat")
    Call<ApiResponse<Void>> inviteToSeat(@Field("live_num") int live_num, @Field("seat") int seat, @Field("uid") String uid);

    /**
     * 举报用户
     */
    @FormUrlEncoded
    @POST("/User/report")
    Call<ApiResponse<Void>> reportUser(@Field("uid") String uid);

    /**
     * 锁定/解锁麦位
     */
    @FormUrlEncoded
    @POST("/Operation/lockSeat")
    Call<ApiResponse<Void>> updateSeatLock(@Field("seat") int seat, @Field("lock_status") int lock_status);

    /**
     * 禁言用户
     */
    @FormUrlEncoded
    @POST("/Operation/muteUser")
    Call<ApiResponse<Void>> muteUser(@Field("uid") String uid);

    /**
     * 解除禁言
     */
    @FormUrlEncoded
    @POST("/Operation/unmuteUser")
    Call<ApiResponse<Void>> unmuteUser(@Field("uid") String uid);

    /**
     * 申请上麦
     */
    @FormUrlEncoded
    @POST("/Operation/applySeat")
    Call<ApiResponse<Void>> applyForSeat(@Field("live_num") int live_num);

    /**
     * 闭麦麦位
     */
    @FormUrlEncoded
    @POST("/Operation/muteSeat")
    Call<ApiResponse<Void>> muteSeat(@Field("live_num") int live_num, @Field("seat") int seat);

    /**
     * 更换房间背景
     */
    @FormUrlEncoded
    @POST("/Operation/changeBackground")
    Call<ApiResponse<Void>> changeRoomBackground(@Field("id") int id);

    /**
     * 进入房间
     */
    @FormUrlEncoded
    @POST("/Room/enter")
    Call<ApiResponse<Void>> enterRoom(@Field("live_num") int live_num);

    /**
     * 离开房间
     */
    @FormUrlEncoded
    @POST("/Room/exit")
    Call<ApiResponse<Void>> exitRoom(@Field("live_num") int live_num);
}
