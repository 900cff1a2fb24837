/*
 * Holds the live-streaming configuration as one read-mostly object: lists and flags for menus,
 * tabs, category tags, banners, rank entrances, gift and popup limits, permissions and resource
 * locations, with each group kept in a small nested holder type. The outer class has no setters,
 * so its fields are set only reflectively, for example during deserialization, and callers then
 * read them through getters. Every getter returns the stored reference itself, so a caller that
 * changes a returned list or map changes this entity for every other reader. All nested types are
 * static, so each can be built and read without an outer instance.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing Entity lets the whole configuration be passed wherever that interface type is
 * expected.
 */
public class LiveConfigEntity implements Entity {

    /**
     * If instances go through Java serialization, this constant must match the one stored in the
     * stream; changing it makes previously written instances unreadable.
     */
    private static final long serialVersionUID = 3381090727623760189L;
    /**
     * 当前管理员最大的数量
     */
    private int adminMaxNum;

    /**
     * 底部菜单
     */
    private List<BottomMenu> bottomMenus;

    /**
     * 频道子标签（全部，ktv，游戏，交友，音乐）
     */
    private List<Tag> channel;

    /**
     * 礼物分类页展示的数量
     */
    private GiftConfig gift;

    /**
     * 分类栏目（全部，ktv，游戏，交友，音乐）
     */
    private List<Tag> liveCategory;
    /**
     * A separate Tag list from liveCategory with the same element type; it is read through
     * getktvCategory, spelled with a lower-case k.
     */
    private List<Tag> ktvCategory;

    /**
     * 声音主播和等级权限
     */
    private List<GradePermission> liveGradeAuthority;

    /**
     * 等级 权限
     */
    private HashMap<String, List<RolePermission>> rolePermission;

    /**
     * 是否开启直播PK
     */
    private boolean livePkOpen;

    /**
     * Read through isLiveActionOpen; it is false on construction, so an absent value reads as
     * switched off.
     */
    private boolean liveActionOpen;

    /**
     * 直播待购的公告
     */
    private String publicNotice;

    /**
     * svg地址，不带.svg
     */
    private List<String> svgUrl;

    /**
     * zip地址，不带.zip
     */
    private List<String> zipUrl;

    //sign，防盗链使用
    private String sign;

    /**
     * h5免费币充值地址
     */
    private String webRechargeUrl;

    /**
     * The only instance field with an initializer: it starts at 20 while the other ints start at
     * 0, and it stays 20 unless a loaded value replaces it.
     */
    private int commandMaxPagesize = 20;

    //top tabs
    private List<Tab> topTab;

    //banners
    private List<Banner> banner;

    /**
     * rankEntrance and newRankEntrance are independent; neither getter falls back to the other, so
     * either may be null while the other is set.
     */
    private RankEntrance rankEntrance;
    private NewRankEntrance newRankEntrance;

    /**
     * Holds video and voice Banner lists apart from the flat banner list above; this class does
     * not relate the three lists to each other.
     */
    private NewBanner newBanner;

    //待办任务
    private List<CountEntity> productTips;

    /**
     * Wraps a single int length, which is 0 when not loaded.
     */
    private Notice notice;

    //礼物弹窗配置
    private PopConfig popConfig;

    //vtag 标签
    private List<Tag> liveVideoCategory;
    /**
     * Paired with liveVideoCategory as two separate Tag lists.
     */
    private List<Tag> liveVideoChannel;

    //美颜贴纸分类
    private List<LiveBeautyPasterCate> liveBeautyPasterCate;

    /**
     * Each entry holds an icon, a link, a name and an int type.
     */
    private List<LiveTopBannerConfig> liveTopBannerConfig;

    public int getAdminMaxNum() {
        return adminMaxNum;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public List<BottomMenu> getBottomMenus() {
        return this.bottomMenus;
    }

    public List<Tag> getChannel() {
        return channel;
    }

    public int getCommandMaxPagesize() {
        return commandMaxPagesize;
    }

    public GiftConfig getGift() {
        return gift;
    }

    /**
     * Returns the liveGradeAuthority field; the getter name does not follow the field name, so
     * trace reads of that field through this method.
     */
    public List<GradePermission> getGradePermissions() {
        return liveGradeAuthority;
    }

    public List<LiveBeautyPasterCate> getLiveBeautyPasterCate() {
        return liveBeautyPasterCate;
    }

    public List<Tag> getLiveCategory() {
        return liveCategory;
    }

    public List<LiveTopBannerConfig> getLiveTopBannerConfig() {
        return liveTopBannerConfig;
    }

    public List<Tag> getLiveVideoCategory() {
        return liveVideoCategory;
    }

    public List<Tag> getLiveVideoChannel() {
        return liveVideoChannel;
    }

    public NewBanner getNewBanner() {
        return newBanner;
    }

    public NewRankEntrance getNewRankEntrance() {
        return newRankEntrance;
    }

    public Notice getNotice() {
        return notice;
    }

    public PopConfig getPopConfig() {
        return popConfig;
    }

    public List<CountEntity> getProductTips() {
        return productTips;
    }

    public String getPublicNotice() {
        return publicNotice;
    }

    public RankEntrance getRankEntrance() {
        return rankEntrance;
    }

    /**
     * Returns the HashMap itself: get on a missing key yields null rather than an empty list, and
     * the map is null when nothing filled it.
     */
    public HashMap<String, List<RolePermission>> getRolePermission() {
        return rolePermission;
    }

    public String getSign() {
        return sign;
    }

    public List<String> getSvgUrl() {
        return svgUrl;
    }

    public List<Tab> getTopTab() {
        return topTab;
    }

    public String getWebRechargeUrl() {
        return webRechargeUrl;
    }

    public List<String> getZipUrl() {
        return zipUrl;
    }

    public List<Tag> getktvCategory() {
        return ktvCategory;
    }

    public boolean isLiveActionOpen() {
        return liveActionOpen;
    }

    public boolean isLivePkOpen() {
        return livePkOpen;
    }

    public static class LiveTopBannerConfig implements Entity {
        private static final long serialVersionUID = -7112592871959527501L;
        private String icon;
        private String link;
        private String name;
        /**
         * An int, so an entry loaded without a type reads as 0.
         */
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
    }

    /**
     * A paster category as an int id and a name; id is 0 when absent.
     */
    public static class LiveBeautyPasterCate implements Entity {
        private static final long serialVersionUID = 5173360414333130589L;
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The only nested type with setters: icon, middle, tab and type can be rewritten after
     * loading, while selected keeps its loaded value.
     */
    public static class BottomMenu implements Entity {

        private static final long serialVersionUID = -3918044672584707554L;
        /**
         * 菜单的颜色 003 第一次开播视频右侧引导，004 第二次开播语音右侧引导
         */
        private String icon;

        /**
         * Both flags start false, so a menu entry loaded without them is neither middle nor
         * selected.
         */
        private boolean middle;
        private boolean selected;

        /**
         * 菜单的文字
         */
        private String tab;

        /**
         * 菜单返回的类型
         */
        private String type;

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

        public void setTab(String tab) {
            this.tab = tab;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * A name with an int count; num is 0 when absent.
     */
    public static class CountEntity implements Entity {
        private static final long serialVersionUID = 8131965832623667435L;
        private String name;
        private int num;

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }
    }

    /**
     * Three int limits, each 0 when not loaded, which a reader cannot tell apart from an explicit
     * 0.
     */
    public static class GiftConfig implements Entity {
        private static final long serialVersionUID = -1541599618267291077L;
        //全服广播有效时长
        private int fullServiceMaxQueueSize;
        //livenum==0的直播间有效时长
        private int normalMaxQueueSize;
        //livenum>0的直播间有效时长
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
    }

    public static class GradePermission implements Entity {
        private static final long serialVersionUID = -3221730275889908601L;
        //等级图标
        private String icon;

        //权利名称
        private String authorityName;
        //特权ID
        private String uniqueKey;
        //允许等级
        private ArrayList<Integer> allowLevel;

        /**
         * The list holds boxed Integer values; a null element throws NullPointerException when
         * unboxed to int, and the list itself may be null.
         */
        public ArrayList<Integer> getAllowLevel() {
            return allowLevel;
        }

        public String getAuthorityName() {
            return authorityName;
        }

        public String getIcon() {
            return icon;
        }

        public String getUniqueKey() {
            return uniqueKey;
        }
    }

    public static class Notice implements Entity {
        private static final long serialVersionUID = 3261381265127683735L;
        private int length;

        public int getLength() {
            return length;
        }
    }

    /**
     * Each list may be null on its own; a loaded video list says nothing about the voice list.
     */
    public static class NewBanner implements Entity {

        private static final long serialVersionUID = 498844074517434652L;

        //vlog
        private List<Banner> video;

        //声音
        private List<Banner> voice;

        public List<Banner> getVideo() {
            return video;
        }

        public List<Banner> getVoice() {
            return voice;
        }
    }

    /**
     * One RankEntrance per mode, each of which may be null independently.
     */
    public static class NewRankEntrance implements Entity {

        private static final long serialVersionUID = -7077745061983987432L;

        //vlog
        private RankEntrance video;

        //声音
        private RankEntrance voice;

        public RankEntrance getVideo() {
            return video;
        }

        public RankEntrance getVoice() {
            return voice;
        }
    }

    public static class PopConfig implements Entity {
        private static final long serialVersionUID = -5504551624489679021L;
        private int dailyPopNum;
        /**
         * The only long in PopConfig; this class does not fix its unit.
         */
        private long interval;
        private String ringtone;
        private int roomCount;//临近房间数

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
    }

    /**
     * Has the same two fields as Banner but is a distinct type, so a RankEntrance cannot be used
     * where a Banner is expected.
     */
    public static class RankEntrance implements Entity {
        private static final long serialVersionUID = 1794912039227431970L;
        /**
         * 入口的图片
         */
        private String imgUrl;

        /**
         * 入口的跳转
         */
        private String link;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }
    }

    public static class Banner implements Entity {

        private static final long serialVersionUID = -464694109887821676L;
        private String imgUrl;

        private String link;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }
    }

    public static class Tab implements Entity {
        private static final long serialVersionUID = 3766278417746592599L;
        private int isSelected;//0:未选择,1:选择,2:中间凸起
        private String module;
        private String name;

        /**
         * Returns the raw int; check for all three documented values, since 2 is neither plain
         * selected nor unselected.
         */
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

    public static class RolePermission implements Entity {
        /**
         * Same value as GradePermission's; Java serialization checks a UID only against a stream
         * entry of the same class name, so the two do not interfere.
         */
        private static final long serialVersionUID = -3221730275889908601L;
        //名称
        private String name;

        //权限
        private String sign;

        public String getName() {
            return name;
        }

        /**
         * This per-role sign is separate from the outer entity's sign field.
         */
        public String getSign() {
            return sign;
        }
    }

    public static class Tag implements Entity {
        private static final long serialVersionUID = -9096162792064234523L;

        /**
         * 全部、麦霸小K、交友、音乐、游戏、男神殿,女神殿
         */
        private String label;

        /**
         * A second string kept beside label; the two are read separately through getLabel and
         * getName.
         */
        private String name;

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }
    }

}
