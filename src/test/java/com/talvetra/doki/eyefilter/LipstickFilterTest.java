/*
 * Checks the lipstick fragment shader text: each helper it calls is defined exactly once, and the
 * lookup call passes the expected arguments.
 */
package com.talvetra.doki.eyefilter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LipstickFilterTest {

    private static int count(String text, String part) {
        // Quote makes the parentheses literal. Limit -1 keeps a trailing empty piece, so pieces
        // minus one also counts a match at the very end.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void shaderDefinesEveryLibraryFunctionItCallsOnce() {
        String shader = new LipstickFilter().getFragmentShader();
        assertEquals(1, count(shader, "vec4 colorLookup2DSquareLUT("));
        assertEquals(1, count(shader, "vec4 colorBurnBlend("));
        assertEquals(1, count(shader, "colorLookup2DSquareLUT(color, LUTDimension, intensity, inputImageTexture2, width, height)"));
    }
}
