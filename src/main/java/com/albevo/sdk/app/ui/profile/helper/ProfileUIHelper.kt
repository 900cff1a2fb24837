/*
 * Manages the profile screen's views: it looks each one up from the fragment on first use, fills
 * them from a UserInfoModel, and sends taps to Compass routes or UserSession. Call initView once
 * to attach the listeners. Those listeners read userId and profileModel only when tapped, so they
 * can be attached before any data exists. bindProfileModel or bindUserInfo then fills the views
 * and stores userId. Until that happens, the copy, follow, fans, gift wall and dynamic taps do
 * nothing. setFansCount and setFollowCount change both the text and the stored model, so later
 * routes that receive userInfo carry the new counts.
 */
package com.albevo.sdk.app.ui.profile.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live.follow.RoomEntryHelper
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.profile.ProfileFragment
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.app.util.visible
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.live.ui.view.ProfileCityView
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.albevo.live.ui.view.ProfileGradesView
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel
import com.albevo.sdk.business.business.main.model.UserInfoModel
import com.albevo.sdk.business.business.main.model.UserProfileModel
import com.lanrenex.base.compass.CompassRequestBuilder
import app.account.UserSession
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import com.lanrenex.toolkits.android.DensityUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Profile界面UI组件管理类
 * 功能：
 * 1. 统一管理ProfileFragment中的所有View引用
 * 2. 提供通用的UI方法，如页面隐藏、数据绑定
 * 3. 封装具体的点击事件处理逻辑
 */
class ProfileUIHelper(private var fragment: MVPFragment) {

    // region 核心视图成员变量
    private val avatarView by lazy { fragment.findViewNonNull<AvatarPendantView>(R.id.ivAvatar) }
    /**
     * Each lazy property runs its findViewNonNull lookup on first access and reuses that view for
     * the life of the helper. gradesView (llIcons) and gradesLayout (llGrades) are two separate
     * ProfileGradesView instances.
     */
    private val gradesView by lazy { fragment.findViewNonNull<ProfileGradesView>(R.id.llIcons) }
    private val nickView by lazy { fragment.findViewNonNull<TextView>(R.id.tvNick) }
    private val genderAgeView by lazy { fragment.findViewNonNull<ProfileGenderAgeView>(R.id.tvGenderAge) }
    private val cityView by lazy { fragment.findViewNonNull<ProfileCityView>(R.id.tvCity) }
    /**
     * Gets the grade for every profile, while gradesView is set only on the user's own profile,
     * with explicit pixel sizes.
     */
    private val gradesLayout by lazy { fragment.findViewNonNull<ProfileGradesView>(R.id.llGrades) }
    private val serviceLayout by lazy { fragment.findViewNonNull<LinearLayout>(R.id.llService) }
    private val levelLayout by lazy { fragment.findViewNonNull<LinearLayout>(R.id.llLevel) }
    private val idView by lazy { fragment.findViewNonNull<TextView>(R.id.tvID) }
    private val copyButton by lazy { fragment.findViewNonNull<ImageView>(R.id.ivCopy) }
    private val signatureView by lazy { fragment.findViewNonNull<TextView>(R.id.tvSignature) }
    private val followCountView by lazy { fragment.findViewNonNull<TextView>(R.id.tvFollowCount) }
    private val fansCountView by lazy { fragment.findViewNonNull<TextView>(R.id.tvFansCount) }
    /**
     * Shown only when fansNew is greater than zero; otherwise it is gone.
     */
    private val newFansCountView by lazy { fragment.findViewNonNull<TextView>(R.id.tvNewFansCount) }
    private val giftWallLayout by lazy { fragment.findViewNonNull<LinearLayout>(R.id.llGiftWall) }
    private val userDynamicLayout by lazy { fragment.findViewNonNull<LinearLayout>(R.id.llUserDynamic) }
    private val userDynamicView by lazy { fragment.findViewNonNull<TextView>(R.id.tvUserDynamic) }
    /**
     * hideLayouts hides this entry, and bindUserInfo shows it again only for another user who is
     * currently in a room.
     */
    private val followUserEntryRoomLayout by lazy {
        fragment.findViewNonNull<LinearLayout>(
            R.id.llFollowUserEntryRoom
        )
    }

    // 当前展示的用户ID
    private var userId: String? = null

    // 用户信息数据模型（用于数据绑定）
    private var profileModel: UserProfileModel? = null
    // endregion

    // region 视图初始化辅助方法
    private fun <T : View> findViewById(@IdRes id: Int): T {
        // Goes through findViewNonNull and is used for ids that this class expects the layout to
        // always contain.
        return fragment.findViewNonNull(id)
    }

    /**
     * Returns null when the fragment has no view or the id is absent; the as? cast also gives null
     * when the found view is not a T.
     */
    private fun <T : View?> findOptionalViewById(@IdRes id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return fragment.view?.findViewById(id) as? T
    }

    /**
     * Non-null only when the fragment is a ProfileFragment; when it is null, onGiftWallClick skips
     * its page-tracking call.
     */
    private fun getProfileTrackTitle(): String? {
        return (fragment as? ProfileFragment)?.resources?.getString(R.string.track_page_profile)
    }

    /**
     * The handlers check this before calling requireContext, which throws when the fragment has no
     * context.
     */
    private fun isContextAvailable(): Boolean = getContextOrNull() != null
    // endregion

    // region 核心功能方法
    fun hideLayouts() {
        // 隐藏指定布局
        val hideLayoutIds = listOf(
            R.id.llWallet, R.id.llDecorate, R.id.llService,
            R.id.llSettings
        )
        // Every id here uses the non-null lookup. llCertification, below, uses the optional
        // lookup, so a layout without it still works.
        hideLayoutIds.forEach { id ->
            findViewById<View>(id).gone()
        }

        findViewById<View>(R.id.ivEditMore).gone()

        // 处理可选布局
        findOptionalViewById<LinearLayout>(R.id.llCertification)?.gone()

        // 默认隐藏用户进房入口
        findViewById<View>(R.id.llFollowUserEntryRoom).gone()
    }

    /**
     * ImageLoader.init runs before any view is wired.
     */
    fun initView() {
        ImageLoader.init()

        copyButton.setOnClickListener { onCopyIdClick(this, it) }
        // This can make ivEditMore visible again after hideLayouts hid it, so whichever of the two
        // methods runs last decides its visibility.
        findViewById<View>(R.id.ivEditMore).visibility = if (UserSession.isVisitor()) View.GONE else View.VISIBLE

        findViewById<View>(R.id.rlFollow).setOnClickListener { onFollowClick(this, it) }
        findViewById<View>(R.id.rlFans).setOnClickListener { onFansClick(this, it) }

        // 钱包入口
        findViewById<View>(R.id.llWallet).apply {
            // The wallet and decorate entries get rounded backgrounds with 12 dp corners, built in
            // code; these replace any background the layout sets.
            background = ShapeBuilder(0)
                .solidColor(Color.parseColor("#0d30e4e5"))
                .cornerRadius(12.toDp())
                .build()
            // this@ProfileUIHelper is needed because inside apply, this refers to the View.
            setOnClickListener { onWalletClick(this@ProfileUIHelper, it) }
        }

        // 装扮入口
        findViewById<View>(R.id.llDecorate).apply {
            background = ShapeBuilder(0)
                .solidColor(Color.parseColor("#0de53062"))
                .cornerRadius(12.toDp())
                .build()
            setOnClickListener { onDecorateClick(this@ProfileUIHelper, it) }
        }

        // 等级入口
        findViewById<View>(R.id.llLevel).setOnClickListener { onLevelClick(this, it) }

        // 礼物墙入口
        giftWallLayout.setOnClickListener { onGiftWallClick(this, it) }

        // 服务入口（访客模式下隐藏）
        if (UserSession.isVisitor()) {
            // Visitors lose service and settings here; bindUserInfo keeps service hidden for
            // visitors as well. Listeners are still attached below, but gone views receive no
            // taps.
            serviceLayout.gone()
            findViewById<View>(R.id.llSettings).gone()
        }
        serviceLayout.setOnClickListener { onServiceClick(this, it) }

        // 设置入口
        findViewById<LinearLayout>(R.id.llSettings).setOnClickListener { onSettingsClick(this, it) }

        // 用户动态入口
        userDynamicLayout.setClickAction {
            // A tap does nothing until bindUserInfo has stored a uid.
            if (userId == null) return@setClickAction

            // 事件跟踪
            if (userId == UserSession.currentUserId()) {
                // On the user's own profile, the owner event is reported without extra properties.
                TrackReporter.trackClick(
                    getStringRes(R.string.track_live_click_event_owner_event),
                    getStringRes(R.string.track_live_click_event_owner_dynamic_list_event)
                )
            } else {
                // On another user's profile, the uid is sent as a JSON property. If put throws,
                // the stack trace is printed and the event is still reported with whatever the
                // object holds.
                val obj = JSONObject()
                try {
                    obj.put("用户ID", userId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    getStringRes(R.string.track_live_click_event_other_event),
                    getStringRes(R.string.track_live_click_event_other_dynamic_list_event),
                    obj.toString()
                )
            }

            // 跳转到用户动态页面
            CompassRequestBuilder(it.context, "/live/userDynamicList")
                .putSerializable("personal_user_id", userId?.toInt())
                .start()
        }
    }

    /**
     * Joins the room only while the fragment is attached to an activity, tagging the entry source
     * as "user_info"; with no activity, nothing happens.
     */
    fun showUserRoomInfo(userRoomInfoModel: UserRoomInfoModel) {
        fragment.activity?.let {
            RoomEntryHelper.joinRoom(it, userRoomInfoModel, "user_info")
        }
    }

    fun bindUserInfo(userInfo: UserInfoModel, from: Int) {
        // When the fragment is detached, no view is touched and userId and profileModel keep their
        // previous values.
        if (fragment == null || fragment.isDetached) return

        // 基础信息绑定
        idView.text = "ID: ${userInfo.uid}"
        // The grade model is applied to gradesLayout for every profile, whichever branch runs
        // below.
        gradesLayout.setGradeModel(userInfo.grade)

        // 根据来源显示不同内容
        if (from == 0) { // 自己的Profile
            // from == 0 selects the own-profile branch; any other value, such as 1 or -1, takes
            // the other-user branch.
            gradesView.setGradeModel(userInfo.grade, DensityUtils.dpToPx(23f), DensityUtils.dpToPx(1f))
            levelLayout.visibility = View.VISIBLE
            if (!UserSession.isVisitor()) {
                // Service is made visible only for non-visitors, which matches the hiding done in
                // initView.
                serviceLayout.visibility = View.VISIBLE
            }
            userDynamicView.text = getStringRes(R.string.profile_user_dynamic)
        } else { // 他人的Profile
            // On another user's profile, level and service are hidden, the certificate badge
            // follows isCertificate, and the room entry follows isUserInRoom.
            levelLayout.visibility = View.GONE
            serviceLayout.visibility = View.GONE

            // 认证状态
            setCertificateVisible(userInfo.isCertificate)

            // 房间入口
            if (userInfo.userRoomInfoModel.isUserInRoom) {
                followUserEntryRoomLayout.visible()
            } else {
                followUserEntryRoomLayout.gone()
            }

            userDynamicView.text = getStringRes(R.string.profile_other_dynamic)
        }

        // 头像和装扮
        avatarView.setAvatars(
            userInfo.avatarSmall,
            userInfo.disguise.icon
        )

        // 基本信息
        nickView.text = userInfo.nickname
        // The age is converted to a string because setAge receives text.
        genderAgeView.setGender(userInfo.gender)
        genderAgeView.setAge(userInfo.age.toString())
        cityView.setText(userInfo.city)

        // 签名
        val signature = if (userInfo.signature.isEmpty()) {
            // An empty signature is shown as a placeholder string instead of blank text.
            getStringRes(R.string.live_signature_null_title)
        } else {
            userInfo.signature
        }
        signatureView.text = signature

        // 统计数据
        followCountView.text = userInfo.follows.toString()
        fansCountView.text = userInfo.fans.toString()

        // 新粉丝数
        if (userInfo.fansNew > 0) {
            // For example, fansNew = 3 shows "3", while 0 or a negative value hides the badge.
            newFansCountView.visible()
            newFansCountView.text = userInfo.fansNew.toString()
        } else {
            newFansCountView.gone()
        }

        // The uid is stored after every view is filled, so click handlers switch to the new user
        // only once binding is done. The next line writes userInfo back into the current
        // profileModel, if one exists.
        this.userId = userInfo.uid
        profileModel?.userInfo = userInfo
    }

    fun bindProfileModel(model: UserProfileModel, from: Int) {
        // The model is stored before binding, so bindUserInfo writes into this model, and
        // onWalletClick reads its wallet.
        this.profileModel = model
        bindUserInfo(model.userInfo, from)
    }
    // endregion

    // region 通用UI方法
    fun requireContext(): Context = fragment.requireContext()

    /**
     * The container is always made visible. Certified shows the text and makes taps do nothing.
     * Uncertified shows the icon, and a tap opens certification, calls setCertified(true) on the
     * fragment and reports the click. Any view that is absent is skipped.
     */
    fun setCertificationState(isCertified: Boolean) {
        val container = findOptionalViewById<LinearLayout>(R.id.llCertification)
        container?.visible()

        if (isCertified) {
            findOptionalViewById<TextView>(R.id.certificationText)?.visible()
            findOptionalViewById<ImageView>(R.id.certificationIcon)?.gone()
            // The empty action replaces any earlier handler, so a certified container does nothing
            // when tapped.
            container?.setClickAction { }
        } else {
            findOptionalViewById<TextView>(R.id.certificationText)?.gone()
            findOptionalViewById<ImageView>(R.id.certificationIcon)?.visible()
            container?.setClickAction {
                UserSession.openCertification(it.context)
                (fragment as? ProfileFragment)?.setCertified(true)
                TrackReporter.trackElementClickSimple(
                    it.context.getString(R.string.track_certificate_enter_1),
                    it.context.getString(R.string.track_certificate_page_profile),
                    ""
                )
            }
        }
    }

    /**
     * Changes nothing when the layout has no tvCertificate.
     */
    fun setCertificateVisible(isVisible: Boolean) {
        val certificateView = findOptionalViewById<TextView>(R.id.tvCertificate)
        if (isVisible) {
            certificateView?.visible()
        } else {
            certificateView?.gone()
        }
    }

    /**
     * Updates the text and the stored model together, so later routes that receive userInfo carry
     * the new count; without a model, only the text changes.
     */
    fun setFansCount(count: Int) {
        findOptionalViewById<TextView>(R.id.tvFansCount)?.text = count.toString()
        profileModel?.userInfo?.fans = count
    }

    fun setFollowCount(count: Int) {
        findOptionalViewById<TextView>(R.id.tvFollowCount)?.text = count.toString()
        profileModel?.userInfo?.follows = count
    }

    fun getActivityOrNull(): FragmentActivity? = fragment.activity

    fun getContextOrNull(): Context? = fragment.context

    fun getStringRes(@StringRes id: Int): String = fragment.getString(id)

    /**
     * The format arguments are passed on with the spread operator.
     */
    fun getFormattedString(@StringRes id: Int, vararg formatArgs: Any?): String =
        fragment.getString(id, *formatArgs)
    // endregion

    // region 事件处理方法
    private fun onCopyIdClick(helper: ProfileUIHelper, view: View) {
        // Needs both a bound uid and a context. The uid is copied as plain text with an empty
        // label, and then a toast confirms the copy.
        if (helper.userId == null) return
        if (!helper.isContextAvailable()) return

        val clipboard = helper.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", helper.userId))
        ToastUtils.show(helper.requireContext(), helper.getStringRes(R.string.copy_success))
    }

    private fun onFollowClick(helper: ProfileUIHelper, view: View) {
        if (!helper.isContextAvailable()) return
        if (helper.userId == null) return

        // 仅在ProfileFragment中处理点击事件
        if (helper.fragment !is ProfileFragment) return

        // Follow and fans open the same contacts route with the uid; only the fans handler adds
        // contactsListFans = true.
        CompassRequestBuilder(helper.requireContext(), "/live/contactsList")
            .putString("uid", helper.userId)
            .start()
    }

    private fun onFansClick(helper: ProfileUIHelper, view: View) {
        if (!helper.isContextAvailable()) return
        if (helper.userId == null) return

        // 仅在ProfileFragment中处理点击事件
        if (helper.fragment !is ProfileFragment) return

        CompassRequestBuilder(helper.requireContext(), "/live/contactsList")
            .putString("uid", helper.userId)
            .putBoolean("contactsListFans", true)
            .start()
    }

    private fun onWalletClick(helper: ProfileUIHelper, view: View) {
        if (!helper.isContextAvailable()) return
        // The wallet argument is null unless bindProfileModel has stored a model.
        UserSession.openWallet(
            helper.requireContext(),
            "profile",
            helper.profileModel?.wallet
        )
    }

    private fun onDecorateClick(helper: ProfileUIHelper, view: View) {
        if (!helper.isContextAvailable()) return
        // The whole userInfo is passed as a Parcelable, or null when no model is bound.
        CompassRequestBuilder(helper.requireContext(), "/live/decorate")
            .putParcelable("profile", helper.profileModel?.userInfo)
            .start()
    }

    private fun onLevelClick(helper: ProfileUIHelper, view: View) {
        if (!helper.isContextAvailable()) return
        // Passes avatarSmall under the "profile" key, or an empty string when no model or avatar
        // exists.
        CompassRequestBuilder(helper.requireContext(), "/live/gradeDetail")
            .putString("profile", helper.profileModel?.userInfo?.avatarSmall ?: "")
            .start()
    }

    private fun onGiftWallClick(helper: ProfileUIHelper, view: View) {
        // Page tracking runs before the guards, so a tap is reported even when no uid is bound
        // yet.
        helper.getProfileTrackTitle()?.let {
            TrackReporter.trackElementPage(helper.getStringRes(R.string.profile_gifts_wall), it)
        }
        if (helper.userId == null) return
        if (!helper.isContextAvailable()) return
        CompassRequestBuilder(helper.requireContext(), "/live/giftWall")
            .putString("uid", helper.userId)
            .start()
    }

    private fun onServiceClick(helper: ProfileUIHelper, view: View) {
        if (!helper.isContextAvailable()) return
        // Uses the tapped view's context rather than requireContext; the check above only gates
        // the call.
        UserSession.openService(view.context)
    }

    private fun onSettingsClick(helper: ProfileUIHelper, view: View) {
        if (!helper.isContextAvailable()) return
        // Opens the settings route with no extra parameters.
        CompassRequestBuilder(helper.requireContext(), "/liveSettings").start()
    }
    // endregion
}
