/*
 * Routes the video graph into two EncoderFilters in series: an i.e_2 source feeds outputFilter,
 * then encoder2, passFilter and encoder. No bitmap stage is built, so getBitmap returns null.
 */
package com.talvetra.moment.render;

import com.core.glcore.config.ResParameter;
import com.core.glcore.config.Size2;
import com.talvetra.moment.filter.EncoderFilter;
import com.talvetra.moment.filter.PassFilter;

import project.android.imageprocessing.g.x.t;

public class EncodeRender extends VideoRender {

    public EncodeRender(ResParameter config) {
        super(config);
    }

    EncoderFilter encoder2;

    @Override
    protected void onInit() {
        faceFilter = new project.android.imageprocessing.i.e_2();
        encoder = new EncoderFilter();
        encoder2 = new EncoderFilter();
        passFilter = new PassFilter();
        outputFilter = new t();
        sourceFilter = faceFilter;
        outputFilter.addTarget(encoder2);
        passFilter.addTarget(encoder);
        encoder2.addTarget(passFilter);

    }

    /**
     * Unlike VideoRender, the pass filter takes the given size and the encoders keep theirs; the
     * source still takes config's exposureCompensation by frameRate.
     */
    @Override
    void onConfigChanged(Size2 size, boolean mirror, int rotation) {
        if (passFilter != null) {
            passFilter.setRenderSize(size.getWidth(), size.getHeight());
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
     * Counts frames seen by encoder2, or 0 before onInit has created it.
     */
    public int getEncodedFrames() {
        return encoder2 != null ? encoder2.getFrameCount() : 0;
    }
}
