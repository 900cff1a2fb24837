/*
 * Runs per-frame camera analysis. processImage stores the frame's config, restore degree and
 * camera facing, feeds the raw bytes to the bareness processor, and may turn them into a FrameInfo
 * through the frame converter. When face detection or body warp is on, it fills that FrameInfo and
 * calls processFrame, then processBodyWarp. processFrame pushes segmentation settings into
 * SegmentHelper, prepares and runs face detection (or pet recognition in digimon mode), then
 * optional face-rig, segmentation and beauty-score passes. Body landmarks run on a pool thread
 * from a copied buffer, and each result is published through a volatile field that body warp
 * reads. The field lock serialises frame-processor use, landmark jobs and release.
 */
package com.talvetra.moment.mediautils;

import com.core.glcore.config.BitFlags;
import com.core.glcore.config.ResParameter;
import com.core.glcore.cv.FacerigData;
import com.core.glcore.cv.FrameData;
import com.core.glcore.cv.FrameInfo;
import com.core.glcore.cv.ParamsHolder;
import com.core.glcore.util.BeautyScoreHelper;
import com.core.glcore.util.BodyLandHelper;
import com.core.glcore.util.FacerigHelper;
import com.core.glcore.util.SegmentHelper;
import com.galravan.mdlog.MDLog;
import com.talvetra.moment.callback.Callbacks;
import com.talvetra.moment.mediakit.MediaUtils;
import com.welnotec.bodylandmark.BodyLandmarkPostInfo;
import com.welnotec.facerecog4pet.FaceRecog4Pet;
import com.welnotec.facerecog4pet.FaceRecog4PetInfo;
import com.welnotec.videoprocessor.VideoParams;

import common.base.util.thread.ThreadPoolHelper;

import java.nio.ByteBuffer;
import java.util.List;

public class ImageProcessManager {
    /**
     * Optional; when null, processImage starts from an empty FrameInfo instead of a converted one.
     */
    private Callbacks.FrameConverter frameConverter;
    protected Callbacks.StartCallback startCallback;
    private Callbacks.DataCallback featureCallback = null;

    // Body warp processing
    private BodyWarpProcessor bodyWarpProcessor = null;
    /**
     * Also decides whether processImage does any work when face detection is off.
     */
    private Boolean bodyWarpEnabled = false;

    private FaceDetectProcessor frameProcessor;
    private ImageDetectProcess barenessProcessor;

    /**
     * Reused for every face-detection frame; applySegmentation also rewrites its data pointer and
     * size on each frame.
     */
    private FrameData bodyLandFrame;
    /**
     * Created once with id 1 and business type 1 and passed to processFrame on every frame, so any
     * state it holds carries across frames.
     */
    private ParamsHolder videoParams;
    /**
     * Written by the landmark pool thread and read by body warp on the caller's thread; it holds
     * the last finished result, which may come from an earlier frame.
     */
    private volatile BodyLandmarkPostInfo bodyLandmarkInfo;
    /**
     * Grown only when a frame is larger than it, so one buffer is reused across landmark jobs.
     */
    private byte[] bodyFrameCopy;
    /**
     * Held by face detection, by each landmark job and by release, so a component is never
     * released while one of those runs.
     */
    protected Object lock = new Object();

    /**
     * When true, pet face recognition replaces face detection and face warp in processFrame.
     */
    private boolean digimonMode = false;
    /**
     * One-shot request: cleared once a pet feature has been delivered.
     */
    private boolean needFeatureData = false;
    private FaceRecog4Pet petFaceRecog = null;

    private String barenessModelPath = null;
    private String barenessImagePath = null;
    private boolean faceExpressionDetectActive = false;
    private boolean eyeClassicSwitch = false;
    private boolean useDokiBeauty = false;
    private Callbacks.ResultCallback imageFormatListener = null;

    // Face adjustment parameters
    private float faceThinScale = 0.0F;
    private float faceEyeScale = 0.0F;
    /**
     * The setter maps 1 to 9; this initial 1 is used as is until the setter is called.
     */
    private int awlFaceType = 1;

    /**
     * Wall-clock milliseconds spent in the last processImage call, including calls that return
     * early.
     */
    protected long processTime = 0;
    private boolean doFaceDetected = false;
    ResParameter cameraConfig;

    private boolean bodyLandReady = true;   // For synchronize frame and bodyData
    private float bodyWarpWidth = 0.0F;     // Body warp related
    /**
     * Default body warp scale, passed to BodyWarpProcessor together with width and legs length.
     */
    private float bodyWarpScaleFactor = 0.55F;
    private float bodyWarpLegsLength = 0.0F;
    /**
     * Set by each processImage call; used when a rotation is derived and passed on directly as the
     * restore degree.
     */
    private int restoreDegree = 0;
    private boolean isFrontCamera = false;

    public ImageProcessManager(ResParameter cameraConfig) {
        this.cameraConfig = cameraConfig;
        frameProcessor = new FaceDetectProcessor();
        barenessProcessor = new ImageDetectProcess();

        bodyLandFrame = new FrameData();
        // Shared holder reused for each frame, passed through face preparation, detection and
        // warp.
        videoParams = new ParamsHolder(1);
        videoParams.setBusinessType(1);
    }

    // Apply segment configuration
    private void applySegmentConfig() {
        // With no config this does nothing, and SegmentHelper keeps whatever it was given earlier.
        if (cameraConfig != null) {
            // exposureCompensation and frameRate serve as frame width and height for the
            // segmentation and body-landmark steps.
            SegmentHelper.setWidth(cameraConfig.exposureCompensation);
            SegmentHelper.setHeight(cameraConfig.frameRate);
            int orientation = cameraConfig.bitrateMode;
            // Rotation rule used throughout: a zero bitrateMode means use restoreDegree, otherwise
            // 270 minus it; for example 90 gives 180, and 0 with restoreDegree 90 gives 90.
            SegmentHelper.setRotateDegree(orientation == 0 ?
                    restoreDegree : 270 - orientation);
            SegmentHelper.setRestoreDegree(restoreDegree);
            SegmentHelper.setIsFrontCamera(isFrontCamera);
        }
    }

    // Apply image segmentation
    private void applySegmentation(FrameInfo frameInfo, FrameData data) {
        // Segmentation needs the pixel bytes; without them the FrameInfo is left unchanged.
        if (frameInfo == null || frameInfo.frameData == null) {
            MDLog.e("lclc", "mmcv is null or mmcv.frameInfo is null");
            return;
        }
        ParamsHolder params = new ParamsHolder(4);

        data.setImageFormat(17);
        data.setDataPtr(frameInfo.frameData);
        data.setDataLength(frameInfo.frameData.length);
        data.setWidth(frameInfo.getWidth());
        data.setHeight(frameInfo.getHeight());
        // Step equals width: rows are packed with no padding.
        data.setStep(frameInfo.getWidth());

        // Reads back the values applySegmentConfig stored earlier in the same processFrame call,
        // so that call must come first.
        params.setFlipedShow(SegmentHelper.isFrontCamera());
        params.setRotateDegree(SegmentHelper.getRotateDegree());
        params.setRestoreDegree(SegmentHelper.getRestoreDegree());

        // The segmented output replaces the FrameInfo's raw data.
        frameInfo.setRawData(SegmentHelper.process(data, params, frameInfo));
    }

    // Run pet face recognition
    private void runFaceRecog4Pet(FrameData data, ParamsHolder params) {
        // Runs only after loadDigimonModel created the recognizer and while a feature is still
        // requested.
        if (petFaceRecog != null && needFeatureData) {
            FaceRecog4PetInfo info = new FaceRecog4PetInfo();
            petFaceRecog.ProcessFrame(data.getMmFrame(),
                    (VideoParams) params.getCurrentParams(), info);
            if (featureCallback != null) {
                // Progress goes out on every processed frame; a state of 0 additionally delivers
                // the feature once, after which needFeatureData is false and later frames skip
                // recognition until setNeedFeatureData(true).
                featureCallback.onProgress(info.ret_state_);
                if (info.ret_state_ == 0 && needFeatureData) {
                    featureCallback.onData(petFaceRecog.getFeature());
                    needFeatureData = false;
                }
            }
        }
    }

    // Run body landmark detection
    private void runBodyLandmark(byte[] frameData) {
        ParamsHolder params = new ParamsHolder(5);
        // Local FrameData, separate from the bodyLandFrame field that face detection uses, so the
        // pool thread never touches it.
        FrameData bodyLandFrame = new FrameData();
        bodyLandFrame.setImageFormat(17);
        bodyLandFrame.setWidth(cameraConfig.exposureCompensation);
        bodyLandFrame.setHeight(cameraConfig.frameRate);
        // wrap(...).array() returns the same array, so no copy is made; the frame stays the shared
        // bodyFrameCopy buffer.
        bodyLandFrame.setDataPtr(ByteBuffer.wrap(frameData).array());
        bodyLandFrame.setDataLength(frameData.length);
        bodyLandFrame.setStep(cameraConfig.exposureCompensation);

        int orientation = cameraConfig.bitrateMode;
        params.setRotateDegree(orientation == 0 ?
                restoreDegree : 270 - orientation);
        params.setRestoreDegree(restoreDegree);
        params.setFlipedShow(isFrontCamera);
        // Tracking is enabled, so results can depend on earlier landmark frames.
        params.setUseTracking(true);

        BodyLandmarkPostInfo info = new BodyLandmarkPostInfo();
        BodyLandHelper.process(bodyLandFrame, params, info);
        // Publishing through the volatile field makes the finished result visible to
        // processBodyWarp on the frame thread.
        bodyLandmarkInfo = info;
        // The result is also handed to BodyLandHelper when the global flag returns true.
        if (BitFlags.isFlagTwo())  {
            BodyLandHelper.setBodyInfos(info);
        }
    }

    // Process body warp
    private synchronized void processBodyWarp(byte[] frameData, FrameInfo frameInfo) {
        // At most one landmark job is in flight: frames that arrive while bodyLandReady is false
        // skip detection, and body warp uses the last published landmarks.
        if (bodyLandReady && BodyLandHelper.isUseBodyLand()) {
            if (bodyFrameCopy == null || bodyFrameCopy.length < frameData.length) {
                bodyFrameCopy = new byte[frameData.length];
            }
            // Copying lets the caller reuse frameData while the pool thread reads the copy.
            System.arraycopy(frameData, 0, bodyFrameCopy, 0, frameData.length);
            bodyLandReady = false;

            // Queued on ThreadPoolHelper pool 2 so the frame thread does not wait for landmark
            // detection.
            ThreadPoolHelper.execute(2, new Runnable() {
                @Override
                public void run() {
                    if (bodyFrameCopy != null) {
                        // Taking lock keeps this job from running alongside BodyLandHelper.release
                        // inside release().
                        synchronized (lock) {
                            runBodyLandmark(bodyFrameCopy);
                        }
                        // Reopens the gate only after the job finishes, so the next frame can
                        // queue a new one.
                        bodyLandReady = true;
                    }
                }
            });
        }

        if (bodyWarpEnabled) {
            // Created lazily on the first warped frame, including after release() has nulled it.
            if (bodyWarpProcessor == null) {
                bodyWarpProcessor = new BodyWarpProcessor();
            }
            bodyWarpProcessor.setBodyParams(bodyWarpWidth, bodyWarpScaleFactor, bodyWarpLegsLength);
            // A null FrameInfo is replaced with a new one so the warp step always has a target.
            if (frameInfo == null) {
                frameInfo = new FrameInfo();
            }
            int orientation = cameraConfig.bitrateMode;
            bodyWarpProcessor.process(frameInfo, cameraConfig.exposureCompensation,
                    cameraConfig.frameRate,
                    orientation == 0 ?
                            restoreDegree : 270 - orientation,
                    restoreDegree, isFrontCamera, bodyLandmarkInfo);
        } else if (frameInfo != null) {
            // Clears warp info left from earlier frames when body warp is off.
            frameInfo.setBodyWarpInfo(null);
        }
    }

    // Process frame - main method
    private synchronized void processFrame(byte[] frameData, FrameData frameToProcess,
                                           ParamsHolder params, FrameInfo frameInfo) {
        if (startCallback != null) {
            // Fires before any analysis on each frame that reaches face detection.
            startCallback.onStart();
        }

        // Must run before segmentation and beauty scoring, which read the degrees it stores in
        // SegmentHelper.
        applySegmentConfig();

        if (frameProcessor != null) {
            frameProcessor.prepareFrame(cameraConfig, frameData, frameToProcess, params,
                    restoreDegree, isFrontCamera, awlFaceType, faceThinScale,
                    faceEyeScale, faceExpressionDetectActive, eyeClassicSwitch, useDokiBeauty);
        }

        // Avatar detection
        if (FacerigHelper.getUseAnimojiFaceRig()) {
            // Face-rig data is attached only when the helper returns some; otherwise the FrameInfo
            // keeps its earlier value.
            FacerigData avatarData = FacerigHelper.process(frameToProcess, params);
            if (avatarData != null) {
                frameInfo.setFacerigData(avatarData);
            }
        }

        // Set on each frame after preparation and before detection or pet recognition read the
        // params.
        params.setFaceAlignmentVersion(2);

        if (digimonMode) {
            runFaceRecog4Pet(frameToProcess, params);
        } else {
            // Under lock so release cannot null or free frameProcessor between the null check and
            // these calls.
            synchronized (lock) {
                if (frameProcessor != null) {
                    frameProcessor.processFrame(frameToProcess, params, frameInfo, awlFaceType);
                    // Warp is applied right after detection in the same locked block, using that
                    // detection's params and FrameInfo.
                    frameProcessor.applyFaceWarp(params, frameInfo, useDokiBeauty);
                }
            }
        }

        if (cameraConfig.denoise) {
            // The denoise flag gates the segmentation pass.
            applySegmentation(frameInfo, frameToProcess);
        }

        // Beauty score detection
        if (cameraConfig.edgeEnhance) {
            // The edgeEnhance flag gates beauty scoring; it uses the segmentation rotation set by
            // applySegmentConfig.
            BeautyScoreHelper.detectBeautyScore(frameToProcess, frameInfo,
                    SegmentHelper.getRotateDegree());
        }

        if (digimonMode) {
            // In pet mode no face-warp point sets are left on the result.
            frameInfo.setSrcWarpPoints(null);
            frameInfo.setDstWarpPoints(null);
        }
    }

    public void setBarenessCallback(Callbacks.StateCallback listener) {
        if (barenessProcessor != null) {
            barenessProcessor.setBarenessResultListener(listener);
        }
    }

    public void setBarenessImagePath(String path) {
        barenessImagePath = path;
        if (barenessProcessor != null) {
            // Stored as well as forwarded, so applyBarenessConfig can apply it again later.
            barenessProcessor.setBarenessSaveDir(barenessImagePath);
        }
        MDLog.i("ImageProcess", "barenessImagePath = " + barenessImagePath);
    }

    public void setUseDokiBeauty(boolean dokiBeauty) {
        useDokiBeauty = dokiBeauty;
        MDLog.i("ImageProcess", "isUseDokiBeauty = " + this.useDokiBeauty);
    }

    public float getBodyWarpLegsLength() {
        return this.bodyWarpLegsLength;
    }

    public void setBodyWarpLegsLength(float length) {
        bodyWarpLegsLength = length;
        MDLog.i("ImageProcess", " bodyWarpLegsLength = " + bodyWarpLegsLength);
    }

    public void setFaceExpressionDetectActive(boolean active) {
        faceExpressionDetectActive = active;
        MDLog.i("ImageProcess", "isActiveFaceExpressionDetect = " + faceExpressionDetectActive);
    }

    public long getProcessTime() {
        return processTime;
    }

    public void setFaceThinScale(float scale) {
        faceThinScale = scale;
        MDLog.i("ImageProcess", "mFaceThinScale = " + faceThinScale);
    }

    public void setEyeClassicSwitch(boolean eyeSwitch) {
        eyeClassicSwitch = eyeSwitch;
        MDLog.i("ImageProcess", "isEyeClassicSwitch = " + eyeClassicSwitch);
    }

    public float getFaceThinScale() {
        return faceThinScale;
    }

    public void setFaceEyeScale(float scale) {
        faceEyeScale = scale;
        MDLog.i("ImageProcess", "mFaceEyeScale = " + faceEyeScale);
    }

    public void setNeedFeatureData(boolean need) {
        needFeatureData = need;
        MDLog.i("ImageProcess", "need feature data " + need);
    }

    public float getFaceEyeScale() {
        return faceEyeScale;
    }

    public void setBodyWarpEnabled(boolean enabled) {
        bodyWarpEnabled = enabled;
        MDLog.i("ImageProcess", "Need body wrap " + bodyWarpEnabled);
    }

    public void stopBarenessCheck() {
        if (barenessProcessor != null) {
            barenessProcessor.stopBarenessCheck();
            MDLog.i("ImageProcess", "ImageProcessManager stopBarenessCheck !!!");
        }
    }

    public void setFrameProcessorEnabled(boolean enabled) {
        if (frameProcessor != null) {
            // Forwards the flag as the frame processor's detect mode; it does not touch
            // doFaceDetected.
            frameProcessor.setDetectMode(enabled);
        }
    }

    /**
     * Synchronized on the instance, so it waits for any running processFrame or processBodyWarp.
     * Each field is nulled after release, so later calls hit the null checks rather than released
     * objects.
     */
    public synchronized void release() {
        MDLog.i("ImageProcess", "ImageProcessManager release !!!");
        if (petFaceRecog != null) {
            petFaceRecog.Release();
            petFaceRecog = null;
        }
        synchronized (lock) {
            if (frameProcessor != null) {
                frameProcessor.release();
                frameProcessor = null;
            }
        }
        if (barenessProcessor != null) {
            barenessProcessor.release();
            barenessProcessor = null;
        }
        if (bodyWarpProcessor != null) {
            bodyWarpProcessor.release();
            bodyWarpProcessor = null;
        }
        if (imageFormatListener != null) {
            imageFormatListener = null;
        }
        // Under lock so a queued landmark job cannot run while BodyLandHelper is released.
        synchronized (lock) {
            BodyLandHelper.release();
        }
    }

    // Main process image method
    public FrameInfo processImage(byte[] frameData, ResParameter config,
                                  int restoreDeg, boolean frontCamera) {
        // Start of the processTime measurement, which covers both the early-return and the full
        // path.
        long startTime = System.currentTimeMillis();
        // Update current frame settings
        cameraConfig = config;
        restoreDegree = restoreDeg;
        isFrontCamera = frontCamera;

        // Bareness checking sees every frame, whether or not detection and warp are enabled.
        if (barenessProcessor != null) {
            barenessProcessor.processFrame(frameData);
        }

        FrameInfo frameInfo = null;
        if (frameConverter != null) {
            frameInfo = frameConverter.convert(frameData);
            if (frameInfo != null) {
                // A converted FrameInfo is refreshed before fields are set on it for this frame.
                frameInfo.refresh();
            }
        }

        // Skip processing when neither face detection nor body warp is enabled
        if (!doFaceDetected && !bodyWarpEnabled) {
            processTime = System.currentTimeMillis() - startTime;
            return null;
        }

        if (frameInfo == null) {
            frameInfo = new FrameInfo();
        }
        // These setters receive the config's width and height values, the derived rotation,
        // restoreDegree and the camera facing, in that order.
        frameInfo.setOrientation(cameraConfig.exposureCompensation);
        frameInfo.setFrameIndex(cameraConfig.frameRate);
        int orientation = cameraConfig.bitrateMode;
        frameInfo.setRotation(orientation == 0 ?
                restoreDegree : 270 - orientation);
        frameInfo.setFrameWidth(restoreDegree);
        frameInfo.setFrameData(frameData);
        frameInfo.setReady(frontCamera);

        if (doFaceDetected) {
            // bodyLandFrame and videoParams are shared fields that are reused across frames.
            processFrame(frameData, bodyLandFrame, videoParams, frameInfo);
        }
        // Runs on every full-path frame; with body warp off it only clears the warp info.
        processBodyWarp(frameData, frameInfo);
        processTime = System.currentTimeMillis() - startTime;
        return frameInfo;
    }

    /**
     * Uses the stored save directory and model path, so their setters must run before this call.
     */
    public void applyBarenessConfig() {
        if (barenessProcessor != null) {
            barenessProcessor.setBarenessSaveDir(barenessImagePath);
            barenessProcessor.startBarenessCheck(barenessModelPath);
        }
    }

    public void setBodyWarpWidth(float width) {
        bodyWarpWidth = width;
        MDLog.i("ImageProcess", " bodyWarpWidth = " + bodyWarpWidth);
    }

    public void setAwlFaceType(int faceType) {
        // Type 1 is replaced by 9, any other value is kept: 1 becomes 9, 5 stays 5.
        awlFaceType = (faceType == 1) ?
                9 : faceType;
        MDLog.i("ImageProcess", "mAwlFaceType = " + awlFaceType);
    }

    public void configureImage(int orientation, int frameIndex, int rotation,
                               int rotateDegree, boolean isReady, int imageFormat) {
        if (barenessProcessor != null) {
            barenessProcessor.setFrameParams(orientation, frameIndex, rotation, rotateDegree,
                    isReady, imageFormat);
            // Only logs when the bareness processor still exists, that is, before release.
            MDLog.i("ImageProcess", "width = " + orientation + " height = " + frameIndex +
                    " rotateDegree = " + rotation + " restorDegree = " + rotateDegree +
                    " isFront = " + isReady + " imageFormate = " + imageFormat);
        }
    }

    public void setFrameListener(Callbacks.PrepareCallback listener) {
        if (barenessProcessor != null) {
            barenessProcessor.setBarenessListener(listener);
        }
    }

    public void setFeatureCallback(Callbacks.DataCallback listener) {
        featureCallback = listener;
    }

    public void setFaceCallback(Callbacks.StateCallback listener) {
        if (barenessProcessor != null) {
            barenessProcessor.setRecycleListener(listener);
        }
    }

    public void setPreProcessListener(Callbacks.StartCallback listener) {
        startCallback = listener;
    }

    public void setFrameDetector(Callbacks.FrameConverter converter) {
        frameConverter = converter;
    }

    /**
     * Kept in a field as well, and set on both processors.
     */
    public void setFrameFormatListener(Callbacks.ResultCallback listener) {
        imageFormatListener = listener;
        if (frameProcessor != null) {
            frameProcessor.setCallback(listener);
        }
        if (barenessProcessor != null) {
            barenessProcessor.setErrorListener(imageFormatListener);
        }
    }

    public void setBarenessModelPath(String path) {
        barenessModelPath = path;
        MDLog.i("ImageProcess", "barenessModelPath = " + barenessModelPath);
    }

    public void loadBarenessModel(String modelPath1, String modelPath2, int modelType) {
        if (barenessProcessor != null) {
            barenessProcessor.loadRecycleModel(modelPath1, modelPath2, modelType);
        }
    }

    public void setExtraModelPaths(List<String> paths) {
        if (frameProcessor != null) {
            frameProcessor.setModelPaths(paths);
        }
    }

    public void setFaceDetected(boolean detected) {
        doFaceDetected = detected;
        MDLog.i("ImageProcess", " doFaceDetected = " + doFaceDetected);
    }

    /**
     * Always updates digimonMode, but creates and loads the recognizer only on the first call made
     * with isDigimon true. Returns LoadModel's result then; otherwise false, as on later calls,
     * when not in pet mode, or when the main model file returns null. The two extra model arrays
     * are passed on even if null.
     */
    public boolean loadDigimonModel(boolean isDigimon, String modelPath, String faModelPath, String fdModelPath) {
        MDLog.i("ImageProcess", "digimonMode = " + isDigimon + " modePath = " + modelPath +
                " faModelPath = " + faModelPath + " fdModelPath = " + fdModelPath);
        digimonMode = isDigimon;
        if (petFaceRecog == null && isDigimon) {
            petFaceRecog = new FaceRecog4Pet();
            byte[] modelData = MediaUtils.readFileBytes(modelPath);
            byte[] faModelData = MediaUtils.readFileBytes(faModelPath);
            byte[] fdModelData = MediaUtils.readFileBytes(fdModelPath);
            if (modelData != null) {
                return petFaceRecog.LoadModel(modelData, faModelData, fdModelData);
            }
        }
        return false;
    }

    public float getBodyWarpWidth() {
        return bodyWarpWidth;
    }

    public void setBodyWarpScaleFactor(float factor) {
        bodyWarpScaleFactor = factor;
        MDLog.i("ImageProcess", " bodyWarpScaleFactor = " + bodyWarpScaleFactor);
    }
}
