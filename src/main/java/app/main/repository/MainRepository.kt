/*
 * Declares the operations that MainRepositoryImpl serves from the user data source: avatar update,
 * gift wall, block-list paging, reporting, version check and local media listing.
 */
package app.main.repository

import com.bilibili.boxing.model.entity.BaseMedia
import com.albevo.sdk.business.business.main.model.ContactsModel
import com.albevo.sdk.business.business.main.model.GiftWallModel
import com.albevo.sdk.business.business.main.model.NewVersionModel

interface MainRepository {

    fun editAvatarPath(path:String):String

    fun getGiftWall(uid:String):MutableList<GiftWallModel>

    /**
     * lastId is the paging cursor, and the returned ContactsModel carries the lastId to pass for
     * the next page.
     */
    fun getBlackList(lastId:String):ContactsModel

    fun addToBlackList(uid:String)

    fun removeFromBlackList(uid:String)

    fun reportUser(uid:String)

    fun getNewVersion():NewVersionModel

    /**
     * type  0 音频  1 视频
     */
    fun listLocalMedia(type:Int):List<BaseMedia>
}
