/*
 * Exposes the draft and lose-like DAOs of LiveRoomDb through methods that each fetch the database
 * from the shared LiveDBDataSource instance on every call and then run a single DAO operation.
 * Every method catches any Throwable, including a failure to obtain the database, and rethrows it
 * as RepositoryException with code 1 and the original as its cause, so callers handle one
 * exception type. The class holds no state, so any instance behaves the same. DAO calls run
 * synchronously on the caller's thread.
 */
package app.live.repo

import com.albevo.sdk.basic.db.base.LiveRoomDb
import com.albevo.sdk.basic.db.model.LiveDynamicActionRoomModel
import com.albevo.sdk.basic.db.model.LiveLoseLikeCommentModel
import com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel
import com.albevo.sdk.basic.db.source.LiveDBDataSource
import com.albevo.sdk.basic.http.framework.repository.RepositoryException

class DynamicRepository {

    fun insertDraft(model: LiveDynamicActionRoomModel) {
        try {
            LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getDynamicDraftDao().insertDraft(model)
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    /**
     * Returns null when the uid has no draft. If several drafts share the newest createTime, the
     * query matches all of them and Room's single-row mapping returns the first.
     */
    fun getDraftByUid(uid: String): LiveDynamicActionRoomModel? {
        try {
            return LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getDynamicDraftDao().getDraftByUid(uid)
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    /**
     * Removes every draft of the uid, not only the newest one that getDraftByUid returns.
     */
    fun deleteDraftsByUid(uid: String) {
        try {
            LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getDynamicDraftDao().deleteDraftsByUid(uid)
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    fun insertLoseLikeComment(liveDynamicModel: LiveLoseLikeCommentModel) {
        try {
            LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getLoseLikeCommentDao().insertLoseLikeComment(liveDynamicModel)
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    fun getLoseLikeComments(uid: String, dynamicId: Int): MutableList<LiveLoseLikeCommentModel>? {
        try {
            return LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getLoseLikeCommentDao().getLoseLikeComments(uid, dynamicId)
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    fun insertLoseLikeDynamic(liveDynamicModel: LiveLoseLikeDynamicModel) {
        try {
            LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getLoseLikeDynamicDao().insertLoseLikeDynamic(liveDynamicModel)
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }

    fun getLoseLikeDynamics(uid: String): MutableList<LiveLoseLikeDynamicModel>? {
        try {
            return LiveDBDataSource.instance
                .getDatabase(LiveRoomDb::class.java)
                .getLoseLikeDynamicDao().getLoseLikeDynamics(uid)
        } catch (e: Throwable) {
            throw RepositoryException(1, e)
        }
    }
}
