package com.albevo.live.repository.db.config;

import androidx.room.migration.Migration;

import com.albevo.live.repository.db.config2.DatabaseConfig;

/**
 * 本地库 KyRoom 的配置：文件名、版本与迁移（与 KyRoom.DATABASE_NAME / DATABASE_VERSION 相同）
 */
public class KyRoomConfig implements DatabaseConfig {

    @Override
    public String name() {
        return "room.db";
    }

    @Override
    public int version() {
        return 1;
    }

    @Override
    public Migration[] getMigrations() {
        return new Migration[0];
    }
}
