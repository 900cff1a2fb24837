package com.albevo.sdk.app.ui.profile.contacts

import android.os.Looper
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import com.albevo.sdk.business.business.main.model.ContactsModel
import com.albevo.sdk.business.business.main.model.FansFollowModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ContactsPresenterTest {

    @Test
    fun followingBackAFanSendsTheFollowRequestAndMakesItMutual() {
        val calls = mutableListOf<String>()
        val rooms = LiveRoomDataSource::class.java.let { type ->
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
                calls.add("${m.name} ${args?.joinToString(",")}"); null
            })
        }
        val registry = ServiceRegistry::class.java.let { type ->
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
                if (m.name == "getLiveRoomDataSource") rooms else null
            })
        }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
        val updated = mutableListOf<FansFollowModel>()
        val presenter = ContactsPresenter(object : ContactsView {
            override fun onListLoaded(page: ContactsModel, refresh: Boolean) {}
            override fun onFirstPageLoaded(page: ContactsModel, firstPageLoad: Boolean) {}
            override fun hideLoading() {}
            override fun updateItem(model: FansFollowModel) { updated.add(model) }
        })

        presenter.follow(FansFollowModel(uid = "u7", type = 2))
        for (i in 0 until 300) {
            if (updated.isNotEmpty()) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf("setFollowState true,u7"), calls)
        assertEquals(true, updated.single().isMutualFollow && updated.single().isFollow)
    }
}
