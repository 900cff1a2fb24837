/*
 * Blends a sharp image on texture unit 0 with a blurred one on unit 1. Pixels near the exclude
 * point stay sharp, and the blur fades in with distance from it. The SelectiveBlurFilter
 * constructor is reused unchanged, and only the fragment shader is replaced.
 */
package project.android.imageprocessing.shaderfilter;

import android.graphics.PointF;

public class RadialBlurFilter extends SelectiveBlurFilter {
    public RadialBlurFilter(
            float blurSize, float aspectRatio, PointF excludePoint, float excludeSize,
            float excludeBlurSize
    ) {
        super(blurSize, aspectRatio, excludePoint, excludeSize, excludeBlurSize);
    }
    @Override
    protected String getFragmentShader() {
        // Before measuring distance, y is scaled about 0.5 by u_AspectRatio; with ratio 2, y 0.25
        // maps to 0.0. smoothstep returns 0 within u_ExcludeCircleRadius - u_BlurSize of the point
        // (fully sharp), 1 beyond the radius (fully blurred), and a smooth ramp in between.
        return ""
                + "precision mediump float;\n"
                + "uniform sampler2D inputImageTexture0;\n"
                + "uniform sampler2D inputImageTexture1;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform float u_BlurSize;\n"
                + "uniform float u_AspectRatio;\n"

                + "uniform vec2 u_ExcludeCirclePoint;\n"
                + "uniform float u_ExcludeCircleRadius;\n"
                + "void main(){\n"
                + "   vec4 sharpImageColor = texture2D(inputImageTexture0, textureCoordinate);\n"
                + "   vec4 blurredImageColor = texture2D(inputImageTexture1, textureCoordinate);\n"
                + "   vec2 texCoordAfterAspect = vec2(textureCoordinate.x, textureCoordinate.y * u_AspectRatio + 0.5 - 0.5 * u_AspectRatio);\n"
                + "   float distanceFromCenter = distance(u_ExcludeCirclePoint, texCoordAfterAspect);\n"
                + "   gl_FragColor = mix(sharpImageColor, blurredImageColor, smoothstep(u_ExcludeCircleRadius - u_BlurSize, u_ExcludeCircleRadius, distanceFromCenter));\n"
                +"}\n";
    }
}
