/*
 * Shows the permission dialog in a real fragment activity and checks its two exits through the
 * listener. Tapping the open button reports "settings" while the dialog stays added. A back key
 * then dismisses it and reports "cancelled". The main looper is idled after each step so that
 * pending fragment transactions and clicks take effect before the checks.
 */
package com.albevo.sdk.app.trtc.music.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.albevo.sdk.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogFragmentTest {

    @Test
    public void openingSettingsKeepsThePromptAndBackClosesItAsCancelled() {
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager();
        List<String> events = new ArrayList<>();
        PermissionDialogFragment dialog = PermissionDialogFragment.newInstance();
        dialog.setListener(new PermissionDialogFragment.PermissionDialogListener() {
            @Override
            public void onOpenSettings() {
                events.add("settings");
            }

            @Override
            public void onCancelled() {
                events.add("cancelled");
            }
        });
        dialog.show(manager, "permission");
        // show commits a transaction that runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.requireView().findViewById(R.id.tv_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After opening settings the fragment is still found by its tag, so the prompt remains.
        assertNotNull(manager.findFragmentByTag("permission"));

        // dispatchKeyEvent returning true means the dialog handled the back key.
        assertTrue(dialog.requireDialog().dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.findFragmentByTag("permission"));
        // The listener fired once per exit, in this order.
        assertEquals(List.of("settings", "cancelled"), events);
    }
}
