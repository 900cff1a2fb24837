package com.albevo.sdk.app.trtc.finish

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import com.albevo.live.KYApplication
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.live.model.LiveRoomExtra
import com.albevo.sdk.business.business.live.model.PagedListModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/** The ended-room screen loads the room's host and follows the host once. */
@RunWith(RobolectricTestRunner::class)
class LiveEndedActivityTest {

    @Test
    fun theHostOfTheEndedRoomIsShownAndFollowedOnce() {
        val requests = CopyOnWriteArrayList<String>()
        val source = LiveRoomDataSource::class.java.let { t ->
            t.cast(Proxy.newProxyInstance(t.classLoader, arrayOf(t)) { _, m, args ->
                requests.add(m.name + " " + args.orEmpty().joinToString())
                when {
                    m.name == "getLiveEndInfo" -> LiveRoomExtra().apply { title = "a1"; cover = "主播"; subtitle = "" }
                    // The recommendation list below finds no rooms.
                    m.returnType == PagedListModel::class.java -> PagedListModel().apply { items = emptyList() }
                    else -> null
                }
            })
        }
        val registry = ServiceRegistry::class.java.let { t ->
            t.cast(Proxy.newProxyInstance(t.classLoader, arrayOf(t)) { _, m, _ -> if (m.name == "getLiveRoomDataSource") source else null })
        }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
        val app = RuntimeEnvironment.getApplication()
        (app as KYApplication).isKilled = false

        // Opened by the room screen when its room has ended.
        val room = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        LiveEndedActivity.launch(room, 31, 1)
        val activity = Robolectric.buildActivity(LiveEndedActivity::class.java, shadowOf(room).nextStartedActivity).setup().get()
        val name = activity.findViewById<TextView>(R.id.name)!!
        fun await(done: () -> Boolean) {
            for (i in 0 until 200) {
                if (done()) return
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        await { name.text.isNotEmpty() }
        val follow = activity.findViewById<Button>(R.id.status)!!
        assertEquals("主播", name.text.toString())
        assertEquals("关注", follow.text.toString())

        follow.performClick()
        follow.performClick()
        await { requests.any { it.startsWith("setFollowState") } }
        assertEquals("已关注", follow.text.toString())
        assertEquals(listOf("getLiveEndInfo 31", "setFollowState true, a1"),
            requests.filter { it.startsWith("getLiveEndInfo") || it.startsWith("setFollowState") })
    }
}
