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
 * Each call builds a request, wraps any failure in building it as RepositoryException with code 0,
 * then executes it.
 */
object DynamicRepository : BaseRepository() {

    /**
     * 评论动作
     */
    fun addComment(pid: Int, content: String) {
        val dataSource = serviceCreator
        // Only building the request is wrapped; failures from execute propagate unchanged.
        val call = try {
            dataSource.createService(DynamicApi::class.java).newComment(pid, content)
        } catch (e: Throwable) {
            // Code 0 marks a failure while creating the call, before any request is sent.
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    /**
     * This goes through newAnswer even though the method is named reportContent.
     */
    fun reportContent(pid: Int, type: Int, ctype: Int, op: Int, reason: String) {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).newAnswer(pid, type, ctype, op, reason)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    /**
     * 删除动态
     */
    fun removeAction(pid: Int) {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).deleteAction(pid)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    fun removeComment(pid: Int, ctype: Int) {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).deleteComment(pid, ctype)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    /**
     * This goes through deleteAnswer even though the method is named setActionStatus.
     */
    fun setActionStatus(pid: Int, ctype: Int, uid: Int) {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java)
                .deleteAnswer(pid, ctype, uid)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    fun getPersonalDynamics(pid: Int, ctype: Int): PersonalDynamicListEntity {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).getUserActionList(pid, ctype)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        // Returns only the response data and drops any wrapper fields.
        return dataSource.executeCall(call).data
    }

    fun getCommentDetail(pid: Int): UserDynamicCommentDetailEntity {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).getCommentDetail(pid)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    fun getDynamicComments(pid: Int, ctype: Int): DynamicCommentListEntity {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).getCommentList(pid, ctype)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    /**
     * 获取动态信息
     */
    fun getDynamicDetail(pid: Int): UserDynamicDetailEntity {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java)
                .getDetail(pid)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    /**
     * 动态点赞列表
     */
    fun getDynamicLikes(pid: Int, op: Int, ctype: Int): DynamicLikeListEntity {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java)
                .getLikeList(pid, op, ctype)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    /**
     * 动态列表
     */
    fun getDynamicList(pid: Int, creadte: Long): DynamicListEntity {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).getList(pid, creadte)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        return dataSource.executeCall(call).data
    }

    /**
     * 回复列表
     */
    fun getReplyList(pid: Int, ctype: Int): UserDynamicReplyListEntity {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java)
                .getAnswerList(pid, ctype)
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
            // Text-only posts reuse newAction with an empty images string, so the server sees the
            // same request shape as publishDynamic.
            dataSource.createService(DynamicApi::class.java).newAction(content, "")
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    /**
     * 设置动作状态
     */
    fun setDynamicStatus(pid: Int, ctype: Int, op: Int, type: Int) {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java)
                .setLike(pid, ctype, op, type)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }

    /**
     * Returns nothing; any outcome of the check reaches the caller only through an exception
     * thrown by execute.
     */
    fun checkContent(cmsg: String?) {
        val dataSource = serviceCreator
        val call = try {
            dataSource.createService(DynamicApi::class.java).checkWords(cmsg)
        } catch (e: Throwable) {
            throw RepositoryException(0, e)
        }
        dataSource.executeCall(call)
    }
}
