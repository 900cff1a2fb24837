/*
 * Runs BootStrategy against a RecordingCallback in three cases: a first start, a later start of
 * the same version, and a callback that reports itself unavailable. It also checks that the first
 * start stores the build's version code in FirstStartSp.
 */
package com.albevo.live.player.v2.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.albevo.live.BuildConfig;
import com.albevo.live.player.data.store.FirstStartSp;
import com.albevo.sdk.basic.utils.AppContext;
import com.lanrenex.toolkits.android.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootStrategyTest {

    /**
     * Logs each callback as a string in call order, so one comparison checks both which callback
     * ran and its arguments; isAvailable returns the available field.
     */
    private static class RecordingCallback implements BootCallback {
        final List<String> calls = new ArrayList<>();
        boolean available = true;

        @Override
        public boolean isAvailable() {
            return available;
        }

        @Override
        public void onSystemBooted(boolean isFirst, boolean showDialog) {
            // The showDialog argument is logged under the name newVersion.
            calls.add("booted first=" + isFirst + " newVersion=" + showDialog);
        }

        @Override
        public void onSystemError() {
            calls.add("error");
        }

        @Override
        public void onFailed(int code, String msg) {
            calls.add("failed " + code);
        }
    }

    @Test
    public void firstStartIsReportedUntilClearedAndTheVersionIsRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ModuleManager.getInstance().init(app);
        // The test holds the same FirstStartSp the strategy updates, so it can read back the
        // stored version and clear the first-start flag.
        FirstStartSp sp = ModuleManager.getInstance().get(FirstStartSp.class);

        RecordingCallback first = new RecordingCallback();
        // start is checked right after it returns, with no looper pumped, so the result must
        // arrive synchronously.
        new BootStrategy(app).start(first);
        assertEquals("[booted first=true newVersion=true]", first.calls.toString());
        // Storing VERSION_CODE here is why the next start of the same build reports
        // newVersion=false.
        assertEquals(BuildConfig.VERSION_CODE, sp.getLastVersionCode());

        // The launcher clears the flag once booted; the same version then boots as a known one.
        sp.setFirstStart(false);
        RecordingCallback second = new RecordingCallback();
        new BootStrategy(app).start(second);
        assertEquals("[booted first=false newVersion=false]", second.calls.toString());

        // A launcher that is already finishing gets no result.
        RecordingCallback gone = new RecordingCallback();
        gone.available = false;
        new BootStrategy(app).start(gone);
        assertEquals("[]", gone.calls.toString());
    }
}
