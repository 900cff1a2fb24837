/*
 * ErosionFilter bakes its radius into the shader source: radius 2 gives dilationRadius 2 and
 * dilationSize 2 * 2 + 1 = 5.
 */
package project.android.imageprocessing.shaderfilter;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShaderTextTest {

    @Test
    public void erosionBakesItsRadiusIntoTheShader() {
        String shader = new ErosionFilter(2).getFragmentShader();
        assertTrue(shader.contains("const int dilationSize = 5;"));
        assertTrue(shader.contains("const int dilationRadius = 2;"));
    }
}
