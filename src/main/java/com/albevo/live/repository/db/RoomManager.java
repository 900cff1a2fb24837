/*
 * Process-wide manager that starts the database layer through the inherited init, passing itself,
 * an AppContextProvider for the context and a KyRoomConfig. The static holder creates the instance
 * on the first getInstance call, and the private constructor keeps it the only instance.
 */
package com.albevo.live.repository.db;

import com.albevo.live.repository.db.config.KyRoomConfig;
import com.albevo.live.repository.db.config2.DatabaseManager;

public class RoomManager extends DatabaseManager {

    private RoomManager() {
        super();
    }

    // Returns the singleton instance
    public static RoomManager getInstance() {
        return RoomManager.ManagerHolder.instance;
    }

    // 使用自定义配置进行初始化
    public void initialize() {
        init(this,
            new AppContextProvider(), // 应用上下文提供商
            new KyRoomConfig()                     // 自定义配置
        );
    }

    static class ManagerHolder {
        static final RoomManager instance = new RoomManager();
    }
}
