/*
 * Records the rendered frames to video: the base renderer draws into the input surface of a
 * MediaCodec encoder, and the encoded output goes to a MuxerControl. startRendering builds and
 * starts the encoder and points the renderer at the encoder's surface. For each drawn frame,
 * onDrawFrame stamps a presentation time and then drains whatever output is ready without waiting.
 * After stopRendering, or on a frame marked end of stream, the next onValue signals end of input
 * and drains until the end-of-stream buffer arrives. That buffer releases the codec and surface,
 * so later frames draw nothing until startRendering runs again; setParams, setSize and setMuxer
 * belong before startRendering.
 */
package com.dorviria.media.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLSurface;
import android.os.Build;
import android.view.Surface;

import com.dorviria.egl.EglCore2;
import com.dorviria.gl.utils.CodecBuffers;
import com.dorviria.log.Logger;
import com.dorviria.recorder.config.RecordConfig;
import com.dorviria.recorder.config.RecordFrame;
import com.dorviria.media.muxer.MuxerControl;
import com.dorviria.media.muxer.SampleData;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SurfaceEncoder extends EglRenderer {
    /**
     * Each dequeue waits up to 1000 microseconds, that is 1 ms.
     */
    private static final int TIMEOUT_US = 1000;

    private final String encoderName = "SurfaceEncoder";
    private MediaCodec codec;
    private MuxerControl muxer;
    /**
     * setSize writes into this object and setParams replaces it, so setParams must come before
     * setSize or the size is lost.
     */
    private RecordConfig params = new RecordConfig();
    private Surface inputSurface;
    private boolean started = false;
    private int outputTrack = -1;
    /**
     * -1 means no texture timestamp has been taken as the base yet.
     */
    private long baseTimeNs = -1L;
    private boolean endRequested = false;

    private void releaseEncoder(EglCore2 eglCore) {
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (eglSurface != null && eglCore != null) {
            eglCore.releaseSurface(eglSurface);
        }
        // Clearing surface and eglSurface stops the base onValue from drawing until startEncoder
        // sets a new surface.
        surface = null;
        eglSurface = null;
    }

    private void startEncoder() {
        try {
            MediaFormat format = createFormat(params.video);
            codec = MediaCodec.createEncoderByType(params.video.mimeType);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // createInputSurface is called after configure and before start, the order MediaCodec
            // requires.
            inputSurface = codec.createInputSurface();
            super.setSurface(inputSurface);
            super.setSize(params.video.width, params.video.height);
            codec.start();
            // started is set only when every step succeeded; after an IOException it stays false
            // and drainEncoder returns at once.
            started = true;
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    private void applyPresentationTime(EGLSurface eglSurface, RecordFrame frame) {
        // A frame timestamp is multiplied by 1000, so 33 becomes 33000. Otherwise texture
        // timestamps are made relative to the first one: 5,000,000 and then 5,033,000 give 0 and
        // then 33,000.
        if (frame.timestamp != -1) {
            frame.eglCore.setPresentationTime(eglSurface, frame.timestamp * 1000L);
        } else {
            if (baseTimeNs == -1) {
                baseTimeNs = frame.textureTimestamp;
            }
            frame.eglCore.setPresentationTime(eglSurface, frame.textureTimestamp - baseTimeNs);
        }
    }

    private synchronized boolean drainEncoder(EglCore2 eglCore, boolean isEnd) {
        if (!started) {
            return false;
        }
        // Once end of input is signalled, the loop keeps polling through INFO_TRY_AGAIN_LATER
        // until the end-of-stream buffer arrives.
        if (isEnd) {
            codec.signalEndOfInputStream();
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index >= 0) {
                // codec config buffers are passed on with zero size
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                ByteBuffer data = CodecBuffers.getOutputBuffer(codec, index);
                if (muxer != null) {
                    // outputTrack stays -1 until the output format change registers a track with
                    // the muxer.
                    muxer.writeSample(outputTrack, new SampleData(data, info));
                }
                // The buffer goes back to the codec right after writeSample, so the muxer must
                // have copied its data by then.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    releaseEncoder(eglCore);
                    started = false;
                    return false;
                }
            } else {
                // Other negative indices just loop again; only INFO_TRY_AGAIN_LATER ends a drain
                // that is not final.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = codec.getOutputFormat();
                    if (muxer != null) {
                        outputTrack = muxer.addTrack(newFormat);
                    }
                } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER && !isEnd) {
                    return false;
                }
            }
        }
    }

    @Override
    public void stopRendering() {
        super.stopRendering();
        endRequested = true;
        // Resetting the base makes the next recording's presentation times start from zero again.
        baseTimeNs = -1L;
    }

    @Override
    public void onValue(RecordFrame frame) {
        // Draining first releases the encoder and clears the surface, so the base onValue that
        // follows draws nothing. endRequested stays true until startRendering, but later drains
        // return at once because started is false.
        if (frame.endOfStream || endRequested) {
            drainEncoder(frame.eglCore, true);
        }
        super.onValue(frame);
    }

    @Override
    protected void onDrawFrame(EGLSurface eglSurface, RecordFrame frame) {
        // The presentation time must be set before the swap that submits this frame to the
        // encoder.
        applyPresentationTime(eglSurface, frame);
        super.onDrawFrame(eglSurface, frame);
        drainEncoder(null, false);
    }

    @Override
    public void startRendering() {
        endRequested = false;
        // The encoder starts before rendering is enabled, so a surface exists when frames arrive.
        startEncoder();
        super.startRendering();
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        params.video.width = width;
        params.video.height = height;
    }

    protected MediaFormat createFormat(RecordConfig.VideoConfig config) {
        MediaFormat format = MediaFormat.createVideoFormat(config.mimeType, config.width, config.height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.iFrameInterval);
        // COLOR_FormatSurface makes the codec take its input from a surface rather than from
        // buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        return format;
    }

    public void setParams(RecordConfig config) {
        this.params = config;
    }

    public void setMuxer(MuxerControl muxer) {
        this.muxer = muxer;
    }

}
