/*
 * Declares one listener that receives a width and a height.
 */
package com.talvetra.moment.callback;

public interface SizeChangeListener {
    void onDimension(int width,int height);
}
