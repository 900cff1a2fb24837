/*
 * Logging sink whose log method ignores its arguments and does nothing.
 */
package com.galravan.appbase.monitor

object StatsLogger {
    fun log(tag: String?, message: String?) {}
}
