/*
 * Shows a bottom sheet of room actions whose items depend on the room type, the user's role and
 * whether the user holds a seat. A show method stores the room state in fields, and onViewCreated
 * first hides items by those rules, then gives each item still visible its icon, label and click
 * handler. Most actions open another screen or post a named LiveMirror event and then dismiss the
 * sheet. Listen-back is different: it toggles the audio engine and leaves the sheet open. Room
 * password clearing goes through ConfirmActionPresenter, which is given this fragment as its
 * success callback.
 */
package com.albevo.sdk.app.trtc.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.dialog.RoomNameDialog;
import com.albevo.sdk.app.live.disablemsg.DisableMsgActivity;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.music.LiveMusic4RtcActivity;
import com.albevo.sdk.app.trtc.room.presenter.ConfirmActionPresenter;
import com.albevo.sdk.app.trtc.room.presenter.VoidSuccessCallback;
import com.albevo.sdk.app.trtc.toner.TonerFragment;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.video.toner.TonerFragment4Video;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;

import com.albevo.sdk.basic.utils.StringUtils;
import app.live.sdk.core.engine.voice.AudioEngine;

public class BottomMoreFragment extends BottomDialogMVPFragment implements VoidSuccessCallback {
    /**
     * Sent to the password presenter, the password screen, the message-disable screen, the manager
     * route and every tracking call.
     */
    private int roomId;
    /**
     * Used only as the ownerRoomID extra of the manager route.
     */
    private int ownerRoomId;
    private String roomName;
    /**
     * Chooses the icon and label of the screen-status item, and its inverse is what
     * toggleScreenStatus posts.
     */
    private boolean screenStatus;
    /**
     * Compared as the exact strings "root", "admin", "anchor" and "audience" when items are
     * hidden.
     */
    private String userRole;
    private boolean onSeat;
    /**
     * When false, openMusic shows a toast and leaves the sheet open instead of starting the music
     * screen.
     */
    private boolean micEnabled;
    /**
     * Chooses between clearing the password through the presenter and opening
     * SetRoomPasswordActivity.
     */
    private boolean roomLocked;
    /**
     * Created on first use and kept for the life of this fragment, so later renames reuse the same
     * dialog.
     */
    private RoomNameDialog nameDialog;
    /**
     * Values 1, 2 and 3 each select a visibility rule in onViewCreated; any other value hides
     * nothing by role.
     */
    private int roomType;
    /**
     * When false, tapping the gift-effect item only shows a tip and changes no state.
     */
    private boolean giftEffectAllowed;
    /**
     * Holds the current gift-effect choice; it is flipped on each allowed tap and posted as the
     * new state.
     */
    private boolean giftEffectForbidden;

    @Override
    protected MvpPresenter[] createPresenters() {
        // The presenter receives this fragment as a VoidSuccessCallback, which is how onSuccess
        // can be reached after a password is cleared.
        return new MvpPresenter[]{
                new ConfirmActionPresenter(this)
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by super.onCreateView is ignored; this inflated layout is the sheet's
        // content.
        View view = inflater.inflate(R.layout.bottom_more_fragmet, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A 0.1 dim amount darkens the screen behind the sheet only slightly.
        lp.dimAmount = 0.1f;
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each iconN is an item container holding child views with ids icon and name, which
        // setItem fills.
        View llMusic = view.findViewById(R.id.icon1);
        View llListenBack = view.findViewById(R.id.icon2);
        View llDisableMsg = view.findViewById(R.id.icon3);
        View ivManager = view.findViewById(R.id.icon4);
        View llName = view.findViewById(R.id.icon5);
        View vScreenStatus = view.findViewById(R.id.icon6);
        View vTonerView = view.findViewById(R.id.icon7);
        View vRoomLock = view.findViewById(R.id.icon8);
        View vHeart = view.findViewById(R.id.icon9);
        View vGiftEffect = view.findViewById(R.id.icon10);
        if (roomType == 3) {
            // only the gift effect item remains for this room type
            llMusic.setVisibility(View.GONE);
            llListenBack.setVisibility(View.GONE);
            llDisableMsg.setVisibility(View.GONE);
            ivManager.setVisibility(View.GONE);
            llName.setVisibility(View.GONE);
            vTonerView.setVisibility(View.GONE);
            vRoomLock.setVisibility(View.GONE);
            vHeart.setVisibility(View.GONE);
            vScreenStatus.setVisibility(View.GONE);
        } else if (roomType == 2) {
            boolean isAdmin = StringUtils.equals(userRole, "admin");
            boolean isAnchor = StringUtils.equals(userRole, "anchor");
            boolean isRoot = StringUtils.equals(userRole, "root");
            llMusic.setVisibility(View.GONE);
            llListenBack.setVisibility(View.GONE);
            vTonerView.setVisibility(View.GONE);
            vHeart.setVisibility(View.GONE);
            if (isRoot || isAdmin || isAnchor) {
                if (StringUtils.equals(userRole, "audience")) {
                    llDisableMsg.setVisibility(View.GONE);
                    ivManager.setVisibility(View.GONE);
                    llName.setVisibility(View.GONE);
                    vScreenStatus.setVisibility(View.GONE);
                } else if (StringUtils.equals(userRole, "admin")) {
                    ivManager.setVisibility(View.GONE);
                }
            } else {
                llDisableMsg.setVisibility(View.GONE);
                ivManager.setVisibility(View.GONE);
                llName.setVisibility(View.GONE);
                vScreenStatus.setVisibility(View.GONE);
            }

        } else if (roomType == 1) {
            boolean isAdmin = StringUtils.equals(userRole, "admin");
            boolean isAnchor = StringUtils.equals(userRole, "anchor");
            boolean isRoot = StringUtils.equals(userRole, "root");
            // Holding a seat lets a user in with any role. In that case the "audience"
            // role still hides the management items.
            if (isRoot || isAdmin || isAnchor || onSeat) {
                if (StringUtils.equals(userRole, "audience")) {
                    llDisableMsg.setVisibility(View.GONE);
                    ivManager.setVisibility(View.GONE);
                    llName.setVisibility(View.GONE);
                    vScreenStatus.setVisibility(View.GONE);
                    vHeart.setVisibility(View.GONE);
                } else if (StringUtils.equals(userRole, "admin")) {
                    ivManager.setVisibility(View.GONE);
                }

                // Music, listen-back and toner stay only for a seated user, even for root, admin
                // or anchor.
                if (!onSeat) {

                    llMusic.setVisibility(View.GONE);
                    llListenBack.setVisibility(View.GONE);
                    vTonerView.setVisibility(View.GONE);
                }
            } else {
                llMusic.setVisibility(View.GONE);
                llListenBack.setVisibility(View.GONE);
                llDisableMsg.setVisibility(View.GONE);
                ivManager.setVisibility(View.GONE);
                llName.setVisibility(View.GONE);
                vTonerView.setVisibility(View.GONE);
                vRoomLock.setVisibility(View.GONE);
                vHeart.setVisibility(View.GONE);
                vScreenStatus.setVisibility(View.GONE);
            }
        }
        // the room lock item is always hidden
        vRoomLock.setVisibility(View.GONE);

        // These checks read the visibility set above, so the hiding rules must run first. Hidden
        // items get neither a listener nor an icon or label.
        if (llMusic.getVisibility() == View.VISIBLE) {
            setItem(llMusic, R.drawable.bottom_more_music, R.string.bottom_music);
            llMusic.setOnClickListener(this::onMusicClick);
        }
        if (llListenBack.getVisibility() == View.VISIBLE) {
            llListenBack.setOnClickListener(this::toggleListenBack);
            // The label comes from the engine's live state rather than a field, so it shows
            // listen-back as it is when the sheet opens.
            updateListenBackItem(llListenBack, AudioEngine.sharedInstance(getContext()).isListenBackEnabled());
        }
        if (llDisableMsg.getVisibility() == View.VISIBLE) {
            llDisableMsg.setOnClickListener(v -> {
                onDisableMsgClick(v);
            });
            setItem(llDisableMsg, R.drawable.bottom_more_disable_msg, R.string.bottom_disable_msg);
        }
        if (ivManager.getVisibility() == View.VISIBLE) {
            ivManager.setOnClickListener(v -> {
                onManagerClick(v);
            });
            setItem(ivManager, R.drawable.bottom_more_manager, R.string.bottom_manager);
        }
        if (llName.getVisibility() == View.VISIBLE) {
            llName.setOnClickListener(v -> {
                onNameModifyClick(v);
            });
            setItem(llName, R.drawable.bottom_more_name_modify, R.string.bottom_name_modify);
        }
        if (vScreenStatus.getVisibility() == View.VISIBLE) {
            vScreenStatus.setOnClickListener(v -> {
                onScreenStatusClick(v);
            });
            // screenStatus true gives the close_msg icon and label; false gives the on_msg pair.
            setItem(vScreenStatus, screenStatus ? R.drawable.bottom_more_close_msg :
                            R.drawable.bottom_more_on_msg,
                    screenStatus ? R.string.bottom_name_close_msg :
                            R.string.bottom_name_open_msg);
        }
        if (vTonerView.getVisibility() == View.VISIBLE) {
            vTonerView.setOnClickListener(v -> {
                onTonerClick(v);
            });
            setItem(vTonerView, R.drawable.ic_toner_balck, R.string.toner);
        }
        if (vRoomLock.getVisibility() == View.VISIBLE) {
            vRoomLock.setOnClickListener(v -> {
                onRoomLockClick(v);
            });
            setItem(vRoomLock, roomLocked ? R.drawable.icon_room_locked : R.drawable.icon_room_lock, roomLocked ?
                    R.string.room_locked : R.string.room_lock);
        }
        if (vHeart.getVisibility() == View.VISIBLE) {
            setItem(vHeart, R.drawable.bottom_more_heart, R.string.bottom_heart);
            vHeart.setOnClickListener(v -> {
                onHeartClick(v);
            });
        }
        // The gift-effect item is bound for every room type and role; its starting look comes from
        // giftEffectForbidden.
        vGiftEffect.setOnClickListener(v -> {
            onGiftEffectClick(vGiftEffect, v);
        });
        updateGiftEffectItem(vGiftEffect, giftEffectForbidden);
    }

    private void onMusicClick(View v) {
        openMusic();
    }

    private void onGiftEffectClick(View view, View v) {
        toggleGiftEffect(view);
    }

    private void onRoomLockClick(View v) {
        toggleRoomPassword();
    }

    private void onTonerClick(View v) {
        openToner();
    }

    private void onScreenStatusClick(View v) {
        toggleScreenStatus();
    }

    private void onNameModifyClick(View v) {
        modifyRoomName();
    }

    private void onManagerClick(View v) {
        openManager();
    }

    private void onDisableMsgClick(View v) {
        openDisableMsg();
    }


    /**
     * The fields are stored after showDialog is called. roomType, giftEffectAllowed and
     * giftEffectForbidden are not set here, so they keep their earlier values, which are 0 and
     * false on a new instance. With roomType 0, no visibility branch runs and gift-effect taps
     * only show the tip.
     */
    public void showInContext(Context ct, int roomId, int ownerRoomId, String userRole, String roomName,
                              boolean screenStatus, boolean onSeat, boolean micEnabled, boolean roomLocked) {
        super.showDialog(ct);
        this.roomId = roomId;
        this.roomName = roomName;
        this.screenStatus = screenStatus;
        this.userRole = userRole;
        this.ownerRoomId = ownerRoomId;
        this.onSeat = onSeat;
        this.micEnabled = micEnabled;
        this.roomLocked = roomLocked;
    }

    /**
     * All state is stored before show, so onViewCreated sees it. The fragment tag is the simple
     * class name. The giftEffectEnabled argument becomes giftEffectAllowed.
     */
    public void showWithManager(FragmentManager fm, int roomId, int ownerRoomId, String userRole, String roomName,
                                boolean screenStatus, boolean onSeat, boolean micEnabled, boolean roomLocked,
                                boolean giftEffectEnabled, boolean giftEffectForbidden, int roomType) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.screenStatus = screenStatus;
        this.userRole = userRole;
        this.ownerRoomId = ownerRoomId;
        this.onSeat = onSeat;
        this.micEnabled = micEnabled;
        this.roomLocked = roomLocked;
        this.roomType = roomType;
        this.giftEffectAllowed = giftEffectEnabled;
        this.giftEffectForbidden = giftEffectForbidden;
        super.show(fm, this.getClass().getSimpleName());
    }

    private void onHeartClick(View v) {
        showHeartDialog();
    }

    /**
     * Only the inverse is posted; the screenStatus field is not changed, and the sheet closes
     * straight away.
     */
    private void toggleScreenStatus() {
        LiveMirror.getInstance().post("screen_status_changed", !screenStatus);
        dismiss();
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * For example, with the effect allowed and giftEffectForbidden false, a tap makes it true,
     * shows the closed tip, switches the item to the forbid variant and posts true. The sheet is
     * dismissed in both branches.
     */
    private void toggleGiftEffect(View view) {
        if (!giftEffectAllowed) {
            ToastUtils.showTip(getContext(), R.string.gift_dynamic_effect_tip);
        } else {
            giftEffectForbidden = !giftEffectForbidden;
            if (giftEffectForbidden) {
                ToastUtils.showTip(getContext(), R.string.gift_dynamic_effect_closed);
            } else {
                ToastUtils.showTip(getContext(), R.string.gift_dynamic_effect_opened);
            }
            updateGiftEffectItem(view, giftEffectForbidden);
            LiveMirror.getInstance().post("userForbidGiftEffectStatus", giftEffectForbidden);
        }
        dismiss();
    }

    /**
     * The new state is computed once and used for both the engine and the label. For example,
     * enabled becomes disabled, and the item switches to the enable icon and text. The sheet is
     * not dismissed.
     */
    private void toggleListenBack(View view) {
        AudioEngine engine = AudioEngine.sharedInstance(getContext());
        boolean listenBack = engine.isListenBackEnabled();
        engine.enableListenBack(!listenBack);
        updateListenBackItem(view, !listenBack);
    }

    @Override
    public void onSuccess() {
        // Posts false on the same event that SetRoomPasswordActivity posts true on, after the
        // password is set.
        LiveMirror.getInstance().post("roomPasswordSet", false);
        ToastUtils.showToast(getContext(), R.string.cancel_password_success);
        dismiss();
    }

    /**
     * When locked, the sheet stays open until onSuccess dismisses it. When unlocked, the password
     * screen opens and the sheet closes at once.
     */
    private void toggleRoomPassword() {
        if (roomLocked) {
            ConfirmActionPresenter p = findPresenter(ConfirmActionPresenter.class);
            p.clearRoomPassword(roomId);
        } else {
            startActivity(SetRoomPasswordActivity.getIntent(getContext(), roomId));
            dismiss();
        }
    }

    /**
     * The parent must contain an ImageView with id icon and a TextView with id name.
     */
    private void setItem(View parent, @DrawableRes int res, @StringRes int txt) {
        ImageView iv = parent.findViewById(R.id.icon);
        TextView tv = parent.findViewById(R.id.name);
        iv.setImageResource(res);
        tv.setText(txt);
    }


    private void modifyRoomName() {
        if (nameDialog == null) {
            nameDialog = new RoomNameDialog(getContext(), this::onRoomNameChanged);
            nameDialog.setTitleRes(R.string.notice_title);
            // The title and initial text are set only when the dialog is created, so a reused
            // dialog keeps the first roomName.
            nameDialog.setInitialText(roomName);
        }
        // A dialog that is already showing is closed before it is shown again.
        if (nameDialog.isShowing()) {
            nameDialog.dismiss();
        }

        TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room),
                getString(R.string.track_modify_name), roomId, "");
        nameDialog.show();
        // Only the sheet is dismissed; the name dialog stays up and reports back through
        // onRoomNameChanged.
        dismiss();
    }

    private void onRoomNameChanged(String newName) {
        // A name equal to the current one posts nothing.
        if (!StringUtils.equals(newName, roomName)) {
            LiveMirror.getInstance().post("modifyRoomName", newName);
        }
    }

    private void openToner() {
        // The choice uses the room type from the shared room model, not the roomType field. Type 3
        // opens the video toner with true; any other type opens the regular toner with false.
        if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() != 3) {
            TonerFragment.newInstance(false).showDialog(getContext());
        } else {
            TonerFragment4Video.newInstance(true).showDialog(getContext());
        }
        dismiss();
    }

    private void openManager() {
        if (getContext() != null) {
            TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room),
                    getString(R.string.track_manager), roomId, "");

            // The route carries the room id, the owner room id and the room type as int extras.
            new CompassRequestBuilder(getContext(), "/liveManager")
                    .putInt("roomID", roomId)
                    .putInt("ownerRoomID", ownerRoomId)
                    .putInt("roomType", roomType)
                    .start();
        }
        // The sheet is dismissed even when there is no context and the route is not started.
        dismiss();
    }

    private void openMusic() {
        // The tracking call runs before the mic check, so it is recorded even when music is
        // refused.
        TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room_owner),
                getString(R.string.track_element_live_voice_room_music), roomId, "");
        if (!micEnabled) {
            ToastUtils.showToast(getContext(), R.string.live_music_mic_disable);
            return;
        }
        if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() != 3) {
            startActivity(new Intent(getContext(),
                    LiveMusic4RtcActivity.class));
        } else {
            startActivity(new Intent(getContext(),
                    LiveMusic4RtcActivity.class));
        }
        dismiss();
    }

    private void openDisableMsg() {
        TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room),
                getString(R.string.track_disable_msg), roomId, "");
        // The message-disable screen receives both the room id and the room type.
        DisableMsgActivity.launch(getContext(), roomId, roomType);
        dismiss();
    }

    private void showHeartDialog() {
        TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room),
                getString(R.string.track_bottom_more_heart), roomId, "");
        // The event carries an empty string as its payload.
        LiveMirror.getInstance().post("showHeartDialog", "");
        dismiss();
    }

    private void updateGiftEffectItem(View view, boolean set) {
        // set true gives the forbid_gift_effect_opened icon and the gift_dynamic_effect_open
        // label; false gives the _closed icon and the _close label.
        setItem(view, set ? R.drawable.icon_forbid_gift_effect_opened :
                        R.drawable.icon_forbid_gift_effect_closed,
                set ? R.string.gift_dynamic_effect_open : R.string.gift_dynamic_effect_close);
    }

    private void updateListenBackItem(View view, boolean listenBack) {
        // When listen-back is on, the item shows the disable icon and text, which matches what the
        // next tap does in toggleListenBack.
        setItem(view,
                listenBack ? R.drawable.ic_listen_back_disable : R.drawable.ic_listen_back_enable,
                listenBack ? R.string.listen_back_disable :
                        R.string.listen_back_enable);
    }

}
