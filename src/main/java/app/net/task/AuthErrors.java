/*
 * Forwards an error to the session's auth handling only when it is an AuthException; any other
 * throwable, including null, is ignored.
 */
package app.net.task;

import android.app.Activity;

import com.albevo.sdk.basic.http.framework.repository.http.exception.AuthException;

import app.account.UserSession;

public class AuthErrors {

    public static void handleAuthError(Activity activity, Throwable error) {
        if (error instanceof AuthException) {
            UserSession.AppConfig.handleAuthException(activity, error);
        }
    }

}
