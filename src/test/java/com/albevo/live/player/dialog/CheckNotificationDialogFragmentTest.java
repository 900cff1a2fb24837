/*
 * Shows CheckNotificationDialogFragment as opened from a task, checks that its tip carries the
 * task wording, and checks that its open button starts the system notification settings for a
 * result.
 */
package com.albevo.live.player.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.albevo.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckNotificationDialogFragmentTest {

    @Test
    public void taskPromptOpensTheNotificationSettings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CheckNotificationDialogFragment dialog =
                CheckNotificationDialogFragment.newInstance(0, CheckNotificationDialogFragment.FROM_TASK);
        dialog.showDialog(activity.getSupportFragmentManager());
        // Committing the show now and then idling the main looper makes the dialog's view exist,
        // so requireView doesn't throw.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        TextView tip = dialog.requireView().findViewById(R.id.tv_tip);
        assertEquals(activity.getString(R.string.dialog_notification_task_desc), tip.getText().toString());

        dialog.requireView().findViewById(R.id.open).performClick();
        // The settings screen is expected as a for-result start recorded on the host activity, and
        // its intent must carry ACTION_APP_NOTIFICATION_SETTINGS.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.intent.getAction());
    }
}
