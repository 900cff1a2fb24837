/*
 * Checks that the comment button on a personal-list post opens UserDynamicDetailActivity with the
 * post's id. A signed-in profile is set first. The holder is made by its factory and bound to a
 * post with id 42 and no images. The started intent is then read from the activity's shadow.
 */
package com.albevo.sdk.app.ui.community.adapter.personal

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.login.model.UserProfile
import app.account.UserSession
import com.albevo.live.R
import com.albevo.sdk.app.ui.community.activity.UserDynamicDetailActivity
import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicItemModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PersonalDynamicCommentItemHolderTest {

    @Test
    fun theCommentButtonOpensThePostDetailWithThePostId() {
        // The session is given a signed-in profile before the holder is built or clicked.
        UserSession.AppConfig.profile = UserProfile().apply { uid = "7"; isLoggedIn = true }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = PersonalDynamicCommentHolderFactory()
            .createViewHolder(activity, FrameLayout(activity), 0) as PersonalDynamicCommentItemHolder
        holder.bind(PersonalDynamicItemModel(id = 42, imgList = null))

        holder.itemView.findViewById<LinearLayout>(R.id.llUserDynamicComment).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(UserDynamicDetailActivity::class.java.name, opened.component!!.className)
        // getIntExtra falls back to 0 here, so a missing extra fails the assertion instead of
        // matching.
        assertEquals(42, opened.getIntExtra(UserDynamicDetailActivity.DYNAMIC_ID, 0))
    }
}
