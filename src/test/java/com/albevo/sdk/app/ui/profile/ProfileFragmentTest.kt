package com.albevo.sdk.app.ui.profile

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.account.UserSession
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import app.login.model.UserProfile
import app.match.api.MatchApi
import com.albevo.live.KYApplication
import com.albevo.live.ui.MainLiveActivity
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.main.LiveIndexActivity
import com.albevo.sdk.business.business.live.model.CertificateModel
import com.albevo.sdk.business.business.main.model.UserInfoModel
import com.albevo.sdk.business.business.main.model.UserProfileModel
import com.albevo.sdk.business.business.match.model.UserMatchInitInfoModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    @After
    fun signOut() {
        UserSession.AppConfig.profile = null
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            if (done()) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the main screen's "mine" tab for signed-in user u7 over [rooms]; returns the tab's view. */
    private fun openMineTab(rooms: LiveRoomDataSource, loaded: () -> Boolean): View {
        val match = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MatchApi::class.java)) { _, _, _ -> UserMatchInitInfoModel() }
        val registry = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ServiceRegistry::class.java)) { _, m, _ ->
            when (m.name) {
                "getLiveRoomDataSource" -> rooms
                "getMatchApi" -> match
                else -> null
            }
        } as ServiceRegistry
        AppContext.getInstance().init(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppComponent::class.java)) { _, m, _ ->
            if (m.name == "getServiceRegistry") registry else null
        } as AppComponent)
        UserSession.AppConfig.profile = UserProfile().apply { uid = "u7"; isLoggedIn = true }
        (RuntimeEnvironment.getApplication() as KYApplication).setKilled(false)
        val main = Robolectric.buildActivity(MainLiveActivity::class.java).setup().get()
        main.selectTab(LiveIndexActivity.TAB_MINE)
        idleUntil(loaded)
        return main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single().requireView()
    }

    private fun dataSource(asked: MutableList<String>, answer: (String) -> Any?) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LiveRoomDataSource::class.java)) { _, m, a ->
            asked.add(listOf(m.name, *(a ?: emptyArray())).joinToString(" "))
            answer(m.name)
        } as LiveRoomDataSource

    @Test
    fun theMineTabShowsTheSignedInUsersProfileAndCertification() {
        val asked = CopyOnWriteArrayList<String>()
        val rooms = dataSource(asked) {
            when (it) {
                "getSelfUserInfo" -> UserProfileModel(userInfo = UserInfoModel(uid = "u7", nickname = "小红", follows = 3, fans = 5))
                "getCertifyStatus" -> CertificateModel(true)
                else -> null
            }
        }
        val page = openMineTab(rooms) { asked.contains("getCertifyStatus u7") }

        assertEquals("小红", page.findViewById<TextView>(R.id.tvNick).text.toString())
        assertEquals("3", page.findViewById<TextView>(R.id.tvFollowCount).text.toString())
        assertEquals("5", page.findViewById<TextView>(R.id.tvFansCount).text.toString())
        // certification is asked for the signed-in user, and shown as done
        assertTrue(asked.contains("getCertifyStatus u7"))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.certificationText).visibility)
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsTheProfile() {
        val asked = CopyOnWriteArrayList<String>()
        var failing = true
        val rooms = dataSource(asked) {
            if (it == "getSelfUserInfo" && failing) throw IllegalStateException("offline")
            if (it == "getSelfUserInfo") UserProfileModel(userInfo = UserInfoModel(uid = "u7", nickname = "小红")) else CertificateModel(false)
        }
        val page = openMineTab(rooms) { asked.count { it == "getSelfUserInfo" } >= 2 }
        val retry = page.findViewById<View>(R.id.tvRetry)
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(null, page.findViewById<View>(R.id.tvNick))

        failing = false
        retry.performClick()
        idleUntil { page.findViewById<TextView>(R.id.tvNick) != null }
        assertEquals("小红", page.findViewById<TextView>(R.id.tvNick).text.toString())
    }
}
