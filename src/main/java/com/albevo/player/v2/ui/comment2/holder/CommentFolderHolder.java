/*
 * Row that expands or collapses a comment's replies, driven entirely by CommentFolderModel state.
 * While loading it shows only the loading text. Otherwise it shows the folder label and an arrow
 * icon, chosen by how many replies are expanded and whether more remain.
 */
package com.albevo.player.v2.ui.comment2.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.player.v2.ui.comment2.model.CommentFolderModel;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class CommentFolderHolder extends MultiViewHolder<CommentFolderModel> {
    /**
     * Static icons shared by all rows, with bounds set once because setCompoundDrawables needs
     * them.
     */
    private static Drawable expandIcon, collapseIcon;
    private TextView folderView, loadingView;

    static {
        expandIcon = AppContextHolder.getContext().getDrawable(R.drawable.ic_comment_expand);
        expandIcon.setBounds(0, 0, expandIcon.getIntrinsicWidth(),
                expandIcon.getIntrinsicHeight());
        collapseIcon = AppContextHolder.getContext().getDrawable(R.drawable.ic_comment_collapse);
        collapseIcon.setBounds(0, 0, collapseIcon.getIntrinsicWidth(),
                collapseIcon.getIntrinsicHeight());
    }

    public CommentFolderHolder(View view) {
        super(view);
        folderView = view.findViewById(R.id.tvFolder);
        loadingView = view.findViewById(R.id.tvLoading);
    }

    @Override
    public void bind(CommentFolderModel item) {
        // The loading and folder labels are mutually exclusive. Text and icon are still set while
        // loading, so they are ready when loading ends.
        folderView.setVisibility(item.isLoading() ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(item.isLoading() ? View.VISIBLE : View.GONE);
        // Three states. Nothing expanded shows the total with the expand icon (for example, a
        // total of 12 formatted into expand_comment_num). Some expanded with more to fetch shows
        // the plain expand label. Everything fetched shows collapse.
        if (item.getExpandedCount() == 0) {
            folderView.setCompoundDrawables(null, null, expandIcon, null);
            folderView.setText(context.getString(R.string.expand_comment_num, item.getTotalCount()));
        } else {
            if (item.hasMore()) {
                folderView.setCompoundDrawables(null, null, expandIcon, null);
                folderView.setText(R.string.expand_comment);
            } else {
                folderView.setCompoundDrawables(null, null, collapseIcon, null);
                folderView.setText(R.string.collapse_comment);
            }
        }
    }
}
