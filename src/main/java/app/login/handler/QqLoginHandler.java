/*
 * Adapts the QQ SDK to the ThirdLoginHandler contract. The constructor creates the Tencent
 * instance. login then builds a listener, keeps it in a field and starts a QQ login with the
 * "get_simple_userinfo" scope. onActivityResult hands the activity result to the SDK together with
 * that stored listener, so login must run before the result arrives for the callback to fire.
 */
package app.login.handler;

import android.app.Activity;
import android.content.Intent;

import com.albevo.sdk.basic.third.solution.base.ThirdLoginHandler;
import com.albevo.sdk.basic.third.solution.base.ThirdLoginListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginHandler implements ThirdLoginHandler {
    public Tencent tencent;
    private Activity activity;
    private IUiListener listener;

    public QqLoginHandler(Activity activity) {
        this.activity = activity;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        // With no Tencent instance, the hosting activity is finished rather than kept open.
        if (tencent == null) {
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the listener created by the latest login call. Before any login it is still null.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    @Override
    public void login(ThirdLoginListener callback) {
        listener = new IUiListener() {
            @Override
            public void onCancel() {
                callback.onLoginCancel();
            }

            @Override
            public void onComplete(Object o) {
                // A null result or an empty JSON object counts as an error. Any other result is
                // reported as success with the "qq" type and the JSON text.
                if (o == null) {
                    callback.onLoginError();
                    return;
                }
                JSONObject response = (JSONObject) o;
                if (response.length() == 0) {
                    callback.onLoginError();
                    return;
                }
                callback.onLoginSuccess("qq", o.toString());
            }

            @Override
            public void onError(UiError uiError) {
                callback.onLoginError();
            }

            @Override
            public void onWarning(int code) {
                // A warning from the SDK is reported to the caller as a cancellation, not as an
                // error.
                callback.onLoginCancel();
            }
        };
        tencent.login(activity, "get_simple_userinfo", listener);
    }
}
