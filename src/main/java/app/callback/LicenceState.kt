/*
 * One process-wide flag, volatile so that a value written on one thread is seen by reads on any
 * other.
 */
package app.callback

/**
 * Whether the beauty SDK's licence has been granted; false until an authorization map arrives in
 * which every entry is granted.
 */
object LicenceState {
    @JvmField
    @Volatile
    var bLicenceHasAuth = false
}
