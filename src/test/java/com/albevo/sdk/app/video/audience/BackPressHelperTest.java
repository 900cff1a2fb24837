/*
 * Checks how BackPressHelper.onActivityBackPressed picks what handles the back press. With no
 * fragments and an empty back stack it returns false. A shown BackPressable fragment takes the
 * press. When that fragment is hidden, the back stack is popped instead.
 */
package com.albevo.sdk.app.video.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackPressHelperTest {

    /**
     * Counts the presses it receives and always returns true to claim them, so each call that
     * reaches it shows up in presses.
     */
    public static class Consuming extends Fragment implements BackPressable {
        int presses;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Returns a real view so the fragment can be added to the content container, and later
            // hidden and shown.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public boolean onBackPressed() {
            presses++;
            return true;
        }
    }

    @Test
    public void topVisibleFragmentTakesTheBackPressElseTheBackStackPops() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        // There is no fragment and no back stack entry yet, so nothing handles the press.
        assertFalse(BackPressHelper.onActivityBackPressed(activity));

        Consuming page = new Consuming();
        manager.beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(BackPressHelper.onActivityBackPressed(activity));
        assertEquals(1, page.presses);

        // A hidden fragment is skipped; the back stack entry is popped instead.
        manager.beginTransaction().hide(page).addToBackStack(null).commit();
        // commit is asynchronous, so pending transactions are run here to put the hide and the
        // back stack entry in place before pressing back.
        manager.executePendingTransactions();
        assertTrue(BackPressHelper.onActivityBackPressed(activity));
        // The pop shows in the back stack count only after pending transactions run, so they are
        // run again before the check.
        manager.executePendingTransactions();
        // The hidden fragment was skipped, so its count is still 1 from the first press.
        assertEquals(1, page.presses);
        assertEquals(0, manager.getBackStackEntryCount());
    }
}
