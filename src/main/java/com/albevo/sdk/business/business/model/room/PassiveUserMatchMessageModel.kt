package com.albevo.sdk.business.business.model.room

/**
 * 被匹配用户实体
 */
data class PassiveUserMatchMessageModel(val uid:String,val nickname:String,val avatarSmall:String,val beMatchedUid:String,val cmd:String)
