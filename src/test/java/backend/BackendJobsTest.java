package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.albevo.live.KYApplication;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.profile.setting.DevActivity;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.http.servers.config.api.ApiConfig;
import com.albevo.sdk.basic.http.servers.config.api.PlanetServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.UserSession;
import app.dynamic.DynamicRepository;
import app.live.api.LiveRepository;
import app.live.repository.LiveRoomDataSource;
import app.login.model.UserProfile;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;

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
        // The Application has wired the server table and repositories; the developer screen's stored
        // mode is the test environment, as for a user who had switched to it.
        RuntimeEnvironment.getApplication().getSharedPreferences("env", Context.MODE_PRIVATE).edit().putBoolean("env", true).commit();
        stdout = System.out;
        System.setOut(new java.io.PrintStream(console, true));
        backend = new BackendServer();
        backend.start(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        backend.stop();
        System.setOut(stdout);
        AccountManager.getInstance().setSession(null);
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
        // As the sign-in screen hands it on.
        AccountManager.getInstance().setSession(profile);
        return profile;
    }

    @Test
    public void theDeveloperScreenSwitchesToTheTestEnvironment() {
        RuntimeEnvironment.getApplication().getSharedPreferences("env", Context.MODE_PRIVATE).edit().remove("env").commit();
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        assertFalse(UserSession.AppConfig.isTestEnv());
        dev.findViewById(R.id.switch_dev).performClick();
        assertTrue(UserSession.AppConfig.isTestEnv());
        assertEquals("api.test.service.example", new PlanetServerConfig("apiServer", new ApiConfig()).getHost());
        // The screen ends the process a second after a logout; this process goes on with later tests.
        UserSession.INSTANCE.removeListener(dev);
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
    public void aFollowShowsInTheFansList() {
        String anchor = signIn("13800000003").getUid();
        String fan = signIn("13800000004").getUid();
        assertTrue(LiveRepository.getInstance().followUser(anchor).isResult());
        signIn("13800000003");
        assertEquals(fan, LiveRepository.getInstance().getContacts("", 2, "").getRows().get(0).getUid());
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
