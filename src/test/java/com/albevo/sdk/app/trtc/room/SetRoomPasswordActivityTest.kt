package com.albevo.sdk.app.trtc.room

import android.os.Looper
import android.widget.EditText
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import com.albevo.live.KYApplication
import com.albevo.sdk.app.R
import org.junit.Assert.assertEquals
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
class SetRoomPasswordActivityTest {

    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args ?: arrayOf()) })

    @Test
    fun aValidPasswordIsSentForTheRoomAndTheScreenCloses() {
        val requests = mutableListOf<String>()
        val source = fake(LiveRoomDataSource::class.java) { name, args -> requests.add("$name ${args.joinToString()}"); null }
        val registry = fake(ServiceRegistry::class.java) { name, _ -> if (name == "getLiveRoomDataSource") source else null }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = null
        })
        // Opened inside the running app (a fresh process would reopen the launch screen instead).
        (RuntimeEnvironment.getApplication() as KYApplication).isKilled = false
        val intent = SetRoomPasswordActivity.getIntent(RuntimeEnvironment.getApplication(), 12)
        val activity = Robolectric.buildActivity(SetRoomPasswordActivity::class.java, intent).setup().get()
        val input = activity.findViewById<EditText>(R.id.password)

        input.setText("ab1")
        activity.findViewById<android.view.View>(R.id.confirm).performClick()
        assertEquals("请输入6-12位数字或字母密码", ShadowToast.getTextOfLatestToast())
        assertEquals(0, requests.size)

        input.setText(" abc12345 ")
        activity.findViewById<android.view.View>(R.id.confirm).performClick()
        for (i in 0 until 200) {
            if (activity.isFinishing) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("setRoomPassword 12, abc12345"), requests)
        assertTrue(activity.isFinishing)
        assertEquals("房间密码设置成功", ShadowToast.getTextOfLatestToast())
    }
}
