package com.talvetra.doki.facemakeup

import com.talvetra.doki.filter.basic.MakeupGroupFilter
import com.talvetra.doki.media.entity.MakeupLayer

class UnsupportedMakeupFilter : MakeupGroupFilter() {

    override fun applyMakeupLayer(makeupLayer: MakeupLayer?) {
        TODO("not implemented")
    }
}
