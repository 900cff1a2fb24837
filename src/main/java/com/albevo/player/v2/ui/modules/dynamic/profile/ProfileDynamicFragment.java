/*
 * Shows one user's posts as a paged list inside a RefreshFragment. newInstance stores the uid and
 * whether the viewer is that user. ProfileDynamicPresenter loads pages on first visibility, retry,
 * refresh and load more, and reports back through onDataLoaded or onDataError. The adapter is
 * created on the first result and reports deletions, which DynamicFollowPresenter sends on.
 */
package com.albevo.player.v2.ui.modules.dynamic.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.DynamicListResult;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.player.v2.ui.modules.dynamic.home.presenter.DynamicFollowPresenter;
import com.albevo.player.v2.ui.modules.dynamic.home.presenter.DynamicFollowView;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener;

public class ProfileDynamicFragment extends RefreshFragment
        implements DynamicFollowView, ProfileDynamicAdapter.DeleteListener, ProfileDynamicView, LoadMoreListener {

    private static final String UID_KEY = "uid";
    private static final String IS_SELF_KEY = "isSelf";

    /**
     * Stays null when no arguments were set, and is passed unchanged to every load.
     */
    private String uid = null;
    private ProfileDynamicAdapter adapter;
    private RecyclerView recyclerView;
    private boolean isSelf;

    public static ProfileDynamicFragment newInstance(boolean isSelf, String uid) {
        ProfileDynamicFragment fragment = new ProfileDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(UID_KEY, uid);
        bundle.putBoolean(IS_SELF_KEY, isSelf);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read here, so uid and isSelf are set before onFirstVisible starts the
        // first load.
        if (getArguments() != null) {
            uid = getArguments().getString(UID_KEY);
            isSelf = getArguments().getBoolean(IS_SELF_KEY);
        }
        View view = inflater.inflate(R.layout.recycler_view_only, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onContentViewRecreated(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {
        // When the content view is rebuilt, an adapter already on the RecyclerView is told to
        // redraw all rows.
        final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Passes true, the same value onRetry uses; onLoadMore passes false.
        findPresenter(ProfileDynamicPresenter.class).loadDynamics(isSelf, uid, true);
    }

    @Nullable
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new ProfileDynamicPresenter(this),
                new DynamicFollowPresenter(this)
        };
    }

    @Override
    public void onRefreshStart(boolean enabled) {
        // The enabled flag is passed straight through as the presenter's third argument.
        findPresenter(ProfileDynamicPresenter.class).loadDynamics(isSelf, uid, enabled);
    }

    @Override
    public void requestData() {
        // Only switches to the loading state; no request is started here.
        switchState(STATE_LOADING);
    }

    @Override
    public void onRetry() {
        findPresenter(ProfileDynamicPresenter.class).loadDynamics(isSelf, uid, true);
    }

    @Override
    public void onDataLoaded(boolean isRefresh, DynamicListResult result) {
        // The adapter is built lazily on the first result. The load-more listener is attached only
        // if that first page reports more data, so a first page without more never registers it.
        if (adapter == null) {
            adapter = new ProfileDynamicAdapter(getContext(), new ProfileDynamicAdapterConfig(), this);
            if (result.hasMore()) {
                adapter.getLoadMoreModule().setLoadMoreListener(this);
            }
            recyclerView.setAdapter(adapter);
        }
        // A refresh replaces all items and shows the content state. A later page is appended and
        // then either ends loading or re-arms load more; for example, hasMore false on the third
        // page calls setLoadEnd.
        if (isRefresh) {
            adapter.setItems(result.getList());
            switchState(STATE_CONTENT);
        } else {
            adapter.addItems(result.getList());
            if (!result.hasMore()) {
                adapter.getLoadMoreModule().setLoadEnd();
            } else {
                adapter.getLoadMoreModule().resetLoadMore();
            }
        }
    }

    @Override
    public void onDataError(Throwable throwable) {
        // When rows are already shown, load more is re-armed so that scrolling can try the page
        // again.
        if (adapter != null && CollectionUtils.isNotEmpty(adapter.getItems())) {
            adapter.getLoadMoreModule().resetLoadMore();
        }
        // The error state replaces the list when nothing is loaded yet or the failure is not a
        // BusinessException. A BusinessException with rows present only shows its message as a
        // toast.
        if (adapter == null || !CollectionUtils.isNotEmpty(adapter.getItems()) || !(throwable instanceof BusinessException)) {
            switchState(STATE_ERROR);
        } else {
            ToastUtils.show(getContext(), throwable.getMessage());
        }
    }

    @Override
    public void onLoadMore(boolean fromRetry) {
        findPresenter(ProfileDynamicPresenter.class).loadDynamics(isSelf, uid, false);
    }

    /**
     * Reports refresh as disabled to RefreshFragment.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onDeleted(String code) {
        // The row is already gone from the adapter by now; this only asks DynamicFollowPresenter
        // to delete the post by its ugcCode.
        findPresenter(DynamicFollowPresenter.class).deleteDynamic(code);
    }
}
