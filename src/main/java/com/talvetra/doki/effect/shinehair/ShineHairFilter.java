/*
 * Wraps a single ShineHairRenderer as a filter group, registering it as both the first and the
 * last stage, and points it at a fixed overlay image under external storage. Frame info given to
 * the group is passed straight on to the renderer.
 */
package com.talvetra.doki.effect.shinehair;

import android.os.Environment;

import com.core.glcore.cv.FrameInfo;
import com.core.glcore.cv.MMCVInfoListener;

import project.android.imageprocessing.group.FilterGroupBase;

public class ShineHairFilter extends FilterGroupBase implements MMCVInfoListener {
    private ShineHairRenderer renderer = new ShineHairRenderer();

    public ShineHairFilter() {
        super();
        registerInitialFilter(renderer);
        registerTerminalFilter(renderer);
        renderer.addTarget(this);
        // Setting the path only flags a reload; the renderer decodes the image on a later frame,
        // and only once the file exists.
        renderer.setImagePath(String.format("%s/android/data/com.talvetra.camerax/files/effect/shine_hair/180/1.jpg",
                Environment.getExternalStorageDirectory()));
    }

    @Override
    public void setMMCVInfo(FrameInfo frameInfo) {
        renderer.setMMCVInfo(frameInfo);
    }
}
