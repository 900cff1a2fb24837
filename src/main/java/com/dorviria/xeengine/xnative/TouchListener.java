/*
 * Entry points for forwarding Android touch events, scaled either by given factors or against a
 * target view.
 */
package com.dorviria.xeengine.xnative;

import android.view.MotionEvent;
import android.view.View;

public interface TouchListener {

    void dispatchTouchAt(MotionEvent event, float scaleX, float scaleY);

    void dispatchTouchView(MotionEvent event, View targetView);
}
