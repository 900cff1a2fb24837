/*
 * Base for text comments. It renders HTML content into an ExpandableTextView sized by the
 * subclass's getContentWidth. Expanded or collapsed state is stored on the item, so recycled rows
 * restore it. Links open through the app's web page opener, and expand and link clicks are
 * reported on the "commentEvents" bus.
 */
package com.albevo.player.v2.ui.comment2.holder;

import android.text.Spanned;
import android.view.View;

import androidx.core.text.HtmlCompat;

import com.albevo.player.R;
import com.albevo.player.v2.events.CommentTrackEvents;
import com.albevo.player.v2.ui.comment2.model.ReplyComment;
import com.albevo.player.v2.widget.textview.ExpandableTextView;
import com.albevo.player.v2.widget.textview.TextLinkMovementMethod;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;

import app.account.UserSession;

public abstract class TextCommentHolder<T extends ReplyComment> extends BaseCommentHolder<T>
        implements ExpandableTextView.ExpandListener {
    private ExpandableTextView contentView;

    public TextCommentHolder(View view, int width) {
        super(view, width);
        contentView = view.findViewById(R.id.tvContent);
        contentView.setExpandListener(this);
        contentView.setOnClickListener(this::onContentClick);
    }

    private void onContentClick(View view) {
        // clicks that toggle expand/collapse are not forwarded as item clicks
        if (!contentView.isExpandClicked()) {
            dispatchItemEvent(contentView, item, getAdapterPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void bind(T item) {
        super.bind(item);
        // Parsed as legacy-mode HTML, so tags become spans; links become clickable through the
        // movement method set below.
        Spanned content = HtmlCompat.fromHtml(item.getContent(),
                HtmlCompat.FROM_HTML_MODE_LEGACY);
        // The last argument is 1 when the item was left expanded and 0 otherwise, so a rebound row
        // reopens in its stored state.
        contentView.setContent(content, getContentWidth(), item.isExpanded() ? 1 : 0);
        contentView.setMovementMethod(new TextLinkMovementMethod(this::onOfficialLinkClick));
    }

    private boolean onOfficialLinkClick(String link) {
        UserSession.AppConfig.openWebPage(context, link);
        LiveMirrorBus.getInstance().post("commentEvents",
                new CommentTrackEvents.CommentEvent(
                        R.string.track_element_comment_click_official,
                        link
                )
        );
        // Returning true tells TextLinkMovementMethod the link was handled.
        return true;
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        // The state lives on item, not on the holder, so it survives recycling.
        item.setExpanded(true);
        LiveMirrorBus.getInstance().post("commentEvents",
                new CommentTrackEvents.CommentEvent(
                        R.string.track_element_comment_expand,
                        item.getCommentId()
                )
        );
    }

    @Override
    public void onCollapse(ExpandableTextView view) {
        // Collapse sends no tracking event; only expand does.
        item.setExpanded(false);
    }

    /**
     * Pixel width available to the content text after each subclass's margins.
     */
    protected abstract int getContentWidth();
}
