/*
 * Wraps each live-room endpoint declared on LiveService as a plain method on one shared repository
 * object. Every method asks BaseRepository for a ServiceCreator, builds a retrofit2 Call through
 * createService(LiveService.class), then hands that Call to the same creator's executeCall. It
 * then either returns getData() from the result or discards the response when the type is Void.
 * Only the building step sits in the try block, so argument conversion errors, such as a
 * non-numeric room id string, come out as RepositoryException before anything is executed. The
 * class keeps no fields, so its methods share no state here and this class imposes no call order;
 * any order the server expects is left to the callers.
 */
package app.live.api;

import live.api.LiveService;

import com.albevo.sdk.basic.http.framework.repository.BaseRepository;
import com.albevo.sdk.basic.http.framework.repository.RepositoryException;
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator;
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

/**
 * 直播模块数据仓库 - 封装所有直播相关的 API 调用
 *
 * 1. 单例模式（Singleton Pattern）：通过 private 构造函数 + 静态内部类持有实例
 * 2. 内部静态类（InstanceHolder）：实现线程安全的延迟加载，只有调用 getInstance() 时才会被加载
 * 3. 创建请求时抛出的任何异常都包装为 RepositoryException
 */
public class LiveRepository extends BaseRepository {

    /**
     * Returns the object held by InstanceHolder. The constructor is private and only the holder
     * calls it, so every call returns the same object.
     */
    public static LiveRepository getInstance() {
        return InstanceHolder.instance;
    }

    // 私有构造函数 —— 防止外部通过 new 创建多余的实例，确保只能通过 getInstance() 获取
    private LiveRepository() {
    }

    /**
     * Arguments go to createLiveSession in exactly the order declared here. Seven of them are
     * Strings (liveCover, liveName, liveNotice, liveCate, password, cityCode, location) and five
     * are ints (roomType, needPush, isSecret, mode, liveStartType). Swapping two neighbours of the
     * same type, such as liveName and liveNotice, still compiles and silently fills the wrong
     * field.
     */
    public CreateRoomResultEntity createRoom(int roomType, String liveCover, String liveName, String liveNotice, int needPush,
            String liveCate, int isSecret, String password, int mode, String cityCode, String location, int liveStartType) {
        // The same ServiceCreator both builds and executes the call. getServiceCreator is asked
        // again on every method call because the repository keeps no reference of its own; the
        // same holds for each method below.
        ServiceCreator serviceCreator = getServiceCreator();
        // Declared before the try so it is still in scope for executeCall. The compiler accepts
        // the later use because the catch always throws, so call is definitely assigned whenever
        // execution reaches the line after the try.
        Call<ApiResponse<CreateRoomResultEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).createLiveSession(roomType, liveCover, liveName, liveNotice, needPush,
                    liveCate, isSecret, password, mode, cityCode, location, liveStartType);
        } catch (Throwable e) {
            // Only building the call is wrapped here, with code 0. Anything thrown later by
            // executeCall reaches the caller unwrapped, so callers must not assume every
            // failure is a RepositoryException with code 0.
            throw new RepositoryException(0, e);
        }
        // The call runs inside executeCall, outside the try block. Moving it into the try would
        // rewrap server and network errors with code 0 and lose whatever executeCall reports.
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * The caller's map is handed to liveJoinFreshRoom as it is; this method adds no keys and
     * checks none. Whatever the caller put in the map is what the service method receives. The
     * result is the nested item type of LiveFeedEntity, not the feed wrapper that the feed-list
     * methods return.
     */
    public LiveFeedEntity.LiveFeedItemEntity liveJoinRoom(HashMap<String, Object> params) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveFeedEntity.LiveFeedItemEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).liveJoinFreshRoom(params);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * timestamp is a String and duration a long. Both reach reportViewingTime with no conversion
     * or range check here, so a zero or negative duration is forwarded unchanged.
     */
    public LiveReportTimeEntity reportLiveTime(String timestamp, long duration) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveReportTimeEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).reportViewingTime(timestamp, duration);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * The room id here is an int, while reportRoom takes the room id as a String.
     */
    public List<ActivityEntity> getActivities(int roomId) {
        // The List from getData is returned directly with no null or empty check. If the data
        // field is absent, the caller gets whatever getData yields for it.
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<List<ActivityEntity>>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getActivity(roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * No room id is taken; reason is the only argument sent, and it is not checked for null or
     * empty here.
     */
    public void quitRoom(String reason) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).quitRoom(reason);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        // The response body is not read. Whether the call succeeded is decided only by what
        // executeCall does.
        serviceCreator.executeCall(call);
    }

    /**
     * The seat index is a String here, while clearSeatUser, removeSeatUser, updateSeatStatus and
     * updateSeatLock take an int index. A caller holding an int must convert it first, for example
     * 3 becomes "3".
     */
    public void leaveSeat(String index) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).leaveSeat(index);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * mode is forwarded with no range check, so any int is sent as given.
     */
    public void switchMediaMode(int mode) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).switchMediaMode(mode);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        // getData is called but its result is thrown away, since the response type is Void. This
        // behaves the same as the methods that call only executeCall, apart from any side
        // effect getData may have.
        serviceCreator.executeCall(call).getData();
    }

    /**
     * The id here is an int, while acceptPk, reportPkStatus, endAdvance and getPkScoreRank take a
     * long. Passing one of those longs here needs a narrowing cast that keeps only the low 32
     * bits; for example, 4294967297L becomes 1. endTime is a String and is not parsed here.
     */
    public void resetPk(int id, String endTime) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).resetPk(id, endTime);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * activityId is a String, while lotteryTime and roomId are both ints. Reversing the last two
     * compiles and would send the room id as the lottery count.
     */
    public ActivityLotteryEntity drawLottery(String activityId, int lotteryTime, int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ActivityLotteryEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getActivityLottery(activityId, lotteryTime, roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * roomId comes first here and in the service call. addManager and removeManager also keep
     * roomId first in their own signatures, but they reverse the order for the service.
     */
    public void kickOutUser(int roomId, String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).kickOutUser(roomId, userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Reports a user behaviour of the live pages (e.g. "jump_live_room") to /Live/ReportingBehavior.
     */
    public void reportBehavior(String behavior) {
        // The behavior string is sent without validation and the response body is not read. Only
        // executeCall decides whether a failure reaches the caller.
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).reportLiveBehavior(behavior);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    public void reportRoom(String roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            // Integer.parseInt runs inside the try, so a bad id fails before any Call exists and
            // surfaces as RepositoryException code 0 wrapping a NumberFormatException. For
            // example, "123" sends 123, "+7" sends 7 and "-5" sends -5. By contrast, " 123",
            // "12a", "", null, and "3000000000" (above Integer.MAX_VALUE 2147483647) all throw.
            call = serviceCreator.createService(LiveService.class).reportRoom(Integer.parseInt(roomId));
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * The seat is not chosen by the caller; only roomId is sent, and the index comes back in the
     * result. inviteToSeat, by contrast, names an explicit seatIndex.
     */
    public SeatIndexEntity goOnSeat(int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<SeatIndexEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).goOnSeat(roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * As with liveJoinRoom, the map is passed on with no keys added or checked. The Void data is
     * read with getData and dropped.
     */
    public void editUserInfo(HashMap<String, Object> params) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).editUserInfo(params);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Only a seat index is sent, with no room id. clearSeatUser and removeSeatUser have identical
     * signatures and differ only in which LiveService method they call, so picking the wrong one
     * still compiles.
     */
    public void clearSeatUser(int index) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).clearSeatUser(index);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * Only an int id is sent. changeRoomBackground has the same int-in, Void-out shape, so calling
     * one in place of the other still compiles.
     */
    public void changeRoomCover(int id) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).changeRoomCover(id);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * All three arguments are ints, sent in the order blessBagId, count, roomId. If count and
     * roomId were swapped for 3 bags in room 1024, the call would compile and send a count of 1024
     * for room 3.
     */
    public LuckyBagEntity exchangeBlessBag(int blessBagId, int count, int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LuckyBagEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).exchangeBlessBag(blessBagId, count, roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * roomId is a long here, while most room ids in this class are ints. An int argument widens to
     * long with no loss, so callers can pass either.
     */
    public void sendHeartbeat(long roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).sendHeartbeat(roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * The type string goes straight to getOssSts. The returned token entity is passed back as
     * getData yields it; this class does no caching, expiry tracking or null handling.
     */
    public OssTokenEntity getFileToken(String type) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<OssTokenEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getOssSts(type);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Returns the data from finishLiveSession. Nothing in this class ties it to startLive or
     * closeRoom, so any ordering among them is up to the caller.
     */
    public LiveFinishEntity finishLive(int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveFinishEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).finishLiveSession(roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Looks up a profile by user id. getMyAnchorProfile returns the same entity type from
     * getProfile without taking an id.
     */
    public AnchorProfileEntity getAnchorProfile(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<AnchorProfileEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getLiveUserProfile(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * The order is lastId, limit, channel, roomType, recommendType, whereas getLiveFeedByTab puts
     * channel between lastId and limit. Here the two ints sit side by side, so a call meant as
     * lastId 0, limit 20 still compiles if swapped and would send lastId 20, limit 0.
     */
    public FastEntryRoomEntity fastEntryRoom(int lastId, int limit, String channel, int roomType, int recommendType) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<FastEntryRoomEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getFastEntryRecommendFeed(lastId, limit, channel, roomType, recommendType);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * invitedUid is an int here, while user ids elsewhere in this class are Strings. type is
     * forwarded with no check.
     */
    public void invitePk(int invitedUid, int type) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).invitePk(invitedUid, type);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * uid is a String, and isFollow and isCommunity are int flags sent in that order.
     * getUserLiveRoomNum returns the same entity type from a different service method that takes
     * only a user id.
     */
    public UserLiveRoomNumEntity getUserCurrentRoom(String uid, int isFollow, int isCommunity) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<UserLiveRoomNumEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getUserCurrentRoom(uid, isFollow, isCommunity);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * index and status are both ints, so reversing them compiles. updateSeatLock has the same
     * shape, with a lock status in second place.
     */
    public void updateSeatStatus(int index, int status) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).updateSeatStatus(index, status);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Returns the follow info entity from the response. unfollowUser returns the same type from
     * cancelFollowUser, so a caller can handle both results alike.
     */
    public FollowUserInfoEntity followUser(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<FollowUserInfoEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).followUser(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Paging here uses a String lastId and an int size, unlike the int lastId used by list methods
     * such as getLiveUserList. The next page's lastId has to be taken from the returned entity,
     * not computed here.
     */
    public PrizeRecordEntity getPrizeRecords(String activityId, String lastId, int size) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<PrizeRecordEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getPrizeRecord(activityId, lastId, size);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Takes a room number and calls getAnchorInfo. The result type is LiveEndEntity, not an anchor
     * profile.
     */
    public LiveEndEntity getLiveEndInfo(int roomNum) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveEndEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getAnchorInfo(roomNum);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Has the same (int roomId, String) shape as editLiveName, and the two differ only in the
     * LiveService method they call. The notice text is not trimmed or checked here.
     */
    public void updateRoomNotice(int roomId, String notice) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).editLiveNotice(roomId, notice);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * name is passed as given, with no trimming, length check or null check in this method.
     */
    public void editLiveName(int roomId, String name) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).editLiveName(roomId, name);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * enableScreen and disableScreen take the same room id and differ only in the service method
     * called. No current state is checked, so enabling twice sends two requests.
     */
    public void enableScreen(int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).enableScreen(roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    public void disableScreen(int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).disableScreen(roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * The anchor uid is a String; nothing else is sent and the response is not read.
     */
    public void setPopupSuccess(String anchorUid) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).setPopupSuccess(anchorUid);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * Sends no arguments from this method; the returned status entity is passed back unchecked.
     */
    public AuthStatusEntity getAuthStatus() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<AuthStatusEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getAuthStatus();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Callers pass roomId first here, matching kickOutUser, and this method reverses the order for
     * the service. removeManager does the same, so all three methods keep roomId first for
     * callers.
     */
    public void addManager(int roomId, String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            // 接口参数顺序为 (userId, roomId)
            call = serviceCreator.createService(LiveService.class).addAdmin(userId, roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends no arguments and caches nothing. Each call builds and executes a new Call, so two
     * quick calls may return different balances.
     */
    public BalanceEntity getBalance() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<BalanceEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getAccountBalance();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Takes only a user id and no room id. unblockUser is the counterpart, calling removeBlackList
     * with the same single argument.
     */
    public void blockUser(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).blackListAdd(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * cate and limit are ints on either side of a String lastId. Swapping lastId with either int
     * would not compile, but swapping cate with limit would.
     */
    public BeautyPasterEntity getBeautyPasters(int cate, String lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<BeautyPasterEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getBeautyPaster(cate, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * PK ids are longs in acceptPk, reportPkStatus, endAdvance and getPkScoreRank.
     */
    public void acceptPk(long pkId) {
        // Because pkId is a long, ids above Integer.MAX_VALUE (2147483647) reach acceptPk
        // unchanged.
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).acceptPk(pkId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Calls getProducts for the room, and the whole gift catalogue comes back as one
     * CategoryGiftsEntity.
     */
    public CategoryGiftsEntity getCategoryGifts(int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<CategoryGiftsEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getProducts(roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * actionCode is forwarded as an int with no mapping or range check in this class.
     */
    public void reportPkStatus(long pkId, int actionCode) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).reportPkStatus(pkId, actionCode);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Returns info for one user by id. getContacts returns a ContactsEntity from the main data
     * package via getFollowsAndFans.
     */
    public ContactsInfoEntity getContactsInfo(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ContactsInfoEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getContactsInfo(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public void endAdvance(long pkId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).endAdvance(pkId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Only a type int is sent, with no pk id or user id, unlike acceptPk and endAdvance.
     */
    public void cancelPkMatch(int type) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).cancelPk(type);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * Two int flags are sent in the order isAllowRand, isAllowFriend, so swapping them compiles.
     * getPkSettings reads the settings back as LivePkSettingsEntity.
     */
    public void setPkAcceptSettings(int isAllowRand, int isAllowFriend) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).setPkAcceptSettings(isAllowRand, isAllowFriend);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * openHeart, closeHeart and clearHeart take the same liveNum and differ only in the service
     * method they call. None of them reads the response body.
     */
    public void openHeart(int liveNum) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).openHeart(liveNum);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    public void closeHeart(int liveNum) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).closeHeart(liveNum);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    public void clearHeart(int liveNum) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).clearHeart(liveNum);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * keyword, type and lastId are forwarded unchanged. lastId is a String here, and an empty
     * keyword is sent as is.
     */
    public ContactsEntity getContacts(String keyword, int type, String lastId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ContactsEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getFollowsAndFans(keyword, type, lastId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public void removeSeatUser(int index) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).removeSeatUser(index);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * roomId, lastId and limit are all ints, so any two can be swapped without a compile error.
     * They are sent in the order shown.
     */
    public DisableMsgListEntity getDisableMsgList(int roomId, int lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<DisableMsgListEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getDisableMsgList(roomId, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends no arguments; the hot-search entity comes back as getData yields it.
     */
    public LiveHotSearchEntity getHotSearch() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveHotSearchEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getHotSearchWord();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public DisguisesTabEntity getDisguisesTabs() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<DisguisesTabEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getUserDisguisedTab();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Only flag 1 takes the first branch, so the only flag value ever sent is 1. Flag 0, 2 or -1
     * all call getLiveInit with no argument, and the value is dropped.
     */
    public LiveConfigEntity getLiveConfig(int flag) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveConfigEntity>> call;
        try {
            // flag 为 1 时带参数请求配置，否则请求默认配置
            call = flag == 1 ? serviceCreator.createService(LiveService.class).getLiveInitFirstTime(flag)
                    : serviceCreator.createService(LiveService.class).getLiveInit();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Pages by a page number rather than a lastId, unlike most list methods in this class.
     */
    public DisguisesEntity getDisguises(int tabId, int page) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<DisguisesEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getUserDisguises(tabId, page);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * 注销账号
     */
    public void cancelAccount() {
        // Sends no arguments and does not read the response, so success is decided only by
        // executeCall.
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).cancelAccount();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * 使用装扮
     */
    public void installDisguise(int tabId, int id) {
        // tabId and id are both ints, sent in that order. uninstallDisguise takes the same pair,
        // so the same values undo an install.
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).installUserDisguised(tabId, id);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * 卸下装扮
     */
    public void uninstallDisguise(int tabId, int id) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).uninstallUserDisguised(tabId, id);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * type is a String and roomId an int. The result shares LiveGlobalRankEntity with the other
     * rank methods, so a caller can handle all of them with one renderer.
     */
    public LiveGlobalRankEntity getRoomCharmRank(String type, int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveGlobalRankEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getCharmRank(type, roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Calls getClawCraneConfig with the activity id string as given.
     */
    public DollConfigEntity getDollConfig(String activityId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<DollConfigEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getClawCraneConfig(activityId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Adds an int lastId after roomId. Both are ints, so their order matters and a swap compiles.
     */
    public LiveGlobalRankEntity getRoomContributeRank(String type, int roomId, int lastId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveGlobalRankEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getRoomContributeRank(type, roomId, lastId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * lastId and limit are both ints, sent in that order.
     */
    public LiveFeedEntity getEndLiveFeed(int lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveFeedEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getEndLiveFeed(lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Paging uses a String lastId here, while roomId and limit are ints.
     */
    public LiveUserSearchEntity searchLiveUser(int roomId, String keyword, String lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveUserSearchEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getLiveUserSearch(roomId, keyword, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * As with getActivities, the List from getData is returned with no null or empty check.
     */
    public List<ExpressionEntity> getExpressions() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<List<ExpressionEntity>>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getExpressionList();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Has the same (String keyword, int lastId, int limit) shape as searchUser; the two differ
     * only in the service method and the result type.
     */
    public SearchRoomEntity searchRoom(String keyword, int lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<SearchRoomEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getSearchRoom(keyword, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends no arguments; the pop entity is returned unchecked.
     */
    public LiveHomePopEntity getHomePop() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveHomePopEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getLiveHomePopRoom();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Mirrors searchRoom but calls getSearchUser and returns SearchUserEntity.
     */
    public SearchUserEntity searchUser(String keyword, int lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<SearchUserEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getSearchUser(keyword, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * action is a caller-chosen String and is not checked here. roomId and seatIndex are adjacent
     * ints, so swapping them compiles.
     */
    public VoiceRoomActionResultEntity voiceRoomAction(String action, int roomId, int seatIndex, String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<VoiceRoomActionResultEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).sendVoiceRoomAction(action, roomId, seatIndex, userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Takes no room id, unlike finishLive. The Void data is read and dropped.
     */
    public void closeRoom() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).closeRoom();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Order is lastId, channel, limit, roomType, refreshTime, with refreshTime the only long. It
     * is forwarded unchanged, so a value of 0 is sent as 0.
     */
    public LiveFeedEntity getLiveFeedByCategory(int lastId, String channel, int limit, int roomType, long refreshTime) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveFeedEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getLiveFeed(lastId, channel, limit, roomType,
                    refreshTime);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public AnchorProfileEntity getMyAnchorProfile() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<AnchorProfileEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getProfile();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * activityId is a String here, as in most activity methods, and it is passed unchanged.
     */
    public ActivityInfoEntity getActivityInfo(String activityId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ActivityInfoEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getActivityInfo(activityId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Calls getPkFriendList with no arguments.
     */
    public LivePkUserListEntity getPkUserList() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LivePkUserListEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getPkFriendList();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * activityId is an int here, though the other activity methods take a String. receiverIds and
     * pkId are both Strings, so swapping them compiles.
     */
    public LiveSendGiftResultEntity sendTarot(int roomId, int activityId, int count, String receiverIds, String pkId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveSendGiftResultEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).sendTarot(roomId, activityId, count, receiverIds, pkId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * size is chosen by the caller, unlike getMarqueeList, which always asks for 30.
     */
    public ActivityMarqueeEntity getActivityMarquee(String activityId, int size) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ActivityMarqueeEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getActivityMarquee(activityId, size);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * roomId, lastId and limit are all ints, sent in that order.
     */
    public LiveUserListEntity getLiveUserList(int roomId, int lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveUserListEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getLiveUserList(roomId, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public void unblockUser(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).removeBlackList(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * activityId, rankType and lastId are three Strings in a row, so any swap among them compiles.
     * size is the only int.
     */
    public ActivityRankEntity getActivityRank(String activityId, String rankType, String lastId, int size) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ActivityRankEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getPrizeRank(activityId, rankType, lastId, size);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Calls getAdminList with three ints in the order roomId, lastId, limit.
     */
    public ManagerListEntity getManagerList(int roomId, int lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ManagerListEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getAdminList(roomId, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * isSecret and password are forwarded as given. This method does not check that the password
     * matches the isSecret value.
     */
    public void setRoomPassword(int liveNum, int isSecret, String password) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).changeSecretStatus(liveNum, isSecret, password);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * roomId and seatIndex are adjacent ints ahead of a String userId, so only the two ints can be
     * swapped silently.
     */
    public void inviteToSeat(int roomId, int seatIndex, String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).inviteToSeat(roomId, seatIndex, userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * Takes only a user id, and the response is not read.
     */
    public void reportUser(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).reportUser(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * Because the size is fixed, a caller that needs another count must use getActivityMarquee.
     * That method calls a different service method and returns a different entity type.
     */
    public MarqueeListEntity getMarqueeList(String activityId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<MarqueeListEntity>> call;
        try {
            // 每次固定请求 30 条
            call = serviceCreator.createService(LiveService.class).getClawCraneMarquee(activityId, 30);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Only roomType is sent; the returned LiveInfoEntity is passed back unchecked.
     */
    public LiveInfoEntity startLive(int roomType) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveInfoEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).startLive(roomType);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public void removeManager(int roomId, String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            // 接口参数顺序为 (userId, roomId)
            call = serviceCreator.createService(LiveService.class).delAdmin(userId, roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * Looks up another user by id via getOtherUserInfo. getMyUserInfo returns the same type from
     * getUserInfo with no argument.
     */
    public UserInfoEntity getUserInfo(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<UserInfoEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getOtherUserInfo(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Takes the same six parameters, in the same order, as the other recharge-order method below.
     * uid, diamondId and paymentMethod are adjacent Strings, so a swap among them compiles.
     */
    public RechargeAlipayOrderEntity createAlipayOrder(String uid, String diamondId, String paymentMethod, int channelId,
            String source, int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<RechargeAlipayOrderEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).submitRechargeOrderAli(uid, diamondId, paymentMethod, channelId,
                    source, roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public void updateSeatLock(int index, int lockStatus) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).updateSeatLock(index, lockStatus);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * pkId is a long, as in acceptPk, so the same id value can be passed to both.
     */
    public LivePkScoreRankEntity getPkScoreRank(long pkId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LivePkScoreRankEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getPkScoreRank(pkId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Differs from the recharge-order method above only in the service method it calls and its
     * return type. The arguments are forwarded in the same order.
     */
    public RechargeWechatOrderEntity createWechatOrder(String uid, String diamondId, String paymentMethod, int channelId,
            String source, int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<RechargeWechatOrderEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).submitRechargeOrderWechat(uid, diamondId, paymentMethod, channelId,
                    source, roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Takes only a user id and no room id. unmuteUser is the counterpart with the same single
     * argument.
     */
    public void muteUser(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).muteUser(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * Sends no arguments; setPkAcceptSettings writes the flags this method reads.
     */
    public LivePkSettingsEntity getPkSettings() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LivePkSettingsEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getPkSetting();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Returns ProtocolPkStatus from the business model package rather than a repository entity.
     * status, roomId and beInvitedUid are all ints, so their order is not checked by the compiler.
     */
    public ProtocolPkStatus testPkStatus(int status, int roomId, int beInvitedUid) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ProtocolPkStatus>> call;
        try {
            call = serviceCreator.createService(LiveService.class).testPkStatus(status, roomId, beInvitedUid);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public void unmuteUser(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).unmuteUser(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * Sends no arguments; the status entity is returned unchecked.
     */
    public LivePkStatusEntity getPkStatus() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LivePkStatusEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getPkStatus();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Only the room id is sent, with no seat index. The response is not read.
     */
    public void applyForSeat(int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).applyForSeat(roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * activityId is a String, while ticketsNum and roomId are adjacent ints sent in that order.
     */
    public BuyTicketsEntity buyTickets(String activityId, int ticketsNum, int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<BuyTicketsEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).buyTickets(activityId, ticketsNum, roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends no arguments; each call builds a new request.
     */
    public LiveRandomRoomEntity getRandomRoom() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveRandomRoomEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getRandomRoom();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends both roomId and seatIndex, unlike the index-only seat methods above.
     */
    public void muteSeat(int roomId, int seatIndex) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).muteSeat(roomId, seatIndex);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    public FollowUserInfoEntity unfollowUser(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<FollowUserInfoEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).cancelFollowUser(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * roomId comes first, then type, which is the reverse of getRoomCharmRank's (type, roomId).
     * The types differ, so a swapped call does not compile.
     */
    public RankListEntity getRankList(int roomId, String type) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<RankListEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getRoomRank(roomId, type);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * userId is a String and roomId an int, sent in that order.
     */
    public LiveUserInfoEntity getLiveUserInfo(String userId, int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveUserInfoEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getLiveUserInfo(userId, roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Same int-in, Void-out shape as changeRoomCover; only the service method differs.
     */
    public void changeRoomBackground(int id) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).changeRoomBackground(id);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call).getData();
    }

    /**
     * uid is passed explicitly rather than read from any stored state in this class.
     */
    public RechargeListEntity getRechargeList(String uid) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<RechargeListEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getRechargeList(uid);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * type is a String, and lastId and limit are adjacent ints.
     */
    public LiveGlobalRankEntity getWealthRank(String type, int lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveGlobalRankEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getWealthRank(type, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * onOff is an int passed unchanged. getUserSpecialSettingInfo reads the settings back via
     * getUserSpecialSet.
     */
    public ChangeUserSpecialSettingEntity changeUserSpecialSetting(String type, int onOff) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ChangeUserSpecialSettingEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).setUserSpecialSet(type, onOff);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * uid and tradeNo are both Strings, so swapping them compiles. They are sent in the order
     * shown.
     */
    public RechargeResultEntity getRechargeResult(String uid, String tradeNo) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<RechargeResultEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getRechargeResult(uid, tradeNo);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Pages with a String lastId and an int size.
     */
    public MusicListEntity getMusicWorks(String lastId, int size) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<MusicListEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getMusicWorks(lastId, size);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * roomType, lastId and limit are three adjacent ints after a String type. getLiveCharmRank has
     * the identical shape.
     */
    public LiveGlobalRankEntity getContributeRank(String type, int roomType, int lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveGlobalRankEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getContributeRank(type, roomType, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends both a lastId and a page number, as ints in that order.
     */
    public RecommendListEntity getRecommendList(int lastId, int page) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<RecommendListEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getRecommendList(lastId, page);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends the single int id unchanged.
     */
    public CheckRechargeResultEntity getFirstRechargeSuccessList(int firstRechargeId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<CheckRechargeResultEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getFirstRechargeSuccessList(firstRechargeId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Order is lastId, channel, limit, roomType, recommendType, which differs from fastEntryRoom's
     * order. Callers switching between the two must reorder their arguments.
     */
    public LiveFeedEntity getLiveFeedByTab(int lastId, String channel, int limit, int roomType, int recommendType) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveFeedEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getRecommendFeed(lastId, channel, limit, roomType, recommendType);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * roomId is an int and source a String, forwarded unchanged.
     */
    public CheckImPullMessageResultEntity checkImPullMessage(int roomId, String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<CheckImPullMessageResultEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getImPullMessage(roomId, source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Calls getLiveSign with no arguments.
     */
    public SignEntity sign() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<SignEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getLiveSign();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * roomNum and liveRoomType are both ints, so swapping them compiles.
     */
    public RoomActivityBannerEntity getRoomActivityBanner(int roomNum, int liveRoomType) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<RoomActivityBannerEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getRoomActivityEntry(roomNum, liveRoomType);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Calls userOnLiveRoom with the user id. It returns the same entity type as
     * getUserCurrentRoom, which takes extra flags.
     */
    public UserLiveRoomNumEntity getUserLiveRoomNum(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<UserLiveRoomNumEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).userOnLiveRoom(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends no arguments; the check result is returned unchecked.
     */
    public UserFirstRechargeCheckEntity checkFirstRecharge() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<UserFirstRechargeCheckEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getFirstRechargeCheck();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public UserInfoEntity getMyUserInfo() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<UserInfoEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getUserInfo();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends no arguments; changeUserSpecialSetting writes the values this method reads.
     */
    public ChangeUserSpecialSettingInfoEntity getUserSpecialSettingInfo() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ChangeUserSpecialSettingInfoEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getUserSpecialSet();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Sends no arguments; the stats entity is returned unchecked.
     */
    public UserStatEntity getUserStat() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<UserStatEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getUserStat();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * activityId is a String, and times and roomId are adjacent ints.
     */
    public ClawDollResultEntity clawDoll(String activityId, int times, int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<ClawDollResultEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getClawCraneResult(activityId, times, roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * This is sendTarot plus a source String, and it uses a separate endpoint (/Room/sendGift).
     */
    public LiveSendGiftResultEntity sendGift(int roomId, int giftId, int count, String receiverIds,
            String source, String pkId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveSendGiftResultEntity>> call;
        try {
            // source is passed before receiverIds, the reverse of this method's own parameter
            // order. Both are Strings, so the compiler would not catch a mix-up if either
            // signature changed.
            call = serviceCreator.createService(LiveService.class).sendGift(roomId, giftId, count, source,
                    receiverIds, pkId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * enterRoom and exitRoom both take an int room id and do not read the response.
     */
    public void enterRoom(int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).enterRoom(roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * userId and type are both Strings, so a swap compiles.
     */
    public GradeInfoEntity getGradeInfo(String userId, String type) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<GradeInfoEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getGradeInfo(userId, type);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    public void exitRoom(int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<Void>> call;
        try {
            call = serviceCreator.createService(LiveService.class).exitRoom(roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        serviceCreator.executeCall(call);
    }

    /**
     * Calls getGradeList with no arguments.
     */
    public GradeWealthInfoEntity getWealthGradeInfo() {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<GradeWealthInfoEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getGradeList();
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Has the same shape as getContributeRank, with three adjacent ints after a String type.
     */
    public LiveGlobalRankEntity getLiveCharmRank(String type, int roomType, int lastId, int limit) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<LiveGlobalRankEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getLiveCharmRank(type, roomType, lastId, limit);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Calls joinLiveSession, so this sends a join request rather than a plain read. password and
     * source are Strings, and followUid is an int.
     */
    public FullRoomEntity getFullRoom(int roomNum, String password, int roomType, int followUid, String source) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<FullRoomEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).joinLiveSession(roomNum, password, roomType, followUid, source);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * The room id is passed straight to the token endpoint.
     */
    public AgoraTokenEntity createAgoraToken(int roomId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<AgoraTokenEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).createAgoraToken(roomId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * Calls getUserExtCache with the user id and returns its data as a CertificateEntity.
     */
    public CertificateEntity getLiveCertificate(String userId) {
        ServiceCreator serviceCreator = getServiceCreator();
        Call<ApiResponse<CertificateEntity>> call;
        try {
            call = serviceCreator.createService(LiveService.class).getUserExtCache(userId);
        } catch (Throwable e) {
            throw new RepositoryException(0, e);
        }
        return serviceCreator.executeCall(call).getData();
    }

    /**
     * 静态内部类的单例实现（Initialization on Demand Holder idiom）
     * - getInstance() 被第一次调用时，JVM 才会加载 InstanceHolder
     * - JVM 保证类加载时的静态初始化有锁保护，所以这里天然线程安全
     */
    private static class InstanceHolder {
        /**
         * Final and assigned once, when InstanceHolder is first initialized, so the reference
         * never changes after that.
         */
        private static final LiveRepository instance = new LiveRepository();
    }
}
