/*
 * Hands out FrameBuffer objects by size from one shared, eagerly built instance, reusing the
 * cached buffer unless it is flagged in use.
 */
package project.android.imageprocessing;

import java.util.HashMap;

public class FrameBufferCache {
    private static HashMap<String, FrameBuffer> buffers;
    private static FrameBufferCache instance = new FrameBufferCache();

    private FrameBufferCache() {
        buffers = new HashMap<>();
    }

    public static FrameBufferCache getInstance() {
        return instance;
    }

    public synchronized FrameBuffer getFrameBuffer(int width, int height) {
        FrameBuffer fb;
        // Sizes 640 and 480 give the key "640_480"; only one buffer per size is kept, so a new
        // buffer replaces an in-use one in the map.
        String key = width + "_" + height;
        fb = buffers.get(key);
        if (fb == null || fb.inUse) {
            fb = new FrameBuffer(width, height);
            buffers.put(key, fb);
        }
        return fb;
    }

    public synchronized void removeFrameBuffer(int width, int height) {
        String key = width + "_" + height;
        FrameBuffer fb = buffers.get(key);
        if (fb != null) {
            buffers.remove(key);
        }
    }
}
