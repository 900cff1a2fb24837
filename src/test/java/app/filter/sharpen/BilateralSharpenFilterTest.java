/*
 * Builds BilateralSharpenFilter both ways. It checks that the first constructor argument alone
 * decides the sampler count, the attribute count and whether the shader reads a mask from
 * inputImageTexture3, while the width comes from the second argument.
 */
package app.filter.sharpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BilateralSharpenFilterTest {

    @Test
    public void maskFlagDecidesSamplersAndCoordinates() {
        BilateralSharpenFilter masked = new BilateralSharpenFilter(true, 540, 960);
        assertEquals(4, masked.getTextureUniformLocations().length);
        assertEquals(2, masked.getAttribLocations().length);
        assertTrue(masked.getFragmentShader().contains("uniform sampler2D inputImageTexture3"));
        assertTrue(masked.getFragmentShader().contains("intensity = dot(blurAlpha, vec3(mask.rgb))"));
        assertEquals(540, masked.getWidth());

        // Same size as above, so only the flag differs between the two cases.
        BilateralSharpenFilter plain = new BilateralSharpenFilter(false, 540, 960);
        assertEquals(3, plain.getTextureUniformLocations().length);
        assertEquals(1, plain.getAttribLocations().length);
        assertFalse(plain.getFragmentShader().contains("inputImageTexture3"));
    }
}
