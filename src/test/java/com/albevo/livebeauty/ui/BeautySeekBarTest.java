/*
 * Checks the touch handling of BeautySeekBar. After a range of -50 to 50 is set and the bar is
 * laid out 230dp wide, a press inside the track maps its x position linearly into that range. A
 * move past the end of the track clamps to the maximum, and only ACTION_UP reports the value
 * through onProgressCommit. The dragging flag is static and read through
 * BeautySeekBar.isDragging(); it is true between the down and up events.
 */
package com.albevo.livebeauty.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeautySeekBarTest {

    @Test
    public void aDragMapsTheTouchIntoTheRangeAndCommitsOnlyOnRelease() {
        BeautySeekBar bar = new BeautySeekBar(RuntimeEnvironment.getApplication(), null);
        bar.setProgressRange(0, new int[]{-50, 50});
        float density = bar.getResources().getDisplayMetrics().density;
        // 15dp padding on each side leaves 200dp of track in a 230dp bar.
        bar.measure(View.MeasureSpec.makeMeasureSpec((int) (230 * density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (60 * density), View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, (int) (230 * density), (int) (60 * density));
        List<Integer> commits = new ArrayList<>();
        bar.setOnProgressListener(new BeautySeekBar.ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onProgressCommit(int progress) {
                commits.add(progress);
            }
        });

        float y = 40 * density;
        // A touch above the 20dp top band is left to the parent.
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5 * density, 0)));
        // x is 15dp of padding plus 50dp, so the touch is 50dp into the 200dp track, a quarter of
        // the way. A quarter of the 100-wide range added to -50 gives -25.
        assertTrue(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (15 + 50) * density, y, 0)));
        assertTrue(BeautySeekBar.isDragging());
        assertEquals(-25, bar.getProgress());
        // 500dp lies far beyond the track, so the progress is clamped to 50 instead of running
        // past the range.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500 * density, y, 0));
        assertEquals(50, bar.getProgress());
        // Moving alone never commits; onProgress is left empty here, so only release can fill
        // commits.
        assertTrue(commits.isEmpty());
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500 * density, y, 0));
        assertEquals(50, (int) commits.get(0));
        assertFalse(BeautySeekBar.isDragging());
    }
}
