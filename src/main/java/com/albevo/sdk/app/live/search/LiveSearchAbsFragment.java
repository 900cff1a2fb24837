/*
 * Base for one results tab: it inflates a page holding a single RecyclerView and keeps the current
 * keyword, first from the arguments and then from search. Subclasses run the actual query in
 * doSearch, which search calls only once the first load has already happened.
 */
package com.albevo.sdk.app.live.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;

public abstract class LiveSearchAbsFragment extends RefreshFragment {
    protected static final String KEY_WORD = "key_word";
    protected String keyword;
    protected RecyclerView recyclerView;
    protected LiveSearchAdapter adapter;

    /**
     * Called with the new keyword for every search after the first visible load.
     */
    abstract void doSearch(String keyword);

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_only_sdk, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    public void search(String keyword) {
        // Returns without storing anything when the view is gone, so a keyword sent at that moment
        // is lost.
        if (!isViewAlive()) {
            return;
        }
        this.keyword = keyword;
        // The stored keyword is used once the deferred first load runs
        if (firstVisible) {
            return;
        }
        doSearch(keyword);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The starting keyword; without arguments it stays null.
            keyword = bundle.getString(KEY_WORD);
        }
    }
}
