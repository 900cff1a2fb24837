/*
 * Text comment row for a top-level comment. Like ChildTextCommentHolder it shows a nickname with
 * author and official badges, but its content width subtracts 72 dp. Each time an official comment
 * is bound, it posts a show-tracking event on the "commentEvents" bus channel.
 */
package com.albevo.player.v2.ui.comment2.holder;

import android.view.View;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.player.v2.events.CommentTrackEvents;
import com.albevo.player.v2.ui.comment2.model.ReplyComment;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.android.DensityUtils;

public class ParentTextCommentHolder extends TextCommentHolder<ReplyComment> {
    private TextView nicknameView, authorBadge, officialBadge;

    public ParentTextCommentHolder(View view, int width) {
        super(view, width);
        nicknameView = view.findViewById(R.id.tvNickname);
        authorBadge = view.findViewById(R.id.tvIsAuthor);
        officialBadge = view.findViewById(R.id.tvIsOfficial);

        ViewUtils.clipRoundCorner(authorBadge, 2.0F);
        ViewUtils.clipRoundCorner(officialBadge, 2.0F);
        nicknameView.setOnClickListener(this::onNicknameClick);
    }

    private void onNicknameClick(View view) {
        // The event source passed on is nicknameView, the view that was tapped.
        dispatchItemEvent(nicknameView, item, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void bind(ReplyComment item) {
        super.bind(item);
        nicknameView.setText(item.getNickname());
        //如果是作者，展示作者描述并且不展示官方描述
        authorBadge.setVisibility(item.isAuthor() && !item.isOfficial() ? View.VISIBLE : View.GONE);
        officialBadge.setVisibility(item.isOfficial() ? View.VISIBLE : View.GONE);

        // Posted on every bind, so an official row reports again each time it is recycled or
        // rebound.
        if (item.isOfficial()) {
            LiveMirrorBus.getInstance().post("commentEvents",
                    new CommentTrackEvents.CommentEvent(
                            R.string.track_element_comment_show_official,
                            item.getCommentId()
                    )
            );
        }
    }

    @Override
    protected int getContentWidth() {
        //减去布局的margin左右共72
        return itemWidth - DensityUtils.dp2px(72);
    }
}
