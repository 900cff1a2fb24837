/*
 * Shared flag starting at 1; only this object can reassign it.
 */
package com.talvetra.doki.config

/**
 * 自定义标志持有者
 */
object FlagHolder {
    val zeroValue = 0

    var flag = 1
        private set
}
