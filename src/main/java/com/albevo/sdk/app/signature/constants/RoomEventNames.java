/*
 * Defines string keys for app events as public constants. Only the string values exist at runtime;
 * the constant names are just compile-time aliases, so two pieces of code refer to the same event
 * only when they use the same value.
 */
package com.albevo.sdk.app.signature.constants;

/**
 * Contains nothing but constants and the implicit public constructor; nothing here sends,
 * registers or listens for these events.
 */
public class RoomEventNames {
    /**
     * Every field is a static final String set from a literal, so it is a compile-time constant
     * that the compiler copies into each class that uses it; after a value changes, those classes
     * must be recompiled to see it. Most values are camelCase forms of the constant name; the
     * exceptions are noted where they appear.
     */
    public static final String LIVE_MUSIC_UPDATE = "liveMusicUpdate";
    public static final String LIVE_SHOW_KTV_NEW_GUIDE = "liveShowKtvNewGuide";
    public static final String LIVE_MINIMIZE_VOICE_EVENT = "liveMinimizeVoiceEvent";
    /**
     * A separate key from LIVE_MINIMIZE_VOICE_EVENT above; the two values differ only in the word
     * "Seat" versus "Voice".
     */
    public static final String LIVE_MINIMIZE_SEAT_EVENT = "liveMinimizeSeatEvent";
    public static final String IM_LOGIN_RESULT = "imLoginResult";
    public static final String ONE_KEY_LOGIN = "oneKeyLogin";
    /**
     * Not the same key as KICK_OUT further down; each has its own value.
     */
    public static final String ON_KICKED_OFFLINE = "onKickedOffline";
    public static final String OUT_MIC_BY_DELETE_MANAGER = "outMicByDeleteManager";
    public static final String OUT_MIC_BY_CURRENT_USER = "outMicByCurrentUser";
    public static final String MANAGER_ADDED = "managerAdded";
    /**
     * A different value from MANAGER_ADDED, so code that matches one of these strings does not
     * match the other.
     */
    public static final String MANAGER_ADDED_OR_REMOVED = "managerAddedOrRemoved";
    public static final String MANAGER_COUNT_CHANGED = "managerCountChanged";
    public static final String LIVE_AUTH_SUCCESS = "liveAuthSuccess";
    public static final String LIVE_REFRESH_CERTIFICATE = "liveRefreshCertificate";
    public static final String NEED_AUTH = "needAuth";
    public static final String KY_LIVE_SHOW_INVITATION_DIALOG = "kyLiveShowInvitationDialog";
    /**
     * The value keeps the "onKy" prefix with this exact casing; String.equals is case-sensitive,
     * so "onkyLiveUserCountChanged" would not match.
     */
    public static final String ON_KY_LIVE_USER_COUNT_CHANGED = "onKyLiveUserCountChanged";
    public static final String KY_LIVE_FEED_ITEM_CLICK = "kyLiveFeedItemClick";
    public static final String REPORT_ROOM = "reportRoom";
    public static final String ADD_LOCAL_MUSIC = "addLocalMusic";
    /**
     * Snake_case value, unlike its camelCase neighbours; a receiver must use "enable_msg" exactly,
     * not "enableMsg".
     */
    public static final String ENABLE_MSG = "enable_msg";
    public static final String ON_LIVE_CHAT_CLICK = "onLiveChatClick";
    public static final String LIVE_EMOJI_MSG_SEND = "liveEmojiMsgSend";
    public static final String LIVE_IMAGE_MSG_SEND = "liveImageMsgSend";
    public static final String LIVE_TEXT_MSG_SEND = "liveTextMsgSend";
    public static final String MUSIC_PAUSE = "musicPause";
    public static final String MUSIC_START = "musicStart";
    public static final String MUSIC_STOP = "musicStop";
    public static final String UPDATE_VOLUME_MINIMIZE = "updateVolumeMinimize";
    public static final String MUSIC_COMPLETE = "musicComplete";
    public static final String SEND_GIFT_ROOM_CUSTOM_MSG = "sendGiftRoomCustomMsg";
    public static final String LIVE_RANK_SEAT_DETAIL_CLICK = "liveRankSeatDetailClick";
    public static final String LIVE_SONG_LRC_DOWN_COMPLETE = "liveSongLrcDownComplete";
    public static final String LIVE_SONG_DOWN_COMPLETE = "liveSongDownComplete";
    public static final String LIVE_SONG_DURATION_GET = "liveSongDurationGet";
    public static final String LIVE_SONG_CHOOSE = "liveSongChoose";
    /**
     * The value carries the "Choosed" spelling of the constant name, and string matching needs
     * that exact form. LIVE_SONG_CHOOSED_LOCAL_REFRESH below uses the same spelling.
     */
    public static final String LIVE_SONG_CHOOSED_COUNT = "liveSongChoosedCount";
    public static final String LIVE_SHOW_UGC_NOTICE = "liveShowUgcNotice";
    public static final String LIVE_SHOW_UGC_NOTICE_TO_MAIN = "liveShowUgcNoticeToMain";
    public static final String LIVE_USER_MATCH_ACTION_CANCEL = "liveUserMatchActionCancel";
    public static final String LIVE_USER_MATCH_SELECT_HOBBY_DIALOG = "liveUserMatchSelectHobbyDialog";
    public static final String LIVE_USER_MATCH_SELECT_AGE_DIALOG = "liveUserMatchSelectAgeDialog";
    public static final String LIVE_USER_MATCH_AMAP_LOCATION = "liveUserMatchAmapLocation";
    public static final String LIVE_USER_MATCH_REFRESH_CACHE = "liveUserMatchRefreshCache";
    public static final String LIVE_USER_MATCH_PASSIVE_MESSAGE = "liveUserMatchPassiveMessage";
    public static final String LIVE_USER_MATCH_SUCCESS_MESSAGE = "liveUserMatchSuccessMessage";
    public static final String LIVE_SONG_CHOOSED_LOCAL_REFRESH = "liveSongChoosedLocalRefresh";
    public static final String CLICK_FOLLOW_USER_ENTRY_ROOM = "clickFollowUserEntryRoom";
    public static final String DYNAMIC_UPLOAD_TASK_CREATED = "dynamicUploadTaskCreated";
    public static final String DYNAMIC_UPLOAD_TASK_UPDATED = "dynamicUploadTaskUpdated";
    public static final String DYNAMIC_DRAFT_UPLOAD_TASK_READ = "dynamicDraftUploadTaskRead";
    public static final String LIVE_SHOW_SCROLL_GUIDE = "liveShowScrollGuide";
    public static final String LIVE_SHOW_UGC_LIVE_GUIDE_END = "liveShowUgcLiveGuideEnd";
    public static final String LIVE_SHOW_UGC_NEW_GUIDE = "liveShowUgcNewGuide";
    /**
     * A key of its own, separate from LIVE_SHOW_UGC_NEW_GUIDE; the two values differ only by the
     * trailing "2".
     */
    public static final String LIVE_SHOW_UGC_NEW_GUIDE2 = "liveShowUgcNewGuide2";
    public static final String BE_TEENAGER = "beTeenager";
    /**
     * Snake_case value: "show_more", not "showMore".
     */
    public static final String SHOW_MORE = "show_more";
    public static final String SHOW_MESSAGE_LIST = "showMessageList";
    public static final String GIVE_FREE_GIFT = "giveFreeGift";
    public static final String LIVE_KTV_NEED_START_DOWNLOAD_SONG = "liveKtvNeedStartDownloadSong";
    public static final String LIVE_KTV_ROOM_END = "liveKtvRoomEnd";
    public static final String LIVE_KTV_ROOM_SWITCH = "liveKtvRoomSwitch";
    public static final String LIVE_KTV_MUSIC_STATUS_CHANGED = "liveKtvMusicStatusChanged";
    public static final String LIVE_DYNAMIC_FOLLOW_USER_ROOM = "liveDynamicFollowUserRoom";
    public static final String LIVE_DYNAMIC_LOAD_SUCCESS = "liveDynamicLoadSuccess";
    public static final String LIVE_ROOM_CLOSE = "liveRoomClose";
    public static final String LIVE_ROOM_INTO = "liveRoomInto";
    public static final String ROOM_CHAT = "roomChat";
    public static final String SHOW_HEART_DIALOG = "showHeartDialog";
    /**
     * Snake_case value "in_mic". It differs from ON_MIC_BY_SERVER and from the OUT_MIC_* keys
     * above, so each needs its own handler.
     */
    public static final String IN_MIC = "in_mic";
    public static final String GIVE_GIFT = "giveGift";
    public static final String COMBO_GIVE_FREE_GIFT = "comboGiveFreeGift";
    public static final String SHOW_GIFT_CATE = "showGiftCate";
    public static final String SHOW_GIFT = "showGift";
    public static final String ROOM_PAGE_SHOWN = "roomPageShown";
    public static final String ROOM_PAGE_HINT = "roomPageHint";
    public static final String SEAT_HEART_UPDATED = "seatHeartUpdated";
    public static final String ON_HEART_STATUS_CHANGED = "onHeartStatusChanged";
    public static final String SEAT_EMOJI = "seatEmoji";
    public static final String SHOW_BOTTOM_DETAIL = "showBottomDetail";
    public static final String SEND_USER_FIRST_RECHARGE_ACTION = "sendUserFirstRechargeAction";
    public static final String GLOBAL_GIFT_CLICK = "globalGiftClick";
    public static final String TREASURE_BOX_TIP = "treasureBoxTip";
    public static final String REQUEST_REFRESH_BALANCE = "requestRefreshBalance";
    /**
     * Distinct from REQUEST_REFRESH_BALANCE and from REFRESH_TICKET_BALANCE; the three values
     * never match one another.
     */
    public static final String REFRESH_BALANCE = "refreshBalance";
    public static final String REFRESH_TICKET_BALANCE = "refreshTicketBalance";
    public static final String ANCHOR_ROTATE_CAMERA = "anchorRotateCamera";
    public static final String LIVE_REFRESH_MSG_NUMBER_TRACK = "liveRefreshMsgNumberTrack";
    /**
     * One of the few snake_case values; the string is "screen_status_changed".
     */
    public static final String SCREEN_STATUS_CHANGED = "screen_status_changed";
    public static final String ON_AIT_USER_TRIGGER = "onAitUserTrigger";
    /**
     * Not the same key as LIVE_KTV_ROOM_END, LIVE_ROOM_CLOSE or DESTROY_ROOM; each of these has a
     * different string.
     */
    public static final String ROOM_ENDED = "roomEnded";
    public static final String ROOM_ERROR = "roomError";
    /**
     * Independent of MUSIC_START, MUSIC_PAUSE and MUSIC_STOP even though it is declared apart from
     * them; the order of declarations in this class has no runtime effect.
     */
    public static final String MUSIC_RESUME = "musicResume";
    public static final String DESTROY_ROOM = "destroyRoom";
    public static final String DELETE_CONVERSATION = "deleteConversation";
    public static final String CONVERSATIONS_UPDATED = "conversationsUpdated";
    public static final String ASSISTANT_UNREAD_COUNT = "assistantUnreadCount";
    public static final String CONTACTS_LIST_REFRESH = "contactsListRefresh";
    public static final String RECHARGE_RESULT = "rechargeResult";
    public static final String RECHARGE_WECHAT_RESULT = "rechargeWechatResult";
    public static final String RECHARGE_DIALOG_DISMISSED = "rechargeDialogDismissed";
    public static final String SHOW_RECHARGE_DIALOG = "showRechargeDialog";
    public static final String USER_RECHARGE_DIALOG_DISMISS = "userRechargeDialogDismiss";
    public static final String CHANGE_ROOM = "changeRoom";
    public static final String INVITE_FOLLOW_SHOW = "inviteFollowShow";
    public static final String CLICK_FOLLOW_ANCHOR = "clickFollowAnchor";
    public static final String FOLLOWED_ANCHOR = "followedAnchor";
    public static final String CLICK_FOLLOW_CONTACTS = "clickFollowContacts";
    public static final String UPDATE_VOLUME_INDICATION = "updateVolumeIndication";
    public static final String ROOMS_ENABLE_SCROLL = "roomsEnableScroll";
    public static final String LIVE_DYNAMIC_MAIN_LIKE_ACTION = "liveDynamicMainLikeAction";
    public static final String LIVE_DYNAMIC_MAIN_PERSONAL_LIKE_ACTION = "liveDynamicMainPersonalLikeAction";
    public static final String LIVE_DYNAMIC_DETAIL_DIALOG_COMMENT = "liveDynamicDetailDialogComment";
    public static final String LIVE_DYNAMIC_DETAIL_UPDATE_REPLY = "liveDynamicDetailUpdateReply";
    public static final String LIVE_DYNAMIC_DETAIL_UPDATE_COMMENT = "liveDynamicDetailUpdateComment";
    public static final String LIVE_DYNAMIC_DETAIL_COMMENT_OPERATOR = "liveDynamicDetailCommentOperator";
    public static final String LIVE_DYNAMIC_DETAIL_REPLY_OPERATOR = "liveDynamicDetailReplyOperator";
    public static final String LIVE_DYNAMIC_DETAIL_DIALOG_ITEM = "liveDynamicDetailDialogItem";
    public static final String LIVE_DYNAMIC_MAIN_DIALOG_ITEM = "liveDynamicMainDialogItem";
    public static final String LIVE_DYNAMIC_MAIN_TASK_LIST = "liveDynamicMainTaskList";
    public static final String LIVE_DYNAMIC_PUBLISH_DIALOG_DISMISS = "liveDynamicPublishDialogDismiss";
    public static final String ON_MIC_BY_SERVER = "onMicByServer";
    public static final String RESET_CURRENT_BEAUTY_CONFIG = "resetCurrentBeautyConfig";
    public static final String KICK_OUT = "kickOut";
    public static final String FOLLOW_ROOM = "followRoom";
    public static final String FOLLOW_ROOM_RECOMMEND_FRIEND = "followRoomRecommendFriend";
    public static final String MINIMIZE_ROOM = "minimizeRoom";
    /**
     * The value keeps the capital M inside "disMiss", so "dismissMinimizeRoom" would not match it.
     */
    public static final String DIS_MISS_MINIMIZE_ROOM = "disMissMinimizeRoom";
    public static final String ROOM_PASSWORD_SET = "roomPasswordSet";
    public static final String LIVE_CHANGE_TAB_LIVE = "liveChangeTabLive";
    public static final String LIVE_CHANGE_TAB_DYNAMIC = "liveChangeTabDynamic";
    /**
     * Unlike the other tab keys, this value ends in uppercase "KTV".
     */
    public static final String LIVE_CHANGE_TAB_KTV = "liveChangeTabKTV";
    public static final String LIVE_CHANGE_TAB_MATCH = "liveChangeTabMatch";
    public static final String DELETE_IMAGE = "deleteImage";
    public static final String VIDEO_PAGER_SELECTED = "videoPagerSelected";
    public static final String UPLOAD_LIVE_PROFILE_GALLERY = "uploadLiveProfileGallery";
    public static final String DELETE_LIVE_PROFILE_GALLERY = "deleteLiveProfileGallery";
    /**
     * The value keeps the "Prefect" spelling of the constant name.
     */
    public static final String LIVE_USER_PREFECT_USER_INFO_GONE = "liveUserPrefectUserInfoGone";
    public static final String MODIFY_ROOM_NAME = "modifyRoomName";
    public static final String USER_FORBID_GIFT_EFFECT_STATUS = "userForbidGiftEffectStatus";
    public static final String LIVE_CONNECTION_QUALITY = "liveConnectionQuality";
    public static final String ROOM_INFO_REFRESHED = "roomInfoRefreshed";
    public static final String PROFILE_UPDATE_AVATAR = "profileUpdateAvatar";
    public static final String PROFILE_UPDATE_FOLLOW = "profileUpdateFollow";
    public static final String PROFILE_UPDATE_FOLLOW_COUNT = "profileUpdateFollowCount";
    public static final String PROFILE_UPDATE_FANS_COUNT = "profileUpdateFansCount";
    public static final String RESET_STICKER_CONFIG = "resetStickerConfig";
    public static final String ADD_FREE_GIFT = "addFreeGift";
    public static final String UPDATE_TIME_LINE = "updateTimeLine";
    public static final String ENTER_ROOM_SUCCESS = "enterRoomSuccess";
    /**
     * The last key; new keys can be added anywhere in the class, because only the values matter.
     */
    public static final String SEND_PK_END = "sendPkEnd";
}
