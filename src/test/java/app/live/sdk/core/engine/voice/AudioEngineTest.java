/*
 * Drives the shared AudioEngine through the order it requires. Entering a room before login
 * reports -1 and leaves isEnterRoom false; after login the same call succeeds, and exitRoom leaves
 * the room. Every callback appends its code, so the final list also checks the login's 0 and the
 * order of all four answers.
 */
package app.live.sdk.core.engine.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.albevo.sdk.basic.live.model.base.RoomModels.RoomParam;
import com.albevo.sdk.basic.live.rtc.RtcContext;
import com.albevo.sdk.basic.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioEngineTest {

    @After
    public void tearDown() {
        // The engine is a shared instance; destroying it keeps its state from reaching the next
        // test.
        AudioEngine.destroySharedInstance();
    }

    @Test
    public void roomIsEnteredOnlyAfterLoginAndLeftOnExit() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        RtcContext.INSTANCE.init(app, 1L, "sign");
        AudioEngine engine = AudioEngine.sharedInstance(app);
        RoomParam param = new RoomParam();
        param.roomName = "room";
        param.token = "rtc-token";
        List<Integer> codes = new ArrayList<>();

        engine.createAndEnterRoom(1024, param, (code, msg) -> codes.add(code));
        idle();
        assertFalse(engine.isEnterRoom());

        engine.login(1400000, "42", "sig", (code, msg) -> codes.add(code));
        engine.createAndEnterRoom(1024, param, (code, msg) -> codes.add(code));
        idle();
        assertTrue(engine.isEnterRoom());

        engine.exitRoom((code, msg) -> codes.add(code));
        idle();
        assertFalse(engine.isEnterRoom());
        assertEquals(Arrays.asList(-1, 0, 0, 0), codes);
    }

    /**
     * Runs what the engine posted to the main looper, so its callbacks have arrived before the
     * assertions read state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
