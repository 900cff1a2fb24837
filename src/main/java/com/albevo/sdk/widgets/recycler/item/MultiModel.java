/*
 * Pairs a MultiData item with an integer view type; both setters return this same instance, so a
 * model can be built in one chained expression.
 */
package com.albevo.sdk.widgets.recycler.item;

public class MultiModel {
    private MultiData data;
    private int multiType;

    public MultiData getData() {
        return data;
    }

    public int getMultiType() {
        return multiType;
    }

    public MultiModel setData(MultiData data) {
        this.data = data;
        return this;
    }

    public MultiModel setMultiType(int multiType) {
        this.multiType = multiType;
        return this;
    }

    @Override
    public String toString() {
        return "MultiModel{" +
                "data=" + data +
                ", multiType=" + multiType +
                '}';
    }
}
