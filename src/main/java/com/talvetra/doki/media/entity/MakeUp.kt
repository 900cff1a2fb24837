/*
 * Keeps layers both by key in a map and in ordered lists.
 */
package com.talvetra.doki.media.entity

import java.util.concurrent.CopyOnWriteArrayList

class MakeUp {
    var layers: MutableMap<String, MakeupLayer> = mutableMapOf()

    /**
     * Iterators see a snapshot, so changes made during iteration do not throw.
     */
    var layersList: MutableList<MakeupLayer> = CopyOnWriteArrayList()

    var defaultLayerList: MutableList<MakeupLayer> = mutableListOf()

    var value = 1f

    fun clone(): MakeUp {
        return MakeUp()
    }
}
