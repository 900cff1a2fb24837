/*
 * Requests the device's OAID through the Mdid SDK and hands it to a callback. requestOaid starts
 * the SDK with this object as the listener. The SDK later calls OnSupport, which passes the OAID,
 * or "" when no supplier is given, to the callback if one was set.
 */
package com.albevo.live.player.v2.utils.device;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    private static final String TAG = "OAIDHelper";
    private final OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    private int initSdk(Context context) {
        //SDK初始化
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void requestOaid(Context context) {
        initSdk(context);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        String oaid = "";
        if (supplier != null) {
            oaid = supplier.getOAID();
        }
        if (callback != null) {
            callback.onOaidAvailable(oaid);
        }
    }

    public interface OaidCallback {
        void onOaidAvailable(@NonNull String oaid);
    }
}
