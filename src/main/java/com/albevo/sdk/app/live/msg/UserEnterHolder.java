/*
 * Shows a "user entered" message in the chat list. A tap hands the item and its adapter position
 * to dispatchItemEvent. A long press builds a ProtocolUserModel from the entry's user id, nickname
 * and avatar and posts it on the LiveMirror bus as "onAitUserTrigger".
 */
package com.albevo.sdk.app.live.msg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.msg.EnterMsgModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.base.livemirror.LiveMirror;

class UserEnterHolder extends MultiViewHolder<EnterMsgModel> {
    private final TextView infoView;

    UserEnterHolder(@NonNull View itemView) {
        super(itemView);
        infoView = itemView.findViewById(R.id.info);
    }

    @Override
    public void bind(@NonNull EnterMsgModel data) {
        infoView.setText(data.getText());
        // The listeners are replaced on every bind, so a recycled holder's lambdas capture the
        // current model rather than an earlier one.
        infoView.setOnClickListener(v -> onInfoClick(data, v));
        infoView.setOnLongClickListener(v -> {
            ProtocolUserModel userModel = new ProtocolUserModel();
            userModel.setUserID(data.getUserId());
            userModel.setUserName(data.getNickName());
            userModel.setAvatar(data.getAvatarUrl());
            LiveMirror.get().post("onAitUserTrigger", userModel);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    private void onInfoClick(EnterMsgModel data, View view) {
        // The position is read at click time, not bind time. It is NO_POSITION if the item is no
        // longer in the adapter.
        dispatchItemEvent(view, data, getAdapterPosition());
    }
}
