/*
 * Opens SendMsgFragment twice on the same fragment manager. It checks that a typed but unsent
 * draft survives a dismiss. Sending must publish the text on LiveMirror's liveTextMsgSend channel
 * and leave MentionWatcher's text empty.
 */
package com.albevo.sdk.app.live.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.msg.comment.MentionWatcher;
import com.lanrenex.base.livemirror.LiveMirror;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendMsgFragmentTest {

    /**
     * Shows a new dialog and idles the main looper so its view exists before requireView is
     * called.
     */
    private SendMsgFragment open(FragmentManager manager) {
        SendMsgFragment dialog = new SendMsgFragment();
        dialog.show(manager, "msg");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void anUnsentDraftIsKeptAndASentMessageGoesToTheRoom() {
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager();
        SendMsgFragment first = open(manager);
        ((EditText) first.requireView().findViewById(R.id.edit_text)).setText("大家好");
        // Dismissing without sending, then idling, removes the first dialog before the second
        // opens.
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        SendMsgFragment second = open(manager);
        EditText input = second.requireView().findViewById(R.id.edit_text);
        // The new dialog instance starts with the earlier draft, so the draft outlives the
        // fragment that took it.
        assertEquals("大家好", input.getText().toString());

        List<String> sent = new ArrayList<>();
        Observer<String> observer = sent::add;
        LiveMirror.get().observeForever("liveTextMsgSend", String.class, observer);
        second.requireView().findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The observer is removed after the send so it collects only this test's message.
        LiveMirror.get().removeObserver("liveTextMsgSend", observer);

        assertEquals(List.of("大家好"), sent);
        assertEquals("", MentionWatcher.getInstance().getText());
    }
}
