/*
 * Shows the diamond and income balances plus a recharge grid that joins packages and payment
 * channels, and hands loading and payment to WalletPresenter. onCreate reads the source extra,
 * builds the views, shows the spinner and asks for the wallet; results come back through the
 * WalletView callbacks. The recharge button sends the selected channel and package to the
 * presenter. A "rechargeWechatResult" event on LiveMirrorBus then triggers a result query or the
 * error path. When opened from a room, payment outcomes and the screen's closing are posted back
 * on the bus.
 */
package com.albevo.live.trtc.ui.account

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.live.R
import com.albevo.live.utils.DimenUtil
import com.albevo.live.business.model.RechargeInfo
import com.albevo.live.trtc.ui.gift.gift.GiftManager
import com.albevo.live.ui.business.model.ProfileData
import com.albevo.live.ui.business.model.WalletModel
import com.albevo.player.v2.common.manager.environment.EnvironmentManager
import com.albevo.player.v2.ui.common.refresh.RefreshError
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.albevo.player.v2.utils.ActivityRouter
import com.lanrenex.base.compass.RouteBuilder
import com.lanrenex.base.livemirror.LiveMirrorBus
import com.albevo.sdk.basic.utils.ToastUtils

class WalletActivity : MVPActivity(), WalletView {
    /**
     * Read from the SOURCE extra; only a match with SOURCE_ROOM changes behaviour, and a null
     * value is sent to recharge as "".
     */
    private var sourceType: String? = null

    private var rechargeAdapter: RechargeAdapter? = null
    private var channelAdapter: ChannelAdapter? = null

    /**
     * Lazy lookups resolve on first access, so they rely on setContentView having run in onCreate.
     */
    private val diamondCountView: TextView by lazy {
        findViewById<TextView>(R.id.diamondCount)
    }
    private val incomeCountView: TextView by lazy {
        findViewById<TextView>(R.id.incomeCount)
    }

    private val rechargeListView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.rechargeList)
    }

    private val rechargeButton: TextView by lazy {
        findViewById<TextView>(R.id.recharge)
    }

    private val loadingView: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.loading)
    }
    private val refreshView: RefreshError by lazy {
        findViewById<RefreshError>(R.id.refresh)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupViews, whose first access to the lazy views needs this layout
        // inflated.
        setContentView(R.layout.activity_wallet)
        sourceType = intent.getStringExtra(SOURCE)
        setupViews()
        showLoading()
        findPresenter(WalletPresenter::class.java).loadWallet()
        // Observed with this activity as owner. A true value asks the presenter to query the pay
        // result; false goes straight to onPayError.
        LiveMirrorBus.getInstance().observe(this, "rechargeWechatResult", Boolean::class.java, {
            if (it) {
                findPresenter(WalletPresenter::class.java).queryPayResult()
            } else {
                onPayError()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate too, so balances are fetched on first open and again on every return
        // to this screen.
        findPresenter(WalletPresenter::class.java).loadUserInfo()
    }

    private fun setupViews() {
        if (isRoomSource()) {
            // In a room, the balances come from GiftManager. Otherwise they come from the "wallet"
            // parcel extra, shown as 0 when the extra is missing.
            diamondCountView.text = GiftManager.getInstance().diamondBalance.toString()
            incomeCountView.text = GiftManager.getInstance().incomeBalance.toString()
        } else {
            val walletModel: WalletModel? = intent.getParcelableExtra("wallet")
            diamondCountView.text = (walletModel?.diamondBalance ?: 0L).toString()
            incomeCountView.text = (walletModel?.balance ?: 0L).toString()
        }
        val context = this

        rechargeAdapter = RechargeAdapter(context)
        channelAdapter = ChannelAdapter(context)
        rechargeListView.let {
            // Package rows take positions 0 to n-1 and channel rows follow from n, where n is the
            // recharge adapter's item count.
            it.adapter = ConcatAdapter(rechargeAdapter, channelAdapter)
            // With no animator, the notifyItemChanged calls from selection changes redraw rows
            // without animation.
            it.itemAnimator = null
            val layoutManager = GridLayoutManager(context, 3)
            // Recharge items share a row three at a time; channel items take the full row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // For example, with 6 packages, positions 0–5 take one span each, forming two rows
                // of three. Position 6 onward takes all 3 spans, one channel per row.
                override fun getSpanSize(position: Int): Int =
                    if (position >= (rechargeAdapter!!.itemCount)) 3 else 1
            }
            it.layoutManager = layoutManager
            rechargeListView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Positions past n, meaning the second channel onward, get no offset. Position
                    // n, the first channel, gets 8dp on top. For packages, rows after the first
                    // get 12dp on top, and columns 0 and 1 get 12dp on the right. For example,
                    // position 4 is in row 1, column 1, so it gets top 12 and right 12; position 2
                    // gets no offset.
                    val itemPosition = parent.getChildAdapterPosition(view)
                    if (itemPosition > rechargeAdapter!!.itemCount) {
                        return
                    }
                    if (itemPosition == rechargeAdapter!!.itemCount) {
                        outRect.top = DimenUtil.dpToPx(8)
                        return
                    }
                    if (itemPosition / 3 > 0) {
                        outRect.top = DimenUtil.dpToPx(12)
                    }
                    if (itemPosition % 3 != 2) {
                        outRect.right = DimenUtil.dpToPx(12)
                    }
                }
            })
        }

        rechargeButton.setOnClickListener {
            // Fires only when both a package and a channel are selected. Inside, this is the
            // channel and this@recharge is the package, passed in that order.
            rechargeAdapter?.selectedRecharge?.run recharge@{
                channelAdapter?.selectedChannel?.run {
                    findPresenter(WalletPresenter::class.java).recharge(
                        context,
                        this,
                        this@recharge,
                        sourceType ?: ""
                    )
                    return@setOnClickListener
                }
            }
        }
        // The route's URL host depends on whether the environment manager reports a test
        // environment; the income entry below does the same.
        findViewById<View>(R.id.llDiamond).setOnClickListener {
            ActivityRouter.open(
                RouteBuilder(this, "/web")
                    .withString(
                        "url",
                        if (EnvironmentManager.getInstance().isTestEnvironment) {
                            "http://h5.rd.host.example/live/diamond-record"
                        } else {
                            "http://h5.host.example/live/diamond-record"
                        }
                    )
            )
        }
        findViewById<View>(R.id.llIncome).setOnClickListener {
            ActivityRouter.open(
                RouteBuilder(this, "/web")
                    .withString(
                        "url",
                        if (EnvironmentManager.getInstance().isTestEnvironment) {
                            "http://h5.rd.host.example/live/income"
                        } else {
                            "http://h5.host.example/live/income"
                        }
                    )
            )
        }
        // Repeats the onCreate loading sequence: spinner on, retry view off, wallet requested
        // again.
        refreshView.findViewById<View>(R.id.refreshRetry).setOnClickListener {
            showLoading()
            hideRefreshError()
            findPresenter(WalletPresenter::class.java).loadWallet()
        }
    }

    /**
     * The error itself is not shown; every load failure gets the same retry view.
     */
    override fun onError(e: Throwable) {
        hideLoading()
        showRefreshError()
    }

    override fun onLoadSuccess(rechargeInfo: RechargeInfo) {
        hideLoading()
        hideRefreshError()
        // Both setItems calls preselect a default item, so the recharge button can act without a
        // tap.
        rechargeAdapter?.setItems(rechargeInfo.rechargeList)
        channelAdapter?.setItems(rechargeInfo.channelList)
    }

    /**
     * From a room, success is posted as true on "rechargeResult" and the screen closes. Elsewhere
     * the screen stays open and reloads user info, keeping the spinner until a user-info callback
     * hides it.
     */
    override fun onPaySuccess() {
        hideLoading()
        if (isRoomSource()) {
            LiveMirrorBus.getInstance().post("rechargeResult", true)
            finish()
        } else {
            showLoading()
            findPresenter(WalletPresenter::class.java).loadUserInfo()
        }
    }

    /**
     * Outside a room, failure only hides the spinner.
     */
    override fun onPayError() {
        hideLoading()
        if (isRoomSource()) {
            LiveMirrorBus.getInstance().post("rechargeResult", false)
        }
    }

    /**
     * This callback replaces whatever setupViews first showed with the server's balances.
     */
    override fun onLoadUserInfoSuccess(userInfo: ProfileData) {
        hideLoading()
        userInfo.walletModel.let {
            diamondCountView.text = it.diamondBalance.toString()
            incomeCountView.text = it.balance.toString()
        }
    }

    override fun onLoadUserInfoError() {
        hideLoading()
        ToastUtils.show(this@WalletActivity, getString(R.string.get_diamond_fail))
    }

    override fun getContext(): Context = this

    override fun onPause() {
        super.onPause()
        // The isFinishing check posts the dismissal only when the screen is closing, including
        // after onPaySuccess calls finish, and not when it merely goes to the background.
        if (isFinishing && isRoomSource()) {
            LiveMirrorBus.getInstance().post("rechargeDialogDismissed", "")
        }
    }

    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    private fun showRefreshError() {
        refreshView.visibility = View.VISIBLE
    }

    private fun hideRefreshError() {
        refreshView.visibility = View.GONE
    }

    /**
     * The presenter gets this activity as its view; findPresenter later looks it up by class.
     */
    override fun createPresenters(): Array<MvpPresenter<*>> {
        return arrayOf<MvpPresenter<*>>(WalletPresenter(this))
    }

    private fun isRoomSource() = sourceType == SOURCE_ROOM

    /**
     * SOURCE is the intent extra key; any value other than SOURCE_ROOM, or none, takes the
     * non-room path.
     */
    companion object {
        const val SOURCE = "source"
        const val SOURCE_RANK = "totalRank"
        const val SOURCE_PROFILE = "profile"
        const val SOURCE_ROOM = "room"
    }
}
