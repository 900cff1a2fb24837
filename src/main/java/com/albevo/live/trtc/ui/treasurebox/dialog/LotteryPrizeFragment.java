/*
 * Paged list of lottery prizes for one key id, built on RefreshFragment. The initial load,
 * pull-to-refresh, load-more and retry all call LotteryPrizePresenter.loadPrizes with a refresh
 * flag and keyId. The presenter answers through onPrizesLoaded or onLoadFailed. The adapter is
 * created on the first result, and then pages replace or extend its items while the load-more
 * footer follows the model's hasMore. Each row shows the prize image, its name with count, and its
 * time.
 */
package com.albevo.live.trtc.ui.treasurebox.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.LotteryPrizeListModel;
import com.albevo.live.business.model.LotteryPrizeModel;
import com.albevo.live.trtc.ui.treasurebox.dialog.presenter.LotteryPrizePresenter;
import com.albevo.live.trtc.ui.treasurebox.dialog.presenter.LotteryPrizeView;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.ui.common.refresh.RefreshFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.widgets.recycler.BaseViewHolder;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreStatus;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

public class LotteryPrizeFragment extends RefreshFragment implements LotteryPrizeView, LoadMoreListener {

    private static final String keyIdArgument = "keyId";

    @Nullable
    private String keyId;

    @Nullable
    private RecyclerView recyclerView;

    @Nullable
    private Adapter adapter;

    public static LotteryPrizeFragment newInstance(@Nullable String keyId) {
        LotteryPrizeFragment fragment = new LotteryPrizeFragment();
        Bundle args = new Bundle();
        args.putString(keyIdArgument, keyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // keyId is read during view creation, and every load call in this class passes this
            // field.
            keyId = getArguments().getString(keyIdArgument);
        }
        View view = inflater.inflate(R.layout.recycler_view_only, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The empty image and tips appear when a refresh returns no items.
        setEmptyImage(R.drawable.ic_lottery_prize_empty);
        setEmptyTips(0, R.string.lottery_prize_record_empty_tips);
        return view;
    }

    @Override
    protected void onInitialLoad() {
        super.onInitialLoad();
        getPresenter(LotteryPrizePresenter.class).loadPrizes(true, keyId);
    }

    @Override
    public void onRefreshData() {
        getPresenter(LotteryPrizePresenter.class).loadPrizes(true, keyId);
    }

    @NonNull
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LotteryPrizePresenter(this)};
    }

    @Override
    public void onLoadMore(boolean isRefresh) {
        // The footer's refresh flag is passed through unchanged.
        getPresenter(LotteryPrizePresenter.class).loadPrizes(isRefresh, keyId);
    }

    @Override
    public void onLoadMoreRetry(boolean isReload) {
        // A retry always asks for the next page, whatever isReload says.
        getPresenter(LotteryPrizePresenter.class).loadPrizes(false, keyId);
    }

    @Override
    public void onPrizesLoaded(boolean isRefresh, LotteryPrizeListModel data) {
        // The adapter is created once, on the first result, by checking the RecyclerView, so the
        // load-more listener is registered only once.
        if (recyclerView.getAdapter() == null) {
            adapter = new Adapter(getContext());
            adapter.getLoadMoreModule().setLoadMoreListener(this);
            recyclerView.setAdapter(adapter);
        }
        boolean isEmpty = CollectionUtils.isEmpty(data.getList());
        if (isRefresh) {
            adapter.setItems(data.getList());
            // Only a refresh chooses between the empty and content states; an empty later page
            // just adds nothing.
            applyState(isEmpty ? STATE_EMPTY : STATE_CONTENT);
        } else {
            adapter.addItems(data.getList());
        }
        // loadMoreComplete lets the footer ask for another page, while loadMoreEnd marks the end
        // of the list.
        if (data.hasMore()) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        // Only business errors show their message; a failed later page marks only the load-more
        // footer, any other failure applies state 32.
        if (throwable instanceof BusinessException) {
            ToastUtils.show(getContext(), throwable.getMessage());
        }
        if (adapter != null && adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Loading) {
            adapter.getLoadMoreModule().loadMoreFail();
            return;
        }
        applyState(STATE_ERROR);
    }

    /**
     * Adapter with a single row type, one prize per row.
     */
    static class Adapter extends SimpleAdapter {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            return createPrizeHolder(parent, viewType);
        }

        protected PrizeViewHolder createPrizeHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_lottery_prize, parent, false);
            return new PrizeViewHolder(view);
        }
    }

    static class PrizeViewHolder extends SimpleViewHolder<LotteryPrizeModel> {

        private final ImageView icon;
        private final TextView nameText;
        private final TextView timeText;

        public PrizeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.name);
            timeText = itemView.findViewById(R.id.time);
        }

        @Override
        public void onBind(LotteryPrizeModel item) {
            ImageLoader.loadImage(icon, item.getImage());
            // Joins name and count with "x". For example, name "Gold" with count 3 shows "Goldx3".
            nameText.setText(item.getName() + "x" + item.getCount());
            timeText.setText(item.getTime());
        }
    }
}
