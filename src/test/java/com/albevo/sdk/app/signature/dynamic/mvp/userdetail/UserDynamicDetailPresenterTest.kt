/*
 * Marks a dynamic of user "7" as not interesting through the presenter, waits for the view
 * callback, and then reads what the live dynamic repository stored. The view double records each
 * shown dynamic id, and records -1 on an error. Because of this, a failure ends the wait at once
 * and shows up in the first assertion instead of as a timeout. The repository checks then prove
 * that the mark is kept under that user only and adds no comments.
 */
package com.albevo.sdk.app.signature.dynamic.mvp.userdetail

import android.os.Looper
import com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel
import com.albevo.sdk.business.db.DBContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserDynamicDetailPresenterTest {

    @Test
    fun aDynamicMarkedNotInterestingIsRecordedForThatUserOnly() {
        // The application context is set up before the presenter and the repository below are
        // used.
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication())
        val shown = mutableListOf<Int>()
        val presenter = UserDynamicDetailPresenter(object : UserDynamicDetailView {
            override fun showDynamicDetail(detail: UserDynamicDetailModel) {}
            override fun showDynamicDeleted(action: UserDynamicOperatorActionModel) {}
            override fun showLiveLoseLike(liveDynamicModel: LiveLoseLikeDynamicModel) { shown.add(liveDynamicModel.dynamicId) }
            // An error is recorded as -1, so the wait loop stops and the assertion prints [-1]
            // instead of an empty list.
            override fun showError(message: String?) { shown.add(-1) }
            override fun showCommentResult(dynamicId: Int, content: String) {}
        })
        presenter.markLiveLoseLike(LiveLoseLikeDynamicModel().apply { uid = "7"; dynamicId = 55 })
        // Polls at most 300 times with a 10 ms sleep, about 3 s in all, idling the main looper
        // each time so posted callbacks run; it stops at the first callback.
        for (i in 0 until 300) {
            if (shown.isNotEmpty()) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(55), shown)
        val repository = DBContext.getLiveDynamicRepository()
        assertEquals(listOf(55), repository.getLoseLikeDynamics("7")!!.map { it.dynamicId })
        // Another user, "8", has nothing recorded, and no comments are stored under dynamic 55 for
        // user "7".
        assertEquals(0, repository.getLoseLikeDynamics("8")!!.size)
        assertEquals(0, repository.getLoseLikeComments("7", 55)!!.size)
    }
}
