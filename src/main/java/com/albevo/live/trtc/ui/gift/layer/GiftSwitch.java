/*
 * A ViewSwitcher whose factory inflates both children from normal_gift_item, so it switches
 * between two identical gift rows. setToName writes the receiver label into whichever row is
 * currently shown.
 */
package com.albevo.live.trtc.ui.gift.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.albevo.live.R;

public class GiftSwitch extends ViewSwitcher {
    boolean enabled = true;

    public GiftSwitch(Context context) {
        this(context, null);
    }

    public GiftSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        setFactory(()->{
            return GiftSwitch.this.createItemView(inflater);
        });
    }


    private static View createItemView(LayoutInflater inflater) {
        // Inflated without a parent; the switcher supplies the layout params when it adds the
        // view.
        return inflater.inflate(R.layout.normal_gift_item, null);
    }

    public void setToName(String to) {
        TextView toView = getCurrentView().findViewById(R.id.to);
        // Only the current child is updated; the other row keeps its old text until it is shown
        // and set.
        toView.setText("to-->" + to);
    }
}
