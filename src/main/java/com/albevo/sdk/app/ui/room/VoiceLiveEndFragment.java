/*
 * Shows the ended-live screen for a voice room. onViewCreated reads the arguments built by
 * newInstance and either closes the activity or asks LiveEndedPresenter to load the room's extra
 * data by room number. The presenter answers through onLoaded, which swaps the spinner for the
 * host's avatar, name and follow button and mounts a recommendation child. It can also answer
 * through onError, which closes the room. Back and error both stop VoiceRoomService before
 * finishing the activity.
 */
package com.albevo.sdk.app.ui.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentTransaction;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.home.KyLiveSubFragment;
import com.albevo.sdk.app.trtc.finish.contract.LiveEndedPresenter;
import com.albevo.sdk.app.trtc.finish.contract.LiveEndedView;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveRoomExtra;
import com.lanrenex.base.livemirror.LiveMirror;

import com.albevo.sdk.basic.utils.StringUtils;
import app.account.UserSession;
import app.login.model.UserProfile;

public class VoiceLiveEndFragment extends MVPFragment implements LiveEndedView {

    public static final int UNSET_ROOM_TYPE = 0;

    private static final String ARG_ROOM_TYPE = "roomType";

    private static final String ARG_ROOM_NUM = "roomNum";

    /**
     * Packs both values into the arguments bundle so they survive recreation. onViewCreated reads
     * them back, and a roomNum of 0 or less makes the screen close without loading.
     */
    public static VoiceLiveEndFragment newInstance(int roomType, int roomNum) {
        VoiceLiveEndFragment fragment = new VoiceLiveEndFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ROOM_TYPE, roomType);
        args.putInt(ARG_ROOM_NUM, roomNum);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set from the arguments in onViewCreated before the load is requested, so onLoaded can pass
     * it on to the recommendation child.
     */
    private int roomType;

    private Group contentGroup;
    private ProgressBar loadingBar;
    private ImageView avatarView;
    private TextView nameView;
    private Button followButton;

    /**
     * Guarded because getActivity returns null once the fragment is detached. The service is
     * stopped before the activity finishes.
     */
    private void onBackClicked(View view) {
        if (getActivity() != null) {
            VoiceRoomService.stopFromActivity(getActivity());
            getActivity().finish();
        }
    }

    /**
     * Returns early when already followed, so the flip below only ever goes from not followed to
     * followed. For example, false becomes true and the button switches to the followed text and
     * background. The flag changes right after followUser is called, not from that call's outcome.
     */
    private void onFollowClicked(LiveRoomExtra liveRoomExtra, View view) {
        if (liveRoomExtra.isFollowed()) {
            return;
        }
        findPresenter(LiveEndedPresenter.class).followUser(liveRoomExtra.getUid());
        liveRoomExtra.setFollowed(!liveRoomExtra.isFollowed());
        followButton.setBackgroundResource(liveRoomExtra.isFollowed() ? R.drawable.live_ended_un_follow_background : R.drawable.live_ended_follow_background);
        followButton.setText(liveRoomExtra.isFollowed() ? R.string.btn_followed : R.string.btn_follow);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new LiveEndedPresenter(this)
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.live_voice_ended_fragment, container, false);

        view.findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        contentGroup = view.findViewById(R.id.content);
        loadingBar = view.findViewById(R.id.progressBar);
        // Starts in the loading state. onLoaded reverses these two visibilities once data arrives,
        // and on error the screen closes instead.
        contentGroup.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        avatarView = view.findViewById(R.id.avatar);
        nameView = view.findViewById(R.id.name);
        followButton = view.findViewById(R.id.status);

        return view;
    }

    @Override
    public void onError() {
        // Posts a named event with an empty payload through LiveMirror before the activity check,
        // so the event goes out even when the fragment is detached.
        LiveMirror.getInstance().post("disMissMinimizeRoom", "");
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), R.string.live_ended);
            VoiceRoomService.stopFromActivity(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onLoaded(LiveRoomExtra liveRoomExtra) {
        loadingBar.setVisibility(View.GONE);
        contentGroup.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(avatarView, liveRoomExtra.getAvatar());
        nameView.setText(liveRoomExtra.getNickName());
        if (liveRoomExtra.isFollowed()) {
            followButton.setText(R.string.btn_followed);
            followButton.setBackgroundResource(R.drawable.live_ended_un_follow_background);
        } else {
            followButton.setText(R.string.btn_follow);
            followButton.setBackgroundResource(R.drawable.live_ended_follow_background);
        }
        // The host cannot follow themselves, so hide the button for the current user
        UserProfile currentUser = UserSession.AppConfig.getProfile();
        if (currentUser != null && StringUtils.isEqual(currentUser.getUid(), liveRoomExtra.getUid())) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
        // The lambda captures this liveRoomExtra, so clicks change the same object whose followed
        // state was rendered above.
        followButton.setOnClickListener(view -> onFollowClicked(liveRoomExtra, view));

        // Each onLoaded call replaces any recommendation child already in the container.
        KyLiveSubFragment child = KyLiveSubFragment.newInstanceWithParams("", 0, "", roomType, 3);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.recommendParent, child);
        // Runs the transaction synchronously and, unlike commit, does not throw if the state was
        // already saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments nothing is loaded, and the spinner from onCreateView stays visible.
        if (getArguments() == null) {
            return;
        }
        roomType = getArguments().getInt(ARG_ROOM_TYPE, 1);
        // A missing room number reads as 0, which takes the closing branch below. For example,
        // newInstance(2, 0) stops the service and finishes the activity.
        int roomNum = getArguments().getInt(ARG_ROOM_NUM, 0);
        if (roomNum <= 0) {
            if (getActivity() != null) {
                VoiceRoomService.stopFromActivity(getActivity());
                getActivity().finish();
            }
            return;
        }

        findPresenter(LiveEndedPresenter.class).loadRoomExtra(roomNum);
    }
}
