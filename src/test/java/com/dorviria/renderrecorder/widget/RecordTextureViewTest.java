/*
 * Checks that a RecordTextureView with no surface yet ignores a start request, and answers both
 * ways of stopping with an empty path rather than null.
 */
package com.dorviria.renderrecorder.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorviria.recorder.source.PathListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordTextureViewTest {

    @Test
    public void recordingCallsBeforeAnySurfaceGiveAnEmptyPath() {
        RecordTextureView view = new RecordTextureView(RuntimeEnvironment.getApplication());
        // One-slot array so the anonymous listener can store the path it gets. It starts as null,
        // so the final check proves the callback ran, with an empty path, before
        // stopRecordWithCallback returned.
        final String[] told = {null};

        view.startRecording();
        assertFalse(view.isRecording());
        assertEquals("", view.stopAndGetPath());
        view.stopRecordWithCallback(new PathListener() {
            @Override
            public void onPathReady(String path) {
                told[0] = path;
            }
        });
        assertEquals("", told[0]);
    }
}
