/*
 * One named layer with optional metadata; value starts at 0 and maxValue at 1.
 */
package com.talvetra.doki.media.entity

class MakeupLayer {
    var id: String = ""
    var name = ""
    var path: String = ""


    var metaData: MakeMetaData? = null


    var maxValue = 1f
    var value: Float = 0f
}
