/*
 * A ViewSwitcher whose two children are each inflated from normal_gift_item by the factory.
 * setToText writes "to-->" and a name into the R.id.to text of whichever child is currently shown.
 */
package com.albevo.sdk.app.live.gift.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.albevo.sdk.app.R;

/**
 * 礼物视图切换
 */
public class GiftSwitch extends ViewSwitcher {

    boolean autoSwitch = true;

    public GiftSwitch(Context context) {
        this(context, null);
    }

    /**
     * Only the current child is updated; the other child keeps its previous text.
     */
    public void setToText(String text) {
        TextView textView = getCurrentView().findViewById(R.id.to);
        textView.setText("to-->" + text);
    }

    /**
     * ViewSwitcher calls the factory once per child, so both children come from the same layout.
     */
    public GiftSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // 为ViewSwitcher提供一个工厂来获取子视图的內容
        setFactory(() -> inflater.inflate(R.layout.normal_gift_item, null));

    }
}
