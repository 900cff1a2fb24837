/*
 * Shows a three-tab song screen for a live karaoke room: chosen songs, recommended songs and sung
 * songs, each built from the launch intent's liveNum. onCreate sets the layout, wires the search
 * entry, builds the pager, then subscribes to two LiveMirror keys. The tab title list is shared by
 * the pager adapter and updateChoosedCount, which rewrites the first title whenever a chosen-song
 * count arrives. A room-end event closes the screen, and the route passes through the LoginFlow
 * interceptor.
 */
package com.albevo.sdk.app.karaok.song.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.interceptor.LoginFlow
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.view.RecyclerTabLayout
import com.albevo.sdk.app.widget.adapter.fragment.FragmentAdapter
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import org.json.JSONException
import org.json.JSONObject

@Angle(
    locations = ["/live/songChoosedCenter"],
    interceptors = [LoginFlow::class],
)
class SongsChoosedCenterActivity : MVPActivity() {
    private val indicator: RecyclerTabLayout by lazy { findViewById(R.id.indicator) }
    private val vpViewPager: ViewPager by lazy { findViewById(R.id.vpViewPager) }

    /**
     * Titles are kept in a mutable list so the first entry can be replaced in place later. Their
     * order must match the order in which setupViewPager adds fragments.
     */
    val tabs: Lazy<MutableList<String>> = lazy {
        mutableListOf(
            resources.getString(R.string.live_str_songs_choosed),
            resources.getString(R.string.live_str_recommend),
            resources.getString(R.string.live_str_songs_sang),
        )
    }

    private fun setupViewPager() {
        val liveNum = intent.getIntExtra("liveNum", 0)
        val userRole = intent.getStringExtra("userRole") ?: ""
        val fragments = mutableListOf<RefreshFragment>()
        fragments.add(
            SongsChoosedListFragment.FACTORY.newInstance(
                liveNum, userRole
            )
        )
        // The first argument picks the list kind: the recommend tab, then the sang tab,
        // matching the titles' order in tabs.
        fragments.add(
            SongsCommonListFragment.FACTORY.newInstance(
                SongsCommonListFragment.TYPE_RECOMMEND, liveNum, ""
            )
        )
        fragments.add(
            SongsCommonListFragment.FACTORY.newInstance(
                SongsCommonListFragment.TYPE_SUNG, liveNum, ""
            )
        )
        val adapter = FragmentAdapter(fragments, supportFragmentManager, tabs.value)
        vpViewPager.adapter = adapter
        // With three pages, a limit of 3 keeps every page attached while the user swipes between
        // them.
        vpViewPager.offscreenPageLimit = 3
        indicator.setIndicatorColor(Color.parseColor("#30E4E5"))
        indicator.setUpWithViewPager(vpViewPager)
        // Opens on index 1, the recommend tab, with no scroll animation.
        indicator.setCurrentItem(1, false)
    }

    override fun createPresenters(): Array<MvpPresenter> = emptyArray()

    /**
     * The uid goes into a separate common object. If putting it throws, the stack trace is printed
     * and the report is still sent with an empty common object.
     */
    fun liveDebugTrack(methodName: String, params: JSONObject?) {
        val common = JSONObject()
        try {
            common.put("uid", UserSession.AppConfig.getUid())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackReporter.trackLiveDebug(
            "SongsChoosedCenterActivity", common, methodName, params
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_songs_choose_center)
        findViewById<View>(R.id.flSongSearch).setClickAction {
            // The default of -1 fails the check below, so search opens only for a positive
            // liveNum. Otherwise a toast is shown, and the click is tracked in both cases.
            val liveNum = intent.getIntExtra("liveNum", -1)
            if (liveNum > 0) {
                CompassRequestBuilder(this, "/live/songSearch")
                    .putExtra("liveNum", liveNum)
                    .start()
            } else {
                ToastUtils.show(AppContext.getContext(), resources.getString(R.string.live_str_live_num_exception))
            }
            TrackReporter.trackKylElementClick(
                getString(R.string.live_track_ktv_live_room),
                0,
                getString(R.string.live_track_ktv_search_view_click),
                ""
            )
        }
        setupViewPager()
        // Each count event rewrites the first tab title.
        LiveMirror.getInstance().observe(this, "liveSongChoosedCount", Int::class.java) {
            updateChoosedCount(it)
        }
        // The event's Int value is ignored, so any room-end event finishes the screen.
        LiveMirror.getInstance().observe(this, "liveKtvRoomEnd", Int::class.java) {
            finish()
        }
    }

    private fun updateChoosedCount(choosedSize: Int) {
        val json = JSONObject()
        try {
            json.put("choosedSize", choosedSize.toString())
            liveDebugTrack("updateSongChooseCount", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // For example, a count of 5 formats the counted title with 5, while 0 or any negative
        // count shows the plain chosen title.
        val choosedTitle =
            if (choosedSize > 0) getString(R.string.live_str_songs_choosed_count, choosedSize)
            else getString(R.string.live_str_songs_choosed)
        //更新Tab标题
        tabs.value[0] = choosedTitle
        // Changing the list does not notify the tab strip by itself, so only tab 0 is redrawn
        // here. If the adapter is not yet set, the safe call skips the redraw.
        indicator.adapter?.notifyItemChanged((0))
    }
}
