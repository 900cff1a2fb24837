/*
 * Adds nothing to ResolutionTimeFilter and keeps all of that parent's behaviour.
 */
package project.android.imageprocessing.filters;

public class DefaultShaderFilter extends ResolutionTimeFilter {

    public DefaultShaderFilter() {
        super();
    }
}
