/*
 * Adapter for the live-room feed that decides what a tap on a room does. onItemClick first checks
 * whether the user is an anchor in a different room and, after confirmation, leaves it.
 * handleRoomClick then reports the tap and routes by room type. Voice and KTV rooms, and video
 * rooms the user does not own, open a swipeable room list built from the adapter's current items.
 * The user's own video room opens as anchor after microphone and camera permissions are granted.
 */
package com.albevo.sdk.app.live.home;

import android.Manifest;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.follow.LiveRoomNavigator;
import com.albevo.sdk.app.live.permission.PermissionUtils;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.dialog.CommonDialog;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import app.login.room.RoomEntryHelper;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;

public class KyLiveFeedAdapter extends MultiAdapter {
    private final String trackPage;
    private final String trackChannel;
    /**
     * Stays 0 until setOffset is called and is passed unchanged to the room navigator.
     */
    private int offset;
    private int roomType;
    /**
     * Only the six-argument constructor replaces this default.
     */
    private String listSource = "home_list";

    public KyLiveFeedAdapter(Context context, ViewHolderFactory viewHolderFactory, String page, String trackChannel, int roomType) {
        super(context, viewHolderFactory);
        this.trackPage = page;
        this.trackChannel = trackChannel;
        this.roomType = roomType;
    }

    public KyLiveFeedAdapter(Context context, ViewHolderFactory viewHolderFactory, String page, String trackChannel, int roomType,String listSource) {
        super(context, viewHolderFactory);
        this.trackPage = page;
        this.trackChannel = trackChannel;
        this.roomType = roomType;
        this.listSource = listSource;
    }

    /**
     * The click is tracked only when the user is not in a room, with a different element name
     * inside KyLiveClassifyActivity. The LiveMirror event is posted on every tap, before any
     * routing.
     */
    private void handleRoomClick(LiveFeedItemModel data) {
        if (!VoiceRoomModelSingle.IT.get().isInRoom()) {
            if (!(getContext() instanceof KyLiveClassifyActivity)) {
                TrackReporter.trackElementClickWithChannel(trackChannel, trackPage, getContext().getString(R.string.track_element_click_live_room_index), data.getRoomID(), "");
            } else {
                TrackReporter.trackElementClickWithChannel(trackChannel, trackPage, getContext().getString(R.string.track_element_click_live_room), data.getRoomID(), "");
            }
        }

        LiveMirror.getInstance().post("kyLiveFeedItemClick", data.getOwnerRoomID());

        // Types 1 and 2 open the list, and type 2 is also tracked as a KTV click. Type 3 opens as
        // anchor only for the user's own room while not in a room. Any other type only shows a
        // toast.
        if (data.getRoomType() == 1 || data.getRoomType() == 2) {
            if (data.getRoomType() == 2) {
                TrackReporter.trackKylElementClick(getContext().getResources().getString(R.string.live_track_home_ktv), 0, getContext().getResources().getString(R.string.live_track_rooms_item_click), "");
            }
            openRoomList(data);
        } else if (data.getRoomType() == 3) {
            if (StringUtils.isEqual(data.getAnchorUid(), UserSession.AppConfig.getUid()) && !VoiceRoomModelSingle.IT.get().isInRoom()) {
                requestAnchorPermission(getContext(), () -> openRoom(data));
            } else {
                openRoomList(data);
            }
        } else {
            ToastUtils.show(getContext(), R.string.live_room_default);
        }
    }

    /**
     * The list holds only the LiveFeedItemModel entries, in adapter order, and startIndex points
     * at the tapped room. Items [banner, A, B, C] with C tapped give cache [A, B, C] and
     * startIndex 2. If no room ID matches, the list starts at 0; if IDs repeat, the last match
     * wins.
     */
    private void openRoomList(LiveFeedItemModel data) {
        ArrayList<LiveFeedItemModel> cache = new ArrayList<>();
        int startIndex = 0;
        for (int i = 0, size = getItems().size(); i < size; i++) {
            MultiModel model = (MultiModel) getItems().get(i);
            if (model.getData() instanceof LiveFeedItemModel) {
                LiveFeedItemModel feedModel = (LiveFeedItemModel) model.getData();
                cache.add(feedModel);
                if (feedModel.getRoomID() == data.getRoomID()) {
                    startIndex = cache.size() - 1;
                }
            }
        }
        LiveRoomNavigator.openAudioRoom(getContext(), startIndex,trackChannel, roomType, offset, cache,listSource);
    }

    private void openRoom(LiveFeedItemModel data) {
        UserSession.AppConfig.openAnchorRoom(getContext(), data);
    }

    /**
     * Requests microphone and camera together. The action runs only when they are granted; a
     * denial shows a long toast.
     */
    private void requestAnchorPermission(Context context, Runnable action) {
        PermissionUtils.create(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .setGrantCallback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        action.run();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showLong(context, R.string.video_anchor_permission_missed);
                    }
                }).request();
    }

    @Override
    protected void onItemClick(View view, MultiData data, int position) {
        super.onItemClick(view, data, position);
        if (data instanceof LiveFeedItemModel) {
            LiveFeedItemModel feedItem = (LiveFeedItemModel) data;
            // An anchor in some room who taps a room other than their own is asked to confirm.
            // Confirming exits the current room first and handles the tap only in the exit
            // callback. Cancelling just closes the dialog.
            if (RoomEntryHelper.isAnchorInRoom() && !StringUtils.isEqual(VoiceRoomModelSingle.IT.get().getRoomId(), String.valueOf(feedItem.getOwnerRoomID()))) {
                CommonDialog dialog = new CommonDialog();
                dialog.setContentText(getContext().getString(R.string.live_voice_anchor_ugc_tip));
                dialog.setOnCancelClick(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(@NonNull View v) {
                        dialog.dismiss();

                    }
                });
                dialog.setOnConfirmClick(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(@NonNull View v) {
                        dialog.dismiss();
                        RoomEntryHelper.requestExit(v.getContext(), () -> handleRoomClick(feedItem));
                    }
                });
                dialog.showDialog(getContext());
            } else {
                this.handleRoomClick(feedItem);
            }

        }

    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

}
