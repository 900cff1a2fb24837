/*
 * Groups a fans rank list, gift wall, user info, black flag and wallet; only userInfo and isBlack
 * can be reassigned.
 */
package com.albevo.sdk.business.business.main.model

data class UserProfileModel(
    val fansRankList: List<FansRank> = emptyList(),
    val giftWall: GiftWall = GiftWall(),
    var userInfo: UserInfoModel = UserInfoModel(),
    var isBlack: Boolean = false,
    val wallet: WalletModel = WalletModel()
)
