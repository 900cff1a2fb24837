/*
 * Holds a single lazily built Room database behind a process-wide singleton. Double-checked
 * locking on the volatile field ensures that concurrent first calls build it only once.
 */
package com.albevo.sdk.basic.db.source

import com.albevo.sdk.basic.db.base.DatabaseFactory
import com.albevo.sdk.basic.db.base.LiveRoomDbConfig
import kotlin.LazyThreadSafetyMode

class LiveDBDataSource {
    companion object {
        val instance: LiveDBDataSource by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LiveDBDataSource()
        }
    }

    @Volatile
    private var database: Any? = null

    fun <T> getDatabase(type: Class<T>?): T {
        if (database == null) {
            synchronized(this) {
                // The second check inside the lock stops a thread that was waiting from building
                // another database after the first thread has finished.
                if (database == null) {
                    database = DatabaseFactory().buildDatabase(LiveRoomDbConfig())
                }
            }
        }
        return database as T
    }
}
