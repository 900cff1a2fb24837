/*
 * Renders the karaoke panel of a voice room: an idle view, a preparing and countdown view naming
 * the upcoming singer, an active view with scrolling lyrics, remaining time and a control menu,
 * and a row of free-gift send buttons. The host calls onStatusChanged after changing
 * KaraokeSongState.singSongMode.status. It picks the visible groups for IDLE, PREPARING,
 * PREPARE_START or START, fills them from the shared KaraokeSongState and MusicManager objects,
 * and ends in refreshControls, which decides which menu buttons the user's seat and role allow. In
 * PREPARE_START a three-second countdown runs, then startSongIfReady switches to START, starts
 * playback and onStatusChanged redraws. The countdown runs only when viewLifecycleOwner is set,
 * and while singing, updateProgress feeds playback time into the lyrics.
 */
package com.albevo.sdk.app.karaok.view.lrcview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.FreeGiftMode
import com.albevo.sdk.app.karaok.room.music.KaraokeStatus
import com.albevo.sdk.app.karaok.room.service.KaraokeSongState
import com.albevo.sdk.app.karaok.room.toner.KaraokeTonerFragment
import com.albevo.sdk.app.karaok.room.track.trackKaraokeStatusChanged
import com.albevo.sdk.app.karaok.room.track.trackControlPanel
import com.albevo.sdk.app.karaok.room.track.trackPlaySong
import com.albevo.sdk.app.karaok.room.track.trackSetLiveNum
import com.albevo.sdk.app.karaok.room.track.trackSingMode
import com.albevo.sdk.app.karaok.room.track.trackSwitchSong
import com.albevo.sdk.app.karaok.view.gift.FreeGiftSendView
import com.albevo.sdk.app.karaok.view.gift.GiftEventListener
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.setOnSingleClickListener
import com.albevo.sdk.app.util.visible
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.sdk.app.widget.countdown.LifecycleCountDownTimer
import com.albevo.sdk.basic.live.rtc.MusicAudioTrack
import com.albevo.sdk.basic.live.rtc.MusicManager
import com.albevo.sdk.basic.live.rtc.MusicStatus
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

/**
 * Panel view whose layout is inflated in init; every child view is resolved lazily on first
 * access, after that inflation has happened.
 */
class KaraokeLrcControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * The current user, captured once at construction; refreshControls checks seat occupancy with
     * this userID, so a later change of current user is not seen there.
     */
    val self: ProtocolUserModel = VoiceRoomModelSingle.IT.get().getCurrentUser()

    /**
     * True while the original vocal track is treated as playing; refreshControls recomputes it for
     * the user's own song and the switch button flips it, choosing both the next track and the
     * switch style.
     */
    var isOriginal: Boolean = false;

    /**
     * Set by refreshControls only when the song detail marks it as accompaniment and also having
     * an original; the switch button acts only while this is true.
     */
    var hasOriginal: Boolean = false;

    /**
     * The lazy delegates call findViewById on first use, which works because init inflates the
     * layout before initViews touches any of them.
     */
    private val clIdle: View by lazy { findViewById(R.id.cl_idle) }
    private val clActive: View by lazy { findViewById(R.id.cl_active) }
    private val ivChooseSong: View by lazy { findViewById(R.id.iv_choose_song) }
    private val lrcView: com.albevo.sdk.app.karaok.view.lrcview.LrcView by lazy { findViewById(R.id.lrcView) }
    private val clSongInfo: View by lazy { findViewById(R.id.cl_song_info) }
    private val viewSongInfoDot: View by lazy { findViewById(R.id.view_song_info_dot) }
    private val tvSongName: TextView by lazy { findViewById(R.id.tv_song_name) }
    private val tvSongDuration: TextView by lazy { findViewById(R.id.tv_song_duration) }
    private val llControlMenu: LinearLayout by lazy { findViewById(R.id.llControlMenu) }
    private val tvOriginalSwitch: TextView by lazy { findViewById(R.id.tv_original_switch) }
    private val tvMusicControl: View by lazy { findViewById(R.id.tv_music_control) }
    private val tvCutSong: View by lazy { findViewById(R.id.tv_cut_song) }
    private val llPrepareInfo: View by lazy { findViewById(R.id.ll_prepare_info) }
    private val singerAvatar: AvatarPendantView by lazy { findViewById(R.id.singer_avatar) }
    private val tvSingerName: TextView by lazy { findViewById(R.id.tv_singer_name) }
    private val tvSongInfo: TextView by lazy { findViewById(R.id.tv_song_info) }
    private val tvWillSingCountDown: TextView by lazy { findViewById(R.id.tv_will_sing_count_down) }
    private val llFreeGift: LinearLayout by lazy { findViewById(R.id.llFreeGift) }
    /**
     * Supplied by the host; startCountDown binds its timer to this owner and skips the countdown
     * entirely while it is null.
     */
    var viewLifecycleOwner: LifecycleOwner? = null
    /**
     * Holds the latest countdown; each startCountDown unbinds and releases the previous one before
     * creating a new one.
     */
    var lifecycleCountDownTimer: LifecycleCountDownTimer? = null

    // 回调接口
    interface ControlCallback {
        /**
         * Called with a gift's id whenever its send view reports any event, whatever the event
         * state is.
         */
        fun onGiftSelected(giftId: String)
        /**
         * Called after the cut-song tap has been tracked; this view changes no song state itself.
         */
        fun onCutSongClicked()
    }

    var controlCallback: ControlCallback? = null
    /**
     * Compared in refreshControls against audience, admin, root and anchor; any other value,
     * including the empty default, gets the ordinary-user branch.
     */
    var userRole: String = ""

    val TAG = "KaraokeLrcControlView";

    /**
     * Inflation must come before initViews, because initViews reaches child views that only exist
     * inside the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_lrc_control, this, true)
        initViews()
    }


    /**
     * Outlines the original/accompaniment toggle with a rounded 1dp stroke whose color matches the
     * text: one color pair while isOriginal is true, white otherwise. A new drawable is built on
     * each call.
     */
    private fun updateOriginalSwitchStyle() {
        if (isOriginal) {
            tvOriginalSwitch.setTextColor(Color.parseColor("#00D5D6"))
            val bgShape = ShapeBuilder(GradientDrawable.RECTANGLE)
                .cornerRadius(DensityUtils.dp(11.5f))
                .stroke(DensityUtils.dp(1f), Color.parseColor("#00D5D6"), 0, 0)
                .build()
            tvOriginalSwitch.background = bgShape
        } else {
            tvOriginalSwitch.setTextColor(Color.parseColor("#FFFFFF"))
            val bgShape = ShapeBuilder(GradientDrawable.RECTANGLE)
                .cornerRadius(DensityUtils.dp(11.5f))
                .stroke(DensityUtils.dp(1f), Color.parseColor("#FFFFFF"), 0, 0)
                .build()
            tvOriginalSwitch.background = bgShape
        }
    }

    val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Sets menu button visibility from three facts: whether the user holds a seat, whether they
     * are the host, and whether the preparing song is theirs. Example: a seated singer in START
     * sees the original switch, the tuning control and, when the queue has songs, cut song; a
     * seated ordinary user who is not singing sees only the tuning control.
     */
    private fun refreshControls() {
        // 自己不在麦位上
        val offSeat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(self.userID) == null

        // The user counts as compere when their userID equals the room host's userID.
        val isCompere =
            VoiceRoomModelSingle.IT.get().getCurrentUser().userID == VoiceRoomModelSingle.IT.get().getHostUser().userID

        val isPreparingSongMine = KaraokeSongState.isPreparingSongMine

        // Off-seat audience members only get the menu hidden; the individual buttons keep whatever
        // visibility they had.
        if (userRole == "audience" && offSeat) {
            // Hide menu
            llControlMenu.gone()
        } else {
            clActive.visible()
            if (!offSeat && isPreparingSongMine) { // 在麦上且是自己的歌
                // 我可以唱
                isOriginal = false
                // 检查是否有原唱和伴奏
                val songDetail = MusicManager.songDetail
                // Switching is possible only for an accompaniment that also has an original; a
                // null song detail gives false here.
                hasOriginal = (songDetail?.is_accompany == 1 && songDetail.has_original == 1)
                // 既没有原唱可切换, 也不是伴奏时, 按原唱处理
                isOriginal = !hasOriginal && (songDetail?.is_accompany != 1)
                // 隐藏原唱伴唱按钮
                tvOriginalSwitch.gone()
                // 如果是唱歌中则显示是否进行伴奏与原唱的切换
                val status = KaraokeSongState.singSongMode.status
                // The switch is shown only while singing; in PREPARING or PREPARE_START it stays
                // hidden, so the isOriginal value set above first shows once START arrives.
                if (status == KaraokeStatus.START) {
                    updateOriginalSwitchStyle()
                    tvOriginalSwitch.visible()
                }
                // 上麦了,显示切歌和控制
                tvMusicControl.visible()
                updateCutSongVisibility()
            } else {
                // Ordinary users: nothing changes while off seat; when seated they lose the switch
                // and cut song and keep only the tuning control.
                if (!isCompere && userRole != "admin" && userRole != "root" && userRole != "anchor") {
                    if (!offSeat) {
                        // 切换原唱需要隐藏
                        tvOriginalSwitch.gone()
                        tvCutSong.gone()
                        // 控制仍可能显示
                        tvMusicControl.visible()
                    }
                } else {
                    // 切换原唱需要隐藏
                    tvOriginalSwitch.gone()
                    // 只有上麦才能显示控制
                    if (!offSeat) {
                        tvMusicControl.visible()
                    } else {
                        tvMusicControl.gone()
                    }
                    // 房主和管理员可以看到切歌
                    if (isCompere || userRole == "admin" || userRole == "root") {
                        updateCutSongVisibility()
                    } else {
                        tvCutSong.gone()
                    }
                }

            }

            // The menu is shown if any button ended up visible; when all three are gone it is not
            // hidden here and keeps the visibility set earlier, for example by onStatusChanged.
            if (tvOriginalSwitch.visibility == View.VISIBLE ||
                tvCutSong.visibility == View.VISIBLE || tvMusicControl.visibility == View.VISIBLE
            ) {
                llControlMenu.visible()
            }
        }
    }

    /**
     * Fills the countdown view: singer, a will-sing-after line with song and artist when song info
     * exists, the countdown text, and then the timer.
     */
    private fun showPrepareStartState() {
        updateSingerInfo()
        // 显示歌曲信息
        val model = KaraokeSongState.singSongMode.songInfo
        if (model != null) {
            tvSongInfo.text =
                context.getString(R.string.live_str_ktv_will_sing_after, "${model.song_name} - ${model.singer_name}")
        }
        // 显示倒计时
        tvWillSingCountDown.visible()
        // 启动倒计时
        startCountDown()
    }

    /**
     * Shows the singer and a will-sing line with the countdown text hidden; when there is no song
     * info the line keeps its previous text.
     */
    private fun showPreparingState() {
        updateSingerInfo()
        // 隐藏倒计时
        tvWillSingCountDown.gone()
        val model = KaraokeSongState.singSongMode.songInfo ?: return
        tvSongInfo.text = context.getString(R.string.live_str_ktv_will_sing_format, model.song_name)
    }

    /**
     * Prepares the lyrics area for START: the song name in brackets, the full duration as the
     * first time text, lyrics parsed from MusicManager.lyrics, and dragging turned off so the
     * singer cannot scrub.
     */
    private fun showStartState() {
        tvSongName.text = " 《${KaraokeSongState.singSongMode.songInfo?.song_name}》 "
        tvSongDuration.text = "${formatDuration(MusicManager.selectedSong?.duration ?: 0)}"
        tvSongName.requestLayout()
        // 禁止拖动歌词
        lrcView.setEnableDrag(false)
        // 设置歌词到 lrcView
        lrcView.setLrcData(LrcParser.parse(MusicManager.lyrics))
        // 设置总时长到 lrcView
        lrcView.setTotalDuration(MusicManager.selectedSong?.duration ?: 0)
        // Re-applies the view's own current time so the newly set lyrics draw at that position
        // before the next updateProgress call.
        lrcView.updateTime(lrcView.curTime)
    }

    /**
     * Turns milliseconds into m:ss using truncating division: 185999 ms gives 185 s, shown as
     * 3:05. Minutes are not capped, so 3600000 ms shows 60:00.
     */
    private fun formatDuration(duration: Long): String {
        val seconds: Long = duration / 1000
        return "${seconds / 60}:${if (seconds % 60 < 10) "0" + (seconds % 60) else (seconds % 60)}"
    }

    /**
     * Starts in the idle look, builds the panel, dot and menu backgrounds in code, and attaches
     * every click handler once.
     */
    private fun initViews() {
        // 初始显示空闲视图
        clIdle.visible()
        clActive.gone()

        background = ShapeBuilder(GradientDrawable.RECTANGLE).solidColor(Color.parseColor("#73140030")).cornerRadius(
            DensityUtils.dp(12f)
        ).stroke(
            DensityUtils.dp(2f),
            Color.parseColor("#26FFFFFF"),
            0,
            0
        ).build()

        val shapePoint = ShapeBuilder(GradientDrawable.RECTANGLE).solidColor(Color.parseColor("#FFFFFF")).cornerRadius(
            DensityUtils.dp(3f)
        ).build()

        viewSongInfoDot.background = shapePoint

        // Gives the menu background 12dp radii on two corners and leaves the other two square.
        findViewById<View>(R.id.cl_music_control_menu).background = ShapeBuilder(GradientDrawable.RECTANGLE)
            .solidColor(Color.parseColor("#40000000"))
            .cornerRadii(0f, 0f, DensityUtils.dp(12f).toFloat(), DensityUtils.dp(12f).toFloat())
            .build()


        // Posts a liveSongChoose event with the room's liveNum and the value 1 for whoever listens
        // on that channel.
        ivChooseSong.setClickAction {
            // 点击选歌
             LiveMirror.getInstance().post("liveSongChoose", Pair(VoiceRoomModelSingle.IT.get().getRoomDetail().liveNum, 1))
        }
        // 浮层点击
        if (UserSession.AppConfig.isTonerEnabled()) {
            // The idle area opens the tuner only when the app config enables it; otherwise it has
            // no click listener.
            clIdle.setOnSingleClickListener {
                // 展示调音界面
                KaraokeTonerFragment.newInstance().showDialog(context)
            }
        }
        // Tracks the tap, then opens a new tuner dialog instance each time.
        tvMusicControl.setOnSingleClickListener {
            trackControlPanel()
            // 展示调音界面
            KaraokeTonerFragment.newInstance().showDialog(context)
        }
        // Only tracks and forwards the tap; the callback owner performs the switch.
        tvCutSong.setOnSingleClickListener {
            trackSwitchSong()
            controlCallback?.onCutSongClicked()
        }
        // Acts only when an original exists and singing has started: it selects the other track,
        // flips isOriginal, restyles the button and reports analytics. Every other case falls
        // through to a not-supported toast.
        tvOriginalSwitch.setOnSingleClickListener {
            if (hasOriginal && KaraokeSongState.singSongMode.status == KaraokeStatus.START) {
                // 切换原唱
                MusicManager.setAudioTrackIndex(if (isOriginal) MusicAudioTrack.ACCOMPANIMENT else MusicAudioTrack.ORIGINAL_SONG)
                isOriginal = !isOriginal
                updateOriginalSwitchStyle()
                trackSingMode(isOriginal)
                val component = AppContext.get().getString(R.string.live_track_ktv_live_room)
                val area = 0
                val component1 = if (isOriginal) AppContext.get()
                    .getString(R.string.live_track_ktv_origin_sing_button_click) else AppContext.get()
                    .getString(R.string.live_track_ktv_not_origin_sing_button_click)
                TrackReporter.trackKylElementClick(component, area, component1, "")
                return@setOnSingleClickListener
            }

            ToastUtils.show(
                AppContext.get(), AppContext.get()
                    .getString(R.string.live_ktv_no_support_switch_original_song)
            )
        }
    }

    /**
     * Cut song is offered only while the selected-songs list has entries.
     */
    private fun updateCutSongVisibility() {
        if (KaraokeSongState.selectedSongs.isNotEmpty()) {
            tvCutSong.visible()
        } else {
            tvCutSong.gone()
        }
    }

    /**
     * Shows the singer's small avatar and nickname, with empty strings when no singer info exists.
     */
    private fun updateSingerInfo() {
        val singerInfo = KaraokeSongState.singSongMode.userInfo
        singerAvatar.setAvatars(singerInfo?.avatar_small ?: "", null)
        // The outline radius is half the avatar image's height, so the outline is applied 100 ms
        // later through the view's queue instead of right away; a height still at 0 gives square
        // corners.
        singerAvatar.avatarIv.postDelayed({
            updateAvatarForeground(this)
        }, 100L)
        tvSingerName.text = singerInfo?.nickname ?: ""
    }

    /**
     * View foreground needs API 23 (M), so older devices get no outline.
     */
    private fun updateAvatarForeground(view: KaraokeLrcControlView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.singerAvatar.avatarIv.foreground = ShapeBuilder(GradientDrawable.RECTANGLE).cornerRadius(view.singerAvatar.avatarIv.height / 2f)
                .stroke(DensityUtils.dp(1f), Color.parseColor("#000000"), 0, 0)
                .build()
        }
    }

    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        // 由外部传入
        val lifecycleOwner = viewLifecycleOwner ?: return
        // 停止上次的倒计时, 解除绑定
        lifecycleCountDownTimer?.unbindLifecycle(lifecycleOwner)
        // 释放句柄
        lifecycleCountDownTimer?.release()
        // 倒计时
        lifecycleCountDownTimer = LifecycleCountDownTimer(
            3000, 500,
            object : LifecycleCountDownTimer.TickListener {
                // Remaining time is cut down to whole seconds, so 2500 ms shows 2s and 900 ms
                // shows 0s.
                override fun onTick(millisUntilFinished: Long) {
                    val seconds = millisUntilFinished / 1000
                    tvWillSingCountDown.text = "${seconds}s "
                }

                // Playback starts only if the state is still PREPARE_START, so a state change
                // during the countdown cancels the automatic start; after starting,
                // onStatusChanged redraws for START.
                override fun onFinish() {
                    // 倒计时完成后开始播放
                    if (KaraokeSongState.singSongMode.status != KaraokeStatus.PREPARE_START) {
                        return
                    }
                    startSongIfReady()
                    onStatusChanged()
                }

            })

        lifecycleCountDownTimer?.startCountDown(lifecycleOwner)
    }

    /**
     * 更新进度
     */
    fun updateProgress(progress: Long) {
        // Progress outside START is ignored. The time text counts down: a 200000 ms song at
        // progress 65000 ms has 135 s left, shown as 2:15.
        if (KaraokeSongState.singSongMode.status == KaraokeStatus.START) {
            lrcView.updateTime(progress)
            tvSongDuration.text = "${
                formatDuration(
                    (MusicManager.selectedSong?.duration ?: 0) - progress
                )
            }"
        }
    }

    /**
     * Gathers the gift models of the FreeGiftSendView children in order, skipping other children
     * and views without a model.
     */
    fun getFreeGiftData(): List<FreeGiftMode> {
        val freeGiftModeList: MutableList<FreeGiftMode> = ArrayList()
        for (i in 0..llFreeGift.getChildCount()) {
            if (llFreeGift.getChildAt(i) is FreeGiftSendView) {
                val mFreeGiftSendView = llFreeGift.getChildAt(i) as FreeGiftSendView
                val mFreeGiftMode = mFreeGiftSendView.mFreeGiftMode
                if (mFreeGiftMode != null) {
                    freeGiftModeList.add(mFreeGiftMode)
                }
            }
        }
        return freeGiftModeList
    }

    /**
     * Send views are found by their tag, which setFreeGiftData sets to the gift id; an unknown id
     * does nothing.
     */
    fun hideFreeGiftComb(giftId: String) {
        val sendView = llFreeGift.findViewWithTag<FreeGiftSendView>(giftId)
        sendView?.hideComb()
    }

    fun onMusicStatusChanged(musicStatus: MusicStatus) {
        when (musicStatus) {
            MusicStatus.PLAYING -> {
            }

            else -> {}
        }
    }

    /**
     * Releases each gift send view; children of any other type are skipped.
     */
    fun releaseFreeGiftViews() {
        for (i in 0..llFreeGift.childCount) {
            if (llFreeGift.getChildAt(i) is FreeGiftSendView) {
                (llFreeGift.getChildAt(i) as FreeGiftSendView).release()
            }
        }
    }

    /**
     * Resumes the progress of each gift send view, for example after pauseFreeGiftViews.
     */
    fun resumeFreeGiftViews() {
        for (i in 0..llFreeGift.childCount) {
            if (llFreeGift.getChildAt(i) is FreeGiftSendView) {
                (llFreeGift.getChildAt(i) as FreeGiftSendView).resumeFreeGiftProgress()
            }
        }
    }

    /**
     * Pauses the progress of each gift send view; children of any other type are skipped.
     */
    fun pauseFreeGiftViews() {
        for (i in 0..llFreeGift.childCount) {
            if (llFreeGift.getChildAt(i) is FreeGiftSendView) {
                (llFreeGift.getChildAt(i) as FreeGiftSendView).pauseFreeGiftProgress()
            }
        }
    }

    /**
     * A null model, or a gift id with no matching tagged view, leaves the row unchanged.
     */
    fun updateFreeGift(send: Boolean, freeGiftMode: FreeGiftMode?) {
        if (freeGiftMode != null) {
            val viewWithTag = llFreeGift.findViewWithTag<FreeGiftSendView>(freeGiftMode.giftId)
            viewWithTag?.updateGiftMode(send, freeGiftMode)
        }
    }

    /**
     * Stores the room number, tracks it and returns this view so calls can be chained.
     */
    fun withLiveNum(value: Int): KaraokeLrcControlView {
        liveNum = value
        trackSetLiveNum()
        return this
    }

    /**
     * A null list keeps the current gift views, while any non-null list, even an empty one,
     * replaces them all. Each new view is tagged with its gift id for the tag lookups and gets a
     * 5dp left margin; with duplicate ids the lookups find only one of them.
     */
    fun setFreeGiftData(freeGiftData: List<FreeGiftMode>?) {
        if (freeGiftData != null) {
            llFreeGift.removeAllViews()
            for (freeGiftMode in freeGiftData) {
                val sendView = FreeGiftSendView(context)
                sendView.setFreeGiftData(freeGiftMode)
                sendView.tag = freeGiftMode.giftId
                // Every event, whatever its state value, is forwarded as a selection of that gift.
                sendView.setOnFreeGiftViewStateListener(object : GiftEventListener {
                    override fun onGiftEvent(state: Int, giftId: String) {
                        controlCallback?.onGiftSelected(giftId)
                    }

                })
                val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                lp.leftMargin = DensityUtils.dp(5f)
                llFreeGift.addView(sendView, lp)
            }
        }
    }

    private fun resetLrc() {
        lrcView.reset()
    }

    /**
     * Room number stored by withLiveNum.
     */
    var liveNum: Int = 0;

    var isShowLrc: Boolean = false

    /**
     * Needs song info and the PREPARE_START state. The play is tracked once song info exists, even
     * if the state check then returns. On success it sets the shared state to START before
     * MusicManager.play but does not redraw, so callers follow with onStatusChanged.
     */
    fun startSongIfReady() : KaraokeLrcControlView{
        KaraokeSongState.singSongMode.songInfo ?: return this
        trackPlaySong()
        if (KaraokeSongState.singSongMode.status != KaraokeStatus.PREPARE_START) {
            return this
        }
        // 切换到演唱状态
        KaraokeSongState.singSongMode.status = KaraokeStatus.START
        // 播放歌曲
        MusicManager.play()
        return this
    }

    /**
     * Entry point after any state change: it logs and tracks the state, switches the view groups
     * for the four handled states, leaves the views as they are for any other state, and then runs
     * refreshControls in every case.
     */
    fun onStatusChanged() {
        trackKaraokeStatusChanged(KaraokeSongState.singSongMode.status)
        Logger.info(TAG, "statusChanged -> ${KaraokeSongState.singSongMode.status}")
        when (KaraokeSongState.singSongMode.status) {
            KaraokeStatus.IDLE -> {
                // 空闲状态
                clIdle.visible()
                clActive.gone()
                lrcView.gone()
                clSongInfo.gone()
                llControlMenu.gone()
                llPrepareInfo.gone()
                // IDLE and PREPARING both reset the lyrics view, so the next song's lyrics are set
                // on a reset view.
                lrcView.reset()
            }

            KaraokeStatus.PREPARING -> {
                // 上麦 加歌状态
                clIdle.gone()
                clActive.visible()
                // 不显示歌词
                lrcView.gone()
                clSongInfo.gone()
                // 控制区域不显示
                llControlMenu.gone()
                llPrepareInfo.visible()
                // 显示准备演唱的是谁
                showPreparingState()

                this.resetLrc();
            }

            // The control menu is not touched in this state; refreshControls below shows it if any
            // button is visible.
            KaraokeStatus.PREPARE_START -> {
                // 上麦 加歌状态 倒计时
                clIdle.gone()
                clActive.visible()
                // 不显示歌词
                lrcView.gone()
                clSongInfo.gone()
                llPrepareInfo.visible()
                showPrepareStartState()
            }

            KaraokeStatus.START -> {
                // 上麦状态 开始演唱
                clIdle.gone()
                clActive.visible()
                lrcView.visible()
                clSongInfo.visible()
                llPrepareInfo.gone()
                showStartState()
            }

            else -> {}
        }
        refreshControls();
    }

    /**
     * Asks the send view tagged with this gift id to refresh its own state; an unknown id does
     * nothing.
     */
    fun updateFreeGiftState(giftId: String, enabled: Boolean) {
        val sendView = llFreeGift.findViewWithTag<FreeGiftSendView>(giftId)
        sendView?.refreshGiftState()
    }
}
