/*
 * Outgoing message row that adds send-state indicators (progress spinner and error icon) to the
 * layout inherited from the incoming-row holder.
 */
package com.albevo.sdk.app.ui.im.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.tencent.imsdk.v2.V2TIMMessage;

public class ChatToHolder extends ChatFromHolder {
    View uploadingView;
    TextView retryView;
    ProgressBar progressBar;
    ImageView errorIcon;

    public ChatToHolder(View view, ChatAdapter adapter, boolean showAvatar) {
        super(view, adapter, showAvatar);
        uploadingView = view.findViewById(R.id.vUploading);
        retryView = view.findViewById(R.id.tvRetry);
        progressBar = view.findViewById(R.id.pbUploading);
        errorIcon = view.findViewById(R.id.ivSendError);
    }

    @Override
    protected void bind(ChatItem item, int position) {
        super.bind(item, position);
        V2TIMMessage message = item.getMessage();
        // Send status 0 defers to the IM message status: success hides both indicators, sending
        // shows the spinner, and any other status shows the error icon.
        if (item.getSendStatus() == 0) {
            if (message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
                errorIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else if (message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SENDING) {
                progressBar.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                errorIcon.setVisibility(View.VISIBLE);
            }
        } else if (item.getSendStatus() == 3) {
            progressBar.setVisibility(View.VISIBLE);
            errorIcon.setVisibility(View.GONE);
        } else if (item.getSendStatus() == 2) {
            progressBar.setVisibility(View.GONE);
            errorIcon.setVisibility(View.VISIBLE);
        }
    }
}
