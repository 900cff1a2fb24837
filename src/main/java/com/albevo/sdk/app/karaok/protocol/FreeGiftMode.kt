/*
 * Plain mutable holder with no logic of its own: the room page hands lists of it to the lyric
 * panel once the room's gifts are loaded, and the panel reads its count, flags and progress.
 */
package com.albevo.sdk.app.karaok.protocol

/**
 * A free gift of a KTV room as the room shows it: id, icon, name, how many are left, whether it
 * can be received again and the wait between two receipts.
 */
class FreeGiftMode {
    var giftId: String = ""
    var icon: String = ""
    var name: String = ""
    var number: Int = 0
    var canReceive: Boolean = false
    var timeInterval: Long = 0

    /** How far the countdown ring has run, 0 to 1; the view keeps it so a new view resumes there. */
    var currProgress: Float = 0f
}
