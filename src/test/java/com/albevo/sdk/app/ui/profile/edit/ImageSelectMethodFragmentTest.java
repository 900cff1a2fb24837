/*
 * Shows ImageSelectMethodFragment three times on a bare activity and taps camera, gallery and
 * cancel in turn, recording which listener callback each tap fires. Every tap must dismiss the
 * dialog, and cancel must fire no callback, so the record ends as camera then gallery.
 */
package com.albevo.sdk.app.ui.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
public class ImageSelectMethodFragmentTest {

    @Test
    public void theChosenSourceIsReportedAndCancelReportsNothing() {
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager();
        List<String> chosen = new ArrayList<>();
        int[] buttons = {R.id.tvCamera, R.id.tvGallery, R.id.tvCancel};
        for (int button : buttons) {
            // A new dialog is made each round, with a listener writing to the shared list, so a
            // dismissed dialog is never shown again.
            ImageSelectMethodFragment dialog = ImageSelectMethodFragment.newInstance();
            dialog.setListener(new ImageSelectMethodFragment.OnMethodSelectListener() {
                @Override
                public void onGallerySelected() {
                    chosen.add("gallery");
                }

                @Override
                public void onCameraSelected() {
                    chosen.add("camera");
                }
            });
            dialog.show(manager, "method");
            // The first idle runs the pending show so requireView has a view; the second idle lets
            // the dismissal finish before the tag lookup expects null.
            shadowOf(Looper.getMainLooper()).idle();
            dialog.requireView().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(manager.findFragmentByTag("method"));
        }
        assertEquals(List.of("camera", "gallery"), chosen);
    }
}
