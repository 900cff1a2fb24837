package dynamic.mapper

import com.albevo.sdk.business.business.dynamic.model.DynamicCommentListModel
import com.albevo.sdk.business.business.dynamic.model.DynamicLikeListModel
import com.albevo.sdk.business.business.dynamic.model.DynamicListModel
import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicListModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyListModel

/**
 * Contract for reading and writing dynamics, comments, replies and likes. The list reads
 * page by lastId, or by page and refreshTime for the main feed.
 */
interface DynamicDataSource {

    fun getDynamicList(uid: String, page: Int, refreshTime: Long): DynamicListModel

    fun addComment(dynamicId: Int, content: String)

    fun getPersonalDynamics(userId: Int, lastId: Int): PersonalDynamicListModel

    fun getDynamicDetail(dynamicId: Int): UserDynamicDetailModel

    fun getUserReplies(commentId: Int, lastId: Int): UserDynamicReplyListModel

    fun publishDynamic(content: String?, images: String?): Unit

    fun getDynamicLikes(dynamicId: Int, scene: Int, lastId: Int): DynamicLikeListModel

    fun getCommentList(uid: String, dynamicId: Int, lastId: Int): DynamicCommentListModel

    fun addReply(dynamicId: Int, commentId: Int, answerId: Int, replyType: Int, content: String): Unit

    fun getCommentDetail(commentId: Int): UserDynamicCommentDetailModel

    fun deleteReply(answerId: Int, dynamicId: Int, replyType: Int): Unit

    fun deleteDynamic(dynamicId: Int)

    fun deleteComment(dynamicId: Int, commentId: Int): Unit

    fun setLike(uid: Int, objectId: Int, likeStatus: Int, type: Int)

    /**
     * Both take a nullable text and pass it on unchanged; the implementation adds no null check.
     */
    fun checkContent(content: String?)

    fun publishDynamicText(content: String?)
}
