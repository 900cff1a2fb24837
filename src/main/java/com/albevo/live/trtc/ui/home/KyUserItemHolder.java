/*
 * Binds a room user into a list row: circular avatar, name, and a signature that falls back to
 * placeholder text when empty.
 */
package com.albevo.live.trtc.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.business.model.RoomUserListModel;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class KyUserItemHolder extends MultiViewHolder<RoomUserListModel.UserItem> {
    private ImageView avatarView;
    private TextView nameView;
    private TextView signatureView;

    public KyUserItemHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar);
        nameView = itemView.findViewById(R.id.name);
        signatureView = itemView.findViewById(R.id.signature);
    }

    @Override
    public void bind(RoomUserListModel.UserItem data) {
        ImageLoader.loadCircleImage(avatarView, data.getAvatar());
        nameView.setText(data.getUserName());
        // Empty signatures show the placeholder string. Setting text in both branches also
        // replaces whatever a recycled row showed before.
        if (StringUtils.isEmpty((CharSequence) data.getSignature())) {
            signatureView.setText(R.string.live_signature_null_title);
        } else {
            signatureView.setText(data.getSignature());
        }
    }
}
