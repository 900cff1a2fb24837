/*
 * Shows a paged list of muted users for one room and lets each be unmuted. onCreate reads the room
 * ID and type from the arguments Bundle, and onViewCreated builds the adapter with
 * removeDisableMsg as its remove listener. onFirstVisible, pull-to-refresh and retry ask
 * DisableMsgPresenter for the first page, while load-more asks for the next. The presenter answers
 * through replaceItems, appendItems, onPullError and removeItem, which update the adapter and
 * switch between the loading, content, empty and error states.
 */
package com.albevo.sdk.app.live.disablemsg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.LiveItemPage;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class DisableMsgFragment extends RefreshFragment
        implements DisableMsgView, LoadMoreListener {

    private static final String KEY_ID_ARG = "key_id";
    private static final String ROOM_TYPE_ARG = "roomType";

    /**
     * Set in onViewCreated; onContentViewRecreated reads it, so it depends on the view having been
     * created first.
     */
    private RecyclerView recyclerView;
    private DisableMsgAdapter adapter;
    private int roomId;
    /**
     * Type 3 switches every row to the video layout and passes 0 to setBackgroundColor in
     * onCreate; any other value keeps each model's own view type.
     */
    private int roomType;

    public static DisableMsgFragment newInstance(int roomId, int roomType) {
        DisableMsgFragment fragment = new DisableMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID_ARG, roomId);
        bundle.putInt(ROOM_TYPE_ARG, roomType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new DisableMsgPresenter(this)
        };
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view_only_sdk, container, false);
    }

    @Override
    public void onRetry() {
        // The loading state is shown while the first page is reloaded after a failure.
        switchState(STATE_LOADING);
        findPresenter(DisableMsgPresenter.class).loadFirstPage(roomId);
    }

    @Override
    protected void onContentViewRecreated(@NonNull LayoutInflater inflater,
                                          @Nullable View contentView, @Nullable Bundle savedInstanceState) {
        // Existing rows are rebound against the recreated content view; nothing is reloaded.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        // Every call requests the next page, whether fromRetry is true or
        // false.
        findPresenter(DisableMsgPresenter.class).loadNextPage(roomId);
    }

    @Override
    public void appendItems(List<MultiModel> items, boolean hasMore) {
        switchState(STATE_CONTENT);

        // The view type is rewritten before the models reach the adapter, so the factory builds a
        // DisableMsgVideoViewHolder for them.
        if (roomType == 3) { //房间类型，3：视频直播房
            for (MultiModel model : items) {
                model.setMultiType(DisableMsgViewFactory.TYPE_VIDEO);
            }
        }

        // Next-page rows go after those already shown; setHasMore then tells the load-more module
        // whether to ask again.
        adapter.addItems(items);

        adapter.setHasMore(hasMore);
    }

    @Override
    public void replaceItems(List<MultiModel> items, boolean hasMore) {
        // An empty first page shows the empty state only when the list has no content yet.
        if (CollectionUtils.isEmpty(items)
                && adapter.getDataCount() <= 0) {
            switchState(STATE_EMPTY);
        } else {
            // Reached for a non-empty page, or for an empty page while rows are shown, in which
            // case setItems receives the empty list.
            switchState(STATE_CONTENT);

            if (roomType == 3) { //房间类型，3：视频直播房
                for (MultiModel model : items) {
                    model.setMultiType(DisableMsgViewFactory.TYPE_VIDEO);
                }
            }

            adapter.setItems(items);

            adapter.setHasMore(hasMore);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            // newInstance always sets arguments, so creating the fragment any other way ends here.
            throw new IllegalArgumentException("need bundle");
        }
        roomId = bundle.getInt(KEY_ID_ARG, -1);
        roomType = bundle.getInt(ROOM_TYPE_ARG, 1);

        if (roomId < 0) {
            throw new IllegalArgumentException("need room ID & seat index");
        }

        if (roomType == 3) {
            setBackgroundColor(0);
        }
    }

    @Override
    public void onPullError(boolean first) {
        // With content already shown, a failure keeps the list and only marks the load-more row
        // failed for later pages; with nothing shown it switches to the error state.
        if (adapter.getDataCount() > 0) {
            switchState(STATE_CONTENT);
            // On a failed first page while rows are shown, the list stays in the content state
            // with no load-more failure mark.
            if (!first) {
                adapter.getLoadMoreModule().setLoadFailed();
            }
        } else {
            switchState(STATE_ERROR);
        }
    }

    @Override
    public void onRefreshStart(boolean first) {
        // Only the first refresh is handled; when offline it shows a toast and the refreshable
        // content instead of calling the presenter.
        if (first) {
            if (!NetUtil.isConnected(getContext())) {
                ToastUtils.show(getContext(), R.string.http_load_failed);
                showContentRefreshable();
            } else {
                findPresenter(DisableMsgPresenter.class)
                        .loadFirstPage(roomId);
            }
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        findPresenter(DisableMsgPresenter.class)
                .loadFirstPage(roomId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter is rebuilt with each new view; removeDisableMsg is its remove listener and
        // this fragment serves as its load-more listener.
        adapter = new DisableMsgAdapter(context, this::removeDisableMsg, new DisableMsgViewFactory());
        adapter.getLoadMoreModule().setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void removeDisableMsg(String userId, int position) {
        findPresenter(DisableMsgPresenter.class)
                .enableMessage(position, userId, roomId, roomType);
    }

    @Override
    public void removeItem(int position) {
        // The model is removed from the adapter's list by position and the whole list is redrawn.
        // For example, removing position 1 of 3 rows leaves 2, and removing the last row switches
        // to the empty state.
        MultiModel item = adapter.getItems().remove(position);
        adapter.notifyDataSetChanged();
        if (adapter.getDataCount() <= 0) {
            switchState(STATE_EMPTY);
        }
        if (item.getData() instanceof LiveItemPage.TimedItem) {
            LiveItemPage.TimedItem title = (LiveItemPage.TimedItem) item.getData();
            // The row's title, which was the user ID sent to the server, is posted on LiveMirror
            // under "enable_msg".
            LiveMirror.getInstance().post("enable_msg", title.getTitle());
        }
    }
}
