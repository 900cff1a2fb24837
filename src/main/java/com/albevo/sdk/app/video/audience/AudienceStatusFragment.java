/*
 * Shows a room whose broadcast has ended or not yet started, with the anchor's profile and a
 * follow button. newInstance stores channel, room type, room number and status as arguments.
 * onCreateView binds and styles the views, which onViewCreated then fills by status before asking
 * LiveEndedPresenter to load the room's extra data. The presenter answers through onLoaded, which
 * fills the profile and embeds a sub-fragment, or through onError, which closes the activity.
 */
package com.albevo.sdk.app.video.audience;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.home.KyLiveSubFragment;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.finish.contract.LiveEndedPresenter;
import com.albevo.sdk.app.trtc.finish.contract.LiveEndedView;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.live.ui.view.ProfileGenderAgeView;
import com.albevo.live.ui.view.ProfileGradesView;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveRoomExtra;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

public class AudienceStatusFragment extends MVPFragment implements LiveEndedView {
    /**
     * Argument keys shared by newInstance and the readers in onViewCreated and onLoaded.
     */
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_ROOM_TYPE = "roomType";
    private static final String KEY_ROOM_NUM = "roomNum";
    private static final String KEY_STATUS = "status";
    /**
     * Values for the status argument; onViewCreated treats any value other than STATUS_ENDED as
     * waiting.
     */
    public static final int STATUS_ENDED = 0;
    public static final int STATUS_WAITING = 1;
    private TextView titleView;
    private TextView waitingView;
    private TextView statusButton;
    private ImageView avatarView;
    private ProfileGenderAgeView genderAgeView;
    private ProfileGradesView gradesView;
    private TextView nameView;
    private TextView fansView;
    private ImageView backgroundView;
    private TextView userIdView;

    @Override
    protected MvpPresenter[] createPresenters() {
        // The single presenter; later code reaches it with
        // findPresenter(LiveEndedPresenter.class).
        return new MvpPresenter[]{new LiveEndedPresenter(this)};
    }

    /**
     * For example newInstance("c", 2, 1001, STATUS_WAITING) later shows the waiting title and
     * loads room 1001.
     */
    public static AudienceStatusFragment newInstance(String channel, int roomType, int roomNum, int status) {
        AudienceStatusFragment fragment = new AudienceStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ROOM_TYPE, roomType);
        bundle.putInt(KEY_ROOM_NUM, roomNum);
        bundle.putInt(KEY_STATUS, status);
        bundle.putString(KEY_CHANNEL, channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_audience_status, container, false);
        root.findViewById(R.id.back).setOnClickListener(v -> {
            onBackClick(v);
        });
        avatarView = root.findViewById(R.id.avatar);
        titleView = root.findViewById(R.id.title);
        nameView = root.findViewById(R.id.name);
        waitingView = root.findViewById(R.id.waiting);
        statusButton = root.findViewById(R.id.status);
        // The status button gets a white rectangle with 14dp rounded corners.
        statusButton.setBackground(
                new ShapeBuilder(GradientDrawable.RECTANGLE)
                        .cornerRadius(DensityUtils.dp(14))
                        .solidColor(Color.parseColor("#ffffff"))
                        .build()
        );
        genderAgeView = root.findViewById(R.id.genderAge);
        gradesView = root.findViewById(R.id.llGrades);
        fansView = root.findViewById(R.id.fans);
        nameView = root.findViewById(R.id.name);
        userIdView = root.findViewById(R.id.userID);
        // The user id gets a rounded 11dp outline drawn with a 1dp stroke.
        userIdView.setBackground(new ShapeBuilder(GradientDrawable.RECTANGLE).cornerRadius(DensityUtils.dp(11))
                .stroke(DensityUtils.dp(1), Color.parseColor("#33ffffff"), 0, 0).build());
        backgroundView = root.findViewById(R.id.ivBg);
        return root;
    }

    private void onBackClick(View view) {
        // The room model is marked finished before leaving; getActivity() is null once the
        // fragment is detached.
        VoiceRoomModelSingle.IT.get().markFinished();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onFollowClick(LiveRoomExtra liveRoomExtra, View view) {
        // The click is tracked each time, even when the anchor is already followed.
        TrackReporter.trackElementClickSimple(getString(R.string.track_element_live_video_room_follow_not_started), getString(R.string.track_page_video_room), "");
        // There is no unfollow here, so the flip below always turns false into true.
        if (liveRoomExtra.isFollowed()) {
            return;
        }
        findPresenter(LiveEndedPresenter.class).followUser(liveRoomExtra.getUid());
        // The followed flag is flipped optimistically, before the follow request reports success,
        // so the button changes at once.
        liveRoomExtra.setFollowed(!liveRoomExtra.isFollowed());
        // Same colors as onLoaded uses for each follow state.
        statusButton.setTextColor(ContextCompat.getColor(getContext(),
                liveRoomExtra.isFollowed() ? R.color.color_73000000 : R.color.color_29CBCC));
        statusButton.setText(liveRoomExtra.isFollowed() ? R.string.btn_followed : R.string.btn_audience_follow);
    }

    @Override
    public void onError() {
        // Posts the same event onLoaded posts, then shows the ended message and closes the screen.
        LiveMirror.getInstance().post("disMissMinimizeRoom", "");
        ToastUtils.show(getContext(), R.string.live_ended);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onLoaded(LiveRoomExtra liveRoomExtra) {
        // The result can arrive after the view is destroyed, when the bound views must not be
        // touched.
        if (!isViewAlive()) {
            return;
        }
        ImageLoader.displayUrl(avatarView, liveRoomExtra.getAvatar());
        nameView.setText(liveRoomExtra.getNickName());
        genderAgeView.setVisibility(View.VISIBLE);
        // Age is converted to text by string concatenation.
        genderAgeView.setAge(liveRoomExtra.getAge() + "");
        genderAgeView.setGender(liveRoomExtra.getGender());
        gradesView.setGrade(liveRoomExtra.getGradeIcons(), DensityUtils.dp(22), DensityUtils.dp(4));
        fansView.setVisibility(View.VISIBLE);
        fansView.setText(getString(R.string.live_fans, liveRoomExtra.getFans()));
        userIdView.setText(getString(R.string.user_id, liveRoomExtra.getUid()));
        if (liveRoomExtra.isFollowed()) {
            statusButton.setText(R.string.btn_followed);
            statusButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_73000000));
        } else {
            statusButton.setText(R.string.btn_audience_follow);
            statusButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_29CBCC));
        }
        // The follow button is hidden when the anchor is the current user
        if (StringUtils.isEqual(UserSession.AppConfig.getUid(), liveRoomExtra.getUid())) {
            statusButton.setVisibility(View.GONE);
        } else {
            statusButton.setVisibility(View.VISIBLE);
        }
        // The listener holds this liveRoomExtra, so later clicks read and flip its followed flag.
        statusButton.setOnClickListener(v -> {
            onFollowClick(liveRoomExtra, v);
        });
        // onViewCreated only requests loading when arguments exist, so they are present on this
        // path.
        int roomType = getArguments().getInt(KEY_ROOM_TYPE);
        // The sub-fragment is built from the stored channel and room type and placed in the
        // recommendParent container.
        KyLiveSubFragment fragment = KyLiveSubFragment.newInstanceWithParams(
                getArguments().getString(KEY_CHANNEL),
                0,
                "",
                roomType,
                3
        );
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.recommendParent, fragment);
        // Runs the add at once and does not throw if the state has already been saved.
        transaction.commitNowAllowingStateLoss();
        LiveMirror.getInstance().post("disMissMinimizeRoom", "");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the title keeps its layout default and nothing is loaded.
        if (getArguments() == null) {
            return;
        }
        int roomNum = getArguments().getInt(KEY_ROOM_NUM);
        int status = getArguments().getInt(KEY_STATUS);
        if (status == STATUS_ENDED) {
            titleView.setText(R.string.live_ended);
            waitingView.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.live_waiting);
            waitingView.setVisibility(View.VISIBLE);
        }
        // The answer comes back through onLoaded or onError.
        findPresenter(LiveEndedPresenter.class).loadRoomExtra(roomNum);
        ImageLoader.displayResource(backgroundView, R.drawable.bg_audience_status);
    }
}
