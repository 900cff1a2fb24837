package com.albevo.sdk.widgets.recycler.item;

/**
 * 多样式数据标签
 */
public interface MultiData {
}
