package com.albevo.sdk.app.trtc.inmic

import android.os.Looper
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import com.albevo.sdk.business.business.live.model.LiveRankPage
import com.albevo.sdk.widgets.recycler.item.MultiModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class InMicListPresenterTest {

    private val requests = mutableListOf<String>()
    private val shown = mutableListOf<String>()
    private var nextRank = 0
    private var fail = false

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
    fun eachPageStartsAfterTheLastIdOfTheOneBeforeAndARefreshStartsOver() {
        val source = fake(LiveRoomDataSource::class.java) { name, args ->
            requests.add("$name ${args.joinToString()}")
            if (fail) throw IllegalStateException("timeout")
            LiveRankPage().apply {
                rank = nextRank
                entries = listOf(MultiModel())
                isHasMore = true
            }
        }
        val registry = fake(ServiceRegistry::class.java) { name, _ -> if (name == "getLiveRoomDataSource") source else null }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
        val presenter = InMicListPresenter(object : InMicListView {
            override fun onRefreshSuccess(score: Int, entryList: List<MultiModel>, hasMore: Boolean) {
                shown.add("refresh ${entryList.size}")
            }

            override fun onLoadMoreSuccess(score: Int, entryList: List<MultiModel>, hasMore: Boolean) {
                shown.add("more ${entryList.size}")
            }

            override fun onPullError(isRefresh: Boolean) {
                shown.add("error refresh=$isRefresh")
            }
        })
        val onSeats = arrayListOf("7")

        nextRank = 31
        presenter.refresh(1001, onSeats)
        runUntil(1)
        nextRank = 55
        presenter.loadMore(1001, onSeats)
        runUntil(2)
        fail = true
        presenter.loadMore(1001, onSeats)
        runUntil(3)
        fail = false
        presenter.refresh(1001, onSeats)
        runUntil(4)

        assertEquals(listOf("getLiveUserList 1001, 0, 20, [7]", "getLiveUserList 1001, 31, 20, [7]",
            "getLiveUserList 1001, 55, 20, [7]", "getLiveUserList 1001, 0, 20, [7]"), requests)
        assertEquals(listOf("refresh 1", "more 1", "error refresh=false", "refresh 1"), shown)
    }
}
