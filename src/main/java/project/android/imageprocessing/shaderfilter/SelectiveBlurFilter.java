/*
 * Combines two inputs: the original frame at location 0 and a blurred copy at location 1. The
 * filter makes that copy itself by owning blur and listening to it. Frames from outside are
 * forwarded into blur before they are recorded here, and blur's output comes back through the same
 * newTextureReady.
 */
package project.android.imageprocessing.shaderfilter;

import android.graphics.PointF;
import android.opengl.GLES20;

import project.android.imageprocessing.group.MultiInputFilter;
import project.android.imageprocessing.input.FilterSource;

/**
 * Keeps a circle around excludePoint sharp and blurs the rest: the frame goes to location 0 and
 * through an inner Gaussian blur, blurSize texels wide, to location 1. The circle's edge fades over
 * excludeBlurSize; y is scaled by aspectRatio so the circle stays round.
 */
public class SelectiveBlurFilter extends MultiInputFilter {
    private final GaussianBlurFilter blur = new GaussianBlurFilter();
    private final float blurSize;
    private final float aspectRatio;
    private final PointF excludePoint;
    private final float excludeSize;
    private final float excludeBlurSize;

    private int blurSizeHandle;
    private int aspectRatioHandle;
    private int excludePointHandle;
    private int excludeSizeHandle;

    public SelectiveBlurFilter(float blurSize, float aspectRatio, PointF excludePoint, float excludeSize,
                               float excludeBlurSize) {
        super(2);
        this.blurSize = blurSize;
        this.aspectRatio = aspectRatio;
        this.excludePoint = excludePoint;
        this.excludeSize = excludeSize;
        this.excludeBlurSize = excludeBlurSize;
        blur.addTarget(this);
        // Registered at construction, so location 1 is always the blur; location 0 goes to
        // whichever other source delivered last.
        registerFilterLocation(blur, 1);
    }

    @Override
    public synchronized void newTextureReady(int texture, FilterSource source, boolean newData) {
        if (source != blur) {
            // A different outside source replaces the old one at location 0; the same source is
            // registered only once.
            if (filterLocations.get(0) != source) {
                registerFilterLocation(source, 0);
            }
            // The offset is recomputed from the source's size on every frame, e.g. blurSize 2 on a
            // source 720 wide gives 2/720, about 0.0028 in texture units.
            blur.setTexelOffset(blurSize / source.getWidth(), blurSize / source.getHeight());
            blur.newTextureReady(texture, source, newData);
        }
        super.newTextureReady(texture, source, newData);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        blurSizeHandle = GLES20.glGetUniformLocation(programHandle, "u_BlurSize");
        aspectRatioHandle = GLES20.glGetUniformLocation(programHandle, "u_AspectRatio");
        excludePointHandle = GLES20.glGetUniformLocation(programHandle, "u_ExcludeCirclePoint");
        excludeSizeHandle = GLES20.glGetUniformLocation(programHandle, "u_ExcludeCircleRadius");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // u_BlurSize is fed excludeBlurSize, the width of the circle's faded edge; blurSize only
        // sets the inner blur's offsets.
        GLES20.glUniform1f(blurSizeHandle, excludeBlurSize);
        GLES20.glUniform1f(aspectRatioHandle, aspectRatio);
        GLES20.glUniform2f(excludePointHandle, excludePoint.x, excludePoint.y);
        GLES20.glUniform1f(excludeSizeHandle, excludeSize);
    }

    @Override
    public void destroy() {
        super.destroy();
        // blur is created and owned here, so it is torn down with this filter.
        blur.destroy();
    }
}
