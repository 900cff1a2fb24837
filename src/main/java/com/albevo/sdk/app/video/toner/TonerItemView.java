/*
 * One rounded cell of the tone grid, showing a ToneOption's label on a background that marks
 * whether it is selected. setData stores the option and calls invalidate, which is overridden so
 * that any redraw rebinds the text and colours from the stored option.
 */
package com.albevo.sdk.app.video.toner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ViewUtils;

public class TonerItemView extends ConstraintLayout {

    private TextView titleView;
    private TonerView.ToneOption data;

    public TonerItemView(@NonNull Context context) {
        this(context, null);
    }

    public TonerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TonerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_toner_item, this);
        ViewUtils.clipRoundCorner(this, 4);
        titleView = findViewById(R.id.tv);
    }

    /**
     * Precondition: data must already be set through setData, since it is read without a null
     * check on every redraw.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        titleView.setText(data.getLabel());
        // The opaque first colour marks the selected option, and the semi-transparent second
        // colour marks every other option.
        setBackgroundColor(Color.parseColor(data.isSelected() ? "#FF30E4E5" : "#33FFFFFF"));
        titleView.setTextColor(Color.WHITE);
    }

    public void setData(TonerView.ToneOption option) {
        data = option;
        invalidate();
    }
}
