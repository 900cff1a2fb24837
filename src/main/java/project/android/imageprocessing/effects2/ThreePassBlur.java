/*
 * Chains three WeightedBlurPass filters so an image is blurred in one direction at growing reach.
 * Input enters nearPass, flows through midPass to farPass, and farPass forwards to the group
 * itself as its terminal filter. The constructor sets no offsets, spreads or weights on the
 * passes. setDirection sets all of them, using the stored size to convert a direction into texture
 * units.
 */
package project.android.imageprocessing.effects2;

import project.android.imageprocessing.group.FilterGroupBase;

public class ThreePassBlur extends FilterGroupBase
{
	
	WeightedBlurPass nearPass; 
	WeightedBlurPass midPass;
	WeightedBlurPass farPass;
	/**
	 * Image size in pixels, read only by setDirection to scale the direction vector.
	 */
	int width, height; 

	public ThreePassBlur(int width, int height)
	{
		super();
		this.width = width;
		this.height = height;
		setFloatTexture(true); 
		nearPass = new WeightedBlurPass();
		midPass = new WeightedBlurPass();
		farPass = new WeightedBlurPass(); 
		
		//Configure connection-graph
		nearPass.addTarget(midPass);
		midPass.addTarget(farPass);
		farPass.addTarget(this); 
		
		//Register inputs
		this.registerInitialFilter(nearPass);
		this.registerFilter(midPass);
		this.registerTerminalFilter(farPass);
		
	}
	
	/**
	 * Alternative two-pass wiring that ends at midPass, leaving farPass out of the group.
	 */
	private void configureReducedChain()
	{
		//Configure connection-graph
		nearPass.addTarget(midPass);
		midPass.addTarget(this); 
		
		//Configure inputs
		this.registerInitialFilter(nearPass); 
		this.registerTerminalFilter(midPass);
	}
	
	// Configures the three passes with growing spread (1, 4, 16) and their sample weights
	public void setDirection(int directionX, int directionY)
	{
		// The direction is divided by the constructor's size: for (-1, 1) at 640x480, the offset
		// is (-1/640, 1/480).
		nearPass.setOffset(directionX / (float) width, directionY / (float) height);
		nearPass.setSpread(1f);
		nearPass.setFirstWeights(0.3750f, 0.35625f, 0.33749998f, 0.3750f);
		nearPass.setSecondWeights(0.27f, 0.18f, 0.162f, 0.225f);
		nearPass.setThirdWeights(0.2733f, 0.246f, 0.2733f, 0.30375f);
		nearPass.setFourthWeights(0.246f, 0.246f, 0.2214f, 0.2733f);
		
		// All three passes get the same offset, so only their spread and weights differ.
		midPass.setOffset(directionX / (float) width, directionY / (float) height);
		midPass.setSpread(4f);
		midPass.setFirstWeights(0.375f, 0.33749998f, 0.30f, 0.375f);
		midPass.setSecondWeights(0.246f, 0.147f, 0.123f, 0.246f);
		midPass.setThirdWeights(0.080715f, 0.080715f, 0.048420005f, 0.16140f); 
		midPass.setFourthWeights(0.06354f, 0.025425f, 0.06354f, 0.105915f); 

		farPass.setOffset(directionX / (float) width, directionY / (float) height); 
		farPass.setSpread(16f);
		// The far pass's weights fall off steeply: each first weight is 0.375, while the fourth
		// set peaks near 0.0024.
		farPass.setFirstWeights(0.3750f, 0.3750f, 0.3750f, 0.3750f);
		farPass.setSecondWeights(0.069495f, 0.041685f, 0.041685f, 0.069495f);
		farPass.setThirdWeights(0.0077265f, 0.0077265f, 0.0046350f, 0.012876f);
		farPass.setFourthWeights(0.0014310f, 0.0008595f, 0.0014310f, 0.0023865001f);
	}
	
	
	
}
