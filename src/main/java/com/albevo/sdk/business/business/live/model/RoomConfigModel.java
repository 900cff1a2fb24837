/*
 * Keeps one shared set of live room settings for the whole process, reached through getInstance.
 * It holds scalar options, nullable config objects, and lists of role permissions, categories,
 * channels, banners, tabs, tips and menus. Setters replace single values, while add methods append
 * to lists; some skip duplicates by value and some by object identity. hasLevel reads the grade
 * permission list to test a user's level, and hasPermissions reports whether all four role lists
 * are filled. The lists keep growing until reset empties them in place.
 */
package com.albevo.sdk.business.business.live.model;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the current room's configuration, roles, permissions, channels and categories.
 * There is no locking, so callers that touch it from more than one thread must coordinate
 * themselves.
 */
public class RoomConfigModel {

    /**
     * Names for the four roles whose permission lists the class keeps: root, admin, anchor and
     * audience.
     */
    public static final String ROOT_ROLE = "root";
    public static final String ADMIN_ROLE = "admin";
    public static final String ANCHOR_ROLE = "anchor";
    public static final String AUDIENCE_ROLE = "audience";

    /**
     * Holder class for the single instance. The JVM initializes it once, on the first getInstance
     * call, so the constructor runs a single time even if several threads ask at the same moment.
     */
    private static class SingletonHolder {
        private static final RoomConfigModel instance = new RoomConfigModel();
    }

    /**
     * Both live switches start as false; livePkOpen is set to false explicitly and liveActionOpen
     * by the field default.
     */
    private boolean liveActionOpen;
    private boolean livePkOpen = false;
    private String sign;
    private String publicNotice;
    private String voiceRankIcon;
    private String voiceRankLink;
    private String videoRankIcon;
    private String videoRankLink;
    private String webRechargeUrl;
    /**
     * adminMaxNum starts at 0 and maxSize at 50, the value the constructor sets.
     */
    private int adminMaxNum;
    private int maxSize;
    /**
     * These five references are null until their setters run, so their getters may return null.
     */
    private List<LevelModel> pasterCategories;
    private ScoreModel noticeLimit;
    private ConfigModel popConfig;
    private CountModel giftQueueSizes;
    private List<RoleItemModel> topBanners;
    /**
     * The final lists are created once and are only appended to or cleared. Their getters hand out
     * these same objects, so a caller that changes a returned list changes the shared state.
     */
    private final List<LiveStatus> productTips = new ArrayList<>();
    private final List<PermissionModel> anchorPermissions = new ArrayList<>();
    private final List<PermissionModel> audiencePermissions = new ArrayList<>();
    private final List<PermissionModel> rootPermissions = new ArrayList<>();
    private final List<PermissionModel> adminPermissions = new ArrayList<>();
    private final List<NameValueModel> liveCategories = new ArrayList<>();
    private final List<NameValueModel> channels = new ArrayList<>();
    private final List<NameValueModel> videoCategories = new ArrayList<>();
    private final List<NameValueModel> ktvCategories = new ArrayList<>();
    private final List<NameValueModel> videoChannels = new ArrayList<>();
    /**
     * No method reassigns these five lists, so they stay non-null; reset clears them along with
     * the final ones.
     */
    private List<MemberModel> topTabs = new ArrayList<>();
    private List<BannerItemModel> voiceBanners = new ArrayList<>();
    private List<BannerItemModel> videoBanners = new ArrayList<>();
    private List<LiveNumberPanel> gradePermissions = new ArrayList<>();
    private List<SettingModel> bottomMenus = new ArrayList<>();

    /**
     * Private, so getInstance is the only way to obtain the model.
     */
    private RoomConfigModel() {
        this.maxSize = 50;
    }

    public static RoomConfigModel getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Checks whether the level reaches the first threshold of the entry whose title matches.
     */
    public boolean hasLevel(String title, int level) {
        // An empty title, a null grade list or an empty grade list each give false before any
        // search.
        if (StringUtils.isEmpty(title) || gradePermissions == null || !CollectionUtils.isNotEmpty(gradePermissions)) {
            return false;
        }
        // Scans in insertion order and answers from the first panel whose title matches, ignoring
        // case, so a later panel with the same title is never consulted.
        for (int index = 0; index < gradePermissions.size(); index++) {
            LiveNumberPanel panel = gradePermissions.get(index);
            if (panel != null && title.equalsIgnoreCase(panel.getTitle())) {
                // Only the first number counts as the threshold. Example: with numbers starting at
                // 10, levels 12 and 10 give true and level 9 gives false. The matching panel must
                // have at least one number, and the first must be an Integer; otherwise get or the
                // cast throws.
                int mint = (Integer) panel.getNumbers().get(0);
                return level >= mint;
            }
        }
        // No title matched, so the level is treated as not reaching any threshold.
        return false;
    }

    public boolean isLiveActionOpen() {
        return liveActionOpen;
    }

    public boolean isLivePkOpen() {
        return livePkOpen;
    }

    /**
     * Changing this leaves liveActionOpen untouched; the two switches are independent.
     */
    public void setLivePkOpen(boolean livePkOpen) {
        this.livePkOpen = livePkOpen;
    }


    /**
     * True only when each of the four role lists has at least one entry. Right after reset, or
     * when only anchor permissions have been added, it is false.
     */
    public boolean hasPermissions() {
        return CollectionUtils.isNotEmpty(anchorPermissions)
                && CollectionUtils.isNotEmpty(audiencePermissions)
                && CollectionUtils.isNotEmpty(adminPermissions)
                && CollectionUtils.isNotEmpty(rootPermissions);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setLiveActionOpen(boolean liveActionOpen) {
        this.liveActionOpen = liveActionOpen;
    }

    public void setWebRechargeUrl(String webRechargeUrl) {
        this.webRechargeUrl = webRechargeUrl;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setAdminMaxNum(int adminMaxNum) {
        this.adminMaxNum = adminMaxNum;
    }

    public void setPublicNotice(String publicNotice) {
        this.publicNotice = publicNotice;
    }

    public void setVideoRankIcon(String videoRankIcon) {
        this.videoRankIcon = videoRankIcon;
    }

    public void setVideoRankLink(String videoRankLink) {
        this.videoRankLink = videoRankLink;
    }

    public void setGiftQueueSizes(CountModel giftQueueSizes) {
        this.giftQueueSizes = giftQueueSizes;
    }

    public void setVoiceRankIcon(String voiceRankIcon) {
        this.voiceRankIcon = voiceRankIcon;
    }

    public void setVoiceRankLink(String voiceRankLink) {
        this.voiceRankLink = voiceRankLink;
    }

    public void setNoticeLimit(ScoreModel noticeLimit) {
        this.noticeLimit = noticeLimit;
    }

    public void setPopConfig(ConfigModel popConfig) {
        this.popConfig = popConfig;
    }

    /**
     * Appends rather than replaces, so calling this twice with the same menu stores it twice.
     */
    public void addBottomMenu(SettingModel menu) {
        if (this.bottomMenus != null) {
            this.bottomMenus.add(menu);
        }
    }

    /**
     * Matches tags by getValue only, ignoring the name. Returns -1 when the list is empty or the
     * tag is null.
     */
    private int indexOfValue(List<NameValueModel> tags, NameValueModel tag) {
        if (CollectionUtils.isNotEmpty(tags) && tag != null) {
            for (int index = 0; index < tags.size(); index++) {
                NameValueModel item = tags.get(index);
                // Compares values only and returns the first list position with an equal value.
                // Example: for [(Music, 1), (Talk, 2)] and the tag (Chat, 2), the result is 1.
                if (StringUtils.isEqual(item.getValue(), tag.getValue())) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * The four permission adders append with no duplicate check, so adding one permission twice
     * stores it twice.
     */
    public void addAnchorPermission(PermissionModel permission) {
        this.anchorPermissions.add(permission);
    }

    public void addAudiencePermission(PermissionModel permission) {
        this.audiencePermissions.add(permission);
    }

    public void addRootPermission(PermissionModel permission) {
        this.rootPermissions.add(permission);
    }

    public void addAdminPermission(PermissionModel permission) {
        this.adminPermissions.add(permission);
    }

    /**
     * Duplicate check is by value, so a tag with the same value under a different name is not
     * added again.
     */
    public void addLiveCategory(NameValueModel tag) {
        if (indexOfValue(this.liveCategories, tag) < 0) {
            this.liveCategories.add(tag);
        }
    }

    public void addChannel(NameValueModel tag) {
        // The channel lists use List.contains, which relies on NameValueModel.equals.
        // That class does not override equals, so only the very same instance counts as a
        // duplicate, unlike the value-based check used for the category lists.
        if (!this.channels.contains(tag)) {
            this.channels.add(tag);
        }
    }

    /**
     * Same value-based duplicate check as addLiveCategory, applied to the video category list.
     */
    public void addVideoCategory(NameValueModel tag) {
        if (indexOfValue(this.videoCategories, tag) < 0) {
            this.videoCategories.add(tag);
        }
    }

    /**
     * Same value-based check again, applied to ktvCategories.
     */
    public void addKtvCategory(NameValueModel tag) {
        if (indexOfValue(this.ktvCategories, tag) < 0) {
            this.ktvCategories.add(tag);
        }
    }

    /**
     * Identity-based check like addChannel, so a new pair with an existing value is still
     * appended.
     */
    public void addVideoChannel(NameValueModel tag) {
        if (!this.videoChannels.contains(tag)) {
            this.videoChannels.add(tag);
        }
    }

    /**
     * Stores the given list by reference. Later changes the caller makes to it show through
     * getPasterCategories, and passing null makes the getter return null.
     */
    public void setPasterCategories(List<LevelModel> pasterCategories) {
        this.pasterCategories = pasterCategories;
    }

    /**
     * Stores the top banners by reference in the same way.
     */
    public void setTopBanners(List<RoleItemModel> topBanners) {
        this.topBanners = topBanners;
    }

    /**
     * Duplicates are found with List.contains, so what counts as a duplicate depends on
     * LiveStatus.equals.
     */
    public void addProductTip(LiveStatus status) {
        if (!this.productTips.contains(status)) {
            this.productTips.add(status);
        }
    }

    /**
     * contains here depends on LiveNumberPanel.equals. Two distinct panels with the same title can
     * both be added, and hasLevel then uses only the earlier one.
     */
    public void addGradePermission(LiveNumberPanel permission) {
        if (!this.gradePermissions.contains(permission)) {
            this.gradePermissions.add(permission);
        }
    }

    public int getAdminMaxNum() {
        return adminMaxNum;
    }

    public List<RoleItemModel> getTopBanners() {
        return topBanners;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public String getSign() {
        return sign;
    }

    public String getWebRechargeUrl() {
        return webRechargeUrl;
    }

    public CountModel getGiftQueueSizes() {
        return giftQueueSizes;
    }

    public ConfigModel getPopConfig() {
        return popConfig;
    }

    public String getVoiceRankIcon() {
        return voiceRankIcon;
    }

    public String getVideoRankIcon() {
        return videoRankIcon;
    }

    public String getVideoRankLink() {
        return videoRankLink;
    }

    public String getPublicNotice() {
        return publicNotice;
    }

    public List<LevelModel> getPasterCategories() {
        return pasterCategories;
    }

    public ScoreModel getNoticeLimit() {
        return noticeLimit;
    }

    public String getVoiceRankLink() {
        return voiceRankLink;
    }

    /**
     * This getter and the list getters below return the live lists, not copies.
     */
    public List<LiveStatus> getProductTips() {
        return productTips;
    }

    public List<PermissionModel> getAnchorPermissions() {
        return anchorPermissions;
    }

    public List<PermissionModel> getAudiencePermissions() {
        return audiencePermissions;
    }

    public List<PermissionModel> getRootPermissions() {
        return rootPermissions;
    }

    public List<PermissionModel> getAdminPermissions() {
        return adminPermissions;
    }

    public List<NameValueModel> getLiveCategories() {
        return liveCategories;
    }

    public List<NameValueModel> getChannels() {
        return channels;
    }

    public List<NameValueModel> getVideoCategories() {
        return videoCategories;
    }

    public List<NameValueModel> getKtvCategories() {
        return ktvCategories;
    }

    public List<NameValueModel> getVideoChannels() {
        return videoChannels;
    }

    public List<MemberModel> getTopTabs() {
        return topTabs;
    }

    public List<BannerItemModel> getVoiceBanners() {
        return voiceBanners;
    }

    public List<BannerItemModel> getVideoBanners() {
        return videoBanners;
    }


    public List<SettingModel> getBottomMenus() {
        return bottomMenus;
    }

    /**
     * Clears per-session state. liveActionOpen, livePkOpen, maxSize, adminMaxNum, rank icons and
     * links, webRechargeUrl, pasterCategories, topBanners, noticeLimit, popConfig and
     * giftQueueSizes all keep their old values. sign and publicNotice become empty strings, not null.
     */
    public void reset() {
        this.publicNotice = "";
        this.sign = "";
        // Lists are cleared in place, not replaced, so any list a caller got earlier from a getter
        // is now empty too.
        this.anchorPermissions.clear();
        this.audiencePermissions.clear();
        this.rootPermissions.clear();
        this.adminPermissions.clear();
        this.liveCategories.clear();
        this.channels.clear();
        this.videoCategories.clear();
        this.ktvCategories.clear();
        this.videoChannels.clear();
        this.productTips.clear();
        this.topTabs.clear();
        this.voiceBanners.clear();
        this.videoBanners.clear();
        this.gradePermissions.clear();
        this.bottomMenus.clear();
    }

    /**
     * Holds the notice limit's maxLength, which is 0 when never set.
     */
    public static class ScoreModel {
        private int maxLength;

        public int getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }
    }

    /**
     * One paster category entry: a label and an int id that defaults to 0.
     */
    public static class LevelModel {
        private String label;
        private int id;

        public String getLabel() {
            return label;
        }

        public int getId() {
            return id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * One bottom menu entry. middle and selected are separate flags, and nothing here keeps only
     * one menu selected at a time.
     */
    public static class SettingModel {
        private String tab;
        private String type;
        private String icon;
        private boolean middle;
        private boolean selected;

        public String getIcon() {
            return icon;
        }

        public String getTab() {
            return tab;
        }

        public String getType() {
            return type;
        }

        public boolean isMiddle() {
            return middle;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMiddle(boolean middle) {
            this.middle = middle;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One top tab entry with a module, a name and a selected flag.
     */
    public static class MemberModel {
        private String module;
        private String name;
        private boolean selected;

        public String getModule() {
            return module;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One top banner entry; type is an int that defaults to 0.
     */
    public static class RoleItemModel {
        private String link;
        private String icon;
        private String name;
        private int type;

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * The three gift queue size limits; each is an int that stays 0 until set.
     */
    public static class CountModel {
        private int fullServiceMaxQueueSize;
        private int normalMaxQueueSize;
        private int roomMaxQueueSize;

        public int getFullServiceMaxQueueSize() {
            return fullServiceMaxQueueSize;
        }

        public int getNormalMaxQueueSize() {
            return normalMaxQueueSize;
        }

        public int getRoomMaxQueueSize() {
            return roomMaxQueueSize;
        }

        public void setFullServiceMaxQueueSize(int fullServiceMaxQueueSize) {
            this.fullServiceMaxQueueSize = fullServiceMaxQueueSize;
        }

        public void setNormalMaxQueueSize(int normalMaxQueueSize) {
            this.normalMaxQueueSize = normalMaxQueueSize;
        }

        public void setRoomMaxQueueSize(int roomMaxQueueSize) {
            this.roomMaxQueueSize = roomMaxQueueSize;
        }
    }

    /**
     * The pop settings: an interval held as a long, a ringtone, a daily pop count and a room
     * count, all stored as given.
     */
    public static class ConfigModel {
        private long interval;
        private String ringtone;
        private int dailyPopNum;
        private int roomCount;


        public int getDailyPopNum() {
            return dailyPopNum;
        }

        public long getInterval() {
            return interval;
        }

        public String getRingtone() {
            return ringtone;
        }

        public int getRoomCount() {
            return roomCount;
        }

        public void setDailyPopNum(int dailyPopNum) {
            this.dailyPopNum = dailyPopNum;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public void setRingtone(String ringtone) {
            this.ringtone = ringtone;
        }

        public void setRoomCount(int roomCount) {
            this.roomCount = roomCount;
        }
    }
}
