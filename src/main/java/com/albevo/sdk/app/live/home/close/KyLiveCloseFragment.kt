/*
 * Builds a right-side, full-height dialog panel that appears when the user leaves a live room. The
 * panel has rows of action icons, chosen by roomType and userRole, above a two-column grid of
 * recommended live rooms. setup must run before the view is created, because rebuildIcons in
 * onViewCreated and every click handler read the values it stores. onLoadData asks
 * RecommendLivePresenter for a page; the result comes back through showLiveList or onGetDataError,
 * and setViewState then swaps the lazily inflated loading, empty and error overlays. An icon click
 * is matched by its label text: it may post a LiveMirror event, open a user list, or end the host
 * activity. A click on a grid item goes through onItemClick, which may ask the user to confirm
 * before enterRoom navigates.
 */
package com.albevo.sdk.app.live.home.close

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.dialog.FullScreenDialog
import com.albevo.sdk.app.live.follow.LiveRoomNavigator
import com.albevo.sdk.app.live.permission.PermissionUtils
import com.albevo.sdk.app.live.userlist.KyLiveUsersFragment
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.common.refresh.RefreshEmpty
import com.albevo.sdk.app.ui.common.refresh.RefreshError
import com.albevo.sdk.app.ui.common.refresh.RefreshLoading
import com.albevo.sdk.app.ui.dialog.CommonDialog
import com.albevo.sdk.app.ui.room.RoomsActivity
import com.albevo.sdk.app.ui.room.VideoRoomService
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.DebouncedClickListener
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.widget.CircleIcon
import com.albevo.sdk.app.widget.empty.CommonEmptyView
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.live.model.LiveFeedPage
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import app.login.room.RoomEntryHelper
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils

class KyLiveCloseFragment : BottomDialogMVPFragment(), LiveListView, OnItemClickListener {
    /**
     * Stored by setup and separate from the Fragment's own getContext(). It is used to build
     * IconItems, passed to navigation and user lists, and cast to Activity or RoomsActivity before
     * finishing.
     */
    private var context: Context? = null
    private var clickListener: View.OnClickListener? = null
    private var closeCallback: LiveHomeListener? = null
    /**
     * Decides which label and icon the screen toggle shows (close when true, open when false). Its
     * negation is the value posted when that toggle is tapped.
     */
    private var screenOpen = false
    /**
     * Compared with a tapped item's roomID to ignore taps on the current room. It is also sent
     * with tracking, report, destroy and user-list calls.
     */
    private var roomId = 0
    private var extraFlag = 0

    /**
     * These three stay null until their ViewStub is first inflated. A ViewStub can be inflated
     * only once, so each show method inflates it once and afterwards only toggles visibility.
     */
    private var emptyView: RefreshEmpty? = null
    private var errorView: RefreshError? = null
    private var loadingView: RefreshLoading? = null

    /**
     * Created in onViewCreated. Until then, showLiveList changes the overlay state but has no
     * adapter to give items to.
     */
    private var adapter: RecommendLiveAdapter? = null
    private var roomType = 1
    private var userRole = ""
    private var pageTitle = ""

    /**
     * Resolved lazily on first use, so they must not be touched before the fragment's view exists.
     * The first row takes up to maxItemsPerRow icons and the second row takes the rest.
     */
    private val topCloseLayout by lazy { findViewNonNull<LinearLayout>(R.id.llTopClose) }
    private val secondTopCloseLayout by lazy { findViewNonNull<LinearLayout>(R.id.llTopClose1) }

    private val recyclerView by lazy { findViewNonNull<RecyclerView>(R.id.recyclerView) }
    private val refreshLoadingViewStub by lazy { findViewNonNull<ViewStub>(R.id.refreshLoadingViewStub) }
    private val refreshEmptyViewStub by lazy { findViewNonNull<ViewStub>(R.id.refreshEmptyViewStub) }
    private val refreshErrorViewStub by lazy { findViewNonNull<ViewStub>(R.id.refreshErrorViewStub) }

    /**
     * Icons in the order they were added. rebuildIcons clears the list, and layoutIcons uses each
     * icon's index to choose its row and margins.
     */
    private var iconItems: MutableList<IconItem> = mutableListOf()

    /**
     * Despite its name, getDialogWidth converts this value from dp to give the panel's width in
     * pixels.
     */
    private var contentHeight = 315f

    private var source = ""

    /**
     * Row capacity used by layoutIcons for the item width, for the right-margin index and for the
     * split between the two rows.
     */
    private val maxItemsPerRow = 4


    /**
     * Shows loading state 8 before the request, so the spinner covers the grid until showLiveList
     * or onGetDataError replaces it. The arguments are passed through exactly as written, and
     * requestRoomList repeats them.
     */
    override fun onLoadData() {
        super.onLoadData()
        setViewState(8)
        findPresenter(RecommendLivePresenter::class.java)?.loadList(0, "mixed", 20, 0, 2)
    }

    /**
     * Called by the error view's retry button. It does not switch to the loading state, so the
     * error overlay stays visible until the new result arrives.
     */
    fun requestRoomList() {
        findPresenter(RecommendLivePresenter::class.java)?.loadList(0, "mixed", 20, 0, 2)
    }

    /**
     * The presenter created here is the one findPresenter returns when looked up by class in
     * onLoadData and requestRoomList.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(RecommendLivePresenter(this))
    }


    /**
     * Only stores its arguments; it builds no views. Icons are built from these values once, in
     * onViewCreated, so calling setup after the view exists changes click behaviour and navigation
     * but not the icons shown. listener is called first on every icon tap. closeCallback is told
     * on every dismissal.
     */
    fun setup(
        context: Context?,
        roomType: Int,
        userRole: String,
        screenOpen: Boolean,
        pageTitle: String,
        roomId: Int,
        extraFlag: Int,
        source: String,
        listener: View.OnClickListener?,
        closeCallback: LiveHomeListener?
    ) {
        this.context = context
        this.roomType = roomType
        this.userRole = userRole
        this.screenOpen = screenOpen
        this.pageTitle = pageTitle
        this.roomId = roomId
        this.extraFlag = extraFlag
        this.source = source
        this.clickListener = listener
        this.closeCallback = closeCallback
    }

    // 4、8 加载中；16 空数据；32 出错；64 显示内容
    private fun setViewState(state: Int) {
        // Any value other than 4, 8, 16, 32 or 64 throws UnsupportedOperationException. Within
        // this class, callers pass only 8, 16, 32 and 64.
        when (state) {
            4, 8 -> showLoadingState(state)
            64 -> showContent()
            16 -> showEmptyState()
            32 -> showErrorState()
            else -> throw UnsupportedOperationException("error state: $state")
        }
    }

    /**
     * Hides every overlay and leaves the RecyclerView below it showing. An overlay that was never
     * inflated stays null and is skipped.
     */
    private fun showContent() {
        if (!isViewAlive()) return
        errorView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    /**
     * The isViewAlive guard keeps a late presenter result from inflating stubs after the view is
     * gone.
     */
    private fun showLoadingState(state: Int) {
        if (!isViewAlive()) return
        errorView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        // Inflated on the first loading request only; later calls reuse the same view.
        if (loadingView == null) {
            loadingView = refreshLoadingViewStub.inflate() as RefreshLoading
        }
        loadingView?.visibility = View.VISIBLE
        // Passes the raw 4 or 8 through, so the loading view decides how the two loading codes
        // differ.
        loadingView?.setLoadingState(state)
    }

    private fun showEmptyState() {
        if (!isViewAlive()) return
        errorView?.visibility = View.GONE
        // The empty image is set only once, when the stub is inflated, because it never changes
        // afterwards.
        if (emptyView == null) {
            emptyView = refreshEmptyViewStub.inflate() as RefreshEmpty
            (emptyView?.findViewById<View>(R.id.commonEmptyView) as? CommonEmptyView)?.setImg(R.drawable.ic_status_empty_black)
        }
        emptyView!!.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
    }

    /**
     * Unlike the loading and empty paths, the error view sets its image every time it is shown.
     * The retry handler, however, is attached only at inflation.
     */
    private fun showErrorState() {
        if (!isViewAlive()) return
        if (errorView == null) {
            errorView = refreshErrorViewStub.inflate() as RefreshError
            // Lets the inflated error view take part in nested scrolling inside the dialog.
            errorView!!.isNestedScrollingEnabled = true
            errorView!!.run {
                findViewById<TextView>(R.id.refreshRetry)
                    .setOnClickListener {
                        requestRoomList()
                    }
            }
        }
        errorView!!.setImg(R.drawable.ic_status_no_network_black)
        errorView!!.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }


    /**
     * Three outcomes. A null page shows the error state (32). A page whose items CollectionUtils
     * reports as empty shows the empty state (16). Otherwise the overlays are hidden (64) and the
     * items go to the adapter. For example, a page with zero items gives 16 and leaves the grid's
     * old items in place.
     */
    override fun showLiveList(page: LiveFeedPage?) {
        if (page == null) {
            setViewState(32)
            return
        }
        val liveArray = page.items
        val isEmpty = CollectionUtils.isEmpty(liveArray)
        if (isEmpty) {
            setViewState(16)
        } else {
            setViewState(64)
            adapter?.setItems(liveArray)
        }
    }

    // 添加一个面板图标
    private fun addIconItem(icon: Drawable?, name: String?, listener: View.OnClickListener?) {
        // The label string is the key for dispatching clicks. The handler compares name with
        // localized string resources, so renaming a resource or giving two actions the same text
        // changes which branch runs. Labels that match no branch only call listener.
        val iconItem = IconItem(context)
        iconItem.bind(
            Color.parseColor("#1AFFFFFF"),
            DensityUtils.dp2px(28f),
            icon,
            name
        )
        // The label is stored as the view's tag too, so outside code can find an icon by its text.
        iconItem.tag = name
        // The debounced listener ignores quick repeat taps, so a double tap cannot run finish or
        // destroy twice. The view-alive check stops taps after the view has been torn down.
        iconItem.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                if (!isViewAlive()) return
                listener?.onClick(view)
                // Minimize. For any roomType other than 2, it tracks the tap, marks a feed refresh
                // for feed sources, posts minimizeRoom, tells RoomsActivity, then dismisses and
                // finishes the host activity.
                if (StringUtils.isEqual(name, requireContext().getString(R.string.minimize))) {
                    // When roomType is 2, the minimize click does nothing beyond calling the
                    // shared listener, so the room stays open.
                    if (roomType == 2) {
                        // ktv主界面 点击收起 不缩小
                    } else {
                        TrackReporter.trackElementWithCode(
                            pageTitle,
                            getString(R.string.track_close_minimize),
                            roomId,
                            ""
                        )
                        // The feed refresh mark is set only when the panel was opened from the
                        // voice or video feed.
                        if (StringUtils.isEqual("voice_feed", source) || StringUtils.isEqual("video_feed", source)) {
                            UserSession.AppConfig.markFeedRefresh()
                        }
                        // Posted before the activity finishes, so receivers hear about the
                        // minimize while the room screen still exists.
                        LiveMirror.getInstance().post("minimizeRoom", "")
                        if (context is RoomsActivity) {
                            (context as RoomsActivity).setMinimizeRoom()
                        }
                        // Dismissing triggers onDismiss, which calls closeCallback.onRefresh
                        // before the activity finishes.
                        dismiss()
                        (context as Activity).finish()
                    }
                } else if (StringUtils.isEqual(name, requireContext().getString(R.string.live_video_admin))) {
                    // Room managers list for this roomId. showManagers also dismisses the panel.
                    showManagers()
                } else if (StringUtils.isEqual(
                        name,
                        requireContext().getString(R.string.live_video_screen_close)
                    ) || StringUtils.isEqual(name, requireContext().getString(R.string.live_video_screen_open))
                ) {
                    // 关/开屏
                    LiveMirror.getInstance().post("screen_status_changed", !screenOpen)
                    // The event above carries the opposite of the stored screenOpen; with
                    // screenOpen true it posts false. The icon's label changes only when setup
                    // gives a new screenOpen and the icons are rebuilt.
                    dismiss()
                } else if (StringUtils.isEqual(
                        name,
                        requireContext().getString(R.string.live_video_screen_forbidden)
                    )
                ) {
                    // 禁言
                    showBlockedUsers()
                } else if (StringUtils.isEqual(
                        name,
                        requireContext().getString(R.string.live_video_screen_report)
                    )
                ) {
                    // 举报
                    TrackReporter.trackElementWithCode(
                        pageTitle,
                        requireContext().getString(R.string.track_close_report),
                        roomId,
                        ""
                    )
                    // Only the room id is posted; whoever listens for reportRoom does the
                    // reporting. The panel then closes.
                    LiveMirror.getInstance().post("reportRoom", roomId)
                    dismiss()
                } else if (StringUtils.isEqual(
                        name,
                        requireContext().getString(R.string.live_video_screen_exit)
                    )
                ) {
                    // Leaving and ending the room only take effect when roomType is 3. For other
                    // page types these two labels just call the shared listener.
                    if (roomType == 3) {
                        // Leave, for roomType 3 only. It tracks the tap, closes the panel, stops
                        // the host video service, and finishes the activity. stopByHost receives
                        // the stored context before that activity is finished.
                        TrackReporter.trackElementClickSimple(
                            requireContext().getString(R.string.track_element_live_video_room_close),
                            pageTitle,
                            ""
                        )
                        dismiss()
                        VideoRoomService.stopByHost(context)
                        (context as Activity).finish()
                    }
                } else if (StringUtils.isEqual(
                        name,
                        requireContext().getString(R.string.live_video_screen_exit_anchor)
                    )
                ) {
                    // End the room, for roomType 3 only. It posts destroyRoom with roomId and
                    // closes the panel; it does not finish the activity itself.
                    if (roomType == 3) {
                        TrackReporter.trackElementClickSimple(
                            requireContext().getString(R.string.track_element_live_video_room_finish),
                            pageTitle,
                            ""
                        )
                        LiveMirror.getInstance().post("destroyRoom", roomId)
                        dismiss()
                    }
                }
            }
        })
        // Added to the list only. The view is attached to a row later, by layoutIcons.
        iconItems.add(iconItem)
    }

    /**
     * The roles are tested in the order anchor, admin, audience, root, and the first match wins.
     * An anchor gets minimize and end. Admin and audience get minimize, report and leave. Root
     * gets all four. Any other role adds nothing.
     */
    private fun addAnchorIcons() {
        if (isAnchor()) {
            // 主播自己界面
            addIconItem(
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_minimize),
                resources.getString(R.string.minimize), clickListener
            )
            addIconItem(
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_close),
                resources.getString(R.string.live_video_screen_exit_anchor), clickListener
            )
        } else if (isAdmin()) {
            // 管理员界面
            addIconItem(
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_minimize),
                resources.getString(R.string.minimize), clickListener
            )
            addIconItem(
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_report),
                resources.getString(R.string.live_video_screen_report), clickListener
            )
            addIconItem(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.icon_live_anchor_exit
                ),
                resources.getString(R.string.live_video_screen_exit), clickListener
            )
        } else if (isAudience()) {
            // 观众界面
            addIconItem(
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_minimize),
                resources.getString(R.string.minimize), clickListener
            )
            addIconItem(
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_report),
                resources.getString(R.string.live_video_screen_report), clickListener
            )
            addIconItem(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.icon_live_anchor_exit
                ),
                resources.getString(R.string.live_video_screen_exit), clickListener
            )
        } else if (isRoot()) {
            // 后台账号界面
            addIconItem(
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_minimize),
                resources.getString(R.string.minimize), clickListener
            )
            addIconItem(
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_report),
                resources.getString(R.string.live_video_screen_report), clickListener
            )
            addIconItem(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.icon_live_anchor_exit
                ),
                resources.getString(R.string.live_video_screen_exit), clickListener
            )
            addIconItem(
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_close),
                resources.getString(R.string.live_video_screen_exit_anchor), clickListener
            )
        }
    }

    /**
     * Clears the list and both rows first, so a repeat call does not add the icons twice. The
     * icons are then chosen by roomType and role, and layoutIcons runs last to place them.
     */
    private fun rebuildIcons() {
        iconItems.clear()
        topCloseLayout.removeAllViews()
        secondTopCloseLayout.removeAllViews()
        // roomType 2 reuses the role-based icon set, and roomType 1 adds a branch for voice
        // anchors. An unrecognized role, or a roomType other than 1, 2 or 3, produces no icons.
        if (roomType == 2) {
            addAnchorIcons()
        } else if (roomType == 1) {
            if (isAnchor()) {
                // The voice/video split reads the host user's anchor type from
                // VoiceRoomModelSingle. A voice anchor gets 2 icons and a video anchor gets 3,
                // adding leave.
                if (isVoiceAnchor()) {
                    // 语音主播自己界面
                    addIconItem(
                        ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_minimize),
                        resources.getString(R.string.minimize), clickListener
                    )
                    addIconItem(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.icon_live_close
                        ),
                        resources.getString(R.string.live_video_screen_exit_anchor), clickListener
                    )
                } else {
                    // 视频主播自己界面
                    addIconItem(
                        ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_minimize),
                        resources.getString(R.string.minimize), clickListener
                    )
                    addIconItem(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.icon_live_anchor_exit
                        ),
                        resources.getString(R.string.live_video_screen_exit), clickListener
                    )
                    addIconItem(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.icon_live_close
                        ),
                        resources.getString(R.string.live_video_screen_exit_anchor), clickListener
                    )
                }
            } else if (isAdmin()) {
                // 管理员界面
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_minimize),
                    resources.getString(R.string.minimize), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_report),
                    resources.getString(R.string.live_video_screen_report), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.icon_live_anchor_exit
                    ),
                    resources.getString(R.string.live_video_screen_exit), clickListener
                )
            } else if (isAudience()) {
                // 观众界面
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_minimize),
                    resources.getString(R.string.minimize), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_report),
                    resources.getString(R.string.live_video_screen_report), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.icon_live_anchor_exit
                    ),
                    resources.getString(R.string.live_video_screen_exit), clickListener
                )
            } else if (isRoot()) {
                // 后台账号界面
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_minimize),
                    resources.getString(R.string.minimize), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_report),
                    resources.getString(R.string.live_video_screen_report), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.icon_live_anchor_exit
                    ),
                    resources.getString(R.string.live_video_screen_exit), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_close),
                    resources.getString(R.string.live_video_screen_exit_anchor), clickListener
                )
            }
        } else if (roomType == 3) {
            // roomType 3 adds managers, screen toggle and mute actions. An audience member gets
            // only report and leave. Root gets 7 icons, which fills the second row.
            if (isAnchor()) {
                // 主播自己界面
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_video_admins),
                    resources.getString(R.string.live_video_admin), clickListener
                )
                // The icon and label both depend on screenOpen at build time. When screenOpen is
                // true, this shows the close action.
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        if (this.screenOpen) R.drawable.icon_live_video_screen_closes else R.drawable.icon_live_video_screen_opens
                    ),
                    resources.getString(
                        if (this.screenOpen) R.string.live_video_screen_close
                        else R.string.live_video_screen_open
                    ), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.icon_live_video_forbiddens
                    ),
                    resources.getString(R.string.live_video_screen_forbidden), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.icon_live_close
                    ),
                    resources.getString(R.string.live_video_screen_exit_anchor), clickListener
                )
            } else if (isAdmin()) {
                // 管理员界面
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        if (this.screenOpen) R.drawable.icon_live_video_screen_closes else R.drawable.icon_live_video_screen_opens
                    ),
                    resources.getString(
                        if (this.screenOpen) R.string.live_video_screen_close
                        else R.string.live_video_screen_open
                    ), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.icon_live_video_forbiddens
                    ),
                    resources.getString(R.string.live_video_screen_forbidden), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_report),
                    resources.getString(R.string.live_video_screen_report), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.icon_live_anchor_exit
                    ),
                    resources.getString(R.string.live_video_screen_exit), clickListener
                )
            } else if (isAudience()) {
                // 观众界面
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_report),
                    resources.getString(R.string.live_video_screen_report), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.icon_live_anchor_exit
                    ),
                    resources.getString(R.string.live_video_screen_exit), clickListener
                )
            } else if (isRoot()) {
                // 后台账号界面
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_video_admins),
                    resources.getString(R.string.live_video_admin), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        if (this.screenOpen) R.drawable.icon_live_video_screen_closes else R.drawable.icon_live_video_screen_opens
                    ),
                    resources.getString(
                        if (this.screenOpen) R.string.live_video_screen_close
                        else R.string.live_video_screen_open
                    ), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.icon_live_anchor_exit
                    ),
                    resources.getString(R.string.live_video_screen_exit), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.icon_live_close
                    ),
                    resources.getString(R.string.live_video_screen_exit_anchor), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.icon_live_video_forbiddens
                    ),
                    resources.getString(R.string.live_video_screen_forbidden), clickListener
                )
                addIconItem(
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_live_report),
                    resources.getString(R.string.live_video_screen_report), clickListener
                )
            }
        }
        // Runs even when no icon was added; with zero icons the rows are simply left empty.
        layoutIcons()
    }

    /**
     * Worked in dp on a 315 dp panel. Three icons take 315 / 3 = 105 dp each and get no margins.
     * One icon, or four or more, take (315 − 24) / 4 = 72.75 dp each, and icon 0 gets a 12 dp left
     * margin while icon 3 gets a 12 dp right margin, so 4 × 72.75 + 24 = 315.
     */
    private fun layoutIcons() {
        val dp12 = DensityUtils.dip2px(getContext(), 12f) // 第一个 和 最后一个 图标距离屏幕
        val itemCount = iconItems.size
        val itemWidth: Float = if (itemCount in 2..3) {
            getDialogWidth().toFloat() / itemCount
        } else {
            // 一排最多显示4个图标
            (getDialogWidth() - DensityUtils.dip2px(getContext(), 24f)).toFloat() / maxItemsPerRow
        }

        // Only counts above 4 make the second row visible, and nothing here hides it again. For
        // example, 7 icons put 4 in the first row and 3 in the second.
        if (iconItems.size > maxItemsPerRow) {
            // 如果条目数大于 maxItemsPerRow，换到第二排
            secondTopCloseLayout.visible()
        }

        for ((index, iconItem) in iconItems.withIndex()) {
            val params = LinearLayout.LayoutParams(
                itemWidth.toInt(),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER_VERTICAL
            params.width = itemWidth.toInt()
            // Only indices 0 and 3 receive margins, so icons in the second row sit flush against
            // each other at the same width.
            if (itemCount !in 2..3) {
                // 设置首个和最后个的间距
                if (index == 0) {
                    params.leftMargin = dp12
                } else if (index == maxItemsPerRow - 1) {
                    // 第一排最多显示 maxItemsPerRow 个选项 最后一个添加右边距
                    params.rightMargin = dp12
                }
            }

            // Indices 0 to 3 go into the first row and every later index goes into the second.
            if (index < maxItemsPerRow) {
                topCloseLayout.addView(iconItem, params)
            } else {
                secondTopCloseLayout.addView(iconItem, params)
            }
        }
    }


    /**
     * A tap on the room the user is already in is ignored. On roomType 1, a voice anchor must
     * confirm leaving through RoomEntryHelper. Any user who holds a seat must confirm stepping off
     * the mic. Everyone else enters directly. roomType 2 only posts a switch event and leaves the
     * panel open. roomType 3 blocks anchors with a toast.
     */
    override fun onItemClick(view: View?, model: LiveFeedItemModel?, position: Int) {
        if (roomId == model?.roomID) {
            return
        }
        if (roomType == 1) {
            if (isAnchor()) {
                if (isVoiceAnchor()) {
                    // Without a fragment manager the confirmation dialog cannot be shown, so the
                    // tap does nothing.
                    if (fragmentManager == null) return
                    val d = CommonDialog()
                    d.setContentText(context?.getString(R.string.live_voice_anchor_ugc_tip))
                    d.setOnCancelClick(object : DebouncedClickListener() {
                        override fun onDebouncedClick(view: View) {
                            d.dismiss()
                            // Cancel closes both the confirmation and this panel, and the user
                            // stays in the current room.
                            this@KyLiveCloseFragment.dismiss()
                        }
                    })
                    d.setOnConfirmClick(object : DebouncedClickListener() {
                        override fun onDebouncedClick(view: View) {
                            d.dismiss()
                            // enterRoom runs only from the exit callback, so navigation waits
                            // until RoomEntryHelper has finished leaving.
                            RoomEntryHelper.requestExit(this@KyLiveCloseFragment.context) {
                                enterRoom(model)
                            }
                        }
                    })
                    d.show(fragmentManager!!, KyLiveCloseFragment::class.java.getCanonicalName())
                    return
                }
            }
            val manager = VoiceRoomModelSingle.IT
            // The same seat lookup as isOnMic: a non-null seat means the current user is on a mic
            // in this room.
            val vr = manager.get().getSeatState().findSeatByUserId(manager.get().getCurrentUser().getUserID())
            if (vr != null) {
                if (fragmentManager == null) return
                val d = CommonDialog()
                d.setContentText(context?.getString(R.string.str_on_mic_leave))
                d.setOnCancelClick {
                    d.dismiss()
                    this@KyLiveCloseFragment.dismiss()
                }
                d.setOnConfirmClick {
                    d.dismiss()
                    enterRoom(model)
                }
                d.show(fragmentManager!!, KyLiveCloseFragment::class.java.getCanonicalName())
                return
            }
            enterRoom(model)
        } else if (roomType == 2) {
            // ktv - 切换房间
            LiveMirror.getInstance().post("liveKtvRoomSwitch", model)
        } else if (roomType == 3) {
            // Reads the field into a local; the value is the same one isAnchor checks.
            val userRole = userRole
            // On roomType 3 an anchor cannot leave for another room, so a toast is shown instead.
            if (StringUtils.isEqual("anchor", userRole)) {
                ToastUtils.showMessage(getContext(), context?.getString(R.string.str_living_cannot_leave))
            } else {
                enterRoom(model)
            }
        }
        return
    }

    /**
     * With no stored context it returns before dismissing, so the panel stays open. Otherwise it
     * dismisses first, then opens the room by the model's roomType. Types 1 and 2 differ only in
     * the type argument. Type 3 has its own paths, and any other type or a null model shows a
     * default toast.
     */
    private fun enterRoom(model: LiveFeedItemModel?) {
        val cxt = context ?: return
        dismiss()
        if (model != null && model.roomType == 1) {
            LiveRoomNavigator.createAndOpenRoomWithSource(
                cxt,
                model.ownerRoomID,
                false,
                false,
                model.roomName,
                1,
                source,
                "close_list",
                true
            )
        } else if (model != null && model.roomType == 2) {
            LiveRoomNavigator.createAndOpenRoomWithSource(
                cxt,
                model.ownerRoomID,
                false,
                false,
                model.roomName,
                2,
                source,
                "close_list",
                true
            )
        } else if (model != null && model.roomType == 3) {
            // When the tapped room's anchor is the current uid and the session reports not logged
            // in, it asks for audio and camera permission. It then opens the anchor room and
            // finishes the activity; without permission it does nothing further.
            if (StringUtils.isEqual(model.anchorUid, UserSession.AppConfig.getUid()) && !UserSession.isLoggedIn()) {
                requestRecordPermissions(cxt, Runnable {
                    UserSession.AppConfig.openAnchorRoom(context!!, model)
                    (context as Activity).finish()
                })
                return
            }
            // The audio room screen takes a list, so the single tapped room is wrapped in one.
            val models: ArrayList<LiveFeedItemModel> = ArrayList()
            models.add(model)
            LiveRoomNavigator.openAudioRoomWithSource(cxt, 0, "mixed", 0, 0, models, source, "close_list", true)
        } else {
            ToastUtils.showToast(cxt, R.string.live_room_default)
        }
    }

    /**
     * Uses 315 dp, converted to pixels, as the panel width. layoutIcons divides this same width
     * between the icons.
     */
    override fun getDialogWidth(): Int {
        return DensityUtils.dp2px(contentHeight)
    }

    override fun getDialogGravity(): Int {
        // Together with full height and partial width, this gravity docks the panel on the right
        // edge.
        return Gravity.RIGHT
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FullScreenDialog(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout inflated on the next line is what this fragment uses as its view; the super
        // call's return value is ignored.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.ky_live_close_fragment, container, false)
    }

    /**
     * Every dismissal path, including tapping outside the panel, tells closeCallback to refresh.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        closeCallback?.onRefresh()
    }

    /**
     * When the grid already has items, a failed reload only shows a network toast and keeps the
     * list. With no items it switches to the error overlay, which has the retry button.
     */
    override fun onGetDataError(throwable: Throwable?) {
        throwable?.printStackTrace()
        if (recyclerView.adapter != null && (recyclerView.adapter?.itemCount ?: 0) > 0) {
            ToastUtils.showToast(AppContext.get(), R.string.network_error)
            return
        }
        setViewState(32)
    }

    override fun isFullHeight(): Boolean {
        return true
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    /**
     * Tapping outside the panel cancels it, which also reaches onDismiss.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * Icons are built here, after setup, because the rows exist only once the view has been
     * created. The adapter gets this fragment as its item click listener, so taps arrive at
     * onItemClick.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 构建和设置图标
        rebuildIcons()

        // 设置 RecyclerView 的适配器
        adapter = RecommendLiveAdapter(requireContext(), roomType, userRole, this)
        recyclerView.adapter = adapter

        // 设置 RecyclerView 的布局管理器，2 列
        recyclerView.layoutManager = GridLayoutManager(getContext(), 2)

        // The grid's size does not depend on its contents, and item animations are turned off, so
        // setItems only redraws the items.
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = null // 禁用动画
    }

    /**
     * Roles are exact string matches. A userRole that matches none of the four gives no icons in
     * rebuildIcons.
     */
    private fun isAnchor(): Boolean {
        return StringUtils.isEqual(userRole, "anchor")
    }

    /**
     * Compares the host user's anchor type with 2, reading the current room model from
     * VoiceRoomModelSingle.
     */
    private fun isVoiceAnchor(): Boolean {
        val manager = VoiceRoomModelSingle.IT
        return manager.get().getHostUser().getAnchorType() == 2
    }

    private fun isAudience(): Boolean {
        return StringUtils.isEqual(userRole, "audience")
    }

    private fun isRoot(): Boolean {
        return StringUtils.isEqual(userRole, "root")
    }

    private fun isAdmin(): Boolean {
        return StringUtils.isEqual(userRole, "admin")
    }

    private fun isLoggedIn(): Boolean {
        return UserSession.isLoggedIn()
    }

    /**
     * Like the seat check in onItemClick, but it returns false when no room model is present.
     */
    private fun isOnMic(): Boolean {
        val manager = VoiceRoomModelSingle.IT
        val roomBinder = manager.get() ?: return false
        val roomMember = roomBinder.getSeatState().findSeatByUserId(roomBinder.getCurrentUser().getUserID())
        return roomMember != null
    }

    // 申请录音和相机权限，授权后执行 runnable
    private fun requestRecordPermissions(context: Context, runnable: Runnable) {
        // Audio and camera are requested together. runnable runs only on grant; on denial a hint
        // is shown and runnable is dropped.
        PermissionUtils.create(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            .setGrantCallback(object : PermissionUtils.PermissionCallback {
                override fun onGranted() {
                    runnable.run()
                }

                override fun onDenied() {
                    ToastUtils.showHint(context, R.string.video_anchor_permission_missed)
                }
            }).request()
    }


    /**
     * One icon cell. It inflates its layout into itself and looks up the circle icon and label
     * views once, in init.
     */
    class IconItem @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {
        private val icon: CircleIcon
        private val nameView: TextView

        init {
            inflate(context, R.layout.layout_item_live_close, this)
            icon = findViewById(R.id.icon)
            nameView = findViewById(R.id.name)
        }

        fun bind(
            colorBackground: Int,
            widthOrHeight: Int,
            icon: Drawable?,
            name: String?
        ) {
            // Background colour, size in pixels and drawable all go to CircleIcon; a null name
            // leaves the label empty.
            this.icon.setupIcons(colorBackground, widthOrHeight, icon)
            nameView.text = name
        }
    }


    /**
     * Tracks the tap, opens the mute list for roomId, passing 3 and TYPE_DISABLE_MSG unchanged,
     * then closes the panel.
     */
    private fun showBlockedUsers() {
        TrackReporter.trackElementWithCode(
            pageTitle,
            requireContext().getString(R.string.track_disable_msg),
            roomId,
            ""
        )
        // 展厅禁言列表
        KyLiveUsersFragment().showWithType(
            context,
            roomId,
            3,
            KyLiveUsersFragment.TYPE_DISABLE_MSG
        )
        // The user list is started before the dismiss, using the stored context rather than this
        // fragment's view.
        dismiss()
    }

    /**
     * Same flow as showBlockedUsers, but it tracks the manager element and opens the list with
     * TYPE_MANAGER.
     */
    private fun showManagers() {
        TrackReporter.trackElementWithCode(
            pageTitle,
            requireContext().getString(R.string.track_manager),
            roomId,
            ""
        )
        // 展厅房管
        KyLiveUsersFragment().showWithType(
            context,
            roomId,
            3,
            KyLiveUsersFragment.TYPE_MANAGER
        )
        dismiss()
    }
}
