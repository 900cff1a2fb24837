/*
 * Renders one text chat message. bind stores it in currentMsg, fills the sender header, picks a
 * bubble or the default background, and sets the text with mentions colored. The listeners are
 * attached once in the constructor and all read currentMsg, so bind must run before any tap. A tap
 * on the user goes through dispatchItemEvent, a long press on the user posts "onAitUserTrigger" on
 * LiveMirror, and a long press on the text opens a ChatMessagePopup with the message text.
 */
package com.albevo.sdk.app.live.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.messagestyle.LiveSpanBuilder;
import com.albevo.sdk.app.ui.im.chat.ChatMessagePopup;
import com.albevo.sdk.basic.utils.BubbleLoader;
import com.albevo.sdk.business.business.model.msg.TextMsgModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

/**
 * 文字消息
 */
public class MsgTextHolder extends MultiViewHolder<TextMsgModel> {
    private final MsgUserView userView;
    private final TextView textView;
    private final ImageView bubbleImage;  //气泡
    private final View normalBgView;  //没有气泡时的默认背景
    private final ConstraintLayout contentLayout; //外部父容器布局
    private final ConstraintLayout msgContentLayout; //内部包裹文字布局

    /**
     * Message from the latest bind; it is null until the first bind.
     */
    private TextMsgModel currentMsg;

    public MsgTextHolder(@NonNull View view) {
        super(view);

        userView = view.findViewById(R.id.msgUserView);
        textView = view.findViewById(R.id.msgText);
        bubbleImage = view.findViewById(R.id.iv_chat_bubble);
        normalBgView = view.findViewById(R.id.view_normal_bg);
        contentLayout = view.findViewById(R.id.cl_content);
        msgContentLayout = view.findViewById(R.id.cl_msg_content);
        userView.setOnClickListener(this::onUserClick);
        userView.setOnLongClickListener(this::onUserLongClick);
        textView.setOnLongClickListener(this::onTextLongClick);
    }

    private void onUserClick(View v) {
        dispatchItemEvent(v, currentMsg, getAdapterPosition());
    }

    private boolean onUserLongClick(View v) {
        LiveMirror.getInstance().post("onAitUserTrigger", currentMsg.getProtocolUserModel());
        return true;
    }

    //长按文字
    private boolean onTextLongClick(View v) {
        showMsgMenu(v, currentMsg);
        // Returning true consumes the long press.
        return true;
    }

    private void setMsgText(TextView textView, String msg) {
        // Only non-empty text that contains "@" goes through LiveSpanBuilder.colorMentions. Null,
        // empty or mention-free text is set unchanged: "hello" stays plain, while "hi @name" gets
        // spans.
        if (!StringUtils.isEmpty(msg) && msg.contains("@")) {
            textView.setText(LiveSpanBuilder.colorMentions(msg));
        } else {
            textView.setText(msg);
        }
    }

    private void showMsgMenu(View view, TextMsgModel msg) {
        new ChatMessagePopup(view.getContext(), view, true, msg.getMsg(), false, true).show();
    }

    @Override
    public void bind(@NonNull TextMsgModel msg) {
        currentMsg = msg;
        userView.setData(msg.getProtocolUserModel());
        // The bubble path needs a sender with a non-empty bubble value; a null sender falls back
        // to the default background.
        if (msg.getProtocolUserModel() != null && StringUtils.isNotEmpty(msg.getProtocolUserModel().getTalkBubble())) {
            BubbleLoader.loadBubble(context, bubbleImage, msg.getProtocolUserModel().getTalkBubble());
            bubbleImage.setVisibility(View.VISIBLE);
            normalBgView.setVisibility(View.GONE);
            // Both paddings are set in each branch so that recycled rows never keep the other
            // style's insets. Bubble rows get 23dp sides and 14dp vertical padding inside with no
            // outer padding; plain rows get 6dp vertical padding inside plus 6dp outside.
            msgContentLayout.setPadding(DensityUtils.dpToPx(23), DensityUtils.dpToPx(14), DensityUtils.dpToPx(23), DensityUtils.dpToPx(14));
            contentLayout.setPadding(0, 0, 0, 0);
        } else {
            bubbleImage.setVisibility(View.GONE);
            normalBgView.setVisibility(View.VISIBLE);
            msgContentLayout.setPadding(DensityUtils.dpToPx(23), DensityUtils.dpToPx(6), DensityUtils.dpToPx(23), DensityUtils.dpToPx(6));
            contentLayout.setPadding(0, DensityUtils.dpToPx(6), 0, DensityUtils.dpToPx(6));
        }

        setMsgText(textView, msg.getMsg());
    }
}
