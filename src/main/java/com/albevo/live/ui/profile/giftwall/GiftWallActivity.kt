/*
 * Shows a user's received gifts in a four-column grid, loaded by GiftWallPresenter for the uid
 * taken from the launching intent. The activity starts in a loading state and inflates the list
 * layout only on the first successful result. When loading fails it switches to an error state
 * whose retry action loads again.
 */
package com.albevo.live.ui.profile.giftwall

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.live.R
import com.albevo.live.ui.business.model.GiftModel
import com.albevo.live.ui.profile.helper.StatusHolderActivity
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.ToastUtils
import kotlin.LazyThreadSafetyMode

class GiftWallActivity : StatusHolderActivity(), GiftWallView {

    private val uid by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("uid") }
    private val rvList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rvList) }
    private val adapter = GiftWallAdapter()

    override fun onContentReady() {
        setRetryListener(View.OnClickListener {
            findPresenter(GiftWallPresenter::class.java).loadGifts(uid)
        })
        titleView.setTitle(getString(R.string.profile_gifts_wall))
        showLoading()

        findPresenter(GiftWallPresenter::class.java).loadGifts(uid)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(GiftWallPresenter(this))
    }

    override fun onGetSuccess(data: List<GiftModel>) {
        // Content is inflated once, so later successes, such as after a retry, only swap the
        // adapter data and never add the decoration twice.
        if (!isContentInflated()) {
            inflateContent(R.layout.activity_gift_wall)
            rvList.adapter = adapter
            rvList.layoutManager = GridLayoutManager(this, 4)
            rvList.addItemDecoration(GiftWallItemDecoration())
        }
        showContent()
        adapter.replaceList(data)
    }

    override fun onGetError() {
        showError()
        ToastUtils.show(this, getString(R.string.network_error))
    }
}
