/*
 * Separable blur in which a horizontal DirectionalBlur steps one texel in x and feeds a vertical
 * one stepping one texel in y. At 320x240 these steps are 1/320 = 0.003125 and 1/240. The vertical
 * pass is the terminal filter and forwards to the group itself.
 */
package project.android.imageprocessing.effects2;

import project.android.imageprocessing.group.FilterGroupBase;

public class TwoPassBlur extends FilterGroupBase
{
	
	DirectionalBlur horizontalPass;
	DirectionalBlur verticalPass;
	int width, height; 

	public TwoPassBlur(int width, int height)
	{
		super();
		setFloatTexture(true);
		this.height = height; this.width = width;
		horizontalPass = new DirectionalBlur();
		verticalPass = new DirectionalBlur(); 
		horizontalPass.setTexelOffset(1/(float)this.width, 0); 
		verticalPass.setTexelOffset(0,1/(float)this.height); 
		horizontalPass.addTarget(verticalPass);
		verticalPass.addTarget(this); 
		this.registerInitialFilter(horizontalPass); 
		this.registerTerminalFilter(verticalPass); 
		
	}
	
	/**
	 * Alternative wiring that uses only the horizontal pass as both entry and exit.
	 */
	private void configureSinglePass()
	{
		horizontalPass.addTarget(this); 
		this.registerInitialFilter(horizontalPass); 
		this.registerTerminalFilter(horizontalPass); 
	}
}
