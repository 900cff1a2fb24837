/*
 * Sends the input through a LookupFilter and then a MaskBlendFilter back into this group. The two
 * constructors build the same chain, and one of them also gives the lookup filter a bitmap.
 * setFilterOptions later points the lookup filter at "mask.png" in the options' resource
 * directory.
 */
package project.android.imageprocessing.filters;

import android.graphics.Bitmap;

import java.io.File;

import project.android.imageprocessing.options.FilterOptions;

public class LookupMaskFilterGroup extends TimeUniformFilter {

    /**
     * Kept as a field so setFilterOptions can reach the lookup filter after construction, while
     * the mask filter stays local.
     */
    private LookupFilter lookupFilter = null;

    public LookupMaskFilterGroup(){
        lookupFilter =  new LookupFilter();
        MaskBlendFilter maskFilter = new MaskBlendFilter();
        lookupFilter.addTarget(maskFilter);
        maskFilter.addTarget(this);
        registerFilter(lookupFilter);
        registerFilter(maskFilter);
        addManagedFilter(lookupFilter);
        addManagedFilter(maskFilter);
        registerInitialFilter(lookupFilter);
        registerTerminalFilter(maskFilter);
    }

    /**
     * Same chain as the no-argument constructor, with the bitmap passed to the lookup filter
     * first.
     */
    public LookupMaskFilterGroup(Bitmap bitmap){
        lookupFilter =  new LookupFilter();
        lookupFilter.setLookupBitmap(bitmap);
        MaskBlendFilter maskFilter = new MaskBlendFilter();
        lookupFilter.addTarget(maskFilter);
        maskFilter.addTarget(this);
        registerFilter(lookupFilter);
        registerFilter(maskFilter);
        addManagedFilter(lookupFilter);
        addManagedFilter(maskFilter);
        registerInitialFilter(lookupFilter);
        registerTerminalFilter(maskFilter);
    }

    @Override
    public void setFilterOptions(FilterOptions opt){
        // opt must not be null, because the next line reads its resource directory. A directory
        // "/res" yields "/res/mask.png".
        super.setFilterOptions(opt);
        String maskPath = opt.getResourceDirectory() + File.separator + "mask.png";
        lookupFilter.setLookUpPath(maskPath);
    }


}
