/*
 * Shows UpdateDialog on a bare FragmentActivity, once forced and once optional. The forced dialog
 * has no close button and cannot be cancelled. Closing the optional dialog removes its fragment
 * and posts true once under "UPDATE_DISMISS" on LiveMirror. showDialog flushes the fragment
 * transactions and the main looper, so the dialog's view exists before any test reads it.
 */
package com.albevo.live.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.albevo.live.R;
import com.lanrenex.base.livemirror.LiveMirror;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * The dialog is found by the tag it is shown under, the simple class name; the cast is made on
     * whatever that lookup returns.
     */
    private static UpdateDialog showDialog(FragmentActivity activity, boolean force) {
        UpdateDialog.Companion.show(activity, "修复了已知问题", force, "https://example.com/app.apk");
        // Executing the pending transactions and then idling the looper makes the dialog's view
        // exist before requireView is called.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (UpdateDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(UpdateDialog.class.getSimpleName());
    }

    @Test
    public void forcedUpdateHasNoCloseButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdateDialog dialog = showDialog(activity, true);

        // requireView throws if the fragment has no view, so a dialog that was not shown fails
        // here.
        View root = dialog.requireView();
        assertEquals("修复了已知问题", ((TextView) root.findViewById(R.id.tvContent)).getText().toString());
        // Forced: the close button is GONE and the dialog cannot be cancelled, so nothing in the
        // dialog dismisses it.
        assertEquals(View.GONE, root.findViewById(R.id.close).getVisibility());
        assertFalse(dialog.isCancelable());
    }

    @Test
    public void closingAnOptionalUpdateTellsTheLauncher() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> events = new ArrayList<>();
        // The observer is registered before the dialog is shown, with the resumed activity as its
        // lifecycle owner, so it is active when the close event is posted.
        LiveMirror.getInstance().observe(activity, "UPDATE_DISMISS", Boolean.class, events::add);
        UpdateDialog dialog = showDialog(activity, false);

        View close = dialog.requireView().findViewById(R.id.close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The same flush as in showDialog, so that the removal of the fragment and the event are
        // both done before the checks.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getSimpleName()));
        // Exactly one event, and its value is true.
        assertEquals("[true]", events.toString());
    }
}
