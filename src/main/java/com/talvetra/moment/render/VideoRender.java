/*
 * Builds the camera-to-encoder graph for BaseRender: an i.f_2 source feeds outputFilter, which
 * fans out to a PassFilter leading to an EncoderFilter and to a d_2 stage read by getBitmap. Each
 * flush hands the Y and UV buffers from setBuffers to the source before the pipeline's h.
 */
package com.talvetra.moment.render;

import android.graphics.Bitmap;

import com.core.glcore.config.ResParameter;
import com.core.glcore.config.Size2;
import com.talvetra.moment.filter.EncoderFilter;
import com.talvetra.moment.filter.PassFilter;

import java.nio.ByteBuffer;

import project.android.imageprocessing.g.x.t;

public class VideoRender extends BaseRender {

    project.android.imageprocessing.i.e_2 faceFilter;
    EncoderFilter encoder;
    PassFilter passFilter;
    project.android.imageprocessing.f.d_2 bitmapOutput;
    public ByteBuffer yBuffer, uvBuffer;
    public VideoRender(ResParameter config) {
        super(config);
    }

    /**
     * BaseRender.start drains queued tasks before this, so a pending config change sizes the
     * encoder before it starts.
     */
    @Override
    protected void onStart() {
        if(encoder!=null){
            encoder.start();
        }
    }

    @Override
    protected void onStop() {
        if (pipeline != null) {
            if (faceFilter != null) {
                faceFilter.u(yBuffer, uvBuffer);
            }
            pipeline.h();
        }
        super.onStop();
    }

    @Override
    protected void onInit() {
        faceFilter = new project.android.imageprocessing.i.f_2();
        encoder = new EncoderFilter();
        passFilter = new PassFilter();
        outputFilter = new t();
        bitmapOutput = new project.android.imageprocessing.f.d_2();
        bitmapOutput.p(true);
        sourceFilter = faceFilter;
        outputFilter.addTarget(passFilter);
        outputFilter.addTarget(bitmapOutput);
        passFilter.addTarget(encoder);
    }

    /**
     * Super first tears down the pipeline, middle filter and outputFilter; ByteBuffer.clear only
     * resets position and limit, then the references are dropped.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (encoder != null) {
            encoder.destroy();
            encoder = null;
        }
        if (uvBuffer != null) {
            uvBuffer.clear();
            uvBuffer = null;
        }
        if (yBuffer != null) {
            yBuffer.clear();
            yBuffer = null;
        }
        if (faceFilter != null) {
            faceFilter.destroy();
            faceFilter = null;
        }
    }


    /**
     * Sizes come from three places: the bitmap stage takes the given size, encoder and pass filter
     * take config's preview size, and the source takes exposureCompensation by frameRate, so
     * config must be non-null here.
     */
    @Override
    void onConfigChanged(Size2 size, boolean mirror, int rotation) {
        if (bitmapOutput != null) {
            bitmapOutput.setRenderSize(size.getWidth(), size.getHeight());
        }
        if (encoder != null) {
            encoder.setRenderSize(config.previewWidth, config.previewHeight);
        }
        if (passFilter != null) {
            passFilter.setRenderSize(config.previewWidth, config.previewHeight);
        }

        if (faceFilter != null) {
            if (mirror) {
                faceFilter.p(360 - rotation);
                faceFilter.q(2);
            } else {
                faceFilter.p(rotation);
                faceFilter.q(1);
            }
            faceFilter.setRenderSize(config.exposureCompensation, config.frameRate);
        }
    }


    /**
     * Returns null until onInit has created the d_2 stage.
     */
    public Bitmap getBitmap(int byteArrayLength) {
        if (bitmapOutput != null) {
            return bitmapOutput.q(byteArrayLength);
        }
        return null;
    }

    public void setBuffers(ByteBuffer yBuffer, ByteBuffer uvBuffer) {
        this.yBuffer = yBuffer;
        this.uvBuffer = uvBuffer;
    }
}
