/*
 * Chains three filters in a fixed order: pixel smoothing, then tone-range levels, then edge
 * strength. The last filter's output goes back to the group.
 */
package project.android.imageprocessing.filters;

import project.android.imageprocessing.group.FilterGroup;

/**
 * Each stage gets fixed settings in the constructor and has no setters here.
 */
public class ContrastEdgeFilterGroup extends FilterGroup {

    private final PixelSmoothFilter firstFilter = new PixelSmoothFilter();
    private final ToneRangeFilter secondFilter;
    private final EdgeStrengthFilter thirdFilter;

    public ContrastEdgeFilterGroup(){
        firstFilter.setStepSize(.01f);
        firstFilter.setPasses(1);
        secondFilter = new ToneRangeFilter();
        secondFilter.setLowLevel(.4f);
        secondFilter.setHighLevel(1f);
        secondFilter.setMidLevel(.2f);
        firstFilter.addTarget(secondFilter);
        thirdFilter = new EdgeStrengthFilter();
        thirdFilter.setScale(1f);
        thirdFilter.setStrength(1.3f);
        secondFilter.addTarget(thirdFilter);
        // Targeting the group links the end of the chain to whatever the group itself feeds.
        thirdFilter.addTarget(this);
        addManagedFilter(firstFilter);
        addManagedFilter(secondFilter);
        addManagedFilter(thirdFilter);

        registerFilter(firstFilter);
        registerFilter(secondFilter);
        registerFilter(thirdFilter);

        // The first filter is registered as where input enters and the third as where output
        // leaves, matching the addTarget links above.
        registerInitialFilter(firstFilter);
        registerTerminalFilter(thirdFilter);
    }
}
