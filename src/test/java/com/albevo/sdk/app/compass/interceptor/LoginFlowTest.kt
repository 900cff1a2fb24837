package com.albevo.sdk.app.compass.interceptor

import android.app.Activity
import android.os.Looper
import app.login.model.UserProfile
import app.account.UserSession
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import com.albevo.sdk.business.business.live.model.PermissionModel
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.business.live.model.TextModel
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.compass.InterceptorCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    private val outcome = mutableListOf<String>()
    private var answer: (String) -> Any? = { null }

    private fun <T> fake(type: Class<T>, reply: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> reply(m.name) })

    private fun pass(activity: Activity) {
        val source = fake(LiveRoomDataSource::class.java) { name -> outcome.add(name); answer(name) }
        val registry = fake(ServiceRegistry::class.java) { name -> if (name == "getLiveRoomDataSource") source else null }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
        LoginFlow().intercept(CompassRequestBuilder(activity, "/live/randomRoom"), object : InterceptorCallback {
            override fun onProceed() { outcome.add("proceed") }
            override fun onError(code: Int) { outcome.add("error $code") }
        })
        for (i in 0 until 200) {
            if (outcome.lastOrNull()?.let { it == "proceed" || it.startsWith("error") } == true) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aLoggedInUserLoadsTheMissingRoomConfigOrSignInfoBeforeTheRoomOpens() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserSession.AppConfig.profile = UserProfile().apply { uid = "1001"; isLoggedIn = true }
        val config = RoomConfigModel.getInstance()
        config.reset()

        answer = { throw IllegalStateException("timeout") }
        pass(activity)
        assertEquals(listOf("getDefaultConfig", "error 500"), outcome)

        outcome.clear()
        answer = { config }
        pass(activity)
        assertEquals(listOf("getDefaultConfig", "proceed"), outcome)

        outcome.clear()
        listOf(config.ownerPermissions, config.managerPermissions, config.memberPermissions, config.guestPermissions)
            .forEach { it.add(PermissionModel("speak", "1")) }
        answer = { TextModel().apply { text = "u-77" } }
        pass(activity)
        assertEquals(listOf("getSignInfo", "proceed"), outcome)
        assertEquals("u-77", config.userId)

        outcome.clear()
        pass(activity)
        assertEquals(listOf("proceed"), outcome)
        config.reset()
        UserSession.AppConfig.profile = null
    }
}
