/*
 * Receives HomeAuthPresenter's two results: the auth-status toggle and the home pop-up room order.
 */
package com.albevo.sdk.app.live.home;

import com.albevo.sdk.business.business.live.model.OrderModel;
import com.albevo.sdk.business.business.live.model.ToggleModel;

public interface HomeCallback {
    void onAuthResult(ToggleModel data);

    void onHomePopRoomResult(OrderModel data);
}
