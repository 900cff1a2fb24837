package com.albevo.sdk.app.ui.room.random

import android.os.Looper
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import com.albevo.live.KYApplication
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.live.model.PagedListModel
import com.albevo.sdk.widgets.recycler.item.MultiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class LiveRandomRoomActivityTest {

    private var answer: () -> Any? = { null }

    private fun <T> fake(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> answer(m.name) })

    private fun openAndWait(done: (LiveRandomRoomActivity) -> Boolean): LiveRandomRoomActivity {
        // Opened inside the running app (a fresh process would reopen the launch screen instead).
        (RuntimeEnvironment.getApplication() as KYApplication).isKilled = false
        val activity = Robolectric.buildActivity(LiveRandomRoomActivity::class.java).setup().get()
        for (i in 0 until 200) {
            if (done(activity)) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun anUnknownRoomTypeStaysOnTheLoadingPageAndAFailedRequestClosesIt() {
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication())
        val source = fake(LiveRoomDataSource::class.java) { name -> if (name == "getRandomRoom") answer() else null }
        val registry = fake(ServiceRegistry::class.java) { name -> if (name == "getLiveRoomDataSource") source else null }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })

        answer = {
            PagedListModel().apply {
                items = listOf(MultiModel().apply { data = LiveFeedItemModel().apply { roomType = 7 } })
            }
        }
        val unknown = openAndWait { ShadowToast.getLatestToast() != null }
        assertEquals("暂不支持进入该类型的房间", ShadowToast.getTextOfLatestToast())
        assertFalse(unknown.isFinishing)

        answer = { throw IllegalStateException("") }
        assertTrue(openAndWait { it.isFinishing }.isFinishing)
    }
}
