/*
 * Turns repository entities into list and detail models wrapped in MultiModel for the feed,
 * personal pages, dynamic and comment details, replies and likes, and forwards each write call
 * straight to the repository. The feed and comment-list reads first drop items that match records
 * returned by the live dynamic repository for the given uid, and only then map what is left. Three
 * reads share one rule that picks an image layout type when a dynamic has exactly one image. Every
 * paged read returns the repository's lastId together with a flag that is true when the mapped
 * list holds at least one item. The object keeps no state between calls.
 */
package dynamic.mapper

import com.albevo.sdk.business.business.dynamic.model.DynamicActionInfo
import com.albevo.sdk.business.business.dynamic.model.DynamicCommentDetailModel
import com.albevo.sdk.business.business.dynamic.model.DynamicCommentItemModel
import com.albevo.sdk.business.business.dynamic.model.DynamicCommentListModel
import com.albevo.sdk.business.business.dynamic.model.DynamicLikeItemModel
import com.albevo.sdk.business.business.dynamic.model.DynamicLikeListModel
import com.albevo.sdk.business.business.dynamic.model.DynamicListItemModel
import com.albevo.sdk.business.business.dynamic.model.DynamicListModel
import com.albevo.sdk.business.business.dynamic.model.ImageListItemModel
import com.albevo.sdk.business.business.dynamic.model.ImageListModel
import com.albevo.sdk.business.business.dynamic.model.LikeInfo
import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicItemModel
import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicListModel
import com.albevo.sdk.business.business.dynamic.model.ReplyAnswerInfoModel
import com.albevo.sdk.business.business.dynamic.model.CommentUserInfo
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyItemModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyListModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicUserInfoModel
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel
import com.albevo.sdk.business.business.main.model.GradeModel
import com.albevo.sdk.business.db.DBContext
import com.albevo.sdk.business.repository.dynamic.data.DynamicCommentItemEntity
import com.albevo.sdk.business.repository.dynamic.data.DynamicListItemEntity
import com.albevo.sdk.widgets.recycler.item.MultiModel
import app.live.base.BaseService

/**
 * A singleton with no fields of its own, so every call reads fresh data through
 * database.dynamicRepository or DBContext.
 */
object LocalDynamicDataSource : BaseService(), DynamicDataSource {

    /**
     * Builds one feed page from the repository page for page and refreshTime, removes dynamics
     * that match the records for uid, and wraps each remaining dynamic as a DynamicListItemModel
     * inside a MultiModel.
     */
    override fun getDynamicList(uid: String, page: Int, refreshTime: Long): DynamicListModel {
        val dynamicListEntity = database.dynamicRepository.getDynamicList(page, refreshTime)
        // The result may be null; the safe call below then skips filtering and the whole page is
        // kept.
        val liveDynamics = DBContext.getLiveDynamicRepository().getLoseLikeDynamics(uid)
        // for each locally stored record, drop the first dynamic with the same id
        val successDeleteArr = ArrayList<DynamicListItemEntity?>()
        // All matching finishes before anything is removed, so two records with one dynamicId both
        // select the same first item. A record that matches nothing adds null.
        liveDynamics?.forEach { liveModel ->
            successDeleteArr.add(dynamicListEntity.actionList.firstOrNull { liveModel.dynamicId == it.id })
        }
        // Removal changes the actionList of the entity returned by the repository, and every later
        // step reads that filtered list.
        successDeleteArr.forEach {
            dynamicListEntity.actionList.remove(it)
        }
        val list = arrayListOf<MultiModel>()
        dynamicListEntity.actionList.forEach {
            val imageList = it.imgList
            // A dynamic without imgList gets a null image model, not an empty one.
            val imageListModel = if (imageList == null) null else {
                val imgs = arrayListOf<MultiModel>()
                // layout type taken from the aspect ratio of a single image
                var multiType = 0
                // num is the repository's count and is checked separately from img, so num 1 with
                // an empty img list never reads img[0] and keeps type 0.
                if (imageList.num == 1 && imageList.img.isNotEmpty()) {
                    val one = imageList.img[0]
                    multiType = when {
                        one.width == one.height -> {
                            1
                        }
                        one.width == 0 || one.height == 0 -> {
                            0
                        }
                        one.width < one.height -> {
                            // Integer division rounds down, so the ratio must reach 4 to count as
                            // long. For example, 100x350 gives 3 and type 4, while 100x400 gives 4
                            // and type 5. A width or height of 0 is caught above and gives type 0.
                            if (one.height / one.width > 3) 5 else 4
                        }
                        one.width > one.height -> {
                            // The same rule for wide images. 350x100 gives type 2, while 400x100
                            // gives type 3.
                            if (one.width / one.height > 3) 3 else 2
                        }
                        else -> {
                            0
                        }
                    }
                }
                // Each image in the list gets the same multiType, so the single-image type is
                // applied only to that one image.
                imageList.img.forEach { img ->
                    val multiImg = MultiModel()
                    multiImg.data = ImageListItemModel(img.url, img.width, img.height)
                    multiImg.multiType = multiType
                    imgs.add(multiImg)
                }
                // The count comes from num, not from imgs.size, so a num that differs from the
                // number of images reaches the model unchanged.
                ImageListModel(imageList.num, imgs)
            }
            // A new room model is made for each dynamic. It is filled only when roomInfo is
            // present; otherwise it keeps its constructor values, so the user is not marked as in
            // a room.
            val roomMode = UserRoomInfoModel()
            it.roomInfo?.let { roomInfo ->
                roomMode.isUserInRoom = true
                roomMode.roomNum = roomInfo.roomNum
                roomMode.liveRoomType = roomInfo.liveRoomType
            }
            list.add(
                MultiModel().apply {
                    // isSelf is an Int on the entity. Only 1 maps to true, and 0 or any other
                    // value gives false.
                    this.data = DynamicListItemModel(
                        id = it.id,
                        uid = it.uid,
                        nickname = it.nickname,
                        gender = it.gender,
                        age = it.age,
                        isSelf = it.isSelf == 1,
                        isLike = it.isLike,
                        avatarSmall = it.avatarSmall,
                        content = it.content,
                        createTime = it.createTime,
                        createDate = it.createDate,
                        likeNum = it.likeNum,
                        commentNum = it.commentNum,
                        imgList = imageListModel,
                        roomInfo = roomMode
                    )
                    // Feed items always use type 0, whatever layout type their images received.
                    this.multiType = 0
                }
            )
        }
        // The flag is taken after filtering, so a page whose dynamics were all removed reports
        // false, while lastId and refreshTime still come from the repository.
        return DynamicListModel(dynamicListEntity.lastId, dynamicListEntity.refreshTime, list, list.isNotEmpty())
    }

    override fun addComment(dynamicId: Int, content: String) {
        database.dynamicRepository.addComment(dynamicId, content)
    }

    /**
     * Builds the image model the same way as the feed, including the type rules and the
     * zero-size case, but with no removal step and no room info.
     */
    override fun getPersonalDynamics(userId: Int, lastId: Int): PersonalDynamicListModel {
        // Unlike the feed, this read consults no live records, and no uid is involved.
        val personalDynamicListEntity = database.dynamicRepository.getPersonalDynamics(userId, lastId)
        val list = arrayListOf<MultiModel>()
        personalDynamicListEntity.actionList.forEach {
            val imageList = it.imgList
            val imageListModel = if (imageList == null) null else {
                val imgs = arrayListOf<MultiModel>()
                var multiType = 0
                if (imageList.num == 1 && imageList.img.isNotEmpty()) {
                    val one = imageList.img[0]
                    multiType = when {
                        one.width == one.height -> {
                            1
                        }
                        one.width == 0 || one.height == 0 -> {
                            0
                        }
                        one.width < one.height -> {
                            if (one.height / one.width > 3) 5 else 4
                        }
                        one.width > one.height -> {
                            if (one.width / one.height > 3) 3 else 2
                        }
                        else -> {
                            0
                        }
                    }
                }
                imageList.img.forEach { img ->
                    val multiImg = MultiModel()
                    multiImg.data = ImageListItemModel(img.url, img.width, img.height)
                    multiImg.multiType = multiType
                    imgs.add(multiImg)
                }
                ImageListModel(imageList.num, imgs)
            }
            // No multiType is set here, so each wrapper keeps MultiModel's own value.
            list.add(MultiModel().apply {
                this.data = PersonalDynamicItemModel(
                    id = it.id,
                    uid = it.uid,
                    content = it.content,
                    isLike = it.isLike,
                    year = it.year,
                    month = it.month,
                    day = it.day,
                    createTime = it.createTime,
                    status = it.status,
                    statusVal = it.statusVal,
                    likeNum = it.likeNum,
                    commentNum = it.commentNum,
                    imgList = imageListModel
                )
            })
        }
        // With no filtering, the flag is false only when the repository page itself was empty.
        return PersonalDynamicListModel(personalDynamicListEntity.lastId, list, list.isNotEmpty())
    }

    /**
     * Combines three parts into one detail: the author with room state, the dynamic with its image
     * layout, and the avatars of users who liked it.
     */
    override fun getDynamicDetail(dynamicId: Int): UserDynamicDetailModel {
        val userDynamicDetailEntity = database.dynamicRepository.getDynamicDetail(dynamicId)
        val userInfo = userDynamicDetailEntity.userInfo
        val roomInfo = userInfo.roomInfo
        val roomMode = UserRoomInfoModel()
        roomInfo?.let {
            roomMode.isUserInRoom = true
            roomMode.roomNum = it.roomNum
            roomMode.liveRoomType = it.liveRoomType
        }
        // Unlike the comment detail below, this model also carries the user's city.
        val userInfoModel = UserDynamicUserInfoModel(
            userInfo.uid, userInfo.nickname, userInfo.gender, userInfo.age, userInfo.birthday, userInfo.city,
            userInfo.avatarSmall, roomMode
        )
        val actionInfo = userDynamicDetailEntity.actionInfo
        val imageList = actionInfo.img
        // The same single-image layout rule as in getDynamicList. Integer ratios must exceed 3,
        // and zero sizes give type 0.
        val imageListModel = if (imageList == null) null else {
            val imgs = arrayListOf<MultiModel>()
            var multiType = 0
            if (imageList.num == 1 && imageList.img.isNotEmpty()) {
                val one = imageList.img[0]
                multiType = when {
                    one.width == one.height -> {
                        1
                    }
                    one.width == 0 || one.height == 0 -> {
                        0
                    }
                    one.width < one.height -> {
                        if (one.height / one.width > 3) 5 else 4
                    }
                    one.width > one.height -> {
                        if (one.width / one.height > 3) 3 else 2
                    }
                    else -> {
                        0
                    }
                }
            }
            imageList.img.forEach { img ->
                val multiImg = MultiModel()
                multiImg.data = ImageListItemModel(img.url, img.width, img.height)
                multiImg.multiType = multiType
                imgs.add(multiImg)
            }
            ImageListModel(imageList.num, imgs)
        }
        // isSelf becomes true only for the value 1.
        val actionInfoModel = DynamicActionInfo(
            actionInfo.uid, actionInfo.isSelf == 1, actionInfo.isLike, actionInfo.content,
            actionInfo.createTime, actionInfo.createDate, actionInfo.likeNum, actionInfo.commentNum, imageListModel
        )
        val likeInfoList = arrayListOf<LikeInfo>()
        // A null likeInfo gives an empty list rather than null, so callers can iterate it
        // directly.
        userDynamicDetailEntity.likeInfo?.forEach {
            likeInfoList.add(LikeInfo(it.uid, it.avatarSmall))
        }
        return UserDynamicDetailModel(userInfoModel, actionInfoModel, likeInfoList)
    }

    /**
     * Maps one page of replies to a comment. Each reply keeps its own counts and like state.
     */
    override fun getUserReplies(commentId: Int, lastId: Int): UserDynamicReplyListModel {
        val userDynamicReplyListEntity = database.dynamicRepository.getReplyList(commentId, lastId)
        val list = arrayListOf<MultiModel>()
        userDynamicReplyListEntity.answerList.forEach {
            val answerInfoEntity = it.answerInfo
            // When the entity has no answerInfo, the reply model gets null for the target reply.
            val answerInfoModel = if (answerInfoEntity == null) null else {
                ReplyAnswerInfoModel(
                    answerInfoEntity.id, answerInfoEntity.nickname, answerInfoEntity.content
                )
            }
            val userDynamicReplyItemModel = UserDynamicReplyItemModel(
                it.id, it.uid, it.nickname, it.avatarSmall, it.content, it.createTime, it.createDate, it.likeNum,
                it.isSelf == 1, it.isLike, answerInfoModel
            )
            // No multiType is set on reply wrappers.
            val multi = MultiModel()
            multi.data = userDynamicReplyItemModel
            list.add(multi)
        }
        // The flag mirrors whether the repository returned any replies, because nothing is
        // filtered out.
        return UserDynamicReplyListModel(userDynamicReplyListEntity.lastId, list, list.isNotEmpty())
    }

    override fun deleteDynamic(dynamicId: Int) {
        // Delete is forwarded as removeAction on the repository.
        database.dynamicRepository.removeAction(dynamicId)
    }

    /**
     * Both nullable arguments are passed on as they are, with no null check here.
     */
    override fun publishDynamic(content: String?, images: String?) {
        database.dynamicRepository.publishDynamic(content, images)
    }

    /**
     * Likes are not filtered against live records; dynamicId, scene and lastId go to the
     * repository unchanged.
     */
    override fun getDynamicLikes(dynamicId: Int, scene: Int, lastId: Int): DynamicLikeListModel {
        val dynamicLike = database.dynamicRepository.getDynamicLikes(dynamicId, scene, lastId)
        val list = arrayListOf<MultiModel>()
        dynamicLike.likeList.forEach {
            val gradeList = arrayListOf<GradeModel>()
            // Each liker's grade entries are copied in order, so an empty grade list gives an
            // empty gradeList.
            it.grade.forEach { grade ->
                gradeList.add(GradeModel(grade.level, grade.iconSmall))
            }
            list.add(MultiModel().apply {
                this.data = DynamicLikeItemModel(
                    it.id, it.uid, it.nickname, it.avatarSmall, gradeList
                )
            })
        }
        return DynamicLikeListModel(dynamicLike.lastId, list, list.isNotEmpty())
    }

    /**
     * uid is used only for the live-record filter below; the repository page itself is fetched by
     * dynamicId and lastId alone.
     */
    override fun getCommentList(uid: String, dynamicId: Int, lastId: Int): DynamicCommentListModel {
        val dynamicComment = database.dynamicRepository.getDynamicComments(dynamicId, lastId)
        // Records are looked up by both uid and dynamicId and matched on commentId. A null result
        // skips filtering.
        val liveComments = DBContext.getLiveDynamicRepository().getLoseLikeComments(uid, dynamicId)
        // for each locally stored record, drop the first comment with the same id
        val successDeleteArr = ArrayList<DynamicCommentItemEntity?>()
        liveComments?.forEach { liveModel ->
            successDeleteArr.add(dynamicComment.commentList.firstOrNull { liveModel.commentId == it.id })
        }
        // As in the feed, a record with no match adds null, and duplicate records select the same
        // first comment.
        successDeleteArr.forEach {
            dynamicComment.commentList.remove(it)
        }
        val list = arrayListOf<MultiModel>()
        dynamicComment.commentList.forEach {
            list.add(MultiModel().apply {
                this.data = DynamicCommentItemModel(
                    it.id, it.uid, it.isSelf == 1, it.isLike, it.nickname, it.avatarSmall, it.content,
                    it.createTime, it.createDate, it.likeNum, it.answerNum
                )
            })
        }
        // The flag is taken after filtering, so a page whose comments were all removed reports
        // false while still returning the repository's lastId.
        return DynamicCommentListModel(dynamicComment.lastId, list, list.isNotEmpty())
    }

    /**
     * Forwarded as addAnswer, with the same arguments in the same order.
     */
    override fun addReply(dynamicId: Int, commentId: Int, answerId: Int, replyType: Int, content: String) {
        database.dynamicRepository.addAnswer(dynamicId, commentId, answerId, replyType, content)
    }

    /**
     * The argument order answerId, dynamicId, replyType is the same in both the interface and the
     * repository call.
     */
    override fun deleteReply(answerId: Int, dynamicId: Int, replyType: Int) {
        database.dynamicRepository.deleteAnswer(answerId, dynamicId, replyType)
    }

    /**
     * Builds a comment detail from the commenter's info and the comment itself. The room model is
     * filled the same way as in getDynamicDetail.
     */
    override fun getCommentDetail(commentId: Int): UserDynamicCommentDetailModel {
        val userDynamicCommentDetailEntity = database.dynamicRepository.getCommentDetail(commentId)
        val userInfo = userDynamicCommentDetailEntity.userInfo
        val roomInfo = userInfo.roomInfo
        val roomMode = UserRoomInfoModel()
        roomInfo?.let {
            roomMode.isUserInRoom = true
            roomMode.roomNum = it.roomNum
            roomMode.liveRoomType = it.liveRoomType
        }
        // Unlike UserDynamicUserInfoModel, this user model has no city field.
        val commentUserInfo = CommentUserInfo(
            userInfo.uid, userInfo.nickname, userInfo.gender, userInfo.age, userInfo.birthday, userInfo.avatarSmall
            , roomMode
        )
        val actionInfo = userDynamicCommentDetailEntity.actionInfo
        // actionId is passed next to the comment id, and answerNum carries the reply count.
        val commentDetail = DynamicCommentDetailModel(
            actionInfo.id, actionInfo.actionId, actionInfo.uid, actionInfo.isSelf == 1, actionInfo.isLike,
            actionInfo.content, actionInfo.createTime, actionInfo.createDate, actionInfo.likeNum, actionInfo.answerNum
        )
        return UserDynamicCommentDetailModel(commentUserInfo, commentDetail)
    }

    override fun deleteComment(dynamicId: Int, commentId: Int) {
        // Forwarded as removeComment, taking both the dynamic id and the comment id.
        database.dynamicRepository.removeComment(dynamicId, commentId)
    }

    /**
     * All four Ints are forwarded as they are; how likeStatus and type are read is left to the
     * repository.
     */
    override fun setLike(uid: Int, objectId: Int, likeStatus: Int, type: Int) {
        database.dynamicRepository.setLike(uid, objectId, likeStatus, type)
    }

    override fun checkContent(content: String?) {
        database.dynamicRepository.checkContent(content)
    }

    /**
     * The text-only counterpart of publishDynamic, with no images argument.
     */
    override fun publishDynamicText(content: String?) {
        database.dynamicRepository.publishDynamicText(content)
    }
}
