/*
 * computeFittedSize is expected to keep the shorter input side and scale the other side by the
 * ratio; Robolectric supplies a working android.util.Size.
 */
package com.talvetra.doki.config;

import static org.junit.Assert.assertEquals;

import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceConfigTest {

    @Test
    public void fittedSizeKeepsTheShortSideAndScalesTheOther() {
        // 1280x720 at 4:3 keeps 720 and yields 960; 720x1000 at 16:9 keeps 720 and yields 1280.
        assertEquals(new Size(960, 720), ResourceConfig.INSTANCE.computeFittedSize(1280, 720, ResourceConfig.INSTANCE.getRatio4To3()));
        assertEquals(new Size(720, 1280), ResourceConfig.INSTANCE.computeFittedSize(720, 1000, ResourceConfig.INSTANCE.getRatio16To9()));
    }
}
