/*
 * Shows the user's diamond and income balances, a three-column grid of recharge packages followed
 * by full-width payment channel rows, and a first-recharge promotion image, and it starts payment
 * through RechargePresenter. The activity is the view for RechargePresenter and
 * FirstRechargePresenter. It calls their load, pay and check methods, and they report back through
 * the overridden callbacks such as onLoadSuccess, onPaySuccess and userFirstRechargeCheck. The
 * source extra read in onCreate selects between two paths. When it equals SOURCE_ROOM, balances
 * come from GiftCache and pay outcomes are posted as LiveMirror events before finishing.
 * Otherwise, balances come from the wallet extra and are reloaded after paying. selectedRecharge,
 * imageUrl and firstChargeInfo carry state from loading and clicking into the pay-success
 * handling.
 */
package com.albevo.sdk.app.ui.profile.account

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.interceptor.LoginGuard
import com.albevo.sdk.app.live.gift.cache.GiftCache
import com.albevo.sdk.app.live.home.UserRechargeDialogFragment
import com.albevo.sdk.app.live.home.UserRechargeSuccessDialogFragment
import com.albevo.sdk.app.live.home.recharge.FirstRechargePresenter
import com.albevo.sdk.app.ui.common.refresh.RefreshError
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.DiamondRechargeModel
import com.albevo.sdk.business.business.live.model.LiveDetail
import com.albevo.sdk.business.business.live.model.LiveRechargeModel
import com.albevo.sdk.business.business.live.model.LiveTagList
import com.albevo.sdk.business.business.live.model.UserChargeInfoModel
import com.albevo.sdk.business.business.main.model.UserProfileModel
import com.albevo.sdk.business.business.main.model.WalletModel
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import app.login.room.RoomEntryHelper
import com.lanrenex.toolkits.android.DensityUtils

@Angle(
    locations = [
        "/live/wallet",
    ],
    interceptors = [
        LoginGuard::class,
    ],
)
class WalletActivity :
    MVPActivity(),
    RechargeView,
    FirstRechargePresenter.FirstRechargeCheckView {

    private val diamondCount: TextView by lazy { findViewById(R.id.diamondCount) }
    private val incomeCount: TextView by lazy { findViewById(R.id.incomeCount) }
    private val rechargeList: RecyclerView by lazy { findViewById(R.id.rechargeList) }
    private val ivUserFirstChargeAction: ImageView by lazy { findViewById(R.id.ivUserFirstChargeAction) }
    private val recharge: TextView by lazy { findViewById(R.id.recharge) }
    private val loading: ProgressBar by lazy { findViewById(R.id.loading) }
    private val refresh: RefreshError by lazy { findViewById(R.id.refresh) }

    /**
     * Raw SOURCE extra. Only SOURCE_ROOM and SOURCE_FIRST_CHARGE_RECOMMEND are compared against
     * it, and any other value or null takes the non-room path.
     */
    private var source: String? = null
    /**
     * Captured when the recharge button is clicked, then read in onPaySuccess for its
     * firstRechargeId. It is stored even if the click then stops because no channel is selected.
     */
    private var selectedRecharge: DiamondRechargeModel? = null
    private var rechargeAdapter: RechargeAdapter? = null
    private var channelAdapter: ChannelAdapter? = null
    /**
     * imageUrl and firstChargeInfo are saved from onLoadSuccess so that onPaySuccess can rebind
     * the promotion image after clearing firstCharge.
     */
    private var imageUrl: String? = null
    private var firstChargeInfo: UserChargeInfoModel? = null

    /**
     * Both presenters are later fetched by class through findPresenter, so each class appears once
     * here.
     */
    override fun createPresenters(): Array<MvpPresenter> = arrayOf(
        RechargePresenter(this),
        FirstRechargePresenter(this),
    )

    override fun getContext(): Context {
        return this
    }

    private fun initView() {
        // Initial balances are shown right away. onResume then calls loadUserInfo, and its success
        // callback overwrites both numbers.
        if (isRoomSource) {
            diamondCount.text = GiftCache.getInstance().diamondBalance.toString()
            incomeCount.text = GiftCache.getInstance().balance.toString()
        } else {
            val walletModel = intent.getParcelableExtra<WalletModel>(EXTRA_WALLET)
            // A missing wallet extra shows 0 for both balances.
            diamondCount.text = (walletModel?.diamondBalance ?: 0L).toString()
            incomeCount.text = (walletModel?.balance ?: 0L).toString()
        }
        // Adapters are kept in fields because the span lookup, the item decoration and the click
        // handler read their item counts and selections.
        val rechargeAdapter = RechargeAdapter(this).apply { this@WalletActivity.rechargeAdapter = this }
        val channelAdapter = ChannelAdapter(this).apply { this@WalletActivity.channelAdapter = this }
        // ConcatAdapter places all recharge items first and channel rows after them, so adapter
        // positions below rechargeAdapter.itemCount are recharge cells.
        val concatAdapter = ConcatAdapter(rechargeAdapter, channelAdapter)
        rechargeList.adapter = concatAdapter
        rechargeList.itemAnimator = null
        val layoutManager = GridLayoutManager(this, 3)
        // Recharge items take one column each, channel rows take the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, with 6 recharge items, positions 0 to 5 share rows of three, and each
            // position from 6 onward fills a whole row.
            override fun getSpanSize(position: Int): Int {
                return if (position < this@WalletActivity.rechargeAdapter!!.itemCount) {
                    1
                } else {
                    3
                }
            }
        }
        rechargeList.layoutManager = layoutManager
        rechargeList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first channel row gets only a top gap, and later channel rows get none.
                // Recharge cells get a top gap from the second row on, plus a right gap in the
                // first two columns. For example, with 6 items, position 4 gets top and right 12,
                // position 2 gets nothing, position 6 gets top 8 and position 7 gets nothing.
                val position = parent.getChildAdapterPosition(view)
                if (position > this@WalletActivity.rechargeAdapter!!.itemCount) {
                    return
                }
                if (position == this@WalletActivity.rechargeAdapter!!.itemCount) {
                    outRect.top =  8.toDp()
                    return
                }
                if (position / 3 > 0) {
                    outRect.top = 12.toDp()
                }
                if (position % 3 != 2) {
                    outRect.right = 12.toDp()
                }
            }
        })
        recharge.setOnClickListener {
            // Clicking without a selected package or channel returns without paying. The package
            // is stored first so that onPaySuccess can read it.
            selectedRecharge = this.rechargeAdapter?.getSelectedRecharge() ?: return@setOnClickListener
            val channel = this.channelAdapter?.getSelectedChannel() ?: return@setOnClickListener
            selectedRecharge?.let {
                findPresenter(RechargePresenter::class.java)
                    .pay(this, channel, it, source ?: "")
            }
        }
        // Both balance entries open a web page whose address depends on
        // UserSession.AppConfig.isDebug().
        findViewById<View>(R.id.llDiamond).setOnClickListener {
            UserSession.AppConfig.openWebPage(
                getContext(),
                if (UserSession.AppConfig.isDebug()) "http://h5-dev.example/live-diamond-record" else "https://h5.example/live-diamond-record",
            )
        }
        findViewById<View>(R.id.llIncome).setOnClickListener {
            UserSession.AppConfig.openWebPage(
                getContext(),
                if (UserSession.AppConfig.isDebug()) "http://h5-dev.example/live-income" else "https://h5.example/live-income",
            )
        }
        // Retry hides the error view and reloads the wallet. The outcome arrives in onLoadSuccess
        // or onError, and each of them hides the loading bar.
        refresh.findViewById<View>(R.id.refreshRetry).setOnClickListener {
            showLoading()
            hideRefreshError()
            findPresenter(RechargePresenter::class.java).loadWallet()
        }
        ivUserFirstChargeAction.setOnClickListener {
            // The answer comes back in userFirstRechargeCheck or userFirstRechargeCheckError, and
            // both of them hide the loading bar.
            showLoading()
            findPresenter(FirstRechargePresenter::class.java).checkFirstRecharge()
        }
    }

    private fun hideLoading() {
        loading.visibility = View.GONE
    }

    private fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    /**
     * Null info leaves the image's visibility unchanged. When firstCharge is true, the image is
     * shown with corners rounded by DensityUtils.dp2px(6f); when it is false, the image is hidden.
     */
    private fun bindFirstChargeImage(imageUrl: String?, userChargeInfo: UserChargeInfoModel?) {
        if (userChargeInfo == null) return
        if (userChargeInfo.firstCharge) {
            ivUserFirstChargeAction.visible()
            ImageLoader.loadRoundImage(
                ivUserFirstChargeAction,
                imageUrl,
                DensityUtils.dp2px(6f),
            )
        } else {
            ivUserFirstChargeAction.gone()
        }
    }

    private fun showRefreshError() {
        refresh.visibility = View.VISIBLE
    }

    private fun hideRefreshError() {
        refresh.visibility = View.GONE
    }

    private val isRoomSource: Boolean
        get() {
            return source == SOURCE_ROOM
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content must be set before initView touches the lazy views. Source must be read before
        // initView because isRoomSource decides where the balances come from.
        setContentView(R.layout.activity_wallet)
        source = intent.getStringExtra(SOURCE)
        initView()
        showLoading()
        findPresenter(RechargePresenter::class.java).loadWallet()
        // Payment result arriving on the "rechargeWechatResult" channel: false goes to onPayError,
        // and true asks RechargePresenter to confirmPay.
        LiveMirror.get().observe(this, "rechargeWechatResult", Boolean::class.javaPrimitiveType) { success ->
            if (!success) {
                onPayError()
            } else {
                findPresenter(RechargePresenter::class.java).confirmPay()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the balances refresh after returning from
        // the web pages or other screens.
        findPresenter(RechargePresenter::class.java).loadUserInfo()
    }

    override fun onLoadSuccess(response: LiveRechargeModel) {
        hideLoading()
        hideRefreshError()
        // The response lists are copied into mutable lists before being handed to the adapters.
        rechargeAdapter?.setItems(response.rechargeList.toMutableList())
        channelAdapter?.setItems(response.channelList.toMutableList())
        imageUrl = response.firstRechargeImg
        // The promotion image depends on the userInfo from this response, and the same object is
        // kept for onPaySuccess to update.
        response.userInfo.let {
            firstChargeInfo = it
            bindFirstChargeImage(imageUrl, it)
        }
    }

    override fun onLoadUserInfoSuccess(userInfo: UserProfileModel) {
        hideLoading()
        val wallet = userInfo.wallet
        diamondCount.text = wallet.diamondBalance.toString()
        incomeCount.text = wallet.balance.toString()
    }

    /**
     * Only a toast is shown; the balances displayed before stay as they are.
     */
    override fun onLoadUserInfoError() {
        hideLoading()
        ToastUtils.show(this,getString(R.string.get_diamond_fail))
    }

    /**
     * A wallet load failure shows the refresh view, whose retry button reloads the wallet.
     */
    override fun onError(throwable: Throwable) {
        hideLoading()
        showRefreshError()
    }


    override fun onPause() {
        super.onPause()
        // Posted only when the activity is finishing, not on an ordinary pause, and only for the
        // room source. A room-source pay success calls finish, so it also ends up here.
        if (isFinishing) {
            if (isRoomSource) {
                LiveMirror.get().post("rechargeDialogDismissed", "")
            }
        }
    }

    /**
     * A null response shows nothing.
     */
    override fun checkUserRechargeResult(response: LiveTagList?) {
        if (response != null) {
            UserRechargeSuccessDialogFragment.showDialog(this, response)
        }
    }

    override fun onPaySuccess() {
        hideLoading()
        // Room path: stores the package's firstRechargeId in RoomEntryHelper, posts true on
        // "rechargeResult" and closes. Balances are not reloaded here.
        if (isRoomSource) {
            if (selectedRecharge != null) {
                RoomEntryHelper.firstRechargeId = selectedRecharge!!.firstRechargeId
            }
            LiveMirror.get().post("rechargeResult", true)
            finish()
        } else {
            // Non-room path: the loading bar stays until one of the loadUserInfo callbacks hides
            // it.
            showLoading()
            if (source == SOURCE_FIRST_CHARGE_RECOMMEND) {
                TrackReporter.trackElementPage(
                    getString(R.string.track_first_recharge_success_title),
                    getString(R.string.track_recommend_page_title),
                )
            }
            findPresenter(RechargePresenter::class.java).loadUserInfo()
            if (selectedRecharge != null) {
                // The first-recharge check runs only while info.firstCharge is true and the
                // package's firstRechargeId is not 0. Its result arrives in
                // checkUserRechargeResult.
                firstChargeInfo?.let { info->
                    if (info.firstCharge) {
                        if (selectedRecharge?.firstRechargeId != 0) {
                            TrackReporter.trackElementPage(
                                getString(R.string.track_first_recharge_success_title),
                                getString(R.string.track_recharge_page_title),
                            )
                            findPresenter(FirstRechargePresenter::class.java).checkRecharge(
                                selectedRecharge!!.firstRechargeId
                            )
                        }
                    }
                    // firstCharge is cleared after any successful payment, whether or not the
                    // check ran, so the rebind hides the promotion image.
                    info.firstCharge = false
                    bindFirstChargeImage(imageUrl, info)
                }
            }
        }
    }

    override fun onPayError() {
        hideLoading()
        // Outside the room path, the error only hides the loading bar.
        if (isRoomSource) {
            LiveMirror.get().post("rechargeResult", false)
        }
    }

    override fun userFirstRechargeCheck(response: LiveDetail?) {
        hideLoading()
        response?.let {
            // A null response only hides the loading bar; otherwise the dialog gets the response's
            // entries.
            UserRechargeDialogFragment.show(this, response.entries, 2)
        }
    }

    override fun userFirstRechargeCheckError() {
        hideLoading()
        ToastUtils.show(this,getString(R.string.network_error))
    }

    /**
     * SOURCE is the intent extra key read in onCreate with getStringExtra. SOURCE_RANK and
     * SOURCE_PROFILE follow the same non-room path as any other value that is not SOURCE_ROOM.
     */
    companion object {
        /**
         * 充值页面调用方
         */
        const val SOURCE = "source"

        /**
         * 充值页面总排行榜
         */
        const val SOURCE_RANK = "totalRank"

        /**
         * 充值页面当前直播间
         */
        const val SOURCE_ROOM = "room"

        /**
         * 充值页面个人主页
         */
        const val SOURCE_PROFILE = "profile"

        /**
         * 从充值推荐页进入
         */
        const val SOURCE_FIRST_CHARGE_RECOMMEND = "first_charge_recommend"

        /**
         * Key for the WalletModel parcelable, which is read only when the source is not
         * SOURCE_ROOM.
         */
        private const val EXTRA_WALLET = "wallet"
    }
}
