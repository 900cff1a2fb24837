/*
 * Holds the startup configuration that Gson reads from JSON, as one root object with nested types
 * for tabs, sections, channels, sharing, report reasons, switches, agreements, ads, pop-ups, HTTP
 * DNS, lock screen and feedback. Each field takes the JSON key of the same name unless
 * @SerializedName gives a snake_case key, so a new field must match the server spelling exactly. A
 * key the JSON lacks leaves the field at its Java default: null for objects, lists and strings, 0
 * for ints and false for booleans. Callers therefore null-check nested objects before reading
 * them.
 */
package com.albevo.player.v2.repository.config.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.LinkedHashMap;
import java.util.List;

public class InitConfigEntity implements Entity {

    private static final long serialVersionUID = 6451040248932823408L;

    /**
     * A LinkedHashMap keeps the JSON object's key order, so tabs come out in the order the server
     * sent them.
     */
    private LinkedHashMap<String, TabSection> topTab;
    private List<Channel> channel;
    /**
     * share and reportReason are null, not empty, when their keys are missing.
     */
    private List<Share> share;
    private List<Report> reportReason;
    private GlobalSwitch globalSwitch;
    private UserAgreement userAgreement;
    private PageStyle pageStyle;
    private PopWindow popWindow;

    /**
     * Read from "tab_list"; a plain list of strings, separate from the keyed maps topTab and
     * section.
     */
    @SerializedName("tab_list")
    private List<String> tabList;
    /**
     * Also a LinkedHashMap, so sections keep the server's key order; the map key is separate from
     * the Section value.
     */
    private LinkedHashMap<String, Section> section;
    private int maxUploadSize;

    // 上传本地视频最长时长，分钟
    private int maxUploadMinutes;

    // 1视频，0关闭
    private int videoOpen;

    /**
     * An int here, separate from the boolean musicBackendSend inside GlobalSwitch; the two come
     * from different JSON levels and this class does not link them.
     */
    private int musicBackendSend;

    private AdConfig adConfig;
    /**
     * A config without these keys reads them as false.
     */
    private boolean enableMusicReward;
    private boolean enableWantSing;

    /**
     * Null, not an empty list, when the key is absent.
     */
    private List<String> callinAppBlacklist;

    private String videoMusicUrlNew;

    private int lazyLoadCount;

    // 曝光埋点延时
    private int exposureDelayTime;

    /**
     * Most A/B fields are strings read from snake_case keys, while rewardModuleUiAb is an int read
     * from a camelCase key, so their values are not handled the same way.
     */
    @SerializedName("ad_platform_ab")
    private String adPlatformAb;

    // httpdns
    private HttpdnsCfg httpdnsCfg;

    /**
     * Kept as a String, so any numeric use needs parsing and handling of null or non-numeric text.
     */
    private String showPushWindowRate;

    // 反馈配置
    private GlobalFeedback globalFeedback;

    private String missionUrl;
    private String simpleButtonUrl;
    /**
     * An object read from the key "lockScreenAb", unlike the string A/B fields.
     */
    private LockScreen lockScreenAb;
    private int newDetailsPageBarrageType;
    private int gaoMapVersion;

    @SerializedName("task_native_page_style")
    private String taskNativePageStyle;
    @SerializedName("song_sheet_ab")
    private String songSheetAb;
    @SerializedName("red_package_ui_ab")
    private String redPackageUiAb;
    private int rewardModuleUiAb;

    @SerializedName("tab_select_ab")
    private String tabSelectAb;

    @SerializedName("task_global_activity_show_ab")
    private String taskGlobalActivityShowAb;

    @SerializedName("tab_switch_ab_mode")
    private String tabSwitchAbMode;

    public String getVideoMusicUrlNew() {
        return videoMusicUrlNew;
    }

    public LockScreen getLockScreenAb() {
        return lockScreenAb;
    }

    public int getNewDetailsPageBarrageType() {
        return newDetailsPageBarrageType;
    }

    public String getAdPlatformAb() {
        return adPlatformAb;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public String getMissionUrl() {
        return missionUrl;
    }

    /**
     * Getters return the stored references, so a caller that changes a returned map or list
     * changes this entity too.
     */
    public LinkedHashMap<String, Section> getSection() {
        return section;
    }

    public List<Report> getReportReason() {
        return reportReason;
    }

    public List<Channel> getChannel() {
        return channel;
    }

    public List<Share> getShare() {
        return share;
    }

    public PopWindow getPopWindow() {
        return popWindow;
    }

    public UserAgreement getUserAgreement() {
        return userAgreement;
    }

    public GlobalSwitch getGlobalSwitch() {
        return globalSwitch;
    }

    public List<String> getCallinAppBlacklist() {
        return callinAppBlacklist;
    }

    public int getLazyLoadCount() {
        return lazyLoadCount;
    }

    public int getExposureDelayTime() {
        return exposureDelayTime;
    }

    public HttpdnsCfg getHttpdnsCfg() {
        return httpdnsCfg;
    }

    public int getMusicBackendSend() {
        return musicBackendSend;
    }

    public boolean isEnableMusicReward() {
        return enableMusicReward;
    }

    public boolean isEnableWantSing() {
        return enableWantSing;
    }

    public int getMaxUploadSize() {
        return maxUploadSize;
    }

    public int getVideoOpen() {
        return videoOpen;
    }

    public GlobalFeedback getGlobalFeedback() {
        return globalFeedback;
    }

    public int getMaxUploadMinutes() {
        return maxUploadMinutes;
    }

    public LinkedHashMap<String, TabSection> getTopTab() {
        return topTab;
    }

    public PageStyle getPageStyle() {
        return pageStyle;
    }

    public List<String> getTabList() {
        return tabList;
    }

    public int getGaoMapVersion() {
        return gaoMapVersion;
    }

    public int getRewardModuleUiAb() {
        return rewardModuleUiAb;
    }

    public String getShowPushWindowRate() {
        return showPushWindowRate;
    }

    public String getSimpleButtonUrl() {
        return simpleButtonUrl;
    }

    public String getTaskNativePageStyle() {
        return taskNativePageStyle;
    }

    public String getSongSheetAb() {
        return songSheetAb;
    }

    public String getTabSwitchAbMode() {
        return tabSwitchAbMode;
    }

    public String getTaskGlobalActivityShowAb() {
        return taskGlobalActivityShowAb;
    }

    public String getRedPackageUiAb() {
        return redPackageUiAb;
    }

    public String getTabSelectAb() {
        return tabSelectAb;
    }

    /**
     * Value type of the section map; isSelected is an int, so the JSON must send a number, and a
     * JSON true or false fails to parse into it.
     */
    public static class Section implements Entity {

        private static final long serialVersionUID = -4975110057796840251L;
        private String name;
        private String sign;
        private String target;
        private String iconNormal;
        private String iconSelected;
        private String module;
        private int isSelected;
        private String iconsUrl;

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }

        public String getTarget() {
            return target;
        }

        public String getIconNormal() {
            return iconNormal;
        }

        public String getIconSelected() {
            return iconSelected;
        }

        public String getModule() {
            return module;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public String getIconsUrl() {
            return iconsUrl;
        }
    }

    /**
     * A smaller shape than Section, holding only name, module and the same int isSelected flag; it
     * is the value type of topTab.
     */
    public static class TabSection implements Entity {

        private static final long serialVersionUID = -992606783493649399L;

        private String name;

        private String module;

        private int isSelected;

        public String getName() {
            return name;
        }

        public String getModule() {
            return module;
        }

        public int getIsSelected() {
            return isSelected;
        }
    }

    /**
     * One entry of reportReason, pairing a type string with a text string.
     */
    public static class Report implements Entity {

        private static final long serialVersionUID = 614654818830484470L;

        private String type;
        private String text;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Fields are public as well as exposed through getters, so both paths read the same values.
     */
    public static class Share implements Entity {

        private static final long serialVersionUID = 780007506086600457L;

        public String type;
        public String name;
        public String icon;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class Channel implements Entity {

        private static final long serialVersionUID = 5523624086926143070L;

        private String name;

        private String label;

        /**
         * order arrives as a String, so sorting by it compares text: "10" sorts before "9" unless
         * it is parsed first.
         */
        private String order;

        private boolean selected;

        private boolean autoPlay;

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public String getOrder() {
            return order;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }
    }

    /**
     * Wraps one PopModel read from the key "popRedNew".
     */
    public static class PopWindow implements Entity {

        private static final long serialVersionUID = -8419720381444277006L;

        private PopModel popRedNew;

        public PopModel getPopRedNew() {
            return popRedNew;
        }
    }

    /**
     * closeTimes, videoCloseTimes and videoOffsetNum are ints that read as 0 when missing, while
     * delayedTimes is a String that callers must parse.
     */
    public static class PopModel implements Entity {

        private static final long serialVersionUID = 4478194448525447596L;

        private String popType;

        private String page;

        private int closeTimes;

        private String delayedTimes;

        /**
         * A nested Params object with title, description, footer and targetUrl strings; it is null
         * when the key is missing.
         */
        private Params params;

        // 视频单曲红包弹窗关闭次数
        private int videoCloseTimes;

        // 视频单曲红包弹窗偏移次数
        private int videoOffsetNum;

        public String getPopType() {
            return popType;
        }

        public String getPage() {
            return page;
        }

        public int getCloseTimes() {
            return closeTimes;
        }

        public String getDelayedTimes() {
            return delayedTimes;
        }

        public Params getParams() {
            return params;
        }

        public int getVideoCloseTimes() {
            return videoCloseTimes;
        }

        public int getVideoOffsetNum() {
            return videoOffsetNum;
        }
    }

    public static class Params implements Entity {


        private static final long serialVersionUID = 7672858568547542881L;

        private String title;

        private String description;

        private String footer;

        private String targetUrl;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getFooter() {
            return footer;
        }

        public String getTargetUrl() {
            return targetUrl;
        }
    }

    public static class AdConfig implements Entity {

        private static final long serialVersionUID = 708457238185037698L;

        /**
         * Integer rather than int, so a missing key gives null instead of 0; unboxing it into an
         * int without a check throws NullPointerException.
         */
        private Integer splashDelayTime;

        private GameAd gameAd;

        public Integer getSplashDelayTime() {
            return splashDelayTime;
        }

        public GameAd getGameAd() {
            return gameAd;
        }
    }

    public static class GameAd implements Entity {

        private static final long serialVersionUID = 7969879113689514879L;

        /**
         * Null when the key is missing.
         */
        private List<String> filter;

        /**
         * The annotation names the same key as the field, so it changes nothing in the mapping;
         * isOpen is an int flag, not a boolean.
         */
        @SerializedName("isOpen")
        private int isOpen;

        public int getIsOpen() {
            return isOpen;
        }

        public List<String> getFilter() {
            return filter;
        }
    }

    /**
     * Three AgreementModel entries read from the keys agreement, privacy and extractintro; each
     * one may be null.
     */
    public static class UserAgreement implements Entity {
        private static final long serialVersionUID = 8603230798439708013L;
        private AgreementModel agreement;
        private AgreementModel privacy;
        private AgreementModel extractintro;

        public AgreementModel getAgreement() {
            return agreement;
        }

        public AgreementModel getPrivacy() {
            return privacy;
        }

        public AgreementModel getExtractintro() {
            return extractintro;
        }
    }

    public static class AgreementModel implements Entity {
        private static final long serialVersionUID = 7585608340718806400L;
        private String name;
        private String link;
        private String icon;
        private String text;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }

    public static class GlobalSwitch implements Entity {
        private static final long serialVersionUID = -4620718474291122138L;
        // 是否使用一键登录
        private boolean oneClickLogin = false;
        /**
         * A boolean here, unlike the int musicBackendSend on the root object.
         */
        private boolean musicBackendSend;
        // 视频背景音乐拉取改接口，true更换，false不更换
        private boolean mergeVideoMusic;
        // 搜歌词和听曲识歌云控，false 关闭，true 打开
        private boolean lrcRecognizeEnable;
        // 导航条是否显示搜索 true 显示
        private boolean navSearch;
        // 导航条是否显示消息 true 显示
        private boolean navMessage;
        // 是否显示我的导航条 true 显示
        private boolean navUserProfile;
        // 是否显示直播入口 false 隐藏
        private boolean enableLivePortal;
        // 是否打开麦牛登录弹窗 true 打开，false 关闭
        private boolean enableMnSignDialog;

        // 是否显示点歌过的歌曲列表，true 打开，false 关闭
        @SerializedName("show_musical_note_gift_list")
        private boolean showMusicalNoteGiftList;

        // 是否显示视频全屏下的浮层
        private boolean showVideoFloatWindow = false;

        // 视频信息流点开详情后，返回自己页面是否播放
        private boolean showSelfPlayer = false;

        private boolean showMusicalDoubleButton;

        // 是否显示推送授权弹窗
        private boolean showAcceptPushWindow;

        // 登陆注册模块重构，是否打开新页面，true 打开新页面，false 打开旧页面
        private boolean newLoginPage;

        // 信息流广告的开关，true打开，false 关闭
        private boolean feedListAdEnable;

        // 是否开启上传App列表，true 是
        private boolean enableUploadAppList;

        // 是否开启打歌之前数据预处理，true 是，false 否
        private boolean isSingPreHandle;

        private boolean openNewRedPopWindow;

        private boolean serverRender;

        // 是否打开混合流信息流素材，true 打开
        private boolean openSimpleItem;

        private boolean chipArea;

        /**
         * Read from "enable_http_dns"; HttpdnsCfg on the root object has its own int isOpen, and
         * this class does not tie the two together.
         */
        @SerializedName("enable_http_dns")
        private boolean enableHttpDNS;

        // 是否显示直播间红包，true 显示
        private boolean showRedPackageInLive;

        // 是否是mv的详情页，true 是
        @SerializedName("open_mv_detail")
        private boolean isOpenMvDetail;

        // 是否打开新的详情页
        private boolean newDetailsPage;

        private boolean musicSubject;

        // 是否开启彩铃，true 打开
        private boolean ringToneEnable;

        public boolean isOneClickLogin() {
            return oneClickLogin;
        }

        public boolean isMusicBackendSend() {
            return musicBackendSend;
        }

        public boolean isEnableHttpDNS() {
            return enableHttpDNS;
        }

        public boolean isFeedListAdEnable() {
            return feedListAdEnable;
        }

        public boolean isMergeVideoMusic() {
            return mergeVideoMusic;
        }

        public boolean isLrcRecognizeEnable() {
            return lrcRecognizeEnable;
        }

        public boolean isNavSearch() {
            return navSearch;
        }

        public boolean isNavMessage() {
            return navMessage;
        }

        public boolean isNavUserProfile() {
            return navUserProfile;
        }

        public boolean isEnableLivePortal() {
            return enableLivePortal;
        }

        public boolean isEnableMnSignDialog() {
            return enableMnSignDialog;
        }

        public boolean isOpenMvDetail() {
            return isOpenMvDetail;
        }

        public boolean isShowMusicalNoteGiftList() {
            return showMusicalNoteGiftList;
        }

        public boolean isShowVideoFloatWindow() {
            return showVideoFloatWindow;
        }

        public boolean isShowSelfPlayer() {
            return showSelfPlayer;
        }

        public boolean isShowMusicalDoubleButton() {
            return showMusicalDoubleButton;
        }

        public boolean isShowAcceptPushWindow() {
            return showAcceptPushWindow;
        }

        public boolean isNewLoginPage() {
            return newLoginPage;
        }

        public boolean isSingPreHandle() {
            return isSingPreHandle;
        }

        public boolean isOpenNewRedPopWindow() {
            return openNewRedPopWindow;
        }

        public boolean isServerRender() {
            return serverRender;
        }

        public boolean isOpenSimpleItem() {
            return openSimpleItem;
        }

        public boolean isChipArea() {
            return chipArea;
        }

        public boolean isEnableUploadAppList() {
            return enableUploadAppList;
        }

        public boolean isShowRedPackageInLive() {
            return showRedPackageInLive;
        }

        public boolean isNewDetailsPage() {
            return newDetailsPage;
        }

        public boolean isMusicSubject() {
            return musicSubject;
        }
    }

    /**
     * isOpen is an int, so a value of 0 covers both an explicit 0 and a missing key.
     */
    public static class HttpdnsCfg implements Entity {
        private static final long serialVersionUID = -4234081930908816794L;
        private int isOpen;

        /**
         * 解析的域名
         */
        private List<String> parseDomain;

        public int getIsOpen() {
            return isOpen;
        }

        public List<String> getParseDomain() {
            return parseDomain;
        }
    }

    public static class PageStyle implements Entity {

        private static final long serialVersionUID = -426705710190254697L;

        private String taskPageStyle;

        public String getTaskPageStyle() {
            return taskPageStyle;
        }
    }

    /**
     * Read from the root's lockScreenAb key; type is a String and time is an int that reads as 0
     * when missing.
     */
    public static class LockScreen implements Entity {

        private static final long serialVersionUID = -6199245509336504791L;
        private String type;
        private int time;

        public String getType() {
            return type;
        }

        public int getTime() {
            return time;
        }
    }


    /**
     * Groups three FeedbackBean entries: two read from snake_case keys and logout from the plain
     * key "logout"; any of them can be null.
     */
    public static class GlobalFeedback implements Entity{


        private static final long serialVersionUID = 6536093166490577202L;

        @SerializedName("common_feedback_config")
        private FeedbackBean commonFeedbackConfig;

        @SerializedName("work_publish")
        private FeedbackBean workPublish;

        private FeedbackBean logout;

        public FeedbackBean getCommonFeedbackConfig() {
            return commonFeedbackConfig;
        }

        public FeedbackBean getWorkPublish() {
            return workPublish;
        }

        public FeedbackBean getLogout() {
            return logout;
        }
    }

    public static class FeedbackBean implements Entity {

        private static final long serialVersionUID = -3165482485172064738L;

        private String link;
        private String text;
        /**
         * number is a String, so it keeps the text exactly as sent, such as the leading zero in
         * "0123".
         */
        private String number;

        public String getLink() {
            return link;
        }

        public String getText() {
            return text;
        }

        public String getNumber() {
            return number;
        }
    }
}
