/*
 * Builds a graph of filters the first time a frame of known size arrives. The input feeds a
 * grayscale pass and a blur at quarter size, and the two are blended. The blend feeds
 * MultiScaleBlur and FourCornerBlur, the latter also through TwoPassBlurFilter. Those three are
 * weighted into a composite, and ColorFilter merges the composite with the original input before
 * returning the result to this group.
 */
package project.android.imageprocessing.effects2;

import project.android.imageprocessing.filters.TimeUniformFilter;
import project.android.imageprocessing.group.source.ImageInput;
import project.android.imageprocessing.input.FilterSource;

public class EffectChainGroup extends TimeUniformFilter {

    GrayscaleFilter grayscaleFilter;
    TwoPassBlur gaussianBlurFilter;
    BlendFilter blendFilter;
    MultiScaleBlur lightingFilter;
    FourCornerBlur thresholdFilter;
    TwoPassBlurFilter twoPassBlurFilter;
    
    CompositeFilter compositeFilter;
    ColorFilter colorFilter;
    
    ImageInput inputSource;
    
    int width, height;
    
    /**
     * Set once by newTextureReady so the chain is built a single time; later size changes do not
     * rebuild it.
     */
    private boolean initialized = false;

    /**
     * Every intermediate filter works at width / 4 by height / 4 with integer division, e.g.
     * 1920x1080 gives 480x270.
     */
    private void initFilters(int width, int height) {
        this.width = width;
        this.height = height;

        // Chain Filter
        inputSource = new ImageInput();
        
        grayscaleFilter = new GrayscaleFilter(this.width / 4, this.height / 4);
        gaussianBlurFilter = new TwoPassBlur(this.width / 4, this.height / 4);

        gaussianBlurFilter.setRenderSize(this.width / 4, this.height / 4);
        blendFilter = new BlendFilter();
        lightingFilter = new MultiScaleBlur(this.width / 4, this.height / 4);
        lightingFilter.setRenderSize(this.width / 4, this.height / 4);
        thresholdFilter = new FourCornerBlur(this.width / 4, this.height / 4);
        twoPassBlurFilter = new TwoPassBlurFilter(this.width / 4, this.height / 4);
        compositeFilter = new CompositeFilter();
        // Three weights for the three inputs registered with compositeFilter below.
        compositeFilter.setWeights(0.8f, 0.6f, 1.4f);
        
        colorFilter = new ColorFilter();
        colorFilter.setColorScale(1.0f,1.0f,1.0f);
        colorFilter.setColorMultiplier(1.0f,1.0f,1.0f);
        colorFilter.setColorOffset(0.0f,0.0f,0.0f);
        
        inputSource.addTarget(grayscaleFilter);
        inputSource.addTarget(gaussianBlurFilter);
        
        grayscaleFilter.addTarget(blendFilter);
        gaussianBlurFilter.addTarget(blendFilter);
        
        // Fixes texture slots: grayscale output is input 0 and blur output is input 1.
        blendFilter.registerFilterLocation(grayscaleFilter, 0);
        blendFilter.registerFilterLocation(gaussianBlurFilter, 1);
        
        blendFilter.addTarget(lightingFilter);
        blendFilter.addTarget(thresholdFilter);
        thresholdFilter.addTarget(twoPassBlurFilter);
        
        lightingFilter.addTarget(compositeFilter);
        thresholdFilter.addTarget(compositeFilter);
        twoPassBlurFilter.addTarget(compositeFilter);
        
        // No index is given, so inputs are registered in the order lighting, threshold, two-pass
        // blur.
        compositeFilter.registerFilterLocation(lightingFilter);
        compositeFilter.registerFilterLocation(thresholdFilter);
        compositeFilter.registerFilterLocation(twoPassBlurFilter);
        
        inputSource.addTarget(colorFilter);
        compositeFilter.addTarget(colorFilter);
        
        // The untouched input is registered before the composite.
        colorFilter.registerFilterLocation(inputSource);
        colorFilter.registerFilterLocation(compositeFilter);
        
        // The final colorFilter output is routed back into this group so it can reach the group's
        // own targets.
        colorFilter.addTarget(this);
        // Register internal filter chain
        registerInitialFilter(inputSource);
        registerFilter(grayscaleFilter);
        registerFilter(gaussianBlurFilter);
        registerFilter(blendFilter);
        registerFilter(lightingFilter);
        registerFilter(thresholdFilter);
        registerFilter(twoPassBlurFilter);
        registerFilter(compositeFilter);
        registerTerminalFilter(colorFilter);

    }

    /**
     * Frames with a null source or a zero width or height skip chain building but are still passed
     * to super.
     */
    @Override public void newTextureReady(final int sourceTexture,
                                          final FilterSource source,
                                          final boolean updated) {
        // The chain is built once, as soon as the source size is known
        if (!initialized && source != null && (source.getWidth() != 0 && source.getHeight() != 0)) {
            initFilters(source.getWidth(),source.getHeight());
            initialized = true;
        }
        super.newTextureReady(sourceTexture,source,updated);
    }
}
