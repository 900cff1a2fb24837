/*
 * Wraps one inner NormalFilter as both the first and last stage of this filter's chain, with its
 * output routed back into this filter. Each incoming texture sets this filter's size from the
 * source and, while not yet initialized, asks the subclass through canInitialize() whether setup
 * can be marked done. applyMode stores a new mode and clears that flag, so the check runs again on
 * the next frame.
 */
package com.talvetra.doki.filter.basic

import com.core.glcore.cv.MMCVInfoListener
import project.android.imageprocessing.filter.BaseFilter
import project.android.imageprocessing.group.Filter
import project.android.imageprocessing.group.Filter as NormalFilter
import project.android.imageprocessing.input.FilterSource

abstract class AbsEffectDetailFilter(
    type: String,
    multi: Boolean
) : BaseFilter(), MMCVInfoListener {

    protected var multi: Boolean = false
    private var type: String = ""
    protected var baseFilter: Filter? = null
    protected var mode: String = ""

    protected var initialized: Boolean = false

    abstract fun canInitialize(): Boolean
    protected val mNormalFilter: NormalFilter by lazy { NormalFilter() }

    /**
     * Property initializers above run first in declaration order, so these assignments replace
     * their defaults before the inner filter is wired.
     */
    init {
        this.type = type
        this.multi = multi

        attachNormalFilter()
    }

    private fun refreshInitialized() {
        initialized = canInitialize()
    }

    override fun newTextureReady(inputTextureID: Int, source: FilterSource?, newData: Boolean) {
        // A null source gives a width and height of 0.
        setWidth(source?.width ?: 0)
        setHeight(source?.height ?: 0)

        // Once canInitialize() returns true it is not called again until applyMode resets the
        // flag.
        if (!initialized) {
            refreshInitialized()
        }
        super.newTextureReady(inputTextureID, source, newData)
    }

    /**
     * Called from the init block, before any subclass constructor body runs, so an override cannot
     * rely on subclass fields being set.
     */
    protected open fun attachNormalFilter() {
        mNormalFilter.addTarget(this)
        this.registerInitialFilter(mNormalFilter)
        this.registerTerminalFilter(mNormalFilter)
        baseFilter = mNormalFilter
    }

    /**
     * Undoes the wiring done in attachNormalFilter but keeps the inner filter registered as a
     * plain member of the chain.
     */
    protected fun detachNormalFilter() {
        mNormalFilter.removeTarget(this)
        this.removeInitialFilter(mNormalFilter)
        this.removeTerminalFilter(mNormalFilter)
        this.registerFilter(mNormalFilter)
    }

    open fun applyMode(mode: String) {
        this.mode = mode
        initialized = false
    }
}
