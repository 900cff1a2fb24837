/*
 * Tests the skip rules applied before focusing. FocusController calls the listener's onFocus only
 * when its FlagChecker and FrameIntervalChecker let a frame through. Center focus then targets the
 * middle of the frame. LumaChecker judges a face that hangs over the edge by the part inside the
 * frame.
 */
package com.talvetra.moment.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.core.glcore.cv.FrameInfo;
import com.welnotec.SingleFaceInfo;

import java.util.ArrayList;
import java.util.Arrays;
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
        // A 180 by 180 square centred on (640, 360), the middle of the 1280x720 frame.
        assertEquals(new Rect(550, 270, 730, 450), focused.get(0));
    }

    @Test
    public void faceOverTheLeftEdgeIsJudgedByItsVisiblePart() {
        FrameInfo frame = new FrameInfo();
        frame.width = 100;
        frame.height = 100;
        // A 4:2:0 buffer: a 10000-byte luma plane followed by half as much chroma, which the fill
        // below never touches.
        frame.frameData = new byte[100 * 100 * 3 / 2];
        // The visible half of the face, columns 0 to 39, is well lit; the rest of the frame is dark.
        for (int y = 10; y < 50; y++) {
            Arrays.fill(frame.frameData, y * 100, y * 100 + 40, (byte) 130);
        }
        SingleFaceInfo face = new SingleFaceInfo();
        // Read as left, top, width, height, the face spans x -40 to 40 and y 10 to 50, matching
        // the lit block.
        face.orig_face_rect_ = new float[] {-40, 10, 80, 40};
        frame.videoInfo.facesinfo_ = new SingleFaceInfo[] {face};
        frame.buildFaceData(1);

        assertTrue(new LumaChecker().shouldSkip(frame));
    }
}
