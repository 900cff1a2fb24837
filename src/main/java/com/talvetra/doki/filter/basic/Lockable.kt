package com.talvetra.doki.filter.basic

/**
 * Exposes a lock flag that implementers keep.
 */
interface Lockable {
    var lock: Boolean
}
