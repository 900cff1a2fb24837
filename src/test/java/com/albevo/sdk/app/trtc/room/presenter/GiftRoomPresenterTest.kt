package com.albevo.sdk.app.trtc.room.presenter

import android.os.Looper
import app.live.base.AppComponent
import app.live.base.AppContext
import app.live.base.ServiceRegistry
import app.live.repository.LiveRoomRepository
import app.live.api.LiveRepository
import app.repository.RepositoryProvider
import com.albevo.sdk.basic.http.framework.repository.RepositoryManager
import com.albevo.sdk.basic.http.framework.repository.ServiceCreator
import com.albevo.sdk.basic.http.framework.repository.ServiceCreatorProvider
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy

/** The room's screen requests go through the live repository to their endpoints (gifts: GiftJobTest). */
@RunWith(RobolectricTestRunner::class)
class GiftRoomPresenterTest {

    private val requests = mutableListOf<String>()
    private val shown = mutableListOf<String>()
    private lateinit var presenter: GiftRoomPresenter
    private var previous: ServiceCreatorProvider? = null

    private fun runUntil(count: Int) {
        for (i in 0 until 200) {
            if (shown.size >= count) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Before
    fun setUp() {
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication())
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val body = Buffer().also { chain.request().body()?.writeTo(it) }
            requests.add(chain.request().url().encodedPath() + " " + body.readUtf8())
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), "{\"code\":0,\"data\":" + (if (requests.last().startsWith("/Room/sendGift")) "{\"num\":1}}" else "null}"))).build()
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
        presenter = GiftRoomPresenter(RoomMvpView::class.java.cast(
            Proxy.newProxyInstance(RoomMvpView::class.java.classLoader, arrayOf(RoomMvpView::class.java)) { _, m, args ->
                shown.add(m.name + " " + args.orEmpty().joinToString { a ->
                    if (a is List<*>) a.joinToString("|") { (it as ProtocolGiveGiftModel).let { g -> "${g.to.userID}x${g.count}/${g.showCount}" } } else a.toString()
                })
                null
            }))
    }

    @After
    fun tearDown() {
        RepositoryManager.getInstance().setProvider(previous)
    }

    @Test
    fun thePublicScreenSwitchReachesItsEndpointAndTellsTheRoom() {
        presenter.lockRoom(1001)
        runUntil(1)
        presenter.unlockRoom(1001)
        runUntil(2)

        assertEquals(listOf("/Operation/enableScreen live_num=1001", "/Operation/disableScreen live_num=1001"), requests)
        assertEquals(listOf("setSpeakerEnabled true", "setSpeakerEnabled false"), shown)
    }
}
