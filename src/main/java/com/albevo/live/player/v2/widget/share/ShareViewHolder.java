/*
 * Looks up the icon, name, sub-label and clickable container views of one share tile once, when
 * the holder is created, so binding does not repeat the findViewById calls.
 */
package com.albevo.live.player.v2.widget.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;

class ShareViewHolder extends RecyclerView.ViewHolder {
    final ImageView icon;
    final TextView name;
    final TextView sub;
    final View item;

    ShareViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.shareIcon);
        name = itemView.findViewById(R.id.shareName);
        item = itemView.findViewById(R.id.shareItem);
        sub = itemView.findViewById(R.id.tv_sub);
    }
}
