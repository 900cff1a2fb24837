/*
 * Hosts a free-gift button, its remaining-count label and a combo button, and keeps them in line
 * with the latest FreeGiftMode passed in from outside. Tapping the gift button posts a
 * giveFreeGift request through LiveMirror and disables the button until updateGiftMode or
 * refreshGiftState turns it back on. An update with send set queues one gift animation in
 * KyFreeGiftControl and shows the combo button while gifts remain. The gift button's countdown end
 * is forwarded to the GiftEventListener as event 1, and the combo's countdown end hides the combo.
 */
package com.albevo.sdk.app.karaok.view.gift

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.UserSession
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.FreeGiftMode
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.lanrenex.base.livemirror.LiveMirror
import com.albevo.sdk.basic.utils.StringUtils
import org.lanbenex.giftlibrary.KyFreeGiftControl
import org.lanbenex.giftlibrary.widget.GiftAnimationConfig
import org.lanbenex.giftlibrary.widget.GiftMessage
import org.json.JSONException
import org.json.JSONObject

class FreeGiftSendView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private var freeGiftView: FreeGiftView? = null
    private var combView: FreeGiftCombView? = null
    private var countText: TextView? = null
    private var combCountLayout: LinearLayout? = null
    // True from the combo fade-in until hideComb. It lets sends continue after the count reaches
    // zero and stops startCombIfReady from replaying the fade-in.
    private var combPlaying = false
    private var stateListener: GiftEventListener? = null

    // Stays null when llCombCount was not found, in which case sendGift does nothing.
    private var giftControl: KyFreeGiftControl? = null

    private var giftMode: FreeGiftMode? = null

    // Reads and writes giftMode directly, so assigning it skips every check and view update in
    // updateGiftMode.
    var mFreeGiftMode: FreeGiftMode?
        get() {
            return giftMode
        }
        set(data) {
            giftMode = data
        }

    init {
        initView(context)
        // Must run after initView, because it needs the combCountLayout found there.
        initGiftControl()
    }

    private fun sendGift(giftModel: FreeGiftMode) {
        if(giftControl == null) return
        val giftId = giftModel.giftId
        // Each message carries a count of one, the current user as sender and the send time in
        // milliseconds.
        val giftMessage = GiftMessage(giftId, VoiceRoomModelSingle.IT.get().currentUser.userID, 1)
        giftMessage.sendGiftTime = System.currentTimeMillis()
        giftControl?.addGiftWithCombo(giftMessage, true)
    }

    private fun initGiftControl() {
        combCountLayout?.let {
            val views = ArrayList<LinearLayout>()
            views.add(it)
            giftControl = KyFreeGiftControl(context)
            giftControl?.setFrameContainers(views)?.setAnimationConfig(GiftAnimationConfig())
        }
    }

    private fun initView(context: Context?) {
        val view = View.inflate(context, R.layout.layout_free_gift_send_view, this)
        freeGiftView = view?.findViewById(R.id.freeGiftView)
        combView = view?.findViewById(R.id.freeGiftCombView)
        countText = view?.findViewById(R.id.tvFreeGiftCount)
        combCountLayout = view?.findViewById(R.id.llCombCount)

        freeGiftView?.setOnProgressAnimationEndListener(object : OnProgressAnimationEndListener{
            override fun onAnimationEnd() {
                // A null mode or id is sent as an empty id.
                stateListener?.onGiftEvent(1,mFreeGiftMode?.giftId ?: "")
            }
        })
        //点击事件
        freeGiftView?.setClickAction {
            // A null mode counts as -1, so the tap is ignored unless at least one gift remains.
            if(mFreeGiftMode?.number ?: -1 > 0) {
                LiveMirror.get().post("giveFreeGift", mFreeGiftMode?.giftId ?: "")
                // Blocks repeated taps until the next update or refresh sets the button clickable
                // again.
                it.isClickable = false
            }
        }
        combView?.setOnProgressAnimationEndListener(object : OnProgressAnimationEndListener{
            override fun onAnimationEnd() {
                hideComb()
            }
        })
    }


    private fun trackEvent(eventName: String,roomNum: Int,jsonObject: JSONObject?){
        val body = JSONObject()
        val account = UserSession.AppConfig
        // Nothing is reported when no user profile is loaded.
        if (account.profile == null) {
            return
        }
        try {
            body.put("uid", account.getUid())
            body.put("roomNum", roomNum)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackReporter.trackLiveDebug("FreeGiftSendView",body, eventName,jsonObject)
    }

    private fun startCombIfReady() {
        // Already visible means a combo is showing, so its fade-in is not restarted.
        if (combView?.visibility == View.VISIBLE) {
            return
        }
        // For example, number 2 with no combo playing shows the view and plays its fade-in, which
        // then starts the combo's countdown.
        if ((giftMode?.number ?: -1) >= 1 && combPlaying.not()) {
            combView?.visible()
            combView?.playEnterAnimation()
            combPlaying = true
        }
    }

    fun stopGiftControl(){
        giftControl?.clearAll()
    }

    fun hideComb() {
        // Cleared before the visibility check so the flag resets even when the combo is already
        // gone.
        combPlaying = false
        if (combView?.visibility == View.GONE) {
            return
        }
        combView?.dismiss(true)
    }

    fun release() {
        // Also runs on detach: clears queued gift animations, resets the gift button and stops the
        // combo's animations.
        stopGiftControl()
        freeGiftView?.reset()
        combView?.cancelAnimations()
    }

    fun resumeFreeGiftProgress() {
        freeGiftView?.resumeAnimation()
    }

    fun pauseFreeGiftProgress() {
        freeGiftView?.pauseAnimation()
    }

    fun updateGiftMode(send: Boolean, freeGiftMode: FreeGiftMode?) {
        // Once a mode is held, an update for a different gift id is only logged and dropped, so
        // the view keeps following the first gift it was given.
        mFreeGiftMode?.let {
            if(!StringUtils.equals(it.giftId, freeGiftMode?.giftId)){
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("freeGiftMode","mFreeGiftMode?.giftId:${mFreeGiftMode?.giftId}__freeGiftMode?.giftId:${freeGiftMode?.giftId}")
                    trackEvent("updateGiftCount1", 0, jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                return
            }
        }
        // Turns taps back on for every update that passes the id check, including a null one.
        freeGiftView?.isClickable = true

        if (null == freeGiftMode){
            try {
                val jsonObject = JSONObject()
                jsonObject.put("freeGiftMode","freeGiftMode is null")
                jsonObject.put("mFreeGiftMode?.giftId",mFreeGiftMode?.giftId)
                trackEvent("updateGiftCount2", 0, jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return
        }
        this.giftMode = freeGiftMode!!
        if (send) {
            // While a combo is playing, a gift is still queued even when number has already
            // dropped to 0, such as the update after the last free gift is spent.
            if (combPlaying || freeGiftMode.number >= 1) {
                sendGift(freeGiftMode)
            }
        }
        freeGiftView?.setGiftData(freeGiftMode)
        // Example: number 3 with send true shows the label with 3 and starts the combo if it is
        // not playing; number 0 hides the label and dismisses the combo.
        if (freeGiftMode.number > 0) {
            if(countText?.visibility != View.VISIBLE) {
                countText?.visible()
            }
            countText?.text =
                resources.getString(R.string.free_gift_count, freeGiftMode.number)

            if (send) {
                startCombIfReady()
            }
        } else {
            if(countText?.visibility != View.GONE) {
                countText?.gone()
            }
            hideComb()
        }
        // A progress of zero or less keeps the gift button's current offset.
        if (freeGiftMode.currProgress > 0) {
            freeGiftView?.setProgressOffset(freeGiftMode.currProgress)
        }
        if (freeGiftMode.canReceive) {
            // The second argument is true only when no gifts remain.
            freeGiftView?.startProgressAnimation(
                freeGiftMode.timeInterval,
                freeGiftMode.number == 0
            )
            try {
                val jsonObject = JSONObject()
                // mFreeGiftMode already refers to the new mode here, because giftMode was set
                // above.
                jsonObject.put("mFreeGiftMode?.giftId",mFreeGiftMode?.giftId)
                jsonObject.put("mFreeGiftMode?.number",mFreeGiftMode?.number)
                trackEvent("startProgressAnimation1", 0, jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            freeGiftView?.resetDonutProgress()
            try {
                val jsonObject = JSONObject()
                jsonObject.put("mFreeGiftMode?.giftId", mFreeGiftMode?.giftId)
                trackEvent("resetProgressView", 0, jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun refreshGiftState() {
        // Turns taps back on and restarts the countdown from the held mode without sending; with
        // no mode held, only the tap state changes.
        freeGiftView?.isClickable = true
        giftMode?.let {
            if (it.canReceive) {
                freeGiftView?.startProgressAnimation(
                    it.timeInterval,
                    it.number == 0
                )
            }
            val jsonObject = JSONObject()
            try {
                jsonObject.put("giftInfo", "${it.giftId}__${it.canReceive}__${it.timeInterval}__${it.number}")
                trackEvent("updateGiftState", 0, jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    fun setFreeGiftData(freeGiftMode: FreeGiftMode?) {
        // The combo view gets the data even when updateGiftMode then drops it for having a
        // different id.
        combView?.setGiftData(freeGiftMode)
        // send is false, so this only updates the views and never queues a gift or starts the
        // combo.
        updateGiftMode(false, freeGiftMode)
    }

    fun setOnFreeGiftViewStateListener(listener: GiftEventListener?) {
        this.stateListener = listener
    }
}
