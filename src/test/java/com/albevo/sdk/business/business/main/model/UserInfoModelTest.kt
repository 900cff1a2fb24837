/*
 * A UserInfoModel with grades, a disguise and a nested room makes a round trip through a Parcel,
 * and FansRank's natural order is checked. The rebuilt user is compared with a copy that takes
 * over the rebuilt room object. Data-class equality then covers every other field, while the room
 * is checked field by field.
 */
package com.albevo.sdk.business.business.main.model

import android.os.Parcel
import com.albevo.live.ui.business.model.Disguise
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserInfoModelTest {

    @Test
    fun profileSurvivesAParcelWithGradesDisguiseAndRoom() {
        val room = UserRoomInfoModel().apply { roomNum = 88; liveRoomType = 2; isUserInRoom = true }
        val user = UserInfoModel(
            age = 20, nickname = "小明", uid = "u1", visitorNew = 4, isCertificate = true,
            grade = listOf(GradeModel(5, "g5.png"), GradeModel(9, "g9.png")),
            disguise = Disguise("d.png"), userRoomInfoModel = room
        )
        val parcel = Parcel.obtain()
        user.writeToParcel(parcel, 0)
        // Reading must start from the beginning of what was written.
        parcel.setDataPosition(0)

        val back = UserInfoModel.createFromParcel(parcel)

        assertEquals(user.copy(userRoomInfoModel = back.userRoomInfoModel), back)
        assertEquals(88, back.userRoomInfoModel.roomNum)
        assertTrue(back.userRoomInfoModel.isUserInRoom)
        parcel.recycle()
    }

    @Test
    fun fansRanksSortByRankingAscending() {
        val ranks = mutableListOf(FansRank("c", 3), FansRank("a", 1), FansRank("b", 2))
        // FansRank sorts by its ranking number, so rankings 1, 2 and 3 give a, b and c.
        ranks.sort()
        assertEquals(listOf("a", "b", "c"), ranks.map { it.avatarSmall })
    }
}
