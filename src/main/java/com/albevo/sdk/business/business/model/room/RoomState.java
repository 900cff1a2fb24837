/*
 * Holds the client-side state of one live room: host and current user, seat list, room detail,
 * permissions, rank, banners, chat builder, feed items and a gift index, plus scalars such as room
 * id, token, cursor and page index. The constructor builds every sub-model up front, so getters
 * return objects before any setter runs. Callers fill the state through setters and indexGifts and
 * read it through getters. fullReset clears it again, mostly by resetting the held sub-model
 * instances in place rather than replacing them.
 */
package com.albevo.sdk.business.business.model.room;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.karaok.protocol.FreeGiftMode;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolRankModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.main.model.PopupAttention;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomState {

    private ProtocolUserModel hostUser;
    private SeatListModel seatState;
    private ProtocolUserModel currentUser;
    private String roomId, token;
    private RoomSettingsModel shareInfo;
    /**
     * Keyed by the composed string built in indexGifts, not by the bare gift id; final, so
     * clearing always empties this same map.
     */
    private final HashMap<String, FreeGiftMode> giftById;
    private int pageIndex;
    /**
     * 0 on construction and -1 after each fullReset.
     */
    private long cursor;
    /**
     * Null until setRoomInfo and again after each fullReset, so readers of getRoomInfo must handle
     * null.
     */
    @Nullable
    private PopupAttention roomInfo;
    /**
     * Set by markFinished and cleared only by fullReset; isLive reads it.
     */
    private boolean finished;
    private boolean inRoom;
    private String send;
    /**
     * Owned list: replaceFeedItems copies into it and getFeedItems hands out this same instance,
     * so a caller changing the returned list changes room state.
     */
    private final List<MultiModel> feedItems;
    private final RoomUserStateModel roomUserState;
    private final RoomDetailModel roomDetail;
    private final ProtocolRankModel rankInfo;
    private final RoomPermissionModel roleInfo;
    private RoomListModel banners;
    private final ChatMessageBuilder chatMessageBuilder;
    // The feed channel the room pager was opened from, and this user's seat and mic index in the
    // room (-1 while none).
    private String channel;
    /**
     * Final, so the -1 values written by fullReset land on the same object callers got from
     * getRoomStatus.
     */
    private final SeatStatus roomStatus = new SeatStatus();

    public RoomState() {
        this.hostUser = new ProtocolUserModel();
        this.currentUser = new ProtocolUserModel();
        this.seatState = new SeatListModel();
        this.shareInfo = new RoomSettingsModel();
        this.roleInfo = new RoomPermissionModel();
        this.roomDetail = new RoomDetailModel();
        this.roomUserState = new RoomUserStateModel();
        this.rankInfo = new ProtocolRankModel();
        this.banners = new RoomListModel();
        this.chatMessageBuilder = new ChatMessageBuilder();
        this.feedItems = new ArrayList<>();
        this.giftById = new HashMap<>();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public SeatStatus getRoomStatus() {
        return roomStatus;
    }

    public void setRoomId(String id) {
        this.roomId = id;
    }

    /**
     * Empties, then copies, so the list instance stays the same; a null argument throws from
     * addAll after the list has already been cleared.
     */
    public void replaceFeedItems(List<MultiModel> newItems) {
        feedItems.clear();
        feedItems.addAll(newItems);
    }

    public void setCursor(long c) {
        this.cursor = c;
    }

    public void setRoomInfo(PopupAttention info) {
        this.roomInfo = info;
    }

    public void setSeatState(SeatListModel s) {
        this.seatState = s;
    }

    public void setHostUser(ProtocolUserModel u) {
        this.hostUser = u;
    }

    public void setCurrentUser(ProtocolUserModel u) {
        this.currentUser = u;
    }

    public void setInRoom(boolean inRoom) {
        this.inRoom = inRoom;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public void setToken(String t) {
        this.token = t;
    }

    public void setShareInfo(RoomSettingsModel s) {
        this.shareInfo = s;
    }

    public void setBanners(RoomListModel p) {
        this.banners = p;
    }

    public void setPageIndex(int idx) {
        this.pageIndex = idx;
    }

    /**
     * Rebuilds the index from scratch: each key is the gift id, then mapKeyFormat, then the time
     * interval, concatenated. For example a gift id that prints as 7, a mapKeyFormat of "_" and an
     * interval of 30 give "7_30", the exact string getGiftById must be given. Gifts producing the
     * same key keep only the later one, and a null list throws after the old index is already
     * cleared.
     */
    public void indexGifts(String mapKeyFormat, List<FreeGiftMode> gifts) {
        clearGifts();
        for (int i = 0; i < gifts.size(); i++) {
            String key = gifts.get(i).getGiftId() + mapKeyFormat + gifts.get(i).getTimeInterval();
            this.giftById.put(key, gifts.get(i));
        }
    }

    /**
     * Sets the cursor, seat index and mic index to -1, finished to false and roomInfo to null.
     * Each sub-model is reset through its own clear, reset or resetIdle call on the held instance,
     * so objects passed to setHostUser, setSeatState, setShareInfo or setBanners are themselves
     * reset. Channel, token, send, inRoom and pageIndex keep their values.
     */
    public void fullReset(boolean reCreate) {
        this.cursor = -1;
        this.hostUser.clear();
        this.seatState.resetIdle();
        this.roomStatus.setSeatIndex(-1);
        this.roomStatus.setMicIndex(-1);
        this.shareInfo.reset();
        this.roleInfo.reset();
        this.roomDetail.reset();
        this.roomUserState.reset();
        this.rankInfo.clear();
        this.banners.reset();
        this.chatMessageBuilder.reset();
        this.finished = false;
        // Only a recreate drops the gift index, feed items, room id and current user; otherwise
        // those survive the reset.
        if (reCreate) {
            this.giftById.clear();
            this.feedItems.clear();
            // Set to an empty string rather than null, so after a recreate getRoomId returns ""
            // while before any setRoomId it returns null.
            this.roomId = "";
            this.currentUser.clear();
        }
        this.roomInfo = null;
    }

    public void clearGifts() {
        this.giftById.clear();
    }

    public ProtocolUserModel getHostUser() {
        return hostUser;
    }

    /**
     * Seat index of the host user, or SeatModel.ANCHOR while there is no host or the host holds no
     * seat (empty seats carry an empty user id too).
     */
    public int getHostIndex() {
        if (StringUtils.isEmpty(hostUser.getUserID())) {
            return SeatModel.ANCHOR;
        }
        SeatModel seat = seatState.findSeatByUserId(hostUser.getUserID());
        return seat == null ? SeatModel.ANCHOR : seat.getIndex();
    }

    public RoomListModel getBanners() {
        return banners;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Returns null when nothing was indexed under this exact composed key.
     */
    public FreeGiftMode getGiftById(String key) {
        return giftById.get(key);
    }

    public List<MultiModel> getFeedItems() {
        return feedItems;
    }

    public long getCursor() {
        return cursor;
    }

    public PopupAttention getRoomInfo() {
        return roomInfo;
    }

    public ProtocolRankModel getRankInfo() {
        return rankInfo;
    }

    public RoomUserStateModel getRoomUserState() {
        return roomUserState;
    }

    public RoomDetailModel getRoomDetail() {
        return roomDetail;
    }

    public ChatMessageBuilder getChatMessageBuilder() {
        return chatMessageBuilder;
    }

    public SeatListModel getSeatState() {
        return seatState;
    }

    /** The signed-in user in this room. */
    public ProtocolUserModel getCurrentUser() {
        return currentUser;
    }

    /** Whether the user is in this room, entered and not yet left. */
    public boolean isInRoom() {
        return inRoom;
    }

    public String getSend() {
        return send;
    }

    public String getToken() {
        return token;
    }

    public RoomSettingsModel getShareInfo() {
        return shareInfo;
    }

    public RoomPermissionModel getRoleInfo() {
        return roleInfo;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * A null or empty liveNum returns true without looking at the index. Otherwise this is a
     * substring test over every key, not an exact lookup: liveNum "7" matches both "7_30" and
     * "17_30". An empty index gives false.
     */
    public boolean containsGift(String liveNum) {
        if (StringUtils.isEmpty(liveNum)) {
            return true;
        }
        for (String key : giftById.keySet()) {
            if (StringUtils.isNotEmpty(key) && key.contains(liveNum)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLive() {
        // True only when markFinished has not run since construction or the last fullReset and the
        // room detail reports a live number above 0.
        return !this.finished && this.roomDetail.getLiveNum() > 0;
    }

    public void markFinished() {
        this.finished = true;
    }

    /**
     * Sets the follow user id to 0 on each feed item whose data is a LiveFeedItemModel; other
     * items are skipped and an empty list returns at once.
     */
    public void resetFollowStatus() {
        if (feedItems == null || feedItems.isEmpty()) {
            return;
        }
        for (MultiModel item : this.feedItems) {
            if (item.getData() instanceof LiveFeedItemModel) {
                ((LiveFeedItemModel) item.getData()).setFollowUserId(0);
            }
        }
    }

    /** This user's seat index and mic index in the room. */
    public static class SeatStatus {
        private int seatIndex = -1;
        private int micIndex = -1;

        public int getSeatIndex() {
            return seatIndex;
        }

        public void setSeatIndex(int seatIndex) {
            this.seatIndex = seatIndex;
        }

        public int getMicIndex() {
            return micIndex;
        }

        public void setMicIndex(int micIndex) {
            this.micIndex = micIndex;
        }
    }
}
