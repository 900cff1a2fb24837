package com.albevo.live.sdk

import android.app.Application
import com.albevo.sdk.business.db.DBContext
import foundation.sdk.core.platform.base.AppConfig

object LiveSdkInitializer {
    fun init(app: Application) {
        // AppConfig is set up before the global handler is attached.
        AppConfig.init(app, GlideImageLoader())
        AppConfig.setGlobalHandler(SDKGlobalHandler(app))

        //设置自定义数据库仓储实现
        DBContext.setRepository(LiveLocalDbImpl())
        //设置自定义偏好设置持久化实现
        DBContext.setPersistent(LiveConfigImpl())
    }
}
