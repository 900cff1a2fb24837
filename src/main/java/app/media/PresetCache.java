/*
 * Declares a preset cache that can be set up, load a preset file with a sticker config into a
 * callback, and be cleared.
 */
package app.media;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import com.galravan.beauty.effect.preset.PresetCallback;
import com.mm.beauty.sticker.StickerConfig;

public interface PresetCache {
    void initialize();

    void loadPreset(@NotNull File file, @NotNull PresetCallback callback, @NotNull StickerConfig config);

    void clear();
}
