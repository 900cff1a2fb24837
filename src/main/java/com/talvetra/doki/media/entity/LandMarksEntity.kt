/*
 * Wraps one nullable float array of landmark values.
 */
package com.talvetra.doki.media.entity

class LandMarksEntity {
    var landmarks: FloatArray? = null
}
