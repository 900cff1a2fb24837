/*
 * Holds an anchor's profile for display: identity, live-room text, region, online and verified
 * flags, popularity, level, fan count, cover, signature, and three lists of nested records. The
 * outer class is a plain bean with no logic. Every getter hands back the stored reference, so a
 * caller that edits a returned list edits the model's own list. Only the nested GiftWallModel can
 * travel through a Parcel; the outer class and ProfileTag cannot, so passing a whole profile
 * between Android components needs another route.
 */
package com.albevo.live.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnchorProfileModel {
    private String userId;
    private boolean verified;
    private String liveTitle;
    private String liveName;
    private String liveNotice;
    private String region;
    private boolean online;
    /**
     * Kept as a String rather than a number, so any formatting of the value is whatever the source
     * supplied.
     */
    private String hot;
    /**
     * labels are plain strings, while tags each carry a title, a link and a selection flag.
     */
    private List<String> labels;
    private List<GiftWallModel> giftWall;
    private List<ProfileTag> tags;
    private String coverUrl;
    private int level;
    private int fansCount;

    private String signature;

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }



    public String getLiveNotice() {
        return liveNotice;
    }

    public void setLiveNotice(String liveNotice) {
        this.liveNotice = liveNotice;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public List<ProfileTag> getTags() {
        return tags;
    }

    public void setTags(List<ProfileTag> tags) {
        this.tags = tags;
    }

    public List<GiftWallModel> getGiftWall() {
        return giftWall;
    }

    public void setGiftWall(List<GiftWallModel> giftWall) {
        this.giftWall = giftWall;
    }




    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * One entry on the gift wall: an icon, a name and a count, all strings. It implements
     * Parcelable so single entries or lists of them can be put in Bundles or Intents.
     */
    public static class GiftWallModel implements Parcelable {
        private String icon;
        private String name;
        /**
         * The count is a String, so any arithmetic on it needs parsing by the caller.
         */
        private String count;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        @Override
        public int describeContents() {
            // Zero means the parceled data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes icon, name and count in that order. readFromParcel and the Parcel constructor
            // must read in the same order, or the fields land in the wrong slots.
            dest.writeString(this.icon);
            dest.writeString(this.name);
            dest.writeString(this.count);
        }

        /**
         * Refills an existing instance from a Parcel instead of creating a new one, reading the
         * three strings in the order writeToParcel wrote them.
         */
        public void readFromParcel(Parcel source) {
            this.icon = source.readString();
            this.name = source.readString();
            this.count = source.readString();
        }

        public GiftWallModel() {
        }

        protected GiftWallModel(Parcel in) {
            this.icon = in.readString();
            this.name = in.readString();
            this.count = in.readString();
        }

        /**
         * Android uses this to rebuild entries from a Parcel. createFromParcel delegates to the
         * Parcel constructor, and newArray makes an empty typed array for typed-array reads.
         */
        public static final Parcelable.Creator<GiftWallModel> CREATOR = new Parcelable.Creator<GiftWallModel>() {
            @Override
            public GiftWallModel createFromParcel(Parcel source) {
                return new GiftWallModel(source);
            }

            @Override
            public GiftWallModel[] newArray(int size) {
                return new GiftWallModel[size];
            }
        };
    }

    /**
     * A selectable tag with a title and a link; selected is a plain flag the holder toggles, and
     * it is false by default.
     */
    public static class ProfileTag {
        private String title;
        private String link;
        private boolean selected;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
