/*
 * Collects a cover image, room name, optional password, notification choice and one category
 * label, then asks CreateRoomPresenter to create a karaoke room and gets the outcome back through
 * RoomCreateCallback. Both the create button and a "liveAuthSuccess" event run createRoom, which
 * requests the record-audio permission and validates the input before it disables the button and
 * calls the presenter. On success roomCreated turns on voice and mic for the current uid and opens
 * the room. On failure roomCreateFailed re-enables the button and reacts by business error code.
 * Cover picking starts in toCamera and comes back through onActivityResult.
 */
package com.albevo.sdk.app.karaok.room.createroom

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.config.BoxingCropOption
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.utils.BoxingFileHelper
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.google.android.flexbox.FlexboxLayout
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.interceptor.LoginFlow
import com.albevo.sdk.app.track.LiveRoomTrack
import com.albevo.sdk.app.karaok.room.live.CreateRoomPresenter
import com.albevo.sdk.app.live.dialog.NoticeEditDialog
import com.albevo.sdk.app.live.follow.LiveRoomNavigator
import com.albevo.sdk.app.live.loader.LiveLoadInterceptor
import com.albevo.sdk.app.live.permission.PermissionUtils
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.trtc.creatroom.CreateLabel
import com.albevo.sdk.app.trtc.creatroom.LiveAuthFragment
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.widget.CircleIcon
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.basic.utils.PatternValidator
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.NameValueModel
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.business.live.model.UserBrief
import com.albevo.sdk.business.db.DBContext
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils
import java.util.Locale

@Angle(
    locations = ["/live/createKaraokeRoom"], interceptors = [LoginFlow::class, LiveLoadInterceptor::class]
)
class KaraokeCreateRoomActivity : MVPActivity(), View.OnClickListener, RoomCreateCallback {

    var cover: ImageView? = null

    var roomNameInput: EditText? = null
    private var passwordInput: EditText? = null
    var labels: FlexboxLayout? = null
    var notificationSwitch: SwitchCompat? = null
    private var setPasswordSwitch: SwitchCompat? = null
    /**
     * Holds the value, not the display name, of the selected category; null means none is
     * selected, and it is then sent as an empty string.
     */
    var currentLabel: String? = null
    /**
     * Set from the COVER extra or the picker result; while it is empty, createRoom refuses to
     * proceed.
     */
    var coverPath: String? = null
    /**
     * These keys are used to read the launching intent's extras in initializeViews.
     */
    val COVER = "cover"
    val NAME = "name"
    val NOTICE = "notice"
    val CATE = "cate"
    val FROM_PAGE_TITLE = "fromPageTitle"
    val LIVE_START_TYPE = "liveStartType"
    /**
     * Matched in onActivityResult to recognise the picker result started by toCamera.
     */
    val COVER_REQUEST_CODE = 23
    var noticeDialog: NoticeEditDialog? = null
    /**
     * Set from the NOTICE extra or by the notice dialog's callback; it is sent as an empty string
     * when null.
     */
    var noticeValue: String? = null
    var createHome: Button? = null
    var fromPageTitle: String? = null
    /**
     * Read from the intent. DEFAULT (0) is the only value that makes the cover clickable, and
     * PRIVATE (1) selects the personal tracking label.
     */
    var liveStartType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_room_layout)
        initializeViews()
        // Runs the whole createRoom flow again, permission request and validation included, each
        // time a "liveAuthSuccess" event is delivered.
        LiveMirror.getInstance().observe(this, "liveAuthSuccess", String::class.java) { createRoom() }
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(CreateRoomPresenter(this))
    }

    fun initializeViews() {
        findViewById<CircleIcon>(R.id.createRoomBack).setOnClickListener(this)
        // The notice icon is hidden but still wired to onClick.
        findViewById<CircleIcon>(R.id.createNotice).run {
            gone()
            setOnClickListener(this@KaraokeCreateRoomActivity)
        }
        cover = findViewById(R.id.createCover)
        roomNameInput = findViewById(R.id.createNameInput)
        labels = findViewById(R.id.createLabels)
        notificationSwitch = findViewById(R.id.createNotificationSwitch)
        // Notifications default to on; the checked state is passed to the presenter as is.
        notificationSwitch!!.isChecked = true
        createHome = findViewById(R.id.createHome)
        createHome!!.setOnClickListener(this)
        passwordInput = findViewById(R.id.password)
        setPasswordSwitch = findViewById(R.id.setPasswordSwitch)
        // Each toggle clears the password, so text typed before the switch was turned off is not
        // kept; createRoom uses the field's visibility to decide whether to validate it.
        setPasswordSwitch?.setOnCheckedChangeListener { _, isChecked ->
            passwordInput?.visibility = if (isChecked) View.VISIBLE else View.GONE
            passwordInput?.setText("")
        }
        coverPath = intent.getStringExtra(COVER)
        fromPageTitle = intent.getStringExtra(FROM_PAGE_TITLE)
        val name: String = intent.getStringExtra(NAME) ?: ""
        noticeValue = intent.getStringExtra(NOTICE)
        currentLabel = intent.getStringExtra(CATE)
        if (StringUtils.isNotEmpty(coverPath)) {
            ImageLoader.loadRounded(cover, coverPath, 0, 18f)
        }
        // A missing extra falls back to DEFAULT, which enables cover picking below.
        liveStartType = intent.getIntExtra(LIVE_START_TYPE, DEFAULT)
        if (liveStartType == DEFAULT) {
            // The click lands in onClick, whose cover branch opens the picker through toCamera.
            cover!!.setOnClickListener(this)
        }
        if (StringUtils.isNotEmpty(name)) {
            roomNameInput!!.setText(name)
        }
        createLabels(RoomConfigModel.getInstance().ktvCategories)
    }

    /**
     * Rebuilds the label row from scratch, adding one CreateLabel per entry and pre-selecting the
     * one whose value equals currentLabel. If the container is missing, it returns before touching
     * anything; if the list is empty, it clears the row and returns before changing its
     * visibility.
     */
    fun createLabels(labelValues: List<NameValueModel>) {
        if (this.labels == null) {
            return
        }
        this.labels!!.removeAllViews()
        if (CollectionUtils.isEmpty(labelValues)) {
            return
        }
        val size = labelValues.size
        // Labels get a full gap on the right and half a gap above and below, so stacked rows are
        // one gap apart. Example: gap 18px gives right 18, top 9 and bottom 9; integer division
        // turns an odd gap of 15 into 7 and 7.
        val gap = DensityUtils.dpToPx(this, 6f)
        for (i in 0 until size) {
            val labelMode = labelValues[i]
            val layoutParams =
                FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = gap
            layoutParams.topMargin = gap / 2
            layoutParams.bottomMargin = layoutParams.topMargin
            val createLabel = CreateLabel(this)
            createLabel.setText(labelMode.name)

            if (StringUtils.isNotEmpty(currentLabel) && StringUtils.isEqual(currentLabel, labelMode.value)) {
                createLabel.isSelected = true
            }
            this.labels!!.addView(createLabel, layoutParams)
            // Tapping toggles the label; selectedChanged then clears every other label, so at most
            // one stays selected.
            createLabel.setOnClickListener {
                // currentLabel follows the selection, so a deselected label is not sent.
                createLabel.isSelected = !createLabel.isSelected
                currentLabel = if (createLabel.isSelected) labelMode.value else null
                selectedChanged(createLabel)
            }
        }
        this.labels!!.visibility = View.VISIBLE
    }

    /**
     * Deselects every child except the given view and leaves that view's own state alone. With no
     * children the range 0..-1 is empty and nothing runs.
     */
    fun selectedChanged(view: View) {
        val childCount = labels!!.childCount
        val midCount = childCount - 1
        for (i in 0..midCount) {
            val childAt = labels!!.getChildAt(i)
            if (childAt !== view) {
                childAt.isSelected = false
            }
        }
    }

    override fun roomCreated(roomInfo: UserBrief, label: String) {
        // The room id is taken from UserBrief.roomNum and passed on as roomId to closeRoom and the
        // navigator.
        val roomId = roomInfo.roomNum
        val liveNum = roomInfo.liveNum
        // Reports success with the personal or guild label chosen by liveStartType.
        TrackReporter.trackKylElementClick(
            getString(R.string.live_track_create_room_ktv),
            DEFAULT,
            getString(R.string.live_track_live_result),
            getString(
                R.string.live_track_live_start_result,
                getString(R.string.track_element_start_live_success),
                if (liveStartType == PRIVATE) PRIVATE_R else PUBLIC
            )
        )

        LiveRoomTrack.trackCreateRoomResult("成功", "", roomId, liveNum, "K歌")
        val mine = UserSession.AppConfig.getUid()
        // With no uid the room has already been created, so it is closed through the presenter and
        // the screen finishes without opening it.
        if (StringUtils.isEmpty(mine)) {
            val presenter = findPresenter(CreateRoomPresenter::class.java)
            presenter?.closeRoom(roomId)
            finish()
            return
        }
        // Voice and mic are enabled for this uid before the room is opened.
        DBContext.persistent.setVoiceEnabled(mine, true)

        DBContext.persistent.setMicEnabled(mine, true)
        LiveRoomNavigator.createAndOpenRoom(this, roomId, true, false, "", 2, "create_live")
        finish()
    }

    override fun roomCreateFailed(throwable: Throwable?) {
        // Failures are tracked with zero room and live numbers.
        LiveRoomTrack.trackCreateRoomResult("失败", "", 0, 0, "K歌")
        // Undoes the disable done in createRoom so the user can retry.
        createHome?.isEnabled = true
        when (throwable) {
            is BusinessException -> {
                // Codes 10014, 10015 and 10017 start certification, 10021 shows LiveAuthFragment,
                // and any other business code shows its message. A throwable that is not a
                // BusinessException gets nothing beyond the re-enabled button.
                if (throwable.code == 10014 || throwable.code == 10015 || throwable.code == 10017) {
                    UserSession.AppConfig.startCertificate(this)
                    TrackReporter.trackKylElementClick(
                        getString(R.string.live_track_create_room_ktv),
                        DEFAULT,
                        getString(R.string.live_track_live_result),
                        getString(
                            R.string.live_track_live_start_result,
                            getString(R.string.track_element_need_live_auth),
                            if (liveStartType == PRIVATE) PRIVATE_R else PUBLIC
                        )
                    )
                } else if (throwable.code == 10021) {
                    LiveAuthFragment.show(this)
                    TrackReporter.trackKylElementClick(
                        getString(R.string.live_track_create_room_ktv),
                        DEFAULT,
                        getString(R.string.live_track_live_result),
                        getString(
                            R.string.live_track_live_start_result,
                            getString(R.string.track_element_start_live_failed),
                            if (liveStartType == PRIVATE) PRIVATE_R else PUBLIC
                        )
                    )
                } else {
                    ToastUtils.showToastText(this, throwable.message)
                    TrackReporter.trackKylElementClick(
                        getString(R.string.live_track_create_room_ktv),
                        DEFAULT,
                        getString(R.string.live_track_live_result),
                        getString(
                            R.string.live_track_live_start_result,
                            getString(R.string.track_element_start_live_failed),
                            if (liveStartType == PRIVATE) PRIVATE_R else PUBLIC
                        )
                    )
                }
            }

        }
    }

    fun createRoom() {
        // The button click is tracked before the permission request, so it is counted even when
        // permission is denied or validation fails.
        TrackReporter.trackKylElementClick(
            getString(R.string.live_track_create_room_ktv),
            DEFAULT,
            getString(R.string.live_track_live_start_button),
            ""
        )
        PermissionUtils.create("android.permission.RECORD_AUDIO").setGrantCallback(object : PermissionUtils.PermissionCallback {

            override fun onGranted() {
                // Checks run in order (cover, name, name length, then password), and the first
                // failing check shows its message and stops.
                if (StringUtils.isEmpty(coverPath)) {
                    ToastUtils.showToast(this@KaraokeCreateRoomActivity, R.string.miss_cover)
                    return
                }
                if (StringUtils.isEmpty(roomNameInput!!.text)) {
                    ToastUtils.showToast(this@KaraokeCreateRoomActivity, R.string.miss_room_name)
                    return
                }
                // trim { it <= ' ' } strips spaces and control characters from both ends before
                // counting. Example: "  abc  " counts as 3, so only more than 12 remaining
                // characters are rejected.
                if (roomNameInput!!.text.toString().trim { it <= ' ' }.length > 12) {
                    ToastUtils.showToast(this@KaraokeCreateRoomActivity, R.string.title_too_long)
                    return
                }

                // The password is only checked while the field is visible, that is, while the
                // switch is on.
                if (passwordInput != null && passwordInput!!.visibility == View.VISIBLE) {
                    if (StringUtils.isEmpty(passwordInput?.text.toString().trim { it <= ' ' })) {
                        ToastUtils.showWarning(this@KaraokeCreateRoomActivity, R.string.plz_input_password)
                        return
                    }
                    if (!PatternValidator.isValidPassword(passwordInput?.text.toString().trim { it <= ' ' })) {
                        ToastUtils.showToast(this@KaraokeCreateRoomActivity, R.string.password_rule)
                        return
                    }
                }
                // Disabled so repeated taps cannot send more requests; roomCreateFailed re-enables
                // it, and success finishes the activity.
                createHome!!.setEnabled(false)
                // Read even when the field is hidden; after the switch is turned off, the listener
                // has already cleared it.
                val password = passwordInput?.text.toString().trim { it <= ' ' }
                LiveRoomTrack.trackCreateRoom("K歌")
                val presenter = findPresenter(CreateRoomPresenter::class.java)
                // Null notice, label and cover are sent as empty strings; the name and password
                // are trimmed the same way as in validation.
                presenter?.createRoom(
                    this@KaraokeCreateRoomActivity,
                    coverPath ?: "",
                    roomNameInput!!.text.toString().trim { it <= ' ' },
                    noticeValue ?: "",
                    currentLabel ?: "",
                    notificationSwitch!!.isChecked,
                    password,
                    1,
                    liveStartType
                )
            }

            override fun onDenied() {
                ToastUtils.showToast(this@KaraokeCreateRoomActivity, R.string.miss_audio_permission)
            }
        })
            .request()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for COVER_REQUEST_CODE is handled; a cancel keeps the previous
        // cover.
        if (requestCode == COVER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val selectedMedia: List<BaseMedia>? = Boxing.getResult(data)
            if (!CollectionUtils.isEmpty(selectedMedia)) {
                // Single-image mode is used, so the first entry is taken as the cover.
                coverPath = selectedMedia!![0].path
                ImageLoader.loadRounded(cover, coverPath, 0, 18f)
            }
        }
    }

    /**
     * Opens the Boxing picker in single-image mode with the camera started at once and cropping to
     * a new PNG in the cache directory, named after the current time in milliseconds. The result
     * returns to onActivityResult under COVER_REQUEST_CODE.
     */
    fun toCamera() {
        val picPath = BoxingFileHelper.getCacheDir(this)
        // Without a cache directory there is no place for the cropped file, so it warns and stops.
        if (StringUtils.isEmpty(picPath)) {
            ToastUtils.showWarning(applicationContext, R.string.boxing_storage_deny)
            return
        }
        val destUri =
            Uri.Builder().scheme("file").appendPath(picPath).appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build()
        Boxing.of(BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera((R.drawable.ic_ctype_video)).needStartCameraNow(true).withCropOption(BoxingCropOption(destUri)))
            .withIntent(applicationContext, BoxingActivity::class.java)
            .start(this, COVER_REQUEST_CODE)
    }

    override fun onClick(v: View) {
        val i = v.id
        if (i == R.id.createRoomBack) {
            onBackPressed()
        } else if (i == R.id.createHome) {
            createRoom()
        } else if (i == R.id.createCover) {
            toCamera()
        } else if (i == R.id.createNotice) {
            // The dialog is created once and pre-filled only then; later opens keep whatever text
            // the dialog itself holds.
            if (noticeDialog == null) {
                noticeDialog = NoticeEditDialog(this) { s -> noticeValue = s }
                if (StringUtils.isNotEmpty(noticeValue)) {
                    noticeDialog!!.setInitialText(noticeValue!!)
                }
            }
            // Dismissing before show means a second tap reopens the dialog rather than stacking
            // it.
            if (noticeDialog!!.isShowing) {
                noticeDialog!!.dismiss()
            }
            noticeDialog!!.show()
        }
    }

    /**
     * PRIVATE is compared with liveStartType to choose PRIVATE_R or PUBLIC for tracking. DEFAULT
     * serves both as the start type fallback and as a tracking argument.
     */
    companion object {

        private const val PUBLIC = "公会"
        private const val PRIVATE = 1
        private const val PRIVATE_R = "个人"
        private const val DEFAULT = 0
    }
}
