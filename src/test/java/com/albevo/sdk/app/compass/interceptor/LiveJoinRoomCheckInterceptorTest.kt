package com.albevo.sdk.app.compass.interceptor

import android.app.Activity
import android.os.Looper
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.repository.live.data.LiveFeedEntity.LiveFeedItemEntity
import com.google.gson.Gson
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.compass.InterceptorCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class LiveJoinRoomCheckInterceptorTest {

    private val outcome = mutableListOf<String>()
    private var reply: () -> Any? = { null }

    private fun check(request: CompassRequestBuilder) {
        val type = LiveRoomDataSource::class.java
        val source = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            outcome.add("${m.name} ${(args[0] as Map<*, *>).toSortedMap(compareBy { it.toString() })}")
            reply()
        })
        val registry = ServiceRegistry::class.java.let { t ->
            t.cast(Proxy.newProxyInstance(t.classLoader, arrayOf(t)) { _, m, _ -> if (m.name == "getLiveRoomDataSource") source else null })
        }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
        LiveJoinRoomCheckInterceptor().intercept(request, object : InterceptorCallback {
            override fun onProceed() { outcome.add("proceed") }
            override fun onError(code: Int) { outcome.add("error $code") }
        })
        for (i in 0 until 200) {
            if (outcome.size >= 2) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aRoomLinkIsLookedUpAndBecomesTheOneRoomListTheRoomScreenOpens() {
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        reply = { Gson().fromJson("{\"liveNum\":31,\"roomNum\":8866,\"liveName\":\"夜聊\",\"liveRoomType\":\"x\"}", LiveFeedItemEntity::class.java) }
        val request = CompassRequestBuilder(activity, "/live/room?rid=8866")
        check(request)
        assertEquals(listOf("getLiveFeedItem {follow_uid=, is_get_info=1, password=, room_num=8866}", "proceed"), outcome)
        val room = request.bundle.getParcelableArrayList<LiveFeedItemModel>("dataList")!!.single()
        assertEquals(listOf(31, 8866, "夜聊", 0), listOf(room.roomID, room.ownerRoomID, room.roomName, room.roomType))
        assertEquals(0, request.bundle.getInt("selectedPosition"))

        outcome.clear()
        reply = { throw BusinessException(10018, "房间已关闭") }
        check(CompassRequestBuilder(activity, "/live/room?rid=9"))
        assertEquals(listOf("getLiveFeedItem {follow_uid=, is_get_info=1, password=, room_num=9}", "error 500"), outcome)
    }
}
