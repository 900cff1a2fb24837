package com.albevo.sdk.app.trtc.room

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.live.api.LiveRepository
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomRepository
import app.repository.RepositoryProvider
import com.albevo.live.KYApplication
import com.albevo.live.trtc.helper.ImLoginRoute
import com.albevo.sdk.app.R
import com.albevo.sdk.app.view.voice.VoiceMicView
import com.albevo.sdk.basic.http.framework.repository.RepositoryManager
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator
import com.albevo.sdk.basic.http.framework.repository.ServiceCreatorProvider
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy

/** Opening /live/voice enters the room through the live repository, shows its seats and signs in to IM. */
@RunWith(RobolectricTestRunner::class)
class VoiceRoomActivityTest {

    private val requests = mutableListOf<String>()
    private var previous: ServiceCreatorProvider? = null

    @After
    fun tearDown() {
        RepositoryManager.getInstance().setProvider(previous)
    }

    @Test
    fun enteringARoomShowsItsSeatsAndSignsInToIm() {
        val app = RuntimeEnvironment.getApplication()
        com.albevo.sdk.basic.utils.AppContext.init(app)
        VoiceRoomModelSingle.IT.get().fullReset(false)
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val body = Buffer().also { chain.request().body()?.writeTo(it) }
            requests.add(chain.request().url().encodedPath() + " " + body.readUtf8())
            val reply = if (chain.request().url().encodedPath() == "/Room/joinLiveSession") """{"code":0,"data":{
                "currentLiveNum":1,"share":{"title":"t"},"userInfo":{"uid":"u9","nickname":"小鱼","role":"audience"},
                "liveInfo":{"roomNum":31,"liveNum":7,"liveName":"夜聊","background":{},
                  "anchorInfo":{"anchorUid":"a1","nickName":"主播"},
                  "micList":[{"uid":"a1","nickname":"主播","seat":0},{"uid":"","seat":1}]}}}""" else """{"code":0}"""
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), reply)).build()
        }.build()
        val retrofit = Retrofit.Builder().baseUrl("http://live.test.invalid/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
        previous = RepositoryManager::class.java.getDeclaredField("provider").apply { isAccessible = true }
            .get(RepositoryManager.getInstance()) as ServiceCreatorProvider?
        RepositoryManager.getInstance().setProvider {
            object : ServiceCreator {
                override fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)
                override fun <R> executeCall(call: Call<R>): R = call.execute().body()!!
            }
        }
        // A repository of its own: the shared one keeps the service it was first built with.
        val live = LiveRepository::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        val repositories = RepositoryProvider::class.java.let { t ->
            t.cast(Proxy.newProxyInstance(t.classLoader, arrayOf(t)) { _, m, _ -> if (m.name == "getVideoRepository") live else null })
        }
        val source = LiveRoomRepository()
        val registry = ServiceRegistry::class.java.let { t ->
            t.cast(Proxy.newProxyInstance(t.classLoader, arrayOf(t)) { _, m, _ -> if (m.name == "getLiveRoomDataSource") source else null })
        }
        AppContext.getInstance().init(object : AppComponent {
            override fun getServiceRegistry() = registry
            override fun getRepositoryProvider() = repositories
        })
        (app as KYApplication).isKilled = false
        // The room service answers the screen's binding with its own binder, as the system would.
        val service = Robolectric.buildService(VoiceRoomService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, VoiceRoomService::class.java), service.onBind(Intent()))

        // The room id may come as a string extra, as from a scheme link.
        val intent = Intent(app, VoiceRoomActivity::class.java).putExtra(VoiceRoomActivity.KEY_ROOM_ID, "31")
        val activity = Robolectric.buildActivity(VoiceRoomActivity::class.java, intent).setup().get()
        val seats = activity.findViewById<VoiceMicView>(R.id.seats)!!
        for (i in 0 until 300) {
            if (seats.data.size == 2) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(requests.toString(), requests[0].startsWith("/Room/joinLiveSession room_num=31"))
        assertEquals(2, seats.data.size)
        assertNotNull(seats.findSeatByUserId("a1"))
        // The room waits for the IM sign-in before the room service joins it.
        assertEquals(ImLoginRoute::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
