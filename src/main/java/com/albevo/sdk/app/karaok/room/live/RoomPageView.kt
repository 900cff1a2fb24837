package com.albevo.sdk.app.karaok.room.live

/**
 * 房间View
 */
interface RoomPageView
