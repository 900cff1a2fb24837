/*
 * Shows a loading view with a room's cover inside the rooms pager, plus a close button and an
 * error layout. newInstance stores a LiveFeedItemModel under ROOM_PARAMS, and onCreate reads the
 * cover from it; when the argument is missing, onCreate shows a toast and finishes the activity.
 * onCreateView then builds the views with that cover. Pager events come in afterward: onSelected
 * re-shows the loading view with a scroll direction, and onActivated resets the orientation and
 * the seat and mic indexes in the shared voice room model.
 */
package com.albevo.sdk.app.ui.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.karaok.room.service.KaraokeRoomService;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.view.RoomLoadingView;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;

public class LiveRoomLoadingFragment extends RoomsFragment {
    private static final String TAG = "LiveRoomLoadingFragment";
    public static final String ROOM_PARAMS = "roomParams";
    private String roomCover;
    private LinearLayout errorLayout;
    private RoomLoadingView loadingView;
    private View rootView;

    private void initView() {
        errorLayout = rootView.findViewById(R.id.refreshError);
        // Closing stops the voice, video and karaoke room services before finishing. All of this
        // is skipped when the fragment has no activity.
        rootView.findViewById(R.id.viewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    VoiceRoomService.stopFromActivity(getActivity());
                    VideoRoomService.stopByHost(getActivity());
                    KaraokeRoomService.stopService(getActivity());
                    getActivity().finish();
                }
            }
        });

        loadingView = rootView.findViewById(R.id.viewLoading);
        // roomCover was set in onCreate, which runs before onCreateView. It stays null when the
        // arguments were missing.
        loadingView.setCover(roomCover);
        loadingView.setVisibility(View.VISIBLE);

    }

    public static LiveRoomLoadingFragment newInstance(LiveFeedItemModel liveFeedItemModel) {
        Bundle args = new Bundle();
        args.putParcelable(ROOM_PARAMS, liveFeedItemModel);
        LiveRoomLoadingFragment fragment = new LiveRoomLoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onRoomLeave(boolean isActivate) {
        super.onRoomLeave(isActivate);
    }

    @Override
    public void onSelected(int diff) {
        // The pager can call this before onCreateView has run, hence the null check. diff is the
        // signed page distance from the current room; for example, it is 1 for the page just after
        // it.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setScrollOrientation(diff);
        }
    }

    /**
     * Needs onCreateView to have run, since both views are assigned there.
     */
    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle and a missing model both lead to the same toast and finish. roomCover
        // then stays null.
        if (getArguments() != null) {
            LiveFeedItemModel liveFeedItemModel = getArguments().getParcelable(ROOM_PARAMS);
            if (liveFeedItemModel != null) {
                roomCover = liveFeedItemModel.getRoomCover();
            } else {
                showToastRes(R.string.room_error);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else {
            showToastRes(R.string.room_error);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_room_loading, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        // Uses loadingView without a check, so the view must already exist.
        loadingView.setScrollOrientation(RoomLoadingView.DEFAULT_ORIENTATION);
        VoiceRoomModelSingle voiceRoomModel = VoiceRoomModelSingle.IT;
        // VoiceRoomModelSingle.IT is shared, so every reader of the room status sees these reset
        // indexes.
        voiceRoomModel.get().getRoomStatus().setSeatIndex(-1);
        voiceRoomModel.get().getRoomStatus().setMicIndex(-1);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // This page uses no presenters.
        return new MvpPresenter[0];
    }
}
