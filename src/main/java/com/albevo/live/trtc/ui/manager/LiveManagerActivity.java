/*
 * Shows the managers of one voice room, lets the user remove them and opens the add-manager
 * screen. onCreate reads the room ids, asks ManagerPresenter to load the list and subscribes to
 * two bus events. The ManagerView callbacks then draw the list, the empty view or an error toast.
 * ManagerCache is a shared singleton holding the current list. It is replaced only when a load
 * result arrives and is read back when another screen reports a change. Removing a row goes
 * through a confirm dialog, then ManagerPresenter.deleteManager with the row position, and the
 * removed callback updates the cache, the adapter and the room.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.trtc.model.TrtcVoiceRoom;
import com.albevo.live.trtc.model.callback.ActionCallback;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.player.media.EmptyView;
import com.albevo.player.v2.common.list.AbstractBaseRecyclerAdapter;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.uicore.mvp.MVPActivity;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.player.widget.ConfirmDialog;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class LiveManagerActivity extends MVPActivity implements com.albevo.live.trtc.ui.manager.ManagerView {
    public static final String ROOM_ID_KEY = "roomID";
    public static final String OWNER_ROOM_ID_KEY = "ownerRoomID";
    private RecyclerView managerList;
    private ProgressBar progressBar;
    private EmptyView emptyView;
    private int roomId;
    private int ownerRoomId;
    private ManagerAdapter adapter;
    private int buttonHeight;
    private int buttonWidth;
    private int cornerRadius;

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new ManagerPresenter(this)};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_manager_activity);
        // Both ids default to -1 when the extra is absent, but only roomId is checked; ownerRoomId
        // is passed on to AddManagerActivity as read.
        roomId = getIntent().getIntExtra(ROOM_ID_KEY, -1);
        ownerRoomId = getIntent().getIntExtra(OWNER_ROOM_ID_KEY, -1);
        // Finishing and returning before any view lookup means none of the view fields are set for
        // an invalid room.
        if (roomId < 0) {
            finish();
            return;
        }
        progressBar = findViewById(R.id.progressBar);
        managerList = findViewById(R.id.managers);
        managerList.setLayoutManager(new LinearLayoutManager(this));
        // Converted once here because every row bind builds a new rounded background from these
        // pixel sizes.
        buttonHeight = DensityUtils.dp2px(this, 38.0F);
        buttonWidth = DensityUtils.dp2px(this, 76.0F);
        cornerRadius = DensityUtils.dp2px(this, 25.0F);
        TextView add = findViewById(R.id.add);
        add.setOnClickListener(this::onAddClick);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        emptyView = findViewById(R.id.emptyView);
        emptyView.setEmptyInfo(R.drawable.empty_background, "", "");
        // The initial load runs before the bus observers are registered; the progress bar stays
        // visible until showManagers or managerLoadError hides it.
        findPresenter(ManagerPresenter.class).loadManagers(roomId);
        // A managerAdded event triggers a full reload through the presenter, which also refreshes
        // the cache. A managerAddedOrRemoved event only redraws from the cache.
        LiveMirrorBus.get().observeSticky(this, "managerAdded", String.class, this::onManagerAdded);
        LiveMirrorBus.get().observe(this, "managerAddedOrRemoved", Pair.class, this::onManagerAddedOrRemoved);
    }

    private void onAddClick(View view) {
        TrackHelper.trackClick(getString(R.string.track_page_voice_room), getString(R.string.track_add_manager), roomId, "");
        AddManagerActivity.launch(this, roomId, ownerRoomId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onManagerAdded(String userId) {
        findPresenter(ManagerPresenter.class).loadManagers(roomId);
    }

    private void onManagerAddedOrRemoved(Pair<String, Boolean> managePair) {
        // The pair's contents are ignored; whoever posts it is expected to have updated
        // ManagerCache first, since only the cached list is redrawn.
        showManagers(ManagerCache.getInstance().getManagers(), false);
    }

    @Override
    public void managersLoaded(List<ManagerModel> managers) {
        showManagers(managers, true);
    }

    /**
     * shouldRefreshCache is true only for a fresh load result. It decides whether the cache is
     * overwritten and whether an empty list opens the add screen. A cache redraw with no managers
     * just shows the empty view, so it does not reopen that screen.
     */
    private void showManagers(List<ManagerModel> managers, boolean shouldRefreshCache) {
        if (shouldRefreshCache) {
            ManagerCache.getInstance().setManagers(managers);
        }
        progressBar.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(managers)) {
            managerList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (shouldRefreshCache) {
                AddManagerActivity.launch(this, roomId, ownerRoomId);
            }
        } else {
            managerList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is created once and reused; setAdapter is still called each time because
            // the list starts with no adapter until the first non-empty result.
            if (adapter == null) {
                adapter = new ManagerAdapter(this);
            }
            managerList.setAdapter(adapter);
            adapter.replaceAll(managers);
        }
    }

    @Override
    public void managerLoadError() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void operateError() {
        ToastUtils.showLong(this, R.string.operate_error);
    }

    @Override
    public void removed(int position) {
        // A negative position, such as a row that was no longer bound when the dialog was
        // confirmed, makes the whole call a no-op.
        if (adapter != null && position >= 0) {
            // The same index is removed from the shared cache and from the adapter, so both lists
            // must be in the same order.
            ManagerCache.getInstance().getManagers().remove(position);
            ManagerModel manager = (ManagerModel) adapter.removeItem(position);
            TrackHelper.trackClick(getString(R.string.track_page_voice_room), getString(R.string.track_remove_manager), roomId, manager.getUid());
            // Tells the room the user lost admin rights; the null callback means the command's
            // outcome is not handled.
            TrtcVoiceRoom.getInstance(this).sendCommand("albevo://del_admin", manager.getUid(), (ActionCallback) null);
            SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatManager().findSeat(manager.getUid());
            // Only a removed manager who sits on a seat flagged as host triggers the take-off-mic
            // event; users not on a seat get a null seat and are skipped.
            if (seat != null && seat.isHost()) {
                LiveMirrorBus.get().post("outMicByDeleteManager", manager.getUid());
            }
            // After the last row is removed the empty view is shown, but unlike an empty load the
            // add screen is not launched.
            if (CollectionUtils.size(adapter.getItems()) <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                managerList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * getLayoutIds returns no ids; every view type is inflated from the single manager item layout
     * through inflateHolder.
     */
    private class ManagerAdapter extends AbstractBaseRecyclerAdapter {

        ManagerAdapter(Context context) {
            super(context);
        }

        @Override
        public int[] getLayoutIds() {
            return new int[0];
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public ManagerViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.live_manager_item, parent, false);
            return new ManagerViewHolder(context, view);
        }
    }

    private class ManagerViewHolder extends AbstractBaseRecyclerAdapter.AbstractViewHolder<ManagerModel> {

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView removeView;

        ManagerViewHolder(Context context, View itemView) {
            super(context, itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            removeView = itemView.findViewById(R.id.remove);
            timeView = itemView.findViewById(R.id.time);
        }

        @Override
        public void bindData() {
            ManagerModel manager = (ManagerModel) getData();
            ImageLoader.loadCircle(avatarView, manager.getAvatar());
            nameView.setText(manager.getName());
            timeView.setText(context.getString(R.string.become_manager_time, manager.getTime()));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setSize(buttonWidth, buttonHeight);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.parseColor("#F9F9F9"));
            drawable.setCornerRadius(cornerRadius);
            removeView.setBackground(drawable);
            // The lambda captures this row's manager, so the dialog removes the user shown at bind
            // time.
            removeView.setOnClickListener(v -> confirmRemove(manager, v));
        }

        private void removeManager(ManagerModel manager) {
            // The position is read when the dialog is confirmed, not at bind time, so it reflects
            // any rows removed in the meantime; it can be -1 if the row is no longer bound, which
            // removed() ignores.
            findPresenter(ManagerPresenter.class).deleteManager(getAdapterPosition(), roomId, manager.getUid());
        }

        private void confirmRemove(ManagerModel manager, View view) {
            new ConfirmDialog(LiveManagerActivity.this,
                    R.string.remove_manager_title, R.string.confirm, R.string.cancel, () -> removeManager(manager)).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
