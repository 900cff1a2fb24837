/*
 * Holds one page of a live-room feed as a list of MultiModel items, a page number and a hasMore
 * flag, with no logic beyond getters and setters. The nested LiveFeedItemModel carries one room's
 * display fields and can travel either as a Serializable or as a Parcelable. Its Parcel support
 * keeps a single fixed field order: writeToParcel writes the fields, and both readFromParcel and
 * the Parcel constructor read them back in that same order. CREATOR rebuilds instances through
 * that constructor.
 */
package com.albevo.live.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.io.Serializable;
import java.util.List;

public class LiveFeedModel {
    /**
     * Returned as-is by getItems, so it stays null until setItems is called, and callers see any
     * later changes to the list they passed in.
     */
    private List<MultiModel> items;
    private int pageNum;
    /**
     * Defaults to false, so a model built without setHasMore reports that no further page exists.
     */
    private boolean hasMore;

    public int getPageNum() {
        return pageNum;
    }

    public List<MultiModel> getItems() {
        return items;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setItems(List<MultiModel> items) {
        this.items = items;
    }


    /**
     * One room entry in the feed; it also implements MultiData so that it can be placed among the
     * MultiModel items of the outer page.
     */
    public static class LiveFeedItemModel implements MultiData, Serializable, Parcelable {

        private int roomID;
        private int ownerRoomID;
        private String roomCover;
        private String roomName;
        /**
         * onLineCount and hot are kept as strings, so no number parsing or formatting happens in
         * this class.
         */
        private String onLineCount;
        private String anchorUid;
        private String anchorName;
        private String category;
        private String tagIcon;
        private boolean isSecret; // 私密房间（false:不是 ，  true:是）
        private String hot;
        private int roomType;
        private String agoraToken;
        private String channel;

        /**
         * Fixes the Serializable version; changing it makes previously serialized instances fail
         * to deserialize with InvalidClassException.
         */
        private static final long serialVersionUID = -4252825177312207500L;

        /**
         * Leaves the int fields at 0, the strings null and isSecret false until the setters run.
         */
        public LiveFeedItemModel() {
        }

        public String getAgoraToken() {
            return agoraToken;
        }

        public String getAnchorName() {
            return anchorName;
        }

        public String getAnchorUid() {
            return anchorUid;
        }

        public String getCategory() {
            return category;
        }

        public String getChannel() {
            return channel;
        }

        public String getHot() {
            return hot;
        }

        public boolean getIsSecret() {
            return isSecret;
        }

        public String getOnLineCount() {
            return onLineCount;
        }

        public int getOwnerRoomID() {
            return ownerRoomID;
        }

        public String getRoomCover() {
            return roomCover;
        }

        public int getRoomID() {
            return roomID;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getRoomType() {
            return roomType;
        }

        public String getTagIcon() {
            return tagIcon;
        }

        public void setAgoraToken(String agoraToken) {
            this.agoraToken = agoraToken;
        }

        public void setAnchorName(String anchorName) {
            this.anchorName = anchorName;
        }

        public void setAnchorUid(String anchorUid) {
            this.anchorUid = anchorUid;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public void setIsSecret(boolean isSecret) {
            this.isSecret = isSecret;
        }

        public void setOnLineCount(String onLineCount) {
            this.onLineCount = onLineCount;
        }

        public void setOwnerRoomID(int ownerRoomID) {
            this.ownerRoomID = ownerRoomID;
        }

        public void setRoomCover(String roomCover) {
            this.roomCover = roomCover;
        }

        public void setRoomID(int roomID) {
            this.roomID = roomID;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }

        public void setTagIcon(String tagIcon) {
            this.tagIcon = tagIcon;
        }

        @Override
        public int describeContents() {
            // Returns 0 because none of the written fields is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel stores no field names, so this write order must match readFromParcel and the
            // Parcel constructor exactly; adding or moving a field in only one of the three shifts
            // every later value, for example reading roomCover as ownerRoomID's neighbour string.
            dest.writeInt(this.roomID);
            dest.writeInt(this.ownerRoomID);
            dest.writeString(this.roomCover);
            dest.writeString(this.roomName);
            dest.writeString(this.onLineCount);
            dest.writeString(this.anchorUid);
            dest.writeString(this.anchorName);
            dest.writeString(this.category);
            dest.writeString(this.tagIcon);
            // The boolean is stored as one byte, 1 or 0; the readers turn any nonzero byte back
            // into true.
            dest.writeByte(this.isSecret ? (byte) 1 : (byte) 0);
            dest.writeString(this.hot);
            dest.writeInt(this.roomType);
            dest.writeString(this.agoraToken);
            dest.writeString(this.channel);
        }

        /**
         * Refills an existing instance from a Parcel, overwriting all fourteen fields in the same
         * order that writeToParcel used.
         */
        public void readFromParcel(Parcel source) {
            this.roomID = source.readInt();
            this.ownerRoomID = source.readInt();
            this.roomCover = source.readString();
            this.roomName = source.readString();
            this.onLineCount = source.readString();
            this.anchorUid = source.readString();
            this.anchorName = source.readString();
            this.category = source.readString();
            this.tagIcon = source.readString();
            this.isSecret = source.readByte() != 0;
            this.hot = source.readString();
            this.roomType = source.readInt();
            this.agoraToken = source.readString();
            this.channel = source.readString();
        }

        /**
         * Used by CREATOR; it repeats the body of readFromParcel, so a field change must be made
         * in both places as well as in writeToParcel.
         */
        public LiveFeedItemModel(Parcel in) {
            this.roomID = in.readInt();
            this.ownerRoomID = in.readInt();
            this.roomCover = in.readString();
            this.roomName = in.readString();
            this.onLineCount = in.readString();
            this.anchorUid = in.readString();
            this.anchorName = in.readString();
            this.category = in.readString();
            this.tagIcon = in.readString();
            this.isSecret = in.readByte() != 0;
            this.hot = in.readString();
            this.roomType = in.readInt();
            this.agoraToken = in.readString();
            this.channel = in.readString();
        }

        /**
         * Android finds this static field by its name to rebuild instances from a Parcel; newArray
         * only allocates an array whose slots are all null.
         */
        public static final Creator<LiveFeedItemModel> CREATOR = new Creator<LiveFeedItemModel>() {
            @Override
            public LiveFeedItemModel createFromParcel(Parcel source) {
                return new LiveFeedItemModel(source);
            }

            @Override
            public LiveFeedItemModel[] newArray(int size) {
                return new LiveFeedItemModel[size];
            }
        };
    }
}
