/*
 * Converts responses from getDatabase().getLiveRepository() into the view models that the live and
 * voice room screens read, and passes plain actions (follow, mute, seat, PK, heart, manager,
 * notice) straight through without a result. A few calls also write shared state.
 * applyRoomToSingleton and updateWealthLevel change the RoomState held by VoiceRoomModelSingle.IT.
 * The gift and balance methods fill GiftCache. buildRoomConfig resets and refills the
 * RoomConfigModel singleton, and getEmojiMap caches its result in EmojiManager.RES. Search
 * history, local music, audio media and account removal go through DBContext.INSTANCE instead of
 * the live repository. Callers share one instance through getInstance().
 */
package app.live.repository;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bilibili.boxing.model.entity.impl.AudioMedia;
import com.google.gson.Gson;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.emoji.EmojiManager;
import com.albevo.sdk.app.live.gift.GiftResourceUtils;
import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.app.live.gift.cache.GiftDownloader;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.DateFormats;
import com.albevo.sdk.basic.utils.CipherUtils;
import com.albevo.sdk.business.business.live.model.DollGiftModel;
import com.albevo.sdk.business.business.live.model.GradeInfoModel;
import com.albevo.sdk.business.business.live.model.GradePlivilegeModel;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.live.model.LivePkUserListModel;
import com.albevo.sdk.business.business.live.model.LiveUserInfoModel;
import com.albevo.sdk.business.business.live.model.MessageContentDataModel;
import com.albevo.sdk.business.business.live.model.MusicLiveFeedItemModel;
import com.albevo.sdk.business.business.live.model.MusicRecommendFeedModel;
import com.albevo.sdk.business.business.live.model.PermissionModel;
import com.albevo.sdk.business.business.live.model.RankUserModel;
import com.albevo.sdk.business.business.live.model.RecommendFriendListModel;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.StartLiveResultModel;
import com.galravan.appbase.resource.StickerResource.StickerConfigItem;
import com.albevo.sdk.business.business.live.model.UploadImgModel;
import com.albevo.sdk.business.business.live.model.UserGradeInfo;
import com.albevo.sdk.business.business.live.model.UserIcon;
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel;
import com.albevo.sdk.business.business.live.model.HouseLightModel;
import com.albevo.sdk.business.business.live.model.LiveRoomDetail;
import com.albevo.sdk.business.business.live.model.ItemListModel;
import com.albevo.sdk.business.business.live.model.RechargeAlipayOrderModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.DiamondRechargeModel;
import com.albevo.sdk.business.business.live.model.SectionModel;
import com.albevo.sdk.business.business.live.model.WechatOrderModel;
import com.albevo.sdk.business.business.live.model.PagedListModel;
import com.albevo.sdk.business.business.live.model.RecommendFriendModel;
import com.albevo.sdk.business.business.live.model.OrderModel;
import com.albevo.sdk.business.business.live.model.ChatListModel;
import com.albevo.sdk.business.business.live.model.HotSearchModel;
import com.albevo.sdk.business.business.live.model.ServerTimingInfo;
import com.albevo.sdk.business.business.live.model.TextModel;
import com.albevo.sdk.business.business.live.model.DetailModel;
import com.albevo.sdk.business.business.live.model.PairInfoModel;
import com.albevo.sdk.business.business.live.model.ListItemModel;
import com.albevo.sdk.business.business.live.model.LiveRechargeModel;
import com.albevo.sdk.business.business.live.model.ContentListModel;
import com.albevo.sdk.business.business.live.model.LiveTagList;
import com.albevo.sdk.business.business.live.model.LiveFeedPage;
import com.albevo.sdk.business.business.live.model.UserChargeInfoModel;
import com.albevo.sdk.business.business.live.model.LiveStatus;
import com.albevo.sdk.business.business.live.model.LiveDetail;
import com.albevo.sdk.business.business.live.model.OptionPage;
import com.albevo.sdk.business.business.live.model.AltOptionPage;
import com.albevo.sdk.business.business.live.model.LiveCount;
import com.albevo.sdk.business.business.live.model.DollConfigModel;
import com.albevo.sdk.business.business.live.model.LiveSendGiftResultModel;
import com.albevo.sdk.business.business.live.model.DollGiftListModel;
import com.albevo.sdk.business.business.live.model.LiveRankPage;
import com.albevo.sdk.business.business.live.model.LiveToggle;
import com.albevo.sdk.business.business.live.model.LiveSectionList;
import com.albevo.sdk.business.business.live.model.SectionItem;
import com.albevo.sdk.business.business.live.model.GroupInfo;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;
import com.albevo.sdk.business.business.live.model.LiveMenu;
import com.albevo.sdk.business.business.live.model.LiveNumberPanel;
import com.albevo.sdk.business.business.live.model.PagedItems;
import com.albevo.sdk.business.business.live.model.UserGrade;
import com.albevo.sdk.business.business.live.model.UserInfoText;
import com.albevo.sdk.business.business.live.model.HouseLightListModel;
import com.albevo.sdk.business.business.live.model.PayChannelModel;
import com.albevo.sdk.business.business.live.model.ToggleModel;
import com.albevo.sdk.business.business.live.model.SwitchStateModel;
import com.albevo.sdk.business.business.live.model.BannerItemModel;
import com.albevo.sdk.business.business.live.model.UserInfoModel2;
import com.albevo.sdk.business.business.live.model.WrapperModel;
import com.albevo.sdk.business.business.live.model.LiveRoomExtra;
import com.albevo.sdk.business.business.live.model.LiveRoomSummary;
import com.albevo.sdk.business.business.live.model.LiveRoomInfo;
import com.albevo.sdk.business.business.live.model.CertificateModel;
import com.albevo.sdk.business.business.live.model.NameValueModel;
import com.albevo.sdk.business.business.live.model.TabListModel;
import com.albevo.sdk.business.business.live.model.NoticeModel;
import com.albevo.sdk.business.business.live.model.LiveNotice;
import com.albevo.sdk.business.business.live.model.UserCard;
import com.albevo.sdk.business.business.live.model.UserBrief;
import com.albevo.sdk.business.business.live.model.LiveItemPage;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolOpenLuckyBagModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolPkStatus;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolRankModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.live.ui.business.model.Disguise;
import com.albevo.sdk.business.business.main.model.GradeModel;
import com.albevo.sdk.business.business.main.model.UserInfoModel;
import com.albevo.sdk.business.business.main.model.WalletModel;
import com.albevo.sdk.business.business.main.model.PopupAttention;
import com.albevo.sdk.business.business.main.model.UserProfileModel;
import com.albevo.sdk.business.business.main.model.ContactsModel;
import com.albevo.sdk.business.business.main.model.DisguiseModel;
import com.albevo.sdk.business.business.main.model.DisguiseTabModel;
import com.albevo.sdk.business.business.main.model.DisguiseTabsModel;
import com.albevo.sdk.business.business.main.model.DisguisesModel;
import com.albevo.sdk.business.business.main.model.FansFollowModel;
import com.albevo.sdk.business.business.main.model.FansRank;
import com.albevo.sdk.business.business.main.model.GiftWall;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.business.business.model.room.RoomUserStateModel;
import com.albevo.sdk.business.business.model.room.RoomDetailModel;
import com.albevo.sdk.business.business.model.room.SeatListModel;
import com.albevo.sdk.business.business.model.room.RoomSettingsModel;
import com.albevo.sdk.business.business.model.room.RoomPermissionModel;
import com.albevo.sdk.business.business.model.room.RoomState;
import com.albevo.sdk.business.business.model.room.Background;
import com.albevo.sdk.business.business.model.room.RoomListModel;
import com.albevo.sdk.business.business.model.room.RoomStatusModel;
import com.albevo.sdk.business.business.user.model.MenuModel;
import com.albevo.sdk.business.business.user.model.PkScoreRankModel;
import com.albevo.sdk.business.db.DBContext;
import com.albevo.sdk.business.repository.live.data.ActivityEntity;
import com.albevo.sdk.business.repository.live.data.ActivityInfoEntity;
import com.albevo.sdk.business.repository.live.data.ActivityLotteryEntity;
import com.albevo.sdk.business.repository.live.data.ActivityRankEntity;
import com.albevo.sdk.business.repository.live.data.AnchorInfoEntity;
import com.albevo.sdk.business.repository.live.data.AnchorProfileEntity;
import com.albevo.sdk.business.repository.live.data.AuthStatusEntity;
import com.albevo.sdk.business.repository.live.data.BalanceEntity;
import com.albevo.sdk.business.repository.live.data.BannerEntity;
import com.albevo.sdk.business.repository.live.data.BeautyPasterEntity;
import com.albevo.sdk.business.repository.live.data.CategoryGiftsEntity;
import com.albevo.sdk.business.repository.live.data.ChangeUserSpecialSettingEntity;
import com.albevo.sdk.business.repository.live.data.ChangeUserSpecialSettingInfoEntity;
import com.albevo.sdk.business.repository.live.data.CheckImPullMessageEntity;
import com.albevo.sdk.business.repository.live.data.CheckRechargeResultEntity;
import com.albevo.sdk.business.repository.live.data.ClawDollResultEntity;
import com.albevo.sdk.business.repository.live.data.ContactsInfoEntity;
import com.albevo.sdk.business.repository.live.data.CreateRoomResultEntity;
import com.albevo.sdk.business.repository.live.data.DisableMsgListEntity;
import com.albevo.sdk.business.repository.live.data.DollConfigEntity;
import com.albevo.sdk.business.repository.live.data.DollGiftEntity;
import com.albevo.sdk.business.repository.live.data.ExpressionEntity;
import com.albevo.sdk.business.repository.live.data.FastEntryRoomEntity;
import com.albevo.sdk.business.repository.live.data.FollowUserInfoEntity;
import com.albevo.sdk.business.repository.live.data.FullRoomEntity;
import com.albevo.sdk.business.repository.live.data.GradeInfoEntity;
import com.albevo.sdk.business.repository.live.data.GradeWealthInfoEntity;
import com.albevo.sdk.business.repository.live.data.Icon;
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
import com.albevo.sdk.business.repository.live.data.LivePkUserListEntity;
import com.albevo.sdk.business.repository.live.data.LiveRandomRoomEntity;
import com.albevo.sdk.business.repository.live.data.LiveReportTimeEntity;
import com.albevo.sdk.business.repository.live.data.LiveSendGiftResultEntity;
import com.albevo.sdk.business.repository.live.data.LiveUserInfoEntity;
import com.albevo.sdk.business.repository.live.data.LiveUserListEntity;
import com.albevo.sdk.business.repository.live.data.LiveUserSearchEntity;
import com.albevo.sdk.business.repository.live.data.LuckyBagEntity;
import com.albevo.sdk.business.repository.live.data.ManagerListEntity;
import com.albevo.sdk.business.repository.live.data.MarqueeEntity;
import com.albevo.sdk.business.repository.live.data.MarqueeListEntity;
import com.albevo.sdk.business.repository.live.data.MessageContentEntity;
import com.albevo.sdk.business.repository.live.data.MessageInfoEntity;
import com.albevo.sdk.business.repository.live.data.MusicEntity;
import com.albevo.sdk.business.repository.live.data.MusicListEntity;
import com.albevo.sdk.business.repository.live.data.OssTokenEntity;
import com.albevo.sdk.business.repository.live.data.PackageEntity;
import com.albevo.sdk.business.repository.live.data.PrizeRecordEntity;
import com.albevo.sdk.business.repository.live.data.RankListEntity;
import com.albevo.sdk.business.repository.live.data.RechargeListEntity;
import com.albevo.sdk.business.repository.live.data.RecommendEntity;
import com.albevo.sdk.business.repository.live.data.RecommendListEntity;
import com.albevo.sdk.business.repository.live.data.SearchRoomEntity;
import com.albevo.sdk.business.repository.live.data.SearchUserEntity;
import com.albevo.sdk.business.repository.live.data.SeatIndexEntity;
import com.albevo.sdk.business.repository.live.data.SignEntity;
import com.albevo.sdk.business.repository.live.data.UserFirstRechargeCheckEntity;
import com.albevo.sdk.business.repository.live.data.UserLiveRoomNumEntity;
import com.albevo.sdk.business.repository.live.data.UserRoomInfoEntity;
import com.albevo.sdk.business.repository.main.data.ContactsEntity;
import com.albevo.sdk.business.repository.main.data.DisguisesEntity;
import com.albevo.sdk.business.repository.main.data.DisguisesTabEntity;
import com.albevo.sdk.business.repository.main.data.UserInfoEntity;

import app.account.UserSession;
import app.login.model.UserProfile;
import app.login.room.CachePaths;
import app.live.base.BaseService;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Most methods follow the same pattern: one repository call, then a field-by-field copy into a
 * model, often into generically named setters. A renamed or retyped entity getter therefore breaks
 * only the mapping line that reads it. The class keeps no instance fields, so any state that
 * outlives a call sits in the singletons it writes to.
 */
public class LiveRoomRepository extends BaseService implements LiveRoomDataSource {
    /**
     * Parses the yyyy-MM-dd birthday string in getLiveUserInfo. It is a single static instance, so
     * every call reuses the same parser and the same locale setting.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final static String TYPE_VALUE = "2";


    /**
     * Holder idiom. The JVM loads this nested class, and so builds INSTANCE, only on the first
     * getInstance call. Class initialization runs once even when several threads make that first
     * call together.
     */
    private static class InstanceHolder {
        private static final LiveRoomRepository INSTANCE = new LiveRoomRepository();
    }

    /**
     * Returns the holder's single shared instance. The class declares no constructor of its own,
     * so this accessor is the only path the shown code uses to obtain one.
     */
    public static LiveRoomRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Builds a new RoomState from the full-room response and only reads the singleton, never
     * writing to it. getFullRoomInfo calls it after checking that entity and info2 are both
     * non-null. applyRoomToSingleton writes nearly the same fields into the live singleton for
     * loadRoomDetail and enterRoom, so a field mapped here usually needs the same line there. The
     * password is stored exactly as the caller gave it, in plain form.
     */
    private RoomState buildRoomModel(int roomType, FullRoomEntity entity, FullRoomEntity.FullRoomInfoEntity info2, String password) {
        RoomState state = new RoomState();

        RoomDetailModel model = state.getRoomDetail();
        // The room detail fields come from info2, the live-info part of the response. Only
        // currentLiveNum is read from the outer entity.
        model.setRoomType(roomType);
        model.setLiveNum(info2.getLiveNum());
        model.setRoomNum(info2.getRoomNum());
        model.setSpecialRoomNum(info2.getSpecialRoomNum());
        model.setLiveName(info2.getLiveName());
        model.setNotice(info2.getLiveNotice());
        // Room name and live name are both filled from getLiveName, so after a rebuild the two
        // always hold the same text.
        model.setRoomName(info2.getLiveName());
        model.setCover(info2.getLiveCover());
        model.setCurrentLiveNum(entity.getCurrentLiveNum());
        model.setHostMic(info2.getHostMic());
        model.setShieldEffect(info2.isShldEffect());
        model.setFirstCharge(info2.isFirstCharge());
        model.setShowNum(info2.getShowNum());
        model.setCurrentDay(info2.getCurrentDay());
        model.setLiveStartTime(info2.getLiveStartTime());
        model.setPassword(password);
        // A null or empty colour or image becomes an empty string before the Background is built,
        // so readers of the background never see null. getBackground() itself is dereferenced
        // without a check, so the response must carry a background object.
        String rawColor = info2.getBackground().getColor();
        String color = StringUtils.isEmpty(rawColor) ? "" : rawColor;
        String rawImg = info2.getBackground().getImg();
        String bgImg = StringUtils.isEmpty(rawImg) ? "" : rawImg;
        model.setBackground(new Background(color, bgImg));

        // Integer flags from the server become booleans by comparing with 1: anchor online, screen
        // enabled and locked. Any other value, including 0 or 2, gives false. openHeart arrives as
        // a string and is compared with "1".
        RoomUserStateModel stateModel = state.getRoomUserState();
        stateModel.setCateName(info2.getCateName());
        stateModel.setHot(info2.getHot());
        stateModel.setAnchorOnline(info2.getAnchorOnLine() == 1);
        stateModel.setShowUser(info2.getShowUser());
        stateModel.setScreenEnabled(info2.getEnableScreen() == 1);
        stateModel.setLocked(info2.getIsSecret() == 1);
        stateModel.setHeartOpen(StringUtils.isEqual(info2.getOpenHeart(), "1"));

        // The host is built from the anchor info nested in info2, which is read without a null
        // check. isFollowed becomes a boolean by the same comparison with 1.
        ProtocolUserModel hostState = state.getHostUser();
        hostState.setUserID(info2.getAnchorInfo().getAnchorUid());
        hostState.setUserName(info2.getAnchorInfo().getNickName());
        hostState.setAvatar(info2.getAnchorInfo().getAvatarSmall());
        hostState.setAvatarPendant(info2.getAnchorInfo().getAvatarPendant());
        hostState.setFollowed(info2.getAnchorInfo().getIsFollowed() == 1);
        hostState.setAnchorType(info2.getAnchorInfo().getAnchorType());

        // The current user is the viewer. It comes from the outer entity's user info, not from
        // info2, and getUserInfo() must be non-null.
        ProtocolUserModel currentUser = state.getCurrentUser();
        currentUser.setUserID(entity.getUserInfo().getUid());
        currentUser.setUserName(entity.getUserInfo().getNickname());
        currentUser.setAvatar(entity.getUserInfo().getAvatar_small());
        currentUser.setAvatarPendant(entity.getUserInfo().getAvatarPendant());
        // The viewer's grade icons are rebuilt into a new list each time. A null or empty grade
        // list leaves the user with an empty list, never null, so icon readers can iterate without
        // checks.
        List<UserIcon> icons = new ArrayList<>();
        List<Icon> icons2 = entity.getUserInfo().getGrade();
        if (CollectionUtils.isNotEmpty(icons2)) {
            for (Icon entity2 : icons2) {
                UserIcon icon = new UserIcon();
                icon.setIcon(entity2.getIcon());
                icons.add(icon);
            }
        }
        currentUser.setUserIcons(icons);
        currentUser.setHeart(entity.getUserInfo().getHeart());
        currentUser.setWealthLevel(entity.getUserInfo().getWealthLevel());
        currentUser.setTalkBubble(entity.getUserInfo().getTalkBubble());
        currentUser.setInvisible(entity.getUserInfo().isInvisible());
        currentUser.setDoImCallback(entity.getUserInfo().getDoImCallback());
        currentUser.setFollowUId(entity.getUserInfo().getFollowUid());

        // Permission flags use two senses. Certified, mobile bound and onMic are true when the
        // server value is 1. msgEnabled is true when disableMsg is 0. Example: disableMsg 1 gives
        // msgEnabled false, and disableMsg 0 gives true.
        RoomPermissionModel permissionModel = state.getRoleInfo();
        permissionModel.setColor(entity.getUserInfo().getColor());
        permissionModel.setCertified(entity.getUserInfo().getIsCertificate() == 1);
        permissionModel.setMobileBound(entity.getUserInfo().getHasMobile() == 1);
        permissionModel.setMsgEnabled(entity.getUserInfo().getDisableMsg() == 0);
        permissionModel.setOnMic(entity.getUserInfo().getOnMic() == 1);
        permissionModel.setRole(entity.getUserInfo().getRole());

        // Share title, description, image and url are copied as they are. getShare() is
        // dereferenced without a check.
        RoomSettingsModel settingsModel = state.getShareInfo();
        settingsModel.setTitle(entity.getShare().getTitle());
        settingsModel.setDesc(entity.getShare().getDesc());
        settingsModel.setImage(entity.getShare().getImage());
        settingsModel.setUrl(entity.getShare().getUrl());

        // Seats keep server order, except that a seat whose isHost() is true is inserted at index
        // 0. Example: server order A, H, B with H the host gives H, A, B. If two seats report
        // host, the later one ends up first, since each insert pushes the earlier one back.
        SeatListModel seatListModel = state.getSeatState();
        List<SeatModel> seatModels = new ArrayList<>();
        List<FullRoomEntity.MicSeatInfoEntity> list = info2.getMicList();
        if (CollectionUtils.isNotEmpty(list)) {
            for (FullRoomEntity.MicSeatInfoEntity entity3 : list) {
                SeatModel model2 = new SeatModel();
                ProtocolUserModel user2 = new ProtocolUserModel();
                user2.setUserName(entity3.getNickName());
                user2.setUserID(entity3.getUid());
                user2.setAvatar(entity3.getAvatarSmall());
                user2.setAvatarPendant(entity3.getAvatarPendant());
                user2.setHeart(entity3.getHeart());
                model2.setProtocolUserModel(user2);
                model2.setIndex(entity3.getSeat());
                model2.setMicStatus(entity3.getMicStatus());
                model2.setStatus(entity3.getSeatStatus());
                if (model2.isHost()) {
                    seatModels.add(0, model2);
                } else {
                    seatModels.add(model2);
                }
            }
        }
        seatListModel.setSeats(seatModels);

        // Only show-self, small avatar, uid and the mystical uid are kept for each rank user. A
        // null rank list gives an empty list.
        ProtocolRankModel rankModel = state.getRankInfo();
        List<RankUserModel> rankUserModels = new ArrayList<>();
        List<FullRoomEntity.RankInfoEntity> list2 = info2.getRankList();
        if (CollectionUtils.isNotEmpty(list2)) {
            for (FullRoomEntity.RankInfoEntity entity4 : list2) {
                RankUserModel rankUserModel = new RankUserModel();
                rankUserModel.setShowSelf(entity4.getShowSelf());
                rankUserModel.setAvatar(entity4.getAvatarSmall());
                rankUserModel.setUid(entity4.getUid());
                rankUserModel.setUidMystical(entity4.getUidMystical());
                rankUserModels.add(rankUserModel);
            }
        }
        rankModel.setRankList(rankUserModels);

        RoomListModel bannerLists = state.getBanners();
        List<List<BannerEntity>> bannerEntities = entity.getNewBanner();
        // The group list is attached only when the server sends banners, so with no banners the
        // previous activity list on the state is left unset.
        if (CollectionUtils.isNotEmpty(bannerEntities)) {
            List<ItemListModel> groupList = new ArrayList<>();
            bannerLists.setActivityList(groupList);
            // Each inner server list becomes one ItemListModel. An empty inner list still adds a
            // group, but its items stay unset instead of becoming an empty list, so readers must
            // allow null items.
            for (List<BannerEntity> bannerEntities2 : bannerEntities) {
                ItemListModel itemListModel = new ItemListModel();
                List<BannerItemModel> items = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(bannerEntities2)) {
                    for (BannerEntity entity5 : bannerEntities2) {
                        BannerItemModel bannerItemModel = new BannerItemModel();
                        bannerItemModel.setImageUrl(entity5.getImgUrl());
                        bannerItemModel.setLinkUrl(entity5.getLink());
                        // The banner's type string is stored as the item title. Image and link are
                        // copied unchanged.
                        bannerItemModel.setTitle(entity5.getType());
                        items.add(bannerItemModel);
                    }
                    itemListModel.setItems(items);
                }
                groupList.add(itemListModel);
            }
        }
        // Lottery banners are handled the same way: the lottery list is replaced only when the list
        // is non-empty.
        List<BannerEntity> entities = entity.getLottery();
        if (CollectionUtils.isNotEmpty(entities)) {
            List<BannerItemModel> bannerItemModels = new ArrayList<>();
            bannerLists.setLotteryList(bannerItemModels);
            for (BannerEntity entity6 : entities) {
                BannerItemModel bannerItemModel = new BannerItemModel();
                bannerItemModel.setImageUrl(entity6.getImgUrl());
                bannerItemModel.setLinkUrl(entity6.getLink());
                bannerItemModel.setTitle(entity6.getType());
                bannerItemModels.add(bannerItemModel);
            }
        }

        // Carries the feed items and room id over from the state currently in the singleton, so
        // the new state keeps them. If the singleton holds no state, both keep RoomState's
        // defaults.
        RoomState oldState = VoiceRoomModelSingle.IT.get();
        if (oldState != null) {
            state.replaceFeedItems(oldState.getFeedItems());
            state.setRoomId(oldState.getRoomId());
        }

        // The PK id from the response is kept as the state's cursor.
        state.setCursor(entity.getPkId());
        // A missing popupAttention still yields a PopupAttention with its default popup and time,
        // so setRoomInfo never receives null.
        FullRoomEntity.PopupAttention popupAttention = entity.getPopupAttention();
        PopupAttention attention = new PopupAttention();
        if (popupAttention != null) {
            attention.setPopup(popupAttention.getPopup());
            attention.setTime(popupAttention.getTime());
        }
        state.setRoomInfo(attention);

        return state;
    }

    /**
     * Maps one page of follow or fan rows into a ContactsModel for getContactsList. type is the
     * list type that was requested, and it is also stored on each row. Each row's single grade,
     * when present, becomes a one-element grade list, and a null rows list produces an empty page.
     */
    private ContactsModel buildContactsModel(ContactsEntity entity, int type) {
        List<FansFollowModel> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(entity.getRows())) {
            for (ContactsEntity.FansFollowEntity followEntity : entity.getRows()) {
                List<GradeModel> grades = new ArrayList<>();
                UserInfoEntity.UserInfoDTO.GradeDTO grade = followEntity.getGrade();
                if (grade != null) {
                    grades.add(new GradeModel(grade.getLevel(), grade.getIconSmall()));
                }
                // type 1 is always followed, type 2 only when the follow is mutual
                boolean followed = type == 1 || type == 2 && followEntity.isMutualFollow();
                UserRoomInfoEntity roomInfo = followEntity.getRoomInfo();
                // A null roomInfo means the user is in no room, and roomNum and room type then
                // stay unset. Otherwise the row carries the room number and room type, so the list
                // can offer a jump into that room.
                UserRoomInfoModel userRoomInfoModel = new UserRoomInfoModel();
                if (roomInfo == null) {
                    userRoomInfoModel.setUserInRoom(false);
                } else {
                    userRoomInfoModel.setUserInRoom(true);
                    userRoomInfoModel.setRoomNum(roomInfo.getRoomNum());
                    userRoomInfoModel.setLiveRoomType(roomInfo.getLiveRoomType());
                }
                // The constructor receives the raw mutual flag and the derived followed flag.
                // Example: type 2 with mutual false gives followed false, while type 1 with mutual
                // false gives followed true.
                list.add(new FansFollowModel(followEntity.getAvatarSmall(), followEntity.getCity(), followEntity.getGender(), followEntity.getAge(), grades, followEntity.getNickname(), followEntity.getUid(), followEntity.isMutualFollow(), followed, type, userRoomInfoModel));
            }
        }
        ContactsModel contactsModel = new ContactsModel(entity.getCount(), list);
        contactsModel.setCurrentPage(entity.getCurrentPage());
        contactsModel.setLastId(entity.getLastId());
        // hasMore is true whenever this page produced any row, so paging stops only after an empty
        // page comes back. The caller pages by sending lastId back through getContactsList.
        contactsModel.setHasMore(CollectionUtils.isNotEmpty(list));
        return contactsModel;
    }

    /**
     * Builds the profile model for getUserDetail and getSelfUserInfo. The grade list, gift wall,
     * fans rank list and disguise are read without null checks, so the entity must carry all of
     * them. Only room info and the wallet are optional here.
     */
    private UserProfileModel buildUserInfoModel(UserInfoEntity entity) {
        // 用户等级
        List<GradeModel> grades = new ArrayList<>();
        for (UserInfoEntity.UserInfoDTO.GradeDTO gradeDTO : entity.getUserInfo().getGrade()) {
            grades.add(new GradeModel(gradeDTO.getLevel(), gradeDTO.getIconSmall()));
        }
        // 用户礼物墙
        GiftWall giftWall = new GiftWall(entity.getGiftWall().getGifts(), entity.getGiftWall().getReceiveTypeNum(), entity.getGiftWall().getTotalTypeNum());
        // 用户送礼粉丝排行榜
        List<FansRank> ranks = new ArrayList<>();
        for (UserInfoEntity.FansRankListDTO o : entity.getFansRankList()) {
            ranks.add(new FansRank(o.getAvatarSmall(), o.getRanking()));
        }
        // Collections.sort uses FansRank's natural ordering, so the order of the fans strip is
        // whatever FansRank's compareTo defines, not the server order.
        Collections.sort(ranks);
        // Disguise
        Disguise disguise = new Disguise(entity.getUserInfo().getDisguise().getIcon());
        // 用户基本信息
        UserInfoEntity.UserInfoDTO userInfoDTO = entity.getUserInfo();
        UserRoomInfoEntity roomInfo = userInfoDTO.getRoomInfo();
        UserRoomInfoModel userRoomInfoModel = new UserRoomInfoModel();
        if (roomInfo == null) {
            userRoomInfoModel.setUserInRoom(false);
        } else {
            userRoomInfoModel.setUserInRoom(true);
            userRoomInfoModel.setRoomNum(roomInfo.getRoomNum());
            userRoomInfoModel.setLiveRoomType(roomInfo.getLiveRoomType());
        }
        // Certification becomes a boolean by comparing isCertificate with 1. The disguise and room
        // info built above are passed straight into the model.
        UserInfoModel userInfoModel = new UserInfoModel(userInfoDTO.getAge(), userInfoDTO.getAvatarSmall(), userInfoDTO.getCity(), userInfoDTO.getFans(), userInfoDTO.getFansNew(), userInfoDTO.getFollows(), userInfoDTO.getGender(), grades, userInfoDTO.getNickname(), userInfoDTO.getSignature(), userInfoDTO.getBirthday(), userInfoDTO.getUid(), userInfoDTO.getVisitor(), userInfoDTO.getVisitorNew(), userInfoDTO.getIsCertificate() == 1, disguise, userRoomInfoModel);
        // wallet
        UserInfoEntity.WalletEntity walletEntity = entity.getUserAccount();
        // A missing account yields a default WalletModel, so the profile always has a wallet
        // object. Balance and diamond balance are read only when the account is present.
        WalletModel wallet = new WalletModel();
        if (walletEntity != null) {
            wallet = new WalletModel(entity.getUserAccount().getBalance(), entity.getUserAccount().getDiamondBalance());
        }
        return new UserProfileModel(ranks, giftWall, userInfoModel, entity.isBlack(), wallet);
    }


    @NonNull
    private LiveRoomDetail buildRankModel(LiveGlobalRankEntity entity) {
        LiveRoomDetail model = new LiveRoomDetail();
        if (entity != null) {
            if (entity.getUserInfo() != null) {
                model.setUserRank(entity.getUserInfo().getUserRank());
                if (CollectionUtils.isNotEmpty(entity.getUserInfo().getGrade())) {
                    List<String> strings = new ArrayList<>();
                    for (LiveGlobalRankEntity.GradeBean gradeBean : entity.getUserInfo().getGrade()) {
                        strings.add(gradeBean.getIconSmall());
                    }
                    model.setGradeIcons(strings);
                }
                model.setDifference(entity.getUserInfo().getDifference());
                // Any isFull above 0 marks the list full. 0 or a negative value does not.
                model.setFull(entity.getUserInfo().getIsFull() > 0);
            }
            List<LiveRoomDetail.LiveRoomMember> list = new ArrayList<>();
            model.setMembers(list);
            if (CollectionUtils.isNotEmpty(entity.getRankList())) {
                for (LiveGlobalRankEntity.RankListBean rankListBean : entity.getRankList()) {
                    LiveRoomDetail.LiveRoomMember member = new LiveRoomDetail.LiveRoomMember();
                    member.setAvatar(rankListBean.getAvatarSmall());
                    // An unparsable value becomes gender 0.
                    member.setGender(StringUtils.parseInt(rankListBean.getGender(), 0));
                    member.setNickname(rankListBean.getNickname());
                    member.setUserId(rankListBean.getUid());
                    // The rank number fills both signature and country, so both fields show the
                    // same value in the rank UI.
                    member.setSignature(rankListBean.getNumber());
                    member.setCountry(rankListBean.getNumber());
                    member.setJump(rankListBean.isJump());
                    member.setShowSelf(rankListBean.getShowSelf());
                    member.setUidMystical(rankListBean.getUidMystical());
                    // Each member starts with an empty icon list, so it is never null. The list is
                    // replaced only when the server sends grades.
                    member.setGradeIcons(new ArrayList<>());
                    if (CollectionUtils.isNotEmpty(rankListBean.getGrade())) {
                        List<String> strings = new ArrayList<>();
                        for (LiveGlobalRankEntity.GradeBean gradeBean : rankListBean.getGrade()) {
                            strings.add(gradeBean.getIconSmall());
                        }
                        member.setGradeIcons(strings);
                    }
                    list.add(member);
                }
            }
            model.setLastId(entity.getLastId());
            // hasMore is true exactly when the rank list produced at least one member.
            model.setHasMore(CollectionUtils.isNotEmpty(list));

            // refreshTime arrives in seconds and is multiplied by 1000 for the millisecond
            // formatter. Example: 60 becomes 60000 ms before DateFormats.TIME_FORMAT formats it. A
            // value of 0 leaves refreshTime unset.
            if (entity.getRefreshTime() != 0L) {
                model.setRefreshTime(DateFormats.TIME_FORMAT.format(Long.valueOf(entity.getRefreshTime() * 1000L)));
            }
        }
        return model;
    }

    /**
     * Writes the full-room response into the RoomState already held by VoiceRoomModelSingle.IT
     * instead of building a new one, so every holder of that state sees the update.
     * singleton.get() must be non-null. Unlike buildRoomModel, it leaves popup attention, feed
     * items and room id untouched. loadRoomDetail and enterRoom call it after their own null
     * checks.
     */
    private void applyRoomToSingleton(int roomType, FullRoomEntity entity, FullRoomEntity.FullRoomInfoEntity info2, String password) {
        VoiceRoomModelSingle singleton = VoiceRoomModelSingle.IT;

        RoomDetailModel model = singleton.get().getRoomDetail();
        model.setRoomType(roomType);
        model.setLiveNum(info2.getLiveNum());
        model.setRoomNum(info2.getRoomNum());
        model.setSpecialRoomNum(info2.getSpecialRoomNum());
        model.setLiveName(info2.getLiveName());
        model.setNotice(info2.getLiveNotice());
        model.setRoomName(info2.getLiveName());
        model.setCover(info2.getLiveCover());
        model.setCurrentLiveNum(entity.getCurrentLiveNum());
        model.setHostMic(info2.getHostMic());
        model.setShieldEffect(info2.isShldEffect());
        model.setFirstCharge(info2.isFirstCharge());
        model.setShowNum(info2.getShowNum());
        model.setCurrentDay(info2.getCurrentDay());
        model.setLiveStartTime(info2.getLiveStartTime());
        // The plain password is kept on the model. Only the network request received the encoded
        // form.
        model.setPassword(password);
        String rawColor = info2.getBackground().getColor();
        String color = StringUtils.isEmpty(rawColor) ? "" : rawColor;
        String rawImg = info2.getBackground().getImg();
        String bgImg = StringUtils.isEmpty(rawImg) ? "" : rawImg;
        model.setBackground(new Background(color, bgImg));

        RoomUserStateModel stateModel = singleton.get().getRoomUserState();
        stateModel.setCateName(info2.getCateName());
        stateModel.setHot(info2.getHot());
        stateModel.setAnchorOnline(info2.getAnchorOnLine() == 1);
        stateModel.setShowUser(info2.getShowUser());
        stateModel.setScreenEnabled(info2.getEnableScreen() == 1);
        stateModel.setLocked(info2.getIsSecret() == 1);
        stateModel.setHeartOpen(StringUtils.isEqual(info2.getOpenHeart(), "1"));

        ProtocolUserModel hostState = singleton.get().getHostUser();
        hostState.setUserID(info2.getAnchorInfo().getAnchorUid());
        hostState.setUserName(info2.getAnchorInfo().getNickName());
        hostState.setAvatar(info2.getAnchorInfo().getAvatarSmall());
        hostState.setAvatarPendant(info2.getAnchorInfo().getAvatarPendant());
        hostState.setFollowed(info2.getAnchorInfo().getIsFollowed() == 1);
        hostState.setAnchorType(info2.getAnchorInfo().getAnchorType());

        ProtocolUserModel currentUser = singleton.get().getCurrentUser();
        currentUser.setUserID(entity.getUserInfo().getUid());
        currentUser.setUserName(entity.getUserInfo().getNickname());
        currentUser.setAvatar(entity.getUserInfo().getAvatar_small());
        currentUser.setAvatarPendant(entity.getUserInfo().getAvatarPendant());
        List<UserIcon> icons = new ArrayList<>();
        List<Icon> icons2 = entity.getUserInfo().getGrade();
        if (CollectionUtils.isNotEmpty(icons2)) {
            for (Icon entity2 : icons2) {
                UserIcon icon = new UserIcon();
                icon.setIcon(entity2.getIcon());
                icons.add(icon);
            }
        }
        currentUser.setUserIcons(icons);
        currentUser.setHeart(entity.getUserInfo().getHeart());
        currentUser.setInvisible(entity.getUserInfo().isInvisible());
        currentUser.setDoImCallback(entity.getUserInfo().getDoImCallback());
        currentUser.setWealthLevel(entity.getUserInfo().getWealthLevel());
        currentUser.setTalkBubble(entity.getUserInfo().getTalkBubble());
        currentUser.setFollowUId(entity.getUserInfo().getFollowUid());

        RoomPermissionModel permissionModel = singleton.get().getRoleInfo();
        permissionModel.setColor(entity.getUserInfo().getColor());
        permissionModel.setCertified(entity.getUserInfo().getIsCertificate() == 1);
        permissionModel.setMobileBound(entity.getUserInfo().getHasMobile() == 1);
        // The same flag senses as in buildRoomModel apply: disableMsg 0 enables messages, and the
        // other flags need the value 1.
        permissionModel.setMsgEnabled(entity.getUserInfo().getDisableMsg() == 0);
        permissionModel.setOnMic(entity.getUserInfo().getOnMic() == 1);
        permissionModel.setRole(entity.getUserInfo().getRole());

        RoomSettingsModel settingsModel = singleton.get().getShareInfo();
        settingsModel.setTitle(entity.getShare().getTitle());
        settingsModel.setDesc(entity.getShare().getDesc());
        settingsModel.setImage(entity.getShare().getImage());
        settingsModel.setUrl(entity.getShare().getUrl());

        SeatListModel seatListModel = singleton.get().getSeatState();
        List<SeatModel> seatModels = new ArrayList<>();
        List<FullRoomEntity.MicSeatInfoEntity> list = info2.getMicList();
        if (CollectionUtils.isNotEmpty(list)) {
            for (FullRoomEntity.MicSeatInfoEntity entity3 : list) {
                SeatModel model2 = new SeatModel();
                ProtocolUserModel user2 = new ProtocolUserModel();
                user2.setUserName(entity3.getNickName());
                user2.setUserID(entity3.getUid());
                user2.setAvatar(entity3.getAvatarSmall());
                user2.setAvatarPendant(entity3.getAvatarPendant());
                user2.setHeart(entity3.getHeart());
                model2.setProtocolUserModel(user2);
                model2.setIndex(entity3.getSeat());
                model2.setMicStatus(entity3.getMicStatus());
                model2.setStatus(entity3.getSeatStatus());
                // Host-first ordering, as in buildRoomModel: the host seat is inserted at the
                // front and the others keep server order.
                if (model2.isHost()) {
                    seatModels.add(0, model2);
                } else {
                    seatModels.add(model2);
                }
            }
        }
        seatListModel.setSeats(seatModels);

        ProtocolRankModel rankModel = VoiceRoomModelSingle.IT.get().getRankInfo();
        List<RankUserModel> rankUserModels = new ArrayList<>();
        List<FullRoomEntity.RankInfoEntity> list2 = info2.getRankList();
        if (CollectionUtils.isNotEmpty(list2)) {
            for (FullRoomEntity.RankInfoEntity entity4 : list2) {
                RankUserModel rankUserModel = new RankUserModel();
                rankUserModel.setShowSelf(entity4.getShowSelf());
                rankUserModel.setAvatar(entity4.getAvatarSmall());
                rankUserModel.setUid(entity4.getUid());
                rankUserModel.setUidMystical(entity4.getUidMystical());
                rankUserModels.add(rankUserModel);
            }
        }
        rankModel.setRankList(rankUserModels);

        // The cursor takes the PK id here, before banners are processed, directly on the
        // singleton's state.
        VoiceRoomModelSingle.IT.get().setCursor(entity.getPkId());

        RoomListModel bannerLists = singleton.get().getBanners();
        List<List<BannerEntity>> bannerEntities = entity.getNewBanner();
        // Activity and lottery lists are replaced only when the response carries them. If a
        // response has no banners, the lists already in the singleton stay as they were. enterRoom
        // calls fullReset(false) before reaching here; loadRoomDetail does not.
        if (CollectionUtils.isNotEmpty(bannerEntities)) {
            List<ItemListModel> groupList = new ArrayList<>();
            bannerLists.setActivityList(groupList);
            for (List<BannerEntity> bannerEntities2 : bannerEntities) {
                ItemListModel itemListModel = new ItemListModel();
                List<BannerItemModel> items = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(bannerEntities2)) {
                    for (BannerEntity entity5 : bannerEntities2) {
                        BannerItemModel bannerItemModel = new BannerItemModel();
                        bannerItemModel.setImageUrl(entity5.getImgUrl());
                        bannerItemModel.setLinkUrl(entity5.getLink());
                        bannerItemModel.setTitle(entity5.getType());
                        items.add(bannerItemModel);
                    }
                    itemListModel.setItems(items);
                }
                groupList.add(itemListModel);
            }
        }
        List<BannerEntity> entities = entity.getLottery();
        if (CollectionUtils.isNotEmpty(entities)) {
            List<BannerItemModel> bannerItemModels = new ArrayList<>();
            bannerLists.setLotteryList(bannerItemModels);
            for (BannerEntity entity6 : entities) {
                BannerItemModel bannerItemModel = new BannerItemModel();
                bannerItemModel.setImageUrl(entity6.getImgUrl());
                bannerItemModel.setLinkUrl(entity6.getLink());
                bannerItemModel.setTitle(entity6.getType());
                bannerItemModels.add(bannerItemModel);
            }
        }
    }

    /**
     * Applies the wealth grade returned by a gift call to the local current user.
     */
    private void updateWealthLevel(LiveSendGiftResultEntity resultEntity) {
        if (resultEntity.getGrade() != null) {
            // -1 stands for no valid level. A wealth level string that fails to parse leaves
            // tmpLevel at -1, the exception is only printed, and the check below then skips the
            // update.
            int tmpLevel = -1;
            try {
                tmpLevel = Integer.parseInt(resultEntity.getGrade().getWealthLevel());
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            VoiceRoomModelSingle singleton2 = VoiceRoomModelSingle.IT;
            // Updates only when the parsed level is valid and differs from the stored one.
            // Example: stored 5 and server "6" replace both level and icons. Server "5" or "abc"
            // changes nothing, so icons are refreshed only together with a level change.
            if (singleton2.get().getCurrentUser().getWealthLevel() != tmpLevel && tmpLevel >= 0) {
                singleton2.get().getCurrentUser().setWealthLevel(tmpLevel);

                List<UserIcon> icons = new ArrayList<>();
                // The grade's icon list is read without a null check and replaces the user's icons
                // wholesale, using each icon's small image.
                for (int i2 = 0; i2 < resultEntity.getGrade().getIcon().size(); i2++) {
                    UserIcon icon = new UserIcon();
                    icon.setIcon(resultEntity.getGrade().getIcon().get(i2).getIconSmall());
                    icons.add(icon);
                }
                singleton2.get().getCurrentUser().setUserIcons(icons);
            }

        }
    }

    @Override
    public LiveDetail getFirstRechargeInfo() {
        // Maps the first-recharge check into a LiveDetail. The show count, current day and
        // first-charge flag go into generic count, title and enabled fields. Each recharge gear
        // becomes an Entry whose values list the gifts in that gear. The response is dereferenced
        // without a null check, and null lists become empty lists.
        UserFirstRechargeCheckEntity firstRechargeCheckEntity = getDatabase().getLiveRepository().checkFirstRecharge();

        LiveDetail liveDetail = new LiveDetail();
        liveDetail.setCount(firstRechargeCheckEntity.getShowNum());
        liveDetail.setTitle(firstRechargeCheckEntity.getCurrentDay());
        liveDetail.setEnabled(firstRechargeCheckEntity.getFirstCharge());
        List<UserFirstRechargeCheckEntity.FirstChargeDataEntity> list = firstRechargeCheckEntity.getFirstChargeData();
        List<LiveDetail.Entry> entries = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(list)) {
            for (UserFirstRechargeCheckEntity.FirstChargeDataEntity firstChargeDataEntity : list) {
                LiveDetail.Entry entry = new LiveDetail.Entry();
                // Gear id, price and recharge gear go into the label, desc and url fields, so
                // readers of an Entry must use those names.
                entry.setLabel(firstChargeDataEntity.getId());
                entry.setDesc(firstChargeDataEntity.getPrice());
                entry.setUrl(firstChargeDataEntity.getRechargeGear());
                List<UserFirstRechargeCheckEntity.FirstChargeDataEntity.FirstRechargeDataEntity> dataEntities = firstChargeDataEntity.getFirstRechargeData();
                List<ListItemModel> list2 = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(dataEntities)) {
                    for (UserFirstRechargeCheckEntity.FirstChargeDataEntity.FirstRechargeDataEntity entity3 : dataEntities) {
                        ListItemModel model = new ListItemModel();
                        // Each gift's num, unit, name, show type and simple image fill subtitle,
                        // url, name, position and tag.
                        model.setSubtitle(entity3.getNum());
                        model.setUrl(entity3.getUnit());
                        model.setName(entity3.getGiftName());
                        model.setPosition(entity3.getShowType());
                        model.setTag(entity3.getSimpleImg());
                        list2.add(model);
                    }
                }
                entry.setValues(list2);
                entries.add(entry);
            }
        }
        liveDetail.setEntries(entries);

        return liveDetail;
    }

    @Override
    public void saveUploadImages(List<UploadImgModel> uploadImgModels) {
        // The whole list is serialized with Gson into one JSON array string, and that string is
        // the only argument sent.
        String value = new Gson().toJson(uploadImgModels);
        getDatabase().getLiveRepository().quitRoom(value);
    }

    @Override
    public LiveCount goOnSeat(int roomId) {
        // The seat index assigned by the server is returned in LiveCount's count field. The
        // response is dereferenced without a check.
        SeatIndexEntity indexEntity = getDatabase().getLiveRepository().goOnSeat(roomId);

        LiveCount liveCount = new LiveCount();
        liveCount.setCount(indexEntity.getSeat());

        return liveCount;
    }

    @Override
    public CertificateModel getCertifyStatus(String uid) {
        // Certified only when isCertificate equals 1. The response is dereferenced without a null
        // check.
        boolean certified = getDatabase().getLiveRepository().getLiveCertificate(uid).getIsCertificate() == 1;
        return new CertificateModel(certified);
    }

    @Override
    public StartLiveResultModel getStartLiveResult(int roomType) {
        // Live and room numbers fall back to -1 when the response or its live info is missing, so
        // callers can test for -1 instead of null.
        LiveInfoEntity liveInfoEntity = getDatabase().getLiveRepository().startLive(roomType);

        StartLiveResultModel liveResultModel = new StartLiveResultModel();
        if (liveInfoEntity == null || liveInfoEntity.getLiveInfo() == null) {
            liveResultModel.setLiveNum(-1);
            liveResultModel.setRoomNum(-1);
        } else {
            liveResultModel.setLiveNum(liveInfoEntity.getLiveInfo().getLiveNum());
            liveResultModel.setRoomNum(liveInfoEntity.getLiveInfo().getRoomNum());
        }
        // With no entity at all, only an empty live cover is set and the share info stays unset.
        if (liveInfoEntity == null) {
            liveResultModel.setLiveCover("");
            return liveResultModel;
        }

        // Without room info only the cover is set, to an empty string, and name, notice and
        // category stay unset.
        if (liveInfoEntity.getRoomInfo() != null && liveInfoEntity.getRoomInfo() != null) {
            liveResultModel.setLiveCover(liveInfoEntity.getRoomInfo().getLiveCover());
            liveResultModel.setLiveName(liveInfoEntity.getRoomInfo().getLiveName());
            liveResultModel.setLiveNotice(liveInfoEntity.getRoomInfo().getLiveNotice());
            liveResultModel.setLiveCate(liveInfoEntity.getRoomInfo().getLiveCate());
        } else {
            liveResultModel.setLiveCover("");
        }
        // Share info is optional. When it is absent, the result's share info stays unset instead
        // of holding empty strings.
        LiveInfoEntity.ShareInfoItemEntity shareInfoItemEntity = liveInfoEntity.getShareInfo();
        if (shareInfoItemEntity != null) {
            StartLiveResultModel.ShareInfo shareInfo = new StartLiveResultModel.ShareInfo();
            shareInfo.setShareTitle(shareInfoItemEntity.getTitle());
            shareInfo.setShareDescription(shareInfoItemEntity.getSubTitle());
            shareInfo.setShareImg(shareInfoItemEntity.getImg());
            shareInfo.setShareLink(shareInfoItemEntity.getLink());
            liveResultModel.setShareInfo(shareInfo);
        }
        // Reached only with a non-null response, so the start type is copied whenever the server
        // answered.
        liveResultModel.setLiveStartType(liveInfoEntity.getLiveStartType());

        return liveResultModel;
    }

    @Override
    public void unblockUser(String userId) {
        getDatabase().getLiveRepository().unblockUser(userId);
    }

    @Override
    public List<LiveNotice> getSearchHistory() {
        return DBContext.INSTANCE.getRepository().getLiveSearchHistory();
    }

    @Override
    public void unmuteUser(int roomId, String userId) {
        getDatabase().getLiveRepository().unmuteUser(userId);
    }

    @Override
    public ProtocolOpenLuckyBagModel openLuckyBag(LiveGiftPackage giftPackage, int count, int roomId) {
        LuckyBagEntity resultEntity = getDatabase().getLiveRepository().exchangeBlessBag(giftPackage.getGiftId(), count, roomId);
        ProtocolOpenLuckyBagModel model = new ProtocolOpenLuckyBagModel();

        model.setLuckyBagName(giftPackage.getName());
        model.setLuckyBagCount(count);
        model.setDiamondCount(resultEntity.getDiamondNum());
        ProtocolUserModel userModel = new ProtocolUserModel();
        UserProfile userProfile = UserSession.AppConfig.getProfile();
        userModel.setAvatar(userProfile.getAvatar());
        userModel.setUserID(userProfile.getUid());
        userModel.setUserName(userProfile.getNickname());
        model.setUserModel(userModel);

        List<PackageEntity> entities = resultEntity.getPackageEntities();
        List<ProtocolLuckyBagModel> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(entities)) {
            for (PackageEntity entity2 : entities) {
                ProtocolLuckyBagModel luckyBag = new ProtocolLuckyBagModel();
                luckyBag.setCount(entity2.getGiftNum());
                luckyBag.setName(entity2.getName());

                list.add(luckyBag);
            }
        }
        model.setList(list);

        return model;
    }

    @Override
    public ToggleModel getAuthStatus() {
        ToggleModel toggleModel = new ToggleModel();
        AuthStatusEntity statusEntity = getDatabase().getLiveRepository().getAuthStatus();
        toggleModel.setCertified(statusEntity.getIsCertificate() == 1);
        toggleModel.setMobileBound(statusEntity.getHasMobile() == 1);
        return toggleModel;
    }

    @Override
    public void loadRoomDetail(int roomNum, String password, int roomType, String source) {
        // Refreshes the current room in place, without the reset enterRoom does first. A non-empty
        // password is sent through CipherUtils.encode; null or empty sends null. followUid is sent
        // as 0. A null response or missing live info returns quietly and leaves the singleton
        // unchanged.
        String encodedPassword = StringUtils.isNotEmpty(password) ? CipherUtils.encode(password) : null;
        FullRoomEntity roomEntity = getDatabase().getLiveRepository().getFullRoom(roomNum, encodedPassword, roomType, 0, source);
        if (roomEntity == null) {
            return;
        }
        FullRoomEntity.FullRoomInfoEntity info2 = roomEntity.getLiveInfo();
        if (info2 == null) {
            return;
        }
        applyRoomToSingleton(roomType, roomEntity, info2, password);
    }

    @Override
    public MusicRecommendFeedModel getMusicFeed(int lastId, String channel, int limit, int roomType, int recommendType) {
        List<MusicLiveFeedItemModel> list = new ArrayList<>();
        MusicRecommendFeedModel model = new MusicRecommendFeedModel();
        LiveFeedEntity liveFeedEntity = getDatabase().getLiveRepository().getLiveFeedByTab(lastId, channel, limit, roomType, recommendType);

        model.setLastID(liveFeedEntity.getLastId());
        List<LiveFeedEntity.LiveFeedItemEntity> entities = liveFeedEntity.getSessionList();
        if (CollectionUtils.isEmpty(entities)) {
            model.setLiveFeedItemModelList(new ArrayList<>());
            model.setHasMore(false);
            return model;
        }

        for (LiveFeedEntity.LiveFeedItemEntity entity : liveFeedEntity.getSessionList()) {
            MusicLiveFeedItemModel itemModel = new MusicLiveFeedItemModel();
            itemModel.setChannel(channel);
            itemModel.setRoomCover(entity.getLiveCover());
            itemModel.setTagIcon(entity.getImgTag());
            itemModel.setRoomID(entity.getLiveNum());
            itemModel.setOwnerRoomID(entity.getRoomNum());
            itemModel.setRoomName(entity.getLiveName());
            itemModel.setOnLineCount(entity.getShowUser());
            itemModel.setIsSecret(entity.getIsSecret() == 1);
            itemModel.setHot(entity.getHot());
            // The room type comes as a string. A value that cannot be parsed becomes 1. A missing
            // anchor leaves anchor uid and name unset.
            itemModel.setRoomType(StringUtils.parseInt(entity.getLiveRoomType(), 1));
            itemModel.setAgoraToken(entity.getAgoraToken());
            AnchorInfoEntity userInfoBean = entity.getAnchorInfo();
            if (userInfoBean != null) {
                itemModel.setAnchorUid(userInfoBean.getAnchorUid());
                itemModel.setAnchorName(userInfoBean.getNickName());
            }
            itemModel.setCategory(entity.getCateName());
            list.add(itemModel);
        }
        model.setLiveFeedItemModelList(list);
        model.setHasMore(CollectionUtils.size(entities) > 0);
        return model;
    }

    @Override
    public void setRoomPassword(int roomId, String password) {
        // A non-empty password sends isSecret 1 with the encoded password. Null or empty sends 0
        // and null, which is how clearRoomPassword unlocks the room.
        int isSecret = StringUtils.isNotEmpty(password) ? 1 : 0;
        String encodedPassword = isSecret == 1 ? CipherUtils.encode(password) : null;
        getDatabase().getLiveRepository().setRoomPassword(roomId, isSecret, encodedPassword);
    }

    @Override
    public Pair<Integer, Integer> getUserRoomInfo(String userId) {
        // Returns the pair (roomNum, roomType). A missing response gives (0, 0). A present
        // response whose room number cannot be parsed gives -1 as the first value, so 0 and -1
        // mean different cases to callers.
        UserLiveRoomNumEntity model = getDatabase().getLiveRepository().getUserLiveRoomNum(userId);
        if (model != null) {
            return new Pair<>(StringUtils.parseInt(model.getRoomNum(), -1), model.getLiveRoomType());
        }
        return new Pair<>(0, 0);
    }

    @Override
    public void clearRoomPassword(int roomId) {
        // Passing null takes the isSecret 0 branch of setRoomPassword, so no password is encoded
        // or sent.
        setRoomPassword(roomId, null);
    }

    @Override
    public List<BannerItemModel> getActivityList(int roomId) {
        // Only link and image are kept for each activity. A null or empty response gives an empty
        // list, not null.
        List<ActivityEntity> entities = getDatabase().getLiveRepository().getActivities(roomId);

        List<BannerItemModel> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(entities)) {
            for (ActivityEntity entity2 : entities) {
                BannerItemModel model = new BannerItemModel();
                model.setLinkUrl(entity2.getLink());
                model.setImageUrl(entity2.getImgUrl());

                list.add(model);
            }
        }

        return list;
    }

    @Override
    public ProtocolPkStatus testPkStatus(int status, int roomId, int beInvitedUid) {
        // Returns the repository's protocol model unchanged, with no mapping step.
        return getDatabase().getLiveRepository().testPkStatus(status, roomId, beInvitedUid);
    }

    @Override
    public void editUserInfo(HashMap<String, Object> params) {
        getDatabase().getLiveRepository().editUserInfo(params);
    }

    @Override
    public void uploadImage(UploadImgModel imgModel) {
        // A single image is wrapped in a one-element list, so the JSON has the same array shape as
        // the one saveUploadImages sends.
        List<UploadImgModel> uploadImgModels = new ArrayList<>();
        uploadImgModels.add(imgModel);
        String value = new Gson().toJson(uploadImgModels);
        getDatabase().getLiveRepository().leaveSeat(value);
    }

    @Override
    public TextModel getSignInfo() {
        // A null response yields a TextModel with no text set, so callers always receive an
        // object.
        TextModel textModel = new TextModel();
        SignEntity signEntity = getDatabase().getLiveRepository().sign();
        if (signEntity != null) {
            textModel.setText(signEntity.getSign());
        }
        return textModel;
    }

    @Override
    public UserGrade getWealthGradeInfo() {
        // User grade info is optional. The response itself and its privilege list access are not
        // null-checked beyond what is shown.
        GradeWealthInfoEntity wealthInfoEntity = getDatabase().getLiveRepository().getWealthGradeInfo();

        UserGrade userGrade = new UserGrade();
        if (wealthInfoEntity.getUserGradeInfo() != null) {
            UserGradeInfo info = new UserGradeInfo();
            info.setCurName(wealthInfoEntity.getUserGradeInfo().getCurName());
            info.setCurMinExp(wealthInfoEntity.getUserGradeInfo().getCurMinExp());
            info.setCurLevel(wealthInfoEntity.getUserGradeInfo().getCurLevel());
            info.setCurExp(wealthInfoEntity.getUserGradeInfo().getCurExp());
            info.setCurIcon(wealthInfoEntity.getUserGradeInfo().getCurIcon());

            info.setNextName(wealthInfoEntity.getUserGradeInfo().getNextName());
            info.setNextMinExp(wealthInfoEntity.getUserGradeInfo().getNextMinExp());
            info.setNextIcon(wealthInfoEntity.getUserGradeInfo().getNextIcon());

            info.setAvatarPendant(wealthInfoEntity.getUserGradeInfo().getAvatarPendant());
            userGrade.setGrade(info);
        }

        // The privileges list is attached before it is filled, so the model sees the items added
        // below. A null server list leaves it empty.
        List<GradePlivilegeModel> modelList = new ArrayList<>();
        userGrade.setPrivileges(modelList);
        if (CollectionUtils.isNotEmpty(wealthInfoEntity.getPrivilegeList())) {
            for (GradeWealthInfoEntity.PrivilegeListBean privilegeListBean : wealthInfoEntity.getPrivilegeList()) {
                GradePlivilegeModel plivilegeModel = new GradePlivilegeModel();
                plivilegeModel.setAuthorityName(privilegeListBean.getAuthorityName());
                plivilegeModel.setAuthorityIcon(privilegeListBean.getAuthorityIcon());
                plivilegeModel.setLockTitle(privilegeListBean.getLockTitle());
                modelList.add(plivilegeModel);
            }
        }
        UserGrade.GradeDetail detail = new UserGrade.GradeDetail();
        if (wealthInfoEntity.getAlertWords() != null) {
            detail.setTitle(wealthInfoEntity.getAlertWords().getProtectedLevel());
            detail.setDescription(wealthInfoEntity.getAlertWords().getProtectedLevelCountdown());
        }
        return userGrade;
    }

    @Override
    public OrderModel getHomePopInfo() {
        // Anchor and live parts of the home pop are each optional and set only when present. The
        // response itself is dereferenced without a check.
        LiveHomePopEntity homePopEntity = getDatabase().getLiveRepository().getHomePop();

        OrderModel orderModel = new OrderModel();
        if (homePopEntity.getAnchorInfo() != null) {
            OrderModel.ContactModel contactModel = new OrderModel.ContactModel();
            contactModel.setAvatar(homePopEntity.getAnchorInfo().getAvatarSmall());
            contactModel.setNickname(homePopEntity.getAnchorInfo().getNickname());
            contactModel.setUid(homePopEntity.getAnchorInfo().getUid());
            orderModel.setAnchorInfo(contactModel);
        }
        if (homePopEntity.getLiveInfo() != null) {
            OrderModel.OrderExtraModel orderExtraModel = new OrderModel.OrderExtraModel();
            orderExtraModel.setAnchorUid(homePopEntity.getLiveInfo().getAnchorUid());
            orderExtraModel.setRoomId(homePopEntity.getLiveInfo().getRoomId());
            orderExtraModel.setRoomNum(homePopEntity.getLiveInfo().getRoomNum());
            orderModel.setLiveInfo(orderExtraModel);
        }
        return orderModel;
    }

    @Override
    public void clearSearchHistory() {
        DBContext.INSTANCE.getRepository().clearLiveSearchHistory();
    }

    @Override
    public void setFollowState(boolean follow, String userId) {
        // true follows and false unfollows. The server result is dropped here, while followUser
        // and unfollowUser return it as a LiveToggle.
        if (follow) {
            getDatabase().getLiveRepository().followUser(userId);
        } else {
            getDatabase().getLiveRepository().unfollowUser(userId);
        }
    }

    @Override
    public LiveRoomDetail getRankList(int roomId, String type) {
        // Member fields are reused: the difference goes into signature and the number into
        // country. The response is read without a null check.
        RankListEntity listEntity = getDatabase().getLiveRepository().getRankList(roomId, type);

        LiveRoomDetail roomDetail = new LiveRoomDetail();
        roomDetail.setUserRank(listEntity.getUserRank());
        roomDetail.setDifference(listEntity.getUserDifference());
        List<RankListEntity.RankItemEntity> list = listEntity.getRankList();
        List<LiveRoomDetail.LiveRoomMember> members = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(list)) {
            for (RankListEntity.RankItemEntity itemEntity : list) {
                LiveRoomDetail.LiveRoomMember member = new LiveRoomDetail.LiveRoomMember();
                member.setAvatar(itemEntity.getAvatarSmall());
                member.setNickname(itemEntity.getNickName());
                member.setSignature(itemEntity.getDifference());
                member.setUserId(itemEntity.getUid());
                member.setCountry(itemEntity.getNumber());
                members.add(member);
            }
        }
        roomDetail.setMembers(members);
        return roomDetail;
    }

    @Override
    public RoomState getFullRoomInfo(int roomNum, String password, int roomType, String source) {
        // Returns null when the response or its live info is missing. Otherwise it returns a new
        // state from buildRoomModel with followUid 0. The singleton is only read, never written.
        String passwordNew = StringUtils.isNotEmpty(password) ? CipherUtils.encode(password) : null;
        FullRoomEntity entity = getDatabase().getLiveRepository().getFullRoom(roomNum, passwordNew, roomType, 0, source);
        if (entity == null) {
            return null;
        }
        FullRoomEntity.FullRoomInfoEntity info2 = entity.getLiveInfo();
        if (info2 == null) {
            return null;
        }
        return buildRoomModel(roomType, entity, info2, password);
    }

    @Override
    public void reportRoom(String roomId) {
        getDatabase().getLiveRepository().reportRoom(roomId);
    }

    @Override
    public LiveToggle followUser(String userId) {
        // enabled mirrors the server's result flag for the follow request. The response must be
        // non-null.
        FollowUserInfoEntity infoEntity = getDatabase().getLiveRepository().followUser(userId);

        LiveToggle toggle = new LiveToggle();
        toggle.setEnabled(infoEntity.isResult());
        return toggle;
    }

    @Override
    public UserInfoModel2 getContactInfo(String userId) {
        // A null response returns an empty UserInfoModel2, not null. Follow, fan and mutual flags
        // each become true only for the value 1.
        UserInfoModel2 infoModel2 = new UserInfoModel2();
        ContactsInfoEntity infoEntity = getDatabase().getLiveRepository().getContactsInfo(userId);
        if (infoEntity != null) {
            infoModel2.setAvatar(infoEntity.getAvatarSmall());
            infoModel2.setUserId(infoEntity.getUid());
            infoModel2.setNickname(infoEntity.getNickname());
            infoModel2.setFollowed(infoEntity.getIsFollow() == 1);
            infoModel2.setFan(infoEntity.getIsFans() == 1);
            infoModel2.setMutualContact(infoEntity.getIsMutualContacts() == 1);
            infoModel2.setBlacklisted(infoEntity.isBlacklist());
            UserRoomInfoEntity info2 = infoEntity.getRoomInfo();
            UserRoomInfoModel infoModel = new UserRoomInfoModel();
            if (info2 == null) {
                infoModel.setUserInRoom(false);
            } else {
                infoModel.setUserInRoom(true);
                infoModel.setRoomNum(info2.getRoomNum());
                infoModel.setLiveRoomType(info2.getLiveRoomType());
            }
            infoModel2.setRoomInfo(infoModel);
            infoModel2.setCertified(infoEntity.getIsCertificate() == 1);
        }
        return infoModel2;
    }

    @Override
    public LiveRoomExtra getLiveEndInfo(int roomId) {
        // Filled only when both the response and its anchor info exist. Fans are parsed with 0 as
        // the fallback. The anchor's grade list is iterated without a null check.
        LiveRoomExtra liveRoomExtra = new LiveRoomExtra();
        LiveEndEntity liveEndEntity = getDatabase().getLiveRepository().getLiveEndInfo(roomId);
        if (liveEndEntity != null && liveEndEntity.getAnchorInfo() != null) {
            liveRoomExtra.setUid(liveEndEntity.getAnchorInfo().getUid());
            liveRoomExtra.setAvatar(liveEndEntity.getAnchorInfo().getAvatarSmall());
            liveRoomExtra.setNickName(liveEndEntity.getAnchorInfo().getNickName());
            liveRoomExtra.setFollowed(liveEndEntity.getAnchorInfo().getIsFollowed() == 1);
            liveRoomExtra.setAge(liveEndEntity.getAnchorInfo().getAge());
            liveRoomExtra.setGender(liveEndEntity.getAnchorInfo().getGender());
            liveRoomExtra.setFans(StringUtils.parseInt(liveEndEntity.getAnchorInfo().getFans(), 0));
            List<String> list = new ArrayList<>();
            for (LiveEndEntity.Grade grade : liveEndEntity.getAnchorInfo().getGrade()) {
                list.add(grade.getIconSmall());
            }
            liveRoomExtra.setGradeIcons(list);
        }
        return liveRoomExtra;
    }

    @Override
    public int buyTickets(String activityId, int ticketsNum, int roomId) {
        // Returns the ticket balance after the purchase, parsed from the response string. A value
        // that cannot be parsed returns 0.
        return StringUtils.parseInt(getDatabase().getLiveRepository().buyTickets(activityId, ticketsNum, roomId).getTicketsBalance(), 0);
    }

    @Override
    public void changeRoomCover(int id) {
        getDatabase().getLiveRepository().changeRoomCover(id);
    }

    @Override
    public PagedListModel getRandomRoom() {
        // getSessionList here returns a single item, not a list. It becomes a one-item page with
        // view type 0, and no paging fields are set.
        LiveRandomRoomEntity randomRoomEntity = getDatabase().getLiveRepository().getRandomRoom();

        List<MultiModel> multiModels = new ArrayList<>();
        PagedListModel pagedListModel = new PagedListModel();

        LiveFeedItemModel liveFeedItemModel = new LiveFeedItemModel();
        LiveFeedEntity.LiveFeedItemEntity body = randomRoomEntity.getSessionList();
        liveFeedItemModel.setRoomCover(body.getLiveCover());
        liveFeedItemModel.setTagIcon(body.getImgTag());
        liveFeedItemModel.setRoomID(body.getLiveNum());
        liveFeedItemModel.setOwnerRoomID(body.getRoomNum());
        liveFeedItemModel.setRoomName(body.getLiveName());
        liveFeedItemModel.setOnLineCount(body.getShowUser());
        liveFeedItemModel.setIsSecret(body.getIsSecret() == 1);
        liveFeedItemModel.setHot(body.getHot());
        liveFeedItemModel.setRoomType(StringUtils.parseInt(body.getLiveRoomType(), 1));
        liveFeedItemModel.setAgoraToken(body.getAgoraToken());
        liveFeedItemModel.setZegoToken(body.getZegoToken());
        AnchorInfoEntity compereBean = body.getAnchorInfo();
        if (compereBean != null) {
            liveFeedItemModel.setAnchorUid(compereBean.getAnchorUid());
            liveFeedItemModel.setAnchorName(compereBean.getNickName());
        }
        liveFeedItemModel.setCategory(body.getCateName());

        MultiModel model = new MultiModel();
        model.setData(liveFeedItemModel);
        model.setMultiType(0);
        multiModels.add(model);
        pagedListModel.setItems(multiModels);

        return pagedListModel;
    }

    @Override
    public LiveSendGiftResultModel sendGift(int roomId, int giftId, int count, String receiverIds, String source, String pkId) {
        LiveSendGiftResultEntity resultEntity = getDatabase().getLiveRepository().sendGift(roomId, giftId, count, receiverIds, source, pkId);
        // The wealth level is updated before the result is returned, so callers see the refreshed
        // current user immediately.
        updateWealthLevel(resultEntity);

        // Only the count the server reports is returned. The wealth update above has already
        // changed the shared user.
        return new LiveSendGiftResultModel(resultEntity.getNum());
    }

    @Override
    public PagedListModel getEndLiveFeed(int lastId, int limit) {
        List<MultiModel> multiModels = new ArrayList<>();
        PagedListModel pagedListModel = new PagedListModel();
        LiveFeedEntity liveFeedEntity = getDatabase().getLiveRepository().getEndLiveFeed(lastId, limit);
        pagedListModel.setPageIndex(liveFeedEntity.getLastId());
        List<LiveFeedEntity.LiveFeedItemEntity> entities = liveFeedEntity.getSessionList();
        if (CollectionUtils.isEmpty(entities)) {
            pagedListModel.setItems(new ArrayList<>());
            pagedListModel.setHasMore(false);
            return pagedListModel;
        }
        for (LiveFeedEntity.LiveFeedItemEntity body : liveFeedEntity.getSessionList()) {
            LiveFeedItemModel liveFeedItemModel = new LiveFeedItemModel();
            liveFeedItemModel.setRoomCover(body.getLiveCover());
            liveFeedItemModel.setTagIcon(body.getImgTag());
            liveFeedItemModel.setRoomID(body.getLiveNum());
            liveFeedItemModel.setOwnerRoomID(body.getRoomNum());
            liveFeedItemModel.setRoomName(body.getLiveName());
            liveFeedItemModel.setOnLineCount(body.getShowUser());
            liveFeedItemModel.setIsSecret(body.getIsSecret() == 1);
            liveFeedItemModel.setHot(body.getHot());
            liveFeedItemModel.setRoomType(StringUtils.parseInt(body.getLiveRoomType(), 1));
            liveFeedItemModel.setAgoraToken(body.getAgoraToken());
            liveFeedItemModel.setZegoToken(body.getZegoToken());
            AnchorInfoEntity compereBean = body.getAnchorInfo();
            if (compereBean != null) {
                liveFeedItemModel.setAnchorUid(compereBean.getAnchorUid());
                liveFeedItemModel.setAnchorName(compereBean.getNickName());
            }
            liveFeedItemModel.setCategory(body.getCateName());

            MultiModel model = new MultiModel();
            model.setData(liveFeedItemModel);
            model.setMultiType(0);
            multiModels.add(model);
        }
        pagedListModel.setItems(multiModels);
        pagedListModel.setHasMore(CollectionUtils.size(entities) > 0);
        return pagedListModel;
    }

    @Override
    public void applyForSeat(int roomId) {
        getDatabase().getLiveRepository().applyForSeat(roomId);
    }

    @Override
    public void reportBehavior(String behavior) {
        getDatabase().getLiveRepository().reportBehavior(behavior);
    }

    @Override
    public ServerTimingInfo getLiveReportTime(String timestamp, long duration) {
        // The server timestamp and reporting cycle come back as server time and duration.
        LiveReportTimeEntity reportTimeEntity = getDatabase().getLiveRepository().reportLiveTime(timestamp, duration);

        ServerTimingInfo info = new ServerTimingInfo();
        info.setServerTime(reportTimeEntity.getTimestamp());
        info.setDuration(reportTimeEntity.getCycle());
        return info;
    }

    @Override
    public DollConfigModel getDollConfig(String activityId) {
        // Only the first claw price and the rule page are kept. getClawPrice() is dereferenced
        // without a check.
        DollConfigEntity entity = getDatabase().getLiveRepository().getDollConfig(activityId);

        DollConfigModel dollConfigModel = new DollConfigModel();
        dollConfigModel.setOneTimePrice(entity.getClawPrice().getFirstPrice());
        dollConfigModel.setRuleUrl(entity.getClawH5Page());
        return dollConfigModel;
    }

    @Override
    public void acceptPk(long pkId) {
        getDatabase().getLiveRepository().acceptPk(pkId);
    }

    @Override
    public List<ItemListModel> getNewBanners(int roomNum, int liveRoomType) {
        // Groups banners as buildRoomModel does, but returns them instead of writing them into a
        // state. An empty inner list adds a group with unset items.
        List<List<BannerEntity>> bannerEntities = getDatabase().getLiveRepository().getRoomActivityBanner(roomNum, liveRoomType).getNewBanner();
        List<ItemListModel> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(bannerEntities)) {
            for (List<BannerEntity> bannerEntities2 : bannerEntities) {
                ItemListModel itemListModel = new ItemListModel();
                List<BannerItemModel> items = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(bannerEntities2)) {
                    for (BannerEntity entity5 : bannerEntities2) {
                        BannerItemModel bannerItemModel = new BannerItemModel();
                        bannerItemModel.setImageUrl(entity5.getImgUrl());
                        bannerItemModel.setLinkUrl(entity5.getLink());
                        bannerItemModel.setTitle(entity5.getType());
                        items.add(bannerItemModel);
                    }
                    itemListModel.setItems(items);
                }
                list.add(itemListModel);
            }
        }
        return list;
    }

    @Override
    public void muteUser(String userId) {
        getDatabase().getLiveRepository().muteUser(userId);
    }

    @Override
    public void removeSeatUser(int seatIndex) {
        getDatabase().getLiveRepository().removeSeatUser(seatIndex);
    }

    @Override
    public LiveUserInfoModel getLiveUserInfo(int roomId, String userId) {
        LiveUserInfoModel infoModel = new LiveUserInfoModel();
        LiveUserInfoEntity infoEntity = getDatabase().getLiveRepository().getLiveUserInfo(userId, roomId);

        infoModel.setCertificate(infoEntity.getIsCertificate() == 1);
        infoModel.setAvatar(infoEntity.getAvatarSmall());
        infoModel.setNickName(infoEntity.getNickName());
        infoModel.setUid(infoEntity.getUid());
        infoModel.setFans(infoEntity.getFans());
        infoModel.setFollowed(infoEntity.getIsFollowed() == 1);
        infoModel.setRole(infoEntity.getRole());
        infoModel.setMuted(infoEntity.getDisableMsg() == 1);
        infoModel.setGender(infoEntity.getGender());
        infoModel.setSpecialUid(infoEntity.getSpecialUid());
        List<String> list = new ArrayList<>();
        infoModel.setGradeIcons(list);
        if (CollectionUtils.isNotEmpty(infoEntity.getGrade())) {
            for (LiveUserInfoEntity.GradeBean gradeBean : infoEntity.getGrade()) {
                list.add(gradeBean.getIconSmall());
            }
        }
        List<LiveUserInfoModel.Action> actions = new ArrayList<>();
        infoModel.setActions(actions);
        if (CollectionUtils.isNotEmpty(infoEntity.getAction())) {
            for (LiveUserInfoEntity.Action action : infoEntity.getAction()) {
                LiveUserInfoModel.Action action3 = new LiveUserInfoModel.Action();
                action3.setSign(action.getSign());
                action3.setName(action.getName());
                actions.add(action3);
            }
        }
        infoModel.setHeart(infoEntity.getHeart());
        infoModel.setAvatarPendant(infoEntity.getAvatarPendant());
        try {
            // The age is the difference of b.j applied to today and to the parsed birthday. A
            // birthday that cannot be parsed sets it to -1.
            infoModel.setAge(com.codbking.widget.b.j(new Date()) - com.codbking.widget.b.j(DATE_FORMAT.parse(infoEntity.getBirthday())));
        } catch (ParseException exception) {
            exception.printStackTrace();
            infoModel.setAge(-1);
        }

        return infoModel;
    }

    @Override
    public UserRoomInfoModel getUserRoomStatus(String userId, int isFollow, int isCommunity) {
        UserLiveRoomNumEntity model = getDatabase().getLiveRepository().getUserCurrentRoom(userId, isFollow, isCommunity);

        UserRoomInfoModel infoModel = new UserRoomInfoModel();
        if (model == null) {
            infoModel.setUserInRoom(false);
        } else {
            infoModel.setUserInRoom(true);
            infoModel.setLiveRoomType(model.getLiveRoomType());
            infoModel.setLiveCover(model.getLiveCover());
            infoModel.setRoomNum(StringUtils.parseInt(model.getRoomNum(), -1));
        }
        return infoModel;
    }

    @Override
    public LiveRoomDetail getGlobalRank(int rankType, String periodType, int roomType, int lastId, int limit) {
        LiveGlobalRankEntity rankEntity;
        // Rank type 0 (charm) fetches the charm rank; any other type fetches the contribution rank.
        if (rankType != 0) {
            rankEntity = getDatabase().getLiveRepository().getContributeRank(periodType, roomType, lastId, limit);
        } else {
            rankEntity = getDatabase().getLiveRepository().getLiveCharmRank(periodType, roomType, lastId, limit);
        }

        return buildRankModel(rankEntity);
    }

    /**
     * msgContent, its data and each message's grade are read without null checks, so every pulled
     * message must carry them. Only the message and icon lists may be null or empty, and those
     * become empty lists.
     */
    @Override
    public List<WrapperModel> getImPullMessages(int roomId, String source) {
        List<CheckImPullMessageEntity> entities = getDatabase().getLiveRepository().checkImPullMessage(roomId, source).getList();
        List<WrapperModel> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(entities)) {
            for (CheckImPullMessageEntity entity2 : entities) {
                WrapperModel model = new WrapperModel();
                model.setType(entity2.getMsgType());
                WrapperModel.ContentHolder holder = new WrapperModel.ContentHolder();
                model.setContent(holder);

                MessageContentEntity messageContentEntity = entity2.getMsgContent();
                MessageContentDataModel contentDataModel = new MessageContentDataModel();
                MessageContentEntity.MessageContentDataEntity contentDataEntity = messageContentEntity.getData();
                contentDataModel.setCmd(contentDataEntity.getCmd());
                List<MessageContentDataModel.MessageModel> messageModels = new ArrayList<>();
                List<MessageInfoEntity> messageInfoEntities = contentDataEntity.getMessage();
                if (CollectionUtils.isNotEmpty(messageInfoEntities)) {
                    for (MessageInfoEntity infoEntity : messageInfoEntities) {
                        MessageContentDataModel.MessageModel messageModel = new MessageContentDataModel.MessageModel();
                        messageModel.setUid(infoEntity.getUid());
                        messageModel.setNickname(infoEntity.getNickname());

                        GradeInfoModel infoModel = new GradeInfoModel();
                        MessageInfoEntity.GradeInfoEntity infoEntity1 = infoEntity.getGrade();
                        infoModel.setWealthLevel(infoEntity1.getWealthLevel());
                        List<MessageInfoEntity.GradeInfoEntity.IconInfoEntity> iconInfoEntities = infoEntity1.getIcon();
                        List<GradeInfoModel.IconInfo> iconInfos = new ArrayList<>();
                        if (CollectionUtils.isNotEmpty(iconInfoEntities)) {
                            for (MessageInfoEntity.GradeInfoEntity.IconInfoEntity iconInfoEntity : iconInfoEntities) {
                                GradeInfoModel.IconInfo info = new GradeInfoModel.IconInfo();
                                info.setIconSmall(iconInfoEntity.getIconSmall());
                                iconInfos.add(info);
                            }
                        }
                        infoModel.setIcon(iconInfos);

                        messageModel.setGrade(infoModel);
                        messageModels.add(messageModel);
                    }
                }
                contentDataModel.setMessageModels(messageModels);
                holder.setData(contentDataModel);
                list.add(model);
            }
        }
        return list;
    }

    @Override
    public LiveTagList getFirstRechargeResult(int firstRechargeId) {
        CheckRechargeResultEntity resultEntity = getDatabase().getLiveRepository().getFirstRechargeSuccessList(firstRechargeId);

        LiveTagList tagList = new LiveTagList();
        tagList.setTitle(resultEntity.getMsg());
        List<ListItemModel> list = new ArrayList<>();
        tagList.setItems(list);
        if (CollectionUtils.isNotEmpty(resultEntity.getDatas())) {
            for (CheckRechargeResultEntity.CheckRechargeItemEntity entity2 : resultEntity.getDatas()) {
                ListItemModel model = new ListItemModel();
                model.setName(entity2.getName());
                model.setSubtitle(entity2.getNum());
                model.setUrl(entity2.getUnit());
                model.setAvatar(entity2.getPrice());
                model.setTag(entity2.getSimpleImg());
                model.setPosition(entity2.getShowType());
                list.add(model);
            }
        }
        return tagList;
    }

    @Override
    public LiveRoomInfo getAnchorProfile(String userId) {
        LiveRoomInfo info = new LiveRoomInfo();
        String uid = null;
        if(UserSession.AppConfig.isLoggedIn()) {
            uid = UserSession.AppConfig.getUid();
        }

        AnchorProfileEntity entity;
        if (StringUtils.isEqual(uid, userId)) {
            entity = getDatabase().getLiveRepository().getMyAnchorProfile();
        } else {
            entity = getDatabase().getLiveRepository().getAnchorProfile(userId);
        }
        if (entity != null) {
            if (entity.getUserInfo() != null) {
                info.setOwnerId(entity.getUserInfo().getUid());
                info.setAnchorName(entity.getUserInfo().getNickname());
                info.setViewerCount(StringUtils.parseInt(entity.getUserInfo().getFans(), 0));
                info.setAnnouncement(entity.getUserInfo().getSignature());
                // locked is set from isFollowed equal to 1. Fans are parsed into viewerCount with
                // 0 as the fallback.
                info.setLocked(entity.getUserInfo().getIsFollowed() == 1);
                info.setCoverUrl(entity.getUserInfo().getAvatarSmall());
                List<String> strings = new ArrayList<>();
                info.setTags(strings);
                info.setSessionId(entity.getUserInfo().getSpecialUid());
                if (CollectionUtils.isNotEmpty(entity.getUserInfo().getGrade())) {
                    for (AnchorProfileEntity.UserInfoBean.GradeBean gradeBean : entity.getUserInfo().getGrade()) {
                        // Only non-empty large grade icons are kept as tags, so a grade without
                        // one adds nothing.
                        if (StringUtils.isNotEmpty(gradeBean.getIconLarge())) {
                            strings.add(gradeBean.getIconLarge());
                        }
                    }
                }
            }
            // Only the first background item is used. recordEnabled is true unless that item's
            // status is the string "2".
            if (CollectionUtils.isNotEmpty(entity.getBackground())) {
                info.setShareUrl(entity.getBackground().get(0).getResourceUrl());
                info.setRecordEnabled(!StringUtils.isEqual(entity.getBackground().get(0).getStatus(), "2"));
            }
            if (entity.getCurrentLiveInfo() != null) {
                // The current live number and room number are parsed with -1 as the fallback. The
                // room type is turned into a string for the category.
                info.setStatus(StringUtils.parseInt(entity.getCurrentLiveInfo().getLiveNum(), -1));
                info.setSeatCount(StringUtils.parseInt(entity.getCurrentLiveInfo().getRoomNum(), -1));
                info.setStartTime(entity.getCurrentLiveInfo().getLiveName());
                info.setCategory(String.valueOf(entity.getCurrentLiveInfo().getLiveRoomType()));
            }
            List<LiveRoomInfo.MicUser> micUsers = new ArrayList<>();
            info.setExtras(micUsers);
            // Each album item maps id to userId and resource url to nickname. It is muted unless
            // its status is "2".
            if (CollectionUtils.isNotEmpty(entity.getAlbum())) {
                for (AnchorProfileEntity.AlbumBean albumBean : entity.getAlbum()) {
                    LiveRoomInfo.MicUser micUser = new LiveRoomInfo.MicUser();
                    micUser.setUserId(albumBean.getId());
                    micUser.setNickname(albumBean.getResourceUrl());
                    micUser.setMuted(!StringUtils.isEqual(albumBean.getStatus(), "2"));
                    micUsers.add(micUser);
                }
            }

            List<LiveRoomInfo.RoomBadge> list = new ArrayList<>();
            // Gift wall entries become badges: receive count, image and name. An empty wall gives
            // an empty list.
            if (CollectionUtils.isNotEmpty(entity.getGiftWall())) {
                for (AnchorProfileEntity.GiftWallBean giftWallBean : entity.getGiftWall()) {
                    LiveRoomInfo.RoomBadge badge = new LiveRoomInfo.RoomBadge();
                    badge.setBadgeColor(giftWallBean.getReceiveNum());
                    badge.setBadgeIcon(giftWallBean.getSimpleImg());
                    badge.setBadgeName(giftWallBean.getName());
                    list.add(badge);
                }
            }
            info.setBadges(list);
        }
        return info;
    }

    @Override
    public void muteSeat(int roomId, int seatIndex) {
        getDatabase().getLiveRepository().muteSeat(roomId, seatIndex);
    }

    @Override
    public DollGiftListModel getClawDollResult(String activityId, int times, int roomId) {
        // The model wraps the list before the list is filled, so the gifts added below appear in
        // it. A null package list leaves it empty.
        ClawDollResultEntity clawDollResultEntity = getDatabase().getLiveRepository().clawDoll(activityId, times, roomId);

        List<DollGiftModel> list = new ArrayList<>();
        DollGiftListModel dollGiftListModel = new DollGiftListModel(list);
        if (CollectionUtils.isNotEmpty(clawDollResultEntity.getPackageX())) {
            for (DollGiftEntity entity2 : clawDollResultEntity.getPackageX()) {
                DollGiftModel dollGiftModel = new DollGiftModel();
                dollGiftModel.setGiftNum(entity2.getGiftNum());
                dollGiftModel.setGiftName(entity2.getName());
                dollGiftModel.setGiftId(entity2.getGiftId());
                dollGiftModel.setGiftIcon(entity2.getSimpleImg());
                dollGiftModel.setGiftAnim(entity2.getEffectImg());
                list.add(dollGiftModel);
            }
        }
        return dollGiftListModel;
    }

    @Override
    public PagedListModel getLiveFeedPage(int lastId, String channel, int limit, int roomType, long refreshTime) {
        List<MultiModel> multiModels = new ArrayList<>();
        PagedListModel pagedListModel = new PagedListModel();
        LiveFeedEntity liveFeedEntity = getDatabase().getLiveRepository().getLiveFeedByCategory(lastId, channel, limit, roomType, refreshTime);
        pagedListModel.setPageIndex(liveFeedEntity.getLastId());
        pagedListModel.setTotal(liveFeedEntity.getRefreshTime());

        List<LiveFeedEntity.LiveFeedItemEntity> entities = liveFeedEntity.getSessionList();
        if (CollectionUtils.isEmpty(entities)) {
            pagedListModel.setItems(new ArrayList<>());
            pagedListModel.setHasMore(false);
            return pagedListModel;
        }
        for (LiveFeedEntity.LiveFeedItemEntity body : liveFeedEntity.getSessionList()) {
            LiveFeedItemModel model = new LiveFeedItemModel();
            model.setChannel(channel);
            model.setRoomCover(body.getLiveCover());
            model.setTagIcon(body.getImgTag());
            model.setRoomID(body.getLiveNum());
            model.setOwnerRoomID(body.getRoomNum());
            model.setRoomName(body.getLiveName());
            model.setOnLineCount(body.getShowUser());
            model.setIsSecret(body.getIsSecret() == 1);
            model.setHot(body.getHot());
            model.setRoomType(StringUtils.parseInt(body.getLiveRoomType(), 1));
            model.setAgoraToken(body.getAgoraToken());
            model.setZegoToken(body.getZegoToken());
            model.setBgImg(body.getBackgroundImage());
            AnchorInfoEntity anchorInfoEntity = body.getAnchorInfo();
            if (anchorInfoEntity != null) {
                model.setAnchorUid(anchorInfoEntity.getAnchorUid());
                model.setAnchorName(anchorInfoEntity.getNickName());
                model.setAvatarSmall(anchorInfoEntity.getAvatarSmall());
            }
            model.setCategory(body.getCateName());

            MultiModel model2 = new MultiModel();
            model2.setData(model);
            // Room type 2 renders these items with view type 4. Every other room type uses 0.
            if(roomType == 2) {
                model2.setMultiType(4);
            } else {
                model2.setMultiType(0);
            }

            multiModels.add(model2);
        }
        pagedListModel.setItems(multiModels);
        pagedListModel.setHasMore(CollectionUtils.size(entities) > 0);
        return pagedListModel;
    }

    @Override
    public LiveFeedPage getChannelFeed(int lastId, String channel, int limit, int roomType, int recommendType) {
        List<LiveFeedItemModel> liveFeedItemModels = new ArrayList<>();
        LiveFeedPage liveFeedPage = new LiveFeedPage();
        LiveFeedEntity liveFeedEntity = getDatabase().getLiveRepository().getLiveFeedByTab(lastId, channel, limit, roomType, recommendType);
        liveFeedPage.setTotal(liveFeedEntity.getLastId());

        List<LiveFeedEntity.LiveFeedItemEntity> entities = liveFeedEntity.getSessionList();
        if (CollectionUtils.isEmpty(entities)) {
            liveFeedPage.setItems(new ArrayList<>());
            liveFeedPage.setHasMore(false);
            return liveFeedPage;
        }
        for (LiveFeedEntity.LiveFeedItemEntity body : liveFeedEntity.getSessionList()) {
            LiveFeedItemModel model = new LiveFeedItemModel();
            model.setChannel(channel);
            model.setRoomCover(body.getLiveCover());
            model.setTagIcon(body.getImgTag());
            model.setRoomID(body.getLiveNum());
            model.setOwnerRoomID(body.getRoomNum());
            model.setRoomName(body.getLiveName());
            model.setOnLineCount(body.getShowUser());
            model.setIsSecret(body.getIsSecret() == 1);
            model.setHot(body.getHot());
            model.setRoomType(StringUtils.parseInt(body.getLiveRoomType(), 1));
            model.setAgoraToken(body.getAgoraToken());
            model.setZegoToken(body.getZegoToken());
            AnchorInfoEntity anchorInfoEntity = body.getAnchorInfo();
            if (anchorInfoEntity != null) {
                model.setAnchorUid(anchorInfoEntity.getAnchorUid());
                model.setAnchorName(anchorInfoEntity.getNickName());
            }
            model.setCategory(body.getCateName());
            liveFeedItemModels.add(model);
        }
        liveFeedPage.setItems(liveFeedItemModels);
        liveFeedPage.setHasMore(CollectionUtils.size(entities) > 0);
        return liveFeedPage;
    }

    @Override
    public void invitePk(int invitedUid, int type) {
        getDatabase().getLiveRepository().invitePk(invitedUid, type);
    }

    @Override
    public RoomStatusModel getFastEntryRoom(int lastId, int limit, String channel, int roomType, int recommendType) {
        FastEntryRoomEntity entity = getDatabase().getLiveRepository().fastEntryRoom(lastId, limit, channel, roomType, recommendType);

        RoomStatusModel model = new RoomStatusModel();
        if (entity != null) {
            model.setLevel(entity.getRoomNum());
            model.setCount(entity.getLiveNum());
            model.setName(entity.getAgoraToken());
            model.setState(entity.getLiveRoomType());
        }

        return model;
    }

    @Override
    public LiveRechargeModel getRechargeList(String userId) {
        LiveRechargeModel liveRechargeModel = new LiveRechargeModel();

        RechargeListEntity listEntity = getDatabase().getLiveRepository().getRechargeList(userId);
        List<RechargeListEntity.RechargeEntity> entityList = listEntity.getRechargeList();
        if (entityList != null && entityList.size() > 0) {
            for (int i2 = 0; i2 < entityList.size(); i2++) {
                liveRechargeModel.getRechargeList().add(DiamondRechargeModel.fromEntity(entityList.get(i2)));
            }
        }
        List<RechargeListEntity.ChannelEntity> rEntityList = listEntity.getChannel();
        if (rEntityList != null && rEntityList.size() > 0) {
            for (int i2 = 0; i2 < rEntityList.size(); i2++) {
                liveRechargeModel.getChannelList().add(PayChannelModel.fromChannelEntity(rEntityList.get(i2)));
            }
        }

        RechargeListEntity.UserChargeInfoEntity chargeInfoEntity = listEntity.getUserInfo();
        UserChargeInfoModel userChargeInfoModel = new UserChargeInfoModel();
        userChargeInfoModel.setFirstCharge(chargeInfoEntity.isFirstCharge());
        liveRechargeModel.setUserInfo(userChargeInfoModel);

        liveRechargeModel.setFirstRechargeImg(listEntity.getFirstRechargeImg());

        return liveRechargeModel;
    }

    @Override
    public LiveSectionList getPrizeRecord(String activityId, String lastId, int limit) {
        PrizeRecordEntity listEntity = getDatabase().getLiveRepository().getPrizeRecords(activityId, lastId, limit);

        LiveSectionList sectionList = new LiveSectionList();
        if (listEntity != null) {
            sectionList.setTitle(listEntity.getLastId());
            List<SectionItem> list = new ArrayList<>();
            sectionList.setItems(list);
            boolean hasMore = CollectionUtils.isNotEmpty(listEntity.getList());
            sectionList.setHasMore(hasMore);
            if (hasMore) {
                for (int index = 0; index < CollectionUtils.size(listEntity.getList()); index++) {
                    SectionItem item = new SectionItem();
                    PrizeRecordEntity.ListBean listBean = listEntity.getList().get(index);
                    item.setSubtitle(listBean.getName());
                    item.setCount(StringUtils.parseInt(listBean.getPrizeNum(), 0));
                    item.setTitle(listBean.getSimpleImg());
                    item.setUrl(DateFormats.RECORD_TIME_FORMAT.format(Long.valueOf(listBean.getCreateTime() * 1000L)));

                    list.add(item);
                }
            }
        }

        return sectionList;
    }

    @Override
    public boolean enterRoom(int roomNum, String password, int roomType, int followUid, String source) {
        VoiceRoomModelSingle single = VoiceRoomModelSingle.IT;
        RoomDetailModel detailModel = single.get().getRoomDetail();

        // 房间号相同不操作
        if (detailModel.getRoomNum() == roomNum) {
            return false;
        }

        // 之前房间信息有效
        if (detailModel.getLiveNum() != 0 && detailModel.getCreateTime() > 0L) {
            // Time in the old room is counted in whole seconds by integer division. Example:
            // created 90500 ms ago gives 90.
            long useDuration = (System.currentTimeMillis() - detailModel.getCreateTime()) / 1000L;
            // The exit of the previous room is reported before the reset below, while its number,
            // live number, name and the current user id are still in the singleton.
            TrackReporter.trackRoomQuit(detailModel.getRoomNum(), detailModel.getLiveNum(), detailModel.getLiveName(), useDuration, AppContext.getContext().getString(R.string.track_normal), single.get().getCurrentUser().getUserID(), "");
        }

        // 清空旧的房间信息
        single.get().fullReset(false);

        // 获取新的房间信息
        String passwordNew = StringUtils.isNotEmpty(password) ? CipherUtils.encode(password) : null;
        FullRoomEntity roomEntity = getDatabase().getLiveRepository().getFullRoom(roomNum, passwordNew, roomType, followUid, source);
        if (roomEntity == null) {
            return true;
        }
        FullRoomEntity.FullRoomInfoEntity info2 = roomEntity.getLiveInfo();
        if (info2 == null) {
            return true;
        }

        applyRoomToSingleton(roomType, roomEntity, info2, password);
        return true;
    }

    @Override
    public void updateLastOnline(long minute, int second) {
        getDatabase().getLiveRepository().reportPkStatus(minute, second);
    }

    @Override
    public ContentListModel getActivityRank(String activityId, String lastId, boolean today, int limit) {
        ActivityRankEntity listEntity = getDatabase().getLiveRepository().getActivityRank(activityId, today ? "today" : "yesterday", lastId, limit);

        ContentListModel listModel = new ContentListModel();
        List<ActivityRankEntity.ListBean> list = listEntity.getList();
        listModel.setExpanded(CollectionUtils.isNotEmpty(list));
        listModel.setTitle(listEntity.getLastId());
        List<ContentListModel.GroupModel> groupModels = new ArrayList<>();
        listModel.setGroups(groupModels);
        if (CollectionUtils.isNotEmpty(list)) {
            for (ActivityRankEntity.ListBean bean : list) {
                ContentListModel.GroupModel groupModel = new ContentListModel.GroupModel();
                if (bean.getUserInfo() != null) {
                    groupModel.setName(bean.getUserInfo().getAvatarSmall());
                    groupModel.setSummary(bean.getUserInfo().getNickname());
                    groupModel.setFooter(bean.getUserInfo().getUid());
                }
                // Tags are set only when a row has gifts, so a row without gifts keeps its tags
                // unset instead of empty.
                if (CollectionUtils.isNotEmpty(bean.getGiftList())) {
                    List<ContentListModel.TagModel> tagModels = new ArrayList<>();
                    groupModel.setTags(tagModels);
                    for (ActivityRankEntity.GiftListBean giftListBean : bean.getGiftList()) {
                        ContentListModel.TagModel tagModel = new ContentListModel.TagModel();
                        tagModel.setCount(giftListBean.getGiftNum());
                        tagModel.setName(giftListBean.getSimpleImg());
                        tagModels.add(tagModel);
                    }
                }
                groupModels.add(groupModel);
            }
        }

        return listModel;
    }

    @Override
    public LiveRoomSummary getLiveFinishInfo(int roomId) {
        LiveRoomSummary liveRoomSummary = new LiveRoomSummary();
        LiveFinishEntity liveFinishEntity = getDatabase().getLiveRepository().finishLive(roomId);
        if (liveFinishEntity != null && liveFinishEntity.getLiveInfo() != null) {
            liveRoomSummary.setUv(liveFinishEntity.getLiveInfo().getUv());
            liveRoomSummary.setAnchorIncome(liveFinishEntity.getLiveInfo().getAnchorIncome());
            liveRoomSummary.setBroadcastDuration(liveFinishEntity.getLiveInfo().getBroadcastDuration());
            liveRoomSummary.setTransfer(liveFinishEntity.getLiveInfo().getTransfer());
            liveRoomSummary.setHot(liveFinishEntity.getLiveInfo().getHot());
        }

        return liveRoomSummary;
    }

    @Override
    public RoomConfigModel getDefaultConfig() {
        return buildRoomConfig(0);
    }

    @Override
    public UserProfileModel getUserDetail(String uid) {
        UserInfoEntity userInfoEntity = getDatabase().getLiveRepository().getUserInfo(uid);
        return buildUserInfoModel(userInfoEntity);
    }

    @Override
    public UserInfoText getOssToken(String type) {
        OssTokenEntity ossTokenEntity = getDatabase().getLiveRepository().getFileToken(type);
        UserInfoText userInfoText = new UserInfoText();
        userInfoText.setName(ossTokenEntity.getAccessKeyId());
        userInfoText.setAvatar(ossTokenEntity.getAccessKeySecret());
        userInfoText.setSignature(ossTokenEntity.getSecurityToken());
        userInfoText.setNickname(ossTokenEntity.getExpiration());
        if (ossTokenEntity.getBucketInfo() != null) {
            userInfoText.setRegion(ossTokenEntity.getBucketInfo().getBucket());
            userInfoText.setCity(ossTokenEntity.getBucketInfo().getDir());
            userInfoText.setCountry(ossTokenEntity.getBucketInfo().getEndpoint());
        }

        return userInfoText;
    }

    @Override
    public LiveToggle unfollowUser(String userId) {
        FollowUserInfoEntity userInfoEntity = getDatabase().getLiveRepository().unfollowUser(userId);

        LiveToggle toggle = new LiveToggle();
        toggle.setEnabled(userInfoEntity.isResult());

        return toggle;
    }

    @Override
    public LiveMenu getGradeInfo(String userId, String type) {
        GradeInfoEntity entity = getDatabase().getLiveRepository().getGradeInfo(userId, type);

        LiveMenu liveMenu = new LiveMenu();
        if (entity.getGradeInfo() != null) {
            liveMenu.setGradeIcon(entity.getGradeInfo().getIcon());
            liveMenu.setGradeName(entity.getGradeInfo().getName());
        }
        List<MenuModel> menuModels = new ArrayList<>();
        liveMenu.setMenus(menuModels);
        if (CollectionUtils.isNotEmpty(entity.getPrivilegeList())) {
            for (GradeInfoEntity.PrivilegeListBean privilegeListBean : entity.getPrivilegeList()) {
                MenuModel menuModel = new MenuModel();
                menuModel.setIcon(privilegeListBean.getImg());
                menuModel.setName(privilegeListBean.getDesc());
                menuModels.add(menuModel);
            }
        }
        return liveMenu;
    }

    @Override
    public LiveCount voiceRoomAction(String action, int roomId, int seatIndex, String userId) {
        getDatabase().getLiveRepository().voiceRoomAction(action, roomId, seatIndex, userId);

        return new LiveCount();
    }

    @Override
    public void switchMediaMode(int mode) {
        getDatabase().getLiveRepository().switchMediaMode(mode);
    }

    @Override
    public void changeRoomBackground(int id) {
        getDatabase().getLiveRepository().changeRoomBackground(id);
    }

    @Override
    public LivePkUserListModel getPkUserList() {
        LivePkUserListEntity pkUserListEntity = getDatabase().getLiveRepository().getPkUserList();

        List<LivePkUserListModel.PkUser> list = new ArrayList<>();
        LivePkUserListModel livePkUserListModel = new LivePkUserListModel();
        for (LivePkUserListEntity.LivePkUserEntity body : pkUserListEntity.getUserList()) {
            LivePkUserListModel.PkUser pkUser = new LivePkUserListModel.PkUser();
            pkUser.setUid(body.getUid());
            pkUser.setNickName(body.getNickName());
            pkUser.setAvatarSmall(body.getAvatarSmall());
            pkUser.setPkStatus(body.getPkStatus());
            list.add(pkUser);
        }
        livePkUserListModel.setPkEnabled(CollectionUtils.size(pkUserListEntity.getUserList()) != 0);
        livePkUserListModel.setPkUsers(list);
        return livePkUserListModel;
    }

    @Override
    public void addManager(int roomId, String userId) {
        getDatabase().getLiveRepository().addManager(roomId, userId);
    }

    @Override
    public void removeManager(int roomId, String userId) {
        getDatabase().getLiveRepository().removeManager(roomId, userId);
    }

    @Override
    public void removeRecentItem(long id) {
        getDatabase().getLiveRepository().acceptPk(id);
    }

    @Override
    public ChatListModel searchLiveUsers(int roomId, String keyword, String lastId, int limit) {
        LiveUserSearchEntity liveUserSearchEntity = getDatabase().getLiveRepository().searchLiveUser(roomId, keyword, lastId, limit);

        ChatListModel chatListModel = new ChatListModel();
        List<LiveUserSearchEntity.UserListBean> userList = liveUserSearchEntity.getUserList();
        if (CollectionUtils.isNotEmpty(userList)) {
            List<ChatListModel.ChatMessageModel> list = new ArrayList<>();
            chatListModel.setUsers(list);
            for (LiveUserSearchEntity.UserListBean messageEntity : userList) {
                ChatListModel.ChatMessageModel messageModel = new ChatListModel.ChatMessageModel();
                messageModel.setAvatar(messageEntity.getAvatarSmall());
                messageModel.setNickname(messageEntity.getNickname());
                // Manage start time is in seconds and is multiplied by 1000 before TIME_FORMAT
                // formats it.
                messageModel.setManageTime(DateFormats.TIME_FORMAT.format(Long.valueOf(messageEntity.getManageStartTime() * 1000L)));
                messageModel.setSignature(messageEntity.getSignature());
                messageModel.setUid(messageEntity.getUid());
                messageModel.setAdmin(messageEntity.getIsAdmin() == 1);

                List<UserIcon> userIcons = new ArrayList<>();
                List<Icon> icons = messageEntity.getGrade();
                if (CollectionUtils.isNotEmpty(icons)) {
                    for (Icon iconBean : icons) {
                        UserIcon userIcon = new UserIcon();
                        userIcon.setIcon(iconBean.getIcon());
                        userIcons.add(userIcon);
                    }
                }
                messageModel.setIcons(userIcons);

                list.add(messageModel);
            }
            chatListModel.setLoaded(true);
        } else {
            chatListModel.setLoaded(false);
        }
        chatListModel.setLastId(liveUserSearchEntity.getLastId());

        return chatListModel;
    }

    @Override
    public AltOptionPage searchUsers(String keyword, int lastId, int limit) {
        SearchUserEntity userEntity = getDatabase().getLiveRepository().searchUser(keyword, lastId, limit);
        if (userEntity == null) {
            return null;
        }

        AltOptionPage page = new AltOptionPage();
        page.setPosition(userEntity.getLastId());
        page.setSelected(CollectionUtils.size(userEntity.getUserList()) != 0);
        List<MultiModel> multiModels = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(userEntity.getUserList())) {
            for (SearchUserEntity.UserEntity user : userEntity.getUserList()) {
                AltOptionPage.RoomOptionItem item = new AltOptionPage.RoomOptionItem();
                item.setTitle(user.getAvatarSmall());
                item.setCount(user.getGender());
                item.setName(user.getNickName());
                item.setIcon(user.getSpecialUid());
                item.setSubtitle(user.getUid());
                // enabled carries the user's invisible flag.
                item.setEnabled(user.isInvisible());

                UserRoomInfoModel infoModel = new UserRoomInfoModel();
                UserRoomInfoEntity info2 = user.getRoomInfo();
                // A null room info leaves the UserRoomInfoModel at its defaults, without an
                // explicit false, unlike the other room info mappings.
                if (info2 != null) {
                    infoModel.setUserInRoom(true);
                    infoModel.setRoomNum(info2.getRoomNum());
                    infoModel.setLiveRoomType(info2.getLiveRoomType());
                }
                item.setRoomInfo(infoModel);

                MultiModel model = new MultiModel();
                model.setData(item);
                // Every user row in this search uses view type 1.
                model.setMultiType(1);
                multiModels.add(model);
            }
        }

        page.setOptions(multiModels);
        return page;
    }

    @Override
    public PagedItems drawLottery(String activityId, int lotteryTime, int roomId) {
        ActivityLotteryEntity entity = getDatabase().getLiveRepository().drawLottery(activityId, lotteryTime, roomId);

        PagedItems items = new PagedItems();
        items.setTicketsBalance(entity.getTicketsBalance());
        items.setName(entity.getName());

        List<PagedItems.PagedItem> list = new ArrayList<>();
        items.setItems(list);
        if (CollectionUtils.isNotEmpty(entity.getPackageX())) {
            for (ActivityLotteryEntity.PackageBean bean : entity.getPackageX()) {
                PagedItems.PagedItem pagedItem = new PagedItems.PagedItem();
                pagedItem.setGiftNum(bean.getGiftNum());
                pagedItem.setImage(bean.getSimpleImg());
                pagedItem.setName(bean.getName());
                pagedItem.setPrice(bean.getPrice());
                list.add(pagedItem);
            }
        }

        // hasNext depends only on the requested lotteryTime, for example true for 2 and false for 1,
        // and not on the response.
        items.setMultiDraw(lotteryTime > 1);

        return items;
    }

    @Override
    public List<UserCard> getManagerList(int roomId, int lastId, int limit) {
        List<UserCard> userCards = new ArrayList<>();
        List<ManagerListEntity.ManagerEntity> managerEntities = getDatabase().getLiveRepository().getManagerList(roomId, lastId, limit).getAdminList();
        if (CollectionUtils.isNotEmpty(managerEntities)) {
            for (ManagerListEntity.ManagerEntity entity : managerEntities) {
                UserCard userCard = new UserCard();
                userCard.setAvatar(entity.getAvatarSmall());
                userCard.setNickname(entity.getNickName());
                userCard.setUid(entity.getUid());
                userCard.setManageTime(DateFormats.TIME_FORMAT.format(Long.valueOf(entity.getManageStartTime() * 1000L)));

                List<UserIcon> userIcons = new ArrayList<>();
                List<Icon> icons = entity.getGrade();
                if (CollectionUtils.isNotEmpty(icons)) {
                    for (Icon icon : icons) {
                        UserIcon userIcon = new UserIcon();
                        userIcon.setIcon(icon.getIcon());
                        userIcons.add(userIcon);
                    }
                }
                userCard.setIcons(userIcons);

                userCards.add(userCard);
            }
        }
        return userCards;
    }

    @Nullable
    @Override
    public LiveFeedEntity.LiveFeedItemEntity getLiveFeedItem(HashMap<String, Object> liveFeedItemParams) {
        // Returns the repository's entity directly. A null result passes through, as @Nullable
        // states.
        return getDatabase().getLiveRepository().liveJoinRoom(liveFeedItemParams);
    }

    @Override
    public LiveRoomDetail getRoomRank(int roomId, int rankType, String periodType, int lastId) {
        LiveGlobalRankEntity rankEntity;
        if (rankType == 0) {
            rankEntity = getDatabase().getLiveRepository().getRoomCharmRank(periodType, roomId);
        } else {
            rankEntity = getDatabase().getLiveRepository().getRoomContributeRank(periodType, roomId, lastId);
        }
        return buildRankModel(rankEntity);
    }

    @Override
    public void disableLiveRoom(int page) {
        getDatabase().getLiveRepository().enterRoom(page);
    }

    @Override
    public void sendHeartbeat(long roomId) {
        getDatabase().getLiveRepository().sendHeartbeat(roomId);
    }

    @Override
    public void setRoomNotice(int roomId, String notice) {
        getDatabase().getLiveRepository().updateRoomNotice(roomId, notice);
    }

    @Override
    public void editLiveName(int roomId, String name) {
        getDatabase().getLiveRepository().editLiveName(roomId, name);
    }

    @Override
    public void enableScreen(int roomId) {
        getDatabase().getLiveRepository().enableScreen(roomId);
    }

    @Override
    public void disableScreen(int roomId) {
        getDatabase().getLiveRepository().disableScreen(roomId);
    }

    @Override
    public void setPopupSuccess(String anchorUid) {
        getDatabase().getLiveRepository().setPopupSuccess(anchorUid);
    }

    @Override
    public DisguiseTabsModel getDisguiseTabs() {
        DisguisesTabEntity tabsEntity = getDatabase().getLiveRepository().getDisguisesTabs();
        List<DisguiseTabModel> list = new ArrayList<>();

        if (!CollectionUtils.isEmpty(tabsEntity.getTabs())) {
            for (DisguisesTabEntity.DisguiseTabEntity entity : tabsEntity.getTabs()) {
                DisguiseTabModel model = new DisguiseTabModel(entity.getId(), StringUtils.isEmpty(entity.getName()) ? "" : entity.getName());
                list.add(model);
            }
        }
        DisguiseTabsModel model = new DisguiseTabsModel(list);
        model.setLoadMoreEnabled(false);

        return model;
    }

    @Override
    public void saveSearchRecord(String keyword, String link) {
        DBContext.INSTANCE.getRepository().saveLiveSearchHistory(keyword, link);
    }

    @Override
    public DetailModel getPkSettings() {
        LivePkSettingsEntity livePkSettingsEntity = getDatabase().getLiveRepository().getPkSettings();

        DetailModel detailModel = new DetailModel();
        if (livePkSettingsEntity == null || livePkSettingsEntity.getPkSet() == null) {
            return detailModel;
        }

        detailModel.setId(livePkSettingsEntity.getPkSet().getId());
        detailModel.setUid(livePkSettingsEntity.getPkSet().getUid());
        detailModel.setCreateTime(livePkSettingsEntity.getPkSet().getCreateTime());
        detailModel.setAllowFriend(livePkSettingsEntity.getPkSet().getIsAllowFriend());
        detailModel.setUpdateTime(livePkSettingsEntity.getPkSet().getUpdateTime());
        detailModel.setAllowRandom(livePkSettingsEntity.getPkSet().getIsAllowRand());

        return detailModel;
    }

    @Override
    public void savePkSetting(int isAllowRand, int isAllowFriend) {
        getDatabase().getLiveRepository().setPkAcceptSettings(isAllowRand, isAllowFriend);
    }

    @Override
    public void cancelPkMatch(int type) {
        getDatabase().getLiveRepository().cancelPkMatch(type);
    }

    @Override
    public void openHeart(int roomId) {
        getDatabase().getLiveRepository().openHeart(roomId);
    }

    @Override
    public void closeHeart(int roomId) {
        getDatabase().getLiveRepository().closeHeart(roomId);
    }

    @Override
    public void clearHeart(int roomId) {
        getDatabase().getLiveRepository().clearHeart(roomId);
    }

    @Override
    public RecommendFriendListModel getRecommendFriends(int lastId, int page) {
        RecommendListEntity listEntity = getDatabase().getLiveRepository().getRecommendList(lastId, page);

        RecommendFriendListModel recommendFriendListModel = new RecommendFriendListModel();
        recommendFriendListModel.setLastId(listEntity.getLast_id());
        recommendFriendListModel.setPage(listEntity.getPage());
        for (RecommendEntity recommendEntity : listEntity.getList()) {
            RecommendFriendModel recommendFriendModel = new RecommendFriendModel();
            recommendFriendModel.setUid(recommendEntity.getUid());
            recommendFriendModel.setAvatarSmall(recommendEntity.getAvatar_small());
            recommendFriendModel.setNickname(recommendEntity.getNickname());
            recommendFriendModel.setGender(recommendEntity.getGender());
            recommendFriendModel.setSignature(recommendEntity.getSignature());
            recommendFriendModel.setCity(recommendEntity.getCity());
            recommendFriendModel.setBirthday(recommendEntity.getBirthday());
            recommendFriendModel.setAge(recommendEntity.getAge());
            recommendFriendModel.setDetail(recommendEntity.getDetail());
            recommendFriendModel.setBgColor(recommendEntity.getBack_color());
            recommendFriendModel.setLiveNum(recommendEntity.getLive_num());
            recommendFriendModel.setLabel(recommendEntity.getLabel());
            recommendFriendModel.setShowPic(recommendEntity.getShow_pic());
            recommendFriendModel.setBackPic(recommendEntity.getBack_pic());
            MultiModel model = new MultiModel();
            model.setData(recommendFriendModel);
            model.setMultiType(5);
            recommendFriendListModel.getList().add(model);
        }
        return recommendFriendListModel;
    }

    @Override
    public WechatOrderModel createWechatOrder(String uid, String diamondId, String paymentMethod, int channelId, String source, int roomId) {
        return WechatOrderModel.fromEntity(getDatabase().getLiveRepository().createWechatOrder(uid, diamondId, paymentMethod, channelId, source, roomId));
    }

    @Override
    public TabListModel getLocalMusicList() {
        return DBContext.INSTANCE.getRepository().getLocalMusicList();
    }

    @Override
    public void deleteMusic(String code) {
        DBContext.INSTANCE.getRepository().deleteLocalMusic(code);
    }

    @Override
    public PagedListModel getMusicWorks(String lastId, int size) {
        MusicListEntity entity = getDatabase().getLiveRepository().getMusicWorks(lastId, size);
        List<MultiModel> items = new ArrayList<>();
        if (entity.getMusicList() != null) {
            for (MusicEntity music : entity.getMusicList()) {
                // Fields as the local song list keeps a saved work: code, name, play url, seconds.
                RecyclerItemModel model = new RecyclerItemModel();
                model.setTitle(music.getCode());
                model.setSubtitle(music.getName());
                model.setIcon(music.getPlayUrl());
                model.setId(music.getPlayTime());
                // View type 1 is the production row.
                items.add(new MultiModel().setData(model).setMultiType(1));
            }
        }
        PagedListModel page = new PagedListModel();
        page.setItems(items);
        page.setLastId(entity.getLastId());
        page.setHasMore(!items.isEmpty());
        return page;
    }

    @Override
    public void addMusic(RecyclerItemModel music) {
        DBContext.INSTANCE.getRepository().saveMusic(music);
    }

    @Override
    public void resetPk(int id, String endTime) {
        getDatabase().getLiveRepository().resetPk(id, endTime);
    }

    @Override
    public List<StickerConfigItem> getStickerList(int cate, String lastId, int limit) {
        BeautyPasterEntity entity = getDatabase().getLiveRepository().getBeautyPasters(cate, lastId, limit);

        List<StickerConfigItem> stickerConfigItems = new ArrayList<>();
        for (BeautyPasterEntity.ListEntity beauty : entity.getList()) {
            StickerConfigItem beautyItem = new StickerConfigItem(beauty.getId(), beauty.getCover(), beauty.getName(), beauty.getSource());
            beautyItem.setLastId(entity.getLastId());
            stickerConfigItems.add(beautyItem);
        }
        return stickerConfigItems;
    }

    @Override
    public int getPkStatus() {
        return getDatabase().getLiveRepository().getPkStatus().getStatus();
    }

    @Override
    public ContactsModel getContactsList(String keyword, int type, String lastId) {
        ContactsEntity entity = getDatabase().getLiveRepository().getContacts(keyword, type, lastId);
        return buildContactsModel(entity, type);
    }

    @Override
    public HouseLightListModel getMarqueeList(String activityId) {
        MarqueeListEntity listEntity = getDatabase().getLiveRepository().getMarqueeList(activityId);

        List<HouseLightModel> list = new ArrayList<>();
        HouseLightListModel model = new HouseLightListModel(list);
        if (CollectionUtils.isNotEmpty(listEntity.getList())) {
            for (MarqueeEntity entity2 : listEntity.getList()) {
                HouseLightModel lightModel = new HouseLightModel();
                lightModel.setGiftIcon(entity2.getSimpleImg());
                lightModel.setGiftName(entity2.getName());
                lightModel.setName(entity2.getNickname());
                lightModel.setGiftAnim(entity2.getEffectImg());
                list.add(lightModel);
            }
        }
        return model;
    }

    @Override
    public void blockUser(String userId) {
        getDatabase().getLiveRepository().blockUser(userId);
    }

    @Override
    public SwitchStateModel getSpecialSetting() {
        ChangeUserSpecialSettingInfoEntity infoEntity = getDatabase().getLiveRepository().getUserSpecialSettingInfo();

        SwitchStateModel stateModel = new SwitchStateModel();
        stateModel.setInvisible(infoEntity.isInvisible());
        stateModel.setMysterious(infoEntity.isMysterious());

        return stateModel;
    }

    @Override
    public void clearUserSetting(int value) {
        getDatabase().getLiveRepository().switchMediaMode(value);
    }

    @Override
    public List<LiveGiftPackage> getGiftBalanceList() {
        BalanceEntity balanceEntity = getDatabase().getLiveRepository().getBalance();

        List<PackageEntity> packageEntities = balanceEntity.getLiveInfo().getPackageEntityList();
        List<LiveGiftPackage> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(packageEntities)) {
            for (PackageEntity entity2 : packageEntities) {
                list.add(LiveGiftPackage.fromPackageEntity(entity2));
            }
        }
        GiftCache giftCache = GiftCache.getInstance();
        giftCache.replaceGiftList(list);
        giftCache.setDiamondBalance(balanceEntity.getLiveInfo().getDiamondBalance());
        giftCache.setBalance(balanceEntity.getLiveInfo().getBalance());
        giftCache.setPackageWorth(balanceEntity.getLiveInfo().getPackageWorth());

        return list;
    }

    @Override
    public List<MultiModel> queryAudioMedia(List<AudioMedia> audioMedias) {
        return DBContext.INSTANCE.getRepository().convertAudioMedia(audioMedias);
    }

    @Override
    public NoticeModel changeUserSpecialSetting(String type, int onOff) {
        ChangeUserSpecialSettingEntity changeUserSpecialSettingEntity = getDatabase().getLiveRepository().changeUserSpecialSetting(type, onOff);

        NoticeModel noticeModel = new NoticeModel();
        noticeModel.setType(changeUserSpecialSettingEntity.getType());
        noticeModel.setOn(changeUserSpecialSettingEntity.isResult());

        return noticeModel;
    }

    @Override
    public Pair<Integer, Integer> createRoom(String liveCover, String liveName, String liveNotice, int needPush, String liveCate, String password, int mode, int liveStartType) {
        int hasPassword = !StringUtils.isEmpty(password) ? 1 : 0;
        String encodedPassword = StringUtils.isNotEmpty(password) ? CipherUtils.encode(password) : null;
        // Type 1 creates the room used here. createLiveRoom passes 3, with no password and a
        // mode of 1.
        CreateRoomResultEntity entity = getDatabase().getLiveRepository().createRoom(1, liveCover, liveName, liveNotice, needPush, liveCate, hasPassword, encodedPassword, mode, "0", "", liveStartType);
        return new Pair<>(entity.getRoomNum(), entity.getLiveNum());
    }

    @Override
    public void refreshBalance() {
        BalanceEntity balanceEntity = getDatabase().getLiveRepository().getBalance();
        GiftCache giftCache = GiftCache.getInstance();
        giftCache.setDiamondBalance(balanceEntity.getLiveInfo().getDiamondBalance());
        giftCache.setBalance(balanceEntity.getLiveInfo().getBalance());
        giftCache.setPackageWorth(balanceEntity.getLiveInfo().getPackageWorth());
    }

    @Override
    public PkScoreRankModel getPkScoreRank(long pkId) {
        LivePkScoreRankEntity rankEntity = getDatabase().getLiveRepository().getPkScoreRank(pkId);
        if (rankEntity == null) {
            return null;
        }
        return new PkScoreRankModel(rankEntity.getInfo(), rankEntity.getScoreInfo(), rankEntity.getLiveNumRank());
    }

    @Override
    public void reportPkStatus(long pkId, int actionCode) {
        getDatabase().getLiveRepository().reportPkStatus(pkId, actionCode);
    }

    @Override
    public void endAdvance(long pkId) {
        getDatabase().getLiveRepository().endAdvance(pkId);
    }

    @Override
    public void exitRoom(int roomId) {
        getDatabase().getLiveRepository().exitRoom(roomId);
    }

    @Override
    public OptionPage searchRooms(String keyword, int lastId, int limit) {
        SearchRoomEntity roomEntity = getDatabase().getLiveRepository().searchRoom(keyword, lastId, limit);
        if (roomEntity == null) {
            return null;
        }

        OptionPage page = new OptionPage();
        page.setPosition(roomEntity.getLastId());
        page.setSelected(CollectionUtils.size(roomEntity.getRoomList()) != 0);
        List<MultiModel> multiModels = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(roomEntity.getRoomList())) {
            for (SearchRoomEntity.RoomEntity room : roomEntity.getRoomList()) {
                OptionPage.OptionItem model = new OptionPage.OptionItem();
                model.setName(room.getLiveCover());
                model.setEnd(room.getRoomNum());
                model.setStart(room.getSpecialRoomNum());
                model.setCode(room.getLiveName());
                model.setCount(room.getLiveRoomType());
                MultiModel multiModel = new MultiModel();
                multiModel.setData(model);
                multiModel.setMultiType(0);
                multiModels.add(multiModel);
            }
        }

        page.setOptions(multiModels);
        return page;
    }

    @Override
    public LiveRankPage getLiveUserList(int roomId, int lastId, int limit, List<String> exclude) {
        final LiveRankPage page = new LiveRankPage();
        LiveUserListEntity userListEntity = getDatabase().getLiveRepository().getLiveUserList(roomId, lastId, limit);

        page.setLastId(userListEntity.getLastID());
        page.setCount(userListEntity.getCount());

        List<MultiModel> multiModels = new ArrayList<>();
        List<LiveUserListEntity.LiveUserEntity> userEntities = userListEntity.getUserList();
        if (CollectionUtils.isNotEmpty(userEntities)) {
            for (LiveUserListEntity.LiveUserEntity entity : userEntities) {
                if (exclude != null) {
                    if (exclude.contains(entity.getUid())) {
                        continue;
                    }
                }
                LiveRankPage.RankEntry entry = new LiveRankPage.RankEntry();
                entry.setAvatar(entity.getAvatarSmall());
                entry.setNickname(entity.getNickName());
                entry.setUid(entity.getUid());
                entry.setSignature(entity.getSignature());
                entry.setAvatarPendant(entity.getAvatarPendant());

                List<UserIcon> icons = new ArrayList<>();
                List<Icon> icons2 = entity.getGrade();
                if (CollectionUtils.isNotEmpty(icons2)) {
                    for (Icon icon : icons2) {
                        UserIcon userIcon = new UserIcon();
                        userIcon.setIcon(icon.getIcon());
                        icons.add(userIcon);
                    }
                }
                entry.setIcons(icons);
                entry.setHeart(entity.getHeart());

                MultiModel model = new MultiModel();
                model.setData(entry);
                model.setMultiType(exclude == null ? 2 : 1);
                multiModels.add(model);
            }
        }

        page.setEntries(multiModels);
        page.setHasMore(CollectionUtils.size(userEntities) > 0);
        return page;
    }

    @Override
    public void clearSeatUser(int seatIndex) {
        getDatabase().getLiveRepository().clearSeatUser(seatIndex);
    }

    @Override
    public UserProfileModel getSelfUserInfo() {
        UserInfoEntity userInfoEntity = getDatabase().getLiveRepository().getMyUserInfo();
        return buildUserInfoModel(userInfoEntity);
    }

    @Override
    public void updateSeatLock(int seatIndex, int lockStatus) {
        getDatabase().getLiveRepository().updateSeatLock(seatIndex, lockStatus);
    }

    @Override
    public List<HotSearchModel> getHotSearchList() {
        LiveHotSearchEntity hotSearchEntity = getDatabase().getLiveRepository().getHotSearch();

        List<HotSearchModel> list = new ArrayList<>();
        if (hotSearchEntity != null) {
            if (CollectionUtils.isNotEmpty(hotSearchEntity.getHot())) {
                for (LiveHotSearchEntity.LiveHotSearch search : hotSearchEntity.getHot()) {
                    HotSearchModel model = new HotSearchModel();
                    model.setKeyword(search.getKw());
                    model.setLink(search.getLink());
                    model.setLabel(search.getLabel());
                    list.add(model);
                }
            }
        }
        return list;
    }

    @Override
    public void closeRoom() {
        getDatabase().getLiveRepository().closeRoom();
    }

    @Override
    public RoomConfigModel buildRoomConfig(int mode) {
        RoomConfigModel configModel = RoomConfigModel.getInstance();
        configModel.reset();
        LiveConfigEntity configEntity = getDatabase().getLiveRepository().getLiveConfig(mode);

        HashMap<String, List<LiveConfigEntity.RolePermission>> rolePermissionHashMap = configEntity.getRolePermission();
        // A missing role map is treated as empty, so no role permissions are added.
        if (rolePermissionHashMap == null) {
            rolePermissionHashMap = new HashMap<>();
        }
        for (Map.Entry<String, List<LiveConfigEntity.RolePermission>> entry : rolePermissionHashMap.entrySet()) {
            String value = entry.getKey();
            List<LiveConfigEntity.RolePermission> permissionList = entry.getValue();
            for (LiveConfigEntity.RolePermission rolePermission : permissionList) {
                PermissionModel permissionModel = new PermissionModel(rolePermission.getName(), rolePermission.getSign());
                // Each role key fills its own list: anchor, audience, admin and root. Any other
                // key is ignored.
                if (StringUtils.isEqual(value, "anchor")) {
                    configModel.addAnchorPermission(permissionModel);
                } else if (StringUtils.isEqual(value, "audience")) {
                    configModel.addAudiencePermission(permissionModel);
                } else if (StringUtils.isEqual(value, "admin")) {
                    configModel.addAdminPermission(permissionModel);
                } else if (StringUtils.isEqual(value, "root")) {
                    configModel.addRootPermission(permissionModel);
                }
            }
        }

        List<LiveConfigEntity.GradePermission> gradePermissions = configEntity.getGradePermissions();
        if (CollectionUtils.isNotEmpty(gradePermissions)) {
            for (LiveConfigEntity.GradePermission permission : gradePermissions) {
                LiveNumberPanel numberPanel = new LiveNumberPanel();
                numberPanel.setTitle(permission.getUniqueKey());
                numberPanel.setSubtitle(permission.getAuthorityName());
                numberPanel.setFooter(permission.getIcon());
                // The allowed levels go into the panel's numbers. Key, name and icon go into
                // title, subtitle and footer.
                numberPanel.setNumbers(permission.getAllowLevel());
                configModel.addGradePermission(numberPanel);
            }
        }

        List<LiveConfigEntity.BottomMenu> bottomMenus = configEntity.getBottomMenus();
        if (CollectionUtils.isNotEmpty(bottomMenus)) {
            // Bottom menus are cleared just before refilling, and only when the response has some.
            configModel.getBottomMenus().clear();
            for (LiveConfigEntity.BottomMenu menu : bottomMenus) {
                RoomConfigModel.SettingModel settingModel = new RoomConfigModel.SettingModel();

                settingModel.setTab(menu.getTab());
                settingModel.setType(menu.getType());
                settingModel.setIcon(menu.getIcon());
                settingModel.setMiddle(menu.isMiddle());
                settingModel.setSelected(menu.isSelected());
                configModel.addBottomMenu(settingModel);
            }
        }

        configModel.setLivePkOpen(configEntity.isLivePkOpen());
        configModel.setLiveActionOpen(configEntity.isLiveActionOpen());

        // One variable holds five tag lists in turn. Each list fills its own collection in server
        // order, with name and label per tag.
        List<LiveConfigEntity.Tag> list = configEntity.getChannel();
        if (CollectionUtils.isNotEmpty(list)) {
            for (LiveConfigEntity.Tag tag : list) {
                NameValueModel model = new NameValueModel(tag.getName(), tag.getLabel());
                configModel.addChannel(model);
            }
        }
        list = configEntity.getLiveCategory();
        if (CollectionUtils.isNotEmpty(list)) {
            for (LiveConfigEntity.Tag tag : list) {
                NameValueModel model = new NameValueModel(tag.getName(), tag.getLabel());
                configModel.addLiveCategory(model);
            }
        }
        list = configEntity.getktvCategory();
        if (CollectionUtils.isNotEmpty(list)) {
            for (LiveConfigEntity.Tag tag : list) {
                NameValueModel model = new NameValueModel(tag.getName(), tag.getLabel());
                configModel.addKtvCategory(model);
            }
        }
        list = configEntity.getLiveVideoChannel();
        if (CollectionUtils.isNotEmpty(list)) {
            for (LiveConfigEntity.Tag tag : list) {
                NameValueModel model = new NameValueModel(tag.getName(), tag.getLabel());
                configModel.addVideoChannel(model);
            }
        }

        list = configEntity.getLiveVideoCategory();
        if (CollectionUtils.isNotEmpty(list)) {
            for (LiveConfigEntity.Tag tag : list) {
                NameValueModel model = new NameValueModel(tag.getName(), tag.getLabel());
                configModel.addVideoCategory(model);
            }
        }

        List<LiveConfigEntity.CountEntity> tipEntities = configEntity.getProductTips();
        if (CollectionUtils.isNotEmpty(tipEntities)) {
            for (LiveConfigEntity.CountEntity tip : tipEntities) {
                LiveStatus model = new LiveStatus();
                model.setCode(tip.getNum());
                model.setMessage(tip.getName());
                configModel.addProductTip(model);
            }
        }

        List<String> svgUrls = configEntity.getSvgUrl();
        if (CollectionUtils.isNotEmpty(svgUrls)) {
            // Once a folder is found or created, folderReady stays true for the rest of the loop,
            // so the existence check runs only until the first success. If mkdirs fails, that URL
            // is skipped and the next one checks again.
            boolean folderReady = false;
            for (String url : svgUrls) {
                boolean showSvg = com.albevo.sdk.app.util.StringUtils.isSvga(url);
                final String folderPath;
                final String fileName;
                // SVGA URLs go to SVGA_DIR with buildResourcePath(url, 0), and MP4 URLs go to
                // MP4_DIR with 1. Other URLs get empty names and are skipped by the check below.
                if (showSvg) {
                    folderPath = CachePaths.Dirs.SVGA_DIR;
                    fileName = GiftResourceUtils.buildResourcePath(url, 0);
                } else if (com.albevo.sdk.app.util.StringUtils.isMp4(url)) {
                    folderPath = CachePaths.Dirs.MP4_DIR;
                    fileName = GiftResourceUtils.buildResourcePath(url, 1);
                } else {
                    folderPath = "";
                    fileName = "";
                }
                if (!StringUtils.isNotEmpty(folderPath) || !StringUtils.isNotEmpty(fileName)) {
                    continue;
                }
                if (!folderReady) {
                    File folder = new File(folderPath);
                    if (!folder.exists()) {
                        if (!folder.mkdirs()) continue;
                    }
                    folderReady = true;
                }
                File file = new File(folderPath, fileName);
                if (!file.exists()) {
                    // 存在文件则不下载
                    final GiftDownloader downloader = new GiftDownloader(folderPath, fileName);
                    downloader.download(url);
                }
            }
        }

        List<String> zipUrls = configEntity.getZipUrl();
        if (CollectionUtils.isNotEmpty(zipUrls)) {
            for (String url : zipUrls) {
                // Zip URLs are handed to a new downloader into ZIP_DIR every time, with no
                // existence check.
                final String fileName = GiftResourceUtils.buildZipPath(url);
                final GiftDownloader downloader = new GiftDownloader(CachePaths.Dirs.ZIP_DIR, fileName);
                downloader.download(url);
            }
        }

        configModel.setSign(configEntity.getSign());
        configModel.setPublicNotice(configEntity.getPublicNotice());
        configModel.setWebRechargeUrl(configEntity.getWebRechargeUrl());
        configModel.setAdminMaxNum(configEntity.getAdminMaxNum());
        configModel.setMaxSize(configEntity.getCommandMaxPagesize());

        // Top tabs are appended to the singleton's list. A tab is selected only when isSelected
        // equals 1.
        if (CollectionUtils.isNotEmpty(configEntity.getTopTab())) {
            for (LiveConfigEntity.Tab tab : configEntity.getTopTab()) {
                RoomConfigModel.MemberModel memberModel = new RoomConfigModel.MemberModel();
                memberModel.setSelected(tab.getIsSelected() == 1);
                memberModel.setModule(tab.getModule());
                memberModel.setName(tab.getName());
                configModel.getTopTabs().add(memberModel);
            }
        }
        // Voice and video banners are appended to their own lists, and each part is optional.
        if (configEntity.getNewBanner() != null) {
            if (CollectionUtils.isNotEmpty(configEntity.getNewBanner().getVoice())) {
                for (LiveConfigEntity.Banner banner : configEntity.getNewBanner().getVoice()) {
                    BannerItemModel model = new BannerItemModel();
                    model.setImageUrl(banner.getImgUrl());
                    model.setLinkUrl(banner.getLink());
                    configModel.getVoiceBanners().add(model);
                }
            }
            if (CollectionUtils.isNotEmpty(configEntity.getNewBanner().getVideo())) {
                for (LiveConfigEntity.Banner banner : configEntity.getNewBanner().getVideo()) {
                    BannerItemModel model = new BannerItemModel();
                    model.setImageUrl(banner.getImgUrl());
                    model.setLinkUrl(banner.getLink());
                    configModel.getVideoBanners().add(model);
                }
            }
        }
        if (configEntity.getNewRankEntrance() != null) {
            if (configEntity.getNewRankEntrance().getVoice() != null) {
                configModel.setVoiceRankIcon(configEntity.getNewRankEntrance().getVoice().getImgUrl());
                configModel.setVoiceRankLink(configEntity.getNewRankEntrance().getVoice().getLink());
            }
            if (configEntity.getNewRankEntrance().getVideo() != null) {
                configModel.setVideoRankIcon(configEntity.getNewRankEntrance().getVideo().getImgUrl());
                configModel.setVideoRankLink(configEntity.getNewRankEntrance().getVideo().getLink());
            }
        }
        // The pop, notice and gift-queue sections are each built only when present. Otherwise the
        // singleton keeps what reset left.
        if (configEntity.getPopConfig() != null) {
            RoomConfigModel.ConfigModel configModel2 = new RoomConfigModel.ConfigModel();
            configModel2.setInterval(configEntity.getPopConfig().getInterval());
            configModel2.setDailyPopNum(configEntity.getPopConfig().getDailyPopNum());
            configModel2.setRoomCount(configEntity.getPopConfig().getRoomCount());
            configModel2.setRingtone(configEntity.getPopConfig().getRingtone());
            configModel.setPopConfig(configModel2);
        }
        if (configEntity.getNotice() != null) {
            RoomConfigModel.ScoreModel scoreModel = new RoomConfigModel.ScoreModel();
            scoreModel.setMaxLength(configEntity.getNotice().getLength());
            configModel.setNoticeLimit(scoreModel);
        }
        if (configEntity.getGift() != null) {
            RoomConfigModel.CountModel countModel = new RoomConfigModel.CountModel();
            countModel.setFullServiceMaxQueueSize(configEntity.getGift().getFullServiceMaxQueueSize());
            countModel.setNormalMaxQueueSize(configEntity.getGift().getNormalMaxQueueSize());
            countModel.setRoomMaxQueueSize(configEntity.getGift().getRoomMaxQueueSize());
            configModel.setGiftQueueSizes(countModel);
        }
        if (CollectionUtils.isNotEmpty(configEntity.getLiveTopBannerConfig())) {
            List<RoomConfigModel.RoleItemModel> roleItemModels = new ArrayList<>();
            for (LiveConfigEntity.LiveTopBannerConfig topBannerConfig : configEntity.getLiveTopBannerConfig()) {
                RoomConfigModel.RoleItemModel itemModel = new RoomConfigModel.RoleItemModel();
                itemModel.setLink(topBannerConfig.getLink());
                itemModel.setName(topBannerConfig.getName());
                itemModel.setType(topBannerConfig.getType());
                itemModel.setIcon(topBannerConfig.getIcon());
                roleItemModels.add(itemModel);
            }
            configModel.setTopBanners(roleItemModels);
        }
        if (CollectionUtils.isNotEmpty(configEntity.getLiveBeautyPasterCate())) {
            List<RoomConfigModel.LevelModel> levelModels = new ArrayList<>();
            // A first category with id 0 and the localized "mine" label goes before the server's
            // categories, and only when the server sends at least one. Example: server ids 3, 7
            // give 0, 3, 7.
            RoomConfigModel.LevelModel levelModel = new RoomConfigModel.LevelModel();
            levelModel.setId(0);
            levelModel.setLabel(AppContext.getContext().getString(R.string.mine));
            levelModels.add(levelModel);
            for (LiveConfigEntity.LiveBeautyPasterCate cate : configEntity.getLiveBeautyPasterCate()) {
                RoomConfigModel.LevelModel model = new RoomConfigModel.LevelModel();
                model.setId(cate.getId());
                model.setLabel(cate.getName());
                levelModels.add(model);
            }
            configModel.setPasterCategories(levelModels);
        }
        return configModel;
    }

    @Override
    public String getRoomToken(int roomId) {
        // Returns only the token string. The response is dereferenced without a check.
        return getDatabase().getLiveRepository().createAgoraToken(roomId).getToken();
    }

    @Override
    public RechargeAlipayOrderModel createAlipayOrder(String uid, String diamondId, String paymentMethod, int channelId, String source, int roomId) {
        return RechargeAlipayOrderModel.fromEntity(getDatabase().getLiveRepository().createAlipayOrder(uid, diamondId, paymentMethod, channelId, source, roomId));
    }

    @Override
    public Map<String, SectionModel> getEmojiMap() {
        if (CollectionUtils.isNotEmptyMap(EmojiManager.RES.getData())) {
            return EmojiManager.RES.getData();
        }

        List<ExpressionEntity> expressionEntities = getDatabase().getLiveRepository().getExpressions();

        Map<String, SectionModel> modelMap = new LinkedHashMap<>();
        if (CollectionUtils.isNotEmpty(expressionEntities)) {
            for (ExpressionEntity entity : expressionEntities) {
                SectionModel model = new SectionModel();
                // A repeated category key replaces the earlier section. LinkedHashMap keeps the
                // key at its first position.
                modelMap.put(entity.getCate(), model);
                model.setTitle(entity.getCate());
                model.setSubtitle(entity.getCateName());
                List<SectionModel.SectionItemModel> itemModels = new ArrayList<>();
                model.setItems(itemModels);
                if (CollectionUtils.isNotEmpty(entity.getList())) {
                    for (ExpressionEntity.ListBean bean : entity.getList()) {
                        SectionModel.SectionItemModel model1 = new SectionModel.SectionItemModel();
                        model1.setName(entity.getCate());
                        model1.setTag(bean.getSimpleImg());
                        model1.setImages(bean.getLottie());
                        model1.setCaption(bean.getName());
                        model1.setUrl(bean.getGifUrl());
                        itemModels.add(model1);
                    }
                }
            }
        }
        EmojiManager.RES.setData(modelMap);
        return modelMap;
    }

    @Override
    public UserBrief createLiveRoom(String liveCover, String liveName, int needPush, String liveCate, String liveNotice, String cityCode, String location, int liveStartType) {
        CreateRoomResultEntity entity = getDatabase().getLiveRepository().createRoom(3, liveCover, liveName, liveNotice, needPush, liveCate, 0, "", 1, cityCode, location, liveStartType);

        UserBrief brief = new UserBrief();
        brief.setRoomNum(entity.getRoomNum());
        brief.setLiveNum(entity.getLiveNum());
        brief.setAgoraToken(entity.getAgoraToken());
        brief.setZegoToken(entity.getZegoToken());

        return brief;
    }

    @Override
    public LiveItemPage getDisableMsgList(final int roomId, int lastId, int limit) {
        final LiveItemPage itemPage = new LiveItemPage();
        DisableMsgListEntity entity = getDatabase().getLiveRepository().getDisableMsgList(roomId, lastId, limit);

        itemPage.setTotal(entity.getLastID());
        List<MultiModel> items = new ArrayList<>();
        List<DisableMsgListEntity.User> users = entity.getUserList();
        if (CollectionUtils.isNotEmpty(users)) {
            for (DisableMsgListEntity.User user : users) {
                LiveItemPage.TimedItem item = new LiveItemPage.TimedItem();
                item.setCover(user.getAvatarSmall());
                item.setTimestamp(user.getCreateTime());
                item.setSubtitle(user.getNickName());
                item.setTitle(user.getUid());
                MultiModel multiModel = new MultiModel();
                multiModel.setData(item);
                multiModel.setMultiType(1);
                items.add(multiModel);
            }
        }

        itemPage.setItems(items);
        itemPage.setHasMore(CollectionUtils.size(users) > 0);
        return itemPage;
    }

    @Override
    public void applyDisguise(int tabId, int disguiseId) {
        getDatabase().getLiveRepository().installDisguise(tabId, disguiseId);
    }

    @Override
    public void removeDisguise(int tabId, int disguiseId) {
        getDatabase().getLiveRepository().uninstallDisguise(tabId, disguiseId);
    }

    @Override
    public DisguisesModel getDisguiseList(int tabId, int page) {
        DisguisesEntity entity = getDatabase().getLiveRepository().getDisguises(tabId, page);
        if (CollectionUtils.isEmpty(entity.getRows())) {
            DisguisesModel disguisesModel = new DisguisesModel();
            disguisesModel.setLoadMoreEnabled(false);
            disguisesModel.setPage(entity.getCurrentPage());
            return disguisesModel;
        }
        List<DisguiseModel> models = new ArrayList<>();
        for (DisguisesEntity.DisguiseEntity entity1 : entity.getRows()) {
            DisguiseModel disguiseModel = new DisguiseModel(entity1.getId(), entity1.getDisguiseName(), entity1.getIcon(), entity1.isDefault(), entity1.getValidityDays(), entity1.getStatus(), entity1.getLessTime());
            models.add(disguiseModel);
        }
        DisguisesModel disguisesModel = new DisguisesModel(models);
        disguisesModel.setLoadMoreEnabled(CollectionUtils.isNotEmpty(models));
        disguisesModel.setPage(entity.getCurrentPage());
        disguisesModel.setCount(entity.getCount());
        disguisesModel.setTotalPage(entity.getTotalPage());
        return disguisesModel;
    }

    @Override
    public List<String> getActivityMarquee(String activityId) {
        // Always asks for 20 marquee entries and returns the server list unchanged.
        return getDatabase().getLiveRepository().getActivityMarquee(activityId, 20).getList();
    }

    @Override
    public void sendTarot(int roomId, int activityId, int count, String receiverIds, String pkId) {
        // The tarot result is used only to update the shared user's wealth level. Nothing is
        // returned.
        updateWealthLevel(getDatabase().getLiveRepository().sendTarot(roomId, activityId, count, receiverIds, pkId));
    }

    @Override
    public GiftCache getCategoryGifts(int roomId) {
        GiftCache giftCache = GiftCache.getInstance();
        giftCache.clear();

        CategoryGiftsEntity categoryGiftsEntity = getDatabase().getLiveRepository().getCategoryGifts(roomId);

        List<CategoryGiftsEntity.CategoryGiftEntity> giftEntities = categoryGiftsEntity.getList();
        if (CollectionUtils.isNotEmpty(giftEntities)) {
            for (CategoryGiftsEntity.CategoryGiftEntity entity : giftEntities) {
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setSummary(entity.getCate());
                groupInfo.setTitle(entity.getCateName());

                List<LiveGiftPackage> packages = new ArrayList<>();
                List<CategoryGiftsEntity.GiftEntity> giftEntities2 = entity.getProducts();
                if (CollectionUtils.isNotEmpty(giftEntities2)) {
                    for (CategoryGiftsEntity.GiftEntity gift : giftEntities2) {
                        LiveGiftPackage giftPackage = new LiveGiftPackage();
                        giftPackage.setGiftId(gift.getRelId());
                        // A gift is permanent when relType is "2". Price is stored both as the
                        // integer level and as a string.
                        giftPackage.setPermanent(StringUtils.isEqual(gift.getRelType(), "2"));
                        giftPackage.setType("store");
                        giftPackage.setEffectImg(gift.getEffectImg());
                        giftPackage.setName(gift.getName());
                        giftPackage.setTags(gift.getCate());
                        giftPackage.setLevel(gift.getPrice());
                        // The room's balance check and the spent balance read the price.
                        giftPackage.setPrice(String.valueOf(gift.getPrice()));
                        giftPackage.setSimpleImg(gift.getSimpleImg());
                        giftPackage.setContinueTime(gift.getContinueTime());
                        giftPackage.setDescription(gift.getTag());
                        giftPackage.setHeart(gift.getHeart());
                        packages.add(giftPackage);
                    }
                }
                groupInfo.setChildren(packages);
                giftCache.putGift(entity.getCate(), groupInfo);
            }
        }
        List<CategoryGiftsEntity.ActivityEntity> activityEntities = categoryGiftsEntity.getActivity();
        if (CollectionUtils.isNotEmpty(activityEntities)) {
            for (CategoryGiftsEntity.ActivityEntity activityEntity : activityEntities) {
                LiveGiftPackage giftPackage = new LiveGiftPackage();
                // Activity entries reuse effectImg to hold the link and get type "activity".
                giftPackage.setEffectImg(activityEntity.getLink());
                giftPackage.setName(activityEntity.getName());
                giftPackage.setSimpleImg(activityEntity.getImgUrl());
                giftPackage.setType("activity");
                giftCache.getRecentGifts().add(giftPackage);
            }
        }

        getGiftBalanceList();

        return giftCache;
    }

    @Override
    public void getRechargeResult(String uid, String tradeNo) {
        getDatabase().getLiveRepository().getRechargeResult(uid, tradeNo);
    }

    @Override
    public void updateSeatStatus(int seatIndex, int status) {
        getDatabase().getLiveRepository().updateSeatStatus(seatIndex, status);
    }

    @Override
    public PairInfoModel getActivityInfo(String activityId) {
        ActivityInfoEntity activityInfoEntity = getDatabase().getLiveRepository().getActivityInfo(activityId);

        PairInfoModel model = new PairInfoModel();
        model.setTicketsBalance(activityInfoEntity.getTicketsBalance());
        model.setHelpUrl(activityInfoEntity.getHelpUrl());
        if (activityInfoEntity.getActivityInfo() != null) {
            model.setPrice(StringUtils.parseInt(activityInfoEntity.getActivityInfo().getPrice(), 0));
            model.setActivityId(activityInfoEntity.getActivityInfo().getActivityId());
        }

        return model;
    }

    @Override
    public void kickOutUser(int roomId, String userId) {
        getDatabase().getLiveRepository().kickOutUser(roomId, userId);
    }

    @Override
    public void deleteAccount(String uid) {
        DBContext.INSTANCE.getRepository().deleteAccount(uid);
    }
}
