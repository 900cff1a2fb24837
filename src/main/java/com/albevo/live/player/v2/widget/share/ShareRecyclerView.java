/*
 * Horizontal list with overscroll turned off. It creates its own ShareAdapter and registers itself
 * as that adapter's listener, so a tile tap reaches the ShareRecyclerListener set through
 * setShareRecyclerViewListener. setDatas hands the list to the adapter and hides the view when the
 * list is empty; addItem then inserts into that same list.
 */
package com.albevo.live.player.v2.widget.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class ShareRecyclerView extends RecyclerView implements ShareAdapter.OnShareListener {
    ShareRecyclerListener listener;
    private ShareAdapter adapter;
    private final Context context;

    public ShareRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ShareRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(layoutManager);

        adapter = new ShareAdapter();
        adapter.setListener(this);
        setAdapter(adapter);
    }

    public void addItem(int position, ShareItem item) {
        // Requires setDatas to have supplied a list that accepts insertion, because the item goes
        // straight into the adapter's list.
        adapter.getItems().add(position, item);
        adapter.notifyItemInserted(position);
        // Rebinds every row from the insertion point to the end so shifted positions refresh. With
        // five items after inserting at 2, rows 2 to 4 are updated.
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
    }

    @Override
    public void onShare(String shareCode) {
        // With no listener set, the tap goes no further than here.
        if (listener != null) {
            listener.onShare(shareCode);
        }
    }

    public void setDatas(List<ShareItem> shareItems) {
        adapter.setItems(shareItems);

        if (CollectionUtils.isEmpty(shareItems)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void setShareRecyclerViewListener(ShareRecyclerListener listener) {
        this.listener = listener;
    }

    public interface ShareRecyclerListener {
        void onShare(String shareCode);
    }
}
