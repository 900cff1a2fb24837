/*
 * Replaces each pixel with the per-channel minimum of radius*2+1 samples taken along one
 * texel-offset direction, which shrinks bright regions. The radius is written into the shader
 * source as a constant when getFragmentShader builds it. The step direction comes from the
 * texelWidthOffset and texelHeightOffset uniforms supplied through TexelOffsetFilter.
 */
package project.android.imageprocessing.shaderfilter;

import project.android.imageprocessing.filter.TexelOffsetFilter;

@SuppressWarnings("unused")
public class ErosionFilter extends TexelOffsetFilter{
    private int radius;

    public ErosionFilter(int radius){
        this.radius = radius;
    }

    @Override
    protected String getFragmentShader(){
        // For radius 2 the loops read five samples at -2 to +2 steps and keep the smallest per
        // channel; radius 0 gives one sample, so the output equals the input.
        return "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float texelWidthOffset;\n" +
                "uniform float texelHeightOffset;\n" +
                "const int dilationSize = "+(radius*2+1)+";\n" +
                "const int dilationRadius = "+radius+";\n" +
                "void main(){\n" +
                "   vec2 step = vec2(texelWidthOffset, texelHeightOffset);\n" +
                "   vec4 stepIntensity[dilationSize];\n" +
                "   for(int i = 0; i < dilationSize; i++) {\n" +
                "     stepIntensity[i] = texture2D(inputImageTexture0, textureCoordinate + step * float(i - dilationRadius));\n" +
                "   }\n" +
                "   vec4 minValue = vec4(1.0);\n" +
                "   for(int i = 0; i < dilationSize; i++) {\n" +
                "     minValue = min(minValue, stepIntensity[i]);\n" +
                "   }\n" +
                "   gl_FragColor = minValue;\n" +
                "}\n";
    }

}
