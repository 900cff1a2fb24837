/*
 * Shows a user's decorate tabs as swipeable pages, one DecorateAvatarFragment per tab, with a tab
 * indicator above them. On first resume it shows loading and asks DecorateInfoPresenter to load,
 * and the presenter answers through onModel or onGetDataError. The content layout is inflated only
 * in onModel, so the lazy pager and indicator lookups must not run before that.
 */
package com.albevo.sdk.app.ui.profile.decorate

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.profile.helper.StatusHolderActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.view.RecyclerTabLayout
import com.albevo.sdk.app.widget.adapter.fragment.FragmentAdapter
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.main.model.DisguiseTabModel
import com.albevo.sdk.business.business.main.model.DisguiseTabsModel
import com.albevo.sdk.business.business.main.model.UserInfoModel
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils
import kotlin.LazyThreadSafetyMode

@Angle(locations = ["/live/decorate"])
class DecorateActivity : StatusHolderActivity(), DecorateInfoView {

    private val indicator: RecyclerTabLayout by lazy { findViewById<RecyclerTabLayout>(R.id.indicator) }
    private val vpViewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.vpViewPager) }

    /**
     * Read from the launching intent's "profile" extra on first access; NONE skips locking, so it
     * should be touched from one thread only.
     */
    val userProfile: UserInfoModel by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra<UserInfoModel>("profile")
    }

    private fun setupIndicator() {
        indicator.setIndicatorColor(Color.parseColor("#30E4E5"))

        // Called only after onModel has set the pager's adapter.
        indicator.setUpWithViewPager(vpViewPager)
    }


    private fun onRetryClick(v: View) {
        findPresenter(DecorateInfoPresenter::class.java).loadDecorateInfo()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(DecorateInfoPresenter(this))
    }

    override fun onFirstResume() {
        // Reload the decorate tabs when the status view asks for a retry
        setRetryListener {
            onRetryClick(it)
        }
        titleView.setTitle("装扮")
        showLoading()
        findPresenter(DecorateInfoPresenter::class.java).loadDecorateInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageTrackInfo(getString(R.string.track_page_decorate), getString(R.string.track_page_decorate))
    }

    override fun onGetDataError(throwable: Throwable?) {
        showError()
        ToastUtils.show(this, getString(R.string.network_error))
    }

    override fun onModel(model: DisguiseTabsModel?) {
        // The layout is inflated only once, so a retried load reuses the views already inflated.
        if (!isContentInflated()) {
            inflateContent(R.layout.activity_decorate)
        }

        if (model == null || CollectionUtils.isEmpty(model.tabs)) {
            showEmpty()
            return
        }
        showContent()
        val titles = ArrayList<String>()
        val fragments = ArrayList<Fragment>()
        for (tab: DisguiseTabModel in model.tabs) {
            // Tabs with an empty name get neither a title nor a page, which keeps both lists
            // index-aligned; for example, three tabs with one unnamed give two pages.
            if (StringUtils.isNotEmpty(tab.name)) {
                titles.add(tab.name)
                fragments.add(DecorateAvatarFragment.newInstance(tab.id))
            }
        }
        val adapter = FragmentAdapter(fragments, supportFragmentManager, titles)
        vpViewPager.adapter = adapter
        // Every page is kept in memory, so switching tabs never recreates a fragment.
        vpViewPager.offscreenPageLimit = fragments.size
        setupIndicator()
    }
}
