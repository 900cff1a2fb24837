/*
 * Builds a small filter graph in which two bitmap source filters both feed one blend filter, whose
 * output goes back into this group. The constructor wires the sources to input slots 0 and 1 of
 * the blend filter and registers the sources as the group's initial filters and the blend as its
 * terminal filter. setTransferFieldImage loads both bitmaps at once and flags the blend input as
 * changed. The other setters pass their values straight to the blend filter.
 */
package project.android.imageprocessing.effects;

import android.graphics.Bitmap;

import project.android.imageprocessing.group.FilterGroupBase;
import project.android.imageprocessing.interfaces.TransferFieldImageSetter;

public class DualInputBlendGroupFilter extends FilterGroupBase implements TransferFieldImageSetter
{
	private BitmapSourceFilter firstInput;
	private BitmapSourceFilter secondInput;
	private MultiInputBlendFilter blendFilter;
	
	public DualInputBlendGroupFilter()
	{
		super();
		firstInput = new BitmapSourceFilter();
		secondInput = new BitmapSourceFilter();
		blendFilter = new MultiInputBlendFilter();
		firstInput.addTarget(blendFilter);
		secondInput.addTarget(blendFilter);
		// Slot order matters: the first bitmap passed to setTransferFieldImage lands in slot 0 and
		// the second in slot 1.
		blendFilter.registerFilterLocation(firstInput, 0);
		blendFilter.registerFilterLocation(secondInput, 1);
		blendFilter.addTarget(this);
		registerInitialFilter(firstInput);
		registerInitialFilter(secondInput);
		registerTerminalFilter(blendFilter);
		// The input is flagged as changed from the start, before any bitmap has been set.
		blendFilter.setInputChanged(true);
		// Opaque white background for the blend output.
		blendFilter.setBackgroundColour(1.0f, 1.0f, 1.0f, 1.0f);
		
	}
	
	public void setBlendStrength(float strength){
		blendFilter.setBlendStrength(strength);
	}
	
	public void setBlendOffsetX(float x){
		blendFilter.setBlendOffsetX(x);
	}
	
	public void setBlendOffsetY(float y) {
		blendFilter.setBlendOffsetY(y);
	}
	
	public void setBlendRotation(float r) {
		blendFilter.setBlendRotation(r);
	}
	
	/**
	 * Passes the frame rate on to the blend filter.
	 * @param fr
	 */
	@Override
	public void setFrameRate(int fr) {
		// Guards against a null blend filter before forwarding.
		if(blendFilter != null)
			blendFilter.setFrameRate(fr);
	}
	
	@Override
	public void setTransferFieldImage(Bitmap bitmap, Bitmap bitmap2) {
		// If any of the three filters is null, nothing is set and the change flag is left alone.
		if(firstInput != null && secondInput != null && blendFilter != null) {
			firstInput.setBitmap(bitmap);
			secondInput.setBitmap(bitmap2);
			blendFilter.setInputChanged(true);
		}
	}
	
	/**
	 * blend sharpness 
	 */
	public void setBlendSharpness(float sharpness) {
		blendFilter.setBlendSharpness(sharpness);
	}
	
	/**
	 * blend fade duration 
	 */
	public void setBlendFade(float fade) {
		blendFilter.setBlendFade(fade);
	}
	
	/**
	 * blend radius 
	 */
	public void setBlendRadius(float radius) {
		blendFilter.setBlendRadius(radius);
	}
	
	/**
	 * blend tint
	 */
	public void setBlendTint(float tint) {
		blendFilter.setBlendTint(tint);
	}
	
	/**
	 * blend gamma 
	 */
	public void setBlendGamma(float gamma) {
		blendFilter.setBlendGamma(gamma);
	}
	
	/**
	 * 启用或者关闭blend的相应layer 
	 */
	public void setBlendLayerEnabled(boolean enable,int layer) {
		blendFilter.setBlendLayerEnabled(enable, layer);
	}
	
	/**
	 * morph Spread
	 */
	public void setBlendSpread(float spread) {
		blendFilter.setBlendSpread(spread);
	}
	
}
