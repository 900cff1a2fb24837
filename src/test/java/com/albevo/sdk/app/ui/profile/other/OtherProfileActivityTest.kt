package com.albevo.sdk.app.ui.profile.other

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import com.albevo.live.KYApplication
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel
import com.albevo.sdk.business.business.main.model.UserInfoModel
import com.albevo.sdk.business.business.main.model.UserProfileModel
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
class OtherProfileActivityTest {

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            if (done()) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun followingTheUserIntoTheirRoomAsksForTheirRoomAndLeavesTheProfile() {
        val asked = CopyOnWriteArrayList<String>()
        val rooms = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LiveRoomDataSource::class.java)) { _, m, a ->
            asked.add(listOf(m.name, *(a ?: emptyArray())).joinToString(" "))
            when (m.name) {
                "getUserDetail" -> UserProfileModel(userInfo = UserInfoModel(uid = "u9", nickname = "阿强"))
                "getUserRoomStatus" -> UserRoomInfoModel().apply { roomNum = 88; liveRoomType = 1; isUserInRoom = true }
                else -> null
            }
        } as LiveRoomDataSource
        val registry = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ServiceRegistry::class.java)) { _, m, _ ->
            if (m.name == "getLiveRoomDataSource") rooms else null
        } as ServiceRegistry
        AppContext.getInstance().init(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppComponent::class.java)) { _, m, _ ->
            if (m.name == "getServiceRegistry") registry else null
        } as AppComponent)
        (RuntimeEnvironment.getApplication() as KYApplication).setKilled(false)
        val intent = Intent(RuntimeEnvironment.getApplication(), OtherProfileActivity::class.java).putExtra("uid", "u9")
        val activity = Robolectric.buildActivity(OtherProfileActivity::class.java, intent).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.tvNick)?.text?.isNotEmpty() == true }
        assertEquals("阿强", activity.findViewById<TextView>(R.id.tvNick).text.toString())

        activity.findViewById<android.view.View>(R.id.llFollowEntryRoomAction).performClick()
        idleUntil { activity.isFinishing }

        assertTrue(asked.contains("getUserRoomStatus u9 1 0"))
        assertTrue(activity.isFinishing)
    }
}
