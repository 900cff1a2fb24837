/*
 * Draws one tile of the tone grid: a box with rounded corners and a label, whose fill shows
 * whether its ToneOption is selected.
 */
package com.albevo.sdk.app.trtc.toner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ViewUtils;

public class TonerItemView extends ConstraintLayout {

    private TextView titleView;
    /**
     * This is set only by setData and read by invalidate, so a tile must get its data before it is
     * invalidated.
     */
    private TonerView.ToneOption item;

    public TonerItemView(@NonNull Context context) {
        this(context, null);
    }

    private void initViews() {
        ViewGroup.inflate(getContext(), R.layout.layout_toner_item, this);
        ViewUtils.clipRoundCorner(this, 4.0f);
        titleView = findViewById(R.id.tv);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        titleView.setText(item.getLabel());
        // A selected tile gets an opaque fill; any other tile gets white at alpha 0x33, about 20
        // percent, over whatever lies behind it.
        setBackgroundColor(Color.parseColor(item.isSelected() ? "#FF30E4E5" : "#33FFFFFF"));
        titleView.setTextColor(Color.WHITE);
    }

    public void setData(TonerView.ToneOption item) {
        this.item = item;
        invalidate();
    }

    public TonerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each tile inflates its layout and clips its corners exactly
     * once.
     */
    public TonerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
