/*
 * Shows one leaderboard page: a podium of up to three avatars with nicknames, a scrolling list for
 * ranks four onward, a status view and, for signed-in users, a bottom bar with the user's own
 * rank. Rank type and period come from the arguments bundle and are passed with a room type to
 * LiveGlobalRankPresenter, which reports back through onRankLoaded or onError. The first resume of
 * each new view starts a refresh. A refresh that returns more than three members builds a new list
 * adapter, and later pages from onLoadMore are appended to it.
 */
package com.albevo.sdk.app.ui.rank1

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.rank.global.LiveGlobalRankPresenter
import com.albevo.sdk.app.ui.rank.global.LiveGlobalRankView
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.loadRoundedImage
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.view.rank.RankNameTextView
import com.albevo.sdk.app.widget.status.InnerStatusView
import com.albevo.live.ui.view.BottomRankView
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.LiveRoomDetail
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.lanrenex.base.compass.CompassRequestBuilder
import app.account.UserSession
import com.lanrenex.toolkits.java.CollectionUtils
import java.util.Objects

class RankListFragment : MVPFragment(), LiveGlobalRankView, LoadMoreListener {

    private lateinit var avatar1View: ImageView
    private lateinit var avatar2View: ImageView
    private lateinit var avatar3View: ImageView

    private var adapter: RankAdapter? = null

    /**
     * Read once on first access; getInt gives 0 when the key is absent.
     */
    private val rankTypeLazy: Int by lazy { arguments?.getInt(RANK_TYPE_KEY) ?: 0 }

    private val periodTypeLazy: String by lazy { arguments?.getString(PERIOD_TYPE_KEY) ?: "" }

    /**
     * newInstance puts no ROOM_TYPE_KEY, so this is 0 unless the bundle is filled some other way.
     */
    private val roomTypeLazy: Int by lazy {
        arguments?.getInt(ROOM_TYPE_KEY) ?: 0
    }

    /**
     * The nickname views are looked up through findViewNonNull on every access, unlike the
     * avatars, which are stored in onCreateView.
     */
    private val nick1View: RankNameTextView
        get() = findViewNonNull(R.id.rvNick1)

    private val nick2View: RankNameTextView
        get() = findViewNonNull(R.id.rvNick2)

    private val nick3View: RankNameTextView
        get() = findViewNonNull(R.id.rvNick3)

    private val rankList: RecyclerView
        get() = findViewNonNull<RecyclerView>(R.id.rvList)

    private val selfRankView: BottomRankView
        get() = findViewNonNull<BottomRankView>(R.id.svSelfRank)

    private val statusView: InnerStatusView
        get() = findViewNonNull<InnerStatusView>(R.id.statusView)

    /**
     * Each call replaces the click listener, so after a refresh a tap opens the member now in
     * first place.
     */
    private fun showFirstAvatar(profile: LiveRoomDetail.LiveRoomMember) {
        ImageLoader.loadRoundedImage(
            avatar1View, profile.avatar, R.drawable.icon_launcher, 1f, Color.BLACK
        )
        nick1View.setData6Short(null, profile.nickname)

        avatar1View.setOnClickListener {
            openFirstProfile(profile, it)
        }
    }

    /**
     * Starts the /live/otherProfile route with the member's userId as uid, using the tapped view's
     * context.
     */
    private fun openFirstProfile(profile: LiveRoomDetail.LiveRoomMember, it: View) {
        CompassRequestBuilder(it.context, "/live/otherProfile")
            .putString("uid", profile.userId)
            .start()
    }

    private fun showSecondAvatar(profile: LiveRoomDetail.LiveRoomMember) {
        ImageLoader.loadRoundedImage(
            avatar2View, profile.avatar, R.drawable.icon_launcher, 1f, Color.BLACK
        )
        nick2View.setData6Short(null, profile.nickname)

        avatar2View.setOnClickListener {
            openSecondProfile(profile, it)
        }
    }

    private fun openSecondProfile(profile: LiveRoomDetail.LiveRoomMember, it: View) {
        CompassRequestBuilder(it.context, "/live/otherProfile")
            .putString("uid", profile.userId)
            .start()
    }

    private fun showThirdAvatar(profile: LiveRoomDetail.LiveRoomMember) {
        ImageLoader.loadRoundedImage(
            avatar3View, profile.avatar, R.drawable.icon_launcher, 1f, Color.BLACK
        )
        nick3View.setData6Short(null, profile.nickname)
        avatar3View.setOnClickListener {
            openThirdProfile(profile, it)
        }
    }

    private fun openThirdProfile(profile: LiveRoomDetail.LiveRoomMember, it: View) {
        CompassRequestBuilder(it.context, "/live/otherProfile")
            .putString("uid", profile.userId)
            .start()
    }

    /**
     * Makes onResume trigger the first refresh once for each new view. Later resumes keep the
     * loaded data.
     */
    private var needsLoad = true

    /**
     * For example, rankType 0 gives 0xFFFEFAFE and 2 gives 0xFFF4FDFD; 1, 3 and any other value
     * fall to 0xFFFFFCF6. The color is passed to each new RankAdapter.
     */
    private val rankColor: Int
        get() = when (rankType) {
            0 -> 0xFFFEFAFE.toInt()
            2 -> 0xFFF4FDFD.toInt()
            else -> 0xFFFFFCF6.toInt()
        }
    private val periodType: String
        get() = periodTypeLazy

    private val rankType: Int
        get() = rankTypeLazy

    private val roomType: Int
        get() = roomTypeLazy

    /**
     * Asks for a refresh, not a next page, so the result takes the refresh path in onRankLoaded.
     */
    private fun onRetryClicked(it: View) {
        findPresenter(LiveGlobalRankPresenter::class.java)
            .loadRank(true, rankType, periodType, roomType)
    }

    /**
     * fromRetry is ignored; every call asks for a non-refresh load with the same rank, period and
     * room type.
     */
    override fun onLoadMore(fromRetry: Boolean) {
        findPresenter(LiveGlobalRankPresenter::class.java)
            .loadRank(false, rankType, periodType, roomType)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(LiveGlobalRankPresenter(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws NullPointerException with "need bundle" when there are no arguments, so the lazy
        // fallbacks to 0 and "" only cover missing keys.
        Objects.requireNonNull(arguments, "need bundle")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reset for each new view, so a recreated view loads again on its next resume.
        needsLoad = true
        return inflater.inflate(R.layout.fragment_rank_list, container, false).also {
            avatar1View = it.findViewById(R.id.ivAvatar1)
            avatar2View = it.findViewById(R.id.ivAvatar2)
            avatar3View = it.findViewById(R.id.ivAvatar3)
            // Placeholder images until the first result fills the podium.
            avatar1View.loadRoundedImage(
                R.drawable.icon_launcher, 1f, Color.BLACK
            )
            avatar2View.loadRoundedImage(
                R.drawable.icon_launcher, 1f, Color.BLACK
            )
            avatar3View.loadRoundedImage(
                R.drawable.icon_launcher, 1f, Color.BLACK
            )
        }
    }

    override fun onError() {
        statusView.showError()
    }

    override fun onResume() {
        super.onResume()
        // The retry listener is set only here, so it is bound once for each view, before its
        // first load.
        if (needsLoad) {
            statusView.setOnRetryClickListener(this::onRetryClicked)
            findPresenter(LiveGlobalRankPresenter::class.java)
                .loadRank(true, rankType, periodType, roomType)
        }
        // Cleared after every resume, so later resumes of the same view neither reload nor rebind
        // retry.
        needsLoad = false
    }

    override fun onRankLoaded(isRefresh: Boolean, data: LiveRoomDetail) {
        if (isRefresh) {
            val profiles = data.members
            val profileCount = CollectionUtils.size(profiles)
            // With 10 members, the first three go to the podium and subList(3, 10) puts 7 rows in
            // a new adapter. With three or fewer, no adapter is built and this.adapter keeps any
            // earlier one.
            if (profileCount > 3) {
                val adapter = RankAdapter(context, rankColor)
                this.adapter = adapter
                adapter.loadMoreModule.setLoadMoreListener(this)
                rankList.adapter = adapter
                rankList.layoutManager = LinearLayoutManager(requireContext())
                val members: List<LiveRoomDetail.LiveRoomMember> = profiles.subList(3, CollectionUtils.size(profiles))
                adapter.setItems(members)
            }
            // 刷新状态
            if (profileCount > 3) {
                statusView.showIdle()
            } else if (profileCount == 0) {
                statusView.showEmpty(getString(R.string.no_rank_con))
            } else {
                if (data.userRank != 0) {
                    statusView.showEmpty(getString(R.string.in_rank_con))
                } else {
                    statusView.showEmpty(getString(R.string.try_rank_con))
                }
            }

            showTopThree(data)

            // The bar is only ever made visible here, never hidden.
            if (isSelfRankVisible) {
                visible(selfRankView)
                selfRankView.setGlobalRankData(data)
            }
        } else {
            // Appending needs an adapter from an earlier refresh that had more than three members;
            // otherwise the page is dropped. Page members are added whole, with no podium offset.
            val adapter = this.adapter
            if (adapter != null) {
                adapter.addItems(data.members)
                // isHasMore decides whether load-more is re-armed for another page or marked as
                // finished.
                if (data.isHasMore) {
                    adapter.loadMoreModule.resetLoadMore()
                } else {
                    adapter.loadMoreModule.setLoadEnd()
                }
            }
        }
    }

    /**
     * Hidden for rankType 3 and for users who are not logged in.
     */
    private val isSelfRankVisible: Boolean
        get() = rankType != 3 && UserSession.instance.isLoggedIn()

    /**
     * Fills only as many slots as there are members: with 2 members, slots one and two are set and
     * slot three keeps its earlier content or placeholder.
     */
    fun showTopThree(data: LiveRoomDetail) {
        val profiles = data.members
        val profileCount = CollectionUtils.size(profiles)
        if (profileCount >= 3) { //前三名
            showFirstAvatar(profiles[0])
            showSecondAvatar(profiles[1])
            showThirdAvatar(profiles[2])
        } else if (profileCount == 2){
            showFirstAvatar(profiles[0])
            showSecondAvatar(profiles[1])
        } else if (profileCount == 1){
            showFirstAvatar(profiles[0])
        }
    }

    companion object {

        const val RANK_TYPE_KEY = "rankType"
        const val PERIOD_TYPE_KEY = "periodType"

        const val ROOM_TYPE_KEY = "roomType"

        /**
         * Stores only rank type and period; a null periodType is read back as "" through
         * periodTypeLazy.
         */
        @JvmStatic
        fun newInstance(
            rankType: Int,
            periodType: String?
        ): RankListFragment {
            return RankListFragment().apply {
                val bundle = Bundle()
                bundle.putInt(RANK_TYPE_KEY, rankType)
                bundle.putString(PERIOD_TYPE_KEY, periodType)
                arguments = bundle
            }
        }
    }
}
