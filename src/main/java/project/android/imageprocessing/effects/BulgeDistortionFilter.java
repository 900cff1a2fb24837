package project.android.imageprocessing.effects;

import android.graphics.PointF;

/**
 *
 * 膨胀
 *
 */
public class BulgeDistortionFilter extends CenteredDistortionFilter {

	/**
	 * Initializes the distortion filter
	 * 
	 * @param center
	 *            The center of the distortion
	 * @param radius
	 *            Affected distortion radius
	 * @param distortionAmount
	 *            Strength of the distortion
	 * @param aspectRatio
	 *            Aspect ratio of the view
	 */
	public BulgeDistortionFilter(PointF center, float radius,
			float distortionAmount, float aspectRatio) {
		super(center, radius, distortionAmount, aspectRatio);
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n"
			+ "uniform sampler2D inputImageTexture0;\n" 
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform vec2 u_Center;\n" + // Center of the bulge
			"uniform float u_Radius;\n" + // Affected radius
			"uniform float u_DistortionAmount;\n" + // The distortion amount
			"uniform float u_AspectRatio;\n" + // Aspect ratio
			"void main(){\n"
			+ "   highp vec2 textureCoordinateToUse = vec2(textureCoordinate.x, "
			+ "(textureCoordinate.y * u_AspectRatio + 0.5 - 0.5 * u_AspectRatio));\n" +
			// This is to correct any skewed-ness caused by non-equal height /
			// width. *u_AspectRatio adjusts for that.
			"   highp float dist = distance(u_Center, textureCoordinateToUse);\n" +
			"   textureCoordinateToUse = textureCoordinate;\n" +
			// Check to see if we want to affect the current pixel
			"   if (dist < u_Radius) {\n" +
			// Get the position of the texture coordinate based on the center to
			// the input textureCoordinate
			"     textureCoordinateToUse -= u_Center;\n" +
			// The percent of distortion here creates the rounding effect. Can
			// be tuned with distortion.
			/*
			 * u_Radius - dist is the maximum distance for the center. Basically
			 * it just adds the rounded/spherical effect by itself. Without the
			 * next line you will have basically a scaling effect using
			 * u_DistortionAmount
			 */
			"     highp float percent = 1.0 + (u_Radius - dist) / u_Radius * u_DistortionAmount;\n" +
			"     textureCoordinateToUse = textureCoordinateToUse * percent;\n" +
			// Put our texture coordinate back to the original size
			"     textureCoordinateToUse += u_Center;\n" +
			"   }\n" +
			"   gl_FragColor = texture2D(inputImageTexture0, textureCoordinateToUse);\n"
			+ "}\n";
	}
}
