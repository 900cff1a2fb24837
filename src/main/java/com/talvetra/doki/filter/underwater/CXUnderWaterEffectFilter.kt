/*
 * Wraps UnderWaterFilter as the base filter of an AbsEffectDetailFilter named "under_water".
 * canInitialize succeeds only when the options give a resource directory that contains
 * overlay.png. In that case it hands the path to the underwater filter and swaps that filter in
 * for the normal one, registering it as both the initial and the terminal stage. Frame info passed
 * to setMMCVInfo is ignored.
 */
package com.talvetra.doki.filter.underwater

import android.text.TextUtils
import com.core.glcore.cv.FrameInfo
import com.core.glcore.util.FileUtil
import com.talvetra.doki.filter.basic.AbsEffectDetailFilter
import java.io.File

class CXUnderWaterEffectFilter : AbsEffectDetailFilter("under_water", false) {

    val mUnderWaterFilter by lazy { UnderWaterFilter() }

    private fun attachUnderWaterFilter() {
        // If the normal filter is current it is detached first; if the underwater filter is
        // already attached the method returns, so the filter is never registered twice.
        if (baseFilter == mNormalFilter) {
            detachNormalFilter()
        } else if (baseFilter == mUnderWaterFilter) {
            return
        }
        mUnderWaterFilter.addTarget(this)
        registerInitialFilter(mUnderWaterFilter)
        registerTerminalFilter(mUnderWaterFilter)
        baseFilter = mUnderWaterFilter
    }

    private fun detachUnderWaterFilter() {
        mUnderWaterFilter.removeTarget(this)
        removeInitialFilter(mUnderWaterFilter)
        removeTerminalFilter(mUnderWaterFilter)
    }

    override fun setMMCVInfo(mmcvInfo: FrameInfo?) {

    }

    override fun setFilterOptions(options: project.android.imageprocessing.options.FilterOptions?) {
        super.setFilterOptions(options)
    }

    override fun canInitialize(): Boolean {
        mOptions?.let {
            if (!TextUtils.isEmpty(it.resourceDirectory)) {
                val path = it.resourceDirectory + File.separator + "overlay.png"
                // If the file is missing, the method returns false and leaves the current base
                // filter attached.
                if (FileUtil.exist(path)) {
                    mUnderWaterFilter.overlayPath = path
                    attachUnderWaterFilter()
                    return true
                }
            }
        }
        return false
    }

}
