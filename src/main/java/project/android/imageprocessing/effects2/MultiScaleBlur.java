/*
 * Blurs an image at four resolutions and mixes the results. A full-size TwoPassBlur feeds a
 * half-size and an eighth-size blur, and the half-size blur feeds a quarter-size one. All four
 * outputs go to a MixFilter, the group's terminal filter, which forwards to the group itself.
 */
package project.android.imageprocessing.effects2;

import project.android.imageprocessing.group.FilterGroupBase;

public class MultiScaleBlur extends FilterGroupBase
{
	
	TwoPassBlur fullScaleBlur; 
	TwoPassBlur halfScaleBlur;
	TwoPassBlur quarterScaleBlur; 
	TwoPassBlur eighthScaleBlur; 
	MixFilter mixer;
	int width, height; 

	public MultiScaleBlur(int width, int height)
	{
		super();
		this.height = height; this.width = width;
		setFloatTexture(true); 
		fullScaleBlur = new TwoPassBlur(this.width, this.height); 
		// Sizes use integer division, so 640x480 gives 320x240, 160x120 and 80x60. Below 8 pixels
		// the eighth size is 0, which makes that blur's 1/size texel offset infinite.
		halfScaleBlur = new TwoPassBlur(this.width/2, this.height/2);
		quarterScaleBlur = new TwoPassBlur(this.width/4, this.height/4); 
		eighthScaleBlur = new TwoPassBlur(this.width/8, this.height/8); 
		mixer = new MixFilter(); 
		
		// The four weights total 0.85, and the last one is zero.
		mixer.setWeights(0.3f, 0.3f, 0.25f, 0.0f); 
		
		//Configure connection-graph
		fullScaleBlur.addTarget(halfScaleBlur);
		halfScaleBlur.addTarget(quarterScaleBlur);
		// The eighth-scale blur is fed from the full-scale output, not from the quarter-scale one.
		fullScaleBlur.addTarget(eighthScaleBlur); 
		fullScaleBlur.addTarget(mixer);
		halfScaleBlur.addTarget(mixer);
		quarterScaleBlur.addTarget(mixer); 
		eighthScaleBlur.addTarget(mixer);
		
		mixer.registerFilterLocation(fullScaleBlur);
		mixer.registerFilterLocation(halfScaleBlur);
		mixer.registerFilterLocation(quarterScaleBlur); 
		mixer.registerFilterLocation(eighthScaleBlur); 
		
		mixer.addTarget(this); 
		
		
		//Register inputs
		this.registerInitialFilter(fullScaleBlur);
		this.registerFilter(halfScaleBlur);
		this.registerFilter(quarterScaleBlur);
		this.registerFilter(eighthScaleBlur); 
		
		//Register outputs
		this.registerTerminalFilter(mixer);
		
	}
	
	/**
	 * Alternative linear wiring in which each scale feeds the next smaller one and only the
	 * eighth-scale blur leaves the group. That blur is registered as terminal but not as an inner
	 * filter.
	 */
	private void configureChain() 
	{
		//Configure connection graph
		fullScaleBlur.addTarget(halfScaleBlur);
		halfScaleBlur.addTarget(quarterScaleBlur);
		quarterScaleBlur.addTarget(eighthScaleBlur);
		eighthScaleBlur.addTarget(this);
		
		//Configure inputs
		this.registerInitialFilter(fullScaleBlur); 
		this.registerFilter(halfScaleBlur);
		this.registerFilter(quarterScaleBlur);
		
		//Configure outputs
		this.registerTerminalFilter(eighthScaleBlur);
	}
	
	
}
