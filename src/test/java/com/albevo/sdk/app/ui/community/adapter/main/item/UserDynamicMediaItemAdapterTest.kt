/*
 * Checks that tapping an image in a post's media row opens MultiImagePreviewActivity over the
 * whole image list, starting at the tapped image. The adapter is given two images and hosted in a
 * real RecyclerView. The intent the tap starts is read from the activity's shadow. The preview is
 * then built from that same intent, so its pager shows exactly what the intent carried.
 */
package com.albevo.sdk.app.ui.community.adapter.main.item

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.albevo.live.sdk.GlideImageLoader
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.community.activity.MultiImagePreviewActivity
import com.albevo.sdk.app.widget.photoview.HackyViewPager
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy
import com.albevo.sdk.business.business.dynamic.model.ImageListItemModel
import com.albevo.sdk.widgets.recycler.item.MultiModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserDynamicMediaItemAdapterTest {

    @Test
    fun tappingAnImageOpensThePreviewOfTheWholeListAtThatImage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The app context and the image loader are set before any row is bound.
        AppContext.init(activity.application)
        ImageLoaderProxy.setLoader(GlideImageLoader())
        val adapter = UserDynamicMediaItemAdapter(activity, UserDynamicMediaHolderFactory())
        adapter.setItems(listOf(
            MultiModel().setData(ImageListItemModel("https://img/a.jpg", 100, 100)),
            MultiModel().setData(ImageListItemModel("https://img/b.jpg", 100, 100))
        ))
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // At 1080 by 4000 pixels both rows are laid out, so a holder exists for position 1; if
        // that row were not bound, the !! below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(MultiImagePreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(MultiImagePreviewActivity::class.java, intent).setup().get()
        val pager = preview.findViewById<HackyViewPager>(R.id.view_pager)
        // Two images give two pages, and the tap on position 1 opens the pager at item 1, not 0.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
    }
}
