/*
 * Shows SettingClearCacheLoadingDialog on a bare activity and drives showClearCacheState. false
 * sets the loading text, while true sets the finished text, after which the dialog removes itself
 * once a delay has passed.
 */
package com.albevo.sdk.app.ui.profile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.albevo.sdk.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingClearCacheLoadingDialogTest {

    @Test
    public void clearingShowsLoadingThenTheFinishedStateAndClosesItself() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        SettingClearCacheLoadingDialog dialog = new SettingClearCacheLoadingDialog();
        dialog.show(manager, "clear");
        // The idle runs the pending show, so requireView returns the dialog's views.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = dialog.requireView().findViewById(R.id.tv_title);

        dialog.showClearCacheState(false);
        assertEquals(activity.getString(R.string.local_setting_clear_loading), title.getText().toString());

        dialog.showClearCacheState(true);
        // Advancing the main looper by 2.5 seconds runs the delayed close; the title view read
        // afterwards still holds the finished text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(activity.getString(R.string.local_setting_clear_finish), title.getText().toString());
        assertNull(manager.findFragmentByTag("clear"));
    }
}
