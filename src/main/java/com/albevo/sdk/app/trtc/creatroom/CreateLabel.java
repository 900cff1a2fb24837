/*
 * Builds a text view styled as a category chip, used by CreateRoomActivity. All three constructors
 * chain into the three-argument one, so the styling applies whether the view is inflated or
 * created in code. Its background is the create_room_label_selector drawable, and the activity
 * marks the chosen chip with setSelected.
 */
package com.albevo.sdk.app.trtc.creatroom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.albevo.sdk.app.R;

import com.lanrenex.toolkits.android.DensityUtils;

public class CreateLabel extends AppCompatTextView {

    public CreateLabel(Context context) {
        this(context, null);
    }

    public CreateLabel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateLabel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setTextSize(float) takes scaled pixels, so 16 follows the user's font scale.
        setTextSize(16);
        // Converts the padding from dp to pixels for this device: 12dp horizontal and 4dp
        // vertical.
        int v = DensityUtils.dpToPx(context, 4);
        int h = DensityUtils.dpToPx(context, 12);
        setPadding(h, v, h, v);
        setTextColor(ContextCompat.getColor(context, R.color.color_E6E6E6));
        setBackground(ContextCompat.getDrawable(context, R.drawable.create_room_label_selector));
    }
}
