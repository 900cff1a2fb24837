/*
 * FilterRenderer draws only after a render request, and only when it has a filter. In one
 * onDrawFrame it draws the live filters, then destroys retired filters, then destroys those freed
 * by releaseAll, as the Recorder log shows.
 */
package project.android.imageprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FilterRendererTest {

    /**
     * Replaces drawing and destroying with log entries, so the test needs no GL context.
     */
    private static class Recorder extends RenderFilter {
        final List<String> log;
        final String name;

        Recorder(List<String> log, String name) {
            this.log = log;
            this.name = name;
        }

        @Override
        public void onDrawFrame() {
            log.add("draw " + name);
        }

        @Override
        public void destroy() {
            log.add("destroy " + name);
        }
    }

    @Test
    public void drawsOnlyOnRequestAndDestroysRetiredAndReleasedFiltersAfterDrawing() {
        List<String> log = new ArrayList<>();
        FilterRenderer renderer = new FilterRenderer();

        // With no filters a request is ignored.
        renderer.requestRender();
        assertFalse(renderer.isNeedsRender());

        Recorder live = new Recorder(log, "live");
        Recorder old = new Recorder(log, "old");
        renderer.addFilter(live);
        // A frame without a request draws nothing; the null GL10 argument is accepted.
        renderer.onDrawFrame(null);
        assertTrue(log.isEmpty());

        renderer.requestRender();
        renderer.addRetiredFilter(old);
        renderer.releaseAll();
        renderer.onDrawFrame(null);

        List<String> expected = new ArrayList<>();
        expected.add("draw live");
        expected.add("destroy old");
        expected.add("destroy live");
        assertEquals(expected, log);
    }
}
