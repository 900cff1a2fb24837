// Stand-in for the beauty SDK's native skin renderer engine, not in the tree: no CV model loads and each frame's texture is returned as it came.
package com.mm.beauty.u;

import com.galravan.beauty.engine.BeautyEngine;
import com.galravan.beauty.engine.EffectModule;
import com.galravan.beauty.model.RenderFrameParams;

import java.util.ArrayList;
import java.util.List;

public class BeautyRenderer implements BeautyEngine {
    private final List<EffectModule> modules = new ArrayList<EffectModule>();

    @Override
    public void prepare(boolean isCameraMode, CvModelStatusListener onCVModelStatusListener,
                        GestureDetectListener deteGestureCallback, FaceDetectListener detectFaceCallback) {
        if (onCVModelStatusListener != null) {
            onCVModelStatusListener.onCvModelStatus(false);
        }
    }

    @Override
    public int process(int inputTexture, RenderFrameParams renderFrameParams) {
        return inputTexture;
    }

    @Override
    public void reset() {
    }

    @Override
    public void release() {
        modules.clear();
    }

    @Override
    public void addModule(EffectModule module) {
        modules.add(module);
    }

    @Override
    public void removeModule(EffectModule module) {
        modules.remove(module);
    }
}
