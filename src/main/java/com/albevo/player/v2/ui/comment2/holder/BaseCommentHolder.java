/*
 * Shared row binding for comment items in a multi-type recycler list: time, avatar and frame, like
 * count and icon, and whether the row shows delete or report. Every tappable child forwards its
 * click, with the bound item and adapter position, through dispatchItemEvent; the adapter's
 * listener tells actions apart by the view it receives. Each click is then recorded with the
 * click-tracking helper. Subclasses call super.bind first, so item is set before they use it, and
 * they size their content from itemWidth.
 */
package com.albevo.player.v2.ui.comment2.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.ui.comment2.model.CommentItem;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class BaseCommentHolder<T extends CommentItem> extends MultiViewHolder<T> {
    /**
     * Loaded once in the static block and shared by all rows. Bounds are set there because
     * setCompoundDrawables draws nothing for drawables without bounds.
     */
    private static Drawable likeIcon;
    private static Drawable likedIcon;
    private ImageView avatarView, avatarCircleView;
    private TextView timeView, replyView, reportView, deleteView;
    protected TextView likeView;
    protected T item;
    /**
     * Full row width in pixels: the screen width by default, or the value a subclass passes in.
     */
    protected int itemWidth;

    static {
        likeIcon = AppContextHolder.getContext().getDrawable(R.drawable.ic_comment_like);
        likeIcon.setBounds(0, 0, likeIcon.getIntrinsicWidth(),
                likeIcon.getIntrinsicHeight());
        likedIcon = AppContextHolder.getContext().getDrawable(R.drawable.ic_comment_liked);
        likedIcon.setBounds(0, 0, likedIcon.getIntrinsicWidth(),
                likedIcon.getIntrinsicHeight());
    }

    public BaseCommentHolder(View view) {
        super(view);
        itemWidth = DensityUtils.getScreenWidth(view.getContext());
        initViews(view);
    }

    public BaseCommentHolder(View view, int width) {
        super(view);
        itemWidth = width;
        initViews(view);
    }

    private void initViews(View view) {
        likeView = view.findViewById(R.id.tvLike);
        ViewUtils.clipRoundCorner(likeView, 12.0F);
        timeView = view.findViewById(R.id.tvTime);
        avatarView = view.findViewById(R.id.ivAvatar);
        avatarCircleView = view.findViewById(R.id.ivAvatarCircle);
        replyView = view.findViewById(R.id.tvReply);
        reportView = view.findViewById(R.id.tvReport);
        deleteView = view.findViewById(R.id.tvDelete);

        // All five listeners use the same dispatch path; the receiving side distinguishes them
        // only by the View passed in.
        avatarCircleView.setOnClickListener(this::onAvatarClick);
        replyView.setOnClickListener(this::onReplyClick);
        reportView.setOnClickListener(this::onReportClick);
        likeView.setOnClickListener(this::onLikeClick);
        deleteView.setOnClickListener(this::onDeleteClick);
    }

    private void onAvatarClick(View view) {
        // item is whatever the last bind set, and it is null before any bind.
        dispatchItemEvent(view, item, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onReplyClick(View view) {
        dispatchItemEvent(view, item, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onReportClick(View view) {
        dispatchItemEvent(view, item, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onLikeClick(View view) {
        dispatchItemEvent(view, item, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onDeleteClick(View view) {
        dispatchItemEvent(view, item, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void bind(T item) {
        this.item = item;

        timeView.setText(item.getTime());
        // A row counts as the viewer's own only when logged in and the item's user id equals
        // AccountManager.getBirthday(). Own rows show delete and hide report; other rows do the
        // reverse.
        boolean isMine = AccountManager.getInstance().isLoggedIn()
                && StringUtils.equals(item.getUserId(), AccountManager.getInstance().getBirthday());
        deleteView.setVisibility(isMine ? View.VISIBLE : View.GONE);
        reportView.setVisibility(isMine ? View.GONE : View.VISIBLE);

        ImageLoader.loadAvatar(avatarView, item.getAvatar());
        ImageLoader.loadAvatarPendant(avatarCircleView, item.getAvatarFrame());
        updateLikeState();
    }

    /**
     * Public so a caller can refresh just the like count and icon after a like toggles, without a
     * full rebind. It reads item, so bind must have run first.
     */
    public void updateLikeState() {
        likeView.setText(item.getLikeCount());
        likeView.setCompoundDrawables(item.isLiked() ? likedIcon : likeIcon,
                null, null, null);
    }
}
