/* Stand-in for the codbking wheel picker's WheelView (no registry serves it): a framework NumberPicker over the adapter's range. */
package com.codbking.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.codbking.widget.adapters.NumericWheelAdapter;

public class WheelView extends NumberPicker {
    private int minValue;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Wraps from the last value back to the first. */
    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** Fading edges of the wheel; the picker draws its own. */
    public void setGradient(boolean gradient) {
        setVerticalFadingEdgeEnabled(gradient);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        minValue = adapter.getMinValue();
        setMinValue(adapter.getMinValue());
        setMaxValue(adapter.getMaxValue());
    }

    /** Index of the shown value in the adapter's range. */
    public int getCurrentItem() {
        return getValue() - minValue;
    }

    /** Drops the wheel's listeners when its screen goes. */
    public void f() {
        setOnValueChangedListener(null);
        setOnScrollListener(null);
    }
}
