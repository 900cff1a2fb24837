/*
 * Runs a claw-machine screen: onCreate checks the launch extras, then asks DollPresenter for the
 * machine config, the balance and the house-light list, and each result comes back through the
 * DollView callbacks. Tapping the 1, 10 or 50 button checks the balance against the config price,
 * stores the count in clawTime and plays the moving-claw animation once. When that animation
 * finishes, the idle claw is restored and the presenter is asked for the won gifts. The result
 * opens a gift dialog and puts animated gifts at the front of the house-light pager. clawTime
 * stays non-zero for the whole round and locks out new rounds and the close tap until
 * resetDollState sets it back to 0.
 */
package com.albevo.sdk.app.live.doll

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.interceptor.LoginFlow
import com.albevo.sdk.app.live.doll.adapter.HouseLightAdapter
import com.albevo.sdk.app.live.doll.c.DollPresenter
import com.albevo.sdk.app.live.doll.dialog.DollGiftListDialog
import com.albevo.sdk.app.live.gift.cache.GiftCache
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.invisible
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.DollConfigModel
import com.albevo.sdk.business.business.live.model.DollGiftListModel
import com.albevo.sdk.business.business.live.model.DollGiftModel
import com.albevo.sdk.business.business.live.model.HouseLightListModel
import com.albevo.sdk.business.business.live.model.HouseLightModel
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession.AppConfig
import com.albevo.sdk.basic.utils.StringUtils

@Angle(interceptors = [LoginFlow::class], locations = ["/live/dollMachine"])
class DollMachineActivity : MVPActivity(), DollView, View.OnClickListener {
    /**
     * Stays null until dollConfigResult arrives. While it is null, checkBalance returns false and
     * the rule button does nothing, so every claw button is inert.
     */
    private var dollConfig: DollConfigModel? = null
    private val ivOne by lazy { findViewById<ImageView>(R.id.iv_one) }
    private val ivTen by lazy { findViewById<ImageView>(R.id.iv_ten) }
    private val ivFifty by lazy { findViewById<ImageView>(R.id.iv_fifty) }
    private val svgaClaw by lazy { findViewById<SVGAImageView>(R.id.svga_claw) }
    private val svgaClawMoving by lazy { findViewById<SVGAImageView>(R.id.svga_claw_moving) }
    private val svgaLights by lazy { findViewById<SVGAImageView>(R.id.svga_lights) }
    private val svgaHouseLight by lazy { findViewById<SVGAImageView>(R.id.svga_house_light) }
    private val vpHouseLight by lazy { findViewById<ViewPager2>(R.id.vp_house_light) }
    private var houseLightAdapter: HouseLightAdapter? = null
    /**
     * Holds the entries from houseLightResult; houseLightIndex points into this list when
     * cycleHouseLight rotates the pager.
     */
    private val houseLightList = arrayListOf<HouseLightModel>()
    private var houseLightIndex = 0
    private val clHouseLight by lazy { findViewById<ConstraintLayout>(R.id.cl_house_light) }
    private val tvOneTimePrice by lazy { findViewById<TextView>(R.id.tv_one_time_price) }
    private val tvBalance by lazy { findViewById<TextView>(R.id.tv_balance) }
    private val ivRule by lazy { findViewById<ImageView>(R.id.iv_rule) }
    private val topView by lazy { findViewById<View>(R.id.view_top) }

    private var clawing = false
    /**
     * 0 means idle; any other value is the count of the round in progress (1, 10 or 50), and
     * doDoll and the close tap check it.
     */
    private var clawTime = 0
    private var giftListLoaded = false
    /**
     * Set by the dialog's again action so that the dismiss callback does not reset the round that
     * startPendingDoll has just begun.
     */
    private var pendingDoll = false
    private var activityId: String = ""
    private var roomNum = 0

    /**
     * Attached only to svgaClawMoving, so onFinished means the single play of the moving claw has
     * ended.
     */
    val svgaCallback = object : SVGACallback {
        override fun onStep(frame: Int, percentage: Double) {
        }

        override fun onPause() {
        }

        override fun onFinished() {
            // An onFinished with clawTime 0 belongs to no round and is ignored. Otherwise the
            // current count goes to the gift request, and clawTime stays set so the buttons remain
            // locked while the request is out.
            if (clawTime != 0) {
                // 移动完成，请求接口
                svgaClawMoving.stopAnimation()
                resetClawAnim()
                findPresenter(DollPresenter::class.java).loadClawDollGifts(activityId, clawTime, roomNum)
            }
        }

        override fun onRepeat() {
        }
    }

    /**
     * Interval and total are both 3000 ms, so onTick does no useful work and only onFinish
     * matters. cycleHouseLight restarts the timer, which keeps a 3-second rotation going until
     * onDestroy cancels it.
     */
    private var countDownTimer = object : CountDownTimer(3000, 3000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            // The timer can fire after the view is gone; rotating the pager at that point would
            // touch views that no longer exist.
            if (isWorkViewDestroyed) {
                return
            }
            cycleHouseLight()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doll_machine)
        activityId = intent.getStringExtra("id") ?: ""
        // StringUtils.parseInt falls back to 0, the same value the check below treats as missing.
        roomNum = StringUtils.parseInt(intent?.getStringExtra("roomNum") ?: "0", 0)
        // The screen cannot work without both an activity id and a non-zero room number; a missing
        // or unparsable number parses to 0 and closes the screen.
        if (roomNum == 0 || StringUtils.isEmpty(activityId)) {
            finish()
            return
        }
        ivOne.setOnClickListener(this)
        ivTen.setOnClickListener(this)
        ivFifty.setOnClickListener(this)
        ivRule.setOnClickListener(this)
        topView.setOnClickListener(this)
        svgaClaw.startAnimation()
        // 设置回调
        svgaClawMoving.setCallback(svgaCallback)
        // Both light assets are parked on frame 0, so they show as still images until a round
        // starts them.
        SVGAParser(this).decodeFromAssets("svga/doll_machine_light.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaLights.setVideoItem(videoItem)
                svgaLights.stepToFrame(0, false)
            }
        })
        SVGAParser(this).decodeFromAssets("svga/doll_machine_house_light.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaHouseLight.setVideoItem(videoItem)
                svgaHouseLight.stepToFrame(0, false)
            }
        })
        // Shows the cached balance right away, before refreshBalance brings the fresh value.
        tvBalance.text = "${GiftCache.getInstance().diamondBalance} 钻"
        // These three requests are independent; their answers arrive in dollConfigResult,
        // onBalanceRefreshed and houseLightResult, in whatever order they complete.
        findPresenter(DollPresenter::class.java).loadDollConfig(activityId)
        findPresenter(DollPresenter::class.java).refreshBalance()
        findPresenter(DollPresenter::class.java).loadHouseLight(activityId)
        // Only a true recharge result triggers a balance refresh; false is ignored.
        LiveMirror.getInstance()
            .observe(this, "rechargeResult", Boolean::class.java) { b ->
                onRechargeResult(this@DollMachineActivity, b)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the house-light rotation so no further cycleHouseLight call runs after the screen
        // is destroyed.
        countDownTimer.cancel()
    }

    /**
     * doDoll returns early while clawTime is non-zero, so the count is copied and cleared first.
     * Example: clawTime 10 becomes 0, then doDoll(10) checks the balance again and starts a new
     * 10-count round.
     */
    private fun startPendingDoll() {
        val time = clawTime
        clawTime = 0
        doDoll(time)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // While a round is running (clawTime non-zero) the top area does not close the screen.
            topView.id -> {
                if (clawTime != 0) {
                    return
                }
                finish()
            }

            ivOne.id -> {
                doDoll(DOLL_ONE)
            }

            ivTen.id -> {
                doDoll(DOLL_TEN)
            }

            ivFifty.id -> {
                doDoll(DOLL_FIFTY)
            }

            ivRule.id -> {
                dollConfig?.let {
                    // The rule path from the config is appended to h5Url.
                    AppConfig.openWebPage(this, h5Url + it.ruleUrl)
                }
            }

        }
    }

    private fun onRechargeResult(activity: DollMachineActivity, b: Boolean) {
        if (b) {
            activity.findPresenter(DollPresenter::class.java).refreshBalance()
        }
    }

    /**
     * Two guards run first: only one round at a time, and enough balance. clawTime is set before
     * any animation, so repeated taps hit the first guard straight away. The moving asset is
     * decoded asynchronously, and its completion plays it through svgaCallback.
     */
    fun doDoll(time: Int) {
        if (clawTime != 0) {
            return
        }
        if (!checkBalance(time)) {
            return
        }
        clawTime = time
        clawing = true
        svgaClaw.stopAnimation()
        visible(svgaClawMoving)
        // 播放移动开始
        svgaClawMoving.startAnimation()
        invisible(svgaClaw)
        svgaLights.startAnimation()

        SVGAParser(this).decodeFromAssets("svga/doll_machine_claw_moving.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaClawMoving.setVideoItem(videoItem)
                // A loops value of 1 plays the moving animation once, so onFinished fires.
                svgaClawMoving.loops = 1
                svgaClawMoving.startAnimation()
                visible(svgaClawMoving)
                invisible(svgaClaw)
                svgaClaw.stopAnimation()
            }

        })
    }

    /**
     * Stops the lights and the moving claw, then reloads the idle claw asset. With loops set to 0
     * it repeats continuously, unlike the single play of the moving clip.
     */
    fun resetClawAnim() {
        svgaLights.stopAnimation()
        svgaClawMoving.stopAnimation()
        SVGAParser(this).decodeFromAssets("svga/doll_machine_claw.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaClaw.setVideoItem(videoItem)
                svgaClaw.loops = 0
                svgaClaw.startAnimation()
                visible(svgaClaw)
                invisible(svgaClawMoving)
            }

        })
    }

    // 检测余额是否足够
    private fun checkBalance(count: Int): Boolean {
        // Example: oneTimePrice "20" and count 10 need 200; a balance of 150 fails, which shows
        // the poor_guy toast and opens recharge. A null price is read as "0", so any balance
        // passes.
        val config = dollConfig ?: return false
        val enough =
            GiftCache.getInstance().diamondBalance >= Integer.parseInt(config.oneTimePrice ?: "0") * count
        if (!enough) {
            ToastUtils.show(AppContext.getContext(), R.string.poor_guy)
            openRecharge()
        }
        return enough
    }

    /**
     * Only gifts with a non-empty giftAnim become house-light entries, each labelled with the
     * current user's nickname.
     */
    private fun addTopGifts(list: List<DollGiftModel>) {
        val highLightList = arrayListOf<HouseLightModel>()
        for (gift in list) {
            if (gift.giftAnim.isNotEmpty()) {
                val model = HouseLightModel()
                model.giftAnim = gift.giftAnim
                model.giftIcon = gift.giftIcon
                model.giftName = gift.giftName
                model.name = AppConfig.profile?.nickname.orEmpty()
                highLightList.add(model)
                Logger.log("DollMachine", "findTopLevelGift $model")
            }
        }
        if (highLightList.isNotEmpty()) {
            // The new entries go into the adapter's items at position 0. The timer is cancelled
            // and started again so the first new entry stays on screen for a full 3 seconds.
            houseLightAdapter?.items?.addAll(0, highLightList)
            countDownTimer.cancel()
            houseLightAdapter?.notifyDataSetChanged()
            vpHouseLight.setCurrentItem(0)
            // 3s 轮播
            svgaHouseLight.stopAnimation()
            countDownTimer.start()
        }
    }

    /**
     * Advances one page and wraps to 0 after the last entry. Example: with 3 entries the index
     * goes 0, 1, 2, 0.
     */
    private fun cycleHouseLight() {
        // 3s 切换
        if (houseLightIndex == houseLightList.size - 1) {
            houseLightIndex = 0
        } else {
            houseLightIndex++
        }
        vpHouseLight.setCurrentItem(houseLightIndex)
        updateHouseLightAnim(houseLightIndex)
        countDownTimer.start()
    }

    /**
     * Entries with an animation play the house-light SVGA; other entries show its first frame as a
     * still image.
     */
    private fun updateHouseLightAnim(currentPosition: Int) {
        val currentModel = houseLightAdapter?.items?.get(currentPosition)
        if (currentModel?.giftAnim?.isNotEmpty() == true) {
            svgaHouseLight.startAnimation()
        } else {
            svgaHouseLight.stepToFrame(0, false)
        }
    }

    /**
     * The adapter, pager settings, page callback and first timer start happen only on the first
     * call. Later calls only grow houseLightList.
     */
    private fun setupHouseLight(list: List<HouseLightModel>) {
        houseLightList.addAll(list)
        if (houseLightAdapter == null) {
            houseLightAdapter = HouseLightAdapter(this)
            vpHouseLight.orientation = ViewPager2.ORIENTATION_VERTICAL
            houseLightAdapter?.items?.addAll(houseLightList)
            vpHouseLight.adapter = houseLightAdapter
            // Swiping is disabled, so only the timer changes pages.
            vpHouseLight.isUserInputEnabled = false
            vpHouseLight.currentItem = 0
            vpHouseLight.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Mirrors updateHouseLightAnim, so pages changed by setCurrentItem also switch the
                // animation on or off.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val currentModel = houseLightAdapter?.items?.get(position)
                    if (currentModel?.giftAnim?.isNotEmpty() == true) {
                        svgaHouseLight.startAnimation()
                    } else {
                        svgaHouseLight.stepToFrame(0, false)
                    }
                }
            })
            countDownTimer.start()
        }
    }

    override fun houseLightResult(houseLightListModel: HouseLightListModel) {
        if (isWorkViewDestroyed) {
            return
        }
        // An empty list hides the whole house-light area; a non-empty one shows it and fills the
        // pager.
        if (houseLightListModel.houseLightList.isNotEmpty()) {
            visible(clHouseLight)
            setupHouseLight(houseLightListModel.houseLightList)
        } else {
            gone(clHouseLight)
        }
    }

    override fun onBalanceRefreshed() {
        if (isWorkViewDestroyed) {
            return
        }
        tvBalance.text = "${GiftCache.getInstance().diamondBalance} 钻"
    }

    override fun houseLightError(throwable: Throwable) {
    }

    override fun dollConfigResult(dollConfigModel: DollConfigModel) {
        if (isWorkViewDestroyed) {
            return
        }
        dollConfig = dollConfigModel
        tvOneTimePrice.text = "${dollConfigModel.oneTimePrice} 钻/次"
    }

    override fun dollConfigError(throwable: Throwable) {
        // A failed config load clears the round state.
        resetDollState()
    }

    override fun clawDollGiftList(dollGiftListModel: DollGiftListModel) {
        if (isWorkViewDestroyed) {
            return
        }
        giftListLoaded = true
        // An empty win list ends the round at once, with no dialog.
        if (dollGiftListModel.dollGifts.isEmpty()) {
            resetDollState()
            return
        }
        // The cast is needed because the dialog arguments take the list through
        // putParcelableArrayList. clawTime stays set while the dialog is open.
        showGiftListDialog(dollGiftListModel.dollGifts as ArrayList<DollGiftModel>)
        addTopGifts(dollGiftListModel.dollGifts)
    }

    override fun clawDollGiftError(throwable: Throwable) {
        // A failed gift request ends the round, so the state is reset and nothing stays locked.
        giftListLoaded = true
        resetDollState()
    }

    private fun showGiftListDialog(giftList: ArrayList<DollGiftModel>) {
        // againCallback sets pendingDoll before starting the next round, so the dismiss callback
        // skips the reset. An ordinary dismiss resets the round, and pendingDoll is cleared in
        // both cases.
        val dialog =
            DollGiftListDialog(againCallback = {
                pendingDoll = true
                startPendingDoll()
            }, dismissCallback = {
                if (!pendingDoll) {
                    resetDollState()
                }
                pendingDoll = false
            })
        val bundle = Bundle()
        bundle.putInt("param_claw_time", clawTime)
        bundle.putParcelableArrayList("param_gift_list", giftList)
        dialog.arguments = bundle
        // The dialog cannot be closed with back or an outside touch, so it ends only through its
        // own callbacks.
        dialog.setCancelable(false)
        dialog.showDialog(supportFragmentManager)
    }

    override fun giftList() {
    }

    /**
     * Setting clawTime to 0 is what unlocks doDoll and the close tap; the three claw buttons are
     * also enabled again.
     */
    private fun resetDollState() {
        giftListLoaded = false
        clawing = false
        clawTime = 0
        ivOne.isEnabled = true
        ivTen.isEnabled = true
        ivFifty.isEnabled = true
    }

    private fun openRecharge() {
        if (isWorkViewDestroyed) {
            return
        }
        AppConfig.openRechargeDialog(supportFragmentManager)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        // A single DollPresenter, which the findPresenter calls look up by its class.
        return arrayOf(DollPresenter(this))
    }

    companion object {
        /**
         * The scheme and host depend on AppConfig.isDebug(). Their concatenation is the prefix for
         * the rule page URL.
         */
        private val scheme = if (AppConfig.isDebug()) "http://" else "https://"
        private val host =
            if (AppConfig.isDebug()) "web.staging.app.example" else "web.app.example"
        private val h5Url = scheme + host

        /**
         * Claw counts per round; checkBalance multiplies each by oneTimePrice.
         */
        const val DOLL_ONE = 1
        const val DOLL_TEN = 10
        const val DOLL_FIFTY = 50
    }
}
