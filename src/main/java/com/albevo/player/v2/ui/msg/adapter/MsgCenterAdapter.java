package com.albevo.player.v2.ui.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.albevo.player.R;
import com.albevo.player.v2.business.msg.model.MsgCenterModel;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.player.v2.widget.badge.BadgeHelper;

public class MsgCenterAdapter extends AbstractBaseRecyclerAdapter<MsgCenterModel, MsgCenterAdapter.MsgCenterHolder> {

    private final MsgCenterItemClickListener listener;

    public MsgCenterAdapter(Context context, MsgCenterItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public MsgCenterHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_msg_center, viewGroup, false);
        return new MsgCenterHolder(context, v);
    }

    @Override
    protected void onItemClick(View view, MsgCenterModel data, int position) {
        if (listener != null) {
            listener.onItemClick(data);
        }
    }

    public void updateUnreadCount(int type, int unreadCount) {
        for (MsgCenterModel item : getItems()) {
            if (item.getType() == type) {
                item.setUnreadCount(unreadCount);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int[] getLayoutResIds() {
        return new int[]{0};
    }

    static class MsgCenterHolder extends AbstractViewHolder<MsgCenterModel> {

        BGABadgeImageView avatarView;
        TextView timeView;
        TextView nameView;
        TextView contentView;

        public MsgCenterHolder(@NonNull Context context, @NonNull View itemView) {
            super(context, itemView);
            avatarView = itemView.findViewById(R.id.ivAvatar);
            timeView = itemView.findViewById(R.id.tvTime);
            nameView = itemView.findViewById(R.id.tvName);
            contentView = itemView.findViewById(R.id.tvMsg);
        }

        @Override
        public void bind() {
            BadgeHelper.showBadge(avatarView, data.getUnreadCount());
            if (data.getType() == 2) {
                ImageLoader.loadResource(avatarView, R.drawable.ic_conversation_msg_center);
            } else {
                ImageLoader.load(avatarView, data.getAvatar());
            }
            timeView.setText(data.getTime());
            nameView.setText(data.getName());
            contentView.setText(data.getContent());
        }
    }

    public interface MsgCenterItemClickListener {
        void onItemClick(MsgCenterModel data);
    }
}
