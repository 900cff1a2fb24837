/*
 * Draws nothing itself; each frame hands the unchanged input texture to every registered target
 * while holding listLock.
 */
package com.talvetra.doki.render;

public class FrameDispatchFilter extends project.android.imageprocessing.group.Filter {

    @Override
    protected void drawFrame() {
        synchronized (listLock){
            for (project.android.imageprocessing.l.TextureTarget target : targets) {
                target.newTextureReady(texture_in, this, true);
            }
        }
    }
}
