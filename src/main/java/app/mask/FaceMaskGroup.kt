/*
 * Filter group built from a filter list and marked with OverlayTag; addFilter appends a filter
 * through the base class's addEndFilter.
 */
package app.mask

import app.marker.OverlayTag
import com.dorviria.mcamera.mask.FaceDetectSingleLineGroup
import project.android.imageprocessing.group.Filter as b

class FaceMaskGroup(filters: List<b>) : FaceDetectSingleLineGroup(filters), OverlayTag {

    fun addFilter(filter: b) {
        this.addEndFilter(filter)
    }
}
