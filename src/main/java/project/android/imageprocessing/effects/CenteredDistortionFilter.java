/*
 * Feeds four values of a point-centred distortion to a subclass shader through the Filter hooks:
 * initShaderHandles looks up their uniform locations after the base handles, and passShaderValues
 * sets them after the base values on every draw. The values come only from the constructor, so
 * each frame sends the same ones.
 */
package project.android.imageprocessing.effects;

import android.graphics.PointF;
import android.opengl.GLES20;

import project.android.imageprocessing.group.Filter;

/**
 * Base of the distortions around one point: passes the center, radius, amount and aspect ratio
 * to the shader as u_Center, u_Radius, u_DistortionAmount and u_AspectRatio.
 */
public abstract class CenteredDistortionFilter extends Filter {
	protected static final String UNIFORM_CENTER = "u_Center";
	protected static final String UNIFORM_RADIUS = "u_Radius";
	protected static final String UNIFORM_DISTORTION_AMOUNT = "u_DistortionAmount";
	protected static final String UNIFORM_ASPECT_RATIO = "u_AspectRatio";

	private PointF center;
	private float radius;
	private float distortionAmount;
	private float aspectRatio;
	private int centerHandle;
	private int radiusHandle;
	private int distortionAmountHandle;
	private int aspectRatioHandle;

	public CenteredDistortionFilter(PointF center, float radius, float distortionAmount, float aspectRatio) {
		// The PointF reference itself is kept, so changing its x or y later moves the center at
		// the next draw; a null center fails at the first draw.
		this.center = center;
		this.radius = radius;
		this.distortionAmount = distortionAmount;
		this.aspectRatio = aspectRatio;
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		// Subclass shaders must declare these uniforms under these names; a missing one gives -1
		// and its value is dropped without error.
		centerHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_CENTER);
		radiusHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_RADIUS);
		distortionAmountHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_DISTORTION_AMOUNT);
		aspectRatioHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_ASPECT_RATIO);
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		GLES20.glUniform2f(centerHandle, center.x, center.y);
		GLES20.glUniform1f(radiusHandle, radius);
		GLES20.glUniform1f(distortionAmountHandle, distortionAmount);
		GLES20.glUniform1f(aspectRatioHandle, aspectRatio);
	}
}
