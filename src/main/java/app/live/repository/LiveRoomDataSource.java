/*
 * Declares the data-access contract for live rooms, together with shared int and String constants.
 * It covers room entry and exit, seats, gifts, PK, ranks, feeds, search, payment orders, music,
 * disguises and profile calls. Every result comes back as a return value rather than through a
 * callback, and ServiceProvider supplies LiveRoomRepository as the implementation. Ids and paging
 * cursors change type from method to method, so callers must follow each signature and must not
 * assume one shared convention.
 */
package app.live.repository;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.bilibili.boxing.model.entity.impl.AudioMedia;
import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.business.business.live.model.AltOptionPage;
import com.albevo.sdk.business.business.live.model.BannerItemModel;
import com.albevo.sdk.business.business.live.model.ChatListModel;
import com.albevo.sdk.business.business.live.model.CertificateModel;
import com.albevo.sdk.business.business.live.model.ContentListModel;
import com.albevo.sdk.business.business.live.model.DetailModel;
import com.albevo.sdk.business.business.live.model.DollConfigModel;
import com.albevo.sdk.business.business.live.model.DollGiftListModel;
import com.albevo.sdk.business.business.live.model.HouseLightListModel;
import com.albevo.sdk.business.business.live.model.HotSearchModel;
import com.albevo.sdk.business.business.live.model.ItemListModel;
import com.albevo.sdk.business.business.live.model.LiveCount;
import com.albevo.sdk.business.business.live.model.LiveDetail;
import com.albevo.sdk.business.business.live.model.LiveFeedPage;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;
import com.albevo.sdk.business.business.live.model.LiveItemPage;
import com.albevo.sdk.business.business.live.model.LiveMenu;
import com.albevo.sdk.business.business.live.model.LiveNotice;
import com.albevo.sdk.business.business.live.model.LivePkUserListModel;
import com.albevo.sdk.business.business.live.model.LiveRankPage;
import com.albevo.sdk.business.business.live.model.LiveRechargeModel;
import com.albevo.sdk.business.business.live.model.LiveRoomDetail;
import com.albevo.sdk.business.business.live.model.LiveRoomExtra;
import com.albevo.sdk.business.business.live.model.LiveRoomInfo;
import com.albevo.sdk.business.business.live.model.LiveRoomSummary;
import com.albevo.sdk.business.business.live.model.LiveSectionList;
import com.albevo.sdk.business.business.live.model.LiveSendGiftResultModel;
import com.albevo.sdk.business.business.live.model.LiveTagList;
import com.albevo.sdk.business.business.live.model.LiveToggle;
import com.albevo.sdk.business.business.live.model.LiveUserInfoModel;
import com.albevo.sdk.business.business.live.model.MusicRecommendFeedModel;
import com.albevo.sdk.business.business.live.model.NoticeModel;
import com.albevo.sdk.business.business.live.model.OptionPage;
import com.albevo.sdk.business.business.live.model.OrderModel;
import com.albevo.sdk.business.business.live.model.PagedItems;
import com.albevo.sdk.business.business.live.model.PagedListModel;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.business.business.live.model.PairInfoModel;
import com.albevo.sdk.business.business.live.model.RechargeAlipayOrderModel;
import com.albevo.sdk.business.business.live.model.RecommendFriendListModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.SectionModel;
import com.albevo.sdk.business.business.live.model.ServerTimingInfo;
import com.albevo.sdk.business.business.live.model.StartLiveResultModel;
import com.galravan.appbase.resource.StickerResource.StickerConfigItem;
import com.albevo.sdk.business.business.live.model.SwitchStateModel;
import com.albevo.sdk.business.business.live.model.TabListModel;
import com.albevo.sdk.business.business.live.model.TextModel;
import com.albevo.sdk.business.business.live.model.ToggleModel;
import com.albevo.sdk.business.business.live.model.UploadImgModel;
import com.albevo.sdk.business.business.live.model.UserBrief;
import com.albevo.sdk.business.business.live.model.UserCard;
import com.albevo.sdk.business.business.live.model.UserGrade;
import com.albevo.sdk.business.business.live.model.UserInfoModel2;
import com.albevo.sdk.business.business.live.model.UserInfoText;
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel;
import com.albevo.sdk.business.business.live.model.WechatOrderModel;
import com.albevo.sdk.business.business.live.model.WrapperModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolOpenLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolPkStatus;
import com.albevo.sdk.business.business.main.model.ContactsModel;
import com.albevo.sdk.business.business.main.model.DisguiseTabsModel;
import com.albevo.sdk.business.business.main.model.DisguisesModel;
import com.albevo.sdk.business.business.main.model.UserProfileModel;
import com.albevo.sdk.business.business.model.room.RoomState;
import com.albevo.sdk.business.business.model.room.RoomStatusModel;
import com.albevo.sdk.business.business.user.model.PkScoreRankModel;
import com.albevo.sdk.business.repository.live.data.LiveFeedEntity;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface LiveRoomDataSource {
    LiveDetail getFirstRechargeInfo();

    void saveUploadImages(List<UploadImgModel> images);

    LiveCount goOnSeat(int roomId);

    CertificateModel getCertifyStatus(String uid);

    StartLiveResultModel getStartLiveResult(int roomType);

    void unblockUser(String userId);

    List<LiveNotice> getSearchHistory();

    /**
     * unmuteUser takes a room id and a user id, while muteUser takes only the user id, so the two
     * calls are not symmetric at the call site.
     */
    void unmuteUser(int roomId, String userId);

    ProtocolOpenLuckyBagModel openLuckyBag(LiveGiftPackage packageInfo, int count, int roomId);

    ToggleModel getAuthStatus();

    /**
     * loadRoomDetail, getFullRoomInfo and enterRoom take the same roomNum, password, roomType and
     * source arguments in the same order. Only enterRoom adds followUid and returns a boolean, and
     * only getFullRoomInfo returns a model.
     */
    void loadRoomDetail(int roomNum, String password, int roomType, String source);

    MusicRecommendFeedModel getMusicFeed(int lastId, String channel, int limit, int roomType, int recommendType);

    /**
     * setRoomPassword and clearRoomPassword are both keyed by the int room id. Only setting takes
     * a password value.
     */
    void setRoomPassword(int roomId, String password);

    Pair<Integer, Integer> getUserRoomInfo(String userId);

    void clearRoomPassword(int roomId);

    List<BannerItemModel> getActivityList(int roomId);

    ProtocolPkStatus testPkStatus(int status, int roomId, int beInvitedUid);

    /**
     * The params map is untyped, so the compiler checks neither its keys nor its value types. The
     * caller must build exactly the entries the implementation reads.
     */
    void editUserInfo(HashMap<String, Object> params);

    void uploadImage(UploadImgModel imgModel);

    TextModel getSignInfo();

    UserGrade getWealthGradeInfo();

    OrderModel getHomePopInfo();

    void clearSearchHistory();

    void setFollowState(boolean follow, String userId);

    /**
     * getRankList takes the rank type as a String, whereas getGlobalRank and getRoomRank take it
     * as an int. getRoomRank pages with lastId alone and has no limit, unlike getGlobalRank.
     */
    LiveRoomDetail getRankList(int roomId, String type);

    RoomState getFullRoomInfo(int roomNum, String password, int roomType, String source);

    void reportRoom(String roomId);

    LiveToggle followUser(String userId);

    UserInfoModel2 getContactInfo(String userId);

    LiveRoomExtra getLiveEndInfo(int roomId);

    int buyTickets(String activityId, int ticketsNum, int roomId);

    void changeRoomCover(int id);

    PagedListModel getRandomRoom();

    /**
     * All receivers travel in the single receiverIds String. pkId is a String here and in
     * sendTarot, but acceptPk, getPkScoreRank, reportPkStatus and endAdvance take a long pkId.
     */
    LiveSendGiftResultModel sendGift(int roomId, int giftId, int count, String receiverIds, String source, String pkId);

    PagedListModel getEndLiveFeed(int lastId, int limit);

    void applyForSeat(int roomId);

    ServerTimingInfo getLiveReportTime(String timestamp, long duration);

    void reportBehavior(String behavior);

    DollConfigModel getDollConfig(String activityId);

    void acceptPk(long pkId);

    List<ItemListModel> getNewBanners(int roomNum, int liveRoomType);

    void muteUser(String userId);

    /**
     * removeSeatUser, clearSeatUser, updateSeatLock and updateSeatStatus take only a seat index
     * and no room id. muteSeat and voiceRoomAction take both.
     */
    void removeSeatUser(int seatIndex);

    LiveUserInfoModel getLiveUserInfo(int roomId, String userId);

    /**
     * isFollow and isCommunity are ints, not booleans, so the allowed values are not enforced by
     * the type.
     */
    UserRoomInfoModel getUserRoomStatus(String userId, int isFollow, int isCommunity);

    LiveRoomDetail getGlobalRank(int rankType, String periodType, int roomType, int lastId, int limit);

    List<WrapperModel> getImPullMessages(int roomId, String source);

    LiveTagList getFirstRechargeResult(int firstRechargeId);

    LiveRoomInfo getAnchorProfile(String userId);

    void muteSeat(int roomId, int seatIndex);

    DollGiftListModel getClawDollResult(String activityId, int times, int roomId);

    /**
     * The three feed calls order their arguments differently. getFastEntryRoom puts limit straight
     * after lastId, while the other two put channel between them. Because lastId and limit are
     * adjacent ints in getFastEntryRoom, swapping them still compiles.
     */
    PagedListModel getLiveFeedPage(int lastId, String channel, int limit, int roomType, long refreshTime);

    LiveFeedPage getChannelFeed(int lastId, String channel, int limit, int roomType, int recommendType);

    void invitePk(int invitedUid, int type);

    RoomStatusModel getFastEntryRoom(int lastId, int limit, String channel, int roomType, int recommendType);

    LiveRechargeModel getRechargeList(String source);

    /**
     * getPrizeRecord, getActivityRank, searchLiveUsers, getStickerList, getContactsList and
     * getMusicWorks use a String lastId cursor. The other paged calls use an int, so a cursor
     * cannot be shared between the two groups.
     */
    LiveSectionList getPrizeRecord(String activityId, String lastId, int limit);

    boolean enterRoom(int roomNum, String password, int roomType, int followUid, String source);

    /**
     * The position is a long and the type an int, and this interface defines no constants for
     * either.
     */
    void updateLastOnline(long pos, int type);

    ContentListModel getActivityRank(String activityId, String lastId, boolean today, int limit);

    LiveRoomSummary getLiveFinishInfo(int roomId);

    RoomConfigModel getDefaultConfig();

    UserProfileModel getUserDetail(String userId);

    UserInfoText getOssToken(String type);

    LiveToggle unfollowUser(String userId);

    LiveMenu getGradeInfo(String userId, String type);

    LiveCount voiceRoomAction(String action, int roomId, int seatIndex, String userId);

    void switchMediaMode(int mode);

    void changeRoomBackground(int id);

    LivePkUserListModel getPkUserList();

    void addManager(int roomId, String userId);

    /**
     * Removes a room manager (/Operation/delAdmin).
     */
    void removeManager(int roomId, String userId);

    void removeRecentItem(long id);

    ChatListModel searchLiveUsers(int roomId, String keyword, String lastId, int limit);

    AltOptionPage searchUsers(String keyword, int lastId, int limit);

    PagedItems drawLottery(String activityId, int lotteryTime, int roomId);

    List<UserCard> getManagerList(int roomId, int lastId, int limit);

    /**
     * May return null, so callers must check the result before reading it.
     */
    @Nullable
    LiveFeedEntity.LiveFeedItemEntity getLiveFeedItem(HashMap<String, Object> params);

    LiveRoomDetail getRoomRank(int roomId, int rankType, String periodType, int lastId);

    void disableLiveRoom(int id);

    /**
     * The room id is a long here, while almost every other room-keyed method takes an int.
     * reportRoom takes a String.
     */
    void sendHeartbeat(long roomId);

    void setRoomNotice(int roomId, String notice);

    /**
     * Renames the room (/Operation/editLiveName).
     */
    void editLiveName(int roomId, String name);

    /**
     * Opens the room's public screen (/Operation/enableScreen).
     */
    void enableScreen(int roomId);

    /**
     * Closes the room's public screen (/Operation/disableScreen).
     */
    void disableScreen(int roomId);

    /**
     * Reports that the follow-invite popup for the anchor was shown (/room/setPopupSuccess).
     */
    void setPopupSuccess(String anchorUid);

    DisguiseTabsModel getDisguiseTabs();

    void saveSearchRecord(String keyword, String link);

    DetailModel getPkSettings();

    /**
     * Saves which PK invites the anchor accepts; each flag is 2 for allowed and 1 for not.
     */
    void savePkSetting(int isAllowRand, int isAllowFriend);

    RecommendFriendListModel getRecommendFriends(int lastId, int page);

    /**
     * createWechatOrder and createAlipayOrder take identical parameter lists in the same order and
     * differ only in the order model they return.
     */
    WechatOrderModel createWechatOrder(String uid, String diamondId, String paymentMethod, int channelId, String source, int roomId);

    TabListModel getLocalMusicList();

    /**
     * Deletes a saved room song, by its code, from the local song list that getLocalMusicList reads.
     */
    void deleteMusic(String code);

    /**
     * One page of the user's own music works after lastId ("" for the first page); the page's
     * lastId is the cursor of the next one.
     */
    PagedListModel getMusicWorks(String lastId, int size);

    /**
     * Saves a music work to the local song list that getLocalMusicList reads.
     */
    void addMusic(RecyclerItemModel music);

    void resetPk(int id, String endTime);

    List<StickerConfigItem> getStickerList(int cate, String lastId, int limit);

    int getPkStatus();

    ContactsModel getContactsList(String keyword, int type, String lastId);

    HouseLightListModel getMarqueeList(String activityId);

    void blockUser(String userId);

    SwitchStateModel getSpecialSetting();

    void clearUserSetting(int id);

    List<LiveGiftPackage> getGiftBalanceList();

    /**
     * Turns a list of AudioMedia songs into MultiModel items, one list in and one list out.
     */
    List<MultiModel> queryAudioMedia(List<AudioMedia> songs);

    NoticeModel changeUserSpecialSetting(String type, int onOff);

    /**
     * createRoom and createLiveRoom put liveNotice in different positions, and most of the
     * surrounding parameters are Strings. Moving a call from one method to the other can silently
     * shift values between String parameters and still compile.
     */
    Pair<Integer, Integer> createRoom(String liveCover, String liveName, String liveNotice, int needPush, String liveCate, String password, int mode, int liveStartType);

    void refreshBalance();

    PkScoreRankModel getPkScoreRank(long pkId);

    void reportPkStatus(long pkId, int actionCode);

    void endAdvance(long pkId);

    void cancelPkMatch(int type);

    /**
     * openHeart, closeHeart and clearHeart are all keyed by the int room id and return nothing.
     */
    void openHeart(int roomId);

    void closeHeart(int roomId);

    void clearHeart(int roomId);

    void exitRoom(int roomId);

    OptionPage searchRooms(String keyword, int lastId, int limit);

    /**
     * exclude lists user id strings passed along with the page request.
     */
    LiveRankPage getLiveUserList(int roomId, int lastId, int limit, List<String> exclude);

    void clearSeatUser(int seatIndex);

    UserProfileModel getSelfUserInfo();

    void updateSeatLock(int seatIndex, int lockStatus);

    List<HotSearchModel> getHotSearchList();

    /**
     * closeRoom takes no room id, unlike exitRoom, so it carries no room argument at all.
     */
    void closeRoom();

    RoomConfigModel buildRoomConfig(int force);

    String getRoomToken(int roomId);

    RechargeAlipayOrderModel createAlipayOrder(String uid, String diamondId, String paymentMethod, int channelId, String source, int roomId);

    Map<String, SectionModel> getEmojiMap();

    UserBrief createLiveRoom(String liveCover, String liveName, int needPush, String liveCate, String liveNotice, String cityCode, String location, int liveStartType);

    LiveItemPage getDisableMsgList(int roomId, int lastId, int limit);

    DisguisesModel getDisguiseList(int tabId, int page);

    void applyDisguise(int tabId, int disguiseId);

    void removeDisguise(int tabId, int disguiseId);

    List<String> getActivityMarquee(String activityId);

    /**
     * activityId is an int here but a String in every other activity-keyed method.
     */
    void sendTarot(int roomId, int activityId, int count, String receiverIds, String pkId);

    GiftCache getCategoryGifts(int roomId);

    void getRechargeResult(String uid, String tradeNo);

    void updateSeatStatus(int seatIndex, int status);

    PairInfoModel getActivityInfo(String activityId);

    void kickOutUser(int roomId, String userId);

    void deleteAccount(String uid);

    /**
     * Interface fields are implicitly public static final with constant initializers, so their
     * values are inlined into callers. Changing one requires recompiling every user. The MODE
     * values run 0 to 3 and share the int type of the mode parameters of switchMediaMode and
     * createRoom.
     */
    int MODE_NONE = 0;

    /**
     * Marked deprecated, so any reference produces a compiler deprecation warning.
     */
    @Deprecated
    int MODE_LEGACY = 1;

    int MODE_TWO = 2;

    int MODE_THREE = 3;

    /**
     * The PERIOD values are Strings, the same type as the periodType parameters of getGlobalRank
     * and getRoomRank.
     */
    String PERIOD_DAILY = "daily";

    String PERIOD_WEEK = "week";

    String PERIOD_TOTAL = "total";

    String PERIOD_MONTH = "month";

    String RANK_CHARM = "charm";

    String RANK_WEALTH = "wealth";

    int CATEGORY_ONE = 1;

    int CATEGORY_TWO = 2;

    /**
     * The SOURCE values are ints, while the source parameters of loadRoomDetail, getRechargeList
     * and the order methods are Strings. These constants therefore cannot be passed there
     * directly.
     */
    int SOURCE_ONE = 1;

    int SOURCE_TWO = 2;

    int SOURCE_THREE = 3;

}
