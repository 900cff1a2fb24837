/*
 * Shows the anchor's end-of-live summary after a broadcast and records close tracking. onCreate
 * reads the live id, owner room id and room name from the launch intent and computes how long the
 * live ran from the shared room detail's start time. It then reports a close event and asks the
 * presenter for the summary. The presenter answers through onModel with the summary or through
 * onError with a message. onModel fills the count views, reports success and stops the room
 * service that matches the room type, while onError only reports the failure. Room types 1 and 2
 * each select their own label and service, and any other type selects the third label and
 * VideoRoomService.
 */
package com.albevo.sdk.app.trtc.finish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.track.LiveRoomTrack;
import com.albevo.sdk.app.karaok.room.service.KaraokeRoomService;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.finish.contract.AnchorFinishPresenter;
import com.albevo.sdk.app.trtc.finish.contract.AnchorFinishView;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.ui.room.VideoRoomService;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveRoomSummary;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;

public class AnchorFinishLiveActivity extends MVPActivity implements AnchorFinishView {

    /**
     * Extra keys shared by getIntent and onCreate; the two must use the same keys or the values
     * read back are the defaults.
     */
    private static final String liveIdKey = "liveId";
    private static final String ownerRoomIdKey = "ownerRoomId";
    private static final String roomNameKey = "roomName";
    private int liveId;
    private int ownerRoomId;
    private String roomName;
    private long liveDuration;
    private TextView listenCountView;
    private TextView diamondCountView;

    private TextView hotCountView;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Only builds the intent; the caller must start it. Extras missing at read time fall back to 0
     * for both ids and to null for the name.
     */
    public static Intent getIntent(Context context, int liveId, int ownerRoomId, String roomName) {
        Intent intent = new Intent(context, AnchorFinishLiveActivity.class);
        intent.putExtra(liveIdKey, liveId);
        intent.putExtra(ownerRoomIdKey, ownerRoomId);
        intent.putExtra(roomNameKey, roomName);
        return intent;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new AnchorFinishPresenter(this)
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_finish_live);
        liveId = getIntent().getIntExtra(liveIdKey, 0);
        ownerRoomId = getIntent().getIntExtra(ownerRoomIdKey, 0);
        roomName = getIntent().getStringExtra(roomNameKey);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        listenCountView = findViewById(R.id.tvListenCount);
        diamondCountView = findViewById(R.id.tvDiamondCount);
        hotCountView = findViewById(R.id.tvHotCount);
        // Live duration in seconds
        liveDuration = (System.currentTimeMillis() - VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveStartTime()) / 1000;

        // The duration is truncated to whole seconds (65,400 ms elapsed gives 65) and reported
        // with a label chosen by room type: 1, 2, or any other value.
        if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() == 1) {
            LiveRoomTrack.INSTANCE.trackCloseRoom(ownerRoomId, liveId, "语音", liveDuration);
        } else if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() == 2) {
            LiveRoomTrack.INSTANCE.trackCloseRoom(ownerRoomId, liveId, "K歌", liveDuration);
        } else {
            LiveRoomTrack.INSTANCE.trackCloseRoom(ownerRoomId, liveId, "视频", liveDuration);
        }
        // The live id and the room type from the shared room detail go to the presenter; the
        // answer arrives later through onModel or onError.
        findPresenter(AnchorFinishPresenter.class).loadSummary(liveId, VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType());
        ImageView ivBgHead = findViewById(R.id.ivBg);
        ImageLoader.loadDrawable(ivBgHead,R.drawable.bg_audience_status);
    }

    @Override
    public void onError(String message) {
        // A failed summary load reports the failure label with the presenter's message and the
        // duration measured in onCreate; the room service is not stopped on this path.
        if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() == 1) {
            LiveRoomTrack.INSTANCE.trackCloseRoomResult("失败", message, ownerRoomId, liveId, "语音", liveDuration);
        } else if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() == 2) {
            LiveRoomTrack.INSTANCE.trackCloseRoomResult("失败", message, ownerRoomId, liveId, "K歌", liveDuration);
        } else {
            LiveRoomTrack.INSTANCE.trackCloseRoomResult("失败", message, ownerRoomId, liveId, "视频", liveDuration);
        }
    }

    @Override
    public void onModel(LiveRoomSummary liveRoomSummary) {
        // A null summary skips the views and the success reports, but the room service below is
        // still stopped.
        if (liveRoomSummary != null) {
            // The summary's uv, anchor income and hot fill the listen, diamond and hot count
            // views.
            listenCountView.setText(liveRoomSummary.getUv());
            diamondCountView.setText(liveRoomSummary.getAnchorIncome());
            hotCountView.setText(liveRoomSummary.getHot());

            // This close report uses the summary's broadcast duration and transfer value, while
            // the result reports below use the locally measured liveDuration.
            TrackReporter.trackRoomClose(ownerRoomId, liveId, roomName, liveRoomSummary.getBroadcastDuration(), liveRoomSummary.getTransfer(), "");
            if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() == 1) {
                LiveRoomTrack.INSTANCE.trackCloseRoomResult("成功", "", ownerRoomId, liveId, "语音", liveDuration);
            } else if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() == 2) {
                LiveRoomTrack.INSTANCE.trackCloseRoomResult("成功", "", ownerRoomId, liveId, "K歌", liveDuration);
            } else {
                LiveRoomTrack.INSTANCE.trackCloseRoomResult("成功", "", ownerRoomId, liveId, "视频", liveDuration);
            }
        }
        // Stops the room service through its anchor-destroy entry for this room type; type 2 goes
        // through the karaoke service's launcher instead.
        if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() == 1) {
            VoiceRoomService.stopForAnchorDestroy(this);
        } else if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() == 2) {
            KaraokeRoomService.Launcher.stopForAnchorDestroy(this);
        } else {
            VideoRoomService.stopForAnchorDestroy(this);
        }
    }
}
