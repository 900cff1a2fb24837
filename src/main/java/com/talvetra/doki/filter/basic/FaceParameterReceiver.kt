package com.talvetra.doki.filter.basic

import com.talvetra.doki.media.entity.FaceParameter

/**
 * Receives one face's parameters at a time from a group filter.
 */
interface FaceParameterReceiver {
    fun applyFaceParameter(faceParameter: FaceParameter)
}
