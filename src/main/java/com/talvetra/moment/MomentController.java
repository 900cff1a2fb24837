package com.talvetra.moment;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.core.glcore.camera.CameraController;
import com.core.glcore.config.RecordConfig;
import com.core.glcore.config.Size2;
import com.talvetra.moment.callback.Callbacks;
import com.talvetra.moment.callback.MomentListener;
import com.talvetra.moment.model.VideoFragment;
import com.talvetra.moment.preview.FocusController;

import java.util.List;

import project.android.imageprocessing.group.b;

/**
 * Base class with no-op defaults; subclasses override what they support.
 */
public abstract class MomentController {


    /**
     * interface to initialize the SDK
     */
    public void initialize(Context context) {
    }

    /**
     * interface to get the sdk version
     */
    public String getVersion() {
        // Null means no version is known; callers must handle it.
        return null;
    }

    /**
     * interface to set resource path
     */
    public void setResourcePath(String path) {
    }

    /**
     * interface to set preview surface to render
     */
    public void setPreviewSurface(Object surface) {
    }

    /**
     * Boxed Boolean, so callers may pass null; overrides must handle that.
     */
    public void setAudioEnabled(Boolean enable) {
    }

    /**
     * interface to set render resolution
     */
    public void setPreviewSize(int width, int height, int renderMode) {
    }

    /**
     * Interface for callback filters
     */
    public void setFilterCallback(b filter) {
    }

    public void setFilter(b filter) {
    }

    /**
     * interface to set video output path
     */
    public void setOutputPath(String path) {
    }

    /**
     * interface to set output format
     */
    public void setOutputFormat(String format) {
    }

    /**
     * interface to setup watermark system
     */
    public void setWatermark(String waterPath, String musicPath, int repeat) {
    }

    /**
     * Default ignores every encoding argument and does nothing.
     */
    public void startEncoding(String bitrateMode, boolean audioEnable, int videoWidth, int videoHeight,
                              int videoBitrate, int gopSize, boolean isLandscape) {
    }

    /**
     * interface to set callback filterpaths
     */
    public void setFilterPaths(List<String> filterPaths) {
    }

    /**
     * interface to video framerate
     */
    public void setFrameRate(int framerate) {
    }


    public void setCameraFacing(int facing) {
    }

    /**
     * Returns false when the filter is not applied, which is always the case in this base class.
     */
    public boolean applyFilter(int id, RecordConfig config) {
        return false;
    }

    /**
     * Returns false when the beauty setting is not applied; always false here.
     */
    public boolean applyBeauty(int id, RecordConfig config) {
        return false;
    }

    /**
     * Returns false when the effect is not applied; always false here.
     */
    public boolean applyEffect(int id, RecordConfig config) {
        return false;
    }

    /**
     * interface to enable backgroud music
     */
    public void setMusicPath(String audioInputPath) {
    }

    public void setVideoEffect(Callbacks.StateCallback callback) {
    }

    public void setVideoFragmentListener(Callbacks.SimpleCallback callback) {
    }

    /**
     * interface to data listener
     */
    public void setDataListener(Callbacks.StartCallback callback) {
    }

    /**
     * interface to frame listener
     */
    public void setYuvListener(Callbacks.CodeErrorCallback h) {
    }

    /**
     * interface to frame listener
     */
    public void setRenderListener(Callbacks.FrameConverter h) {
    }

    /**
     * interface to stop listener
     */
    public void setStopListener(Callbacks.DataCallback h) {
    }

    /**
     * interface to complete listener
     */
    public void setCompleteListener(Callbacks.FrameCallback h) {
    }

    /**
     * interface to pause listener
     */
    public void setPauseListener(Callbacks.CompleteCallback h) {
    }

    /**
     * interface to time listener
     */
    public void setTimeListener(Callbacks.FlagCallback h) {
    }

    /**
     * interface to time range
     */
    public void setTimeRange(Callbacks.FlagCallback h) {
    }

    /**
     * interface to audio listener
     */
    public void setAudioListener(Callbacks.SizeChangeListener l) {
    }

    /**
     * interface to music listener
     */
    public void setMusicListener(Callbacks.StateCallback listener) {
    }

    /**
     * interface to error listener
     */
    public void setErrorListener(Callbacks.PrepareCallback listener) {
    }

    /**
     * interface to info listener
     */
    public void setInfoListener(Callbacks.StatusCallback listener) {
    }

    /**
     * interface to progress listener
     */
    public void setProgressListener(Callbacks.SizeCallback listener) {
    }

    /**
     * The width and height are passed along with the callback; ignored by default.
     */
    public void setDimensionCallback(int width, int height, Callbacks.DimensionCallback callback) {
    }

    /**
     * Returns whether recording was prepared; the default always reports failure so callers fall
     * back without starting.
     */
    public boolean prepareRecording(boolean isSegment, String key, String outputDir, String outputPath) {
        return false;
    }

    /**
     * stop current recording
     */
    public void stopRecording() {
    }

    /**
     * stop current camera for release
     */
    public void release2() {
    }

    /**
     * open/close camera flash
     */
    public void setFlashEnabled(boolean enabled) {
    }

    /**
     * flip camera
     */
    public void setMirror(boolean enabled) {
    }

    /**
     * set camera zoom
     */
    public void setZoom(float ratio) {
    }

    /**
     * return camera cur zoom
     */
    public int getCurrentZoom() {
        // Zero also stands for zoom being unsupported.
        return 0;
    }

    /**
     * return camera max zoom
     */
    public int getMaxZoom() {
        // A maximum of 0 means no zoom range is available.
        return 0;
    }

    /**
     * Zero cameras means the controller exposes no camera.
     */
    public int getCameraCount() {
        return 0;
    }

    /**
     * return camera auto focus state
     */
    public boolean isAutoFocusEnabled() {
        // Default reports auto focus as off.
        return false;
    }

    /**
     * set auto focus
     */
    public void setAutoFocus(boolean enabled) {
    }

    /**
     * return camera focus state
     */
    public boolean isFocusing() {
        // Default never reports a focus in progress.
        return false;
    }

    /**
     * set Focus Point
     */
    public void setFocusPoint(double x, double y, int width, int height) {
    }

    /**
     * Like setFocusPoint with an extra enabled flag; no-op here.
     */
    public void focusAtPoint(double x, double y, int width, int height, boolean enabled) {
    }

    /**
     * Focus on a rectangle if possible.
     */
    public void focusOnRect(Rect r, Camera.AutoFocusCallback callback) {
    }

    /**
     * set camera torch on/off
     */
    public void setTorch(boolean enabled) {
    }

    /**
     * return camera flash enable state
     */
    public boolean isFlashOn() {
        // Default reports the flash as off.
        return false;
    }

    /**
     * set camera anti shakework
     */
    public void setAntiShake(boolean enabled) {
    }

    /**
     * set camera hdr work effect
     */
    public void setHdrEnabled(boolean enabled) {
    }

    /**
     * set low light
     */
    public void setLowLight(boolean enabled) {
    }

    /**
     * set skin smooth
     */
    public void setSkinSmooth(boolean enabled) {
    }

    /**
     * No-op unless a subclass supports noise reduction.
     */
    public void setNoiseReduction(boolean enabled) {
    }

    /**
     * adjust the camera brightness
     */
    public void setBrightness(float brightness) {
    }

    /**
     * adjust the camera contrast
     */
    public void setContrast(float contrast) {
    }

    /**
     * adjust the camera saturation
     */
    public void setSaturation(float saturation) {
    }

    /**
     * Exposure value is passed through unchecked; range depends on the subclass.
     */
    public void setExposure(float exposure) {
    }

    /**
     * adjust the camera Sharpness
     */
    public void setSharpness(int Sharpness) {
    }

    /**
     * Speed factor is unchecked here; the default ignores it.
     */
    public void setSpeed(float speed) {
    }

    /**
     * Default never reports stabilization as active.
     */
    public boolean isStabilizing() {
        return false;
    }

    /**
     * set camera preview stabliazation
     */
    public synchronized void setStabilizationEnabled(boolean enabled) {
    }

    /**
     * return current recording is recording
     */
    public boolean isRecording() {
        // Default never reports an active recording, so isRecording-based guards pass.
        return false;
    }

    /**
     * set focus capture listener
     */
    public void setFocusListener(FocusController.FocusListener listener) {
    }

    /**
     * Default drops the callback; it is never invoked.
     */
    public void setPreviewCallback(CameraController.OpenCallback callback) {
    }

    /**
     * Default drops the listener.
     */
    public void setStateListener(Callbacks.ConfigCallback callback) {
    }

    /**
     * Default drops the listener.
     */
    public void setMomentListener(MomentListener listener) {
    }

    /**
     * Zero width means no preview size is known yet.
     */
    public int getWidth() {
        return 0;
    }

    /**
     * Zero height means no preview size is known yet.
     */
    public int getHeight() {
        return 0;
    }

    /**
     * Zero until a subclass counts frames.
     */
    public int getFrameCount() {
        return 0;
    }

    /**
     * Zero until a subclass reports a bitrate.
     */
    public int getBitrate() {
        return 0;
    }

    public Size2 getPreviewSize() {
        // Null means no preview size is known; callers must check before use.
        return null;
    }

    public int getDuration() {
        // Zero until a subclass tracks duration.
        return 0;
    }

    /**
     * Quality value is not validated here.
     */
    public void setQuality(int quality) {
    }

    /**
     * Orientation flag is ignored by default.
     */
    public void setLandscape(boolean isLandscape) {
    }

    public VideoFragment getFragment(Callbacks.SimpleCallback listener) {
        // Null means no fragment; the listener is never called by this default.
        return null;
    }

}
