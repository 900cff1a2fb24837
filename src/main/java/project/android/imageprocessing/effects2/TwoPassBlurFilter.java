/*
 * Blurs in two chained DirectionalBlur passes, horizontal then vertical, and writes the result to
 * a float texture.
 */
package project.android.imageprocessing.effects2;

import project.android.imageprocessing.group.FilterGroupBase;

public class TwoPassBlurFilter extends FilterGroupBase {

	int width, height;
	DirectionalBlur horizontalPass, verticalPass;

	public TwoPassBlurFilter(int width, int height) {
		this.height = height;
		this.width = width;

		setFloatTexture(true);

		horizontalPass = new DirectionalBlur();
		verticalPass = new DirectionalBlur();

		// Each pass steps one texel along its axis, e.g. width 480 gives an x offset of 1/480.
		horizontalPass.setTexelOffset(1.0f / width, 0.0f);
		verticalPass.setTexelOffset(0.0f, 1.0f / this.height);

		horizontalPass.addTarget(verticalPass);
		verticalPass.addTarget(this);

		registerInitialFilter(horizontalPass);
		registerTerminalFilter(verticalPass);
	}

	private void configureSinglePass() {
		horizontalPass.addTarget(this);

		registerInitialFilter(horizontalPass);
		registerTerminalFilter(horizontalPass);
	}

}
