/*
 * Builds a LiveTipDialog through its Builder with a message and only a confirm button. It then
 * checks the button layout and the effect of a confirm click. No cancel button is set, which is
 * why the cancel view is expected to be hidden.
 */
package com.albevo.sdk.app.live.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveTipDialogTest {

    @Test
    public void confirmRunsItsListenerAndDismissesWhileCancelWithoutTextIsHidden() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // A fully set-up activity supplies the dialog's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        LiveTipDialog dialog = new LiveTipDialog.Builder(activity)
                .setMessage("确定离开房间？")
                .setConfirmButton(R.string.live_input_count_confirm, v -> calls.add("confirm"))
                .build();

        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        TextView confirm = dialog.findViewById(R.id.confirm);
        // One click must call the listener exactly once and leave the dialog not showing.
        confirm.performClick();
        assertEquals(1, calls.size());
        assertFalse(dialog.isShowing());
    }
}
