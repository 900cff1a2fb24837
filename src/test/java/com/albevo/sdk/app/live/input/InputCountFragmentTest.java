/*
 * Shows InputCountFragment on a bare activity and checks its count input. A leading zero is
 * refused and keeps the send button disabled, while a valid count confirmed with send reaches the
 * listener and closes the dialog.
 */
package com.albevo.sdk.app.live.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.albevo.sdk.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputCountFragmentTest {

    @Test
    public void aCountCannotStartWithZeroAndIsHandedOnWhenConfirmed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputCountFragment dialog = new InputCountFragment();
        List<String> counts = new ArrayList<>();
        // counts::add is the listener, recording each confirmed value.
        dialog.setInputListener(counts::add);
        dialog.show(activity.getSupportFragmentManager(), "count");
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = dialog.requireView().findViewById(R.id.edit_text);
        input.setText("0");
        // Typing 0 leaves the field empty, since a count may not begin with zero.
        assertEquals("", input.getText().toString());
        assertFalse(dialog.requireView().findViewById(R.id.send).isEnabled());

        input.setText("25");
        // performClick returns true because the send button has a click listener.
        assertTrue(dialog.requireView().findViewById(R.id.send).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("25"), counts);
        // The fragment is no longer found under its tag, which shows that confirming dismissed it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("count"));
    }
}
