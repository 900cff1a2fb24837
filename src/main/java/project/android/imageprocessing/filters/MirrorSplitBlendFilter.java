/*
 * Puts the first input, mirrored, in the middle half of the frame and shows the second input above
 * and below it. The constructor passes the second texture through to DualInputFilter.
 */
package project.android.imageprocessing.filters;

public class MirrorSplitBlendFilter extends DualInputFilter {
    public MirrorSplitBlendFilter(int secondTexture) {
        super(secondTexture);
    }

    @Override
    protected String getFragmentShader() {
        // For y between 0.25 and 0.75, y is stretched to 0..1, and x maps through 1-|2x-1|. So x 0
        // becomes 0, x 0.5 becomes 1 and x 1 becomes 0, and the right half mirrors the left. Other
        // rows sample the second texture at its own coordinate.
        return "varying highp vec2 textureCoordinate;\n" +
                " varying highp vec2 textureCoordinate2;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " void main() {\n" +
                "     highp vec2 uv = textureCoordinate;\n" +
                "     if (uv.y >= 0.25 && uv.y <= 0.75) {\n" +
                "         gl_FragColor = texture2D(inputImageTexture, vec2(1.0 - abs(uv.x * 2.0 - 1.0), (uv.y - 0.25) * 2.0));\n" +
                "     } else {\n" +
                "         gl_FragColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "     }\n" +
                " }\n";
    }
}
