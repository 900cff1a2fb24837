/*
 * RecordConfig and the small config types beside it are covered here. While alignment is on,
 * encode sizes are rounded down to multiples of 16, so 360x642 becomes 352x640. Setting a
 * non-default audio source switches low latency on, and it stays on through a further change.
 * TimeRange clamps negative times to 0 and a negative rate to 1, and ResParameter.toString lists
 * only instance fields.
 */
package com.core.glcore.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordConfigTest {

    @Test
    public void encodeSizeIsRoundedDownToSixteenUnlessAlignmentIsOff() {
        RecordConfig config = RecordConfig.createDefault();
        assertEquals(new Size2(352, 640), config.getEncodeSize());
        config.setEncodeSize(new Size2(360, 642));
        assertEquals(new Size2(352, 640), config.getEncodeSize());
        config.setAlignToSixteen(false);
        config.setEncodeSize(new Size2(360, 642));
        assertEquals(new Size2(360, 642), config.getEncodeSize());
    }

    @Test
    public void anyAudioSourceButTheDefaultTurnsLowLatencyOnForGood() {
        RecordConfig config = RecordConfig.createDefault();
        assertFalse(config.getLowLatency());
        config.setAudioSource(1);
        config.setAudioSource(2);
        assertTrue(config.getLowLatency());
        assertEquals(2, config.getAudioSource());
    }

    @Test
    public void timeRangeClampsStartEndAndNegativeRate() {
        // Start -5 and end -10 both clamp to 0, and the rate -2 becomes 1.
        TimeRange range = new TimeRange(-5, -10, -2f);
        assertEquals(0, range.startTime);
        assertEquals(0, range.endTime);
        assertEquals(1f, range.rate, 0f);
        // A rate of 0 is kept, so only negative rates are replaced.
        TimeRange kept = new TimeRange(100, 300, 0f);
        assertEquals(300, kept.endTime);
        assertEquals(0f, kept.rate, 0f);
    }

    @Test
    public void parameterDumpListsInstanceFieldsOnly() {
        String dump = new ResParameter().toString();
        assertTrue(dump.startsWith("ResParameter:"));
        assertTrue(dump.contains("previewWidth=640;"));
        // The dump has no SCALE_RATIO entry, so static fields are skipped.
        assertFalse(dump.contains("SCALE_RATIO"));
    }
}
