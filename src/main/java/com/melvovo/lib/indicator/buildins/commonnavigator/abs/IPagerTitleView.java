/*
 * Both calls pass this title's index and the total tab count.
 */
package com.melvovo.lib.indicator.buildins.commonnavigator.abs;

/**
 * A tab title; it is told when its page becomes or stops being the current one.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
