/*
 * Shows a refreshable list of PK friends and sends PK invites through PkUserListPresenter. Loading
 * starts on first visibility, on retry, and on a pull from the top when the network is available.
 * Results come back through showUsers, onGetDataError, showMessage and onInviteSent. Each of these
 * switches between the loading, content, refreshable-empty and error states. A row's invite tap
 * calls the presenter's invite method and records a tracking event tagged with pkId, and a sent
 * invite is reported to the SeatSelectListener as apply type 3.
 */
package com.albevo.sdk.app.trtc.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.trtc.room.presenter.PkUserListPresenter
import com.albevo.sdk.app.trtc.room.presenter.PkUserListView
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findRefreshView
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.LivePkUserListModel
import com.albevo.sdk.basic.utils.StringUtils

/**
 * pkId defaults to -1 and is used only as a tracking field. A null listener means a sent invite
 * triggers nothing further.
 */
class PkFriendListFragment(
    private var pkId: Int = -1,
    private var listener: SeatSelectListener? = null
) : RefreshFragment(), PkUserListView {

    private val recyclerView: RecyclerView by lazy {
        findRefreshView(R.id.recyclerView) as RecyclerView
    }

    private val emptyView: View by lazy {
        findRefreshView(R.id.empty_view)
    }

    /**
     * Kept in step with the adapter's items: it is cleared on every result or empty-code error and
     * refilled only when PK is enabled.
     */
    private val pkUsers: ArrayList<LivePkUserListModel.PkUser> = arrayListOf()

    /**
     * Stays null until onViewCreated, so presenter callbacks that arrive earlier skip adapter
     * updates through the safe calls.
     */
    private var adapter: LivePkUserAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackgroundColor(0)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(PkUserListPresenter(this))
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The list is fetched only once the fragment first becomes visible, not when it is
        // created.
        findPresenter(PkUserListPresenter::class.java).loadUserList()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        return inflater.inflate(R.layout.live_pk_apply_friend_list, group, false)
    }

    override fun onRetry() {
        // loading state
        switchState(STATE_LOADING)
        findPresenter(PkUserListPresenter::class.java).loadUserList()
    }

    override fun showUsers(model: LivePkUserListModel?) {
        // The empty view is hidden first; only the empty branches below show it again.
        emptyView.gone()
        // A null model is treated as a failed load and shows the full error state.
        if (null == model) {
            // error state
            switchState(STATE_ERROR)
            return
        }
        pkUsers.clear()
        // When PK is disabled, the list is cleared and the empty view is shown in the refreshable
        // state, so the user can pull to try again.
        if (model.isPkEnabled) {
            // content state
            switchState(STATE_CONTENT)
            adapter?.setItems(model.pkUsers)
            pkUsers.addAll(model.pkUsers)
        } else {
            adapter?.items?.clear()
            adapter?.notifyDataSetChanged()
            // empty state
            switchState(STATE_CONTENT_REFRESHABLE)
            emptyView.visible()
        }
    }

    override fun onGetDataError(throwable: Throwable?) {
        // Business error code 2 is shown as an empty list rather than as an error.
        if (throwable is BusinessException && throwable.code == 2) {
            adapter?.items?.clear()
            pkUsers.clear()
            adapter?.notifyDataSetChanged()
            // empty state
            switchState(STATE_CONTENT_REFRESHABLE)
            emptyView.visible()
        } else {
            // If rows are already on screen, they stay and only a network toast appears; with no
            // rows, the whole page switches to the error state.
            if (recyclerView.adapter != null && recyclerView.adapter?.itemCount != 0) {
                ToastUtils.showToast(AppContext.getContext(), R.string.network_error)
            } else {
                // error state
                switchState(STATE_ERROR)
            }
        }
    }

    override fun onRefreshStart(isFromTop: Boolean) {
        // Only a pull from the top reloads, and a bottom pull does nothing here. With no network
        // it shows a toast and returns to the refreshable content state without asking the
        // presenter.
        if (isFromTop) {
            if (!NetUtil.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, R.string.http_load_failed)
                showContentRefreshable()
                return
            }
            findPresenter(PkUserListPresenter::class.java).loadUserList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created here because it needs a context and the inflated RecyclerView.
        adapter = LivePkUserAdapter(requireContext(), object : ItemClickListener {
            override fun onItemClick(clickedView: View?, uid: Int) {
                //发送pk邀请
                findPresenter(PkUserListPresenter::class.java).invite(uid, 2)
                TrackReporter.trackElementClickWithMusicId(
                    getString(R.string.track_channel_pk),
                    getString(R.string.track_page_video_room),
                    getString(R.string.track_element_pk_friend_invite),
                    pkId.toString(), "", uid.toString()
                )
            }
        })
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        // With no item animator, clear-and-notify updates redraw at once without animations.
        recyclerView.setItemAnimator(null)
    }

    override fun showMessage(msg: String) {
        // An empty message from the presenter falls back to the generic invite-failure text.
        if (StringUtils.isEmpty(msg)) {
            ToastUtils.showToast(AppContext.getContext(), R.string.str_pk_invite_failure)
        } else {
            ToastUtils.showToastText(context, msg)
        }
    }

    /**
     * The invited uid is not used here.
     */
    override fun onInviteSent(invitedUid: Int) {
        // Does nothing if no listener was supplied.
        listener?.onApplyTypeChanged(3)
    }
}
