package app.mask;

import org.jetbrains.annotations.Nullable;

import project.android.imageprocessing.group.b;
import project.android.imageprocessing.i.a_2;

public final class TextureTracker extends b {

    /**
     * Starts from the inherited input texture and is replaced by every texture handed in
     * afterwards.
     */
    public int textureId = this.texture_in;

    @Override
    public void newTextureReady(int texture, @Nullable a_2 source, boolean newData) {
        this.textureId = texture;
    }
}
