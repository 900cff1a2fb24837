/*
 * Runs Canny edge detection, then a bilateral blur, then a sketch filter. The sketch output is
 * routed back into this group. Because it extends TimeUniformFilter, the group also sets an iTime
 * uniform.
 */
package project.android.imageprocessing.filters;

public class EdgeSketchGroupFilter extends TimeUniformFilter {

    public EdgeSketchGroupFilter() {
        CannyEdgeFilter cannyEdge = new CannyEdgeFilter();
        cannyEdge.setBlurSize(2f);
        cannyEdge.setLowThreshold(.04f);
        cannyEdge.setHighThreshold(.1f);
        BilateralBlurFilter bilateralBlur = new BilateralBlurFilter();
        bilateralBlur.setBlurStrength(0.05f);
        cannyEdge.addTarget(bilateralBlur);

        SketchFilter sketch = new SketchFilter();
        sketch.setLineStrength(0.4f);
        sketch.setBaseLevel(0.0f);
        bilateralBlur.addTarget(sketch);

        registerFilter(cannyEdge);
        registerFilter(bilateralBlur);
        registerFilter(sketch);

        addManagedFilter(cannyEdge);
        addManagedFilter(bilateralBlur);
        addManagedFilter(sketch);

        // Without this link the sketch result would not reach the group's targets.
        sketch.addTarget(this);

        registerInitialFilter(cannyEdge);
        registerTerminalFilter(sketch);
    }
}
