package com.talvetra.doki.filter.basic

/**
 * Exposes an enabled flag that implementers read and write.
 */
interface Toggleable {
    var isEnabled: Boolean
}
