/*
 * Shows a bottom-sheet profile card for one voice-room participant and, for some viewers, a panel
 * of seat-management actions. The static factories pack the seat, room ids, the viewer's role and
 * id, and a list of action keys into the fragment arguments, and onCreate unpacks them, closing
 * the dialog if a required value is missing. Once the views are bound, onLazyLoad asks
 * SeatDetailPresenter for the profile, and the presenter answers through showUserProfile. That
 * method fills the card, wires the follow, live-room, chat, @ and leave-seat buttons, and decides
 * whether to show the permission group. Chosen actions go to the listener stored by
 * attachPermissionListener, and follow changes made elsewhere arrive through userOnChanged.
 */
package com.albevo.live.trtc.ui.seatbottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.albevo.live.R;
import com.albevo.live.business.model.LiveConfigModel;
import com.albevo.live.business.model.PermissionModel;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.business.model.UserProfileModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.live.trtc.widget.PermissionGroup;
import com.albevo.live.ui.view.ProfileGenderAgeView;
import com.albevo.player.v2.business.media.follow.FollowInfo;
import com.albevo.player.v2.business.media.follow.listener.FollowChangeListener;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.player.v2.utils.glide.GlideRequestHelper;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

/**
 * Implements SeatDetailView so the presenter can deliver the loaded profile, and
 * FollowChangeListener so the follow icon stays in step with follow changes made outside this
 * dialog.
 */
public class SeatDetailBottomFragment extends BottomDialogMVPFragment implements SeatDetailView, FollowChangeListener {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them, so
     * both sides must use the same key.
     */
    private static final String ARG_SEAT_MODEL = "seatModel";
    private static final String ARG_ROOM_ID = "roomID";
    private static final String ARG_OWNER_ROOM_ID = "ownerRoomID";
    private static final String ARG_ROLE = "role";
    private static final String ARG_PERMISSIONS = "permissions";
    private static final String ARG_UID = "uid";
    /**
     * Defaults to -1 when the argument is absent, and onCreate closes the dialog for any negative
     * value.
     */
    private int roomId;
    private SeatModel seatModel;

    /**
     * Set only through attachPermissionListener; while it is null, action clicks still close the
     * dialog but report nothing.
     */
    private PermissionGroup.PermissionClickListener permissionListener;

    private PermissionGroup permissionGroupView;
    private ProfileGenderAgeView genderAgeView;
    private View contentView;
    private ProgressBar progressView;
    private LinearLayout gradeLayout;
    private TextView fansView;
    private ImageView statusView;
    private TextView nameView;
    private TextView userIdView;
    private TextView headerView;
    private TextView liveRoomView;
    private View chatOrOutMicView;
    private View chatAitView;
    private TextView chatOrOutMicText;
    private View giftView;
    private TextView giftText;
    /**
     * Action keys for the target user; showUserProfile may overwrite the "mic_control" entry of
     * this same array in place.
     */
    private String[] permissions;
    /**
     * Role of the viewer, read from the arguments, as opposed to the role in the loaded profile,
     * which belongs to the target.
     */
    private String role;
    /**
     * Id of the viewer; showUserProfile compares it with the profile's user id to detect that the
     * viewer is looking at themselves.
     */
    private String uid;
    private UserProfileModel userProfile;

    /**
     * Room id used by the live-room tracking event and passed to the chat route; unlike roomId,
     * onCreate does not check it.
     */
    private int ownerRoomId;

    /**
     * Derives the action keys from the target's seat state. For a seated host the list is the mic
     * toggle plus "disable_seat"; other seated users also get "out_mic" and "kick_out". The mic
     * key is "enable_mic" when the seat is muted and "disable_mic" otherwise, so a muted guest
     * yields {"enable_mic","out_mic","disable_seat","kick_out"}. A user with no seat gets
     * {"in_mic","mic_control","kick_out"}.
     */
    public static SeatDetailBottomFragment createFromUser(ProtocolUserModel userModel, int roomId, int ownerRoomId, String role, String uid) {
        SeatModel seatModel = VoiceRoomModelSingle.IT.get().getSeatManager().findSeatByUserId(userModel.getUserID());
        String[] permissions;
        if (seatModel != null) {
            if (seatModel.isHost()) {
                permissions = new String[]{seatModel.isMute() ? "enable_mic" : "disable_mic", "disable_seat"};
            } else {
                permissions = new String[]{seatModel.isMute() ? "enable_mic" : "disable_mic", "out_mic", "disable_seat", "kick_out"};
            }
        } else {
            // Builds an idle placeholder seat with index -100 that holds the user, so the rest of
            // the fragment can read seatModel and its user model without a null check.
            seatModel = new SeatModel();
            seatModel.resetIdle();
            seatModel.setIndex(-100);
            seatModel.setProtocolUserModel(userModel);
            permissions = new String[]{"in_mic", "mic_control", "kick_out"};
        }
        return newInstance(roomId, ownerRoomId, seatModel, role, uid, permissions);
    }

    /**
     * When permissions is null the key is left out, so onCreate reads null for the action list.
     */
    public static SeatDetailBottomFragment newInstance(int roomId, int ownerRoomId, SeatModel seatModel, String role, String uid, String[] permissions) {
        SeatDetailBottomFragment fragment = new SeatDetailBottomFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROLE, role);
        args.putInt(ARG_ROOM_ID, roomId);
        args.putInt(ARG_OWNER_ROOM_ID, ownerRoomId);
        args.putString(ARG_UID, uid);
        args.putParcelable(ARG_SEAT_MODEL, seatModel);
        if (permissions != null) {
            args.putStringArray(ARG_PERMISSIONS, permissions);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new SeatDetailPresenter(this)};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a frameless style with the AudioDialog theme before any view is created.
        setDialogStyle(DialogFragment.STYLE_NO_FRAME, R.style.AudioDialog);
        Bundle arguments = getArguments();
        if (arguments == null) {
            dismissSafely();
            return;
        }
        role = arguments.getString(ARG_ROLE);
        roomId = arguments.getInt(ARG_ROOM_ID, -1);
        ownerRoomId = arguments.getInt(ARG_OWNER_ROOM_ID, -1);
        seatModel = arguments.getParcelable(ARG_SEAT_MODEL);
        uid = arguments.getString(ARG_UID);
        // Later code dereferences seatModel and uses roomId and uid without checks, so the dialog
        // closes when the seat is missing, roomId is negative or the viewer id is empty.
        if (seatModel == null || roomId < 0 || StringUtils.isEmpty(uid)) {
            dismissSafely();
            return;
        }
        // Reached only when the checks above pass; otherwise permissions stays null.
        this.permissions = arguments.getStringArray(ARG_PERMISSIONS);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.live_detail_bottom_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rounds the corners of the card body with a radius of 12.
        View body = view.findViewById(R.id.body);
        ViewUtils.clipRoundCorner(body, 12);

        permissionGroupView = view.findViewById(R.id.permissionGroup);

        genderAgeView = view.findViewById(R.id.genderAge);
        gradeLayout = view.findViewById(R.id.llGrade);
        fansView = view.findViewById(R.id.fans);

        statusView = view.findViewById(R.id.status);
        progressView = view.findViewById(R.id.progressBar);
        nameView = view.findViewById(R.id.name);

        contentView = view.findViewById(R.id.content);
        userIdView = view.findViewById(R.id.userID);

        liveRoomView = view.findViewById(R.id.liveRoom);


        ImageView avatar = view.findViewById(R.id.avatar);
        avatar.setOnClickListener(this::onAvatarClick);
        // The avatar comes from the seat's user model right away, before the profile request
        // returns.
        ImageLoader.loadAvatar(avatar, seatModel.getProtocolUserModel().getAvatar());


        chatOrOutMicText = view.findViewById(R.id.tvChatOrOutMic);
        giftText = view.findViewById(R.id.tvGift);

        chatOrOutMicView = view.findViewById(R.id.chatOrOutMic);
        chatAitView = view.findViewById(R.id.chatAit);

        giftView = view.findViewById(R.id.gift);

        // The gift button is the only action wired here, so it works before the profile loads; the
        // other buttons get their listeners in showUserProfile.
        giftView.setOnClickListener(this::onGiftClick);
    }

    /**
     * Sends a tracking event, then opens the target's profile page with their user id. The
     * view-click tracker is called on both paths.
     */
    private void onAvatarClick(View v) {
        String uid = seatModel.getProtocolUserModel().getUserID();
        TrackHelper.trackEvent(getString(R.string.track_page_voice_room)
                , getString(R.string.track_other_avatar)
                , roomId,
                uid
        );
        // A detached fragment has no context and requireContext would throw, so this path skips
        // navigation but still records the click.
        if (getContext() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        new RouteBuilder(requireContext(), "/otherProfile")
                .withString("uid", uid)
                .navigate();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Hands the target's user model to the "showGift" bus topic, which opens the gift flow
     * elsewhere, then closes this dialog.
     */
    private void onGiftClick(View v) {
        TrackHelper.trackEvent(getString(R.string.track_page_voice_room)
                , getString(R.string.track_other_gift)
                , roomId,
                seatModel.getProtocolUserModel().getUserID()
        );

        LiveMirrorBus.get().post("showGift", seatModel.getProtocolUserModel());
        dismissSafely();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Starts the profile request with the room id and the target's user id; the result comes back
     * through showUserProfile.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        getPresenter(SeatDetailPresenter.class).loadUserProfile(roomId, seatModel.getProtocolUserModel().getUserID());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Receives the profile loaded by the presenter, fills the card, and then either reveals the
     * card or also builds the management panel.
     */
    @SuppressLint("CheckResult")
    @Override
    public void showUserProfile(UserProfileModel userProfile) {
        // The response can arrive after the fragment has detached; returning here avoids touching
        // views and resources with no context.
        if (getContext() == null) {
            return;
        }
        // A failed load shows a toast and closes the dialog at once, because the card cannot be
        // filled.
        if (userProfile == null) {
            ToastUtils.show(getContext(), R.string.user_info_error);
            dismissImmediately();
            return;
        }
        // Copies the fresh heart value onto the seat's user model, so this seat instance reflects
        // the loaded profile.
        seatModel.getProtocolUserModel().setHeart(userProfile.getHeart());
        this.userProfile = userProfile;

        // self means the viewer is the target; onSeat means the target's seat is not an audience
        // placeholder. Together they choose which action buttons appear.
        final boolean self = StringUtils.equals(uid, userProfile.getUserID());
        boolean onSeat = !seatModel.isAudience();


        {
            genderAgeView.setVisibility(View.VISIBLE);
            genderAgeView.setAge(userProfile.getAge() + "");
            genderAgeView.setGender(userProfile.getGender());

            // Each grade icon URL becomes its own ImageView with a height of 20dp and a 4dp right
            // margin; its width is set once the image loads.
            List<String> icons = userProfile.getGradeIcons();
            if (CollectionUtils.isNotEmpty(icons)) {
                for (String url : icons) {
                    ImageView imageView = new ImageView(getContext());

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            DensityUtils.dpToPx(20F)
                    );
                    layoutParams.rightMargin = DensityUtils.dpToPx(4F);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setLayoutParams(layoutParams);

                    GlideRequestHelper.with(imageView)
                            .asDrawable()
                            .load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Scales the width to keep the image's aspect ratio at the
                                    // fixed height. For example, a 60px height with a 40x20
                                    // intrinsic size gives 60*40/20 = 120px. The zero check avoids
                                    // dividing by zero, and returning false lets Glide place the
                                    // drawable itself.
                                    int height = resource.getIntrinsicHeight();
                                    if (height != 0) {
                                        imageView.getLayoutParams().width = imageView.getLayoutParams().height * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                                    }
                                    return false;
                                }
                            })
                            .into(imageView);
                    gradeLayout.addView(imageView);
                }
            }

            fansView.setVisibility(View.VISIBLE);
            fansView.setText(getString(R.string.fans, userProfile.getFans()));
            nameView.setText(seatModel.getProtocolUserModel().getUserName());
            userIdView.setText(getString(R.string.user_id, userProfile.getShowId()));
            // Opens the target's own room, tracked against ownerRoomId rather than roomId.
            liveRoomView.setOnClickListener(v -> {
                TrackHelper.trackEvent(getString(R.string.track_page_voice_room)
                        , getString(R.string.track_other_room)
                        , ownerRoomId,
                        seatModel.getProtocolUserModel().getUserID()
                );
                new RouteBuilder(SeatDetailBottomFragment.this, "/live/otherRoom")
                        .withString("uid", userProfile.getUserID())
                        .navigate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // This local holds the target's role and shadows the field only inside this block; a
            // target whose role is "anchor" gets no live-room entry.
            String role = this.userProfile.getRole();
            if (StringUtils.equals(role, "anchor")) {
                liveRoomView.setVisibility(View.GONE);
            }

            // Viewers looking at themselves get neither a follow button nor a live-room entry.
            if (self) {
                statusView.setVisibility(View.GONE);
                liveRoomView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
                statusView.setBackgroundResource(this.userProfile.isFollowed() ? R.drawable.live_followed : R.drawable.live_un_followd);
                // Calls unfollow or follow on the presenter, and for an anchor target also posts
                // "followedAnchor". It then flips the local flag and icon straight away, without
                // waiting for the request result.
                statusView.setOnClickListener(v -> {
                    if (this.userProfile.isFollowed()) {
                        getPresenter(SeatDetailPresenter.class).unfollow(seatModel.getProtocolUserModel().getUserID());
                        if (StringUtils.equals(role, "anchor")) {
                            LiveMirrorBus.get().post("followedAnchor", false);
                        }
                    } else {
                        TrackHelper.trackEvent(getString(R.string.track_page_voice_room)
                                , getString(R.string.track_other_follow),
                                roomId,
                                seatModel.getProtocolUserModel().getUserID()
                        );
                        getPresenter(SeatDetailPresenter.class).follow(seatModel.getProtocolUserModel().getUserID());
                        if (StringUtils.equals(role, "anchor")) {
                            LiveMirrorBus.get().post("followedAnchor", true);
                        }
                    }
                    this.userProfile.setFollowed(!this.userProfile.isFollowed());
                    statusView.setBackgroundResource(this.userProfile.isFollowed() ? R.drawable.live_followed : R.drawable.live_un_followd);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            // When the viewer sits on a seat, the chat button becomes a grey leave-seat button,
            // the @ button is hidden, and both remaining buttons are widened to 137.5dp. A viewer
            // with no seat keeps only the widened gift button.
            if (self && onSeat) {
                chatAitView.setVisibility(View.GONE);
                chatOrOutMicView.setBackgroundColor(Color.parseColor("#FFF9F9F9"));
                chatOrOutMicText.setTextColor(Color.parseColor("#FFCECED6"));
                chatOrOutMicText.setText(R.string.seat_out_mic);
                chatOrOutMicText.setCompoundDrawables(null, null, null, null);
                chatOrOutMicView.setOnClickListener(this::onOutMicClick);
                chatOrOutMicView.getLayoutParams().width = DensityUtils.dpToPx(getContext(), 137.5F);
                giftView.getLayoutParams().width = DensityUtils.dpToPx(getContext(), 137.5F);
            } else if (self) {
                chatOrOutMicView.setVisibility(View.GONE);
                chatAitView.setVisibility(View.GONE);
                giftView.getLayoutParams().width = DensityUtils.dpToPx(getContext(), 137.5F);
            }

            // For other users the shared button shows a chat label and icon, and the @ button is
            // wired.
            if (!self) {
                chatOrOutMicView.setBackgroundColor(Color.parseColor("#d9000000"));
                chatOrOutMicText.setTextColor(Color.parseColor("#ffffffff"));
                chatOrOutMicText.setText(R.string.seat_chat);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its intrinsic size first or the icon would not appear.
                Drawable chatDrawable = getContext().getDrawable(R.drawable.ic_seat_chat);
                chatDrawable.setBounds(0, 0, chatDrawable.getIntrinsicWidth(), chatDrawable.getIntrinsicHeight());
                chatOrOutMicText.setCompoundDrawables(chatDrawable, null, null, null);
                chatOrOutMicView.setOnClickListener(this::onChatClick);
                chatAitView.setOnClickListener(this::onAitClick);
            }
        }

        // 背景
        {
            // Rounds the three action buttons with a radius of 19.
            ViewUtils.clipRoundCorner(chatOrOutMicView, 19F);
            ViewUtils.clipRoundCorner(giftView, 19F);
            ViewUtils.clipRoundCorner(chatAitView, 19F);
        }

        // Outside the block above, both role and this.role read the viewer's role field. Together
        // the clauses admit a viewer whose role is none of audience, admin, anchor or root and who
        // is not viewing themselves, and only when action keys exist. For example, "anchor" fails
        // the third clause, so the result is false.
        boolean isUserManager = false;
        if (CollectionUtils.isNotEmpty(permissions)) {
            if (!StringUtils.equals(this.role, "audience")
                    && (StringUtils.equals(this.role, "anchor") || StringUtils.equals(this.role, "root") || !StringUtils.equals(role, "admin"))
                    && (StringUtils.equals(this.role, "root") || !StringUtils.equals(role, "anchor"))
                    && !StringUtils.equals(role, "root")
                    && !self
            ) {
                isUserManager = true;
            }
        }

        // Without management rights the card is shown without the permission group, the spinner is
        // hidden, and the method stops.
        if (!isUserManager) {
            permissionGroupView.setVisibility(View.GONE);

            contentView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            return;
        }

        // true when the target's messages are banned. The first "mic_control" entry then becomes
        // "enable_msg", otherwise "disable_msg". Because the array is changed in place, a later
        // call finds no "mic_control" entry to replace.
        boolean isEnable = userProfile.isMessageBanned();

        int controlIndex = -1;
        for (int i = 0; i < permissions.length; i++) {
            if (StringUtils.equals(permissions[i], "mic_control")) {
                controlIndex = i;
                break;
            }
        }
        if (controlIndex >= 0) {
            if (isEnable) {
                permissions[controlIndex] = "enable_msg";
            } else {
                permissions[controlIndex] = "disable_msg";
            }
        }

        // Builds the action panel from the rewritten keys before the content is revealed.
        refreshPermissionGroup();

        contentView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }


    /**
     * Closes the dialog first, then reports a "leave_seat" action for this seat to the listener.
     */
    private void onOutMicClick(View v) {
        dismissImmediately();
        if (permissionListener != null) {
            permissionListener.onSeatPermissionClicked(seatModel, new PermissionModel("", "leave_seat"));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens a chat with the target and passes ownerRoomId along; the dialog stays open.
     */
    private void onChatClick(View v) {
        TrackHelper.trackEvent(getString(R.string.track_page_voice_room)
                , getString(R.string.track_other_chat)
                , roomId,
                userProfile.getUserID()
        );
        new RouteBuilder(this, "/chat")
                .withString("userId", userProfile.getUserID())
                .withInt("ownerRoomID", ownerRoomId)
                .navigate();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Closes the dialog and reports a "chat_ait" action so the listener can start an @ mention of
     * this seat's user.
     */
    private void onAitClick(View v) {
        TrackHelper.trackEvent(getString(R.string.track_page_voice_room)
                , getString(R.string.track_other_ait)
                , roomId,
                userProfile.getUserID()
        );
        dismissImmediately();
        if (permissionListener != null) {
            permissionListener.onSeatPermissionClicked(seatModel, new PermissionModel("", "chat_ait"));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the dialog and stores the listener that receives seat actions; callers use this both
     * to open the sheet and to get its callbacks.
     */
    public void attachPermissionListener(Context context, PermissionGroup.PermissionClickListener listener) {
        super.showDialog(context);
        this.permissionListener = listener;
    }

    /**
     * Picks the configured permission list that matches the viewer's role, with the default list
     * for any other role, and merges it with the key array. A false result from the group hides
     * it; otherwise it is shown and its clicks are routed, together with seatModel, to
     * onSeatPermissionSelected.
     */
    private void refreshPermissionGroup() {
        List<PermissionModel> plainPermissions;
        if (StringUtils.equals(role, "audience")) {
            plainPermissions = LiveConfigModel.getInstance().getAudiencePermissions();
        } else if (StringUtils.equals(role, "anchor")) {
            plainPermissions = LiveConfigModel.getInstance().getAnchorPermissions();
        } else if (StringUtils.equals(role, "root")) {
            plainPermissions = LiveConfigModel.getInstance().getRootPermissions();
        } else {
            plainPermissions = LiveConfigModel.getInstance().getDefaultPermissions();
        }

        boolean addSuccess = permissionGroupView.addPlainPermissions(plainPermissions, permissions);
        if (!addSuccess) {
            permissionGroupView.setVisibility(View.GONE);
            return;
        }
        permissionGroupView.setVisibility(View.VISIBLE);
        permissionGroupView.setListener(this::onSeatPermissionSelected, seatModel);
    }

    /**
     * Closes the dialog before forwarding, the same order used by the leave-seat and @ handlers.
     */
    private void onSeatPermissionSelected(SeatModel seatModel, PermissionModel permissionModel) {
        dismissImmediately();
        if (permissionListener != null) {
            permissionListener.onSeatPermissionClicked(seatModel, permissionModel);
        }
    }

    /**
     * Ignores events that arrive before the profile has loaded or that concern other users;
     * otherwise it keeps the stored follow flag and the icon in step.
     */
    @Override
    public void userOnChanged(boolean isFollow, FollowInfo info) {
        if (userProfile == null) {
            return;
        }
        if (!StringUtils.equals(info.getUserId(), seatModel.getProtocolUserModel().getUserID())) {
            return;
        }
        userProfile.setFollowed(isFollow);
        statusView.setBackgroundResource(isFollow ? R.drawable.live_followed : R.drawable.live_un_followd);
    }

    /**
     * Makes the bottom sheet span the full screen width.
     */
    @Override
    protected boolean useFullWidth() {
        return true;
    }


}
