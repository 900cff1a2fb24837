/*
 * Stands between RenderFilter's drawFrame and the stages downstream. Each frame it makes sure a
 * framebuffer of the current width and height exists, lets the subclass's drawSub render into it
 * only while dirty, and then calls newTextureReady on every target with textOutID. The target list
 * is guarded by listLock, and the lock is held while targets are called, so another thread
 * changing the list waits for delivery to finish. initFBO, releaseFrameBuffer and destroy all free
 * the GL objects through freeFrameBuffer, which also zeroes textOutID.
 */
package project.android.imageprocessing.input;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.FrameBuffer;
import project.android.imageprocessing.RenderFilter;
import project.android.imageprocessing.l.TextureTarget;

/**
 * A stage that draws into its own framebuffer and hands the framebuffer's texture to its targets.
 * It redraws only when marked dirty; otherwise the targets get the last texture again with
 * newData false.
 */
public abstract class FilterSource extends RenderFilter {
    protected final List<TextureTarget> targets = new ArrayList<TextureTarget>();
    protected final Object listLock = new Object();
    protected FrameBuffer glFrameBuffer;
    public int textOutID;
    /**
     * Starts true so the first drawFrame renders; initFBO and destroy set it again so a new
     * framebuffer is never handed out undrawn.
     */
    private boolean dirty = true;
    private boolean floatTexture;

    /** A target added twice receives every texture twice. */
    public void addTarget(TextureTarget target) {
        synchronized (listLock) {
            targets.add(target);
        }
    }

    public void removeTarget(TextureTarget target) {
        synchronized (listLock) {
            targets.remove(target);
        }
    }

    public void clearTarget() {
        synchronized (listLock) {
            targets.clear();
        }
    }

    /** The live list, not a copy. */
    public List<TextureTarget> getTargets() {
        return targets;
    }

    public Object getLockObject() {
        return listLock;
    }

    public void markAsDirty() {
        dirty = true;
    }

    public void setFloatTexture(boolean floatTexture) {
        this.floatTexture = floatTexture;
    }

    /**
     * The framebuffer follows the render size; at zero width or height nothing is drawn and no
     * target is called.
     */
    @Override
    protected void drawFrame() {
        // Rebuilt when missing or when the size changed, e.g. a framebuffer made at 720x1280 is
        // replaced once width becomes 1080.
        if (glFrameBuffer == null || glFrameBuffer.getFrameBufferIds() == null
                || glFrameBuffer.getWidth() != width || glFrameBuffer.getHeight() != height) {
            if (width == 0 || height == 0) {
                return;
            }
            initFBO();
        }
        // Read before the reset below, so targets learn whether this call drew.
        boolean newData = dirty;
        if (dirty) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glFrameBuffer.getFrameBufferIds()[0]);
            drawSub();
            // Binding 0 returns drawing to the default framebuffer for whatever draws next.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            dirty = false;
        }
        synchronized (listLock) {
            for (TextureTarget target : targets) {
                target.newTextureReady(textOutID, this, newData);
            }
        }
    }

    protected void initFBO() {
        freeFrameBuffer();
        glFrameBuffer = new FrameBuffer(width, height);
        // Set before setup so the flag is in place when setup runs.
        glFrameBuffer.setFloatTexture(floatTexture);
        glFrameBuffer.setup(width, height);
        textOutID = glFrameBuffer.getTextureIds()[0];
        dirty = true;
    }

    public void releaseFrameBuffer() {
        freeFrameBuffer();
    }

    private void freeFrameBuffer() {
        if (glFrameBuffer != null) {
            glFrameBuffer.destroy();
            glFrameBuffer = null;
        }
        textOutID = 0;
    }

    @Override
    public void destroy() {
        super.destroy();
        freeFrameBuffer();
        dirty = true;
    }
}
