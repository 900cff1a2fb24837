/*
 * Checks the camera permission flow of PermissionActivity. start, called from a host activity,
 * must fire an intent for PermissionActivity. Building that activity from the captured intent and
 * giving it a denied result must show the guide title. Pressing cancel must then call onDenied and
 * finish the activity. The callback appends to a list, so the assertion also proves that onGranted
 * never ran.
 */
package com.albevo.player.v2.uicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.sdk.basic.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void aPermissionDeniedForGoodShowsTheGuideAndCancelReportsDenied() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        PermissionActivity.start(host, PermissionActivity.PermissionRequest.ofSingle(Manifest.permission.CAMERA)
                .withCallback(new PermissionActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        results.add("granted");
                    }

                    @Override
                    public void onDenied() {
                        results.add("denied");
                    }
                }));
        // Robolectric records started intents instead of launching them, so the test takes the
        // intent and builds the screen from it itself.
        Intent launched = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), launched.getComponent().getClassName());

        // Building from the launched intent keeps the extras that start attached, including the
        // request the callback belongs to.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, launched).setup().get();
        // The denied result is delivered by calling onRequestPermissionsResult directly, in place
        // of the system dialog's answer.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        TextView title = activity.findViewById(R.id.tvTitle);
        assertEquals("需要相机权限", title.getText().toString());
        activity.findViewById(R.id.tvCancel).performClick();
        // A single "denied" entry means cancel reported the denial once and no grant was reported.
        assertEquals(List.of("denied"), results);
        assertTrue(activity.isFinishing());
    }
}
