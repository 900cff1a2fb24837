/*
 * Shows a room's manager list and lets the user remove managers. The fragment reads the room ID
 * and type from its arguments. It asks ManagerListPresenter to load the list when the view is
 * created, and again whenever a LiveMirror "managerAdded" or "managerAddedOrRemoved" event
 * arrives; the presenter answers through the ManagerView callbacks. A loaded list is copied into
 * the shared ManagerCache and shown in a RecyclerView. A confirmed removal goes from the row's
 * dialog through the presenter back to onManagerRemoved, which updates the cache, adapter and
 * empty state, sends a room message and posts the new count on "managerCountChanged".
 */
package com.albevo.sdk.app.live.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.dialog.NormalDialog;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.live.ui.view.ProfileGradesView;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;
import com.albevo.sdk.app.widget.empty.CommonEmptyView;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.UserCard;
import com.albevo.sdk.business.business.live.model.UserIcon;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import app.live.sdk.core.engine.voice.AudioEngine;
import app.live.room.LiveRoomManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间管理页面
 */
public class LiveManagerFragment extends MVPFragment implements ManagerView {

    private static final String ARG_ROOM_ID = "roomID";
    private static final String ARG_ROOM_TYPE = "roomType";

    /**
     * Both are read from the arguments in onCreate. roomType picks the row layout, the
     * remove-button style and the empty image.
     */
    private int roomId;
    private int roomType;

    private ProgressBar progressBar;
    private RecyclerView managersView;
    private CommonEmptyView emptyView;

    private ManagerAdapter adapter;

    /**
     * Pixel sizes for the remove button's background. They are set in onViewCreated before the
     * first load is started, so every bound row sees them.
     */
    private int buttonWidth;
    private int buttonHeight;
    private int buttonRadius;
    private int videoButtonRadius;

    /**
     * Puts the room ID and type into the arguments bundle, where onCreate reads them back.
     * onCreate rejects a missing bundle or a negative ID.
     */
    public static LiveManagerFragment newInstance(int roomId, int roomType) {
        LiveManagerFragment fragment = new LiveManagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ROOM_ID, roomId);
        args.putInt(ARG_ROOM_TYPE, roomType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new ManagerListPresenter(this)};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalArgumentException("need bundle");
        }
        // Missing keys fall back to -1 and 1, so a fragment built without an ID fails the check
        // below, while an ID of 0 passes.
        roomId = bundle.getInt(ARG_ROOM_ID, -1);
        roomType = bundle.getInt(ARG_ROOM_TYPE, 1);
        if (roomId < 0) {
            throw new IllegalArgumentException("need room ID & seat index");
        }

        // Both subscriptions are registered with this fragment as owner. An added manager also
        // triggers sendAddAdminMessage, while the add-or-remove event only reloads the list.
        LiveMirror.getInstance().observe(this, "managerAdded",
                String.class, this::sendAddAdminMessage);

        LiveMirror.getInstance().observeSticky(this, "managerAddedOrRemoved",
                Pair.class, this::onManagerAddedOrRemoved);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_manager_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progressBar);

        managersView = view.findViewById(R.id.managers);
        managersView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Worked example: on a screen with density 2, the 76 by 38 dp button becomes 152 by 76 px
        // with a 50 px corner radius.
        buttonHeight = DensityUtils.dpToPx(getContext(), 38f);
        buttonWidth = DensityUtils.dpToPx(getContext(), 76f);
        buttonRadius = DensityUtils.dpToPx(getContext(), 25f);
        videoButtonRadius = DensityUtils.dpToPx(getContext(), 15f);

        emptyView = view.findViewById(R.id.emptyView);
        // Room type 1 uses the light empty image; every other type uses the dark one.
        emptyView.setImg(roomType == 1 ? R.drawable.ic_status_empty : R.drawable.ic_status_empty_black);

        // First load. The progress bar is hidden only by showManagers or onManagersEmpty.
        findPresenter(ManagerListPresenter.class).loadManagers(roomId);
    }

    /**
     * Reloads the list, then sends the event's message as the add-admin room message. The channel
     * is chosen from the room detail held by VoiceRoomModelSingle, not from this fragment's
     * roomType: type 1 goes through AudioEngine, any other type through LiveRoomManager.
     */
    private void sendAddAdminMessage(String message) {
        findPresenter(ManagerListPresenter.class).loadManagers(roomId);
        if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() == 1) {
            AudioEngine.sharedInstance(getContext()).sendRoomCustomMsg("albevo://add_admin", message, null);
        } else {
            LiveRoomManager.sharedInstance(getContext()).sendRoomCustomMsg("albevo://add_admin", message, null);
        }
    }

    /**
     * The pair's contents are not read; any add or remove event just refetches the list.
     */
    private void onManagerAddedOrRemoved(Pair pair) {
        findPresenter(ManagerListPresenter.class).loadManagers(roomId);
    }

    /**
     * With sync true the cache is overwritten first, so its order matches the adapter's, which
     * onManagerRemoved relies on when it removes by position. The adapter is created once and
     * reused, and replaceItems swaps its contents. The count is posted for an empty list too, so
     * listeners also see 0.
     */
    private void showManagers(List<UserCard> managers, boolean sync) {
        if (sync) {
            ManagerCache.getInstance().replaceManagers(managers);
        }
        progressBar.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(managers)) {
            managersView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            managersView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new ManagerAdapter(getContext());
            }
            managersView.setAdapter(adapter);
            adapter.replaceItems(managers);
        }
        LiveMirror.getInstance().post("managerCountChanged", CollectionUtils.size(managers));
    }

    @Override
    public void onOperateError() {
        ToastUtils.showToast(getContext(), R.string.operate_error);
    }

    /**
     * Called when loading fails. It only hides the progress bar and shows the empty view, leaving
     * any list already shown visible and posting no count.
     */
    @Override
    public void onManagersEmpty() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onManagersLoaded(List<UserCard> managers) {
        showManagers(managers, true);
    }

    /**
     * Uses the position captured when the remove was confirmed. Example: with three managers,
     * removing position 1 drops index 1 from both the cache and the adapter, leaves 2 items and
     * posts 2; removing the last one posts 0 and swaps in the empty view. The call is ignored if
     * there is no adapter yet or the position is negative, as getAdapterPosition reports for a row
     * that is no longer bound.
     */
    @Override
    public void onManagerRemoved(int adapterPosition) {
        if (adapter == null || adapterPosition < 0) {
            return;
        }

        // The cache is edited by the same index as the adapter, because showManagers filled both
        // from the same list.
        ManagerCache.getInstance().getManagers().remove(adapterPosition);

        UserCard item = adapter.removeItemAt(adapterPosition);

        TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room),
                getString(R.string.track_remove_manager), roomId, item.getUid());

        // Uses the same channel choice as sendAddAdminMessage and carries the removed user's uid.
        if (VoiceRoomModelSingle.IT.get().getRoomDetail().getRoomType() == 1) {
            AudioEngine.sharedInstance(getContext()).sendRoomCustomMsg("albevo://del_admin", item.getUid(), null);
        } else {
            LiveRoomManager.sharedInstance(getContext()).sendRoomCustomMsg("albevo://del_admin", item.getUid(), null);
        }


        // If the removed user sits on a host seat, an "outMicByDeleteManager" event with their uid
        // is posted for other listeners.
        SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(item.getUid());
        if (seat != null && seat.isHost()) {
            LiveMirror.getInstance().post("outMicByDeleteManager", item.getUid());
        }

        int manageSize = CollectionUtils.size(adapter.getItems());
        if (manageSize <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            managersView.setVisibility(View.GONE);
        }
        // 更新管理员计数
        LiveMirror.getInstance().post("managerCountChanged", manageSize);
    }

    /**
     * Binds one UserCard row. It is an inner class so it can read the fragment's room fields,
     * button sizes and presenter, and its remove button opens a confirmation dialog.
     */
    class ManagerViewHolder extends AbstractBaseRecyclerAdapter.AbstractViewHolder<UserCard> {

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView removeView;
        private final TextView timeView;
        private final ProfileGradesView gradesView;
        private final int gradeSize;

        ManagerViewHolder(Context context, View itemView) {
            super(context, itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            removeView = itemView.findViewById(R.id.remove);
            timeView = itemView.findViewById(R.id.time);
            gradesView = itemView.findViewById(R.id.llGrades);
            gradeSize = DensityUtils.dpToPx(context, 20f);
        }

        @Override
        public void bind() {
            UserCard item = getData();
            ImageLoader.load(avatarView, item.getAvatar());
            nameView.setText(item.getNickname());

            // Room type 3 uses the video row: a translucent white rounded button and grade icons.
            // Other types show the manager time and a fixed-size light gray button, with grades
            // hidden.
            if (roomType == 3) {
                GradientDrawable backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setCornerRadius(videoButtonRadius);
                backgroundDrawable.setColor(Color.parseColor("#33FFFFFF"));
                backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
                removeView.setBackground(backgroundDrawable);
                // The null check lets a row layout omit llGrades.
                if (gradesView != null) {
                    List<String> list = new ArrayList<>();
                    // Only icons with a non-empty icon string are passed to the grades view.
                    for (UserIcon model : item.getIcons()) {
                        if (StringUtils.isNotEmpty(model.getIcon())) {
                            list.add(model.getIcon());
                        }
                    }

                    gradesView.setVisibility(View.VISIBLE);
                    gradesView.setGrade(list, gradeSize, DensityUtils.toPx(1f));
                }
            } else {
                timeView.setText(context.getString(R.string.become_manager_time, item.getManageTime()));
                GradientDrawable backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setSize(buttonWidth, buttonHeight);
                backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
                backgroundDrawable.setColor(Color.parseColor("#F9F9F9"));
                backgroundDrawable.setCornerRadius(buttonRadius);
                removeView.setBackground(backgroundDrawable);
                if (gradesView != null) {
                    gradesView.setVisibility(View.GONE);
                }
            }
            // The listener is reset on every bind, so it always refers to the item currently
            // bound.
            removeView.setOnClickListener(v -> showRemoveConfirm(item, v));
        }


        private void removeManager(UserCard item) {
            // getAdapterPosition is read at confirm time, so the position matches the row as it is
            // then rather than when it was bound, and it travels through the presenter to
            // onManagerRemoved.
            findPresenter(ManagerListPresenter.class).removeManager(getAdapterPosition(), roomId, item.getUid(), roomType);
        }

        /**
         * The dialog's confirm callback reaches confirmRemove on this holder through
         * RemoveManagerListener.
         */
        private void showRemoveConfirm(UserCard item, View view) {
            new NormalDialog(LiveManagerFragment.this.getContext(), R.string.remove_manager_title,
                    R.string.confirm, R.string.cancel,
                    new RemoveManagerListener(this, item)
            ).show();
        }

        public void confirmRemove(UserCard item) {
            removeManager(item);
        }
    }

    /**
     * onCreateViewHolder chooses the row layout from roomType: type 3 gets the video layout, every
     * other type the standard one.
     */
    private class ManagerAdapter extends AbstractBaseRecyclerAdapter<UserCard, ManagerViewHolder> {

        ManagerAdapter(Context context) {
            super(context);
        }

        @Override
        public int[] getLayoutResIds() {
            return new int[0];
        }

        @NonNull
        @Override
        public ManagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (roomType == 3) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.live_manager_video_item, parent, false);
                return new ManagerViewHolder(context, itemView);
            } else {
                View itemView = LayoutInflater.from(context).inflate(R.layout.live_manager_item, parent, false);
                return new ManagerViewHolder(context, itemView);
            }
        }
    }
}
