/*
 * Posterizes lightness in CIE Lab space: the fragment shader converts each sRGB pixel to Lab,
 * scales Lab into 0..1, rounds lightness to the nearest sixth, and converts back to sRGB with the
 * original alpha. The a and b channels are left as they are. Each private method returns the GLSL
 * source of one conversion step, and getFragmentShader joins them ahead of main.
 */
package com.talvetra.doki.filter.comit

import project.android.imageprocessing.group.Filter as b

internal class LabColorFilter : b() {
    override fun getFragmentShader(): String {
        // The helpers are joined in dependency order because GLSL needs a function defined before
        // it is called: rgb2Xyz and xyz2Lab come before rgb2Lab, and lab2Xyz and xyz2rgb come
        // before lab2rgb. In main, floor(L * 6.0 + 0.5) * 0.1667 rounds the normalized lightness,
        // so 0.42 gives floor(3.02) = 3 and then 0.5001, while a and b pass through after
        // clamping.
        return "precision highp float;" +
                "\n" +
                "uniform sampler2D inputImageTexture0;" +
                "\n" +
                "varying vec2 textureCoordinate;" +
                "\n\n" +
                rgb2XyzSource() + "\n" + xyz2LabSource() + "\n" + rgb2LabSource() + "\n" + lab2XyzSource() + "\n" + xyz2RgbSource() + "\n" + lab2RgbSource() +
                "\nvoid main() {\n    vec4 texel = texture2D(inputImageTexture0, textureCoordinate);\n    vec3 color = clamp(rgb2Lab(texel.xyz), 0.0, 1.0);\n    gl_FragColor = vec4(lab2rgb(vec3(floor(color.x * 6.0 + 0.5) * 0.1667, color.yz)), texel.a);\n}\n"
    }

    /**
     * Takes L in 0..100 and a, b in about -127..127, and gives XYZ on a white point of 95.047,
     * 100, 108.883.
     */
    private fun lab2XyzSource(): String {
        // The threshold 0.206897 is the cube root of the 0.008856 used in xyz2Lab. Values at or
        // below it take the linear inverse (f - 16/116) / 7.787, and values above it are cubed.
        return "vec3 lab2Xyz(vec3 c) {\n" +
                "   const float one_o_116 = 0.008620689655172;\n" +
                "   const float one_o_116_scale_16 = 0.137931034482759;\n" +
                "   const float one_o_7787 = 0.128419160138693;\n" +
                "   const float one_o_500 = 0.002;\n" +
                "   const float one_o_200 = 0.005;\n" +
                "   float fy = (c.x + 16.0) * one_o_116;\n" +
                "   vec3 f = vec3( (c.y * one_o_500 + fy), fy, (fy - c.z * one_o_200));\n" +
                "   bvec3 lowerMult = bvec3(f.x <= 0.206897, f.y <= 0.206897, f.z <= 0.206897);\n" +
                "   bvec3 upperMult = bvec3(f.x >= 0.206897, f.y >= 0.206897, f.z >= 0.206897);\n" +
                "   vec3 lower = ((f - one_o_116_scale_16) * one_o_7787) * vec3(lowerMult);\n" +
                "   vec3 upper = (f * f * f) * vec3(upperMult);\n" +
                "   vec3 fyxz = lower + upper;\n" +
                "   return fyxz * vec3(95.047, 100.000, 108.883);\n" +
                "}\n"
    }

    /**
     * Undoes the normalization from rgb2Lab: subtracting 0.5 from a and b and scaling by 100, 254,
     * 254 turns (0.5, 0.5, 0.5) into Lab (50, 0, 0).
     */
    private fun lab2RgbSource(): String {
        return "vec3 lab2rgb(vec3 c) {\n" +
                "    return xyz2rgb(lab2Xyz((c - vec3(0.0, 0.5, 0.5)) * vec3(100.0, 254.0, 254.0)));\n" +
                "}\n"
    }

    /**
     * Maps Lab into 0..1: L is multiplied by 0.01, while a and b are multiplied by 1/127, halved
     * and offset by 0.5, so a = -127 gives 0.0 and a = 127 gives 1.0.
     */
    private fun rgb2LabSource(): String {
        return "vec3 rgb2Lab(vec3 rgbcolor) {\n" +
                "   const vec2 rgb2Lab_Coeffs = vec2(0.01, 0.007874015748031);\n" +
                "   vec3 lab = xyz2Lab(rgb2Xyz(rgbcolor));\n" +
                "   return lab * rgb2Lab_Coeffs.xyy * vec3(1.0, 0.5, 0.5) + vec3(0.0, 0.5, 0.5);\n" +
                "}\n"
    }

    /**
     * Decodes the sRGB curve and scales the result by 100; the linear part divides by 12.92, and
     * the power part uses 1/1.055 with exponent 2.4. A vector times a mat3 is dotted with each
     * column, and the mat3 constructor takes columns, so X = dot(linear, (0.4124, 0.3576,
     * 0.1805)).
     */
    private fun rgb2XyzSource(): String {
        return "vec3 rgb2Xyz(vec3 rgbcolor) {\n" +
                "   const float rgb2xyz_linearseg_coeff = 0.077399380804954;\n" +
                "   const float rgb2xyz_powseg_coeff = 0.947867298578199;\n" +
                "   bvec3 lowerMult = bvec3(rgbcolor.x <= 0.04045, rgbcolor.y <= 0.04045, rgbcolor.z <= 0.04045);\n" +
                "   bvec3 upperMult = bvec3(rgbcolor.x >= 0.04045, rgbcolor.y >= 0.04045, rgbcolor.z >= 0.04045);\n" +
                "   vec3 lower = (rgbcolor * rgb2xyz_linearseg_coeff) * vec3(lowerMult);\n" +
                "   vec3 upper = (pow((rgbcolor + 0.055) * rgb2xyz_powseg_coeff, vec3(2.4))) * vec3(upperMult);\n" +
                "   vec3 xyzcolor = lower + upper;\n" +
                "   return 100.0 * xyzcolor * mat3(vec3(0.4124, 0.3576, 0.1805), vec3(0.2126, 0.7152, 0.0722), vec3(0.0193, 0.1192, 0.9505));\n" +
                "}\n"
    }

    /**
     * Divides by the white point through reciprocal coefficients, then applies a cube root above
     * 0.008856 and 7.787t + 16/116 below it. It then forms L = 116fy - 16, a = 500(fx - fy) and b
     * = 200(fy - fz), so the white point gives t = 1 in each channel and Lab (100, 0, 0).
     */
    private fun xyz2LabSource(): String {
        return "vec3 xyz2Lab(vec3 xyzcolor) {\n" +
                "   const vec3 xyz2Lab_Coeff = vec3(0.010521110608436, 0.01, 0.009184170164305);\n" +
                "   const vec3 xyz2Lab_powseg_term = vec3(0.333333333333333);\n" +
                "   const float xyz2Lab_linearseg_val = 0.137931034482759;\n" +
                "   vec3 tem = xyzcolor * xyz2Lab_Coeff;\n" +
                "   bvec3 lowerMult = bvec3(tem.x <= 0.008856, tem.y <= 0.008856, tem.z <= 0.008856);\n" +
                "   bvec3 upperMult = bvec3(tem.x >= 0.008856, tem.y >= 0.008856, tem.z >= 0.008856);\n" +
                "   vec3 lower = ((7.787 * tem) + xyz2Lab_linearseg_val) * vec3(lowerMult);\n" +
                "   vec3 upper = pow(tem, xyz2Lab_powseg_term) * vec3(upperMult);\n" +
                "   vec3 v = lower + upper;\n" +
                "   return vec3(v.y, v.x - v.y, v.y - v.z) * vec3(116.0, 500.0, 200.0) - vec3(16.0, 0.0, 0.0);\n" +
                "}\n"
    }

    /**
     * Scales XYZ back to 0..1 and applies the inverse matrix with the same column convention as
     * rgb2Xyz. It then encodes sRGB as 12.92t at or below 0.0031308, and as 1.055t^(1/2.4) - 0.055
     * otherwise.
     */
    private fun xyz2RgbSource(): String {
        return "vec3 xyz2rgb(vec3 xyzcolor) {\n" +
                "   const mat3 varMat = mat3(vec3(3.2406, -1.5372, -0.4986), vec3(-0.9689, 1.8758, 0.0415), vec3(0.0557, -0.2040, 1.0570));\n" +
                "   const float one_o_100 = 0.01;\n" +
                "   const float one_o_24 = 0.416666666666667;\n" +
                "   vec3 temp = (xyzcolor * one_o_100) * varMat;\n" +
                "   bvec3 lowerMult = bvec3(temp.x <= 0.0031308, temp.y <= 0.0031308, temp.z <= 0.0031308);\n" +
                "   bvec3 upperMult = bvec3(temp.x >= 0.0031308, temp.y >= 0.0031308, temp.z >= 0.0031308);\n" +
                "   vec3 lower = (temp * 12.92) * vec3(lowerMult);\n" +
                "   vec3 upper = ((1.055 * pow(temp, vec3(one_o_24))) - 0.055) * vec3(upperMult);\n" +
                "   return lower + upper;\n" +
                "}\n"
    }
}
