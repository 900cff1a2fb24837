/*
 * Holds one nullable string in a single process-wide mutable slot.
 */
package com.albevo.sdk.basic.utils

object StringStore {
    var value: String? = null
}
