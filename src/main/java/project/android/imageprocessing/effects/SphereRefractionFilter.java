/*
 * Draws a glass-sphere refraction: pixels inside a circle of the given radius around the center
 * sample the input image along a ray refracted through a sphere surface, and pixels outside the
 * circle are multiplied to zero in every channel, alpha included.
 */
package project.android.imageprocessing.effects;

import android.graphics.PointF;

public class SphereRefractionFilter extends CenteredDistortionFilter {
	public SphereRefractionFilter(PointF center, float radius,
			float distortionAmount, float aspectRatio) {
		super(center, radius, distortionAmount, aspectRatio);
	}
	
	@Override
	protected String getFragmentShader(){
		// The y coordinate is rescaled about 0.5 by the aspect ratio so the circle stays round.
		// step() gives 1 when the distance is at most the radius, else 0. refract() uses
		// u_DistortionAmount as the index ratio, and (xy + 1) * 0.5 maps the refracted direction
		// from [-1, 1] into [0, 1] texture space.
		return "" +
				"precision highp float;\n" +
				"uniform sampler2D inputImageTexture0;\n" +
				"varying vec2 textureCoordinate;\n" +
				"uniform vec2 u_Center;\n" +
				"uniform float u_Radius;\n" +
				"uniform float u_DistortionAmount;\n" +
				"uniform float u_AspectRatio;\n" +
				"void main(){\n" +
				"\tvec2 textureCoordinateToUse = vec2(textureCoordinate.x, (textureCoordinate.y * u_AspectRatio + 0.5 - 0.5 * u_AspectRatio));\n" +
				"\tfloat distanceFromCenter = distance(u_Center, textureCoordinateToUse);\n" +
				" \tfloat checkForPresenceWithinSphere = step(distanceFromCenter, u_Radius);\n" +
				" \tdistanceFromCenter = distanceFromCenter / u_Radius;\n" +
				" \tfloat normalizedDepth = u_Radius * sqrt(1.0 - distanceFromCenter * distanceFromCenter);\n" +
				" \tvec3 sphereNormal = normalize(vec3(textureCoordinateToUse - u_Center, normalizedDepth));\n" +
				" \tvec3 refractedVector = refract(vec3(0.0, 0.0, -1.0), sphereNormal, u_DistortionAmount);\n" +
				" \tgl_FragColor = texture2D(inputImageTexture0, (refractedVector.xy + 1.0) * 0.5) * checkForPresenceWithinSphere;\n" +
				"}\n";
	}
}
