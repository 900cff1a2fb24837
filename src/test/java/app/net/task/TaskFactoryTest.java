/*
 * Checks how TaskFactory reports work to its WorkListener on the main thread. Tasks run on
 * background threads and their callbacks arrive through the main looper, so the test sleeps and
 * idles in turns until enough events have come in.
 */
package app.net.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskFactoryTest {

    private final List<String> events = new ArrayList<>();

    private void runUntil(int count) throws InterruptedException {
        // Polls at most 200 times, 10 ms apart, so a missing event fails the assertion after about
        // two seconds instead of hanging.
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultsAndDeclinedErrorsReachTheListenerOnTheMainThread() throws Exception {
        TaskFactory factory = TaskFactory.create();
        factory.setWorkListener(new WorkListener() {
            @Override
            public void onWorkStart() {
                events.add("start");
            }

            @Override
            public void onWorkEnd() {
                events.add("end");
            }

            @Override
            public void onWorkError(Throwable error) {
                events.add("error " + error.getMessage());
            }
        });

        factory.<String>submit(() -> "ok")
                .onSuccess(result -> events.add("result " + result))
                .start(TaskBuilder.THREAD_MODE_COMPUTATION, false);
        runUntil(3);
        assertEquals(List.of("start", "result ok", "end"), events);

        // A handler that declines passes the error on; one that handles it keeps it; silent runs
        // report neither start nor end.
        events.clear();
        factory.<String>submit(() -> {
            throw new IllegalStateException("declined");
        }).onError(error -> false).apply();
        // Waiting for the declined error first keeps it from mixing with anything the second task
        // reports.
        runUntil(1);
        factory.<String>submit(() -> {
            throw new IllegalStateException("handled");
        }).onError(error -> true).apply();
        // Nothing is expected from the handled task, so there is no count to wait for; a fixed
        // pause gives it time before the final check.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error declined"), events);
    }
}
