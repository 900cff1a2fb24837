package com.albevo.sdk.app.ui.profile.account

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.UserSession
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomDataSource
import app.login.model.UserProfile
import com.albevo.live.KYApplication
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.live.model.DiamondRechargeModel
import com.albevo.sdk.business.business.live.model.LiveRechargeModel
import com.albevo.sdk.business.business.live.model.PayChannelModel
import com.albevo.sdk.business.business.main.model.UserProfileModel
import com.albevo.sdk.business.business.main.model.WalletModel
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
class WalletActivityTest {

    @After
    fun signOut() {
        UserSession.AppConfig.profile = null
    }

    @Test
    fun theWalletShowsTheBalanceHandedInThenTheOneReloadedWithTheRechargeOffers() {
        val asked = CopyOnWriteArrayList<String>()
        val rooms = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LiveRoomDataSource::class.java)) { _, m, a ->
            asked.add(listOf(m.name, *(a ?: emptyArray())).joinToString(" "))
            when (m.name) {
                "getRechargeList" -> LiveRechargeModel(
                    rechargeList = listOf(DiamondRechargeModel(diamondId = "d1", diamondNum = "60"), DiamondRechargeModel(diamondId = "d2", diamondNum = "300")),
                    channelList = listOf(PayChannelModel(channelId = 1, channelName = "支付宝")),
                )
                "getSelfUserInfo" -> UserProfileModel(wallet = WalletModel(balance = 10, diamondBalance = 120))
                else -> null
            }
        } as LiveRoomDataSource
        val registry = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ServiceRegistry::class.java)) { _, m, _ ->
            if (m.name == "getLiveRoomDataSource") rooms else null
        } as ServiceRegistry
        AppContext.getInstance().init(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppComponent::class.java)) { _, m, _ ->
            if (m.name == "getServiceRegistry") registry else null
        } as AppComponent)
        UserSession.AppConfig.profile = UserProfile().apply { uid = "u7"; isLoggedIn = true }
        (RuntimeEnvironment.getApplication() as KYApplication).setKilled(false)
        val intent = Intent(RuntimeEnvironment.getApplication(), WalletActivity::class.java)
            .putExtra(WalletActivity.SOURCE, WalletActivity.SOURCE_PROFILE)
            .putExtra("wallet", WalletModel(balance = 7, diamondBalance = 3))
        val controller = Robolectric.buildActivity(WalletActivity::class.java, intent).create()
        val activity = controller.get()
        // the balance handed in by the profile shows at once
        assertEquals("3", activity.findViewById<TextView>(R.id.diamondCount).text.toString())
        assertEquals("7", activity.findViewById<TextView>(R.id.incomeCount).text.toString())

        controller.start().resume().visible()
        for (i in 0 until 200) {
            if (asked.size >= 2 && activity.findViewById<TextView>(R.id.diamondCount).text.toString() == "120") break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("120", activity.findViewById<TextView>(R.id.diamondCount).text.toString())
        assertEquals("10", activity.findViewById<TextView>(R.id.incomeCount).text.toString())
        // the offers are asked for the signed-in user: two packages and one pay channel
        assertTrue(asked.contains("getRechargeList u7"))
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rechargeList).adapter!!.itemCount)
    }
}
