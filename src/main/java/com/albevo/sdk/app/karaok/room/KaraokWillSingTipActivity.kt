/*
 * Shows a countdown prompt telling the current user their song is about to start, and closes
 * itself when the time runs out. onCreate subtracts the time since KaraokeSongState.songStartTime
 * from a 10-second window and finishes at once if nothing is left. Otherwise it styles the card,
 * avatar and button, then starts a timer that updates the seconds label every 100 ms and finishes
 * when done. The sing-now button posts a download event and finishes this page and the stacked
 * activities. Back presses are ignored, and a resume after a pause closes the page once 10 seconds
 * have passed since it was created.
 */
package com.albevo.sdk.app.karaok.room

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live2.ActivityStack
import com.albevo.sdk.app.karaok.room.live.RoomPagePresenter
import com.albevo.sdk.app.karaok.room.live.RoomPageView
import com.albevo.sdk.app.karaok.room.service.KaraokeSongState
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.setOnSingleClickListener
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.sdk.app.widget.countdown.LifecycleCountDownTimer
import com.albevo.sdk.basic.utils.AppContext
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

/**
 * 即将开始唱的提示页面
 */
@Angle(locations = ["/live/karaokWillSingTip"])
class KaraokWillSingTipActivity : MVPActivity(), RoomPageView {

    private val clContent: View by lazy {
        findViewById(R.id.cl_content)
    }

    private val tvSingNow: View by lazy {
        findViewById(R.id.tv_sing_now)
    }

    private val tvCountDown: TextView by lazy {
        findViewById(R.id.tv_count_down)
    }

    private val avatarView: AvatarPendantView by lazy {
        findViewById(R.id.avatar)
    }

    private var value: String = ""
    private var liveNum: String = ""
    /**
     * Set when the activity object is constructed and read only by the timeout check in onResume,
     * independently of the song start time.
     */
    private var startTime: Long = System.currentTimeMillis()
    /**
     * Starts as the full 10-second window and is reduced in onCreate to the time left.
     */
    private var countDownMillis: Long = 10 * 1000L
    private var paused: Boolean = false
    private var countDownTimer: LifecycleCountDownTimer? = null

    /**
     * Any earlier timer is unbound and released before a new one is built, so a restart from
     * onNewIntent replaces the old timer rather than running beside it.
     */
    private fun startCountDown() {
        countDownTimer?.unbindLifecycle(this)
        countDownTimer?.release()
        countDownTimer = LifecycleCountDownTimer(countDownMillis, 100, object : LifecycleCountDownTimer.TickListener {
            override fun onTick(millisUntilFinished: Long) {
                if (isWorkViewDestroyed) {
                    return
                }
                // Integer division rounds down, so 6999 ms left shows "6s".
                val seconds = millisUntilFinished / 1000
                tvCountDown.text = "${seconds}s"
            }

            override fun onFinish() {
                // Running out closes the prompt without posting the download event.
                finish()
            }

        })
        countDownTimer?.startCountDown(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_will_sing_tip)
        // Both extras must be present, as start supplies them, or the not-null assertions throw.
        value = intent.getStringExtra(VALUE)!!
        liveNum = intent.getStringExtra(LIVE_NUM)!!
        // Example: if the song started 3400 ms ago, 10000 − 3400 leaves 6600 ms and the label
        // shows "6s"; a start 10 seconds or more ago leaves zero or less.
        countDownMillis -= (System.currentTimeMillis() - KaraokeSongState.songStartTime)
        if (countDownMillis <= 0) {
            finish()
            // Returning here skips all view setup and the timer on a page that is already
            // finishing.
            return
        }
        clContent.background = ShapeBuilder(GradientDrawable.RECTANGLE)
            .solidColor(Color.WHITE)
            .cornerRadius(DensityUtils.dpToPx(12f))
            .build()
        val user = UserSession.AppConfig.profile
        val avatar = user?.avatar.orEmpty()
        avatarView.setAvatars(avatar, null)

        // 描边
        avatarView.avatarIv.post {
            // Done inside post so the avatar has a measured width; half that width as corner
            // radius gives a circular 1 dp outline, and view foregrounds need API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                avatarView.avatarIv.foreground = ShapeBuilder(GradientDrawable.RECTANGLE)
                    .cornerRadius(avatarView.avatarIv.width / 2)
                    .stroke(DensityUtils.dpToPx(1f), Color.parseColor("#000000"), 0, 0)
                    .build()
            }
        }

        tvSingNow.background = ShapeBuilder(GradientDrawable.RECTANGLE)
            .solidColor(Color.parseColor("#D9000000"))
            .cornerRadius(DensityUtils.dpToPx(19f))
            .build()
        tvSingNow.setOnSingleClickListener {
            // Disabled first so a second tap cannot post the download event twice.
            tvSingNow.isEnabled = false
            LiveMirror.getInstance().post("liveKtvNeedStartDownloadSong", 1)
            finishAndReport()
            TrackReporter.trackKylElementClick(
                AppContext.get().getString(R.string.live_track_ktv_live_room),
                0,
                AppContext.get().getString(R.string.live_track_ktv_song_sing_now_button_click),
                ""
            )
        }
        // Shows the starting value before the first tick arrives.
        tvCountDown.text = "${countDownMillis / 1000}s"
        startCountDown()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.unbindLifecycle(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (isFinishing) {
            return
        }
        // A reused activity restarts the timer from countDownMillis as computed in onCreate, not
        // from a fresh reading of the song start time.
        startCountDown()
    }

    override fun onPause() {
        super.onPause()
        // Pauses caused by finishing are not recorded, so only a real trip to the background arms
        // the timeout in onResume.
        if (isFinishing) {
            return
        }
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // 超时了就关闭
        if (paused && System.currentTimeMillis() - startTime >= 10 * 1000L) {
            finish()
        }
    }

    /**
     * Empty on purpose of effect: the back key cannot close the prompt, leaving only the timer,
     * the resume timeout or the button.
     */
    override fun onBackPressed() {

    }

    private fun finishAndReport() {
        finish()
        // Besides this page, every activity tracked by ActivityStack is finished.
        ActivityStack.finishAll()
    }

    override fun finish() {
        super.finish()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        // The presenter is bound with this activity as its RoomPageView.
        return arrayOf(RoomPagePresenter(this))
    }

    companion object {

        const val VALUE = "value"
        const val LIVE_NUM = "live_num"

        /**
         * A null context is ignored; both strings go into the extras onCreate requires.
         */
        fun start(context: Context?, value: String, liveNum: String) {
            context ?: return
            val intent = Intent(context, KaraokWillSingTipActivity::class.java)
            intent.putExtra(VALUE, value)
            intent.putExtra(LIVE_NUM, liveNum)
            context.startActivity(intent)
        }

    }

}
