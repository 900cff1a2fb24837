// Stand-in for the beauty SDK's GPU beauty renderer (skin, ruddy, whitening and face-warp stages), which is not in the tree: stages keep their levels, frames pass through undrawn.
package com.mm.beauty.face;

import android.content.Context;

import com.dorviria.mcamera.mask.facewarp.CXFaceWarpFilter;
import com.dorviria.mcamera.mask.facewarp.IFaceWarp;
import com.mm.beauty.pipeline.LevelHolder;
import com.mm.beauty.render.BeautyFrameProcessor;

import java.util.HashMap;
import java.util.Map;

import app.loader.LoadTag;
import project.android.imageprocessing.group.FilterGroup;
import project.android.imageprocessing.input.FilterSource;
import project.android.imageprocessing.l.TextureTarget;

public class BeautyPipeline extends FilterGroup {

    /** A stage of the pipeline that takes one level. */
    public static class LevelStage {
        public float level;
        public float smoothLevel;
        public boolean enabled;
    }

    /** The pipeline's mode settings. */
    public static class Config {
        public int mode;
    }

    /** A feature is supported once the licence has granted a level (none without a licence). */
    public static class FeatureChecker extends LevelHolder {
        public boolean isSupported(String name) {
            return level != 0;
        }
    }

    protected final FeatureChecker featureChecker = new FeatureChecker();
    protected LevelStage beautyFilter = new LevelStage();
    protected LevelStage skinSmoothFilter = new LevelStage();
    protected LevelStage ruddyFilter = new LevelStage();
    protected IFaceWarp faceWarpFilter = new CXFaceWarpFilter();
    protected BeautyFrameProcessor frameProcessor = new BeautyFrameProcessor();
    protected Config config = new Config();
    protected Map<String, Float> levelMap;
    protected float level;

    public BeautyPipeline(Context context) {
    }

    public void setFaceAdjustController(LoadTag controller) {
    }

    /** A stage is on for any value but 0; returns whether it is on. */
    protected boolean setFilterEnabled(LevelStage stage, float value) {
        stage.enabled = value != 0f;
        return stage.enabled;
    }

    protected void ensureLevelMap() {
        if (levelMap == null) {
            levelMap = new HashMap<String, Float>();
        }
    }

    protected void applyLevel(float value) {
        level = value;
    }

    @Override
    public void newTextureReady(int texture, FilterSource source, boolean newData) {
        if (source == null) {
            return;
        }
        setWidth(source.getWidth());
        setHeight(source.getHeight());
        synchronized (getLockObject()) {
            for (TextureTarget target : getTargets()) {
                target.newTextureReady(texture, this, newData);
            }
        }
    }
}
