package com.albevo.sdk.app.feed.comment

import android.os.Looper
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyListModel
import com.albevo.sdk.widgets.recycler.item.MultiModel
import dynamic.mapper.DynamicDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class UserDynamicReplyPresenterTest {

    private val requests = mutableListOf<String>()
    private val shown = mutableListOf<String>()
    private var reply: (Int, Int) -> UserDynamicReplyListModel = { _, _ -> UserDynamicReplyListModel(answerList = listOf()) }

    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args ?: arrayOf()) })

    private fun installSource() {
        val source = fake(DynamicDataSource::class.java) { name, args ->
            requests.add("$name ${args.joinToString()}")
            reply(args[0] as Int, args[1] as Int)
        }
        val registry = fake(ServiceRegistry::class.java) { name, _ -> if (name == "getDynamicDataSource") source else null }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
    }

    private fun runUntil(count: Int) {
        for (i in 0 until 200) {
            if (shown.size >= count) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun pagesFollowTheLastIdAndOnlyServerErrorsShowTheirMessage() {
        installSource()
        val presenter = UserDynamicReplyPresenter(object : UserDynamicReplyInfoView {
            override fun showReplies(list: UserDynamicReplyListModel, refresh: Boolean, silent: Boolean) {
                shown.add("page lastId=${list.lastId} more=${list.hasMore} refresh=$refresh")
            }

            override fun onReplyListError(message: String?) {
                shown.add("error $message")
            }
        })
        reply = { _, _ -> UserDynamicReplyListModel(lastId = 5, answerList = listOf(MultiModel())) }
        presenter.loadReplies(9, refresh = true)
        runUntil(1)
        reply = { _, _ -> UserDynamicReplyListModel(lastId = 8, answerList = listOf()) }
        presenter.loadReplies(9, refresh = false)
        runUntil(2)
        reply = { _, _ -> throw BusinessException(4001, "回复已删除") }
        presenter.loadReplies(9, refresh = false)
        runUntil(3)
        reply = { _, _ -> throw IllegalStateException("socket closed") }
        presenter.loadReplies(9, refresh = false)
        runUntil(4)

        assertEquals(listOf("getUserReplies 9, 0", "getUserReplies 9, 5", "getUserReplies 9, 8", "getUserReplies 9, 8"), requests)
        assertEquals(listOf("page lastId=5 more=true refresh=true", "page lastId=8 more=false refresh=false",
            "error 回复已删除", "error null"), shown)
    }
}
