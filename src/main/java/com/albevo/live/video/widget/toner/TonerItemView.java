/*
 * A rounded grid cell that shows one ToneOption's icon and label, with a background that depends
 * on whether the option is selected.
 */
package com.albevo.live.video.widget.toner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.live.R;

import com.albevo.sdk.basic.utils.ViewUtils;

public class TonerItemView extends ConstraintLayout {
    /**
     * Stays null until setData is called.
     */
    private TonerView.ToneOption data;

    private ImageView iconView;
    private TextView textView;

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
        ViewUtils.clipRoundCorner(this, 4F);
        iconView = findViewById(R.id.iv);
        textView = findViewById(R.id.tv);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        iconView.setImageResource(data.getIconRes());
        textView.setText(data.getText());
        // Selection changes only the background; the icon tint and text stay white either way.
        setBackgroundColor((Color.parseColor(data.isSelected() ? "#FF30E4E5" : "#33FFFFFF")));
        iconView.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        textView.setTextColor(Color.WHITE);
    }

    public void setData(TonerView.ToneOption data) {
        this.data = data;
        // Binding happens through invalidate, so new data redraws the cell immediately.
        invalidate();
    }
}
