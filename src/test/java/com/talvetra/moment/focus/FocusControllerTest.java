package com.talvetra.moment.focus;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.core.glcore.cv.FrameInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusControllerTest {

    @Test
    public void centerFocusWaitsForTheSkipRules() {
        final List<Rect> focused = new ArrayList<>();
        FlagChecker flag = new FlagChecker();
        FocusController controller = new FocusController(new FocusController.FocusListener() {
            @Override
            public void onFocus(int w, int h, Rect rect, boolean b) {
                focused.add(rect);
            }

            @Override
            public void onFaceFocus(int width, int height, Rect rect, boolean b) {
            }
        }, flag, new FrameIntervalChecker());
        controller.setCenterFocus(true);
        FrameInfo frame = new FrameInfo();
        frame.frameWidth = 1280;
        frame.frameHeight = 720;

        flag.setEnabled(true);
        controller.applyFocus(frame);
        assertEquals(0, focused.size());

        // Without a face the interval rule lets only every 100th frame through.
        flag.setEnabled(false);
        for (int i = 0; i < 99; i++) {
            controller.applyFocus(frame);
        }
        assertEquals(0, focused.size());
        controller.applyFocus(frame);
        assertEquals(1, focused.size());
        assertEquals(new Rect(550, 270, 730, 450), focused.get(0));
    }
}
