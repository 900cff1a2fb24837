/*
 * Holds constant strings that are matched by exact text, so changing a value changes the name
 * every user of the constant sends or compares. The values follow no single pattern: upper case,
 * camel case and snake case all occur, and a value need not spell its constant's name. A nested
 * class pairs an int with a name, and a nested interface groups two more names with seven int
 * codes.
 */
package com.albevo.live.player.event;

public class EventNames {
	/**
	 * This value equals its constant's name, unlike most entries below, which use camel or snake
	 * case.
	 */
	public static final String EVENT_MAIN_TAB_CHANGE = "EVENT_MAIN_TAB_CHANGE";

	public static final String RECOMMEND_NO_INTEREST = "recommendNoInterest";
	public static final String NOTIFY_MAIN_ACTIVITY_DRAW_COMPLETED = "notifyMainActivityDrawCompleted";
	public static final String H5_REQUEST_CONFIG = "h5RequestConfig";
	public static final String DISCOVER_PLAY_VIEW_REQUEST = "discoverPlayViewRequest";
	public static final String CHECK_VIDEO_SHOT = "checkVideoShot";
	public static final String CHECK_GALLERY_SHOT = "checkGalleryShot";
	public static final String REWARD_VIDEO_AD_COMPLETED = "rewardVideoAdCompleted";
	public static final String AD_EXPOSURE = "adExposure";
	public static final String USER_LOGIN = "user_login";
	public static final String USER_LOGOUT = "user_logout";
	public static final String OPEN_GREAT_RED_PACKET = "openGreatRedPacket";
	public static final String REFERSH_STATE_GREAT_RED_PACKET = "refershStateGreatRedPacket";
	public static final String GREAT_RED_PACKET_EXPIRE = "greatRedPacketExpire";
	public static final String CLICK_COMMENT_FOLDER = "clickCommentFolder";
	public static final String CLICK_COMMENT_REPLY = "clickCommentReply";
	public static final String CLICK_COMMENT_LIKE = "clickCommentLike";
	public static final String CLICK_COMMENT_DELETE = "clickCommentDelete";
	public static final String COMMENT_EVENTS = "commentEvents";
	public static final String COMMENT_DELETE = "commentDelete";
	public static final String RED_NEW_IS_OLD_USER = "redNewIsOldUser";
	public static final String DYNAMIC_LIKE_CHANGED = "dynamicLikeChanged";
	public static final String DYNAMIC_VOICE_STATUS_CHANGED = "dynamicVoiceStatusChanged";
	public static final String DYNAMIC_DELETED = "dynamicDeleted";
	public static final String DYNAMIC_COMMENT_COUNT_CHANGED = "dynamicCommentCountChanged";
	public static final String DYNAMIC_COMMENT_DELETED = "dynamicCommentDeleted";
	/**
	 * The constant name starts with EVENT_ but the value does not: it is
	 * "dynamicUploadTaskCreated".
	 */
	public static final String EVENT_DYNAMIC_UPLOAD_TASK_CREATED = "dynamicUploadTaskCreated";
	public static final String DYNAMIC_UPLOAD_TASK_UPDATED = "dynamicUploadTaskUpdated";
	public static final String DYNAMIC_DRAFT_UPLOAD_TASK_READ = "dynamicDraftUploadTaskRead";
	public static final String UPDATE_USER_PORTRAIT = "update_user_portrait";
	public static final String TASKV2_GO_WHERE = "taskv2_go_where";
	/**
	 * 拉取下一条开屏广告的事件
	 */
	public final static String GET_NEXT_SPLASH_AD = "get_next_splash_ad";

	/**
	 * Declared as final static rather than static final; the two orders mean the same in Java.
	 */
	public final static String PUBLISH_WORK_SUCCESS = "publish_work_success";

	public final static String SPLASH_TRANSFER = "splash_transfer";

	public final static String EVENT_KY_REWARD = "event_ky_reward";

	/**
	 * 签到流程弹窗关闭
	 */
	public static final String MN_SIGN_CLOSE = "mn_sign_close";

	public static final String RED_ENVELOPES = "red_envelopes";

	public static final String CONGRATULATIONS_POP_WINDOW = "CongratulationsPopWindow";
	/**
	 * H5入局视频
	 */
	public static final String H5_AD_MIX_VIDEO = "h5AdMixVideo";

	/**
	 * 送礼成功关闭礼物弹窗
	 */
	public static final String MNR_GIVE_GIFT_WINDOW_CLOSE = "MNRGiveGiftWindowClose";

	/**
	 * 气泡弹窗回调
	 */
	public static final String CONGRATULATIONS_POP_WINDOW_H5_CALLBACK = "CongratulationsPopWindowH5Callback";

	/**
	 * H5红点刷新
	 */
	public static final String H5_RED_DOT_REFRESH = "H5RedDotRefresh";

	public static final String RED_PACKAGE_REWARD_VIDEO = "redPackageRewardVideo";

	public static final String GLOBAL_TASK_REWARD_VIDEO = "globalTaskRewardVideo";

	public static final String UPDATE_USER_LOCATION = "update_user_location";

	public static final String RECO_TIME_REWARD = "recoTimeReward";

	/**
	 * This value differs from EVENT_KY_REWARD's, so the two constants name separate events.
	 */
	public final static String EVENT_KY_REAWARD_AD_SDK = "event_ky_reaward_ad_sdk";

	/**
	 * 任务V3入局视频
	 */
	public final static String EVENT_H5_AD_MIX_VIDEO_TASK_NATIVE_V3 = "eventH5AdMixVideoTaskNativeV3";
	/**
	 * 任务列表GoTitleTab
	 */
	public final static String EVENT_TASK_CONTAIN_GO_TITLE_TAB = "eventTaskContainGoTitleTab";
	/**
	 * 拿网页小任务-看视频事件
	 */
	public final static String EVENT_H5_MINI_TASK_VIDEO = "eventH5MiniTaskVideo";

	public static final String CLICK_RECOMMEND_LOAD_MORE = "clickRecommendLoadMore";
	public static final String CLICK_RECOMMEND_ITEM = "clickRecommendItem";
	public static final String CLICK_NEW_DETAIL_COMMENT_HEAD_REPLY = "clickNewDetailCommentHeadReply";
	public static final String SING_NEW_DETAIL_COMMENT_SUCCESS = "singNewDetailCommentSuccess";
	/**
	 * This value is snake case while its neighbours use camel case; receivers compare the exact
	 * text.
	 */
	public static final String SETTING_FUNCTION = "setting_function";

	public static final String COMMENT_PAGE_VOICE_CHANGE = "commentPageVoiceChange";
	/**
	 * This value and GLOBAL_TASK_DIALOG_SDK_BXM_MIX_VIDEO's are different strings, so they name
	 * separate events even though one constant name contains the other.
	 */
	public static final String SDK_BXM_MIX_VIDEO = "sdkBxmMixVideo";
	public static final String GLOBAL_TASK_DIALOG_SDK_BXM_MIX_VIDEO = "globalTaskDialogSdkBxmMixVideo";

	/**
	 * Pairs an int with an event name.
	 */
	public static class IndexedName {
		public int index;
		public String name;

		public IndexedName(int index, String name) {
			this.index = index;
			this.name = name;
		}
	}

	/**
	 * Fields in an interface are implicitly public, static and final, so these are constants
	 * reached as EventNames.NovelAdCallbacks.NOVEL_AD_DIALOG_CALLBACK and so on.
	 */
	public interface NovelAdCallbacks {
		String NOVEL_AD_DIALOG_CALLBACK = "novelAdDialogCallback";
		String NOVEL_AD_VIDEO_CALLBACK = "novelAdVideoCallback";

		/**
		 * Seven int codes with values 0 through 6, each equal to the digit in its name.
		 */
		int NOVEL_AD_CODE_0 = 0;
		int NOVEL_AD_CODE_1 = 1;
		int NOVEL_AD_CODE_2 = 2;
		int NOVEL_AD_CODE_3 = 3;
		int NOVEL_AD_CODE_4 = 4;
		int NOVEL_AD_CODE_5 = 5;
		int NOVEL_AD_CODE_6 = 6;
	}
}
