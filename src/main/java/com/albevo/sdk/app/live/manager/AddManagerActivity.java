/*
 * Lets the user pick occupied seats and add their users as room managers. onCreate reads the room
 * key, owner key and room type from the intent, finishes if the room key is negative, and shows
 * every seat after the first in a four-column grid. Taps toggle users in selectedUserIds, capped
 * so that existing managers plus selections stay within the configured maximum. The add button
 * sends the comma-joined ids through AddManagerPresenter, whose callbacks either post managerAdded
 * and finish or re-enable the button. A search box opens SearchInRoomFragment, and
 * managerAddedOrRemoved events refresh the manager list and the selection.
 */
package com.albevo.sdk.app.live.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.manager.search.SearchInRoomFragment;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.NetworkUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.SeatsModel;
import com.albevo.sdk.business.business.live.model.UserCard;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddManagerActivity extends MVPActivity implements AddManagerCallback {
    public static final String ROOM_KEY = "room_key";
    public static final String OWNER_ROOM_KEY = "owner_room_key";
    public static final String ROOM_TYPE = "roomType";

    private ImageView addButton;
    private ManagerSearchView searchView;
    private View searchContainer;
    private SearchInRoomFragment searchFragment;

    private int roomKey;
    private int roomType;
    private int ownerRoomKey;
    private int maxManagerNum;
    private List<UserCard> managers;
    private List<String> selectedUserIds;

    {
        // onCreate overwrites this with the intent extra, which defaults to 1, so this 0 is not
        // what onCreate leaves in place.
        roomType = 0;
    }

    /**
     * Sends no ROOM_TYPE, so onCreate falls back to room type 1.
     */
    public static void launch(Context context, int roomKey, int ownerRoomKey) {
        Intent intent = new Intent(context, AddManagerActivity.class);
        intent.putExtra(ROOM_KEY, roomKey);
        intent.putExtra(OWNER_ROOM_KEY, ownerRoomKey);
        context.startActivity(intent);
    }

    public static void launch(Context context, int roomKey, int ownerRoomKey, int roomType) {
        Intent intent = new Intent(context, AddManagerActivity.class);
        intent.putExtra(ROOM_KEY, roomKey);
        intent.putExtra(OWNER_ROOM_KEY, ownerRoomKey);
        intent.putExtra(ROOM_TYPE, roomType);
        context.startActivity(intent);
    }

    /**
     * The first search adds SearchInRoomFragment to searchContainer; later searches reuse it
     * through its search method. An empty keyword shows a toast and leaves the panel as it was.
     */
    private void search(String keyword) {
        NetworkUtils.hideKeyboard(this);
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.showToast(this, R.string.search_empty_tip);
            return;
        }
        searchContainer.setVisibility(View.VISIBLE);
        if (searchFragment == null) {
            searchFragment = SearchInRoomFragment.newInstance(roomKey, keyword, roomType);
            getSupportFragmentManager().beginTransaction().add(R.id.searchContainer, searchFragment).commitAllowingStateLoss();
        } else {
            searchFragment.search(keyword);
        }
    }

    /**
     * Linear scan of the cached managers by uid. SeatViewHolder.bind uses it to lock and
     * pre-select seats that managers already hold.
     */
    private boolean isManager(String userID) {
        for (UserCard manager : managers) {
            if (StringUtils.equals(userID, manager.getUid())) {
                return true;
            }
        }
        return false;
    }

    private void onSearchClicked(View v) {
        search(searchView.getContent());
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            NetworkUtils.hideKeyboard(this);
            search(searchView.getContent());
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open search panel and leaves the activity only once the panel is
        // hidden.
        if (searchContainer.getVisibility() == View.VISIBLE) {
            searchContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_manager_activity);
        searchView = findViewById(R.id.searchView);
        searchView.setBackListener(this::onBackPressed);
        searchView.setSearchClicker(this::onSearchClicked);
        searchView.setOnEditorActionListener(this::onSearchAction);
        searchContainer = findViewById(R.id.searchContainer);
        // The -1 default makes a missing room key fail the check below, so the activity finishes.
        roomKey = getIntent().getIntExtra(ROOM_KEY, -1);
        ownerRoomKey = getIntent().getIntExtra(OWNER_ROOM_KEY, -1);
        roomType = getIntent().getIntExtra(ROOM_TYPE, 1);
        if (roomKey < 0) {
            finish();
            return;
        }
        selectedUserIds = new ArrayList<>();
        maxManagerNum = RoomConfigModel.getInstance().getAdminMaxNum();
        // A snapshot from ManagerCache, reloaded in onManagerChanged.
        managers = ManagerCache.getInstance().getManagers();
        RecyclerView seats = findViewById(R.id.seats);
        seats.setLayoutManager(new GridLayoutManager(this, 4));
        SeatAdapter adapter = new SeatAdapter(this);
        adapter.setSeats(SeatsModel.getInstance().getSeatModels());
        seats.setAdapter(adapter);
        addButton = findViewById(R.id.add);
        addButton.setEnabled(false);
        addButton.setOnClickListener(this::onAddClicked);
        // Tied to this activity's lifecycle through observe(this, ...). Each Pair event refreshes
        // the list against the same adapter.
        LiveMirror.getInstance().observe(this, "managerAddedOrRemoved", Pair.class, v -> onManagerChanged(adapter, v));
    }

    private void onAddClicked(View v) {
        // Disabled before the request to block repeat taps. addError turns it back on, while added
        // finishes the activity.
        addButton.setEnabled(false);
        TrackReporter.trackElementWithCode(getString(R.string.track_page_voice_room), getString(R.string.track_add_manager_action), roomKey, "");
        AddManagerPresenter presenter = findPresenter(AddManagerPresenter.class);
        presenter.addManager(roomKey, roomType, join(selectedUserIds));
    }

    /**
     * The Pair carries a user id and whether that user was removed. A removed user leaves the
     * selection, and the add button turns off once nothing is selected. In both cases the manager
     * list is reloaded and every seat is rebound.
     */
    private void onManagerChanged(SeatAdapter adapter, Pair<String/*userID*/, Boolean> result) {
        String userID = result.first;
        boolean isRemove = result.second;
        if (isRemove) {
            selectedUserIds.remove(userID);
            if (CollectionUtils.isEmpty(selectedUserIds)) {
                addButton.setEnabled(false);
            }
        }
        managers = ManagerCache.getInstance().getManagers();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new AddManagerPresenter(this)};
    }

    /**
     * Joins with commas and cuts the trailing one. For example, [a, b] builds "a,b," and then
     * "a,b".
     */
    private String join(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            builder.append(s);
            builder.append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    @Override
    public void addError(Throwable error) {
        // Only BusinessException messages are shown; other errors just re-enable the button so the
        // user can retry.
        if (error instanceof BusinessException) {
            ToastUtils.showToast(this, error.getMessage());
        }
        addButton.setEnabled(true);
    }

    @Override
    public void added() {
        // Posts the same comma-joined ids that were sent to the presenter, for LiveMirror
        // observers of managerAdded.
        LiveMirror.getInstance().post("managerAdded", join(selectedUserIds));
        finish();
    }

    private class SeatAdapter extends AbstractBaseRecyclerAdapter<SeatModel, SeatViewHolder> {

        SeatAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public SeatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SeatViewHolder(context, LayoutInflater.from(context).inflate(R.layout.add_manager_item, parent, false));
        }

        @Override
        protected void onItemClick(View view, SeatModel data, int position) {
            super.onItemClick(view, data, position);
            // The host's seat can never be chosen, whatever its enabled state.
            if (StringUtils.equals(data.getProtocolUserModel().getUserID(), VoiceRoomModelSingle.IT.get().getHostUser().getUserID())) {
                ToastUtils.showToast(context, R.string.cannot_add_anchor_manager);
                return;
            }
            // Disabled items, meaning empty seats and existing managers as set by bind, ignore
            // taps.
            if (view.isEnabled()) {
                // The cap applies only when selecting. For example, with a maximum of 5, 3
                // managers and 2 selected, a further selection is refused, but deselecting still
                // works.
                if (!view.isSelected() && CollectionUtils.size(managers) + CollectionUtils.size(selectedUserIds) >= maxManagerNum) {
                    ToastUtils.showToast(context, getString(R.string.max_manager_num, maxManagerNum));
                    return;
                }
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    selectedUserIds.add(data.getProtocolUserModel().getUserID());
                } else {
                    selectedUserIds.remove(data.getProtocolUserModel().getUserID());
                }
                addButton.setEnabled(CollectionUtils.size(selectedUserIds) > 0);
            }
        }

        public void setSeats(List<SeatModel> seatModels) {
            List<SeatModel> seats = new ArrayList<>();
            // Starts at index 1, so the first seat model never appears in the grid.
            for (int i = 1; i < seatModels.size(); i++) {
                seats.add(seatModels.get(i));
            }
            replaceItems(seats);
        }

        @Override
        public int[] getLayoutResIds() {
            return new int[0];
        }
    }

    private class SeatViewHolder extends AbstractBaseRecyclerAdapter.AbstractViewHolder<SeatModel> {
        private final ImageView seatHead;
        private final TextView seatName;
        private final ImageView statusIcon;

        SeatViewHolder(Context context, View itemView) {
            super(context, itemView);
            seatHead = itemView.findViewById(R.id.seatHead);
            seatName = itemView.findViewById(R.id.seatName);
            statusIcon = itemView.findViewById(R.id.status);
        }

        @Override
        public void bind() {
            SeatModel seat = getData();
            boolean isManager = AddManagerActivity.this.isManager(seat.getProtocolUserModel().getUserID());
            if (seat.isTaken()) {
                ImageLoaderProxy.loadAvatarWithDefaultBorder(seatHead, seat.getProtocolUserModel().getAvatar());
                // Existing managers appear selected but disabled, so onItemClick ignores them.
                itemView.setEnabled(!isManager);
                itemView.setSelected(isManager);
                seatName.setVisibility(View.VISIBLE);
                seatName.setText(seat.getProtocolUserModel().getUserName());
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                itemView.setEnabled(false);
                ImageLoaderProxy.loadAvatarResource(seatHead, R.drawable.seat_no_taken);
                seatName.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.GONE);
            }
            // statusIcon copies the item's enabled and selected state, which drives the
            // add_manager_selector background.
            statusIcon.setDuplicateParentStateEnabled(true);
            statusIcon.setBackgroundResource(R.drawable.add_manager_selector);
        }
    }
}
