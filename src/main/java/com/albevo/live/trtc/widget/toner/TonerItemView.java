/*
 * A rounded tile that shows one TonerOption. The constructor inflates the icon and label views,
 * and setData stores the option. The overridden invalidate reads that option back into the views,
 * so every redraw request also rebinds the content and the selection colors.
 */
package com.albevo.live.trtc.widget.toner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.live.R;
import com.albevo.sdk.basic.utils.ViewUtils;

public class TonerItemView extends ConstraintLayout {

    private TonerView.TonerOption item;
    private ImageView icon;
    private TextView label;

    public TonerItemView(Context context) {
        this(context, null);
    }

    public TonerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TonerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_toner_item, this);
        ViewUtils.clipRoundCorner(this, 4.0F);
        icon = findViewById(R.id.iv);
        label = findViewById(R.id.tv);
    }

    public void setData(TonerView.TonerOption item) {
        this.item = item;
        invalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // item is used here without a null check, so setData must have run before any invalidate
        // call reaches this line.
        icon.setImageResource(item.getIconResId());
        label.setText(item.getText());
        // The background and the foreground color depend only on the option's selected flag, so
        // toggling the flag and then invalidating is enough to restyle the tile.
        setBackgroundColor(Color.parseColor(item.isSelected() ? "#FF5C67FF" : "#0DFFFFFF"));
        // The icon tint and the label text share one color: opaque white when the option is
        // selected, translucent white otherwise.
        int color = Color.parseColor(item.isSelected() ? "#FFFFFFFF" : "#99FFFFFF");
        icon.setImageTintList(ColorStateList.valueOf(color));
        label.setTextColor(color);
    }
}
