package com.albevo.live.sdk

import android.app.Application
import app.account.UserSession
import app.http.servers.RepositoryFactory
import app.http.servers.ServerConfig
import app.live.base.AppContext
import app.service.DefaultAppComponent
import com.albevo.sdk.basic.http.framework.repository.RepositoryManager
import com.albevo.sdk.basic.live.rtc.RtcContext
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy
import com.albevo.sdk.business.db.DBContext

object LiveSdkInitializer {
    fun init(app: Application) {
        // The server table and the repositories' HTTP creator come before the business facade,
        // whose repositories are built on them.
        ServerConfig.getInstance().initServers()
        RepositoryManager.getInstance().setProvider(RepositoryFactory())
        AppContext.getInstance().init(DefaultAppComponent())
        // The RTC engine for voice rooms; the tree holds no app id or sign, so they stay unset.
        RtcContext.init(app, 0L, "")
        // The image loader is set up and enabled (it loads nothing before) before the global
        // handler is attached.
        ImageLoaderProxy.setLoader(GlideImageLoader())
        ImageLoaderProxy.enable()
        val handler = SDKGlobalHandler(app)
        UserSession.AppConfig.setGlobalHandler(handler)
        UserSession.AppConfig.appCallback = handler

        //设置自定义数据库仓储实现
        DBContext.repository = LiveLocalDbImpl()
        //设置自定义偏好设置持久化实现
        DBContext.persistent = LiveConfigImpl()
    }
}
