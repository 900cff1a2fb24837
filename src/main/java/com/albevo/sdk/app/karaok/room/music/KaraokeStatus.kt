/*
 * Stages of one song turn. The room page sets PREPARING for a new head and PREPARE_START once the
 * server starts the turn.
 */
package com.albevo.sdk.app.karaok.room.music

/**
 * Where the current song of a KTV room stands: nothing to sing, the song is being fetched, it is
 * ready and waiting for its start, or it is being sung.
 */
enum class KaraokeStatus {
    IDLE,
    PREPARING,
    PREPARE_START,
    START
}
