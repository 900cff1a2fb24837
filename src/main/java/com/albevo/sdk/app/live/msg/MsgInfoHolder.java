/*
 * Shows a plain info message in the chat list. The text view is looked up once in the constructor,
 * and each bind call replaces its text with the model's spannable text.
 */
package com.albevo.sdk.app.live.msg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.model.msg.SpannableMsgModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

class MsgInfoHolder extends MultiViewHolder<SpannableMsgModel> {
    private final TextView infoView;

    MsgInfoHolder(@NonNull View itemView) {
        super(itemView);
        infoView = itemView.findViewById(R.id.info);
    }

    @Override
    public void bind(@NonNull SpannableMsgModel data) {
        infoView.setText(data.getText());
    }
}
