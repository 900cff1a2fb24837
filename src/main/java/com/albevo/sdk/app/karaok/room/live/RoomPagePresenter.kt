/*
 * Presenter for a RoomPageView that adds nothing to MvpPresenter.
 */
package com.albevo.sdk.app.karaok.room.live

import com.albevo.sdk.app.uicore.mvp.MvpPresenter

class RoomPagePresenter(val view: RoomPageView) : MvpPresenter() {

}
