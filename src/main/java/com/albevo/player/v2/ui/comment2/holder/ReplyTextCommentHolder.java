/*
 * Text comment row for a reply to another user. It shows both names in a ReplyNicknameView, and
 * each name is tappable on its own. The width left for the names depends on the like view's
 * measured width, so it is computed after layout.
 */
package com.albevo.player.v2.ui.comment2.holder;

import android.view.View;

import com.albevo.player.R;
import com.albevo.player.v2.ui.comment2.model.ReplyComment;
import com.albevo.player.v2.widget.textview.ReplyNicknameView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.android.DensityUtils;

public class ReplyTextCommentHolder extends TextCommentHolder<ReplyComment> {
    private ReplyNicknameView replyNicknameView;

    public ReplyTextCommentHolder(View view, int width) {
        super(view, width);
        replyNicknameView = view.findViewById(R.id.replayNicknameView);

        View nameView = replyNicknameView.findViewById(R.id.tvNickname);
        View replyNameView = replyNicknameView.findViewById(R.id.tvReplyNickname);
        // Each lambda passes the inner name view as the event source and the clicked view to
        // tracking; here both are the same view.
        nameView.setOnClickListener(v -> onNicknameClick(nameView, v));
        replyNameView.setOnClickListener(v -> onReplyNicknameClick(replyNameView, v));
    }

    private void onNicknameClick(View view, View nameView) {
        dispatchItemEvent(view, item, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(nameView);
    }

    private void onReplyNicknameClick(View view, View nameView) {
        dispatchItemEvent(view, item, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(nameView);
    }

    @Override
    public void bind(ReplyComment item) {
        super.bind(item);
        //likeView.getMeasuredWidth()为0，必须post等layout
        likeView.post(() -> bindNickname(item));
    }

    private void bindNickname(ReplyComment item) {
        // Example: with itemWidth 1080 px at density 3, content width is 1080 - 318 = 762.
        // Subtracting 18 for spacing and a like view 150 px wide leaves 594 px for the names.
        replyNicknameView.setNickname(item.getNickname(), item.getReplyNickname(),
                //内容宽度-右间距-点赞的宽度
                getContentWidth() - DensityUtils.dp2px(6) - likeView.getMeasuredWidth());
    }

    @Override
    protected int getContentWidth() {
        //减去布局的margin左右共106
        return itemWidth - DensityUtils.dp2px(100 + 6);
    }
}
