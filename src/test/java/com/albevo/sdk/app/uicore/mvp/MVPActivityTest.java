/*
 * A screen subclass of BaseFragmentActivity supplies a plain content fragment and one recording
 * presenter. The test checks that the fragment lands in the container and that the presenter can
 * be found by its class and shares the screen's work pool. It also checks that lifecycle calls
 * reach the presenter in order, that the presenter is gone after destroy, and that a job result
 * arriving after destroy is not delivered.
 */
package com.albevo.sdk.app.uicore.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.common.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MVPActivityTest {

    /**
     * Records each lifecycle hook by name, so the whole order can be compared as one list.
     */
    public static class RecordingPresenter extends MvpPresenter {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void resume() {
            calls.add("resume");
        }

        @Override
        protected void pause() {
            calls.add("pause");
        }

        @Override
        protected void destroy() {
            calls.add("destroy");
        }
    }

    public static class Screen extends BaseFragmentActivity {
        /**
         * The presenter is created as a field so the test can check that findPresenter returns
         * this same instance.
         */
        final RecordingPresenter presenter = new RecordingPresenter();

        @Override
        protected Fragment createContentFragment() {
            return new Fragment();
        }

        @Override
        protected MvpPresenter[] createPresenters() {
            return new MvpPresenter[]{presenter};
        }
    }

    @Test
    public void presentersShareTheScreensPoolFollowItsLifeAndLoseLateResults() throws Exception {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(R.id.container));
        assertSame(screen.presenter, screen.findPresenter(RecordingPresenter.class));
        assertSame(screen.getWorkPool(), screen.presenter.getWorkPool());

        // A result that comes back after the screen is gone is dropped.
        List<String> results = new ArrayList<>();
        // The job is started with apply just before the screen is torn down, so its success
        // arrives only after destroy.
        screen.presenter.getWorkPool().submit(() -> "late").onSuccess(results::add).apply();
        controller.pause().stop().destroy();
        // The sleep gives the job time to finish off the main thread. Idling the looper then
        // delivers anything it posted, and the results list must still be empty.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // setup leaves the screen resumed, so resume is the first call recorded and destroy is the
        // last.
        assertEquals(List.of("resume", "pause", "destroy"), screen.presenter.calls);
        assertNull(screen.findPresenter(RecordingPresenter.class));
        assertTrue(results.isEmpty());
    }
}
