/*
 * Per pixel, clamps the source color to at most 1.0, subtracts afLength from the destination
 * color, and keeps the larger value per channel, with alpha written as 0. For example, src 0.4,
 * dst 0.9 and afLength 0.3 give max(0.4, 0.6) = 0.6.
 */
package project.android.imageprocessing.effects2;

import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

public class MinMaxBlendFilter extends Filter {
	int afLengthLocation;
	float afLengthValue;
	final String uniformName = "afLength";

    private String fragmentShader = 
           "precision highp float; \n"
           + "varying vec2 TexCoord; \n"
           + "uniform float afLength;\n"
           + "uniform sampler2D srcTex;\n"
           + "uniform sampler2D dstTex;\n"
           + "void main(){ \n"
           + " vec3 src= min(texture2D(srcTex, TexCoord).rgb,vec3(1.0));\n"
           + " vec3 dst= (texture2D(dstTex, TexCoord).rgb-afLength);\n"
           + " gl_FragColor = vec4(max(src,dst),0.0);\n"
           + "}";

    
	@Override
	protected String getFragmentShader() {
		return fragmentShader;
	}

	@Override
	protected void initWithGLContext() {
		super.initWithGLContext();
		
		// Runs after super so programHandle refers to the compiled program.
		afLengthLocation = GLES20.glGetUniformLocation(programHandle,uniformName);
	}
	
	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		// Uploaded on every draw, so a new afLengthValue takes effect on the next frame.
		GLES20.glUniform1f(afLengthLocation, afLengthValue);
	}


}
