/*
 * Mixes two inputs in one shader pass through MultiInputFilter. The setters only store values;
 * passShaderValues sends them every frame, turning rotation into radians and scaling strength by
 * currentFade. The fade counts frames: setInputChanged makes the next draw reset the counter, each
 * later draw adds one, and currentFade divides that count by blendFade times frameRate. Layer
 * flags become 0 or 1 factors in the shader, so turning a layer off blacks out the base or removes
 * the overlay rather than skipping work.
 */
package project.android.imageprocessing.effects;

import android.opengl.GLES20;

import project.android.imageprocessing.group.MultiInputFilter;

/**
 * Blends a second image over the first inside a soft circle. The second image is moved, turned,
 * tinted and gamma corrected first; strength, sharpness and spread shape the mix, and after each
 * input change the blend fades in over blendFade seconds at the set frame rate.
 */
public class MultiInputBlendFilter extends MultiInputFilter {
	/**
	 * Size of layerEnabled; setBlendLayerEnabled ignores indexes outside it.
	 */
	private static final int LAYER_COUNT = 2;

	private float blendStrength = 1.0f;
	private float blendOffsetX;
	private float blendOffsetY;
	private float blendRotation;
	private float blendSharpness = 1.0f;
	private float blendFade;
	private float blendRadius = 1.0f;
	private float blendTint;
	private float blendGamma = 1.0f;
	private float blendSpread;
	/**
	 * Both on by default; they become the x and y of u_Layers.
	 */
	private final boolean[] layerEnabled = {true, true};
	private boolean inputChanged;
	/**
	 * Keeps growing after the fade ends, which only holds currentFade at 1.
	 */
	private int framesSinceChange;

	private int strengthHandle;
	private int offsetHandle;
	private int rotationHandle;
	private int sharpnessHandle;
	private int radiusHandle;
	private int tintHandle;
	private int gammaHandle;
	private int spreadHandle;
	private int layerHandle;

	public MultiInputBlendFilter() {
		// Two inputs, matching inputImageTexture0 and inputImageTexture1 in the shader.
		super(2);
	}

	public void setBlendStrength(float strength) {
		blendStrength = strength;
	}

	public void setBlendOffsetX(float x) {
		blendOffsetX = x;
	}

	public void setBlendOffsetY(float y) {
		blendOffsetY = y;
	}

	/** In degrees. */
	public void setBlendRotation(float r) {
		blendRotation = r;
	}

	public void setBlendSharpness(float sharpness) {
		blendSharpness = sharpness;
	}

	/** Fade-in time in seconds; 0 shows the full blend at once. */
	public void setBlendFade(float fade) {
		blendFade = fade;
	}

	public void setBlendRadius(float radius) {
		blendRadius = radius;
	}

	public void setBlendTint(float tint) {
		blendTint = tint;
	}

	public void setBlendGamma(float gamma) {
		blendGamma = gamma;
	}

	public void setBlendSpread(float spread) {
		blendSpread = spread;
	}

	/** Layer 0 is the first image, layer 1 the blended one; other layers are ignored. */
	public void setBlendLayerEnabled(boolean enable, int layer) {
		if (layer >= 0 && layer < LAYER_COUNT) {
			layerEnabled[layer] = enable;
		}
	}

	/** Marks the inputs as replaced: the next frame redraws and the fade starts again. */
	public void setInputChanged(boolean changed) {
		inputChanged = changed;
		if (changed) {
			markAsDirty();
		}
	}

	/**
	 * The share of the blend shown now: grows from 0 to 1 over blendFade seconds counted in
	 * frames.
	 */
	float currentFade() {
		// A fade time or frame rate not above 0 shows the full blend at once.
		if (blendFade <= 0 || frameRate <= 0) {
			return 1.0f;
		}
		// With blendFade 0.5 and frameRate 30 the divisor is 15, so the third frame after a change
		// gives 0.2 and the fifteenth onward gives 1.
		return Math.min(1.0f, framesSinceChange / (blendFade * frameRate));
	}

	@Override
	protected String getFragmentShader() {
		// The overlay is sampled at coordinates turned by u_Rotation about the center shifted by
		// u_Offset. Gamma raises to 1/u_Gamma, so gamma 2 brightens midtones, and tint mixes
		// toward overlay times base. Distances are in texture units, so the circle stretches on
		// non-square output. The soft edge widens as sharpness falls and spread grows: radius 0.5,
		// sharpness 0.5 and spread 0 give soft 0.25, full overlay within 0.25 of the center and
		// none beyond 0.5.
		return "precision mediump float;\n"
				+ "uniform sampler2D inputImageTexture0;\n"
				+ "uniform sampler2D inputImageTexture1;\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "uniform float u_Strength;\n"
				+ "uniform vec2 u_Offset;\n"
				+ "uniform float u_Rotation;\n"
				+ "uniform float u_Sharpness;\n"
				+ "uniform float u_Radius;\n"
				+ "uniform float u_Tint;\n"
				+ "uniform float u_Gamma;\n"
				+ "uniform float u_Spread;\n"
				+ "uniform vec2 u_Layers;\n"
				+ "void main() {\n"
				+ "   vec4 base = texture2D(inputImageTexture0, textureCoordinate) * u_Layers.x;\n"
				+ "   float s = sin(u_Rotation);\n"
				+ "   float c = cos(u_Rotation);\n"
				+ "   vec2 p = textureCoordinate - 0.5 - u_Offset;\n"
				+ "   vec2 uv = vec2(c * p.x - s * p.y, s * p.x + c * p.y) + 0.5;\n"
				+ "   vec4 over = texture2D(inputImageTexture1, uv);\n"
				+ "   over.rgb = pow(max(over.rgb, vec3(0.0)), vec3(1.0 / max(u_Gamma, 0.0001)));\n"
				+ "   over.rgb = mix(over.rgb, over.rgb * base.rgb, u_Tint);\n"
				+ "   float d = length(textureCoordinate - 0.5 - u_Offset);\n"
				+ "   float edge = max(u_Radius, 0.0001);\n"
				+ "   float soft = max((1.0 - clamp(u_Sharpness, 0.0, 1.0)) * edge + u_Spread, 0.0001);\n"
				+ "   float inside = 1.0 - smoothstep(edge - soft, edge, d);\n"
				+ "   float amount = clamp(u_Strength * inside * over.a, 0.0, 1.0) * u_Layers.y;\n"
				+ "   gl_FragColor = mix(base, vec4(over.rgb, 1.0), amount);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		// Names must match the uniforms declared in getFragmentShader; a mismatch gives -1 and the
		// value is dropped silently.
		strengthHandle = GLES20.glGetUniformLocation(programHandle, "u_Strength");
		offsetHandle = GLES20.glGetUniformLocation(programHandle, "u_Offset");
		rotationHandle = GLES20.glGetUniformLocation(programHandle, "u_Rotation");
		sharpnessHandle = GLES20.glGetUniformLocation(programHandle, "u_Sharpness");
		radiusHandle = GLES20.glGetUniformLocation(programHandle, "u_Radius");
		tintHandle = GLES20.glGetUniformLocation(programHandle, "u_Tint");
		gammaHandle = GLES20.glGetUniformLocation(programHandle, "u_Gamma");
		spreadHandle = GLES20.glGetUniformLocation(programHandle, "u_Spread");
		layerHandle = GLES20.glGetUniformLocation(programHandle, "u_Layers");
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		// The counter moves here, once per draw, so the fade advances per frame drawn rather than
		// by clock time.
		if (inputChanged) {
			// The first draw after a change shows no blend when a fade time is set, since
			// currentFade then returns 0.
			framesSinceChange = 0;
			inputChanged = false;
		} else {
			framesSinceChange++;
		}
		// Strength 0.8 at fade 0.5 sends 0.4.
		GLES20.glUniform1f(strengthHandle, blendStrength * currentFade());
		GLES20.glUniform2f(offsetHandle, blendOffsetX, blendOffsetY);
		// The setter takes degrees while the shader's sin and cos need radians.
		GLES20.glUniform1f(rotationHandle, (float) Math.toRadians(blendRotation));
		GLES20.glUniform1f(sharpnessHandle, blendSharpness);
		GLES20.glUniform1f(radiusHandle, blendRadius);
		GLES20.glUniform1f(tintHandle, blendTint);
		GLES20.glUniform1f(gammaHandle, blendGamma);
		GLES20.glUniform1f(spreadHandle, blendSpread);
		GLES20.glUniform2f(layerHandle, layerEnabled[0] ? 1.0f : 0.0f, layerEnabled[1] ? 1.0f : 0.0f);
	}
}
