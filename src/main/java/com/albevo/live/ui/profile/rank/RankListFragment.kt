/*
 * Shows one leaderboard page: on a refresh the first three entries fill three fixed avatar and
 * name slots, the rest go into a RecyclerView adapter, and a bottom view can show the signed-in
 * user's own rank. The rank type and period come from the arguments written by newInstance. They
 * are read in onCreate and passed unchanged to every RankPresenter.loadRank call. onResume
 * requests the first refresh, and the presenter answers through onRankDataLoaded or resetLoading.
 * onLoadMore asks for later pages with isRefresh false, and those are appended to the adapter
 * built on the last refresh.
 */
package com.albevo.live.ui.profile.rank

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.live.R
import com.albevo.live.business.model.RankData
import com.albevo.live.ext.ViewFinder
import com.albevo.live.ext.ViewVisibility
import com.albevo.live.trtc.ui.rank.global.RankPresenter
import com.albevo.live.trtc.ui.rank.global.RankView
import com.albevo.live.trtc.widget.RankNameTextView
import com.albevo.live.ui.view.BottomRankView
import com.albevo.live.ui.view.InnerStatusView
import com.albevo.player.v2.common.manager.account.AccountManager
import com.albevo.player.v2.uicore.mvp.MVPFragment
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.ImageLoader
import com.lanrenex.base.compass.RouteBuilder
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener

class RankListFragment : MVPFragment(), RankView, LoadMoreListener {

    /**
     * Sent to the presenter. Types 0 and 2 each pick their own list background in getRankColor,
     * and type 3 hides the self-rank view.
     */
    private var rankType = 0

    /**
     * Passed straight to loadRank. RankPeriodFragment supplies "daily", "week" or "total". It is
     * null when the argument is absent.
     */
    private var periodType: String? = null

    /**
     * Built only by a refresh with more than three entries and null until then. While it is null,
     * load-more results are dropped because adapter?.apply does nothing.
     */
    private var adapter: RankAdapter? = null

    /**
     * ViewFinder runs again on every access, so this may only be read while the fragment's view
     * exists.
     */
    private val firstNickView
        get() = ViewFinder.findView(this, R.id.rvNick1) as RankNameTextView
    /**
     * Assigned in onCreateView, so binding a rank before the view is created throws.
     */
    private lateinit var ivAvatar1: ImageView

    private val secondNickView
        get() = ViewFinder.findView(this, R.id.rvNick2) as RankNameTextView
    private lateinit var ivAvatar2: ImageView

    private val thirdNickView
        get() = ViewFinder.findView(this, R.id.rvNick3) as RankNameTextView
    private lateinit var ivAvatar3: ImageView

    private val rankListView
        get() = ViewFinder.findView(this, R.id.rvList) as RecyclerView

    private val selfRankView
        get() = ViewFinder.findView(this, R.id.svSelfRank) as BottomRankView

    private val statusView
        get() = ViewFinder.findView(this, R.id.statusView) as InnerStatusView

    /**
     * Stays true until the first onResume of each view, so the initial load runs once per view
     * rather than on every return to the page.
     */
    private var loadPending = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails at once when created without arguments, as newInstance always supplies them.
        // getInt gives 0 if the rank type key is missing.
        val bundle = arguments ?: throw NullPointerException("need bundle")
        periodType = bundle.getString(periodTypeKey)
        rankType = bundle.getInt(rankTypeKey)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        loadPending = true
        val view = inflater.inflate(R.layout.fragment_rank_list, container, false)
        ivAvatar1 = view.findViewById(R.id.ivAvatar1)
        ivAvatar2 = view.findViewById(R.id.ivAvatar2)
        ivAvatar3 = view.findViewById(R.id.ivAvatar3)
        // Each slot shows the launcher icon as a circular placeholder with a black border until
        // showTopThreeRanks loads a real avatar. A slot with no entry keeps the placeholder.
        ViewVisibility.setCircleImage(ivAvatar1, R.drawable.icon_launcher, 1F, Color.BLACK)
        ViewVisibility.setCircleImage(ivAvatar2, R.drawable.icon_launcher, 1F, Color.BLACK)
        ViewVisibility.setCircleImage(ivAvatar3, R.drawable.icon_launcher, 1F, Color.BLACK)
        return view
    }

    override fun onResume() {
        super.onResume()
        if (loadPending) {
            // Retry always asks for a refresh (true), so a failed first page rebuilds the whole
            // screen rather than appending.
            statusView.setOnRetryClickListener {
                getPresenter(RankPresenter::class.java).loadRank(true, rankType, periodType)
            }
            getPresenter(RankPresenter::class.java).loadRank(true, rankType, periodType)
        }
        // Cleared even when no load ran, so later resumes, such as coming back from a profile
        // opened by an avatar, keep the current data.
        loadPending = false
    }

    override fun resetLoading() {
        // Presenter callback that shows the error state, whose retry button was wired in onResume.
        statusView.showError()
    }


    /**
     * A refresh (isRefresh true) rebuilds the screen from the first page. Otherwise a further page
     * is appended to the existing adapter, and hasMore updates the load-more footer.
     */
    override fun onRankDataLoaded(isRefresh: Boolean, rankListModel: RankData) {
        if (isRefresh) {
            val list = rankListModel.list
            val size = CollectionUtils.size(list)
            // Example: 10 entries put indices 0..2 in the top slots and 3..9 in a new adapter of 7
            // rows. With three or fewer entries no adapter is built.
            if (size > 3) {
                adapter = RankAdapter(context, getRankColor())
                adapter?.apply {
                    loadMoreModule.setLoadMoreListener(this@RankListFragment)
                    rankListView.adapter = this
                    rankListView.layoutManager = LinearLayoutManager(requireContext())
                    // the first three entries are shown separately above the list
                    setItems(list.subList(3, CollectionUtils.size(list)))
                }
            }
            // Only more than three entries counts as content. With 1 to 3 entries the top slots
            // are still bound, but an empty message is shown, chosen by status: non-zero picks
            // in_rank_con and 0 picks try_rank_con.
            if (size > 3) {
                statusView.showContent()
            } else if (size == 0) {
                statusView.showEmpty(getString(R.string.no_rank_con))
            } else if (rankListModel.status != 0) {
                statusView.showEmpty(getString(R.string.in_rank_con))
            } else {
                statusView.showEmpty(getString(R.string.try_rank_con))
            }

            // Runs on every refresh, even an empty one, which binds nothing.
            showTopThreeRanks(rankListModel)

            // The self-rank view is only ever shown here, never hidden, so once visible it stays
            // visible for this view.
            if (shouldShowSelfRank()) {
                ViewVisibility.show(selfRankView)
                selfRankView.setGlobalRankData(rankListModel)
            }
        } else {
            // Later pages are appended whole, since the top three apply only to the first page.
            adapter?.apply {
                addItems(rankListModel.list)
                if (rankListModel.hasMore) {
                    loadMoreModule.loadMoreComplete()
                } else {
                    loadMoreModule.loadMoreEnd()
                }
            }
        }
    }

    /**
     * Background colour handed to RankAdapter. The ARGB literals are Long values, and toInt keeps
     * their low 32 bits as a colour int. Every type other than 0 and 2 shares the last colour.
     */
    private fun getRankColor(): Int {
        return when (rankType) {
            0 -> {
                0xfffefafe
            }
            2 -> {
                0xfff4fdfd
            }
            else -> {
                0xfffffcf6
            }
        }.toInt()
    }

    // rank type 3 never shows the user's own rank
    private fun shouldShowSelfRank(): Boolean {
        // Login state is checked again on each refresh.
        return if (rankType != 3) {
            AccountManager.getInstance().isLoggedIn()
        } else {
            false
        }
    }

    /**
     * Binds slots from list positions 0 to 2 and ignores later entries. Slots past the list size
     * are not touched.
     */
    fun showTopThreeRanks(rankListModel: RankData) {
        val list = rankListModel.list
        when {
            CollectionUtils.size(list) >= 3 -> {
                bindFirstRank(list[0])
                bindSecondRank(list[1])
                bindThirdRank(list[2])
            }
            CollectionUtils.size(list) == 2 -> {
                bindFirstRank(list[0])
                bindSecondRank(list[1])
            }
            CollectionUtils.size(list) == 1 -> {
                bindFirstRank(list[0])
            }
        }
    }

    /**
     * isRefresh is not used here, and false is always sent so the presenter returns the next page.
     */
    override fun onLoadMore(isRefresh: Boolean) {
        getPresenter(RankPresenter::class.java).loadRank(false, rankType, periodType)
    }

    /**
     * Loads the avatar as a circle, sets the name and score, and makes a tap open the
     * "/otherProfile" route with this entry's uid. Each bind replaces the click listener, so a tap
     * always opens the most recently bound entry.
     */
    private fun bindFirstRank(rank: RankData.RankItem) {
        ImageLoader.loadCircle(
            ivAvatar1,
            rank.avatar,
            R.drawable.icon_launcher,
            1F,
            Color.BLACK
        )
        firstNickView.setData(rank.nickname, rank.score)

        ivAvatar1.setOnClickListener {
            RouteBuilder(it.context, "/otherProfile")
                .withString("uid", rank.uid)
                .navigate()
        }
    }

    /**
     * Same steps as bindFirstRank, using the second slot's views.
     */
    private fun bindSecondRank(rank: RankData.RankItem) {
        ImageLoader.loadCircle(
            ivAvatar2,
            rank.avatar,
            R.drawable.icon_launcher,
            1F,
            Color.BLACK
        )
        secondNickView.setData(rank.nickname, rank.score)

        ivAvatar2.setOnClickListener {
            RouteBuilder(it.context, "/otherProfile")
                .withString("uid", rank.uid)
                .navigate()
        }
    }

    /**
     * Same steps as bindFirstRank, using the third slot's views.
     */
    private fun bindThirdRank(rank: RankData.RankItem) {
        ImageLoader.loadCircle(
            ivAvatar3,
            rank.avatar,
            R.drawable.icon_launcher,
            1F,
            Color.BLACK
        )
        thirdNickView.setData(rank.nickname, rank.score)

        ivAvatar3.setOnClickListener {
            RouteBuilder(it.context, "/otherProfile")
                .withString("uid", rank.uid)
                .navigate()
        }
    }

    /**
     * The one presenter that getPresenter(RankPresenter::class.java) looks up for loads, retries
     * and paging.
     */
    override fun createPresenters(): Array<MvpPresenter<*>> {
        return arrayOf(
            RankPresenter(this)
        )
    }

    companion object {

        const val rankTypeKey = "rankType"

        const val periodTypeKey = "periodType"

        /**
         * Writes the two arguments that onCreate needs. Creating the fragment any other way
         * without a bundle makes onCreate throw.
         */
        @JvmStatic
        fun newInstance(rankType: Int, periodType: String?): RankListFragment {
            val rankListFragment = RankListFragment()
            val bundle = Bundle()
            bundle.putInt(rankTypeKey, rankType)
            bundle.putString(periodTypeKey, periodType)
            rankListFragment.arguments = bundle
            return rankListFragment
        }
    }

}
