package com.albevo.sdk.app.signature.dynamic.mvp.edit

import android.os.Looper
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import com.albevo.sdk.basic.db.model.LiveDynamicActionRoomModel
import com.albevo.sdk.basic.http.servers.config.BusinessException
import dynamic.mapper.DynamicDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class EditDynamicPresenterTest {

    private val events = mutableListOf<String>()

    private val view = object : EditDynamicView {
        override fun saveLiveDynamicActionRoomSuccess() { events.add("saved") }
        override fun clearLiveDynamicActionRoomSuccess() { events.add("cleared") }
        override fun onLiveDynamicRoomByUserId(model: LiveDynamicActionRoomModel?) { events.add("draft ${model?.content}") }
        override fun onCheckSensitiveSuccess(content: String?) { events.add("ok $content") }
        override fun onCheckSensitiveFailed(message: String?) { events.add("rejected $message") }
    }

    private fun await(count: Int) {
        for (i in 0 until 300) {
            if (events.size >= count) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aDraftIsStoredPerUserAndOnlyTheServerRejectsText() {
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication())
        val checked = mutableListOf<String?>()
        val source = DynamicDataSource::class.java.let { type ->
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, args ->
                checked.add(args[0] as String?)
                if (args[0] == "脏话") throw BusinessException(4002, "内容违规") else null
            })
        }
        val registry = ServiceRegistry::class.java.let { type ->
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> if (m.name == "getDynamicDataSource") source else null })
        }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
        val presenter = EditDynamicPresenter(view)

        presenter.saveLiveDynamicRoom(LiveDynamicActionRoomModel().apply { uid = "7"; content = "草稿"; createTime = 1 })
        await(1)
        presenter.loadLiveDynamicRoom("7")
        await(2)
        presenter.clearLiveDynamicRoom("7")
        await(3)
        presenter.loadLiveDynamicRoom("7")
        await(4)
        presenter.checkSensitive("")
        presenter.checkSensitive("你好")
        await(6)
        presenter.checkSensitive("脏话")
        await(7)

        assertEquals(listOf("saved", "draft 草稿", "cleared", "draft null", "ok ", "ok 你好", "rejected 内容违规"), events)
        assertEquals(listOf("你好", "脏话"), checked)
    }
}
