package com.albevo.sdk.business.business.live.model;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the current room's configuration, roles, permissions and user lists.
 * There is no locking, so callers that touch it from more than one thread must coordinate
 * themselves.
 */
public class RoomConfigModel {

    public static final String ROOT_ROLE = "root";
    public static final String ADMIN_ROLE = "admin";
    public static final String ANCHOR_ROLE = "anchor";
    public static final String AUDIENCE_ROLE = "audience";

    /**
     * Lazy holder idiom: the JVM creates the instance on first use of getInstance and guarantees a
     * single, fully built instance.
     */
    private static class SingletonHolder {
        private static final RoomConfigModel instance = new RoomConfigModel();
    }

    private boolean liveActionOpen;
    private boolean livePkOpen = false;
    private String sign;
    private String publicNotice;
    private String roomTitle;
    private String roomNotice;
    private String coverUrl;
    private String backgroundUrl;
    private String webRechargeUrl;
    private int adminMaxNum;
    private int maxSize;
    private List<LevelModel> tagList;
    private ScoreModel score;
    private ConfigModel mediaConfig;
    private CountModel levelInfo;
    private List<RoleItemModel> roleList;
    /**
     * The final lists are never replaced, so references handed out by the getters stay valid
     * across reset, which only clears them.
     */
    private final List<LiveStatus> announcements = new ArrayList<>();
    private final List<PermissionModel> ownerPermissions = new ArrayList<>();
    private final List<PermissionModel> managerPermissions = new ArrayList<>();
    private final List<PermissionModel> guestPermissions = new ArrayList<>();
    private final List<PermissionModel> memberPermissions = new ArrayList<>();
    private final List<NameValueModel> blockedUsers = new ArrayList<>();
    private final List<NameValueModel> normalUsers = new ArrayList<>();
    private final List<NameValueModel> managerUsers = new ArrayList<>();
    private final List<NameValueModel> micUsers = new ArrayList<>();
    private final List<NameValueModel> waitingUsers = new ArrayList<>();
    /**
     * These lists are not final, yet reset calls clear on each one, so none of them may be left
     * null.
     */
    private List<MemberModel> rankList = new ArrayList<>();
    private List<BannerItemModel> sessionList = new ArrayList<>();
    private List<BannerItemModel> seatList = new ArrayList<>();
    private List<LiveNumberPanel> vipInfos = new ArrayList<>();
    private List<SettingModel> settings = new ArrayList<>();

    private RoomConfigModel() {
        // The default of 50 stays until setMaxSize overrides it; reset does not restore it.
        this.maxSize = 50;
    }

    public static RoomConfigModel getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Checks whether the level reaches the first threshold of the entry whose title matches.
     */
    public boolean hasLevel(String title, int level) {
        if (StringUtils.isEmpty(title) || vipInfos == null || !CollectionUtils.isNotEmpty(vipInfos)) {
            return false;
        }
        for (int index = 0; index < vipInfos.size(); index++) {
            LiveNumberPanel panel = vipInfos.get(index);
            if (panel != null && title.equalsIgnoreCase(panel.getTitle())) {
                // Reads element 0 of the matching entry's numbers and casts it to Integer. An
                // empty list throws IndexOutOfBoundsException, and a null element fails on
                // unboxing. For example, numbers [5, 10] with level 7 gives true, and level 4
                // gives false.
                int mint = (Integer) panel.getNumbers().get(0);
                return level >= mint;
            }
        }
        return false;
    }

    public boolean isLiveActionOpen() {
        return liveActionOpen;
    }

    public boolean isLivePkOpen() {
        return livePkOpen;
    }

    public void setLivePkOpen(boolean livePkOpen) {
        this.livePkOpen = livePkOpen;
    }


    /**
     * True only when all four role permission lists are non-empty; a single empty list makes the
     * whole check false.
     */
    public boolean hasPermissions() {
        return CollectionUtils.isNotEmpty(ownerPermissions)
                && CollectionUtils.isNotEmpty(managerPermissions)
                && CollectionUtils.isNotEmpty(memberPermissions)
                && CollectionUtils.isNotEmpty(guestPermissions);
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

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setLevelInfo(CountModel levelInfo) {
        this.levelInfo = levelInfo;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public void setScore(ScoreModel score) {
        this.score = score;
    }

    public void setMediaConfig(ConfigModel mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    /**
     * Appends rather than replaces, so calling this twice with the same setting stores it twice.
     */
    public void setSetting(SettingModel setting) {
        if (this.settings != null) {
            this.settings.add(setting);
        }
    }

    /**
     * Matches users by getValue only, ignoring the name. Returns -1 when the list is empty or the
     * user is null.
     */
    private int indexOfUser(List<NameValueModel> users, NameValueModel user) {
        if (CollectionUtils.isNotEmpty(users) && user != null) {
            for (int index = 0; index < users.size(); index++) {
                NameValueModel item = users.get(index);
                if (StringUtils.isEqual(item.getValue(), user.getValue())) {
                    return index;
                }
            }
        }
        return -1;
    }

    public void addOwnerPermission(PermissionModel permission) {
        this.ownerPermissions.add(permission);
    }

    public void addManagerPermission(PermissionModel permission) {
        this.managerPermissions.add(permission);
    }

    public void addGuestPermission(PermissionModel permission) {
        this.guestPermissions.add(permission);
    }

    public void addMemberPermission(PermissionModel permission) {
        this.memberPermissions.add(permission);
    }

    /**
     * Duplicate check is by value, so a user with the same value under a different name is not
     * added again.
     */
    public void addBlockedUser(NameValueModel user) {
        if (indexOfUser(this.blockedUsers, user) < 0) {
            this.blockedUsers.add(user);
        }
    }

    public void addNormalUser(NameValueModel user) {
        // The normal and waiting lists use List.contains, which relies on NameValueModel.equals.
        // That class does not override equals, so only the very same instance counts as a
        // duplicate, unlike the value-based check used for the blocked, manager and mic lists.
        if (!this.normalUsers.contains(user)) {
            this.normalUsers.add(user);
        }
    }

    public void addManagerUser(NameValueModel user) {
        if (indexOfUser(this.managerUsers, user) < 0) {
            this.managerUsers.add(user);
        }
    }

    public void addMicUser(NameValueModel user) {
        if (indexOfUser(this.micUsers, user) < 0) {
            this.micUsers.add(user);
        }
    }

    public void addWaitingUser(NameValueModel user) {
        if (!this.waitingUsers.contains(user)) {
            this.waitingUsers.add(user);
        }
    }

    public void setTagList(List<LevelModel> tagList) {
        this.tagList = tagList;
    }

    public void setRoleList(List<RoleItemModel> roleList) {
        this.roleList = roleList;
    }

    public void addAnnouncement(LiveStatus status) {
        if (!this.announcements.contains(status)) {
            this.announcements.add(status);
        }
    }

    public void addVipInfo(LiveNumberPanel vipInfo) {
        if (!this.vipInfos.contains(vipInfo)) {
            this.vipInfos.add(vipInfo);
        }
    }

    public int getAdminMaxNum() {
        return adminMaxNum;
    }

    public List<RoleItemModel> getRoleList() {
        return roleList;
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

    public CountModel getLevelInfo() {
        return levelInfo;
    }

    public ConfigModel getMediaConfig() {
        return mediaConfig;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getPublicNotice() {
        return publicNotice;
    }

    public List<LevelModel> getTagList() {
        return tagList;
    }

    public ScoreModel getScore() {
        return score;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public List<LiveStatus> getAnnouncements() {
        return announcements;
    }

    public List<PermissionModel> getOwnerPermissions() {
        return ownerPermissions;
    }

    public List<PermissionModel> getManagerPermissions() {
        return managerPermissions;
    }

    public List<PermissionModel> getGuestPermissions() {
        return guestPermissions;
    }

    public List<PermissionModel> getMemberPermissions() {
        return memberPermissions;
    }

    public List<NameValueModel> getBlockedUsers() {
        return blockedUsers;
    }

    public List<NameValueModel> getNormalUsers() {
        return normalUsers;
    }

    public List<NameValueModel> getManagerUsers() {
        return managerUsers;
    }

    public List<NameValueModel> getMicUsers() {
        return micUsers;
    }

    public List<NameValueModel> getWaitingUsers() {
        return waitingUsers;
    }

    public List<MemberModel> getRankList() {
        return rankList;
    }

    public List<BannerItemModel> getSessionList() {
        return sessionList;
    }

    public List<BannerItemModel> getSeatList() {
        return seatList;
    }


    public List<SettingModel> getSettings() {
        return settings;
    }

    /**
     * Clears per-session state. liveActionOpen, livePkOpen, maxSize, adminMaxNum, titles, URLs,
     * webRechargeUrl, tagList, roleList, score, mediaConfig and levelInfo all keep their old
     * values. sign and publicNotice become empty strings, not null.
     */
    public void reset() {
        this.publicNotice = "";
        this.sign = "";
        this.ownerPermissions.clear();
        this.managerPermissions.clear();
        this.guestPermissions.clear();
        this.memberPermissions.clear();
        this.blockedUsers.clear();
        this.normalUsers.clear();
        this.managerUsers.clear();
        this.micUsers.clear();
        this.waitingUsers.clear();
        this.announcements.clear();
        this.rankList.clear();
        this.sessionList.clear();
        this.seatList.clear();
        this.vipInfos.clear();
        this.settings.clear();
    }

    public static class ScoreModel {
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class LevelModel {
        private String label;
        private int level;

        public String getLabel() {
            return label;
        }

        public int getLevel() {
            return level;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    public static class SettingModel {
        private String code;
        private String name;
        private String url;
        private boolean visible;
        private boolean checked;

        public String getUrl() {
            return url;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class MemberModel {
        private String nickname;
        private String avatar;
        private boolean online;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    public static class RoleItemModel {
        private String title;
        private String subtitle;
        private String icon;
        private int rank;

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getRank() {
            return rank;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }

    public static class CountModel {
        private int likes;
        private int fans;
        private int follows;

        public int getLikes() {
            return likes;
        }

        public int getFans() {
            return fans;
        }

        public int getFollows() {
            return follows;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public void setFollows(int follows) {
            this.follows = follows;
        }
    }

    public static class ConfigModel {
        private long timestamp;
        private String token;
        private int interval;
        private int maxCount;


        public int getInterval() {
            return interval;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getToken() {
            return token;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }
    }
}
