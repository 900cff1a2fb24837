/*
 * Records the visibility callbacks of a fragment subclass as strings, then checks their order as
 * the fragment is added, hidden, shown again and its activity paused.
 */
package com.albevo.sdk.app.uicore;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserVisibleControlFragmentTest {

    /**
     * Appends each callback to a list. The class is public and static with an implicit no-argument
     * constructor, which is what fragments need to be re-created.
     */
    public static class Page extends UserVisibleControlFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onFirstVisible() {
            calls.add("first");
        }

        @Override
        protected void onUserVisibleChanged(boolean visibleToUser) {
            calls.add(String.valueOf(visibleToUser));
        }
    }

    @Test
    public void resumedPageIsVisibleUntilHiddenOrPaused() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Adding the fragment to a resumed activity calls onFirstVisible first and then reports
        // visible.
        assertEquals("[first, true]", page.calls.toString());

        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        assertEquals("[first, true, false]", page.calls.toString());

        // Showing the fragment again reports true, and pausing the activity alone reports false
        // while the fragment stays shown.
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        controller.pause();
        assertEquals("[first, true, false, true, false]", page.calls.toString());
    }
}
