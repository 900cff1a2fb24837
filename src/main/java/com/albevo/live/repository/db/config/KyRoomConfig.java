/*
 * Adapts KyRoom to the RoomConfig interface by returning its class, file name, version and
 * migrations, all taken from KyRoom's constants and getMigrations.
 */
package com.albevo.live.repository.db.config;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import com.albevo.live.repository.db.KyRoom;
import com.albevo.live.repository.db.room.RoomConfig;

/**
 * 本地库 KyRoom 的配置：数据库类、文件名、版本与迁移
 */
public class KyRoomConfig implements RoomConfig {

    @SuppressWarnings("unchecked")
    @Override
    public <T extends RoomDatabase> Class<T> getDatabaseClass() {
        // The cast is not checked at run time, so a caller must ask for a T that KyRoom actually
        // is.
        return (Class<T>) KyRoom.class;
    }

    @Override
    public String name() {
        return KyRoom.DATABASE_NAME;
    }

    @Override
    public int version() {
        return KyRoom.DATABASE_VERSION;
    }

    @Override
    public Migration[] getMigrations() {
        return KyRoom.getMigrations();
    }
}
