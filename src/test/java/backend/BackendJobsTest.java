package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.albevo.sdk.basic.http.framework.repository.RepositoryManager;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.db.DBContext;
import com.albevo.live.sdk.LiveConfigImpl;
import com.albevo.live.sdk.LiveLocalDbImpl;
import com.albevo.live.repository.db.DaoFactoryRegistry;
import com.albevo.live.repository.db.LazyDaoProvider;
import com.albevo.live.repository.db.RoomManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.UserSession;
import app.dynamic.DynamicRepository;
import app.http.servers.RepositoryFactory;
import app.http.servers.ServerConfig;
import app.live.api.LiveRepository;
import app.live.repository.LiveRoomDataSource;
import app.login.model.UserProfile;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import app.service.DefaultAppComponent;

/**
 * The network jobs through the app's own repositories, in the test environment, with the JVM's
 * proxy setting pointing at the backend stand-in running in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    private BackendServer backend;
    private final java.io.ByteArrayOutputStream console = new java.io.ByteArrayOutputStream();
    private java.io.PrintStream stdout;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The developer screen's stored mode, as a user who had switched to the test environment.
        RuntimeEnvironment.getApplication().getSharedPreferences("env", Context.MODE_PRIVATE).edit().putBoolean("env", true).commit();
        ServerConfig.getInstance().initServers();
        RepositoryManager.getInstance().setProvider(new RepositoryFactory());
        app.live.base.AppContext.getInstance().init(new DefaultAppComponent());
        DaoFactoryRegistry.getInstance().setFactory(new LazyDaoProvider());
        RoomManager.getInstance().initialize();
        DBContext.INSTANCE.setRepository(new LiveLocalDbImpl());
        DBContext.INSTANCE.setPersistent(new LiveConfigImpl());
        UserSession.AppConfig.setAppCallback(new UserSession.AppCallback() {
            @Override
            public String sign(String content) {
                return Integer.toHexString(content.hashCode());
            }

            @Override
            public void onTokenExpired() {
            }

            @Override
            public void onSessionInvalid() {
            }
        });
        stdout = System.out;
        System.setOut(new java.io.PrintStream(console, true));
        backend = new BackendServer();
        backend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        backend.stop();
        System.setOut(stdout);
        UserSession.AppConfig.setProfile(null);
    }

    /** Signs in with the phone number and the code the stand-in printed; the session becomes that user. */
    private UserProfile signIn(String phone) {
        app.live.base.AppContext.getInstance().getSession().getUserService().getSinger(phone);
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d{4})").matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        UserProfile profile = app.live.base.AppContext.getInstance().getSession().getUserService()
                .createCollection(phone, code, "", "");
        // The session takes the signed-in profile, as the sign-in screen hands it on.
        profile.setLoggedIn(true);
        UserSession.AppConfig.setProfile(profile);
        return profile;
    }

    @Test
    public void phoneSignInNeedsTheSmsCode() {
        app.live.base.AppContext.getInstance().getSession().getUserService().getSinger("13800000001");
        try {
            app.live.base.AppContext.getInstance().getSession().getUserService().createCollection("13800000001", "wrong", "", "");
            fail();
        } catch (BusinessException e) {
            assertEquals(10003, e.getCode());
        }
        UserProfile profile = signIn("13800000001");
        assertTrue(UserSession.AppConfig.isLoggedIn());
        assertEquals("用户0001", profile.getNickname());
    }

    @Test
    public void aCreatedRoomShowsInTheHomeList() {
        signIn("13800000002");
        LiveRoomDataSource rooms = app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource();
        int liveNum = rooms.createRoom("", "一起唱歌", "", 0, "", "", 8, 0).second;
        LiveFeedItemModel item = (LiveFeedItemModel) rooms.getLiveFeedPage(0, "", 20, 0, 0).getItems().get(0).getData();
        assertEquals(liveNum, item.getRoomID());
        assertEquals("一起唱歌", item.getRoomName());
    }

    @Test
    public void followAnotherUser() {
        String anchor = signIn("13800000003").getUid();
        signIn("13800000004");
        assertTrue(LiveRepository.getInstance().followUser(anchor).isResult());
        assertTrue(LiveRepository.getInstance().unfollowUser(anchor).isResult());
    }

    @Test
    public void aPostAndItsComment() {
        signIn("13800000005");
        DynamicRepository.INSTANCE.publishDynamicText("今天天气不错");
        int id = DynamicRepository.INSTANCE.getDynamicList(0, 0).getActionList().get(0).getId();
        DynamicRepository.INSTANCE.addComment(id, "是啊");
        assertEquals("是啊", DynamicRepository.INSTANCE.getDynamicComments(id, 0).getCommentList().get(0).getContent());
    }

    @Test
    public void giftsAreSpentFromTheBalance() {
        String anchor = signIn("13800000006").getUid();
        int liveNum = app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource()
                .createRoom("", "房间", "", 0, "", "", 8, 0).second;
        signIn("13800000007");
        long before = LiveRepository.getInstance().getBalance().getLiveInfo().getDiamondBalance();
        LiveRepository.getInstance().sendGiftToUser(liveNum, 2, 3, anchor, "room", "");
        assertEquals(before - 30, LiveRepository.getInstance().getBalance().getLiveInfo().getDiamondBalance());
        try {
            LiveRepository.getInstance().sendGiftToUser(liveNum, 3, 2, anchor, "room", "");
            fail();
        } catch (BusinessException e) {
            assertEquals(50002, e.getCode());
        }
    }
}
