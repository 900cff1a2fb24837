package com.albevo.sdk.app.ui.profile.edit

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import com.albevo.live.KYApplication
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.main.model.UserInfoModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class EditProfileActivityTest {

    @Test
    fun choosingASexSavesItAndTellsTheProfileScreens() {
        val saved = CopyOnWriteArrayList<Any>()
        val rooms = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LiveRoomDataSource::class.java)) { _, m, a ->
            if (m.name == "saveRoomSettings") saved.add(a!![0])
            null
        } as LiveRoomDataSource
        val registry = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ServiceRegistry::class.java)) { _, m, _ ->
            if (m.name == "getLiveRoomDataSource") rooms else null
        } as ServiceRegistry
        AppContext.getInstance().init(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppComponent::class.java)) { _, m, _ ->
            if (m.name == "getServiceRegistry") registry else null
        } as AppComponent)
        val changed = CopyOnWriteArrayList<Int>()
        val listener = object : ProfileChangeListener {
            override fun onProfileChange(userInfoModel: UserInfoModel) {
                changed.add(userInfoModel.gender)
            }
        }
        ProfileChangeNotifier.addListener(listener)
        try {
            (RuntimeEnvironment.getApplication() as KYApplication).setKilled(false)
            val intent = Intent(RuntimeEnvironment.getApplication(), EditProfileActivity::class.java)
                .putExtra("profileModel", UserInfoModel(uid = "u7", nickname = "小红", gender = 1))
            val activity = Robolectric.buildActivity(EditProfileActivity::class.java, intent).setup().get()

            activity.findViewById<android.view.View>(R.id.uiv_sex).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.listView.performItemClick(null, 1, 1)
            for (i in 0 until 200) {
                if (changed.isNotEmpty()) break
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }

            assertEquals(listOf(mapOf("gender" to 2)), saved)
            assertEquals(listOf(2), changed)
            val row = activity.findViewById<android.view.ViewGroup>(R.id.uiv_sex)
            assertEquals("女", (row.getChildAt(1) as TextView).text.toString())
        } finally {
            ProfileChangeNotifier.removeListener(listener)
        }
    }
}
