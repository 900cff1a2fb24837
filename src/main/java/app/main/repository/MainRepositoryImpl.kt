/*
 * Implements MainRepository as a singleton on BaseService. Most calls go straight to
 * database.userRepository, and the entities that come back are rebuilt as app models. Block-list
 * pages go through toContactsModel, which builds FansFollowModel rows and copies the paging
 * fields. Local media are found by file extension in the app download directory, and each file
 * name is decrypted with AesUtils to become the media title.
 */
package app.main.repository

import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.AudioMedia
import com.bilibili.boxing.model.entity.impl.VideoMedia
import com.albevo.sdk.basic.utils.AesUtils
import com.albevo.sdk.basic.utils.FileUtil2
import com.albevo.sdk.business.business.main.model.ContactsModel
import com.albevo.sdk.business.business.main.model.FansFollowModel
import com.albevo.sdk.business.business.main.model.GiftWallModel
import com.albevo.sdk.business.business.main.model.GradeModel
import com.albevo.sdk.business.business.main.model.NewVersionModel
import com.albevo.sdk.business.repository.main.data.ContactsEntity
import app.live.base.BaseService
import com.lanrenex.toolkits.java.CollectionUtils
import java.io.File

object MainRepositoryImpl : BaseService(),
    MainRepository {

    /**
     * type 1: every contact is followed; type 2: followed only when mutual
     */
    private fun toContactsModel(contactsEntity:ContactsEntity, type:Int):ContactsModel {
        val list = arrayListOf<FansFollowModel>()
        // Null or empty rows give an empty list, so hasMore below ends up false.
        if (!contactsEntity.rows.isNullOrEmpty()) {
            for (row in contactsEntity.rows) {
                // Holds at most one GradeModel, and only when the row has a grade.
                val grades = arrayListOf<GradeModel>()
                val item = row.grade
                if (item != null) {
                    grades.add(GradeModel(item.level, item.iconSmall))
                }
                // && binds tighter than ||, so type 1 always gives true and type 2 gives the row's
                // mutual flag. Any other type, such as the 0 passed by getBlackList, gives false.
                val isFollowed = type == 1 || type == 2 && row.isMutualFollow
                val avatarSmall = row.avatarSmall
                val city = row.city
                val gender = row.gender
                val nickname = row.nickname
                val uid = row.uid
                val age = row.age
                val mutualFollow = row.isMutualFollow
                list.add(FansFollowModel(avatarSmall, city, gender, age, grades, nickname, uid, mutualFollow, isFollowed, type))
            }
        }
        val model = ContactsModel(contactsEntity.count, list)
        model.currentPage = contactsEntity.currentPage
        model.lastId = contactsEntity.lastId
        // hasMore is true whenever this page had at least one row, so a caller learns there is no
        // more only after it fetches an empty page.
        model.hasMore = CollectionUtils.isNotEmpty(list)
        return model
    }

    override fun editAvatarPath(path:String):String {
        return database.userRepository.updateAvatar(path).path
    }

    override fun getGiftWall(uid:String):MutableList<GiftWallModel> {
        val entity = database.userRepository.getGiftWall(uid)
        val list = arrayListOf<GiftWallModel>()
        // Null or empty gifts return an empty list instead of failing on iteration.
        if (entity.gifts.isNullOrEmpty()) {
            return list
        }
        for (item in entity.gifts) {
            list.add(GiftWallModel(item.giftId, item.name, item.receiveNum, item.simpleImg))
        }
        return list
    }

    override fun addToBlackList(uid:String) {
        database.userRepository.addToBlackList(uid)
    }

    override fun getBlackList(lastId:String):ContactsModel {
        // Type 0 marks every blocked contact as not followed.
        return toContactsModel(database.userRepository.getBlackList(lastId), 0)
    }

    override fun removeFromBlackList(uid:String) {
        database.userRepository.removeFromBlackList(uid)
    }

    override fun reportUser(uid:String) {
        database.userRepository.reportUser(uid)
    }

    override fun getNewVersion():NewVersionModel {
        val entity = database.userRepository.checkNewVersion()
        return NewVersionModel(entity.isAlert, entity.isForce, entity.platform, entity.tips, entity.url)
    }

    /**
     * 1 视频
     */
    override fun listLocalMedia(type:Int): List<BaseMedia> {
        // Type 0 matches names ending in kya, and any other type matches kyv, so video is the
        // fallback for unknown types.
        val files = FileUtil2.listFiles(File(FileUtil2.getAppDownloadDir()), { pathname:File ->
            if (type == 0) pathname.name.endsWith("kya") else pathname.name.endsWith("kyv")
        }, true, null)
        val medias = arrayListOf<BaseMedia>()
        files.mapIndexed {_,it->
            val name = it.name.substring(0, it.name.lastIndexOf("."))
            val title = AesUtils.decryptAes(name)
            // Both builders get the id "0" and an empty duration, and size is the file length in
            // bytes as a string. Only the audio branch sets a display name and the "<unknown>"
            // artist.
            val media = if (type == 0) AudioMedia.Builder("0", it.absolutePath).setTitle(title)
                .setDisplayName(title).setDuration("").setArtist("<unknown>")
                .setSize(it.length().toString()+"").build()
                else VideoMedia.Builder("0",it.absolutePath)
                    .setTitle(title).setDuration("").setSize("${it.length()}").build()

            medias.add(media)
        }

        return medias
    }


}
