/*
 * A bold, padded text view used as a selectable channel chip: the 16sp size, light text colour and
 * selector background are set in code, so callers only set the text and toggle the selected state
 * to change its look.
 */
package com.albevo.live.trtc.ui.creatroom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.albevo.live.R;
import com.lanrenex.toolkits.android.DensityUtils;

public class CreateLabel extends AppCompatTextView {

    public CreateLabel(Context context) {
        this(context, null);
    }

    public CreateLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTextSize(16);
        // Padding is given in dp and converted to pixels, here 4dp vertical and 12dp horizontal,
        // so the chip keeps the same size on every screen density.
        int pdVer = DensityUtils.dip2px(context, 4f);
        int pdHor = DensityUtils.dip2px(context, 12f);
        setPadding(pdHor, pdVer, pdHor, pdVer);
        getPaint().setFakeBoldText(true);
        setTextColor(ContextCompat.getColor(context, R.color.color_E6E6E6));
        setBackground(ContextCompat.getDrawable(context, R.drawable.create_room_label_selector));
    }
}
