/*
 * Shows one tab of a song list: recommended songs, songs the user has sung, or search results,
 * chosen by the "type" argument. The fragment reads its arguments in createContentView, then asks
 * the SongsCommonListPresenter to load when it first becomes visible, on refresh, on retry and on
 * load-more. The presenter reports back through onSongsLoaded, onGetDataError, onSongSent and
 * onSongSendError. When the user chooses a song, it is sent through the presenter, and a
 * successful send puts the song at the top of the sung tab. The sung tab does this either directly
 * or through the "liveSongChoosedLocalRefresh" channel, which other tabs post to and the sung tab
 * observes.
 */
package com.albevo.sdk.app.karaok.song.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.account.UserSession
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.song.adapter.SongItemListener
import com.albevo.sdk.app.karaok.song.adapter.SongListAdapter
import com.albevo.sdk.app.karaok.song.adapter.SongViewHolderFactory
import com.albevo.sdk.app.karaok.song.presenter.SongsCommonListPresenter
import com.albevo.sdk.app.karaok.song.presenter.SongsListView
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.NetworkUtils
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.albevo.sdk.widgets.recycler.item.MultiModel
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.albevo.sdk.widgets.refresh.RefreshCallback
import com.lanrenex.base.livemirror.LiveMirror
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 歌曲列表
 */
class SongsCommonListFragment : RefreshFragment(), SongsListView, LoadMoreListener {

    /**
     * The TYPE constants are the values passed as "type"; they decide which loads, paging and
     * sung-list updates apply.
     */
    companion object FACTORY {
        const val TYPE_RECOMMEND: Int = 1
        const val TYPE_SUNG: Int = 2
        const val TYPE_SEARCH: Int = 3

        @JvmStatic
        fun newInstance(type: Int, liveNum: Int, keyWord: String): SongsCommonListFragment {
            // The bundle keys "type", "liveNum" and "keyWord" must match the keys read in
            // createContentView, or the fragment falls back to its defaults.
            return SongsCommonListFragment().apply {
                val bundle = Bundle()
                bundle.putInt("type", type)
                bundle.putInt("liveNum", liveNum)
                bundle.putString("keyWord", keyWord)
                arguments = bundle
            }
        }
    }

    /**
     * Stays 0 until createContentView reads the arguments, so every method that branches on type
     * depends on that having run.
     */
    private var type: Int = 0
    private var liveNum: Int = 0
    private var adapter: SongListAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Replaced by search(), so later load-more, refresh and retry calls use the newest search
     * term.
     */
    private var keyword: String? = ""
    /**
     * Caps the sung list length in putSongAtTop and is passed to the presenter's addSong.
     */
    private val pageSize = 50

    /**
     * Only the recommend and search tabs page. The sung tab never registers this listener, because
     * onSongsLoaded only sets it for those two types; false asks the presenter for the next page,
     * not a fresh one.
     */
    override fun onLoadMore(fromRetry: Boolean) {
        if (type == TYPE_RECOMMEND) {
            val presenter = findPresenter(SongsCommonListPresenter::class.java)
            presenter?.loadRecommendSongs(false)
        } else if (type == TYPE_SEARCH) {
            val presenter = findPresenter(SongsCommonListPresenter::class.java)
            presenter?.searchSongs(false, keyword ?: "")
        }
    }

    /**
     * Starts the first fresh load. The sung tab subscribes with viewLifecycleOwner, so the
     * observer follows the view's lifecycle.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        val presenter = findPresenter(SongsCommonListPresenter::class.java)
        presenter?.loadByType(type, true, keyword)
        if (type == TYPE_SUNG) {
            LiveMirror.getInstance().observe(viewLifecycleOwner, "liveSongChoosedLocalRefresh", SongInfo::class.java, songObserver)
        }
        // Hiding the keyboard needs a live activity and view, so it is skipped when either is
        // gone.
        if (activity == null || isWorkViewDestroyed) {
            return
        }
        NetworkUtils.hideSoftInput(activity)
    }

    /**
     * findPresenter calls throughout the fragment resolve to this single presenter instance.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(SongsCommonListPresenter(this))
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView =
            inflater.inflate(R.layout.recycler_view_only_sdk, container, false)
        // Each argument falls back to a default when it is missing. type falls back to 0, which
        // matches none of the TYPE constants, so no tab-specific branch runs. keyword can stay
        // null, which is why onLoadMore passes an empty string in its place.
        type = arguments?.getInt("type") ?: 0
        liveNum = arguments?.getInt("liveNum") ?: 0
        keyword = arguments?.getString("keyWord")

        val context = requireContext()

        // Only the choose button does work here; the other row actions are empty.
        val songItemListener = object : SongItemListener {
            override fun onChooseClicked(view: View?, data: MultiData?, position: Int) {
                // The source label follows type: for example, type 2 reports "我唱过的", and an unset
                // type reports "other".
                TrackReporter.trackKylElementClick(
                    getString(R.string.live_track_ktv_live_room),
                    0,
                    getString(R.string.live_track_ktv_song_selected_button_click),
                    getString(
                        R.string.live_track_ktv_song_selected_source,
                        when (type) {
                            TYPE_RECOMMEND -> "推荐列表"
                            TYPE_SUNG -> "我唱过的"
                            TYPE_SEARCH -> "搜索结果"
                            else -> "other"
                        }
                    )
                )
                // Rows whose data is not a SongInfo are not sent; the user sees the network error
                // toast instead.
                if (data is SongInfo) {
                    val params = JSONObject()
                    try {
                        params.put("songId", data.song_id)
                        trackEvent("onSongSelected", params)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    chooseSong(data, position)
                } else {
                    ToastUtils.show(AppContext.getApplication(), getString(R.string.network_error))
                }
            }

            override fun onPlayNextClicked(data: MultiData?, position: Int) {}
            override fun onRowClicked(data: MultiData?, position: Int) {}
            override fun onDeleteClicked(data: MultiData?, position: Int) {}
            override fun onTopClicked(data: MultiData?, position: Int) {}
        }
        val songViewHolderFactory = SongViewHolderFactory()
        adapter = SongListAdapter(context, songItemListener, songViewHolderFactory)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        recyclerView?.adapter = adapter
        recyclerView?.setHasFixedSize(true)
        // No item animator, so the insert, remove and range-remove notifications from putSongAtTop
        // apply at once.
        recyclerView?.itemAnimator = null
        recyclerView?.setPadding(15.toDp(), 0, 15.toDp(), 0)

        return contentView
    }

    /**
     * Retry reloads the current type from the first page.
     */
    override fun onRetry() {
        val presenter = findPresenter(SongsCommonListPresenter::class.java)
        presenter?.loadByType(type, true, keyword)
    }

    /**
     * Called after the presenter confirms the send. The list is reordered locally first, then the
     * presenter's addSong gets the uid, the page-size cap and the song.
     */
    override fun onSongSent(songInfo: SongInfo) {
        val params = JSONObject()
        try {
            params.put("songId", songInfo.song_id)
            trackEvent("onSongSelectedSuccess", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ToastUtils.show(AppContext.getApplication(), resources.getString(R.string.live_str_song_choose_success))
        putSongAtTop(songInfo)
        val presenter = findPresenter(SongsCommonListPresenter::class.java)
        presenter?.addSong(UserSession.AppConfig.getUid(), pageSize, songInfo)
    }

    /**
     * Every debug event carries the uid in common params; if adding it throws, the event is still
     * reported without it.
     */
    fun trackEvent(methodName: String, params: JSONObject?) {
        val commonParams = JSONObject()
        try {
            commonParams.put("uid", UserSession.AppConfig.getUid())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackReporter.trackLiveDebug(
            "SongsCommonListFragment", commonParams, methodName, params
        )
    }

    /**
     * Uses the error's own message when it has one, otherwise the generic choose-failed text.
     */
    override fun onSongSendError(e: Throwable?, songInfo: SongInfo) {
        ToastUtils.show(
            AppContext.getApplication(),
            if (StringUtils.isEmpty(e?.message)) resources.getString(R.string.live_str_song_choose_error) else e?.message
        )
    }

    override fun onRefreshComplete(callback: RefreshCallback?): Boolean {
        return false
    }

    /**
     * When offline, no load is requested; the fragment shows a toast and keeps the refreshable
     * content state.
     */
    override fun onRefreshStart(isFromTop: Boolean) {
        if (!NetUtil.isAvailable(context)) {
            ToastUtils.showRes(AppContext.getApplication(), R.string.http_load_failed)
            showContentRefreshable()
            return
        }
        val presenter = findPresenter(SongsCommonListPresenter::class.java)
        presenter?.loadByType(type, true, keyword)
    }

    /**
     * The order of checks matters here. Null models on a fresh load switch to the error state, and
     * an empty list on a fresh load switches to the empty state. An empty list on a paging load
     * instead ends load-more in the last branch.
     */
    override fun onSongsLoaded(isFresh: Boolean, models: List<MultiModel>?) {
        if (!isViewAlive) {
            return
        }
        if (models == null && isFresh) {
            switchState(STATE_ERROR)
            return
        }
        if (CollectionUtils.isEmpty(models) && isFresh) {
            if (type == TYPE_SUNG) {
                setEmptyTips(0, R.string.live_str_sang_empty)
            }
            switchState(STATE_EMPTY)
            return
        }

        switchState(STATE_CONTENT)
        if (isFresh) {
            // Each fresh load re-registers paging and resets hasMore, so a new search can page
            // again after an earlier list ended.
            if (type == TYPE_RECOMMEND || type == TYPE_SEARCH) {
                adapter?.loadMoreModule?.setLoadMoreListener(this)
                adapter?.setHasMore(true)
            }
            adapter?.items = models
        } else if (!CollectionUtils.isEmpty(models)) {
            // The non-empty check just above makes the non-null assertion hold here.
            adapter?.addItems(models!!)
            adapter?.loadMoreModule?.resetLoadMore()
        } else {
            // An empty later page means there is no more data, so paging stops.
            adapter?.loadMoreModule?.setLoadEnd()
        }
    }

    /**
     * Starts a fresh search. The keyword is stored first, so onLoadMore continues the same query.
     */
    fun search(keyWord: String) {
        if (!isViewAlive) {
            return
        }
        val activity = activity
        if (activity == null || isWorkViewDestroyed) {
            return
        }
        NetworkUtils.hideSoftInput(activity)
        this.keyword = keyWord
        val presenter = findPresenter(SongsCommonListPresenter::class.java)
        presenter?.searchSongs(true, keyWord)
    }

    fun chooseSong(songInfo: SongInfo, position: Int) {
        val presenter = findPresenter(SongsCommonListPresenter::class.java)
        // liveNum goes to the presenter as a string; the result comes back through onSongSent or
        // onSongSendError.
        presenter?.sendSong(liveNum.toString(), songInfo)
    }

    /**
     * Moves or inserts the chosen song at the top of the sung list, then trims the list to
     * pageSize. On any other tab it hands the song to the sung tab through the channel.
     */
    private fun putSongAtTop(songInfo: SongInfo) {
        if (!isViewAlive) {
            return
        }
        val postParams = JSONObject()
        try {
            postParams.put("songId", songInfo.song_id)
            trackEvent("selectedSongToDbBegin", postParams)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (type == TYPE_SUNG) {
            val totalSize = CollectionUtils.size(adapter?.items)
            val songMultiModel = MultiModel()
            songMultiModel.data = songInfo
            songMultiModel.multiType = SongViewHolderFactory.COMMON_TYPE

            var foundIndex = -1
            // Matches rows by song_id. For example, a song at index 3 of 50 rows is removed there
            // and inserted at 0, so the size stays 50.
            if (totalSize > 0) {
                for ((index, it) in adapter?.items.orEmpty().withIndex()) {
                    if (it.data is SongInfo) {
                        val itemSongInfo = it.data as SongInfo
                        if (StringUtils.isSame(itemSongInfo.song_id, songInfo.song_id)) {
                            if (index >= 0) {
                                foundIndex = index
                                break
                            }
                        }
                    }
                }
                // A match at index 0 is left alone, and the insert below is skipped, so the list
                // is unchanged.
                if (foundIndex > 0) {
                    adapter?.items?.removeAt(foundIndex)
                    adapter?.notifyItemRemoved(foundIndex)
                }
            }
            if (foundIndex != 0) {
                adapter?.items?.add(0, songMultiModel)
                adapter?.notifyItemInserted(0)
            }
            // 去掉多余的数据
            val totalSizeLastCheck = CollectionUtils.size(adapter?.items)
            // For example, 52 rows: the loop runs for 51..52, twice, each time removing index 50.
            // The notification then covers 2 rows starting at 50.
            if (totalSizeLastCheck > pageSize) {
                for (it in pageSize + 1..totalSizeLastCheck) {
                    adapter?.items?.removeAt(pageSize)
                }
                adapter?.notifyItemRangeRemoved(pageSize, totalSizeLastCheck - pageSize)
            }
            val postParamsEnd = JSONObject()
            try {
                postParamsEnd.put("songId", songInfo.song_id)
                trackEvent("selectedSongToDbEnd", postParamsEnd)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // The sung tab's songObserver receives this and runs putSongAtTop on its own list.
            LiveMirror.getInstance().post<SongInfo>("liveSongChoosedLocalRefresh", songInfo)
        }
    }

    /**
     * Registered in onFirstVisible, and only for the sung tab.
     */
    private val songObserver: Observer<SongInfo> = Observer {
        putSongAtTop(it)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onFirstVisible, which is also made only for TYPE_SUNG.
        if (type == TYPE_SUNG) {
            LiveMirror.getInstance().removeObserver("liveSongChoosedLocalRefresh", songObserver)
        }
    }

    override fun onGetDataError(throwable: Throwable?) {
        if (!isViewAlive) {
            return
        }
        // An error on an empty list switches to the error state. When rows are already showing,
        // they are kept and only a toast is shown, using the throwable's message or the network
        // error text if the message is empty.
        if (adapter?.itemCount == 0) {
            switchState(STATE_ERROR)
        } else {
            ToastUtils.show(
                AppContext.getApplication(),
                if (StringUtils.isEmpty(throwable?.message)) resources.getString(R.string.network_error) else throwable?.message
            )
        }
    }
}
