/*
 * Fills one gift row from a ListItemModel, choosing the layout by the model's own position field.
 * Positions 0 and 1 hide the day block and show the name with a count, while 2 and 3 show the day
 * block and the plain name. The rounded image is loaded for every row.
 */
package com.albevo.sdk.app.live.home.recharge.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.ListItemModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

import com.lanrenex.toolkits.android.DensityUtils;

public class FirstRechargeGiftHolder extends MultiViewHolder<ListItemModel> {
    private TextView nameText;
    private TextView dayNumText;
    private ImageView giftImage;
    private LinearLayout dayLayout;

    public FirstRechargeGiftHolder(@NonNull View view) {
        super(view);
        nameText = view.findViewById(R.id.tvGiftName);
        giftImage = view.findViewById(R.id.ivGiftContent);
        dayLayout = view.findViewById(R.id.llGiftDay);
        dayNumText = view.findViewById(R.id.tvDayNum);
    }


    @Override
    public void bind(@NonNull ListItemModel data) {
        // Example: name "Coin" with subtitle "5" at position 0 gives "Coin*5". At position 2,
        // subtitle "7" followed directly by the getUrl() value "d" gives "7d" in the day label.
        // Other positions leave both texts and the day block as they were.
        if (data.getPosition() == 0 || data.getPosition() == 1) {
            dayLayout.setVisibility(View.GONE);
            String num = data.getSubtitle();
            String name = data.getName();
            nameText.setText(name + "*" + num);
        } else if (data.getPosition() == 2 || data.getPosition() == 3) {
            dayLayout.setVisibility(View.VISIBLE);
            String num = data.getSubtitle();
            String unit = data.getUrl();
            dayNumText.setText(num + unit);
            nameText.setText(data.getName());
        }
        ImageLoader.loadRounded(giftImage, data.getTag(),Color.parseColor("#000000"), DensityUtils.dp2px(10.0F));
    }
}
