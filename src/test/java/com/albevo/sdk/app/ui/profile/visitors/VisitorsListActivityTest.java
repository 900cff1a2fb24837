/*
 * Starts VisitorsListActivity, waits for its list to fill, then checks the number of visitors and
 * the first row's nickname.
 */
package com.albevo.sdk.app.ui.profile.visitors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisitorsListActivityTest {

    @Test
    public void theScreenLoadsTheVisitorsIntoItsList() throws Exception {
        VisitorsListActivity activity = Robolectric.buildActivity(VisitorsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls up to 200 times, sleeping 10 ms and idling the main looper each time, so a load
        // finishing elsewhere can post its result; that gives about two seconds before the count
        // assertion fails.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(21, list.getAdapter().getItemCount());

        // Measuring and laying out the list creates its first row as a child, so its nickname can
        // be read.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TextView nick = list.getChildAt(0).findViewById(R.id.ivNick);
        assertEquals("0Name", nick.getText().toString());
    }
}
