/*
 * Shows one ranking list and asks RankListPresenter for a refreshed list on the first resume of
 * each created view, using the rank type, period and room type read from the fragment arguments. A
 * refresh result puts its first three entries into the header slots and the rest into a
 * RankAdapter-backed RecyclerView, then sets the status view and may show the user's own rank bar.
 * Load-more callbacks from the adapter request non-refresh pages, which are appended to the
 * adapter. Errors switch the status view to its error state, and its retry button repeats the
 * refresh request.
 */
package com.albevo.live.ui.rank

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.live.R
import com.albevo.live.trtc.widget.RankNameTextView
import com.albevo.live.ui.view.BottomRankView
import com.albevo.live.ui.view.InnerStatusView
import com.albevo.player.v2.common.manager.account.AccountManager
import com.albevo.player.v2.uicore.mvp.MVPFragment
import lib.app.live.data.model.RankListModel
import lib.app.live.ext.FragmentViews
import lib.app.live.ext.ViewHelper
import lib.app.live.screens.ranking.mvp.list.RankListPresenter
import lib.app.live.screens.ranking.mvp.list.RankListView
import lib.app.player.uicore.mvp.base.BasePresenter
import lib.app.player.uicore.utils.image.AvatarLoader
import lib.kit.utils.collection.ListUtils
import lib.kit.widgets.recycler.loadmore.listener.OnLoadMoreListener
import java.util.Objects

class RankListFragment : MVPFragment(), RankListView, OnLoadMoreListener {
    companion object {
        const val ARG_RANK_TYPE = "rankType"
        const val ARG_PERIOD_TYPE = "periodType"
        const val ARG_ROOM_TYPE = "roomType"

        /**
         * Stores only the rank type and period name, so roomType reads the Bundle.getInt default
         * of 0 for instances built here.
         */
        @JvmStatic
        fun newInstance(
            type: Int,
            typeName: String?
        ): RankListFragment {
            return RankListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_RANK_TYPE, type)
                    putString(ARG_PERIOD_TYPE, typeName)
                }
            }
        }
    }

    /**
     * These are lazy, so the arguments are read on first use rather than at construction; onCreate
     * has already required that the bundle exists.
     */
    private val rankType by lazy {
        arguments?.getInt(ARG_RANK_TYPE) ?: 0
    }
    private val periodType by lazy {
        arguments?.getString(ARG_PERIOD_TYPE) ?: ""
    }
    private val roomType by lazy {
        arguments?.getInt(ARG_ROOM_TYPE) ?: 0
    }

    /**
     * Each access looks the view up again and casts it, so the cast throws if the layout puts a
     * different view type under that id.
     */
    private val nickView1 get() = FragmentViews.find(this, R.id.rvNick1) as RankNameTextView
    private val nickView2 get() = FragmentViews.find(this, R.id.rvNick2) as RankNameTextView
    private val nickView3 get() = FragmentViews.find(this, R.id.rvNick3) as RankNameTextView

    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var avatarView1: ImageView
    private lateinit var avatarView2: ImageView
    private lateinit var avatarView3: ImageView

    private val listView get() = FragmentViews.find(this, R.id.rvList) as RecyclerView
    private val selfRankView get() = FragmentViews.find(this, R.id.svSelfRank) as BottomRankView
    private val statusView get() = FragmentViews.find(this, R.id.statusView) as InnerStatusView

    /**
     * Built only when a refresh returns more than three entries; while it is null, load-more
     * results are dropped.
     */
    private var rankAdapter: RankAdapter? = null

    private var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Objects.requireNonNull(arguments, "need bundle")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reset here so that a newly created view triggers a fresh initial request in onResume,
        // even when the fragment instance is reused.
        firstLoad = true
        val view = inflater.inflate(R.layout.fragment_rank_list, container, false)

        avatarView1 = view.findViewById(R.id.ivAvatar1)
        avatarView2 = view.findViewById(R.id.ivAvatar2)
        avatarView3 = view.findViewById(R.id.ivAvatar3)

        // Placeholder circles stay in any header slot that bindTopThree does not fill.
        ViewHelper.loadCircle(avatarView1, R.drawable.icon_launcher, 1.0f, Color.BLACK)
        ViewHelper.loadCircle(avatarView2, R.drawable.icon_launcher, 1.0f, Color.BLACK)
        ViewHelper.loadCircle(avatarView3, R.drawable.icon_launcher, 1.0f, Color.BLACK)

        return view
    }

    override fun onResume() {
        super.onResume()
        if (firstLoad) {
            // Retry repeats the same refresh request that onResume makes.
            statusView.setOnRetryClickListener {
                findPresenter(RankListPresenter::class.java).requestRankList(true, rankType, periodType, roomType)
            }
            findPresenter(RankListPresenter::class.java).requestRankList(true, rankType, periodType, roomType)
        }
        // Cleared after the check so the branch above runs once per view.
        firstLoad = false
    }

    private fun bindFirstRank(profile: RankListModel.RankItem) {
        AvatarLoader.load(
            avatarView1,
            profile.getAvatar(),
            R.drawable.icon_launcher,
            1.0f,
            Color.BLACK
        )
        nickView1.setData4Short(profile.getNickname(), profile.getNickTag())
        avatarView1.setOnClickListener(FirstRankClickListener(profile))
    }

    private fun bindSecondRank(profile: RankListModel.RankItem) {
        AvatarLoader.load(
            avatarView2,
            profile.getAvatar(),
            R.drawable.icon_launcher,
            1.0f,
            Color.BLACK
        )
        nickView2.setData4Short(profile.getNickname(), profile.getNickTag())
        avatarView2.setOnClickListener(SecondRankClickListener(profile))
    }

    private fun bindThirdRank(profile: RankListModel.RankItem) {
        AvatarLoader.load(
            avatarView3,
            profile.getAvatar(),
            R.drawable.icon_launcher,
            1.0f,
            Color.BLACK
        )
        nickView3.setData4Short(profile.getNickname(), profile.getNickTag())
        avatarView3.setOnClickListener(ThirdRankClickListener(profile))
    }

    // Accent color of the list depends on the rank type
    private fun resolveRankColor(): Int {
        // Rank types 0 and 2 each get their own color; 1, 3 and any other value fall through to
        // the else color.
        val color = when (rankType) {
            0 -> 0xFFFEFAFE.toInt()
            2 -> 0xFFF4FDFD.toInt()
            else -> 0xFFFFFCF6.toInt()
        }
        return color
    }

    private fun shouldShowSelfRank(): Boolean {
        // The own-rank bar is shown only for logged-in users and never for rank type 3.
        return rankType != 3 && AccountManager.getInstance().isLoggedIn()
    }

    override fun onRankListLoaded(isRefresh: Boolean, rankListModel: RankListModel) {
        // A refresh replaces the whole display; a non-refresh result only appends a page to the
        // existing adapter.
        if (isRefresh) {
            val data = rankListModel.getRankList()
            val length = ListUtils.sizeOf(data)
            if (length > 3) {
                // A fresh adapter on every qualifying refresh drops previously appended pages and
                // registers this fragment for load-more again.
                rankAdapter = RankAdapter(context, resolveRankColor())
                rankAdapter!!.loadMoreModule().setOnLoadMoreListener(this)
                listView.adapter = rankAdapter
                listView.layoutManager = LinearLayoutManager(requireContext())
                // The first three entries are shown in the header, the list holds the rest
                rankAdapter!!.setData(data.subList(3, ListUtils.sizeOf(data)))
            }
            // Status choice: more than 3 entries shows content, 0 shows the no-rank message, and 1
            // to 3 entries pick between two messages depending on whether getMyRank is nonzero.
            if (length > 3) {
                statusView.showContent()
            } else if (length == 0) {
                statusView.showEmpty(getString(R.string.no_rank_con))
            } else if (rankListModel.getMyRank() != 0) {
                statusView.showEmpty(getString(R.string.in_rank_con))
            } else {
                statusView.showEmpty(getString(R.string.try_rank_con))
            }

            // The header is bound whatever the status, so one to three entries still appear above
            // the empty message.
            bindTopThree(rankListModel)

            if (shouldShowSelfRank()) {
                ViewHelper.show(selfRankView)
                selfRankView.setGlobalRankData(rankListModel)
            }
        } else {
            rankAdapter?.let { adapter ->
                adapter.addData(rankListModel.getRankList())
                // The adapter's load-more module is told to complete when the model reports more
                // pages and to end otherwise.
                if (rankListModel.hasMore()) {
                    adapter.loadMoreModule().loadComplete()
                } else {
                    adapter.loadMoreModule().loadEnd()
                }
            }
        }
    }

    override fun onLoadMore(isRetry: Boolean) {
        // isRetry is not read; each call asks for the next page with isRefresh false.
        findPresenter(RankListPresenter::class.java).requestRankList(false, rankType, periodType, roomType)
    }

    override fun createPresenters(): Array<BasePresenter> {
        // The presenter is created here so that findPresenter can look it up by class.
        return arrayOf(RankListPresenter(this))
    }

    override fun onError() {
        statusView.showError()
    }

    fun bindTopThree(rankListModel: RankListModel) {
        val data = rankListModel.getRankList()
        val length = ListUtils.sizeOf(data)
        // Example: two entries fill slots one and two, while slot three keeps its placeholder
        // avatar and its earlier nickname text and click listener.
        if (length >= 3) {
            bindFirstRank(data[0])
            bindSecondRank(data[1])
            bindThirdRank(data[2])
        } else if (length == 2) {
            bindFirstRank(data[0])
            bindSecondRank(data[1])
        } else if (length == 1) {
            bindFirstRank(data[0])
        }
    }
}
