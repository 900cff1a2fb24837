/*
 * Maps the startup configuration JSON into one object tree. The outer class holds top-level
 * strings, counts, URLs, lists and two ordered maps, and its static nested classes model the
 * nested JSON objects, down to a block of boolean switches in GlobalSwitch. The @SerializedName
 * annotations show Gson fills the fields by reflection, and no code here writes a field, so each
 * value is whatever the JSON carried or the Java default when a key is missing. Annotated fields
 * map snake_case keys; the rest use the field name itself as the key under Gson's default naming.
 */
package com.albevo.sdk.business.repository.config.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.LinkedHashMap;
import java.util.List;

public class InitConfigEntity implements Entity {

    /**
     * Holds gameAd settings and a splash delay, reached through getAdConfig(), which returns null
     * when the adConfig key is absent.
     */
    public static class AdConfig implements Entity {
        private static final long serialVersionUID = 708457238185037698L;
        private GameAd gameAd;
        /**
         * This is an Integer rather than an int, so a missing key stays null and can be told apart
         * from an explicit 0; auto-unboxing it without a null check throws NullPointerException.
         */
        private Integer splashDelayTime;

        public GameAd getGameAd() {
            return gameAd;
        }

        public Integer getSplashDelayTime() {
            return splashDelayTime;
        }
    }

    /**
     * One agreement entry of icon, link, name and text; UserAgreement reuses this type for three
     * separate keys.
     */
    public static class AgreementModel implements Entity {

        private static final long serialVersionUID = 7585608340718806400L;
        private String icon;
        private String link;
        private String name;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * One element of the channel list. order is a string, so sorting by it compares text: "10"
     * sorts before "9".
     */
    public static class Channel implements Entity {

        private static final long serialVersionUID = 5523624086926143070L;
        private boolean autoPlay;
        private String label;
        private String name;
        private String order;
        private boolean selected;

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }

        public String getOrder() {
            return order;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    public static class GameAd implements Entity {
        private static final long serialVersionUID = 7969879113689514879L;
        /**
         * Null when the filter key is missing, and an empty list when the JSON sends [].
         */
        private List<String> filter;
        /**
         * The key is named isOpen, the same as the field, which keeps it fixed even if a Gson
         * naming policy would otherwise rename fields. The field is an int, so a JSON true or
         * false here fails to parse.
         */
        @SerializedName("isOpen")
        private int isOpen;

        public List<String> getFilter() {
            return filter;
        }

        public int getIsOpen() {
            return isOpen;
        }
    }

    /**
     * Title, description, footer and targetUrl strings, nested in PopModel under the params key.
     */
    public static class Params implements Entity {
        private static final long serialVersionUID = 7672858568547542881L;

        private String description;
        private String footer;
        private String targetUrl;
        private String title;

        public String getDescription() {
            return description;
        }

        public String getFooter() {
            return footer;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Reached through PopWindow.getPopRedNew(). closeTimes, videoCloseTimes and videoOffsetNum are
     * ints that read 0 when absent. delayedTimes is a string, so any numeric use must parse it and
     * handle null or non-numeric text.
     */
    public static class PopModel implements Entity {
        private static final long serialVersionUID = 4478194448525447596L;

        private int closeTimes;
        private String delayedTimes;
        private String page;
        private Params params;
        private String popType;
        private int videoCloseTimes;
        private int videoOffsetNum;

        public int getCloseTimes() {
            return closeTimes;
        }

        public String getDelayedTimes() {
            return delayedTimes;
        }

        public String getPage() {
            return page;
        }

        public Params getParams() {
            return params;
        }

        public String getPopType() {
            return popType;
        }

        public int getVideoCloseTimes() {
            return videoCloseTimes;
        }

        public int getVideoOffsetNum() {
            return videoOffsetNum;
        }
    }

    /**
     * Wraps one PopModel under the popRedNew key; a missing key leaves it null.
     */
    public static class PopWindow implements Entity {
        private static final long serialVersionUID = -8419720381444277006L;
        private PopModel popRedNew;

        public PopModel getPopRedNew() {
            return popRedNew;
        }
    }

    /**
     * One entry of the reportReason list, a text and a type string.
     */
    public static class Report implements Entity {
        private static final long serialVersionUID = 614654818830484470L;
        private String text;
        private String type;

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Value type of the section map. isSelected is an int rather than a boolean, and the two icon
     * strings and iconsUrl are read as separate keys.
     */
    public static class Section implements Entity {

        private static final long serialVersionUID = -4975110057796840251L;
        private String iconNormal;
        private String iconSelected;
        private String iconsUrl;
        private int isSelected;
        private String module;
        private String name;
        private String sign;
        private String target;

        public String getIconNormal() {
            return iconNormal;
        }

        public String getIconSelected() {
            return iconSelected;
        }

        public String getIconsUrl() {
            return iconsUrl;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public String getModule() {
            return module;
        }

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }

        public String getTarget() {
            return target;
        }
    }

    /**
     * This constant belongs to the outer class even though it sits among the nested types, since
     * field placement in a class body does not change its meaning; Gson skips static fields by
     * default.
     */
    private static final long serialVersionUID = 6451040248932823408L;

    /**
     * The fields are public as well as exposed through getters, so any code can change them
     * directly.
     */
    public static class Share implements Entity {
        private static final long serialVersionUID = 780007506086600457L;

        public String icon;
        public String name;
        public String type;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Groups three AgreementModel entries under the agreement, extractintro and privacy keys; each
     * is null on its own when its key is missing.
     */
    public static class UserAgreement implements Entity {

        private static final long serialVersionUID = 8603230798439708013L;
        private AgreementModel agreement;
        private AgreementModel extractintro;
        private AgreementModel privacy;

        public AgreementModel getAgreement() {
            return agreement;
        }

        public AgreementModel getExtractintro() {
            return extractintro;
        }

        public AgreementModel getPrivacy() {
            return privacy;
        }
    }

    private AdConfig adConfig;
    /**
     * Each annotation ties a snake_case key to a camelCase field, so ad_platform_ab fills
     * adPlatformAb. Without the annotation Gson would look for the key adPlatformAb and leave the
     * field null.
     */
    @SerializedName("ad_platform_ab")
    private String adPlatformAb;
    private List<String> callinAppBlacklist;
    /**
     * The list is null when the channel key is absent.
     */
    private List<Channel> channel;
    private int exposureDelayTime;
    private int gaoMapVersion;
    private GlobalFeedback globalFeedback;
    private GlobalSwitch globalSwitch;
    private HttpdnsCfg httpdnsCfg;
    private int lazyLoadCount;
    /**
     * The key and getter are named lockScreenAb, but the value is a LockScreen object holding an
     * int time and a string type.
     */
    private LockScreen lockScreenAb;
    private List<Report> reportReason;
    @SerializedName("tab_list")
    private List<String> tabList;
    @SerializedName("song_sheet_ab")
    private String songSheetAb;
    @SerializedName("tab_select_ab")
    private String tabSelectAb;
    @SerializedName("tab_switch_ab_mode")
    private String tabSwitchAbMode;
    private int maxUploadMinutes;
    private int maxUploadSize;
    private String missionUrl;
    /**
     * This int is separate from GlobalSwitch's boolean of the same name; the two come from
     * different JSON objects and are read independently.
     */
    private int musicBackendSend;
    @SerializedName("red_package_ui_ab")
    private String redPackageUiAb;
    private int rewardModuleUiAb;
    /**
     * The field is declared as a LinkedHashMap, so its iteration follows the order of keys in the
     * JSON object: keys "a" then "b" iterate as a then b. A plain Map type would let Gson choose
     * the map class.
     */
    private LinkedHashMap<String, Section> section;
    private List<Share> share;
    private String showPushWindowRate;
    private PageStyle pageStyle;
    private PopWindow popWindow;
    /**
     * Follows the same ordering rule as section, with TabSection values.
     */
    private LinkedHashMap<String, TabSection> topTab;
    private UserAgreement userAgreement;
    private String videoMusicUrlNew;
    private int videoOpen;
    private boolean enableMusicReward;

    @SerializedName("task_native_page_style")
    private String taskNativePageStyle;
    @SerializedName("task_global_activity_show_ab")
    private String taskGlobalActivityShowAb;

    private boolean enableWantSing;
    /**
     * An int, unrelated to GlobalSwitch's boolean newDetailsPage.
     */
    private int newDetailsPageBarrageType;

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public String getAdPlatformAb() {
        return adPlatformAb;
    }

    public List<String> getCallinAppBlacklist() {
        return callinAppBlacklist;
    }

    public List<Channel> getChannel() {
        return channel;
    }

    public int getExposureDelayTime() {
        return exposureDelayTime;
    }

    public int getGaoMapVersion() {
        return gaoMapVersion;
    }

    public GlobalFeedback getGlobalFeedback() {
        return globalFeedback;
    }

    public GlobalSwitch getGlobalSwitch() {
        return globalSwitch;
    }

    public HttpdnsCfg getHttpdnsCfg() {
        return httpdnsCfg;
    }

    public int getLazyLoadCount() {
        return lazyLoadCount;
    }

    public LockScreen getLockScreenAb() {
        return lockScreenAb;
    }

    public int getMaxUploadMinutes() {
        return maxUploadMinutes;
    }

    public int getMaxUploadSize() {
        return maxUploadSize;
    }

    public String getMissionUrl() {
        return missionUrl;
    }

    public int getMusicBackendSend() {
        return musicBackendSend;
    }

    public int getNewDetailsPageBarrageType() {
        return newDetailsPageBarrageType;
    }

    public PageStyle getPageStyle() {
        return pageStyle;
    }

    public PopWindow getPopWindow() {
        return popWindow;
    }

    public String getRedPackageUiAb() {
        return redPackageUiAb;
    }

    public List<Report> getReportReason() {
        return reportReason;
    }

    public int getRewardModuleUiAb() {
        return rewardModuleUiAb;
    }

    /**
     * Returns the stored map itself, not a copy, so changes a caller makes alter this entity's
     * state.
     */
    public LinkedHashMap<String, Section> getSection() {
        return section;
    }

    public List<Share> getShare() {
        return share;
    }

    public String getShowPushWindowRate() {
        return showPushWindowRate;
    }

    /**
     * Returns simpleButtonUrl, which is declared further down after the nested classes; Java lets
     * methods use instance fields declared later in the class body.
     */
    public String getSimpleButtonUrl() {
        return simpleButtonUrl;
    }

    public String getSongSheetAb() {
        return songSheetAb;
    }

    public List<String> getTabList() {
        return tabList;
    }

    public String getTabSelectAb() {
        return tabSelectAb;
    }

    public String getTabSwitchAbMode() {
        return tabSwitchAbMode;
    }

    public String getTaskGlobalActivityShowAb() {
        return taskGlobalActivityShowAb;
    }

    public String getTaskNativePageStyle() {
        return taskNativePageStyle;
    }

    public LinkedHashMap<String, TabSection> getTopTab() {
        return topTab;
    }

    public UserAgreement getUserAgreement() {
        return userAgreement;
    }

    public String getVideoMusicUrlNew() {
        return videoMusicUrlNew;
    }

    public int getVideoOpen() {
        return videoOpen;
    }

    public boolean isEnableMusicReward() {
        return enableMusicReward;
    }

    public boolean isEnableWantSing() {
        return enableWantSing;
    }

    /**
     * Value read from the lockScreenAb key.
     */
    public static class LockScreen implements Entity {
        private static final long serialVersionUID = -6199245509336504791L;
        private int time;
        private String type;

        public int getTime() {
            return time;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Holds the single taskPageStyle string from pageStyle; this is distinct from the top-level
     * taskNativePageStyle read from task_native_page_style.
     */
    public static class PageStyle implements Entity {
        private static final long serialVersionUID = -426705710190254697L;
        private String taskPageStyle;

        public String getTaskPageStyle() {
            return taskPageStyle;
        }
    }

    /**
     * Value type of the topTab map, with only isSelected, module and name, a subset of Section's
     * fields.
     */
    public static class TabSection implements Entity {

        private static final long serialVersionUID = -992606783493649399L;
        private int isSelected;
        private String module;
        private String name;

        public int getIsSelected() {
            return isSelected;
        }

        public String getModule() {
            return module;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Filled from the simpleButtonUrl key and read by getSimpleButtonUrl() above.
     */
    private String simpleButtonUrl;

    /**
     * One feedback entry with link, number and text strings. Keeping number as a string preserves
     * leading zeros or symbols that an int would drop.
     */
    public static class FeedbackBean implements Entity {
        private static final long serialVersionUID = -3165482485172064738L;
        private String link;
        private String number;
        private String text;

        public String getLink() {
            return link;
        }

        public String getNumber() {
            return number;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Two of the three FeedbackBean keys are snake_case through annotations; logout uses its field
     * name as the key.
     */
    public static class GlobalFeedback implements Entity {
        private static final long serialVersionUID = 6536093166490577202L;

        @SerializedName("common_feedback_config")
        private FeedbackBean commonFeedbackConfig;

        private FeedbackBean logout;
        @SerializedName("work_publish")
        private FeedbackBean workPublish;

        public FeedbackBean getCommonFeedbackConfig() {
            return commonFeedbackConfig;
        }

        public FeedbackBean getLogout() {
            return logout;
        }

        public FeedbackBean getWorkPublish() {
            return workPublish;
        }
    }

    /**
     * Here isOpen is an int read from the isOpen key. GlobalSwitch separately holds a boolean from
     * enable_http_dns. parseDomain is null when its key is absent.
     */
    public static class HttpdnsCfg implements Entity {
        private static final long serialVersionUID = -4234081930908816794L;
        private int isOpen;
        private List<String> parseDomain;

        public int getIsOpen() {
            return isOpen;
        }

        public List<String> getParseDomain() {
            return parseDomain;
        }
    }

    /**
     * Every switch is a primitive boolean, so a missing key reads as false, and callers cannot
     * tell absence from an explicit false.
     */
    public static class GlobalSwitch implements Entity {
        private static final long serialVersionUID = -4620718474291122138L;
        private boolean chipArea;
        @SerializedName("enable_http_dns")
        private boolean enableHttpDNS;
        private boolean enableLivePortal;
        private boolean enableMnSignDialog;
        private boolean enableUploadAppList;
        private boolean feedListAdEnable;
        /**
         * The field keeps the is prefix while its key is open_mv_detail; isOpenMvDetail() returns
         * it.
         */
        @SerializedName("open_mv_detail")
        private boolean isOpenMvDetail;
        /**
         * This field has no annotation, so the JSON key is isSingPreHandle, including the is
         * prefix.
         */
        private boolean isSingPreHandle;
        private boolean lrcRecognizeEnable;
        private boolean mergeVideoMusic;
        private boolean musicBackendSend;
        private boolean musicSubject;
        private boolean navMessage;
        private boolean navSearch;
        private boolean navUserProfile;
        private boolean newDetailsPage;
        private boolean newLoginPage;
        /**
         * The explicit false equals the default. Gson runs this initializer through the implicit
         * no-arg constructor, then overwrites it if the key is present.
         */
        private boolean oneClickLogin = false;
        private boolean openNewRedPopWindow;
        private boolean openSimpleItem;
        private boolean ringToneEnable;
        private boolean serverRender;
        private boolean showAcceptPushWindow;
        private boolean showMusicalDoubleButton;
        @SerializedName("show_musical_note_gift_list")
        private boolean showMusicalNoteGiftList;
        private boolean showRedPackageInLive;
        private boolean showSelfPlayer;
        private boolean showVideoFloatWindow;

        public boolean isChipArea() {
            return chipArea;
        }

        public boolean isEnableHttpDNS() {
            return enableHttpDNS;
        }

        public boolean isEnableLivePortal() {
            return enableLivePortal;
        }

        public boolean isEnableMnSignDialog() {
            return enableMnSignDialog;
        }

        public boolean isEnableUploadAppList() {
            return enableUploadAppList;
        }

        public boolean isFeedListAdEnable() {
            return feedListAdEnable;
        }

        public boolean isLrcRecognizeEnable() {
            return lrcRecognizeEnable;
        }

        public boolean isMergeVideoMusic() {
            return mergeVideoMusic;
        }

        public boolean isMusicBackendSend() {
            return musicBackendSend;
        }

        public boolean isMusicSubject() {
            return musicSubject;
        }

        public boolean isNavMessage() {
            return navMessage;
        }

        public boolean isNavSearch() {
            return navSearch;
        }

        public boolean isNavUserProfile() {
            return navUserProfile;
        }

        public boolean isNewDetailsPage() {
            return newDetailsPage;
        }

        public boolean isNewLoginPage() {
            return newLoginPage;
        }

        public boolean isOneClickLogin() {
            return oneClickLogin;
        }

        public boolean isOpenMvDetail() {
            return isOpenMvDetail;
        }

        public boolean isOpenNewRedPopWindow() {
            return openNewRedPopWindow;
        }

        public boolean isOpenSimpleItem() {
            return openSimpleItem;
        }

        public boolean isServerRender() {
            return serverRender;
        }

        public boolean isShowAcceptPushWindow() {
            return showAcceptPushWindow;
        }

        public boolean isShowMusicalDoubleButton() {
            return showMusicalDoubleButton;
        }

        public boolean isShowMusicalNoteGiftList() {
            return showMusicalNoteGiftList;
        }

        public boolean isShowRedPackageInLive() {
            return showRedPackageInLive;
        }

        public boolean isShowSelfPlayer() {
            return showSelfPlayer;
        }

        public boolean isShowVideoFloatWindow() {
            return showVideoFloatWindow;
        }

        public boolean isSingPreHandle() {
            return isSingPreHandle;
        }
    }
}
