/*
 * A counter row for a multi-type list, marked as such by MultiData, holding a total, an index, a
 * count and an enabled flag. The setters store values as given, so nothing keeps index or count
 * within total.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

public class CounterModel implements MultiData {
    private int total;
    private int index;
    private int count;
    private boolean enabled;

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
