/*
 * Checks that hiding a comment from a live dynamic is reported back to the view and recorded in
 * the database under that user and dynamic. The view stub appends each removed comment id to a
 * list, and -1 for an error. The test then polls that list while idling the main looper, because
 * the result arrives through a posted callback. Only after the callback does it read DBContext's
 * live dynamic repository to check what was stored.
 */
package com.albevo.sdk.app.feed.comment

import android.os.Looper
import com.albevo.sdk.basic.db.model.LiveLoseLikeCommentModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel
import com.albevo.sdk.business.db.DBContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserDynamicCommentDetailPresenterTest {

    @Test
    fun aHiddenCommentIsRecordedForItsUserAndDynamic() {
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication())
        val removed = mutableListOf<Int>()
        val presenter = UserDynamicCommentDetailPresenter(object : UserDynamicCommentDetailInfoView {
            override fun showCommentDetail(detail: UserDynamicCommentDetailModel) {}
            // -1 stands for an error, so a failed removal ends the polling early and fails the
            // equality check, instead of passing silently.
            override fun onCommentDetailError(message: String?) { removed.add(-1) }
            override fun onCommentLiveRemoved(liveDynamicModel: LiveLoseLikeCommentModel) { removed.add(liveDynamicModel.commentId) }
            override fun onCommentDeleted(userDynamicActionModel: UserDynamicOperatorActionModel) {}
        })
        presenter.removeLiveComment(LiveLoseLikeCommentModel().apply { uid = "7"; dynamicId = 40; commentId = 401 })
        // Polls for about 3 s (300 × 10 ms), stopping as soon as any callback has been recorded.
        for (i in 0 until 300) {
            if (removed.isNotEmpty()) break
            Thread.sleep(10)
            // Runs whatever has been posted to the main looper, so a result handed back to the UI
            // thread reaches the view stub.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(401), removed)
        val repository = DBContext.getLiveDynamicRepository()
        // The hidden comment 401 is stored under user "7" and dynamic 40.
        assertEquals(listOf(401), repository.getLoseLikeComments("7", 40)!!.map { it.commentId })
        // A neighbouring dynamic of the same user stays empty, so the record is keyed by dynamic
        // as well as user.
        assertEquals(0, repository.getLoseLikeComments("7", 41)!!.size)
        // Hiding a comment records no dynamic-level entry for the user.
        assertEquals(0, repository.getLoseLikeDynamics("7")!!.size)
    }
}
