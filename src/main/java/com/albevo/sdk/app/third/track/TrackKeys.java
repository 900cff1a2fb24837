/*
 * Holds the string constants used as tracking property keys, event names and key groups for
 * errors, launch, CDN, search and ads. Only the string values matter to whatever consumes them;
 * the field names exist for Java callers. Renaming a field leaves the recorded data unchanged, but
 * editing a value changes the key or event name that is recorded.
 */
package com.albevo.sdk.app.third.track;

public class TrackKeys {

    /**
     * The leading "$" is part of the key text and must be kept exactly, as in PROP_REFERRER,
     * PROP_URL and the LaunchKeys entries.
     */
    public static final String PROP_CURRENT_URL = "$current_url";

    public static final String PROP_REFERRER = "$referrer";

    public static final String PAGE_TITLE = "page_title";

    public static final String ELEMENT_NAME = "element_name";

    public static final String CHANNEL = "channel";

    public static final String MUSIC_USER_ID = "music_user_id";

    public static final String MUSIC_CODE = "music_code";

    public static final String MUSIC_ID = "music_id";

    public static final String MUSIC_CONTENT_ID = "music_content_id";

    public static final String DURATION = "duration";

    public static final String CURRENT_TIME = "current_time";

    public static final String APP_POSITION = "app_position";

    public static final String REMARKS = "remarks";

    public static final String ERROR_WHAT = "error_what";

    /**
     * A separate key from PROP_REFERRER; the two strings differ, so they are recorded as different
     * properties.
     */
    public static final String REFERER = "referer";

    public static final String UID = "uid";

    public static final String TO_UID = "to_uid";

    public static final String START_TIME = "start_time";

    public static final String END_TIME = "end_time";

    public static final String RESULT = "result";

    public static final String IS_SUCCESS = "is_success";

    /**
     * Plain int constants, unlike the string keys around them; they are values to put into an
     * event, not property names.
     */
    public static final int VALUE_ONE = 1;

    public static final int VALUE_ZERO = 0;

    public static final String ROOM_NAME = "room_name";

    public static final String PROP_URL = "$url";

    public static final String URL = "url";

    public static final String LIVENUM = "livenum";

    /**
     * Holds the same string as LIVENUM, so either constant produces the same property.
     */
    public static final String LIVE_NUM_2 = "livenum";

    public static final String MESSAGE_ID = "message_id";

    public static final String MESSAGE = "message";

    public static final String TYPE = "type";

    public static final String SEND_AMOUNT = "send_amount";

    public static final String PLATFORM_NAME = "platform_name";

    public static final String MODULE_NAME = "module_name";

    public static final String ROOM_ID = "room_id";

    public static final String OPERATOR = "operator";

    public static final String CLASS_STATE = "class_state";

    public static final String CLASS_NAME = "class_name";

    public static final String METHOD_NAME = "method_name";

    public static final String METHOD_PARAM = "method_param";

    /**
     * Event names, as opposed to property keys. The VIDEO_* and MIDEO_* pairs are distinct strings
     * and therefore distinct events, even where their Javadoc text is the same.
     */
    public static final class EventNames {

        /**
         * 聊天话筒-结束
         */
        public static final String MIC_QUIT = "mic_quit";

        public static final String LIVE_DEBUG = "live_debug";

        /**
         * 直播: 发公屏弹幕
         */
        public static final String LIVE_MSG_SEND = "live_msg_send";

        /**
         * 直播: 公屏收到的弹幕
         */
        public static final String LIVE_MSG_RESULT = "live_msg_result";

        /**
         * 元素点击
         */
        public static final String ELEMENT_CLICK = "element_click";

        /**
         * 视频曝光
         */
        public static final String MIDEO_SHOW = "mideo_show";

        /**
         * 视频播放曝光
         */
        public static final String VIDEO_SHOW = "video_show";

        /**
         * 搜索点击
         */
        public static final String SEARCH_CLICK = "search_click";

        /**
         * Like APP_END and APP_VIEW_SCREEN, this name starts with "$" and uses camel case, unlike
         * the snake_case names that make up the rest of this class.
         */
        public static final String APP_START = "$AppStart";

        public static final String APP_END = "$AppEnd";

        public static final String PLAY_GAME = "play_game";

        /**
         * 视频播放失败
         */
        public static final String VIDEO_ERROR = "video_error";

        /**
         * 视频播放失败
         */
        public static final String MIDEO_ERROR = "mideo_error";

        public static final String VIDEO_RETRY = "video_retry";

        /**
         * 视频重试
         */
        public static final String MIDEO_RETRY = "mideo_retry";

        public static final String VIDEO_START = "video_start";

        /**
         * 视频开始
         */
        public static final String MIDEO_START = "mideo_start";

        public static final String VIDEO_PLAYED = "video_played";

        /**
         * 视频播放
         */
        public static final String MIDEO_PLAYED = "mideo_played";

        public static final String FREE_READ = "free_read";

        public static final String APP_VIEW_SCREEN = "$AppViewScreen";

        /**
         * 用户联系
         */
        public static final String AD_CONTACT = "ad_contact";

        /**
         * 广告获取失败
         */
        public static final String AD_ERROR = "ad_error";

        public static final String AD_FUNNEL = "ad_funnel";

        /**
         * 回传广告转化事件
         */
        public static final String SOURCE_CALL_BACK = "source_call_back";
        /**
         * The room and mic event names have no Javadoc; their meaning can only be read from their
         * call sites.
         */
        public static final String ROOM_OPEN = "room_open";
        public static final String ROOM_INTER = "room_inter";
        public static final String ROOM_CLOSE = "room_close";
        public static final String ROOM_QUIT = "room_quit";
        public static final String MIC_INTER = "mic_inter";
    }


    /**
     * Keys for playback and error properties. ERROR_WHAT here has the same value as the top-level
     * TrackKeys.ERROR_WHAT.
     */
    public static final class ErrorKeys {
        public static final String ERROR_WHAT = "error_what";
        public static final String ERROR_EXTRA = "error_extra";
        public static final String ERROR_VIDEO_URL = "error_video_url";
        public static final String ERROR_MUSIC_URL = "error_music_url";
        public static final String PLAY_MODEL = "play_model";
        public static final String IS_PLAY_BACK = "is_play_back";
        public static final String SIMILAR_FROM = "similar_from";
        public static final String SIMILAR_TYPE = "similar_type";
        public static final String REFERRER_MUSIC_CODE = "referrer_music_code";
        public static final String PLAY_TYPE = "play_type";
        public static final String PAUSE_TIME = "pause_time";
        public static final String HAS_FINISHED = "has_finished";//是否播放完成
        /**
         * Its value is Chinese text rather than a snake_case key, so it reads as a value to report
         * rather than a property name.
         */
        public static final String SHORT_VIDEO_PLAY = "短视频播放";
    }

    /**
     * Keys for launch properties; the first three carry the "$" prefix and the last two do not.
     */
    public static final class LaunchKeys {
        public static final String IS_FIRST_TIME = "$is_first_time";
        public static final String UTM_SOURCE = "$utm_source";
        public static final String APP_SOURCE = "$app_source";
        public static final String IS_WAKE_UP = "is_wake_up";
        public static final String EVENT_DURATION = "event_duration";
    }

    /**
     * Holds a single key; it sits in its own nested class so that call sites read as
     * CdnKeys.CDN_REQUEST.
     */
    public static final class CdnKeys {
        public static final String CDN_REQUEST = "cdn_request";
    }

    /**
     * Keys for search click properties; TARGET_UID is separate from the top-level UID and TO_UID.
     */
    public static final class SearchKeys {
        public static final String KEYWORD = "keyword";
        public static final String WORD_SOURCE = "word_source";
        public static final String CLICK_TYPE = "click_type";
        public static final String RANK = "rank";
        public static final String TARGET_UID = "target_uid";
    }

    /**
     * Keys for ad properties. APP is capitalised as "App", unlike every other value in this group.
     */
    public static final class AdKeys {
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_POSITION = "ad_position";
        public static final String AD_ID = "ad_id";
        public static final String AD_HASH = "ad_hash";
        public static final String AD_TYPE = "ad_type";
        public static final String IS_MASTER = "is_master";
        public static final String AD_PLATFORM = "ad_platform";//广告平台
        public static final String PAGE_TYPE = "page_type";
        public static final String AD_STAGE = "ad_stage";//广告阶段
        public static final String ERROR = "error";
        public static final String PLAN_ID = "plan_id";
        public static final String SELLER_ID = "seller_id";
        public static final String APP = "App";
    }
}
