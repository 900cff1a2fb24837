/*
 * Mutable per-frame input for process, holding raw bytes with their source size, camera source,
 * filter size and data format.
 */
package com.galravan.beauty.model

import com.galravan.beauty.model.datamode.CameraSource

class RenderFrameParams(
    var sourceDataMode: CameraSource,
    var frameData: ByteArray,
    var sourceDataWidth: Int,
    var sourceDataHeight: Int,
    var filterWidth: Int,
    var filterHeight: Int,
    var dataFormat: Int
)
