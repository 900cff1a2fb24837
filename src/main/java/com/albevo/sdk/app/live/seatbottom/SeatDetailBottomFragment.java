/*
 * Shows a bottom sheet with a seat user's profile and the actions the viewer may take on them. A
 * factory packs the arguments, onCreate reads them back and closes the sheet when required values
 * are missing, and onLoadData asks SeatDetailPresenter to fetch the profile. When the result comes
 * back through onUserInfoLoaded, the sheet fills its views and chooses the action list and
 * buttons. That choice depends on the viewer's role, the target's role, the room type and whether
 * the target is the viewer. Seat actions go to the listener set by attachWithListener, and follow
 * taps update the shown state at once while the presenter sends the change.
 */
package com.albevo.sdk.app.live.seatbottom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.common.media.MediaPlayState;
import com.albevo.sdk.app.ui.common.media.UserChangeListener;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.PermissionGroup;
import com.albevo.live.ui.view.ProfileGenderAgeView;
import com.albevo.live.ui.view.ProfileGradesView;
import com.albevo.sdk.app.view.voice.VoiceMicPendantView;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveUserInfoModel;
import com.albevo.sdk.business.business.live.model.PermissionModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SeatDetailBottomFragment extends BottomDialogMVPFragment implements SeatDetailView, UserChangeListener {
    /**
     * Argument keys shared by newInstance and onCreate; KEY_UID and KEY_OWNER_ROOM_ID are also
     * reused as extra names in the navigation requests for profile and chat.
     */
    private static final String KEY_ROLE = "role";
    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_UID = "uid";
    private static final String KEY_ROOM_ID = "roomID";
    private static final String KEY_OWNER_ROOM_ID = "ownerRoomID";
    private static final String KEY_SEAT_MODEL = "seatModel";
    private static final String KEY_ROOM_TYPE = "roomType";

    private PermissionGroup permissionGroup;
    private ProfileGenderAgeView genderAgeView;
    private ProfileGradesView gradesView;
    private ImageView avatarView;
    private ImageView followStatusView;
    private TextView nameView;
    private TextView fansView;
    private TextView userIdView;
    private View chatOrOutMicView;
    private TextView chatOrOutMicTextView;
    private View chatAitView;
    private View giftView;
    private TextView giftTextView;
    private View cutLineView;
    private View bottomCutLineView;
    private View flowAreaView;
    private ProgressBar progressBar;
    private View contentView;
    private TextView liveRoomView;
    private TextView certificateView;
    private VoiceMicPendantView pendantView;

    /**
     * Profile from the last successful load; it stays null until onUserInfoLoaded gets a result,
     * which onFollowStateChanged checks before using it.
     */
    private LiveUserInfoModel userInfo;

    /**
     * Packs every argument that onCreate reads back; the permission array is stored only when
     * non-null, so onCreate then reads null for it.
     */
    public static SeatDetailBottomFragment newInstance(int roomID, int ownerRoomID, int roomType, SeatModel seatModel, String role, String uid, String[] permissions) {
        SeatDetailBottomFragment fragment = new SeatDetailBottomFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ROLE, role);
        args.putInt(KEY_ROOM_ID, roomID);
        args.putInt(KEY_OWNER_ROOM_ID, ownerRoomID);
        args.putInt(KEY_ROOM_TYPE, roomType);
        args.putString(KEY_UID, uid);
        args.putParcelable(KEY_SEAT_MODEL, seatModel);
        if (permissions != null) {
            args.putStringArray(KEY_PERMISSIONS, permissions);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance with room type 1, the value onCreate also falls back to when the type is
     * absent.
     */
    public static SeatDetailBottomFragment newInstanceForRoom(int roomID, int ownerRoomID, SeatModel seatModel, String role, String uid, String[] permissions) {
        return newInstance(roomID, ownerRoomID, 1, seatModel, role, uid, permissions);
    }

    /**
     * Builds the default action list from the user's current seat. A seated host gets the mic
     * toggle plus disable_seat, and any other seated user also gets out_mic and kick_out. A user
     * with no seat gets mic_control and kick_out in room type 3 when in the current room, none
     * otherwise, and in_mic, mic_control and kick_out in other room types. For example, a muted
     * non-host seat gives enable_mic, out_mic, disable_seat, kick_out.
     */
    public static SeatDetailBottomFragment newInstanceForUser(ProtocolUserModel user, int roomID, int ownerRoomID,
                                                              String role, String uid, int roomType) {
        SeatModel seatModel = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(user.getUserID());
        String[] permissions;
        if (seatModel != null) {
            // The mic entry follows the seat's mute state: a muted seat offers enable_mic, an
            // unmuted one disable_mic.
            if (seatModel.isHost()) {
                permissions = new String[]{
                        seatModel.isMute() ? "enable_mic" : "disable_mic",
                        "disable_seat"
                };
            } else {
                permissions = new String[]{
                        seatModel.isMute() ? "enable_mic" : "disable_mic",
                        "out_mic",
                        "disable_seat",
                        "kick_out"
                };
            }
        } else {
            // No seat holds this user, so an idle seat model is built to carry the user, because
            // the fragment reads the target user from the seat model.
            seatModel = new SeatModel();
            seatModel.resetIdle();
            seatModel.setIndex(-100);
            seatModel.setProtocolUserModel(user);
            if (roomType == 3) {
                if (user.isCurRoom()) {
                    permissions = new String[]{"mic_control", "kick_out"};
                } else {
                    permissions = new String[]{};
                }
            } else {
                permissions = new String[]{"in_mic", "mic_control", "kick_out"};
            }
        }
        return newInstance(roomID, ownerRoomID, roomType, seatModel, role, uid, permissions);
    }

    /**
     * Filled from the arguments in onCreate; permissions is later replaced by the server's action
     * list and edited in onUserInfoLoaded.
     */
    private boolean isSelf;
    private String viewerId;
    private int roomId;
    private int ownerRoomId;
    private int roomType;
    private String[] permissions;
    private String role;
    private SeatModel seatModel;
    /**
     * Null until attachWithListener runs; every use checks for null and skips the callback when
     * absent.
     */
    private PermissionGroup.SeatPermissionListener seatPermissionListener;

    /**
     * Tapping outside the sheet closes it.
     */
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so the frame-less style
        // applies to it.
        setStyle(STYLE_NO_FRAME, R.style.AudioDialog);
        Bundle args = getArguments();
        // Without arguments nothing can be shown, so the sheet closes; the try block swallows any
        // exception dismiss throws.
        if (args == null) {
            try {
                dismiss();
            } catch (Exception e) {
            }
            return;
        }
        role = args.getString(KEY_ROLE);
        // Missing room ids default to -1, which the check below rejects for roomId only; a missing
        // room type defaults to 1.
        roomId = args.getInt(KEY_ROOM_ID, -1);
        ownerRoomId = args.getInt(KEY_OWNER_ROOM_ID, -1);
        roomType = args.getInt(KEY_ROOM_TYPE, 1);
        seatModel = args.getParcelable(KEY_SEAT_MODEL);
        viewerId = args.getString(KEY_UID);
        // Later steps dereference seatModel and use roomId and viewerId for the request, so missing
        // or negative values close the sheet at once.
        if (seatModel == null || roomId < 0 || StringUtils.isEmpty(viewerId)) {
            try {
                dismiss();
            } catch (Exception e) {
            }
            return;
        }
        // Read last; it stays null when the factory got no array, and onUserInfoLoaded may replace
        // it.
        permissions = args.getStringArray(KEY_PERMISSIONS);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.live_detail_bottom_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View body = view.findViewById(R.id.body);
        ViewUtils.clipRoundCorner(body, 12.0F);
        cutLineView = view.findViewById(R.id.vCutLine);
        bottomCutLineView = view.findViewById(R.id.vBottomCutLine);
        permissionGroup = view.findViewById(R.id.permissionGroup);
        genderAgeView = view.findViewById(R.id.genderAge);
        gradesView = view.findViewById(R.id.llGrade);
        fansView = view.findViewById(R.id.fans);
        followStatusView = view.findViewById(R.id.status);
        progressBar = view.findViewById(R.id.progressBar);
        nameView = view.findViewById(R.id.name);
        contentView = view.findViewById(R.id.content);
        userIdView = view.findViewById(R.id.userID);
        liveRoomView = view.findViewById(R.id.liveRoom);
        certificateView = view.findViewById(R.id.tvCertificate);
        // Starts hidden; onUserInfoLoaded sets its click handler and hides it again for anchor
        // targets and for the viewer's own profile.
        liveRoomView.setVisibility(View.GONE);
        view.findViewById(R.id.ivOvalBlack).setBackground(new ShapeBuilder(1).solidColor(Color.parseColor("#a6000000")).build());

        avatarView = view.findViewById(R.id.avatar);
        avatarView.setOnClickListener(this::onAvatarClicked);
        pendantView = view.findViewById(R.id.pendantView);
        // Shows the pendant already on the seat model right away; onUserInfoLoaded reloads it from
        // the fresh profile.
        pendantView.loadPendant(seatModel.getProtocolUserModel().getAvatarPendant());

        chatOrOutMicTextView = view.findViewById(R.id.tvChatOrOutMic);
        flowAreaView = view.findViewById(R.id.flow_area);
        giftTextView = view.findViewById(R.id.tvGift);

        chatOrOutMicView = view.findViewById(R.id.chatOrOutMic);
        chatAitView = view.findViewById(R.id.chatAit);
        // Outlined pill with 25dp corners and a 1dp stroke, the same shape onUserInfoLoaded later
        // gives the chat button for other users.
        chatAitView.setBackground(new ShapeBuilder(0)
                .cornerRadius(DensityUtils.dp2px(25.0F))
                .stroke(DensityUtils.dp2px(1.0F), Color.parseColor("#d9000000"), 0, 0)
                .build());
        giftView = view.findViewById(R.id.gift);
        giftView.setOnClickListener(this::onGiftClicked);
    }

    /**
     * Sets the listener that seat actions, leave-seat and @ go to; a sheet that the system
     * re-created has none, and those taps then only close it.
     */
    public void attachWithListener(Context context, PermissionGroup.SeatPermissionListener listener) {
        // Shows the dialog first and stores the listener after; the listener is only read on taps,
        // which come later.
        super.showDialog(context);
        this.seatPermissionListener = listener;
    }

    /**
     * The request's result or failure comes back through onUserInfoLoaded.
     */
    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The loaded profile is for the seat's user, not for the viewer held in viewerId.
        findPresenter(SeatDetailPresenter.class).loadUserInfo(roomId, seatModel.getProtocolUserModel().getUserID());
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new SeatDetailPresenter(this)
        };
    }

    /**
     * Fills the sheet from the loaded profile, then decides buttons and actions in order. It
     * copies fresh fields onto the seat model and fills the header views. It takes the server's
     * actions as the permission list and strips kick_out for an anchor target seen by root in room
     * type 3. It sets the follow, chat and leave-seat buttons by self and seat state. It shows
     * actions only when the role rules pass.
     */
    @Override
    public void onUserInfoLoaded(LiveUserInfoModel userInfo) {
        // The view may be gone when the request finishes late; nothing is touched then.
        if (getContext() == null) {
            return;
        }
        // Null arrives from the presenter on failure or when the data source returns null; either
        // way a toast is shown and the sheet closes.
        if (userInfo == null) {
            ToastUtils.show(getContext(), R.string.user_info_error);
            dismissAllowingStateLoss();
            return;
        }
        // The seat model is updated in place, so the listener receives the fresh name, avatar,
        // heart and pendant with any later action.
        seatModel.getProtocolUserModel().setHeart(userInfo.getHeart());
        seatModel.getProtocolUserModel().setAvatar(userInfo.getAvatar());
        seatModel.getProtocolUserModel().setUserName(userInfo.getNickName());
        seatModel.getProtocolUserModel().setAvatarPendant(userInfo.getAvatarPendant());
        this.userInfo = userInfo;

        // Self means the loaded profile's uid equals the viewer id passed in as uid.
        isSelf = StringUtils.equals(viewerId, userInfo.getUid());
        // Any seat state other than audience counts as being on a seat.
        boolean onSeat = !seatModel.isAudience();
        pendantView.loadPendant(this.userInfo.getAvatarPendant());
        genderAgeView.setVisibility(View.VISIBLE);
        genderAgeView.setAge("" + this.userInfo.getAge());
        genderAgeView.setGender(this.userInfo.getGender());
        gradesView.setGrade(this.userInfo.getGradeIcons(), DensityUtils.dp2px(22.0F), DensityUtils.dp2px(4.0F));
        fansView.setVisibility(View.VISIBLE);
        fansView.setText(getString(R.string.fans, this.userInfo.getFans()));
        nameView.setText(this.userInfo.getNickName());
        ImageLoader.loadWithPlaceholder(avatarView, this.userInfo.getAvatar(), R.drawable.live_icon_avatar_default);
        userIdView.setText(getString(R.string.user_id, userInfo.getSpecialUid()));
        if (this.userInfo.isCertificate()) {
            certificateView.setVisibility(View.VISIBLE);
        } else {
            certificateView.setVisibility(View.GONE);
        }
        liveRoomView.setOnClickListener(v -> onLiveRoomClicked(userInfo, v));
        // Server actions, when present, replace the factory's list entirely, one sign string per
        // action; a null or empty list keeps the list from the arguments.
        if (userInfo.getActions() != null && !userInfo.getActions().isEmpty()) {
            List<String> actionList = new ArrayList<>();
            for (LiveUserInfoModel.Action action : userInfo.getActions()) {
                actionList.add(action.getSign());
            }
            permissions = actionList.toArray(new String[]{});
        }
        boolean isAnchor = StringUtils.equals(userInfo.getRole(), "anchor");
        boolean isRoomSpecial = (3 == roomType);
        boolean isRoot = StringUtils.equals(role, "root");
        // For an anchor target in room type 3 seen by root, kick_out is dropped and all other
        // entries keep their order; for example [mic_control, kick_out] becomes [mic_control].
        if (isAnchor) {
            liveRoomView.setVisibility(View.GONE);
            if (isRoomSpecial && isRoot && CollectionUtils.isNotEmpty(permissions)) {
                List<String> list = new ArrayList<>();
                for (String per : permissions) {
                    if (!StringUtils.equals(per, "kick_out")) {
                        list.add(per);
                    }
                }
                permissions = list.toArray(new String[]{});
            }
        }
        // No follow button for oneself; for others it shows the current follow state and toggles
        // it on tap.
        if (isSelf) {
            followStatusView.setVisibility(View.GONE);
            liveRoomView.setVisibility(View.GONE);
        } else {
            followStatusView.setVisibility(View.VISIBLE);
            followStatusView.setBackgroundResource(this.userInfo.isFollowed() ? R.drawable.live_followed : R.drawable.live_followe);
            followStatusView.setOnClickListener(v -> {
                onFollowClicked(userInfo.getRole(), v);
            });
        }

        // Self and seated: the @ button goes and the chat button becomes a transparent leave-seat
        // button. The exception is an anchor viewer in room type 2, or when the host's anchor type
        // is 2. There the cut line, button area and actions are made INVISIBLE, so they keep their
        // space.
        if (isSelf && onSeat) {
            cutLineView.setVisibility(View.VISIBLE);
            chatAitView.setVisibility(View.GONE);
            int roomAnchorType = VoiceRoomModelSingle.IT.get().getHostUser().getAnchorType();
            chatOrOutMicView.setBackgroundColor(Color.parseColor("#00000000"));
            if (StringUtils.equals(role, "anchor") &&
                    (roomType == 2 ||
                            roomAnchorType == 2
                    )) {
                cutLineView.setVisibility(View.INVISIBLE);
                flowAreaView.setVisibility(View.INVISIBLE);
                permissionGroup.setVisibility(View.INVISIBLE);
            } else {
                chatOrOutMicTextView.setVisibility(View.VISIBLE);
                chatOrOutMicTextView.setTextColor(Color.parseColor("#A6000000"));
                chatOrOutMicTextView.setText(R.string.seat_out_mic);
                chatOrOutMicTextView.setCompoundDrawables(null, null, null, null);

                chatOrOutMicView.setOnClickListener(this::onLeaveSeatClicked);
                // The leave-seat button is widened to 137.5dp through its layout params.
                chatOrOutMicView.getLayoutParams().width = DensityUtils.dpToPx(getContext(), 137.5F);
            }
            giftView.setVisibility(View.GONE);
        } else if (isSelf) {
            chatOrOutMicView.setVisibility(View.GONE);
            chatAitView.setVisibility(View.GONE);
            giftView.setVisibility(View.INVISIBLE);
            cutLineView.setVisibility(View.GONE);
        }
        // Other users get an outlined chat button with a leading icon; the bounds are set because
        // setCompoundDrawables draws with the drawable's own bounds, unlike the intrinsic-bounds
        // variant.
        if (!isSelf) {
            chatOrOutMicView.setBackground(new ShapeBuilder(0)
                    .cornerRadius(DensityUtils.dp2px(25.0F))
                    .stroke(DensityUtils.dp2px(1.0F), Color.parseColor("#d9000000"), 0, 0)
                    .build()
            );
            chatOrOutMicTextView.setTextColor(Color.parseColor("#a6000000"));
            chatOrOutMicTextView.setText(R.string.seat_chat);
            Drawable drawable = getContext().getDrawable(R.drawable.ic_seat_chat);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            chatOrOutMicTextView.setCompoundDrawables(drawable, null, null, null);
            chatOrOutMicView.setOnClickListener(this::onChatClicked);
            chatAitView.setOnClickListener(this::onChatAitClicked);
        }

        // All three buttons are clipped to 19 corners after their backgrounds are set above.
        ViewUtils.clipRoundCorner(chatOrOutMicView, 19F);
        ViewUtils.clipRoundCorner(giftView, 19F);
        ViewUtils.clipRoundCorner(chatAitView, 19F);


        // Actions are shown only when all of these hold. The list is non-empty. The viewer is not
        // audience. The viewer is anchor or root, or the target's role is admin or audience. An
        // anchor target is acted on only by root. A root target is never acted on. The target is
        // not the viewer.
        boolean hasPermission = CollectionUtils.isNotEmpty(permissions) && (
                !StringUtils.equals(role, "audience") &&
                        (StringUtils.equals(role, "anchor") ||
                                StringUtils.equals(role, "root") ||
                                StringUtils.equals(userInfo.getRole(), "admin") ||
                                StringUtils.equals(userInfo.getRole(), "audience")) &&
                        (StringUtils.equals(role, "root") ||
                                !StringUtils.equals(userInfo.getRole(), "anchor")) &&
                        !StringUtils.equals(userInfo.getRole(), "root")
        ) && !isSelf;
        // Without actions the content is shown and the spinner hidden here, because the method
        // returns before its normal end.
        if (!hasPermission) {
            bottomCutLineView.setVisibility(View.GONE);
            permissionGroup.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        // Only the first mic_control entry is replaced, in place, by the chat-mute toggle: a muted
        // target gets enable_msg, any other disable_msg.
        boolean micControlFound = false;
        int micControlIndex = -1;
        for (int i = 0; i < permissions.length; i++) {
            if (StringUtils.equals(permissions[i], "mic_control")) {
                micControlFound = true;
                micControlIndex = i;
                break;
            }
        }
        if (micControlFound) {
            permissions[micControlIndex] = userInfo.isMuted() ? "enable_msg" : "disable_msg";
        }
        // Called only after the list is final, since the group is built from it.
        updatePermissionGroup();
        contentView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Picks the configured permission models for the viewer's role, with admin models as the
     * fallback for any other or null role. The group then builds its text entries from those
     * models and the permission strings. When it reports nothing added, the group and its divider
     * are hidden; otherwise taps go to onPermissionSelected with this sheet's seat.
     */
    private void updatePermissionGroup() {
        List<PermissionModel> permissionModels;
        if (StringUtils.equals(role, "audience")) {
            permissionModels = RoomConfigModel.getInstance().getAudiencePermissions();
        } else if (StringUtils.equals(role, "anchor")) {
            permissionModels = RoomConfigModel.getInstance().getAnchorPermissions();
        } else if (StringUtils.equals(role, "root")) {
            permissionModels = RoomConfigModel.getInstance().getRootPermissions();
        } else {
            permissionModels = RoomConfigModel.getInstance().getAdminPermissions();
        }
        if (!permissionGroup.addTextPermissions(permissionModels, permissions)) {
            bottomCutLineView.setVisibility(View.GONE);
            permissionGroup.setVisibility(View.GONE);
        } else {
            bottomCutLineView.setVisibility(View.VISIBLE);
            permissionGroup.setVisibility(View.VISIBLE);
            permissionGroup.setListener(this::onPermissionSelected, seatModel);
        }
    }

    /**
     * The sheet closes before the listener runs, and the tap is dropped when no listener was
     * attached.
     */
    private void onPermissionSelected(SeatModel seatModel, PermissionModel select) {
        dismissAllowingStateLoss();
        if (seatPermissionListener != null) {
            seatPermissionListener.onSeatPermissionClicked(seatModel, select);
        }
    }

    /**
     * The tap is tracked before the context check, so it is counted even when no navigation
     * follows.
     */
    private void onAvatarClicked(View view) {
        String userId = seatModel.getProtocolUserModel().getUserID();
        TrackReporter.trackElementWithCode(
                getString(R.string.track_page_voice_room), getString(R.string.track_other_avatar), roomId, userId);
        if (getContext() == null) {
            return;
        }
        // Opens the profile route for the seat user, passing the id under the uid key.
        new CompassRequestBuilder(requireContext(), "/live/otherProfile")
                .putString(KEY_UID, userId)
                .start();
    }

    private void onGiftClicked(View view) {
        TrackReporter.trackElementWithCode(
                getString(R.string.track_page_voice_room), getString(R.string.track_other_gift), roomId,
                seatModel.getProtocolUserModel().getUserID());
        // The gift panel is requested by an event carrying the seat's user model, then the sheet
        // closes.
        LiveMirror.get().post("showGift", seatModel.getProtocolUserModel());
        dismiss();
    }

    /**
     * Tracked with the owner room id, while the other taps track roomId.
     */
    private void onLiveRoomClicked(LiveUserInfoModel userInfo, View view) {
        TrackReporter.trackElementWithCode(
                getString(R.string.track_page_voice_room),
                getString(R.string.track_other_room),
                ownerRoomId,
                seatModel.getProtocolUserModel().getUserID());
        new CompassRequestBuilder(this, "/live/otherRoom")
                .putString("uid", userInfo.getUid())
                .start();
    }

    /**
     * badge is the target's role, and only anchor targets also post a followedAnchor event. The
     * shown state flips at once without waiting for the presenter's request, which reports no
     * result back.
     */
    private void onFollowClicked(String badge, View view) {
        if (userInfo.isFollowed()) {
            findPresenter(SeatDetailPresenter.class).unfollowUser(seatModel.getProtocolUserModel().getUserID());
            if (StringUtils.equals(badge, "anchor")) {
                LiveMirror.get().post("followedAnchor", Boolean.FALSE);
            }
        } else {
            // Only follow taps are tracked; unfollow taps are not.
            TrackReporter.trackElementWithCode(
                    getString(R.string.track_page_voice_room), getString(R.string.track_other_follow), roomId,
                    seatModel.getProtocolUserModel().getUserID());
            findPresenter(SeatDetailPresenter.class).followUser(seatModel.getProtocolUserModel().getUserID());
            if (StringUtils.equals(badge, "anchor")) {
                LiveMirror.get().post("followedAnchor", Boolean.TRUE);
            }
        }
        userInfo.setFollowed(!userInfo.isFollowed());
        followStatusView.setBackgroundResource(userInfo.isFollowed() ? R.drawable.live_followed : R.drawable.live_followe);
    }

    /**
     * Leave-seat goes to the listener as a PermissionModel with an empty first value and
     * leave_seat as its second, after the sheet closes.
     */
    private void onLeaveSeatClicked(View view) {
        dismissAllowingStateLoss();
        if (seatPermissionListener != null) {
            seatPermissionListener.onSeatPermissionClicked(seatModel, new PermissionModel("", "leave_seat"));
        }
    }

    private void onChatClicked(View view) {
        TrackReporter.trackElementWithCode(
                getString(R.string.track_page_voice_room), getString(R.string.track_other_chat), roomId, userInfo.getUid());
        // Opens the chat route with the target's uid and the owner room id under the ownerRoomID
        // key; the sheet stays open.
        new CompassRequestBuilder(this, "/chat")
                .putString("userId", userInfo.getUid())
                .putInt(KEY_OWNER_ROOM_ID, ownerRoomId)
                .start();
    }

    /**
     * Routed like leave-seat, with chat_ait as the second value, after the tap is tracked and the
     * sheet closes.
     */
    private void onChatAitClicked(View view) {
        TrackReporter.trackElementWithCode(
                getString(R.string.track_page_voice_room), getString(R.string.track_other_ait), roomId, userInfo.getUid());
        dismissAllowingStateLoss();
        if (seatPermissionListener != null) {
            seatPermissionListener.onSeatPermissionClicked(seatModel, new PermissionModel("", "chat_ait"));
        }
    }

    /**
     * Keeps the follow button in sync with follow changes reported from elsewhere.
     */
    @Override
    public void onFollowStateChanged(boolean followed, MediaPlayState mediaPlayState) {
        // Follow updates that arrive before the user info has loaded are ignored.
        if (userInfo == null) {
            return;
        }
        // The update is applied only when the user id equals the seat user's id.
        if (StringUtils.equals(mediaPlayState.getUserId(), seatModel.getProtocolUserModel().getUserID())) {
            userInfo.setFollowed(followed);
            followStatusView.setBackgroundResource(userInfo.isFollowed() ? R.drawable.live_followed : R.drawable.live_followe);
        }
    }
}
