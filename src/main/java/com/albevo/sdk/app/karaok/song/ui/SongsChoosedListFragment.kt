/*
 * Shows the room's chosen-song queue in a refreshable list and lets the user delete an entry, move
 * it to the top or switch to it. Building the content view reads liveNum and userRole from the
 * arguments that newInstance packs, wires a SongListAdapter whose item callbacks send requests to
 * SongOperatePresenter, registers five global message observers and starts the first load. Success
 * callbacks, incoming song messages, retry and pull-to-refresh all ask the presenter for a full
 * reload rather than editing rows locally. onListLoaded then picks the error, empty or content
 * state and posts the adapter's item count through LiveMirror.
 */
package com.albevo.sdk.app.karaok.song.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.MultiSelectedSongsListModel
import com.albevo.sdk.app.karaok.song.adapter.SongItemListener
import com.albevo.sdk.app.karaok.song.adapter.SongListAdapter
import com.albevo.sdk.app.karaok.song.adapter.SongViewHolderFactory
import com.albevo.sdk.app.karaok.song.presenter.MultiSelectedSongsView
import com.albevo.sdk.app.karaok.song.presenter.SongOperatePresenter
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher
import com.albevo.sdk.basic.live.dispatcher.MsgObserver
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.live.rtc.entity.SongInfo
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.albevo.sdk.widgets.refresh.RefreshCallback
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils
import org.json.JSONException
import org.json.JSONObject

class SongsChoosedListFragment : RefreshFragment(), MultiSelectedSongsView {
    private var recyclerView: RecyclerView? = null
    private var songAdapter: SongListAdapter? = null
    /**
     * Room number sent as a decimal string with every presenter call; it falls back to 0 when the
     * argument is missing.
     */
    private var liveNum: Int = 0
    /**
     * Compared against each loaded model's timestamp in checkTimestamp; the shown code only ever
     * assigns 0 to it.
     */
    private var lastTimestamp = 0L

    /**
     * All five observers follow one pattern: log the raw message under an event name for its type,
     * then call notifySongsChanged, which ignores the message body and the sender and reloads the
     * whole list.
     */
    private val songChoosedObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            val reportObj = JSONObject()
            try {
                reportObj.put("msg", msg)
                reportTrackEvent("songChoosedChangeObserver", reportObj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            notifySongsChanged(msg)
        }
    }
    private val songDelObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            val reportObj = JSONObject()
            try {
                reportObj.put("msg", msg)
                reportTrackEvent("songDelChangeObserver", reportObj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            notifySongsChanged(msg)
        }
    }
    private val songTopObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            val reportObj = JSONObject()
            try {
                reportObj.put("msg", msg)
                reportTrackEvent("songTopChangeObserver", reportObj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            notifySongsChanged(msg)
        }
    }
    private val songSingObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            val reportObj = JSONObject()
            try {
                reportObj.put("msg", msg)
                reportTrackEvent("songSingChangeObserver", reportObj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            notifySongsChanged(msg)
        }
    }
    private val songSwitchObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            val reportObj = JSONObject()
            try {
                reportObj.put("msg", msg)
                reportTrackEvent("songSwitchChangeObserver", reportObj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            notifySongsChanged(msg)
        }
    }

    companion object FACTORY {
        @JvmStatic
        fun newInstance(liveNum: Int, userRole: String): SongsChoosedListFragment {
            val fragment = SongsChoosedListFragment()
            val bundle = Bundle()
            bundle.putInt("liveNum", liveNum)
            bundle.putString("userRole", userRole)
            fragment.arguments = bundle
            return fragment
        }
    }



    override fun onFirstVisible() {
        super.onFirstVisible()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(SongOperatePresenter(this))
    }

    /**
     * Order matters here. A null model on a reload goes straight to the error state, while a null
     * model on a load-more page falls through. A stale timestamp stops after the empty check, so
     * stale data never reaches the adapter. Example: a reload with an empty list shows the empty
     * tips and posts a count of 0; a later page with items is appended and load-more is reset; a
     * later page with no items marks load-more as ended.
     */
    override fun onListLoaded(
        isReload: Boolean,
        model: MultiSelectedSongsListModel?
    ) {
        if (model == null && isReload) {
            switchState(STATE_ERROR)
            return
        }

        val isEmptyList = CollectionUtils.isEmpty(model?.songList)
        // True means the response is older than lastTimestamp and is skipped.
        val isInvalidTimestamp = checkTimestamp(model?.timestamp)

        if (isInvalidTimestamp) {
            showEmptyIfNeeded(isEmptyList, isReload)
            return
        }


        // The empty state is used only for an empty reload; an empty load-more page continues to
        // the setLoadEnd branch below.
        if (showEmptyIfNeeded(isEmptyList, isReload)) return

        switchState(STATE_CONTENT)

        if (isReload) {
            songAdapter?.setItems(model?.songList)
        } else {
            if (!CollectionUtils.isEmpty(model?.songList)) {
                // The force unwrap is reached only after the emptiness check on the same list.
                songAdapter?.addItems(model?.songList!!)
                songAdapter?.getLoadMoreModule()?.resetLoadMore()
            } else {
                songAdapter?.getLoadMoreModule()?.setLoadEnd()
            }
        }

        // Posts the adapter's total item count after the merge, not the size of this page.
        LiveMirror.getInstance().post("liveSongChoosedCount", CollectionUtils.size(songAdapter?.items))
    }

    override fun onRefreshComplete(callback: RefreshCallback?): Boolean {
        return false
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.recycler_view_only_sdk, container, false
        )

        // liveNum is stored for every later request; userRole is used only to build the
        // view-holder factory.
        this@SongsChoosedListFragment.liveNum = arguments?.getInt("liveNum") ?: 0
        val userRole = arguments?.getString("userRole") ?: ""
        val factory = SongViewHolderFactory(userRole)
        songAdapter = SongListAdapter(requireContext(),  object : SongItemListener {
            // Tracking and debug logging run for any item first. A request is sent only for a
            // SongInfo with a non-empty selectedId; any other item shows the network_error toast
            // instead.
            override fun onDeleteClicked(multiModel: MultiData?, position: Int) {
                TrackReporter.trackKylElementClick(
                    getString(R.string.live_track_ktv_live_room),
                    0,
                    getString(R.string.live_track_ktv_song_del_click),
                    getString(R.string.live_track_ktv_operate_songId,
                        (multiModel as? SongInfo)?.selectedId ?: "")
                )
                val reportObj = JSONObject()
                try {
                    reportObj.put("songInfo", multiModel?.toString() ?: "")
                    reportTrackEvent("songOnDel", reportObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                if (multiModel !is SongInfo || !StringUtils.isNotEmpty(multiModel.selectedId)) {
                    ToastUtils.showText(AppContext.getApplication(), getString(R.string.network_error))
                    return
                }

                findPresenter(SongOperatePresenter::class.java)?.deleteSong(multiModel.selectedId,liveNum.toString())

            }

            // Same flow as delete with the condition inverted: a valid SongInfo triggers topSong
            // and returns early, and anything else falls through to the toast.
            override fun onTopClicked(multiModel: MultiData?, position: Int) {
                TrackReporter.trackKylElementClick(
                    getString(R.string.live_track_ktv_live_room),
                    0,
                    getString(R.string.live_track_ktv_song_top_click),
                    getString(R.string.live_track_ktv_operate_songId,
                        (multiModel as? SongInfo)?.selectedId ?: "")
                )
                val reportObj = JSONObject()
                try {
                    reportObj.put("songInfo", multiModel?.toString() ?: "")
                    reportTrackEvent("songOnTop", reportObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (multiModel is SongInfo && StringUtils.isNotEmpty(multiModel.selectedId)) {

                    findPresenter(SongOperatePresenter::class.java)?.topSong(multiModel.selectedId,liveNum.toString())
                    return
                }

                ToastUtils.showText(AppContext.getApplication(), getString(R.string.network_error))
            }

            // Row and choose clicks do nothing in this list.
            override fun onRowClicked(multiModel: MultiData?, position: Int) {

            }

            override fun onChooseClicked(v: View?, multiModel: MultiData?, position: Int) {

            }

            // The "play next" action maps to switchSong, with the same validation and fallback
            // toast as top.
            override fun onPlayNextClicked(multiModel: MultiData?, position: Int) {
                TrackReporter.trackKylElementClick(
                    getString(R.string.live_track_ktv_live_room),
                    0,
                    getString(R.string.live_track_ktv_song_switch_click),
                    getString(R.string.live_track_ktv_operate_songId,
                        (multiModel as? SongInfo)?.selectedId ?: "")
                )
                val reportObj = JSONObject()
                try {
                    reportObj.put("songInfo", multiModel?.toString() ?: "")
                    reportTrackEvent("songOnPlayNext", reportObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (multiModel is SongInfo && StringUtils.isNotEmpty(multiModel.selectedId)) {

                    findPresenter(SongOperatePresenter::class.java)?.switchSong(multiModel.selectedId,liveNum.toString())
                    return
                }

                ToastUtils.showText(AppContext.getApplication(), getString(R.string.network_error))

            }

        }, factory)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView?.adapter = songAdapter
        recyclerView?.setHasFixedSize(true)
        // Disables item animations, so each full reload through setItems redraws rows without
        // change animations.
        recyclerView?.itemAnimator = null
        // Padding is 4 dp on the left and 15 dp on the right, with none at the top or bottom.
        recyclerView?.setPadding(4.toDp(), 0, 15.toDp(), 0)


        // Observers are registered on each view creation with viewLifecycleOwner. They are removed
        // by instance in onDestroy.
        registerObservers()

        // The first load is a reload (true), so it replaces the adapter's items instead of
        // appending.
        findPresenter(SongOperatePresenter::class.java)?.loadSongList(true,liveNum.toString())


        return view
    }

    override fun onRetry() {
        findPresenter(SongOperatePresenter::class.java)?.loadSongList(true,liveNum.toString())
    }

    /**
     * Shows the throwable's message, or network_error when the message is empty, but only while
     * the view is alive.
     */
    override fun onRequestError(throwable: Throwable?) {
        if (!isViewAlive()) return
        ToastUtils.showText(AppContext.getApplication(), if (StringUtils.isEmpty(throwable?.message)) getString(R.string.network_error) else throwable?.message)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterObservers()
    }

    /**
     * Sends a debug track event tagged with this class name. It carries the current uid in params
     * and the caller's object as the payload; a failing uid put is only printed.
     */
    fun reportTrackEvent(methodName: String, eventObject: JSONObject?) {
        val params = JSONObject()
        try {
            params.put("uid", UserSession.AppConfig.getUid())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackReporter.trackLiveDebug("SongsChoosedListFragment", params, methodName, eventObject)
    }

    /**
     * The error state is used only when the adapter is empty, so a list already shown stays
     * visible and gets a toast instead. If songAdapter is null, itemCount == 0 is false, so the
     * toast path runs.
     */
    override fun onGetDataError(throwable: Throwable?) {
        if (!isViewAlive()) return
        if (songAdapter?.itemCount == 0) {
            switchState(STATE_ERROR)
        } else ToastUtils.showText(AppContext.getApplication(), if (StringUtils.isEmpty(throwable?.message)) getString(R.string.network_error) else throwable?.message)
    }

    /**
     * When offline, no request is sent: a toast is shown and the content is left refreshable so
     * the user can pull again.
     */
    override fun onRefreshStart(isFromTop: Boolean) {
        if (!NetUtil.isNetworkAvailable(context)) {
            ToastUtils.showRes(context, R.string.http_load_failed)
            showContentRefreshable()
            return
        }

        findPresenter(SongOperatePresenter::class.java)?.loadSongList(true,liveNum.toString())

    }

    private fun registerObservers() {
        // Each message code is bound to one observer, and all of them lead to the same reload.
        val dispatcher = LiveMsgDispatcher
        dispatcher.observeGlobal(
            "014",
            viewLifecycleOwner,
            songChoosedObserver
        )
        dispatcher.observeGlobal(
            "015",
            viewLifecycleOwner,
            songDelObserver
        )
        dispatcher.observeGlobal(
            "016",
            viewLifecycleOwner,
            songTopObserver
        )
        dispatcher.observeGlobal(
            "018",
            viewLifecycleOwner,
            songSingObserver
        )
        dispatcher.observeGlobal(
            "019",
            viewLifecycleOwner,
            songSwitchObserver
        )
    }

    /**
     * Removes the same observer instances that registerObservers added; the message codes are not
     * needed for removal.
     */
    private fun unregisterObservers() {
        val dispatcher = LiveMsgDispatcher
        dispatcher.removeObserverGlobal(songChoosedObserver)
        dispatcher.removeObserverGlobal(songDelObserver)
        dispatcher.removeObserverGlobal(songTopObserver)
        dispatcher.removeObserverGlobal(songSingObserver)
        dispatcher.removeObserverGlobal(songSwitchObserver)
    }

    /**
     * Every successful switch, remove or top operation reloads the whole list from the first page
     * (isReload = true) rather than editing items locally.
     */
    override fun onSwitchSuccess(model: MultiSelectedSongsListModel?) {
        // The model passed in is ignored; only the data from the following reload reaches the
        // adapter.
        findPresenter(SongOperatePresenter::class.java)?.loadSongList(true,liveNum.toString())
    }

    override fun onRemoveSuccess(model: MultiSelectedSongsListModel?) {
        // Confirms the removal with a toast, then reloads from the first page.
        ToastUtils.showText(AppContext.getApplication(), getString(R.string.live_str_choosed_del))
        findPresenter(SongOperatePresenter::class.java)?.loadSongList(true,liveNum.toString())
    }

    override fun onTopSuccess(model: MultiSelectedSongsListModel?) {
        // Confirms the move to the top with a toast, then reloads from the first page.
        ToastUtils.showText(AppContext.getApplication(), getString(R.string.live_str_choosed_top))
        findPresenter(SongOperatePresenter::class.java)?.loadSongList(true,liveNum.toString())
    }

    // Reloads the chosen-song list after a song change message
    private fun notifySongsChanged(msg: String) {
        // Messages that arrive after the view is gone are dropped, so no load is started without a
        // view to show it.
        if (!isViewAlive()) return
        // The logged object stays empty; the incoming message text is not included in this event.
        val reportObj = JSONObject()
        try {
            reportTrackEvent("songListChanged", reportObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        findPresenter(SongOperatePresenter::class.java)?.loadSongList(true,liveNum.toString())
    }

    /**
     * Returns true to skip a response. A null timestamp counts as 0. Example: with lastTimestamp
     * 5, a timestamp of 3 is skipped, while 7 passes and resets lastTimestamp to 0. With
     * lastTimestamp at 0, any non-negative timestamp passes.
     */
    private fun checkTimestamp(timestamp: Long?): Boolean {
        return if (lastTimestamp > (timestamp ?: 0L)) {
            true // 需要跳过
        } else {
            lastTimestamp = 0L
            false
        }
    }

    /**
     * Returns true when it has handled the response, which happens only for an empty reload. It
     * then shows the empty tips, switches to the empty state and posts a count of 0 so listeners
     * see the cleared queue.
     */
    private fun showEmptyIfNeeded(isEmptyList: Boolean, isReload: Boolean): Boolean {
        if (isEmptyList && isReload) {
            setEmptyTips(0, R.string.live_str_choosed_empty)
            switchState(STATE_EMPTY)
            LiveMirror.getInstance().post("liveSongChoosedCount", 0)
            return true
        }
        return false
    }

}
