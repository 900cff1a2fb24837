/*
 * FullStatusView moves through its states. It is hidden on creation, then an empty state shows a
 * caller-supplied hint with no retry button, then an error state shows its built-in hint with a
 * visible retry, and finally it is hidden again. The same hint TextView is reused, so each show
 * call rewrites its text.
 */
package com.albevo.sdk.app.widget.status;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.albevo.sdk.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusViewTest {

    @Test
    public void emptyShowsItsHintWithoutRetryAndErrorOffersRetry() {
        FullStatusView view = new FullStatusView(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, view.getVisibility());

        view.showEmpty("还没有人点赞");
        TextView hint = view.findViewById(R.id.tvHint);
        TextView retry = view.findViewById(R.id.tvRetry);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("还没有人点赞", hint.getText().toString());
        // The empty state offers no retry, unlike showError below.
        assertEquals(View.GONE, retry.getVisibility());

        view.showError();
        assertEquals("网络错误，请重试", hint.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // showIdle hides the whole view, not just its children.
        view.showIdle();
        assertEquals(View.GONE, view.getVisibility());
    }
}
