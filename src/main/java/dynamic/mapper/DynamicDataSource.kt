package dynamic.mapper

import com.albevo.sdk.business.business.dynamic.model.DynamicCommentListModel
import com.albevo.sdk.business.business.dynamic.model.DynamicLikeListModel
import com.albevo.sdk.business.business.dynamic.model.DynamicListModel
import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicListModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyListModel

/**
 * Contract for reading and writing dynamics, comments, likes and cached user data. The list reads
 * page by lastId, or by page and refreshTime for the main feed.
 */
interface DynamicDataSource {

    fun getDynamicList(uid: String, page: Int, refreshTime: Long): DynamicListModel

    fun saveDraft(id: Int, content: String)

    fun getPersonalDynamics(userId: Int, lastId: Int): PersonalDynamicListModel

    fun getDynamicDetail(dynamicId: Int): UserDynamicDetailModel

    fun getUserReplies(actionId: Int, lastId: Int): UserDynamicReplyListModel

    fun updateUserInfo(nickname: String?, birthday: String?): Unit

    fun getDynamicLikes(dynamicId: Int, scene: Int, lastId: Int): DynamicLikeListModel

    fun getCommentList(uid: String, dynamicId: Int, lastId: Int): DynamicCommentListModel

    fun saveComment(dynamicId: Int, replyId: Int, replyUid: Int, replyType: Int, content: String): Unit

    fun getCommentDetail(commentId: Int): UserDynamicCommentDetailModel

    fun removeLike(commentId: Int, userId: Int, replyType: Int): Unit

    fun deleteDynamic(dynamicId: Int)

    fun updateLikeStatus(dynamicId: Int, likeStatus: Int): Unit

    fun setCommentLike(dynamicId: Int, commentId: Int, userId: Int, likeStatus: Int)

    /**
     * Both cache clears take a nullable uuid and pass it on unchanged; the implementation adds no
     * null check.
     */
    fun clearDynamicCache(uuid: String?)

    fun clearUserCache(uuid: String?)
}
