package com.albevo.player.v2.ui.modules.dynamic.home.mvp

import android.os.Looper
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import dynamic.mapper.DynamicDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class DynamicPresenterTest {

    @Test
    fun aPostLikeSendsTheLikeRequestNotTheCommentDelete() {
        val calls = mutableListOf<String>()
        val heard = mutableListOf<String>()
        val source = DynamicDataSource::class.java.let { type ->
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
                calls.add("${m.name} ${args.drop(1).joinToString(",")}"); null
            })
        }
        val registry = ServiceRegistry::class.java.let { type ->
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> if (m.name == "getDynamicDataSource") source else null })
        }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
        val presenter = DynamicPresenter(object : DynamicView {
            override fun onDynamicPraiseChanged(dynamicId: String, liked: Boolean) { heard.add("$dynamicId $liked") }
            override fun onDeletedDynamic(dynamicId: String) {}
        })

        presenter.likeDynamic("42")
        for (i in 0 until 300) {
            if (heard.isNotEmpty()) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf("setCommentLike 42,1,1"), calls)
        assertEquals(listOf("42 true"), heard)
    }
}
