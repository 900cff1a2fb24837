/*
 * Binds one post into its user header, HTML text that expands and collapses, image/video area,
 * voice player, like and comment counters, and first hot comment. Every child tap is passed on
 * through dispatchItemEvent with the current item and adapter position. The adapter decides what
 * each view id does. The expanded state is written back into the post so that a rebind restores
 * it. A show-tracking report is posted 500 ms after onResume, and onPause or onStop cancel it.
 */
package com.albevo.player.v2.ui.modules.dynamic.home.holder;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.player.v2.widget.dynamic.DynamicCollectionView;
import com.albevo.player.v2.widget.dynamic.DynamicHotCommentView;
import com.albevo.player.v2.widget.dynamic.DynamicImageView;
import com.albevo.player.v2.widget.dynamic.DynamicUserView;
import com.albevo.player.v2.widget.dynamic.DynamicVoiceView;
import com.albevo.player.v2.widget.textview.ExpandableTextView;
import com.albevo.player.v2.widget.textview.TextLinkMovementMethod;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class DynamicItemHolder extends MultiViewHolder<DynamicDetail.DetailData>
        implements ExpandableTextView.ExpandListener {


    /**
     * A single runnable instance is reused so that removeCallbacks can cancel the pending report.
     */
    private ShowTrackTask trackTask;

    private DynamicUserView userView;
    private ExpandableTextView contentView;
    private DynamicImageView imageView;
    private DynamicVoiceView voiceView;
    private DynamicCollectionView collectionView;
    private DynamicHotCommentView hotCommentView;

    /**
     * Both titles are loaded from string resources in the constructor and are used for tracking
     * and by the image view.
     */
    private String pageTitle;
    private String detailTitle;

    /**
     * The post bound last. The listeners read this field when a tap happens, so a recycled holder
     * reports its current post. It is null before the first bind.
     */
    private DynamicDetail.DetailData item;

    public DynamicItemHolder(Context context,
                             View itemView) {
        super(itemView);
        if (StringUtils.isEmpty(pageTitle)) {
            pageTitle = context.getString(R.string.track_element_dynamic_page_title);
        }
        if (StringUtils.isEmpty(detailTitle)) {
            detailTitle = context.getString(R.string.track_element_dynamic_show);
        }
        trackTask = new ShowTrackTask();
        userView = itemView.findViewById(R.id.dynamicUserInfo);
        contentView = itemView.findViewById(R.id.tvContent);
        imageView = itemView.findViewById(R.id.imageOrVideo);
        voiceView = itemView.findViewById(R.id.dynamicVoice);
        collectionView = itemView.findViewById(R.id.dynamicCollection);
        hotCommentView = itemView.findViewById(R.id.dynamicComment);
        // Listeners are registered once here rather than in bind, because they resolve the item
        // only when tapped.
        userView.setOnChildClickListener(this::onUserClick);
        collectionView.setOnChildClickListener(view -> onCollectionClick((View) view));
        imageView.setPageTitle(pageTitle);
        imageView.setOnClickListener(this::onImageClick);
        contentView.setExpandListener(this);
        // Link spans navigate through the router. A tap on plain text is forwarded as an item
        // event for the text view, which the adapter treats as opening the detail page.
        contentView.setMovementMethod(new TextLinkMovementMethod(new TextLinkMovementMethod.TextLinkListener() {

            @Override
            public boolean onLinkClick(String link) {
                RouteNavigator.navigate(context, link);
                return true;
            }

            @Override
            public void onTextClick(TextView textView) {
                dispatchItemEvent(textView, DynamicItemHolder.this.item, getAdapterPosition());
            }
        }));
    }

    private void onUserClick(View view) {
        dispatchItemEvent(view, item, getAdapterPosition());
    }

    private void onCollectionClick(View view) {
        dispatchItemEvent(view, item, getAdapterPosition());
    }

    private void onImageClick(View view) {
        dispatchItemEvent(view, item, getAdapterPosition());
        // The image click is also reported to the SensorsData auto-tracking helper, after the item
        // event.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void bind(DynamicDetail.DetailData data) {
        this.item = data;
        userView.setData(data.getUser(), null, data.getCreateTime());

        collectionView.setData(data.getShowLikes(),
                data.getShowComments(),
                data.isLike());

        if (StringUtils.isNotEmpty(data.getContent())) {
            contentView.setVisibility(View.VISIBLE);
            Spanned spanned = HtmlCompat.fromHtml(data.getContent(), HtmlCompat.FROM_HTML_MODE_LEGACY);
            // The last argument is 1 for an expanded post and 0 for a collapsed one, which
            // restores the state saved by onExpand/onCollapse.
            contentView.setContent(spanned, 0, data.isExpanded() ? 1 : 0);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // The image area is hidden only when there is no video and the image list is absent or
        // empty.
        if (data.getVideo() == null && (data.getImageList() == null || CollectionUtils.isEmpty(data.getImageList().getItems()))) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setData(data);
        }

        if (data.getVoice() != null) {
            voiceView.setVisibility(View.VISIBLE);
            // A duration that cannot be parsed falls back to 0.
            voiceView.setTotalDuration(StringUtils.parseInt(data.getVoice().getDuration(), 0));
            voiceView.setVoiceURL(data.getVoice().getUrl(), data.getDynamicId());
            voiceView.setTrackInfo(pageTitle, data.getUser().getUserId());
        } else {
            voiceView.setVisibility(View.GONE);
            // The URL is cleared with empty strings so that a recycled holder keeps no voice from
            // an earlier post.
            voiceView.setVoiceURL("", "");
        }

        if (!CollectionUtils.isEmpty(data.getHotComments())) {
            hotCommentView.setVisibility(View.VISIBLE);
            // Only the first hot comment is shown. This listener captures the bound data rather
            // than reading the item field.
            hotCommentView.setData(data.getHotComments().get(0));
            hotCommentView.setOnChildClickListener(view -> onCommentClick(data, view));
        } else {
            hotCommentView.setVisibility(View.GONE);
        }
    }

    private void onCommentClick(DynamicDetail.DetailData data, View view) {
        dispatchItemEvent(view, data, getAdapterPosition());
    }

    @Override
    public void onExpand(ExpandableTextView textView) {
        // Saved in the model so that the expansion survives recycling and rebinding.
        item.setExpanded(true);
    }

    @Override
    public void onCollapse(ExpandableTextView textView) {
        item.setExpanded(false);
    }

    //曝光统计
    private class ShowTrackTask implements Runnable {

        @Override
        public void run() {
            // Reads the item when the report fires, so it reports whichever post is bound at that
            // time.
            TrackReporter.trackElementClickWithUser(pageTitle, detailTitle, item.getUser().getUserId(), item.getDynamicId(), "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The report is sent only if the row stays resumed for 500 ms.
        itemView.postDelayed(trackTask, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        itemView.removeCallbacks(trackTask);
    }

    @Override
    public void onStop() {
        super.onStop();
        itemView.removeCallbacks(trackTask);
    }
}
