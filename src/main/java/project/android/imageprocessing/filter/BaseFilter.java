/*
 * Carries the FilterOptions passed to setFilterOptions for subclasses to read; mOptions is null
 * until that call and holds the caller's reference.
 */
package project.android.imageprocessing.filter;

import project.android.imageprocessing.group.FilterGroupBase;
import project.android.imageprocessing.options.FilterOptions;

/**
 * A filter group set up from FilterOptions; subclasses read mOptions when they build their graph.
 */
public class BaseFilter extends FilterGroupBase {
    protected FilterOptions mOptions;

    public void setFilterOptions(FilterOptions options) {
        this.mOptions = options;
    }
}
