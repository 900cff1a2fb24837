package com.albevo.sdk.app.trtc.creatroom

import android.os.Looper
import android.util.Pair
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import app.oss.CloudStorage
import com.albevo.sdk.business.business.publish.model.UploadParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class RoomCreatePresenterTest {

    private val requests = mutableListOf<String>()
    private val shown = mutableListOf<String>()

    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args ?: arrayOf()) })

    private fun runUntil(count: Int) {
        for (i in 0 until 200) {
            if (shown.size >= count) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aRemoteCoverCreatesTheRoomAtOnceAndALocalCoverThatFailsToUploadStopsIt() {
        val app = RuntimeEnvironment.getApplication()
        com.albevo.sdk.basic.utils.AppContext.init(app)
        val rooms = fake(LiveRoomDataSource::class.java) { name, args ->
            requests.add("$name ${args.joinToString()}")
            Pair(8801, 2)
        }
        val storage = fake(CloudStorage::class.java) { name, args ->
            requests.add("$name ${args.joinToString()}")
            UploadParams()
        }
        val registry = fake(ServiceRegistry::class.java) { name, _ ->
            when (name) {
                "getLiveRoomDataSource" -> rooms
                "getCloudStorage" -> storage
                else -> null
            }
        }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
        val presenter = RoomCreatePresenter(object : RoomCreateCallback {
            override fun homeCreated(pair: Pair<Int, Int>, title: String) { shown.add("created ${pair.first} $title") }
            override fun homeCreateFailed(throwable: Throwable) { shown.add("failed ${throwable.message}") }
        })

        presenter.createRoom(app, "https://img.example/c.png", "聊天", "夜聊", "欢迎", true, "", 8, 1)
        runUntil(1)
        presenter.createRoom(app, app.cacheDir.path + "/c.png", "聊天", "夜聊", "欢迎", false, "", 8, 1)
        runUntil(2)

        assertEquals(listOf("createRoom https://img.example/c.png, 聊天, 夜聊, 1, 欢迎, , 8, 1", "getCredential cover"), requests)
        assertEquals("created 8801 欢迎", shown[0])
        assertEquals("failed " + app.getString(com.albevo.sdk.app.R.string.cover_upload_failed), shown[1])
    }
}
