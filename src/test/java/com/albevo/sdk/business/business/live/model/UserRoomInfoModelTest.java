/*
 * A UserRoomInfoModel is written into a Parcel and rebuilt through CREATOR, and the test checks
 * that the uid and room number come back.
 */
package com.albevo.sdk.business.business.live.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRoomInfoModelTest {

    @Test
    public void theRoomOwnersUidSurvivesAParcel() {
        UserRoomInfoModel room = new UserRoomInfoModel();
        room.setUid("10086");
        room.setRoomNum(88);
        Parcel parcel = Parcel.obtain();
        room.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed, or CREATOR would start reading after the written data.
        parcel.setDataPosition(0);

        UserRoomInfoModel back = UserRoomInfoModel.CREATOR.createFromParcel(parcel);

        assertEquals("10086", back.getUid());
        assertEquals(88, back.getRoomNum());
        parcel.recycle();
    }
}
