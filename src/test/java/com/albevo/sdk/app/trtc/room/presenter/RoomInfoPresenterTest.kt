package com.albevo.sdk.app.trtc.room.presenter

import android.content.Context
import android.os.Looper
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.business.business.live.model.WrapperModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class RoomInfoPresenterTest {

    private val shown = mutableListOf<String>()
    private var answer: () -> Any? = { true }

    private fun <T> fake(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> answer(m.name) })

    private fun runUntil(count: Int) {
        for (i in 0 until 200) {
            if (shown.size >= count) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun enteringAVoiceRoomTellsAWrongOrMissingPasswordAndAnEndedLiveApart() {
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication())
        val source = fake(LiveRoomDataSource::class.java) { name -> if (name == "enterRoom") answer() else null }
        val registry = fake(ServiceRegistry::class.java) { name -> if (name == "getLiveRoomDataSource") source else null }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
        val presenter = RoomInfoPresenter(object : RoomInfoView {
            override fun roomError(roomId: String) { shown.add("error $roomId") }
            override fun passwordRequired(uid: Int) { shown.add("password required $uid") }
            override fun passwordIncorrect(uid: Int) { shown.add("password wrong $uid") }
            override fun liveHaveEnded(uid: Int) { shown.add("ended $uid") }
            override fun onRoomInfoLoaded(isConnectLive: Boolean) { shown.add("loaded $isConnectLive") }
            override fun onRoomInfoRefreshed() {}
            override fun onCheckImPullMessageInfo(messageList: List<WrapperModel>, uid: Int) {}
            override fun onCheckImPullMessageError(message: String) {}
            override fun getContext(): Context = RuntimeEnvironment.getApplication()
        })

        for (code in listOf(10019, 10020, 10018)) {
            answer = { throw BusinessException(code, "x") }
            presenter.verifyRoomPassword(501, "1234", 0, "home")
            runUntil(shown.size + 1)
        }
        answer = { true }
        VoiceRoomModelSingle.IT.get().roomDetail.memberCount = 0
        presenter.verifyRoomPassword(501, "", 0, "home")
        runUntil(4)
        VoiceRoomModelSingle.IT.get().roomDetail.memberCount = 501
        presenter.verifyRoomPassword(501, "", 0, "home")
        runUntil(5)

        assertEquals(listOf("password wrong 501", "password required 501", "ended 501", "error initial room error", "loaded true"), shown)
    }
}
