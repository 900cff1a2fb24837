/*
 * Opens MultiImageDetailActivity on the middle of three images and deletes two images through the
 * delete button and its confirm dialog. It then leaves with the back button and checks what was
 * posted on the "deleteImage" channel of LiveMirrorBus. The deletions are reported once, as a
 * single list of positions counted in the list the activity was opened with, not in the list that
 * shrinks as images go.
 */
package com.albevo.live.trtc.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.lifecycle.Observer;
import com.albevo.live.R;
import com.lanrenex.base.livemirror.LiveMirrorBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiImageDetailActivityTest {

    @Test
    public void deletedImagesAreReportedByTheirPlaceInTheOriginalList() {
        ArrayList<String> paths = new ArrayList<>(List.of("a.jpg", "b.jpg", "c.jpg"));
        // Position 1 opens the activity on b.jpg.
        ActivityController<MultiImageDetailActivity> controller = Robolectric.buildActivity(
                MultiImageDetailActivity.class,
                MultiImageDetailActivity.getIntentForDynamic(RuntimeEnvironment.getApplication(), paths, 1))
                .setup();
        MultiImageDetailActivity activity = controller.get();
        List<Object> reported = new ArrayList<>();
        // Keeps every value posted, so the final check also proves that exactly one post was made.
        Observer<ArrayList> observer = reported::add;
        // observeForever has no lifecycle owner, so the observer is removed explicitly after the
        // screen has paused.
        LiveMirrorBus.get().observeForever("deleteImage", ArrayList.class, observer);

        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.ivDelete).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.image_delete_confirm).performClick();
            // Runs the work the confirm click posted to the main looper, so the dialog is gone and
            // the page has moved on before the next delete click.
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.ivBack).performClick();
        controller.pause();
        LiveMirrorBus.get().removeObserver("deleteImage", observer);

        // The first delete removes b.jpg at position 1. The screen then shows c.jpg, which was at
        // position 2 in the original list, so the single report is [1, 2] and not [1, 1].
        assertEquals(List.of(List.of(1, 2)), reported);
    }
}
