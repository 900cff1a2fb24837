/*
 * Sends three login types through one LoginManager and checks where each lands, recording every
 * ThirdLoginListener callback in results. Only one callback arrives overall: the weixin request
 * leaves the listener held in WeChatLoginHandler.callback and shows a toast, and the weibo request
 * produces nothing.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.login.handler.WeChatLoginHandler;

import com.albevo.sdk.basic.third.solution.base.ThirdLoginListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * An instance field, so each test run starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    private final ThirdLoginListener listener = new ThirdLoginListener() {
        @Override
        public void onLoginSuccess(String type, String data) {
            results.add("success " + type);
        }

        @Override
        public void onLoginCancel() {
            results.add("cancel");
        }

        @Override
        public void onLoginError() {
            results.add("error");
        }
    };

    @Test
    public void eachTypeGoesToItsHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager manager = LoginManager.create(activity);

        // Without the WeChat app the user is asked to install it; the callback waits for WXEntry.
        manager.login("weixin", listener);
        // The toast is posted to the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先下载微信APP！", ShadowToast.getTextOfLatestToast());
        assertSame(listener, WeChatLoginHandler.callback);

        // QQ's SDK reports an error when it can't sign in; an unknown type reaches no handler.
        manager.login("qq", listener);
        manager.login("weibo", listener);
        // Forwarding an activity result is what makes the pending qq login answer: request code 1
        // with RESULT_OK and no data ends in onLoginError.
        manager.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(List.of("error"), results);
    }
}
