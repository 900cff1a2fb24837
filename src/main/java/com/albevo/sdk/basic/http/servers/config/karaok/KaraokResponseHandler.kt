/*
 * Turns decoded HTTP bodies into results and accepts only KaraokResponse envelopes. On success the
 * send instruction is either attached to a FullRoomEntity payload or passed to SignalDispatcher,
 * and the envelope is returned. Codes 10005 and 10035 notify the app callback and retry the call.
 * Other failures log out, show a toast or throw.
 */
package com.albevo.sdk.basic.http.servers.config.karaok

import android.text.TextUtils
import app.account.UserSession.AppConfig
import com.albevo.sdk.app.karaok.protocol.SignalDispatcher
import com.albevo.sdk.basic.http.framework.repository.http.h.DefaultResponseCallback
import com.albevo.sdk.basic.http.framework.repository.http.exception.AuthException
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.repository.live.data.FullRoomEntity
import com.albevo.sdk.basic.utils.StringUtils
import java.io.IOException
import retrofit2.Call
import retrofit2.Response

class KaraokResponseHandler : DefaultResponseCallback() {
    override fun <R : Any?> convertData(
        call: Call<*>,
        response: Response<*>?,
        data: Any,
        url: String
    ): R {
        if (data is KaraokResponse<*>) {
            val response = data
            if (response.isSuccessful) {
                // A room payload keeps send for its consumer instead of having it dispatched here.
                if (response.data is FullRoomEntity) {
                    (response.data as FullRoomEntity).send = response.send
                } else {
                    if (StringUtils.isNotEmpty(response.send)) {
                        SignalDispatcher.sendMessage(response.send!!)
                    }
                }
                return response as R
            }
            when (response.code) {
                10005 -> {
                    val globalRoomCallback = AppConfig.appCallback
                    if (globalRoomCallback != null) {
                        globalRoomCallback.onTokenExpired()
                        try {
                            // A Retrofit Call can be executed only once, so the retry clones it.
                            // The clone runs synchronously on the current thread, and its outcome
                            // goes through onSuccess or onFailure.
                            onSuccess(call, call.clone().execute())
                        } catch (e: IOException) {
                            onFailure(call, e)
                        }
                        return getData()
                    } else {
                        // With no app callback there is no retry, and the exception keeps the
                        // original code, for example 10005.
                        throw BusinessException(data.code, "need config global app callback")
                    }
                }

                // Takes the same retry path as 10005, except that the callback receives
                // onSessionInvalid.
                10035 -> {
                    val globalRoomCallback = AppConfig.appCallback
                    if (globalRoomCallback != null) {
                        globalRoomCallback.onSessionInvalid()
                        try {
                            onSuccess(call, call.clone().execute())
                        } catch (e: IOException) {
                            onFailure(call, e)
                        }
                        return getData()
                    } else {
                        throw BusinessException(data.code, "need config global app callback")
                    }
                }

                10205 -> {
                    // Unlike the general failure path, this logs out for any URL, not just
                    // passport token URLs.
                    AppConfig.logout()
                    if (StringUtils.isNotEmpty(response.message)) {
                        ToastUtils.showToast(AppContext.getContext(), response.message)
                    }
                    throw BusinessException(response.code, response.message)
                }

                // Code 10004 throws AuthException at once, with no toast and no logout.
                10004 -> throw AuthException("login expired")
            }
            // For any other failing code, a passport token URL also logs the user out before the
            // message toast is shown.
            if (isPassportTokenUrl(url)) {
                AppConfig.logout()
            }
            if (!TextUtils.isEmpty(response.message)) {
                ToastUtils.showToast(AppContext.getContext(), response.message)
            }
            throw BusinessException(response.code, response.message)
        }
        // Any body that is not a KaraokResponse ends as BusinessException 40400.
        throw BusinessException(40400, "net error")
    }
}
