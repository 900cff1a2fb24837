/*
 * Checks how MTextureView passes touches to the TouchListener returned by its getEventHandler
 * hook. With an output size set, it hands over scale factors. Without one, it hands over the view
 * itself. With touch mode off, it passes nothing and reports the touch as unhandled.
 */
package com.dorviria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.dorviria.xeengine.xnative.TouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MTextureViewTest {

    @Test
    public void touchesAreScaledToTheOutputSizeOrHandedOverWithTheView() {
        final List<Object> calls = new ArrayList<>();
        TouchListener listener = new TouchListener() {
            @Override
            public void dispatchTouchAt(MotionEvent event, float scaleX, float scaleY) {
                calls.add(scaleX);
                calls.add(scaleY);
            }

            @Override
            public void dispatchTouchView(MotionEvent event, View targetView) {
                calls.add(targetView);
            }
        };
        // Overrides the hook so every dispatch lands in the recording listener.
        MTextureView view = new MTextureView(RuntimeEnvironment.getApplication()) {
            @Override
            protected TouchListener getEventHandler() {
                return listener;
            }
        };
        view.layout(0, 0, 540, 960);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0);

        // An output of 1080x1920 over a 540x960 view gives 1080/540 = 2 and 1920/960 = 2, which
        // the listener receives as scaleX and scaleY.
        view.setOutoutSize(new Point(1080, 1920));
        assertTrue(view.onTouchEvent(down));
        assertEquals(2f, (Float) calls.get(0), 0f);
        assertEquals(2f, (Float) calls.get(1), 0f);

        // With no output size there is nothing to scale against, so the touch goes to
        // dispatchTouchView with this view as the target. That is the third recorded call.
        view.setOutoutSize(null);
        view.onTouchEvent(down);
        assertSame(view, calls.get(2));

        // With touch mode off, onTouchEvent returns false and the listener is not called, so the
        // list keeps the three entries recorded above.
        view.setTouchModeEnable(false);
        assertFalse(view.onTouchEvent(down));
        assertEquals(3, calls.size());
    }
}
