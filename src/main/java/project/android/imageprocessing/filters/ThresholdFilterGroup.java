/*
 * Chains an equal-weight grayscale filter, a threshold filter built with 0 and a
 * BoxSplitFlipFilter, then routes the result back into the group. The grayscale filter is the
 * entry and the box filter the exit.
 */
package project.android.imageprocessing.filters;

import project.android.imageprocessing.group.FilterGroup;

public class ThresholdFilterGroup extends FilterGroup{
    public ThresholdFilterGroup(){
        GrayscaleFilter grayscale = new GrayscaleFilter();
        grayscale.setRedWeight(1f);
        grayscale.setGreenWeight(1f);
        grayscale.setBlueWeight(1f);

        ThresholdFilter threshold = new ThresholdFilter(0f);
        grayscale.addTarget(threshold);

        BoxSplitFlipFilter boxSplitFlip = new BoxSplitFlipFilter();
        threshold.addTarget(boxSplitFlip);
        // Links the last stage's output to the group's own targets.
        boxSplitFlip.addTarget(this);

        addManagedFilter(grayscale);
        addManagedFilter(threshold);
        addManagedFilter(boxSplitFlip);

        registerFilter(grayscale);
        registerFilter(threshold);
        registerFilter(boxSplitFlip);

        registerInitialFilter(grayscale);
        registerTerminalFilter(boxSplitFlip);
    }
}
