/*
 * Wraps each dynamic-feed endpoint of DynamicApi in one blocking method: every method reads
 * serviceCreator, asks it for a DynamicApi service, builds one call from its arguments and passes
 * that call to executeCall. Only building the service and the call sits inside try, so any
 * Throwable there is rethrown as RepositoryException with code 0, while anything thrown by
 * executeCall passes through unwrapped. Methods that change state (comments, answers, deletions,
 * publishing, likes, word checks) drop the response, and query methods return its data field.
 */
package app.dynamic

import app.dynamic.api.DynamicApi
import com.albevo.sdk.basic.http.framework.repository.BaseRepository
import com.albevo.sdk.basic.http.framework.repository.RepositoryException
import com.albevo.sdk.business.repository.dynamic.data.DynamicCommentListEntity
import com.albevo.sdk.business.repository.dynamic.data.DynamicLikeListEntity
import com.albevo.sdk.business.repository.dynamic.data.DynamicListEntity
import com.albevo.sdk.business.repository.dynamic.data.PersonalDynamicListEntity
import com.albevo.sdk.business.repository.dynamic.data.UserDynamicCommentDetailEntity
import com.albevo.sdk.business.repository.dynamic.data.UserDynamicDetailEntity
import com.albevo.sdk.business.repository.dynamic.data.UserDynamicReplyListEntity

/**
 * A Kotlin object, so all callers share one instance; it declares no fields of its own, and
 * serviceCreator comes from BaseRepository.
 */
object DynamicRepository : BaseRepository() {

    /**
     * 评论动作
     */
    fun addComment(actionId: Int, content: String) {
        val dataSource = serviceCreator
        // The try covers only createService and newComment; a failure there becomes
        // RepositoryException(0, e), which wraps the original Throwable.
        val call = try {
            dataSource.createService(DynamicApi::class.java).newComment(actionId, content)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        // The executed response is not returned, so the caller gets no server data back from a new
        // comment.
        dataSource.executeCall(call)
    }

    /**
     * Posts a reply under a comment of an action; answerId and type are forwarded to newAnswer
     * unchanged, with no checks here.
     */
    fun addAnswer(actionId: Int, commentId: Int, answerId: Int, type: Int, content: String) {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).newAnswer(actionId, commentId, answerId, type, content)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    /**
     * 删除动态
     */
    fun removeAction(id: Int) {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).deleteAction(id)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    fun removeComment(actionId: Int, id: Int) {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).deleteComment(actionId, id)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    /**
     * Parameters go to DynamicApi.deleteAnswer in the same order (id, actId, type), which differs
     * from removeComment, where the action id comes first, so swapped Int arguments would still
     * compile.
     */
    fun deleteAnswer(id: Int, actId: Int, type: Int) {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java)
                .deleteAnswer(id, actId, type)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    fun getPersonalDynamics(uid: Int, lastId: Int): PersonalDynamicListEntity {
        val dataSource = serviceCreator
        // Neither uid nor lastId is checked or stored here; both go to getUserActionList as given.
        val call = try {
            dataSource.createService(DynamicApi::class.java).getUserActionList(uid, lastId)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    fun getCommentDetail(commentId: Int): UserDynamicCommentDetailEntity {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).getCommentDetail(commentId)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    fun getDynamicComments(actionId: Int, lastId: Int): DynamicCommentListEntity {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).getCommentList(actionId, lastId)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    /**
     * 获取动态信息
     */
    fun getDynamicDetail(actionId: Int): UserDynamicDetailEntity {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java)
                .getDetail(actionId)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    /**
     * 动态点赞列表
     */
    fun getDynamicLikes(actId: Int, type: Int, lastId: Int): DynamicLikeListEntity {
        val dataSource = serviceCreator
        val call = try {
            // type goes with actId to getLikeList, the same pairing that setLike takes.
            dataSource.createService(DynamicApi::class.java)
                .getLikeList(actId, type, lastId)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    /**
     * 动态列表
     */
    fun getDynamicList(lastId: Int, refreshTime: Long): DynamicListEntity {
        val dataSource = serviceCreator
        val call = try {
            // refreshTime is a Long, unlike the Int ids, and goes to getList with lastId
            // unchanged.
            dataSource.createService(DynamicApi::class.java).getList(lastId, refreshTime)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    /**
     * 回复列表
     */
    fun getReplyList(commentId: Int, lastId: Int): UserDynamicReplyListEntity {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java)
                .getAnswerList(commentId, lastId)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    /**
     * 新增动作
     */
    fun publishDynamic(content: String?, images: String?) {
        val dataSource = serviceCreator
        val call = try {
            // content and images are nullable and are passed to newAction as they are, with no
            // null check before the request is built.
            dataSource.createService(DynamicApi::class.java).newAction(content, images)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    /**
     * 新增操作
     */
    fun publishDynamicText(content: String?) {
        val dataSource = serviceCreator
        val call = try {
            // Uses the same newAction endpoint as publishDynamic, but always with an empty string
            // for images instead of a caller value.
            dataSource.createService(DynamicApi::class.java).newAction(content, "")
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    /**
     * 设置动作状态
     */
    fun setLike(uid: Int, actId: Int, status: Int, type: Int) {
        val dataSource = serviceCreator
        val call = try {
            // uid, actId, status and type go to setLike in that order, and the response is
            // discarded like in the other write methods.
            dataSource.createService(DynamicApi::class.java)
                .setLike(uid, actId, status, type)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    fun checkContent(content: String?) {
        val dataSource = serviceCreator
        val call = try {
            // The checkWords response is discarded, so the only outcome a caller can observe is
            // whether this method throws.
            dataSource.createService(DynamicApi::class.java).checkWords(content)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }
}
