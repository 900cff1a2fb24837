package com.albevo.sdk.widgets.recycler.item;

/**
 * 多样式数据标签
 */
public interface MultiData {

    /**
     * Whether other shows the same item; a model that has its own identity overrides this.
     */
    default boolean isSame(Object other) {
        return equals(other);
    }
}
