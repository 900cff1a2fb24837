/*
 * One gift panel page, exposing its fragment, its selected gift and a room-type setter.
 */
package com.albevo.sdk.app.live.gift;

import androidx.fragment.app.Fragment;

import com.albevo.sdk.business.business.live.model.LiveGiftPackage;

public interface GiftTabPage {

    LiveGiftPackage getGiftData();

    void setRoomType(int roomType);

    Fragment getFragment();
}
