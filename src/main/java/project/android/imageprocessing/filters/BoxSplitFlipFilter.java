/*
 * Masks the image to three soft-edged horizontal boxes and swaps the contents of the top and
 * bottom boxes, leaving everything outside the boxes transparent black. The overrides only call
 * the ResolutionTimeFilter versions. The shader reads iResolution only for orientation and does
 * not use iTime.
 */
package project.android.imageprocessing.filters;

public class BoxSplitFlipFilter extends ResolutionTimeFilter {
    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
    }

    @Override
    public void setRenderSize(int w, int h){
        super.setRenderSize(w, h);
    }

    /**
     * When width is greater than height, step gives 0 and x and y are swapped, so the bands become
     * vertical strips. Each insideBox value fades from 0 to 1 across 0.01 at every edge. A pixel
     * at y 0.2 lies in box 0 and samples y 0.8 in box 2, and box 2 samples 0.6 lower. The middle
     * box is unchanged, and fract wraps any sample that falls outside.
     */
    protected String getFragmentShader(){
        return "precision highp float;\n" +
                " varying highp vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture0;\n" +
                " uniform highp float iTime;\n" +
                " uniform highp vec2 iResolution;\n" +
                " float insideBox(vec2 v, vec2 bottomLeft, vec2 topRight, vec2 smoothv) {\n" +
                "     vec2 s = smoothstep(bottomLeft - smoothv * 0.5, bottomLeft + smoothv * 0.5, v) - smoothstep(topRight - smoothv * 0.5, topRight + smoothv * 0.5, v);\n" +
                "     return s.x * s.y;\n" +
                " }\n" +
                " void main() {\n" +
                "     highp vec2 uv = textureCoordinate;\n" +
                "     float a = step(iResolution.x, iResolution.y); uv = mix(vec2(uv.y, uv.x), uv, a);\n" +
                "     float inside0 = insideBox(uv, vec2(0.15, 0.06), vec2(0.85, 0.34), vec2(0.01));\n" +
                "     float inside1 = insideBox(uv, vec2(0.15, 0.36), vec2(0.85, 0.64), vec2(0.01));\n" +
                "     float inside2 = insideBox(uv, vec2(0.15, 0.66), vec2(0.85, 0.94), vec2(0.01));\n" +
                "     uv.y += inside0 * (0.66 - 0.06) + inside2 * (0.06 - 0.66);\n" +
                "     uv = mix(vec2(uv.y, uv.x), uv, a);\n" +
                "     highp vec4 color = vec4(0.0);\n" +
                "     color = mix(color, texture2D(inputImageTexture0,fract(uv)), inside0 + inside1 + inside2);\n" +
                "     gl_FragColor = color;\n" +
                " }";
    }
}
