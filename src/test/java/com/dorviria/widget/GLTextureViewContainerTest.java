/*
 * Drives GLTextureViewContainer through one surface lifecycle and checks the events it relays. The
 * container's SurfaceListener and the GLTextureView.RenderListener both append to one thread-safe
 * list. Size reports may arrive on another thread, so the test waits on a latch for them. The test
 * adds the child view, lays it out and calls the TextureView callbacks on it by hand. It then
 * checks the order: available, created before the first size, sizes in the order they were given,
 * and destroyed last.
 */
package com.dorviria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.View;

import com.dorviria.listener.SurfaceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GLTextureViewContainerTest {

    @Test
    public void theAddedViewReportsItsSurfaceToBothListeners() throws InterruptedException {
        List<String> events = new CopyOnWriteArrayList<>();
        // Counts the two size reports: 720x1280 from the available callback and 360x640 from the
        // size change. The wait below needs both of them.
        CountDownLatch sized = new CountDownLatch(2);
        GLTextureViewContainer container = new GLTextureViewContainer(RuntimeEnvironment.getApplication());
        container.setSurfaceListener(new SurfaceListener() {
            @Override
            public void onSurfaceAvailable() {
                events.add("available");
            }

            @Override
            public void onSurfaceDestroyed() {
                events.add("destroyed");
            }
        });
        // Called twice on purpose: the second call must not add a second child, as the child count
        // check shows.
        container.addTextureView();
        container.addTextureView();
        assertEquals(1, container.getChildCount());
        // The render listener is set after the child exists, so the container has to pass it on to
        // the view that was already added.
        container.setGLRender(new GLTextureView.RenderListener() {
            @Override
            public void onPause() {
            }

            @Override
            public void onSizeChanged(int width, int height) {
                events.add("size " + width + "x" + height);
                sized.countDown();
            }

            @Override
            public void onSurfaceCreated() {
                events.add("created");
            }

            @Override
            public void onSurfaceDestroyed() {
            }
        });

        container.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 720, 1280);
        GLTextureView view = (GLTextureView) container.getChildAt(0);
        // A SurfaceTexture on texture name 0, needed only as the argument the TextureView
        // callbacks take.
        SurfaceTexture surface = new SurfaceTexture(0);
        // Calls the TextureView callbacks directly, as the system would when the surface appears
        // and is then resized.
        view.onSurfaceTextureAvailable(surface, 720, 1280);
        view.onSurfaceTextureSizeChanged(surface, 360, 640);
        assertTrue(sized.await(2, TimeUnit.SECONDS));
        // Returning true tells TextureView to release the SurfaceTexture itself after this
        // callback.
        assertTrue(view.onSurfaceTextureDestroyed(surface));

        assertTrue(events.contains("available"));
        assertTrue(events.indexOf("created") < events.indexOf("size 720x1280"));
        assertTrue(events.indexOf("size 720x1280") < events.indexOf("size 360x640"));
        // Destroyed must be the last event, so no created or size report may arrive after the
        // surface is gone.
        assertEquals("destroyed", events.get(events.size() - 1));
    }
}
