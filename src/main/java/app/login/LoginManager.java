/*
 * Picks a third-party login handler by type and keeps result routing tied to the last login
 * attempt. The constructor registers a WeChat handler under "weixin" and a QQ handler under "qq",
 * and both share the given activity. login records the type, then delegates to the matching
 * handler, and onActivityResult forwards to the handler of that recorded type.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import app.login.handler.QqLoginHandler;
import app.login.handler.WeChatLoginHandler;

import com.albevo.sdk.basic.third.solution.base.ThirdLoginHandler;
import com.albevo.sdk.basic.third.solution.base.ThirdLoginListener;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    private String currentType = "weixin";
    private final Map<String, ThirdLoginHandler> handlers = new HashMap<>();

    private LoginManager(Activity activity) {
        handlers.put("weixin", new WeChatLoginHandler(activity));
        handlers.put("qq", new QqLoginHandler(activity));
    }

    public static LoginManager create(Activity activity) {
        return new LoginManager(activity);
    }

    /**
     * The type is recorded before the lookup. An unknown type does nothing here, and it also
     * leaves later onActivityResult calls with no handler, so they are dropped.
     */
    public void login(String type, ThirdLoginListener callback) {
        this.currentType = type;
        ThirdLoginHandler handler = handlers.get(type);
        if (handler != null) {
            handler.login(callback);
        }
    }

    /**
     * Routes to the handler of the most recent login call. If no login has run yet, the default
     * "weixin" handler receives the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ThirdLoginHandler handler = handlers.get(currentType);
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
