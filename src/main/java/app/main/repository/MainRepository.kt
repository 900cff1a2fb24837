package app.main.repository

import com.bilibili.boxing.model.entity.BaseMedia
import com.albevo.sdk.business.business.main.model.ContactsModel
import com.albevo.sdk.business.business.main.model.GiftWallModel
import com.albevo.sdk.business.business.main.model.NewVersionModel

interface MainRepository {

    fun editAvatarPath(path:String):String

    fun getGiftWall(uid:String):MutableList<GiftWallModel>

    fun getFansFollowList(lastId:String):ContactsModel

    fun blockContact(uid:String)

    fun removeContact(uid:String)

    fun addContact(uid:String)

    /**
     * Result carries the alert, force, platform, tips and url fields of the latest version.
     */
    fun getNewVersion():NewVersionModel

    /**
     * type  0 音频  1 视频
     */
    fun listLocalMedia(type:Int):List<BaseMedia>
}
