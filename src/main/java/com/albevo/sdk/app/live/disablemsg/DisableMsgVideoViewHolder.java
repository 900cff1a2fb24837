/*
 * Binds a row of the video-room layout: the avatar from the cover, the name from the subtitle, and
 * a rounded translucent remove button. A click on the button passes the row through
 * dispatchItemEvent to the adapter's confirm dialog.
 */
package com.albevo.sdk.app.live.disablemsg;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.LiveItemPage;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

import com.lanrenex.toolkits.android.DensityUtils;

class DisableMsgVideoViewHolder extends MultiViewHolder<LiveItemPage.TimedItem> {

    private ImageView avatarView;
    private TextView nameView;
    private TextView removeView;
    private int cornerRadius;

    DisableMsgVideoViewHolder(@NonNull View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.avatar);
        nameView = itemView.findViewById(R.id.name);
        removeView = itemView.findViewById(R.id.remove);

        // Converted once per holder; 15 dp is about 30 px on a 2.0-density screen.
        cornerRadius = DensityUtils.dpToPx(context, 15f);
    }

    @Override
    public void bind(@NonNull LiveItemPage.TimedItem data) {
        ImageLoader.load(avatarView, data.getCover());
        nameView.setText(data.getSubtitle());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        // White at alpha 0x33, about 20% opaque, giving a translucent button.
        drawable.setColor(Color.parseColor("#33FFFFFF"));
        drawable.setShape(GradientDrawable.RECTANGLE);
        removeView.setBackground(drawable);
        removeView.setOnClickListener(view -> onRemoveClicked(data, view));
    }

    private void onRemoveClicked(LiveItemPage.TimedItem data, View view) {
        // The position is read when clicked, not when bound, so it reflects any shifts since
        // binding.
        dispatchItemEvent(view, data, getAdapterPosition());
    }
}
