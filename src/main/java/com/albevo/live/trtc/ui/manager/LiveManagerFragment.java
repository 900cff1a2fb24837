/*
 * Lists the managers of one room and lets the user remove them. onCreate reads the room id and
 * type from the arguments and subscribes to events that trigger a reload. onViewCreated sets up
 * the views and asks LiveManagerPresenter to load, and the presenter answers through
 * onManagersLoaded, onLoadFailed, onManagerRemoved or onOperateError. A loaded list is stored in
 * ManagerCache and bound to LiveManagerAdapter, whose item layout depends on the room type. Each
 * path that changes or loads the list posts "managerCountChanged" with the new size.
 */
package com.albevo.live.trtc.ui.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.trtc.ui.home.KyVideoUserItemHolder;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.player.media.EmptyView;
import com.albevo.player.v2.common.list.AbstractBaseRecyclerAdapter;
import com.albevo.player.v2.uicore.mvp.MVPFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.app.base.ui.arch.presenter.BasePresenter;
import common.app.base.ui.media.image.AvatarLoader;
import common.app.base.ui.stats.track.StatsTracker;
import common.app.base.widget.ConfirmDialog;
import common.app.live.im.client.LiveImManager;
import common.app.live.logic.chat.ChatManager;
import common.app.live.logic.room.manager.LiveManagerPresenter;
import common.app.live.logic.room.manager.LiveManagerView;
import common.app.live.logic.room.manager.ManagerCache;
import common.app.live.logic.room.manager.ManagerModel;
import common.toolkit.core.bus.EventBus;
import common.toolkit.util.lang.ListUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

import java.util.List;

/**
 * Room manager list fragment
 *
 */
public class LiveManagerFragment extends MVPFragment implements LiveManagerView {

    /**
     * Argument keys shared by newInstance and onCreate; they must match.
     */
    private static final String ARG_ROOM_ID = "roomID";

    private static final String ARG_ROOM_TYPE = "roomType";

    /**
     * Must be zero or more; onCreate throws otherwise.
     */
    private int roomId;

    /**
     * Defaults to 1; the value 3 selects the video item layout and styling.
     */
    private int roomType;

    private ProgressBar progressBar;

    private RecyclerView managersList;

    private EmptyView emptyView;

    /**
     * Pixel sizes are computed once in onViewCreated and read by each view holder for the remove
     * button background.
     */
    private int itemHeight;

    private int itemWidth;

    private int itemCornerRadius;

    private int videoCornerRadius;

    /**
     * Created on the first non-empty load and reused for later loads.
     */
    private LiveManagerAdapter adapter;

    public static LiveManagerFragment newInstance(int roomId, int roomType) {
        LiveManagerFragment fragment = new LiveManagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ROOM_ID, roomId);
        args.putInt(ARG_ROOM_TYPE, roomType);
        fragment.setArguments(args);
        return fragment;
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
        managersList = view.findViewById(R.id.managers);
        managersList.setLayoutManager(new LinearLayoutManager(getContext()));
        itemHeight = DensityUtils.dp2px(getContext(), 38.0f);
        itemWidth = DensityUtils.dp2px(getContext(), 76.0f);
        itemCornerRadius = DensityUtils.dp2px(getContext(), 25.0f);
        videoCornerRadius = DensityUtils.dp2px(getContext(), 15.0f);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setup(R.drawable.ic_status_empty_black, "", "");
        // The first load; its result comes back through onManagersLoaded or onLoadFailed.
        findPresenter(LiveManagerPresenter.class).loadManagers(roomId);
    }

    @Override
    public BasePresenter[] createPresenters() {
        return new BasePresenter[]{new LiveManagerPresenter(this)};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A fragment built without newInstance has no arguments and fails here.
        if (bundle == null) {
            throw new IllegalArgumentException("need bundle");
        }
        // The default of -1 makes a missing room id fail the check below.
        roomId = bundle.getInt(ARG_ROOM_ID, -1);
        roomType = bundle.getInt(ARG_ROOM_TYPE, 1);
        if (roomId < 0) {
            throw new IllegalArgumentException("need room ID & seat index");
        }

        // Both events ignore their payload and reload the full list from the presenter.
        EventBus.get().observe(this, "managerAdded", String.class, this::onManagerAdded);
        EventBus.get().observeSticky(this, "managerAddedOrRemoved", Pair.class, this::onManagerAddedOrRemoved);
    }

    @Override
    public void onManagersLoaded(List<ManagerModel> managers) {
        // needStore is true, so the cache is replaced with the new list.
        updateManagers(managers, true);
    }

    @Override
    public void onOperateError() {
        ToastUtils.showToast(getContext(), R.string.operate_error);
    }

    @Override
    public void onManagerRemoved(int position) {
        // No adapter means no list has been shown; a negative position (an item no longer in the
        // adapter) is ignored.
        if (adapter == null || position < 0) {
            return;
        }
        // Cache and adapter are filled from the same load, so the same index removes the same
        // manager from both.
        ManagerCache.getInstance().getManagers().remove(position);
        ManagerModel manager = adapter.removeItem(position);
        // Track
        StatsTracker.track(
                getString(R.string.track_page_voice_room),
                getString(R.string.track_remove_manager),
                roomId,
                manager.getUserId()
        );
        VoiceRoomModelSingle roomModel = VoiceRoomModelSingle.IT;
        // An IM type of 1 sends the removal command through ChatManager; every other type uses
        // LiveImManager, with the same command and user id.
        if (roomModel.get().getRoomInfo().getImType() == 1) {
            ChatManager.getInstance(getContext()).sendCommand(
                    "albevo://del_admin",
                    manager.getUserId(),
                    null);
        } else {
            LiveImManager.getInstance(getContext()).sendCommand(
                    "albevo://del_admin",
                    manager.getUserId(),
                    null);
        }

        // 移除该管理员对应的主持人
        SeatModel seatModel = roomModel.get().getSeatManager().findByUserId(manager.getUserId());
        // Only a removed manager who sits in a host seat triggers the "outMicByDeleteManager"
        // event.
        if (seatModel != null && seatModel.isHost()) {
            EventBus.get().post("outMicByDeleteManager", manager.getUserId());
        }
        // Count after the removal; at zero the list is swapped for the empty view, and the count
        // is posted either way.
        int count = ListUtils.size(adapter.getData());
        if (count <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            managersList.setVisibility(View.GONE);
        }
        EventBus.get().post("managerCountChanged", count);
    }

    @Override
    public void onLoadFailed() {
        progressBar.setVisibility(View.GONE);
        // List visibility is left unchanged here; only the spinner and empty view change.
        emptyView.setVisibility(View.VISIBLE);
    }

    private void onManagerAdded(String userID) {
        findPresenter(LiveManagerPresenter.class).loadManagers(roomId);
    }

    private void onManagerAddedOrRemoved(Pair pair) {
        findPresenter(LiveManagerPresenter.class).loadManagers(roomId);
    }

    /**
     * needStore false would show the list without touching the cache; the only caller passes true.
     */
    private void updateManagers(List<ManagerModel> managers, boolean needStore) {
        if (needStore) {
            ManagerCache.getInstance().setManagers(managers);
        }
        progressBar.setVisibility(View.GONE);
        // A null or empty list shows the empty view, and a count of 0 is still posted below.
        if (ListUtils.isEmpty(managers)) {
            managersList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            managersList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new LiveManagerAdapter(getContext());
            }
            // The adapter is set again on every load before new data is passed to it.
            managersList.setAdapter(adapter);
            adapter.setData(managers);
        }
        EventBus.get().post("managerCountChanged", ListUtils.size(managers));
    }

    /**
     * An inner class, so it reads the fragment's room type, pixel sizes and presenter directly.
     */
    public class LiveManagerViewHolder extends AbstractBaseRecyclerAdapter.AbstractViewHolder<ManagerModel> {

        private final ImageView avatarView;

        private final TextView nameView;

        private final TextView removeView;

        private final TextView timeView;

        private final LinearLayout iconsLayout;

        private final int iconRadius;

        public LiveManagerViewHolder(Context context, View itemView) {
            super(context, itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            removeView = itemView.findViewById(R.id.remove);
            timeView = itemView.findViewById(R.id.time);
            iconsLayout = itemView.findViewById(R.id.icons);
            iconRadius = DensityUtils.dp2px(context, 20.0f);
        }

        @Override
        public void onBind() {
            ManagerModel manager = getItem();
            AvatarLoader.load(avatarView, manager.getAvatar());
            nameView.setText(manager.getName());
            // For type 3 the remove button gets a translucent white rounded background and an icon
            // row is filled. Other types show the time the user became manager and a fixed-size
            // light grey pill.
            if (roomType == 3) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(videoCornerRadius);
                drawable.setColor(Color.parseColor("#33FFFFFF"));
                drawable.setShape(GradientDrawable.RECTANGLE);
                removeView.setBackground(drawable);
                KyVideoUserItemHolder.bindIcons(iconsLayout, manager.getIcons(), iconRadius);
            } else {
                timeView.setText(context.getString(R.string.become_manager_time, manager.getTime()));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setSize(itemWidth, itemHeight);
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(Color.parseColor("#F9F9F9"));
                drawable.setCornerRadius(itemCornerRadius);
                removeView.setBackground(drawable);
            }
            // The listener is set again on every bind, so it always holds the manager currently
            // bound.
            removeView.setOnClickListener(v -> showRemoveConfirm(manager, v));
        }

        @SensorsDataInstrumented
        private void showRemoveConfirm(ManagerModel manager, View v) {
            // Confirming runs onRemoveClicked for the manager captured at bind time.
            ConfirmDialog confirmDialog = new ConfirmDialog(
                    LiveManagerFragment.this.getContext(),
                    R.string.remove_manager_title,
                    R.string.confirm,
                    R.string.cancel,
                    () -> onRemoveClicked(manager)
            );
            confirmDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }


        public void onRemoveClicked(ManagerModel manager) {
            removeManager(manager);
        }

        private void removeManager(ManagerModel manager) {
            // The position is read when the user confirms, not at bind time, so it matches the
            // current list; it is -1 if the item is gone, which onManagerRemoved ignores.
            findPresenter(LiveManagerPresenter.class).removeManager(getAdapterPosition(), roomId, manager.getUserId());
        }
    }

    public class LiveManagerAdapter extends AbstractBaseRecyclerAdapter<ManagerModel, LiveManagerViewHolder> {

        public LiveManagerAdapter(Context context) {
            super(context);
        }

        @Override
        public int[] getClickViewIds() {
            // No click ids are registered; the remove click is wired in the holder itself.
            return new int[0];
        }

        @NonNull
        @Override
        public LiveManagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The layout depends only on the room type, not on viewType, and both layouts use the
            // same holder class.
            if (roomType == 3) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.live_manager_video_item, parent, false);
                return new LiveManagerViewHolder(context, itemView);
            }
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_manager_item, parent, false);
            return new LiveManagerViewHolder(context, itemView);
        }

    }
}
