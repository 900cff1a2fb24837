/*
 * Records the id of the latest texture handed to this filter, starting from the inherited input
 * texture.
 */
package app.mask;

import org.jetbrains.annotations.Nullable;

import project.android.imageprocessing.group.Filter;
import project.android.imageprocessing.input.FilterSource;

public final class TextureTracker extends Filter {

    public int textureId = this.texture_in;

    @Override
    public void newTextureReady(int texture, @Nullable FilterSource source, boolean newData) {
        // Only stores the id. Source and newData are ignored, and the superclass method is not
        // called.
        this.textureId = texture;
    }
}
