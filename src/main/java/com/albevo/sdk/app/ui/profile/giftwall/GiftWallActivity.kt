/*
 * Shows a user's received gifts in a four-column grid for the uid passed in the intent.
 * onFirstResume sets the title, background and retry handler, then asks GiftWallPresenter to load,
 * and retry repeats that same load. The presenter answers through onGetSuccess or onGetError. The
 * content layout is inflated only on the first success, and an empty result shows the empty state
 * instead of the list.
 */
package com.albevo.sdk.app.ui.profile.giftwall

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.profile.helper.StatusHolderActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.main.model.GiftWallModel
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.toolkits.java.CollectionUtils
import kotlin.LazyThreadSafetyMode

/**
 * 礼物墙
 */
@Angle(locations = ["/live/giftWall"])
class GiftWallActivity : StatusHolderActivity(), GiftWallView {

    /**
     * A missing "uid" extra becomes an empty string, which is still passed to loadGifts.
     */
    private val uid by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("uid").orEmpty() }

    /**
     * Lazy because the list only exists after the content layout is inflated in onGetSuccess, so
     * it must not be read before that.
     */
    private val rvList: RecyclerView by lazy { findViewById(R.id.rvList) }

    private val adapter: GiftWallAdapter = GiftWallAdapter()

    override fun createPresenters(): Array<MvpPresenter> = arrayOf(
            GiftWallPresenter(this)
    )

    override fun onFirstResume() {
        setRetryListener { onRetryClick(it) }
        titleView.setTitle(getString(R.string.profile_gifts_wall))
        showBackground()
        findPresenter(GiftWallPresenter::class.java).loadGifts(uid)
    }

    private fun onRetryClick(view: View) {
        findPresenter(GiftWallPresenter::class.java).loadGifts(uid)
    }

    override fun onGetError() {
        showError()
        ToastUtils.show(this, getString(R.string.network_error))
    }

    override fun onGetSuccess(data: List<GiftWallModel>) {
        // Without this guard, each reload would add the adapter again and stack another
        // GiftWallItemDecoration.
        if (!isContentInflated()) {
            inflateContent(R.layout.activity_gift_wall)
            rvList.adapter = adapter
            rvList.layoutManager = GridLayoutManager(this, 4)
            rvList.addItemDecoration(GiftWallItemDecoration())
        }
        if (CollectionUtils.isEmpty(data)) {
            showEmpty()
        } else {
            showContent()
            adapter.replaceItems(data)
        }
    }
}
