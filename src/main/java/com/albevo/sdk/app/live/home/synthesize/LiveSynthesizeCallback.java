/*
 * Contract through which LiveSynthesizeStartPresenter hands the room config load result, or its
 * error, to the fragment.
 */
package com.albevo.sdk.app.live.home.synthesize;

import com.albevo.sdk.business.business.live.model.RoomConfigModel;

public interface LiveSynthesizeCallback {

    void configLoaded(RoomConfigModel model, boolean notifyChange);

    void configLoadedError(String msg, Throwable throwable);
}
