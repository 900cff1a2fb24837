/*
 * Shows a plain text message under the sender's user row. Listeners are set once in the
 * constructor and act on the model field that bind stores. Tapping the user dispatches an item
 * click with tracking, and long-pressing the user posts its info as "onAitUserTrigger".
 * Long-pressing the text opens a ChatMenuPopup anchored to it.
 */
package com.albevo.live.trtc.ui.msg;

import android.view.View;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.trtc.ui.im.chat.ChatMenuPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class MsgTextHolder extends MultiViewHolder<TextMsgModel> {

    private MsgUserView userView;
    private TextView textView;
    private TextMsgModel model;

    public MsgTextHolder(View itemView) {
        super(itemView);
        userView = itemView.findViewById(R.id.msgUserView);
        textView = itemView.findViewById(R.id.msgText);
        userView.setOnClickListener(this::onUserClick);
        userView.setOnLongClickListener(this::onUserLongClick);
        textView.setOnLongClickListener(this::onTextLongClick);
    }

    private void onUserClick(View v) {
        dispatchItemClick(v, model, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onUserLongClick(View v) {
        LiveMirrorBus.getInstance().post("onAitUserTrigger", model.getUserInfo());
        return true;
    }

    /**
     * Returning true consumes the long press, so no regular click follows it on the text view.
     */
    private boolean onTextLongClick(View v) {
        showMenu(v, model);
        return true;
    }

    @Override
    public void bind(TextMsgModel model) {
        this.model = model;
        userView.setData(model.getUserInfo());
        textView.setText(model.getMsg());
    }

    private void showMenu(View clickView, TextMsgModel model) {
        // A new popup is built on each long press, anchored to the pressed view and given the
        // message text.
        ChatMenuPopup popup = new ChatMenuPopup(clickView.getContext(),
                clickView,
                true,
                model.getMsg(),
                false,
                true);
        popup.show();
    }
}
