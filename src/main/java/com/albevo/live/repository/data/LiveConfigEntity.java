/*
 * Holds the live module's configuration as one read-only tree of values. The outer class keeps
 * lists and objects for channels, categories, banners, rank entrances, gift queue limits, pop-up
 * settings, role permissions and resource links, and each nested static class models one node of
 * that tree. Nothing here computes or validates, and every member is a private field with a getter
 * and no setter, so the class never assigns its own data: it is filled reflectively, as by
 * deserialization. Callers read the outer object first and then walk down through the nested
 * getters, checking each step for null.
 */
package com.albevo.live.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.HashMap;
import java.util.List;

public class LiveConfigEntity implements Entity {

    /**
     * Under Java serialization, changing this value makes objects written with the old value fail
     * to read back. Each nested class keeps its own value for the same reason.
     */
    private static final long serialVersionUID = 3381090727623760189L;

    /**
     * The same Tag type, a label plus a name, serves channel, liveVideoCategory, liveVideoChannel
     * and liveCategory, so code that renders one of these lists can render the others.
     */
    private List<Tag> channel;
    private List<Tag> liveVideoCategory;
    private List<Tag> liveVideoChannel;
    /**
     * Each Icon carries a name, an int type, a link and an icon; this class does not define what
     * the type numbers mean.
     */
    private List<Icon> liveTopBannerConfig;
    private List<PasterCategory> liveBeautyPasterCate;
    /**
     * Null when the gift object is absent, in which case none of the three queue limits can be
     * read.
     */
    private GiftConfig gift;
    private Notice notice;
    /**
     * rankEntrance is a single image-and-link pair, while newRankEntrance splits the same pair
     * into separate voice and video entries. Both are kept, so a reader must choose one shape.
     */
    private RankEntrance rankEntrance;
    private NewRankEntrance newRankEntrance;
    /**
     * banner is a flat list, while newBanner groups Banner lists under voice, video and mixed.
     * Each may be null independently of the other.
     */
    private List<Banner> banner;
    private NewBanner newBanner;
    private List<Tab> topTab;
    private PopConfig popConfig;
    /**
     * Both flow-list values are kept as raw strings, not parsed lists; any decoding is left to the
     * caller.
     */
    private String noteFlowList;
    private String diamondFlowList;
    private List<CountEntity> productTips;
    /**
     * Maps a string key to its list of RolePermission entries, and a missing key gives null from
     * get. The getter hands out this same map, so a caller's edits change this object.
     */
    private HashMap<String, List<RolePermission>> rolePermission;
    private List<Tag> liveCategory;
    /**
     * Reads 0 when the value was never set, and a caller cannot tell that apart from an explicit
     * zero.
     */
    private int adminMaxNum;
    private String publicNotice;
    private String sign;
    private String webRechargeUrl;// 充值页面链接地址
    /**
     * svgUrl and zipUrl are separate string lists; nothing here links an index in one to the same
     * index in the other.
     */
    private List<String> svgUrl;
    private List<String> zipUrl;

    public NewBanner getNewBanner() {
        return newBanner;
    }

    public List<PasterCategory> getLiveBeautyPasterCate() {
        return liveBeautyPasterCate;
    }

    public NewRankEntrance getNewRankEntrance() {
        return newRankEntrance;
    }

    public List<Icon> getLiveTopBannerConfig() {
        return liveTopBannerConfig;
    }

    public List<Tag> getLiveVideoCategory() {
        return liveVideoCategory;
    }

    public List<Tag> getLiveVideoChannel() {
        return liveVideoChannel;
    }

    public PopConfig getPopConfig() {
        return popConfig;
    }

    public int getAdminMaxNum() {
        return adminMaxNum;
    }

    public String getPublicNotice() {
        return publicNotice;
    }

    public List<Tag> getChannel() {
        return channel;
    }

    public List<Tag> getLiveCategory() {
        return liveCategory;
    }

    public HashMap<String, List<RolePermission>> getRolePermission() {
        return rolePermission;
    }

    public String getSign() {
        return sign;
    }

    public List<String> getSvgUrl() {
        return svgUrl;
    }

    public List<String> getZipUrl() {
        return zipUrl;
    }

    public List<CountEntity> getProductTips() {
        return productTips;
    }

    public String getWebRechargeUrl() {
        return webRechargeUrl;
    }

    public String getDiamondFlowList() {
        return diamondFlowList;
    }

    public String getNoteFlowList() {
        return noteFlowList;
    }

    public List<Tab> getTopTab() {
        return topTab;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public RankEntrance getRankEntrance() {
        return rankEntrance;
    }

    public Notice getNotice() {
        return notice;
    }

    public GiftConfig getGift() {
        return gift;
    }

    /**
     * id is a String, not a number, so ids compare with equals rather than ==.
     */
    public static class PasterCategory implements Entity {
        private static final long serialVersionUID = -6286402695653966347L;
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    public static class Icon implements Entity {
        private static final long serialVersionUID = -7846487941513982500L;
        private String name;
        private int type;
        private String link;
        private String icon;// 图标

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Keeps three separate queue limits for the normal, room and full-service cases, each an int
     * that reads 0 when absent.
     */
    public static class GiftConfig implements Entity {
        private static final long serialVersionUID = -1541599618267291077L;
        private int normalMaxQueueSize;
        private int roomMaxQueueSize;
        private int fullServiceMaxQueueSize;

        public int getNormalMaxQueueSize() {
            return normalMaxQueueSize;
        }

        public int getRoomMaxQueueSize() {
            return roomMaxQueueSize;
        }

        public int getFullServiceMaxQueueSize() {
            return fullServiceMaxQueueSize;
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
     * interval is a long while the other counts are int. The class does not state the unit of
     * interval.
     */
    public static class PopConfig implements Entity {
        private static final long serialVersionUID = -5504551624489679021L;
        private long interval;
        private int roomCount;
        private int dailyPopNum;
        private String ringtone;


        public long getInterval() {
            return interval;
        }

        public int getRoomCount() {
            return roomCount;
        }

        public int getDailyPopNum() {
            return dailyPopNum;
        }

        public String getRingtone() {
            return ringtone;
        }
    }

    /**
     * Both entries share the RankEntrance shape, so one piece of rendering code can serve either
     * the voice entry or the video entry.
     */
    public static class NewRankEntrance implements Entity {
        private static final long serialVersionUID = -1198886020165766964L;
        private RankEntrance voice;
        private RankEntrance video;

        public RankEntrance getVideo() {
            return video;
        }

        public RankEntrance getVoice() {
            return voice;
        }
    }

    public static class RankEntrance implements Entity {
        private static final long serialVersionUID = 1794912039227431970L;
        private String imgUrl;//图标
        private String link;//跳转链接

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Each list may be null or empty on its own, so a caller picking the voice, video or mixed
     * list must check that list alone.
     */
    public static class NewBanner implements Entity {
        private static final long serialVersionUID = 2672818046081132956L;
        private List<Banner> voice;
        private List<Banner> video;
        private List<Banner> mixed;//综合


        public List<Banner> getVideo() {
            return video;
        }

        public List<Banner> getVoice() {
            return voice;
        }

        public List<Banner> getMixed() {
            return mixed;
        }
    }

    public static class Banner implements Entity {
        private static final long serialVersionUID = -464694109887821676L;
        private String imgUrl;//图标
        private String link;//跳转连接

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }
    }


    /**
     * isSelected is an int flag, not a boolean, so callers compare it with a number.
     */
    public static class Tab implements Entity {
        private static final long serialVersionUID = 3766278417746592599L;
        private String name;// 标题
        private String module;// tab标识
        private int isSelected;// 是否默认选中

        public String getModule() {
            return module;
        }


        public String getName() {
            return name;
        }

        public int getIsSelected() {
            return isSelected;
        }
    }

    /**
     * A name-and-number pair; productTips holds a list of these.
     */
    public static class CountEntity implements Entity {
        private static final long serialVersionUID = 8131965832623667435L;
        private String name;
        private int num;

        public int getNum() {
            return num;
        }

        public String getName() {
            return name;
        }
    }

    public static class RolePermission implements Entity {
        private static final long serialVersionUID = -3221730275889908601L;
        private String name;// 权限名称
        private String sign;// 权限标志

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }
    }

    /**
     * Label plus name; not to be confused with MusicEntity.Tag, which holds an id plus a name.
     */
    public static class Tag implements Entity {
        private static final long serialVersionUID = -9096162792064234523L;
        private String label;
        private String name;

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }
    }
}
