/* Stand-in for the codbking wheel picker's NumericWheelAdapter (no registry serves it): the numbers from min to max. */
package com.codbking.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private int itemResource;
    private int itemTextResource;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Layout of one item. */
    public void c(int itemResource) {
        this.itemResource = itemResource;
    }

    /** Text view of the item layout. */
    public void d(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }
}
