package com.talvetra.doki.filter.basic

import com.talvetra.doki.makeup.FilterSettings

/**
 * Filters that take their parameters from FilterSettings.
 */
interface ConfigurableFilter {

    /**
     * apply the given effect settings to this filter
     */
    fun applyConfig(settings: FilterSettings)
}
