package com.albevo.sdk.app.trtc.room.presenter

import android.os.Looper
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import com.albevo.sdk.basic.http.servers.config.BusinessException
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class RoomSheetPresentersTest {

    private val requests = mutableListOf<String>()
    private val shown = mutableListOf<String>()
    private var answer: (String) -> Any? = { null }

    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args ?: arrayOf()) })

    private fun runUntil(count: Int) {
        for (i in 0 until 200) {
            if (shown.size >= count) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Before
    fun setUp() {
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication())
        val source = fake(LiveRoomDataSource::class.java) { name, args ->
            requests.add("$name ${args.joinToString()}")
            answer(name)
        }
        val registry = fake(ServiceRegistry::class.java) { name, _ -> if (name == "getLiveRoomDataSource") source else null }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
    }

    @Test
    fun theBlackListSwitchTakesAMutedUserOffAndPutsAnyOtherOn() {
        val presenter = MuteStatePresenter { shown.add("muted $it") }
        presenter.updateMuteState(true, "u7")
        runUntil(1)
        presenter.updateMuteState(false, "u7")
        runUntil(2)

        assertEquals(listOf("removeLiveRecord u7", "removeMarqueeItem u7"), requests)
        assertEquals(listOf("muted false", "muted true"), shown)
    }

    @Test
    fun thePkSheetReadsThePendingStatusAndFallsBackToTheNetworkErrorText() {
        val view = object : PkCountView {
            override fun showCount(count: Int) { shown.add("count $count") }
            override fun showError(msg: String) { shown.add("error $msg") }
        }
        answer = { 2 }
        PkCountPresenter(view).loadCount()
        runUntil(1)
        answer = { throw IllegalStateException() }
        PkCountPresenter(view).loadCount()
        runUntil(2)

        assertEquals(listOf("getSignStatus ", "getSignStatus "), requests)
        assertEquals(listOf("count 2", "error 网络异常，请稍后重试"), shown)
    }

    @Test
    fun unlockingARoomClearsItsPassword() {
        ConfirmActionPresenter { shown.add("unlocked") }.submitRequest(1001)
        runUntil(1)

        assertEquals(listOf("clearRoomPassword 1001"), requests)
        assertEquals(listOf("unlocked"), shown)
    }
}
