package project.android.imageprocessing.effects;

import static android.opengl.GLES20.*;

import android.graphics.PointF;
import android.opengl.Matrix;

import project.android.imageprocessing.group.Filter;
import project.android.imageprocessing.interfaces.TimestampReceiver;

/**
 *
 * 斜线分割
 *
 */
public class SlopeSplitFilter extends Filter implements TimestampReceiver {

	private int scaleHandle;
	private int alphaHandle;
	private int slopeHandle;
	private int interceptHandle;

	public static final String SCALE_UNIFORM = "scale";
	public static final String ALPHA_UNIFORM = "alpha";
	public static final String SLOPE_UNIFORM = "slope";
	public static final String INTERCEPT_UNIFORM = "intercept";
	
	/**
	 * Field defaults match the values restored by resetState; a new field needs an entry in both
	 * places.
	 */
	private float position = 0.5f;// horizontal position of the quad center (0-1 left to right)
	private float scaleLimit = 0.0f;
	private float scale = 1.0f;
	private float positionSpeed = 0.0f;
	private float scaleSpeed = 0.0f;
	private float renderScale = 1.0f;
	private float alpha = 1.0f;
	private float alphaStep = 0.0f;
	private float slope = 0.0f;
	private float intercept = -1.0f;
	private float slopeBase = 0.0f;

	/**
	 * Corners as homogeneous x, y, z, w columns; buildTransformVertices keeps only x and y of
	 * each, giving eight floats.
	 */
	public float[] quadVertices = new float[] {
			-1.0f, -1.0f, 0.0f, 1.0f,
			1.0f, -1.0f, 0.0f, 1.0f,
			-1.0f, 1.0f, 0.0f, 1.0f,
			1.0f, 1.0f, 0.0f, 1.0f,
	};

	/** 开启混合后绘制 */
	@Override
	public void drawSub() {
		// Blending is enabled only around the parent draw and then turned off, so later filters
		// draw without it.
		glEnable(GL_BLEND);
		// Colour uses source alpha while destination alpha accumulates as one plus the remainder,
		// so the alpha uniform fades the output over what is beneath.
		glBlendFuncSeparate(GL_SRC_ALPHA,
				GL_ONE_MINUS_SRC_ALPHA, GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
		super.drawSub();
		glDisable(GL_BLEND);
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		scaleHandle = glGetUniformLocation(programHandle, SCALE_UNIFORM);
		alphaHandle = glGetUniformLocation(programHandle, ALPHA_UNIFORM);
		slopeHandle = glGetUniformLocation(programHandle, SLOPE_UNIFORM);
		interceptHandle = glGetUniformLocation(programHandle,
				INTERCEPT_UNIFORM);
	}

	public void resetState() {
		position = 0.5f;
		scaleLimit = 0.0f;
		scale = 1.0f;
		positionSpeed = 0.0f;
		scaleSpeed = 0.0f;
		alpha = 1.0f;
		alphaStep = 0.0f;
		slope = 0.0f;
		intercept = -1.0f;
		slopeBase = 0.0f;
	}

	@Override
	protected void passShaderValues() {
		// Vertices are updated before the parent passes its values, so the new quad is used in
		// this frame.
		updatePosition();
		super.passShaderValues();
		// animate scale
		scale += scaleSpeed;
		// Scale moves toward scaleLimit from either side and stops there; with zero speed it snaps
		// to scaleLimit on the first frame.
		if (scaleSpeed < 0.f) {
			if (scale <= scaleLimit)
				scale = scaleLimit;
		} else {
			if (scale >= scaleLimit) {
				scale = scaleLimit;
			}
		}

		// animate alpha
		alpha += alphaStep;
		// Alpha is capped only at 1; a negative step can drive it below zero with no lower bound.
		if (alpha >= 1.0) {
			alpha = 1.0f;
		}

		// slope of the split line
		slope = -(slopeBase + 2.f);
		// animate intercept
		intercept += 0.6f;
		glUniform1f(scaleHandle, scale);
		glUniform1f(alphaHandle, alpha);
		glUniform1f(slopeHandle, slope);
		glUniform1f(interceptHandle, intercept);
	}

	/**
	 * 每帧 alpha 的增量
	 * 
	 * @param alphaStep
	 */
	public void setAlphaStep(float alphaStep) {
		this.alphaStep = alphaStep;
	}

	/**
	 * Advances the position along the width axis (capped at 0.7f) and
	 * updates the render vertices.
	 */
	protected void updatePosition() {
		position += positionSpeed;
		// Position only moves up to 0.7; a negative speed is not bounded below.
		if (position >= 0.7f) {
			position = 0.7f;
		}
		setRenderVertices(buildTransformVertices(renderScale, renderScale,
				new PointF(position, 0.5f)));
	}
	
	/**
	 * Build new vertex positions given a transformation. Scale first, translate second.
	 * 
	 * @param scaleX
	 *            scale along the x axis
	 * @param scaleY
	 *            scale along the y axis
	 * @param translate
	 *            translate in texture coordinates (0 to 1 for each dimension and
	 *            (0.5,0.5) for the center, positive toward right/bottom)
	 * @return vertices of the scaled and translated quad
	 */
	public float[] buildTransformVertices(float scaleX, float scaleY,
			PointF translate) {
		if (translate == null)
			return null;
		// Maps 0..1 texture coordinates to -1..1 clip space with the sign flipped; x is negated
		// again at translateM, so x keeps its direction and y is inverted.
		float translateX = -(translate.x * 2.f - 1.f);
		float translateY = -(2.f * translate.y - 1.f);
		float[] translateMatrix = new float[16];

		float[] result = new float[16];
		Matrix.setIdentityM(result, 0);
		Matrix.setIdentityM(translateMatrix, 0);
		Matrix.translateM(result, 0, -translateX, translateY, 0.f);
		// Multiplying the identity by the translation just copies it; scaleM then applies scale
		// before translation to each vertex.
		Matrix.multiplyMM(translateMatrix, 0, result, 0, translateMatrix, 0);
		Matrix.scaleM(translateMatrix, 0, scaleX
				* 1.f, scaleY * 1.f, 1.f);
		Matrix.multiplyMM(result, 0, translateMatrix, 0, quadVertices, 0);
		// Result columns 0 to 3 hold the transformed corners; indices 0,1 / 4,5 / 8,9 / 12,13 are
		// their x and y values.
		return new float[] { result[0], result[1], result[4],
				result[5], result[8], result[9], result[12], result[13] };
	}

	/**
	 * setAlpha
	 * 
	 * @param alpha
	 *            0.0f - 1.0f
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/**
	 * setScaleLimit
	 * 
	 * @param scaleLimit
	 */
	public void setScaleLimit(float scaleLimit) {
		// Stored as 2 minus the input, so an input of 0.8 gives a limit of 1.2.
		this.scaleLimit = (1.0f - scaleLimit) + 1.0f;
	}

	/**
	 * setScaleSpeed
	 * 
	 * @param scaleSpeed
	 */
	public void setScaleSpeed(float scaleSpeed) {
		this.scaleSpeed = scaleSpeed;
	}

	/**
	 * setPosition
	 * 
	 * @param position
	 */
	public void setPosition(float position) {
		this.position = position;
	}

	/**
	 * setPositionSpeed
	 * 
	 * @param positionSpeed
	 */
	public void setPositionSpeed(float positionSpeed) {
		this.positionSpeed = positionSpeed;
	}

	/**
	 * 设置渲染区域大小
	 * 
	 * @param renderScale
	 */
	public void setRenderScale(float renderScale) {
		// Stretches the input's distance from 1 by two, so 1.2 becomes 1.4 and 0.9 becomes 0.8.
		this.renderScale = (renderScale - 1.0f) * 2.0f + 1.0f;
	}

	@Override
	public void setTimeStamp(long timestamp) {
	}

	/**
	 * A scale of 0, which the unset scale limit gives, leaves the coordinates unscaled.
	 */
	@Override
	protected String getFragmentShader() {
		return "precision highp float;\n"
			+ "uniform sampler2D inputImageTexture0;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform float scale;\n"
			+ "  uniform float alpha;\n"
			+ "  uniform float slope;\n"
			+ "  uniform float intercept;\n"
			+ "vec2 scaleFromCenter(vec2 coord, float scale) {\n"
			+ "  if (scale <= 0.0) { return coord; }\n"
			+ "  vec2 scaleCenter = vec2(0.5);\n"
			+ "  return (coord - scaleCenter) * scale + scaleCenter;\n"
			+ "}\n"
			+ "void main(){\n"
			+ "    vec2 uv = textureCoordinate;\n"
			+ "    vec2 uv1 = scaleFromCenter(uv,scale);\n"
			+ "    if (uv.x < slope * uv.y + intercept) {\n"
			+ "       vec4 color = texture2D(inputImageTexture0, uv1);\n"
			+ "       gl_FragColor = vec4(color.rgb, color.a * alpha);\n"
			+ "    } else {\n"
			+ "       gl_FragColor = vec4(1.0,1.0,1.0,alpha);\n"
			+ "    }\n"
			+ "}\n";
	}
}
