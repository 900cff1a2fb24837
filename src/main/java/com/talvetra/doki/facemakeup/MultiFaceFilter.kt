/*
 * Wraps a FaceMakeupGroupFilter behind a FrameDispatchFilter as one filter group and feeds it face
 * data. From each face list, only the first face is applied to terminalFilter, while the full list
 * is copied into faces. MMCV frame info and the capture flag are passed on to terminalFilter
 * unchanged.
 */
package com.talvetra.doki.facemakeup

import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.MMCVInfoListener
import com.talvetra.doki.render.FrameDispatchFilter
import com.talvetra.doki.filter.basic.FaceParametersConsumer
import com.talvetra.doki.media.entity.FaceParameter
import com.welnotec.videoprocessor.VideoInfo
import java.util.LinkedList

class MultiFaceFilter : project.android.imageprocessing.group.FilterGroupBase(), MMCVInfoListener, FaceParametersConsumer {

    private var faces: MutableCollection<FaceParameter>? = null

    var videoInfo : VideoInfo? = null
    private var capturing = false

    var initialFilter = FrameDispatchFilter()
    var subFilters : LinkedList<FaceMakeupGroupFilter> = LinkedList()
    var terminalFilter = FaceMakeupGroupFilter()

    /**
     * Frames enter initialFilter, pass through terminalFilter and come back to this group, which
     * registers the two as its entry and exit.
     */
    init {
        initialFilter.addTarget(terminalFilter)
        terminalFilter.addTarget(this)
        registerInitialFilter(initialFilter)
        registerTerminalFilter(terminalFilter)
    }

    private fun dispatchFirstFace(multiFace: Collection<FaceParameter>) {
        if (multiFace.isEmpty())
            return
        terminalFilter.applyFaceParameter(multiFace.elementAt(0))
    }

    override fun updateFaceParameters(multiFace: Collection<FaceParameter>) {
        if (multiFace.isEmpty().not())
            dispatchFirstFace(multiFace)
        (if (faces == null) ArrayList<FaceParameter>().also { faces = it } else faces!!)!!.apply {
            clear()
            addAll(multiFace)
        }
    }

    override fun destroy() {
        super.destroy()
        if (subFilters.size > 0) {
            for (subFilter in subFilters) {
                subFilter.destroy()
            }
            subFilters.clear()
        }
        // Nulling faces lets a later updateFaceParameters create a fresh list.
        faces = null
    }

    /**
     * Every incoming texture destroys and empties subFilters before the base group handles it.
     */
    override fun newTextureReady(texture: Int, source: project.android.imageprocessing.input.FilterSource?, newData: Boolean) {
        for (subFilter in subFilters) {
            subFilter.destroy()
        }
        subFilters.clear()
        super.newTextureReady(texture, source, newData)
    }


    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {
        terminalFilter.setMMCVInfo(mmcvInfo)
    }

    fun setCapturing(isCapturing: Boolean) {
        capturing = isCapturing
        terminalFilter.setCapturing(isCapturing)
    }
}
