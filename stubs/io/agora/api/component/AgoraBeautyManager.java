/*
 * Stand-in for the beauty engine's manager (io.agora.api.component.AgoraBeautyManager), a native
 * beauty, filter and sticker engine that no registry here serves. The engine is not rebuilt: the
 * licence file is not read, and the beauty, lookup and sticker modules it hands out take their
 * settings and render nothing.
 */
package io.agora.api.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galravan.appbase.BeautyManager;
import com.galravan.beauty.engine.filter.FilterModule;
import com.galravan.beauty.engine.mask.FaceMaskCallback;
import com.galravan.beauty.engine.mask.FaceMaskModule;
import com.galravan.beauty.module.beauty.BeautyModule;
import com.galravan.beauty.module.beauty.SimpleBeautyType;

import java.io.File;

import app.marker.OverlayTag;

public class AgoraBeautyManager implements BeautyManager {

    private final BeautyModule beauty = new BeautyModule() {
        @Override
        public void setBeautyIntensity(@NonNull SimpleBeautyType type, float value) {
        }

        @Override
        public void addListener(@NonNull OverlayTag listener) {
        }

        @Override
        public void removeListener(@NonNull OverlayTag listener) {
        }
    };

    private final FilterModule lookup = new FilterModule() {
        @Override
        public void setIntensity(float value) {
        }

        @Override
        public void loadLut(@NonNull String path) {
        }

        @Override
        public void clear() {
        }

        @Override
        public void addListener(@NonNull OverlayTag listener) {
        }

        @Override
        public void removeListener(@NonNull OverlayTag listener) {
        }
    };

    private final FaceMaskModule sticker = new FaceMaskModule() {
        @Override
        public void setup(int width, int height, boolean frontCamera) {
        }

        @Override
        public void loadFaceMask(@NonNull File faceMaskFilePath, @NonNull FaceMaskCallback callback) {
        }

        @Override
        public void clear() {
        }

        @Override
        public void addListener(@NonNull OverlayTag listener) {
        }

        @Override
        public void removeListener(@NonNull OverlayTag listener) {
        }
    };

    public AgoraBeautyManager(Context context, String licenseFileName) {
    }

    public BeautyModule beauty() {
        return beauty;
    }

    public FilterModule lookup() {
        return lookup;
    }

    public FaceMaskModule sticker() {
        return sticker;
    }

    public void textureDestoryed() {
    }
}
