/*
 * Binds a row of the standard layout: avatar, name from the subtitle, a date shown through the
 * disable_time string, and a rounded light remove button. A click on the button is sent through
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DisableMsgViewHolder extends MultiViewHolder<LiveItemPage.TimedItem> {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView timeView;
    private final TextView removeView;
    private final int buttonHeight;
    private final SimpleDateFormat dateFormat;

    DisableMsgViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar);
        nameView = itemView.findViewById(R.id.name);
        timeView = itemView.findViewById(R.id.time);
        removeView = itemView.findViewById(R.id.remove);
        // The date pattern and locale are fixed, so the output does not follow the device
        // language.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Converted once per holder; the remove button's drawable uses this as its height and
        // twice this as its width.
        buttonHeight = DensityUtils.dpToPx(context, 38.0f);
    }

    @Override
    public void bind(@NonNull LiveItemPage.TimedItem data) {
        ImageLoader.load(avatarView, data.getCover());
        nameView.setText(data.getSubtitle());
        // getTimestamp() is treated as seconds and multiplied by 1000 for Date's milliseconds; for
        // example, 90 becomes 90,000.
        timeView.setText(context.getString(R.string.disable_time, dateFormat.format(new Date(data.getTimestamp() * 1000L))));
        GradientDrawable drawable = new GradientDrawable();
        // The radius here is 30 raw pixels, not converted from dp like the video row's.
        drawable.setCornerRadius(30);
        drawable.setColor(Color.parseColor("#fff9f9f9"));
        drawable.setShape(GradientDrawable.RECTANGLE);
        // setSize gives the drawable an intrinsic size of 76 dp by 38 dp.
        drawable.setSize(buttonHeight * 2, buttonHeight);
        removeView.setBackground(drawable);
        removeView.setOnClickListener(view -> onRemoveClicked(data, view));
    }

    private void onRemoveClicked(LiveItemPage.TimedItem data, View view) {
        dispatchItemEvent(view, data, getAdapterPosition());
    }
}
