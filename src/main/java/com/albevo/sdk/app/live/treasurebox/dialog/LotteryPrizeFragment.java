/*
 * Shows a paged list of lottery prize records for one key id, loaded through PrizePresenter. The
 * first page is requested when the fragment first becomes visible, on retry and on refresh. Later
 * pages are requested by the adapter's load-more module, which calls onLoadMore. showRecords
 * builds the adapter on first use, replaces or appends rows, and tells the load-more module
 * whether more pages exist. onError decides between marking only the footer as failed and
 * switching the whole page to the error state.
 */
package com.albevo.sdk.app.live.treasurebox.dialog;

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

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.treasurebox.dialog.presenter.PrizePresenter;
import com.albevo.sdk.app.live.treasurebox.dialog.presenter.PrizeView;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.NetUtil;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveSectionList;
import com.albevo.sdk.business.business.live.model.SectionItem;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreStatus;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

import com.lanrenex.toolkits.java.CollectionUtils;

public class LotteryPrizeFragment extends RefreshFragment implements PrizeView, LoadMoreListener {

    private static final String ARG_KEY_ID = "keyId";
    private Adapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read from the arguments in createContentView and passed to every presenter call.
     */
    private String keyId;

    public static LotteryPrizeFragment newInstance(String keyId) {
        LotteryPrizeFragment fragment = new LotteryPrizeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_ID, keyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new PrizePresenter(this),
        };
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            keyId = getArguments().getString(ARG_KEY_ID);
        }
        View view = inflater.inflate(R.layout.recycler_view_only_sdk, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Image and tip shown when a refreshed first page comes back with no items.
        setEmptyImageRes(R.drawable.ic_lottery_prize_empty);
        setEmptyTips(0, R.string.lottery_prize_record_empty_tips);
        return view;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Loads with refresh set to true, so the result replaces any existing rows and sets the
        // page state.
        findPresenter(PrizePresenter.class).loadRecords(true, keyId);
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        // Every call requests the next page; the fromRetry flag is not
        // checked.
        findPresenter(PrizePresenter.class).loadRecords(false, keyId);
    }

    @Override
    public void onRetry() {
        findPresenter(PrizePresenter.class).loadRecords(true, keyId);
    }

    @Override
    public void showRecords(boolean refresh, LiveSectionList sectionList) {
        // The adapter is created on the first result and attached once. Its load-more listener is
        // this fragment, so reaching the end of the list calls onLoadMore.
        if (recyclerView.getAdapter() == null) {
            adapter = new Adapter(getContext());
            adapter.getLoadMoreModule().setLoadMoreListener(this);
            recyclerView.setAdapter(adapter);
        }
        boolean isEmpty = CollectionUtils.isEmpty(sectionList.getItems());
        if (refresh) {
            adapter.setItems(sectionList.getItems());
            // Only a refresh switches the page state; appended pages keep the current state.
            switchState(isEmpty ? STATE_EMPTY : STATE_CONTENT);
        } else {
            adapter.addItems(sectionList.getItems());
        }
        // setLoadEnd stops further paging; resetLoadMore allows the next request.
        if (sectionList.isHasMore()) {
            adapter.getLoadMoreModule().resetLoadMore();
        } else {
            adapter.getLoadMoreModule().setLoadEnd();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof BusinessException) {
            // Only BusinessException messages are shown to the user; other errors show nothing
            // more than the state below.
            ToastUtils.showToastText(getContext(), throwable.getMessage());
        }
        // A failed later page keeps the prizes shown and marks only the load-more footer as failed.
        if (adapter != null && adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Loading) {
            adapter.getLoadMoreModule().setLoadFailed();
            return;
        }
        switchState(STATE_ERROR);
    }

    @Override
    public void onRefreshStart(boolean firstPage) {
        // Without a network no request is sent: a toast is shown and the current content stays in
        // place, still refreshable.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), R.string.http_load_failed);
            showContentRefreshable();
            return;
        }
        // firstPage is passed on unchanged, so a refresh reloads from the first page when it is
        // true.
        findPresenter(PrizePresenter.class).loadRecords(firstPage, keyId);
    }

    /**
     * Binds SectionItem rows to item_lottery_prize views; item storage and the load-more module
     * come from SimpleAdapter.
     */
    static class Adapter extends SimpleAdapter<SectionItem, PrizeHolder> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        protected PrizeHolder createContentViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_lottery_prize, parent, false);
            return new PrizeHolder(view);
        }
    }

    static class PrizeHolder extends SimpleViewHolder<SectionItem> {

        private final ImageView image;
        private final TextView name;
        private final TextView time;

        public PrizeHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
        }

        @Override
        public void bind(@NonNull SectionItem data) {
            // Fields are used as the model names them: the image comes from the title, and the
            // name line joins subtitle and count, so subtitle Ruby with count 3 gives Rubyx3. The
            // time line shows the url field.
            ImageLoader.loadImage(image, data.getTitle());
            name.setText(data.getSubtitle() + "x" + data.getCount());
            time.setText(data.getUrl());
        }
    }
}
