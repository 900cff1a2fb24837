package com.talvetra.doki.filter.basic

import com.talvetra.doki.media.entity.FaceParameter

/**
 * Receives all face parameters for a frame at once as a collection.
 */
interface FaceParametersConsumer {
    fun updateFaceParameters(faceParameters: Collection<FaceParameter>)
}
