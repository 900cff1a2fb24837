/*
 * Runs face detection and face-warp keypoint computation for camera frames. prepareFrame fills
 * FrameData and ParamsHolder from an NV21 buffer; processFrame starts a background model load when
 * two model paths are set and, once a VideoProcessor is in place, detects faces into FrameInfo;
 * applyFaceWarp then turns the detected landmarks into source and destination warp points through
 * BeautyProcessor. The loader thread and the callers share videoProcessor under the instance lock,
 * and releaseGeneration lets release cancel a load already in flight. Load failures are reported
 * through the callback with code 1009 and, at release, 1010.
 */
package com.talvetra.moment.mediautils;

import android.graphics.ImageFormat;
import android.text.TextUtils;

import com.core.glcore.cv.FrameData;
import com.core.glcore.cv.FrameInfo;
import com.core.glcore.cv.ParamsHolder;
import com.core.glcore.config.ResParameter;
import com.galravan.mdlog.MDLog;
import com.talvetra.moment.callback.Callbacks.ResultCallback;
import com.talvetra.moment.mediakit.MediaUtils;
import com.welnotec.SingleFaceInfo;
import com.welnotec.beauty.BeautyProcessor;
import com.welnotec.beauty.BeautyWarpInfo;
import com.welnotec.beauty.BeautyWarpParams;
import com.welnotec.beauty.XCameraWarpLevelParams;
import com.welnotec.videoprocessor.VideoParams;
import com.welnotec.videoprocessor.VideoProcessor;

import common.base.util.thread.ThreadPoolHelper;

import java.nio.ByteBuffer;
import java.util.List;

public class FaceDetectProcessor {
    private VideoProcessor videoProcessor;
    private List<String> modelPaths ;
    private boolean modelReady ;
    private ResultCallback callback;
    private BeautyProcessor beautyProcessor;
    /**
     * Set while a load is queued or running and left true after a successful load, so processFrame
     * starts no further load; setModelPaths or a failed or discarded load clears it.
     */
    private volatile boolean modelLoading;
    //人脸检测模式
    private int detectMode = 0; //0 通用模式，2 难点模式
    private boolean faceModelChanged;
    /**
     * Guards the 1009 callback so it fires at most once per instance; nothing here resets it.
     */
    private boolean failureReported;
    /**
     * Time of the first reported load failure; a non-zero value makes release report 1010 with the
     * elapsed milliseconds.
     */
    private long loadFailTime;
    /**
     * Bumped by each release; a load compares it with the value captured when it started and
     * discards its processor if they differ.
     */
    private volatile int releaseGeneration;

    public FaceDetectProcessor(){
        modelPaths = null;
        modelReady = false;
        callback = null;
        beautyProcessor = null;
        modelLoading = false;
        detectMode = 0;
        failureReported = false;
        loadFailTime = 0;
    }

    public void release(){
        // Reported only when a failure was recorded and no retry is pending; for example, a
        // failure at t=1000 and a release at t=4000 report CostTime:3000.
        if (callback != null && !modelLoading && loadFailTime != 0){
            String msg = "Load face Detect mode always failed !!! CostTime:" +  (System.currentTimeMillis() - loadFailTime);
            callback.onResult(1010, msg);
            MDLog.e("ImageProcess", msg);
        }

        synchronized (this) {
            // Incremented under the lock before releasing, so a loader that finishes later sees a
            // different generation and releases its own processor instead of installing it.
            releaseGeneration++;
            if(null != videoProcessor){
                videoProcessor.Release();
                videoProcessor = null;
            }
        }

        if (beautyProcessor != null) {
            beautyProcessor.Release();
            beautyProcessor = null;
        }

        if (callback != null){
            callback = null;
        }
        MDLog.i("ImageProcess", "FaceDetectProcessor release !!!");
    }

    /**
     * 对人脸检测的预处理
     */
    public void prepareFrame(ResParameter gResParameter, byte[] data, FrameData frameData, ParamsHolder paramsHolder, int rotateDegree, boolean fliped_show, int warpType,
                             float warpLevel1, float warpLevel2, boolean isUseExpressionModel, boolean isAudioLive, boolean forceWarpLevel2Zero) {
        // The caller's byte array is used as the frame data; width and step both come from
        // exposureCompensation and height from frameRate.
        frameData.setFormat(ImageFormat.NV21);
        frameData.setWidth(gResParameter.exposureCompensation);
        frameData.setHeight(gResParameter.frameRate);
        frameData.setDataPtr(ByteBuffer.wrap(data).array());
        frameData.setDataLength(data.length);
        frameData.setStep(gResParameter.exposureCompensation);

        //重新计算rotate & videoPoseEstimationType
        int frameRotateDegree;
        int videoPoseEstimationType;
        // Both branches choose estimation type 1, and only the rotation differs: a bitrateMode of
        // 90 gives 270 - 90 = 180, while 0 keeps the caller's rotateDegree. The caller's
        // rotateDegree is used as the restore degree in both cases.
        if (0 == gResParameter.bitrateMode) {
            videoPoseEstimationType = 1;
            frameRotateDegree = rotateDegree;
        } else {
            videoPoseEstimationType = 1;
            frameRotateDegree = 270 - gResParameter.bitrateMode;
        }
        paramsHolder.setRotateDegree(frameRotateDegree);
        paramsHolder.setVideoPoseEstimationType(videoPoseEstimationType);
        paramsHolder.setRestoreDegree(rotateDegree);
        paramsHolder.setFlipedShow(fliped_show);
        paramsHolder.setAsynchronousFaceDetect(true); //异步检测人脸
        paramsHolder.setBeautySwitch(false);
        paramsHolder.setSkinSwitch(true);
        paramsHolder.setWarpType(warpType);
        paramsHolder.setWarpLevel1(warpLevel1);
        // Either 0 or 2, as chosen by setDetectMode.
        paramsHolder.setFaceAlignmentVersion(detectMode); //2 难点模式  0 通用
        // forceWarpLevel2Zero overrides whatever warpLevel2 the caller passed.
        if (forceWarpLevel2Zero){
            paramsHolder.setWarpLevel2(0);
        } else {
            paramsHolder.setWarpLevel2(warpLevel2);
        }
        paramsHolder.setExpressionSwitch(isUseExpressionModel);
        paramsHolder.setEyeClassifySwitch(isAudioLive);
        paramsHolder.setFov(45.0);
        paramsHolder.setZFar(2000.0);
        paramsHolder.setZNear(0.01);
        paramsHolder.setFaceWarpGradualSwitch(false);
    }

    /**
     * 人脸检测方法，模型异步加载，检测同步取结果
     */
    public void processFrame(FrameData frameData, ParamsHolder paramsHolder, FrameInfo frameInfo, int maxFaceNum) {
        // A load starts only with exactly two paths and no load pending or completed; the
        // generation is captured now so that a release during loading can be detected.
        if (modelPaths != null && modelPaths.size() == 2 && !modelLoading) {
            modelLoading = true;
            final List<String> paths = modelPaths;
            final int generation = releaseGeneration;
            ThreadPoolHelper.execute(2, new Runnable() {
                @Override
                public void run() {
                    synchronized (FaceDetectProcessor.this) {
                        // When setModelPaths saw different paths, the old processor is dropped
                        // before loading, so detection pauses until the new model is ready;
                        // otherwise the old one keeps serving frames.
                        if (faceModelChanged && videoProcessor != null){
                            videoProcessor.Release();
                            videoProcessor = null;
                            faceModelChanged = false;
                        }
                    }
                    // Loading runs outside the lock, so frames keep being processed with the
                    // current processor in the meantime.
                    VideoProcessor processor = new VideoProcessor();
                    boolean loadSuccess = processor.LoadModel(paths.get(0), paths.get(1));
                    synchronized (FaceDetectProcessor.this) {
                        // A successful load is installed only if no release happened since it
                        // began, and the processor it replaces is released; modelLoading stays
                        // true after installing, which blocks further reloads.
                        if (loadSuccess && generation == releaseGeneration) {
                            if (videoProcessor != null) {
                                videoProcessor.Release();
                            }
                            videoProcessor = processor;
                        } else {
                            processor.Release();
                            // A load that succeeded but was discarded clears modelLoading, so the
                            // next processFrame tries again.
                            if (loadSuccess) {
                                modelLoading = false;
                            }
                        }
                    }
                    // On failure the flag is cleared, so every later processFrame retries the
                    // load, while the callback hears about it only once.
                    if (!loadSuccess) {
                        modelLoading = false;
                        ResultCallback cb = callback;
                        if (null != cb && !failureReported) {
                            failureReported = true;
                            loadFailTime = System.currentTimeMillis();
                            cb.onResult(1009, "Load face Detect mode failed !!!");
                        }
                        MDLog.e("ImageProcess", "Load face Detect mode failed !!!");
                    }
                }
            });
        }

        // Runs on the caller's thread; the loader assigns or releases videoProcessor only under
        // the same lock.
        synchronized (this) {
            // Until a model is installed, frames pass through with no face data; buildFaceData
            // runs only when ProcessFrame reports success.
            if (videoProcessor != null) {
                boolean process = videoProcessor.ProcessFrame(frameData.getMmFrame(), (VideoParams) paramsHolder.getCurrentParams(), frameInfo.getVideoInfo());
                if (process) {
                    frameInfo.buildFaceData(maxFaceNum);
                }
            }
        }
    }

    public void applyFaceWarp(ParamsHolder paramsHolder, FrameInfo frameInfo, boolean result) {
        BeautyWarpParams beautyWarpParams;
        BeautyWarpInfo beautyWarpInfo;
        // Nothing is computed or written to frameInfo when detection produced no face info.
        if (frameInfo.videoInfo.facesinfo_ != null) {
            if (beautyProcessor == null) {
                beautyProcessor = new BeautyProcessor();
            }
            beautyWarpInfo = new BeautyWarpInfo();
            beautyWarpParams = new BeautyWarpParams();
            beautyWarpParams.image_width_ = frameInfo.getWidth();
            beautyWarpParams.image_height_ = frameInfo.getHeight();
            beautyWarpParams.is_stable_ = false;
            beautyWarpParams.multifaces_switch_ = true;
            // warp_type_ 需要改为动画3d形变类型
            int videoParamsWarpType = paramsHolder.getVideoParams().warp_type_;
            int WARPTYPE_3D_A_GROUP = 9;
            int WARPTYPE_ANIMATEFACE_MODEL = 10;
            // Type 9 is sent to the warp as 10; every other type passes through unchanged.
            if(videoParamsWarpType != WARPTYPE_3D_A_GROUP) {
                beautyWarpParams.warp_type_ = paramsHolder.getVideoParams().warp_type_;
            }else{
                beautyWarpParams.warp_type_ = WARPTYPE_ANIMATEFACE_MODEL;
            }
            beautyWarpParams.restore_degree_ =frameInfo.frameWidth;
            beautyWarpParams.rotate_degree_ = frameInfo.rotation;
            SingleFaceInfo[] facesInfo = frameInfo.videoInfo.facesinfo_;
            beautyWarpParams.warp_level_group_ = new XCameraWarpLevelParams[facesInfo.length];

            // Rows start at 104 floats and are replaced by arrays sized to each face's actual
            // landmark count; faces without landmarks keep the 104 zeros.
            beautyWarpParams.landmarks104_ = new float[facesInfo.length][104];
            beautyWarpParams.euler_angle_ = new float[frameInfo.videoInfo.facesinfo_.length][3];
            float[] warpLevel1 = new float[]{paramsHolder.getVideoParams().warp_level1_};
            float[] warpLevel2 = new float[]{paramsHolder.getVideoParams().warp_level2_};
            beautyWarpParams.warp_level1_ = warpLevel1;
            beautyWarpParams.warp_level2_ = warpLevel2;

            //把检测的结果给Warp
            if (frameInfo != null && frameInfo.getFaceCount() > 0) {
                for (int i = 0; i < frameInfo.getFaceCount(); i++) {
                    if (frameInfo.getFaceData(i) != null && frameInfo.getFaceData(i).getFaceInfo() != null) {
                        if (frameInfo.getFaceData(i).getLandmarks()!=null){
                            int count = frameInfo.getFaceData(i).getLandmarks().length;
                            beautyWarpParams.landmarks104_[i] = new float[count];

                            // result selects contour smoothing of the landmarks instead of a plain
                            // copy.
                            if(result){
                                MediaUtils.applyContourSmoothing(beautyWarpParams.landmarks104_[i],frameInfo.getFaceData(i).getLandmarks());
                            }else{
                                System.arraycopy(frameInfo.getFaceData(i).getLandmarks(), 0, beautyWarpParams.landmarks104_[i], 0, count);
                            }
                        }
                        beautyWarpParams.euler_angle_[i] = frameInfo.getFaceData(i).getEulerAngle();
                        // Each face is given the params' warp level group, with thin-face set from
                        // warp_level1_ and eye size set to zero.
                        beautyWarpParams.warp_level_group_[i] = paramsHolder.getVideoParams().warp_level_group_;
                        beautyWarpParams.warp_level_group_[i].mm_thin_face_ = paramsHolder.getVideoParams().warp_level1_;
                        beautyWarpParams.warp_level_group_[i].eye_size_ = 0.0f;
                    }
                }
            }
            if (beautyProcessor != null) {
                beautyProcessor.GetWarpKeyPoints(beautyWarpParams, beautyWarpInfo);
            }

            frameInfo.setSrcWarpPoints(beautyWarpInfo.src_warp_points_);
            frameInfo.setDstWarpPoints(beautyWarpInfo.dst_warp_points_);

            // Warped landmarks are matched to face data by index, so the i-th warped set goes to
            // the i-th detected face.
            if (beautyWarpInfo.warped_landmarks104_ != null) {
                for (int i = 0; i < beautyWarpInfo.warped_landmarks104_.length; i++) {
                    frameInfo.getFaceData(i).setWarpedLandmarks(beautyWarpInfo.warped_landmarks104_[i]);
                }
            }
        }
    }

    public void setCallback(ResultCallback resultCallback){
        callback = resultCallback;
    }

    /**
     * If the old and new lists both hold two paths and either path differs, faceModelChanged makes
     * the next load release the old processor first. modelLoading is cleared in every case, so
     * even unchanged paths trigger a reload on the next frame.
     */
    public void setModelPaths(List<String> list){
        if (modelPaths != null && modelPaths.size() == 2 && list != null && list.size() == 2) {
            if (!TextUtils.equals(list.get(0),modelPaths.get(0)) || !TextUtils.equals(list.get(1),modelPaths.get(1))) {
                faceModelChanged = true;
                modelLoading = false;
            }
        }
        modelPaths = list;
        modelLoading = false;
        MDLog.i("ImageProcess","FaceDetectProcess faceDetectModelPath = " + list);
    }

    /**
     * true selects mode 2 and false selects mode 0; the value reaches detection through
     * prepareFrame as the face alignment version.
     */
    public void setDetectMode(boolean detectMode) {
        if(detectMode){
            this.detectMode = 2;
        }else{
            this.detectMode = 0;
        }
    }
}
