/*
 * Search screen for songs in a live karaoke room, reachable under the route /live/songSearch. It
 * puts a ManagerSearchView above a container that first holds LiveSongInputFragment and, after a
 * valid search, a SongsCommonListFragment with results. Every search goes through actionSearch,
 * whether it comes from the search button, the keyboard search action or a history tag in the
 * fragment. actionSearch checks the text, records it in history, then shows results or follows a
 * link. The screen closes when LiveMirror reports liveKtvRoomEnd.
 */
package com.albevo.sdk.app.karaok.song.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.RouteNavigator
import com.albevo.sdk.app.karaok.protocol.SongSearchHistoryModel
import com.albevo.sdk.app.karaok.song.presenter.SongSearchHistoryPresenter
import com.albevo.sdk.app.karaok.song.presenter.SongSearchHistoryView
import com.albevo.sdk.app.live.manager.ManagerSearchView
import com.albevo.sdk.app.live.search.LiveSearchActions
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.NetworkUtils
import com.albevo.sdk.basic.utils.ToastUtils
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.base.livemirror.LiveMirror
import com.albevo.sdk.basic.utils.StringUtils

@Angle(locations = ["/live/songSearch"])
class LiveSongSearchActivity :MVPActivity(), LiveSearchActions,SongSearchHistoryView {

    var searchView: ManagerSearchView?= null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_search_activity)
        initializeViews()
        // The event's Int payload is passed on, but onLiveEnded finishes the activity whatever its
        // value.
        LiveMirror.getInstance().observe(this, "liveKtvRoomEnd", Int::class.java) { o ->
            onLiveEnded(
                this,
                o as Int
            )
        }
    }

    fun initializeViews() {
        searchView = findViewById(R.id.searchView)
        searchView?.let { it.setHint(resources.getString(R.string.live_str_live_song_search_hint)) }
        searchView?.let {  it.setBackListener { goBack(this) } }
        searchView?.let { it.setSearchClicker { onSearchClick(this, it) } }
        searchView?.let {
            it.setOnEditorActionListener { v, actionId, event ->
                onEditorAction(
                    this,
                    v,
                    actionId,
                    event
                )
            }
        }
        // commitNowAllowingStateLoss runs the transaction immediately, so the input fragment is
        // attached before onCreate returns, and it does not throw if state was already saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.searchContainer, LiveSongInputFragment())
            .commitNowAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so focus and keyboard return each time the user comes back to the
        // screen.
        searchView?.let { it.editText?.requestFocus() }

        NetworkUtils.showKeyboard(this, searchView?.editText)
    }

    /**
     * History display belongs to LiveSongInputFragment; this activity's presenter is only used for
     * addHistory, so both callbacks do nothing.
     */
    override fun historyDataLoaded(model: List<SongSearchHistoryModel>?) {

    }

    override fun clearedHistory() {

    }

    override fun actionSearch(key: String, link: String?) {
        // Tracked on every call, including calls that end in the empty-text toast.
        TrackReporter.trackKylElementClick(
            getString(R.string.live_track_ktv_live_room),
            0,
            getString(R.string.live_track_ktv_search_button_click),
            ""
        )
        if (!StringUtils.isEmpty(key)) {
            // Skips characters up to ' ' at both ends, then checks whether anything is left
            var start = 0
            var end = key.length - 1
            var startCheck = false
            // For "  ab " start moves from 0 to 2 at 'a', then end moves from 4 to 3 and stops at
            // 'b', leaving "ab"; for "   " start passes end, the range is empty and the toast
            // follows.
            while (start <= end) {
                val startChar = key[if (!startCheck) start else end].code <= 32
                if (!startCheck) {
                    if (!startChar) {
                        startCheck = true
                    } else {
                        ++start
                    }
                } else {
                    if (!startChar) {
                        break
                    }
                    --end
                }
            }
            // Only the trimmed range is tested; the untrimmed key is still what goes into the
            // search box and the history.
            if (!StringUtils.isEmpty(key.subSequence(start, end + 1).toString())) {
                // When the work view is destroyed the method returns without searching and without
                // the toast.
                if (!isWorkViewDestroyed()) {
                    searchView?.setText(key)
                    findPresenter(SongSearchHistoryPresenter::class.java)?.addHistory(key)
                    // An empty link shows the in-screen result list; any other link is handed to
                    // RouteNavigator.
                    if (StringUtils.isEmpty(link)) {
                        showResult(key)
                    } else {
                        RouteNavigator.navigate(this, link)
                    }
                }
                return
            }
        }
        // Reached for an empty key or one made only of characters up to ' '.
        ToastUtils.showToast(this, R.string.search_empty_tip)
    }

    /**
     * liveNum defaults to -1, so without a positive extra nothing is shown. The first search
     * replaces the input fragment with a tagged result fragment on the back stack, and later
     * searches reuse it through search(key).
     */
    fun showResult(key: String) {
        val liveNum = intent.getIntExtra("liveNum", -1)
        if (liveNum > 0) {
            val fragment = supportFragmentManager.findFragmentByTag("SongSearchResultTag")
            if (fragment != null) {
                (fragment as SongsCommonListFragment).search(key)
            } else {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.addToBackStack(null as String?)
                transaction.replace(
                    R.id.searchContainer,
                    SongsCommonListFragment.FACTORY.newInstance(SongsCommonListFragment.TYPE_SEARCH, liveNum, key),
                    "SongSearchResultTag"
                )
                transaction.commitAllowingStateLoss()
            }
        }
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(SongSearchHistoryPresenter(this))
    }

    /**
     * With the result fragment on the back stack, back pops to the history view; otherwise it
     * closes the screen.
     */
    private fun goBack(activity: LiveSongSearchActivity) {
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            activity.finish()
        }
    }

    private fun onSearchClick(activity: LiveSongSearchActivity, view: View) {
        // The !! relies on searchView, since this listener is only installed inside
        // searchView?.let.
        val content = activity.searchView!!.content
        activity.actionSearch(content, "")
    }

    /**
     * The keyboard is hidden before searching, and returning true marks the search action as
     * consumed.
     */
    private fun onEditorAction(activity: LiveSongSearchActivity, view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Editor actions other than search are passed back unhandled.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false
        } else {
            NetworkUtils.hideKeyboard(activity)
            val content = activity.searchView!!.content
            activity.actionSearch(content, "")
            return true
        }
    }

    private fun onLiveEnded(activity: LiveSongSearchActivity, value: Int) {
        activity.finish()
    }
}
