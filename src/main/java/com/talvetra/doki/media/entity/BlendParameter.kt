/*
 * Mutable holder for one blend type string.
 */
package com.talvetra.doki.media.entity

class BlendParameter {
    /**
     * Empty until a caller assigns it.
     */
    var type = ""
}
