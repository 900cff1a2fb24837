/*
 * Checks that a DensityActivity subclass rewrites the application's own DisplayMetrics while it is
 * open, so that the screen width comes to 360 dp, and that the system density is back once the
 * activity has finished and paused. The nested Screen class exists only so that the abstract
 * DensityActivity can be built.
 */
package com.albevo.live.ui;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DensityActivityTest {

    /**
     * A concrete DensityActivity with no presenters, so that only the density handling is
     * exercised.
     */
    public static class Screen extends DensityActivity {
        @Override
        protected MvpPresenter[] createPresenters() {
            return null;
        }
    }

    @Test
    public void screensAreFittedTo360dpWideAndTheSystemDensityComesBackOnFinish() {
        // metrics is the application's own DisplayMetrics object, so the asserts below see the
        // change the activity makes to it.
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        float systemDensity = metrics.density;
        // For example, a width of 1080 px gives a fitted density of 3.0, and densityDpi 480 as
        // checked further down.
        float fitted = metrics.widthPixels / 360f;

        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        assertEquals(fitted, metrics.density, 0.001f);
        assertEquals(fitted, controller.get().getResources().getDisplayMetrics().density, 0.001f);
        // densityDpi is the fitted density times 160, cut down to an int.
        assertEquals((int) (160 * fitted), metrics.densityDpi);

        // Finishing alone is not enough for this test: it pauses too before it expects the system
        // density back.
        controller.get().finish();
        controller.pause();
        assertEquals(systemDensity, metrics.density, 0.001f);
    }
}
