/*
 * Shows BottomDynamicActionFragment for an own post and checks the delete path. The sheet must
 * offer delete and hide report. A delete tap must post one action model on the channel name given
 * to show. The test observes that LiveMirror channel only around the tap.
 */
package com.albevo.sdk.app.ui.community.fragment

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel
import com.lanrenex.base.livemirror.LiveMirror
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomDynamicActionFragmentTest {

    @Test
    fun ownDynamicOffersDeleteAndPostsItOnTheCallersChannel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = BottomDynamicActionFragment()
        sheet.show(activity, true, "myDynamicAction", 42, 3)
        // Idling the main looper lets the fragment transaction finish, so requireView has a view
        // to return.
        shadowOf(Looper.getMainLooper()).idle()
        val root = sheet.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.llUserDynamicDelete).visibility)
        // Report is INVISIBLE rather than GONE, so it still takes its space in the sheet.
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.llUserDynamicReport).visibility)

        val posted = mutableListOf<UserDynamicOperatorActionModel>()
        val observer = androidx.lifecycle.Observer<UserDynamicOperatorActionModel> { posted.add(it) }
        LiveMirror.get().observeForever("myDynamicAction", UserDynamicOperatorActionModel::class.java, observer)
        root.findViewById<View>(R.id.llUserDynamicDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The observer is removed right after, so later posts on the same channel do not reach
        // this list.
        LiveMirror.get().removeObserver("myDynamicAction", observer)

        // Exactly one model is posted: 42 and 3 as passed to show, with 1 as its third value.
        assertEquals(listOf(UserDynamicOperatorActionModel(42, 3, 1)), posted)
    }
}
