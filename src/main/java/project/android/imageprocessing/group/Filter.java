/*
 * The base shader stage: newTextureReady takes a source's texture, adopts its size and draws at
 * once on the calling thread.
 */
package project.android.imageprocessing.group;

import project.android.imageprocessing.input.FilterSource;
import project.android.imageprocessing.l.TextureTarget;

/**
 * One shader stage: takes a source's texture and size, draws, and passes its own output on. With
 * the default shaders it draws its input unchanged.
 */
public class Filter extends FilterSource implements TextureTarget {
    protected int frameRate;

    @Override
    public void newTextureReady(int texture, FilterSource source, boolean newData) {
        // A redraw is marked only for new content or a different texture id; an unchanged id with
        // newData false marks nothing here.
        if (newData || texture != texture_in) {
            markAsDirty();
        }
        texture_in = texture;
        setWidth(source.getWidth());
        setHeight(source.getHeight());
        onDrawFrame();
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }
}
