/*
 * Blurs an image along four diagonal directions and merges the results. A pass-through input
 * filter fans the texture out to four ThreePassBlur groups, each aimed toward a different
 * diagonal. All four outputs feed a CombineFilter, which is the group's terminal filter and
 * forwards to the group itself. The group and every blur are set to float textures.
 */
package project.android.imageprocessing.effects2;

import project.android.imageprocessing.group.FilterGroupBase;
import project.android.imageprocessing.group.Filter;

public class FourCornerBlur extends FilterGroupBase
{
	
	ThreePassBlur upperLeftBlur;
	ThreePassBlur upperRightBlur;
	ThreePassBlur lowerLeftBlur;
	ThreePassBlur lowerRightBlur;
	CombineFilter combiner; 
	Filter inputPass;
	
	int width, height; 


	public FourCornerBlur(int width, int height)
	{
		this.width = width; this.height = height;
		setFloatTexture(true); 
		// A pass-through Filter gives the group one entry point, so the incoming texture fans out to all four
		// blurs.
		inputPass = new Filter();
		
		//Configure connection-graph & filters
		lowerLeftBlur = new ThreePassBlur(width, height);
		lowerRightBlur = new ThreePassBlur(width, height);
		upperLeftBlur = new ThreePassBlur(width, height);
		upperRightBlur = new ThreePassBlur(width, height); 
		combiner = new CombineFilter(); 
		
		// The signs pick the diagonal. Negative x and y move the sample offset toward lower
		// texture coordinates, since ThreePassBlur divides these values by width and height.
		lowerLeftBlur.setDirection(-1,-1);
		lowerRightBlur.setDirection(1,-1);
		upperLeftBlur.setDirection(-1, 1);
		upperRightBlur.setDirection(1, 1); 
		
		inputPass.addTarget(lowerLeftBlur);
		inputPass.addTarget(lowerRightBlur);
		inputPass.addTarget(upperLeftBlur);
		inputPass.addTarget(upperRightBlur);
		
		lowerLeftBlur.addTarget(combiner);
		lowerRightBlur.addTarget(combiner);
		upperLeftBlur.addTarget(combiner);
		upperRightBlur.addTarget(combiner);
		
		combiner.addTarget(this);
		// The blurs are registered with the combiner in the same order in which they were added as
		// its targets.
		combiner.registerFilterLocation(lowerLeftBlur);
		combiner.registerFilterLocation(lowerRightBlur);
		combiner.registerFilterLocation(upperLeftBlur);
		combiner.registerFilterLocation(upperRightBlur); 
		
		//Configure inputs
		this.registerInitialFilter(inputPass); 
		// The four blurs are registered only as inner filters, with inputPass as the sole initial
		// filter and the combiner as the terminal one.
		this.registerFilter(lowerLeftBlur);
		this.registerFilter(lowerRightBlur);
		this.registerFilter(upperLeftBlur); 
		this.registerFilter(upperRightBlur); 

		
		
		//Configure outputs
		this.registerTerminalFilter(combiner); 
		
	}
	
	/**
	 * Alternative wiring in which the lower-left blur alone forms the group, acting as both its
	 * entry and its exit.
	 */
	private void configureSingleCorner()
	{
		//Configure connection-graph
		lowerLeftBlur.addTarget(this); 
		
		//Configure inputs
		this.registerInitialFilter(lowerLeftBlur); 
		
		//Configure outputs
		this.registerTerminalFilter(lowerLeftBlur);
	}
	
}
