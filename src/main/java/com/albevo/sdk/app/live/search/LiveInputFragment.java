/*
 * Shows the search history as a wrapping block of tappable tags, filled by a HistoryPresenter.
 * History is reloaded each time the fragment becomes visible to the user, and the presenter
 * answers through historyDataLoaded or clearedHistory. Tapping a tag sends its keyword and action
 * to the host activity, which must implement LiveSearchActions.
 */
package com.albevo.sdk.app.live.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.util.ViewExtKt;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.SearchTag;
import com.albevo.sdk.business.business.live.model.HotSearchModel;
import com.albevo.sdk.business.business.live.model.LiveNotice;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class LiveInputFragment extends MVPFragment implements HistoryView {

    private FlexboxLayout historyLayout;
    private View historyContainer;
    private LiveSearchActions searchListener;
    private int tagHeight;
    private int tagSpacing;
    private View rootView;

    private void bindViews(View root) {
        historyLayout = root.findViewById(R.id.searchHistory);
        historyContainer = root.findViewById(R.id.searchHistoryContainer);

        // The delete control asks the presenter to clear; the views are emptied only when it calls
        // clearedHistory back.
        root.findViewById(R.id.searchHistoryDelete).setOnClickListener(this::onClearHistoryClick);
    }

    private void onHistoryItemClick(LiveNotice news, View view) {
        // A history entry keeps the keyword in notice and the search action in link.
        searchListener.actionSearch(news.getNotice(), news.getLink());
    }

    private void onClearHistoryClick(View view) {
        findPresenter(HistoryPresenter.class).clearHistory();
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        // Loading on every visible change keeps the tags current after new searches, including
        // when the cached view is shown again.
        if (visible) {
            findPresenter(HistoryPresenter.class).loadHistory();
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new HistoryPresenter(this)};
    }

    @Override
    public void hotWordsLoaded(List<HotSearchModel> data) {
    }

    @Override
    public void historyDataLoaded(List<LiveNotice> data) {
        // A null or empty history hides the whole section instead of leaving an empty box.
        if (CollectionUtils.isEmpty(data)) {
            historyContainer.setVisibility(View.GONE);
            return;
        }
        historyContainer.setVisibility(View.VISIBLE);
        // Old tags are removed first; otherwise each reload would add a second set of tags.
        historyLayout.removeAllViews();

        for (LiveNotice news : data) {
            // With tagSpacing at 10dp, each tag gets 10dp on both sides and 5dp above and below,
            // so neighbouring tags sit 20dp apart in a row and 10dp apart between rows.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
            params.leftMargin = tagSpacing;
            params.rightMargin = tagSpacing;
            params.bottomMargin = tagSpacing / 2;
            params.topMargin = params.bottomMargin;
            SearchTag view = new SearchTag(getContext());
            ViewExtKt.setPaddings(view, tagSpacing, tagSpacing);
            view.setText(news.getNotice());
            historyLayout.addView(view, params);
            // The lambda captures this entry, so each tag searches with its own keyword and
            // action.
            view.setOnClickListener(v -> onHistoryItemClick(news, v));
        }
    }

    @Override
    public void clearedHistory() {
        historyLayout.removeAllViews();
        historyContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Casting here makes a host that cannot receive searches fail as soon as the fragment
            // attaches, not on the first tap.
            searchListener = (LiveSearchActions) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement SearchListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pixel sizes are worked out once per fragment from the density, then reused for every
        // tag.
        tagHeight = DensityUtils.dpToPx(getContext(), 30.0F);
        tagSpacing = DensityUtils.dpToPx(getContext(), 10.0F);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so returning to this fragment keeps the bound
        // listeners and skips inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_input, container, false);
            bindViews(rootView);
        }
        return rootView;
    }
}
