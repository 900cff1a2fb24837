/*
 * Runs the interactive layer over a live room: it finds its views, binds them once the host
 * reports the room was entered, and keeps them in step with the shared RoomState taken from
 * VoiceRoomModelSingle. Input arrives on three paths: IM messages through LiveMsgDispatcher
 * observers registered in activate(), app-wide events through LiveMirror observers registered once
 * in registerImObservers(), and callbacks from GiftRoomPresenter and the host through the
 * LiveRoomPanelCallback overrides. Room entry, room info and seat updates can arrive before the
 * view exists, so each is recorded in a flag and replayed in onViewCreated. Outgoing gifts pass a
 * balance check and GiftGuarantee preloading before reaching the presenter, while incoming gifts
 * are filtered and drawn on giftLayer. deactivate() and activate() toggle fragmentActive, which
 * most handlers check through isFragmentActive() before doing anything.
 */
package com.albevo.sdk.app.karaok.room

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.ImGiveGiftModel
import com.albevo.sdk.app.karaok.protocol.ImGlobalGiveGiftModel
import com.albevo.sdk.app.karaok.protocol.UserActionMessage
import com.albevo.sdk.app.karaok.view.PublicScreenView
import com.albevo.sdk.app.live.ExamineAlertContentActivity
import com.albevo.sdk.app.live.seat.SeatController
import com.albevo.sdk.app.live.dialog.LiveTipDialog
import com.albevo.sdk.app.live.dialog.NoticeEditDialog
import com.albevo.sdk.app.live.gift.GiftPanelFragment
import com.albevo.sdk.app.live.gift.cache.GiftCache
import com.albevo.sdk.app.live.gift.layer.GiftGuarantee
import com.albevo.sdk.app.live.gift.layer.GiftLayer
import com.albevo.sdk.app.live.gift.layer.GiftLeftCombLayer
import com.albevo.sdk.app.live.gift.layer.GiftRecord
import com.albevo.sdk.app.live.home.UserRechargeSuccessDialogFragment
import com.albevo.sdk.app.live.msg.SendMsgFragment
import com.albevo.sdk.app.live.msg.comment.MentionWatcher
import com.albevo.sdk.app.live.messagestyle.LiveSpanBuilder
import com.albevo.sdk.app.trtc.room.BottomMoreFragment
import com.albevo.sdk.app.trtc.room.DropDownPopupWindow
import com.albevo.sdk.app.trtc.room.presenter.GiftRoomPresenter
import com.albevo.sdk.app.ui.common.glide.DebouncedClickListener
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper
import com.albevo.sdk.app.ui.rank.room.LiveRankActivity
import com.albevo.sdk.app.ui.rank.widget.RankHint
import com.albevo.sdk.app.ui.room.RoomsFragment
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.StringUtils
import com.albevo.sdk.app.util.getStringFormatted
import com.albevo.sdk.app.view.DispatchTouchEventView
import com.albevo.live.trtc.widget.RoomBottomBar
import com.albevo.live.trtc.widget.RoomTopBar
import com.albevo.live.trtc.widget.enter.EnterRoomLayout
import com.albevo.sdk.app.widget.banner.room.RoomBanner
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher
import com.albevo.sdk.basic.live.dispatcher.MsgObserver
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ImageUtils2
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.LiveDetail
import com.albevo.sdk.business.business.live.model.ItemListModel
import com.albevo.sdk.business.business.live.model.BannerItemModel
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.business.live.model.LiveGiftPackage
import com.albevo.sdk.business.business.live.model.PermissionModel
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.UserReChargePowerModel
import com.albevo.sdk.business.business.live.model.LiveTagList
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiftModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGlobalGiveGiftModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGlobalOpenLuckyBagModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolOpenLuckyBagModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolTreasureBoxModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel
import com.albevo.sdk.business.business.main.model.GiftVideoEntity
import com.albevo.sdk.business.business.main.model.MessageTrackerObj
import com.albevo.sdk.business.business.main.model.ProtocolGiveTarotModel
import com.albevo.sdk.business.business.model.msg.TextMsgModel
import com.albevo.sdk.business.business.model.room.RoomDetailModel
import com.albevo.sdk.business.business.model.room.ChatMessageBuilder
import com.albevo.sdk.business.business.model.room.RoomPermissionModel
import com.albevo.sdk.business.business.model.room.RoomState
import com.albevo.sdk.business.business.model.room.PassiveUserMatchMessageModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.albevo.sdk.business.db.DBContext
import com.albevo.sdk.widgets.recycler.item.MultiModel
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import app.login.room.RoomEntryHelper
import app.stats.RoomServiceManager
import com.lanrenex.toolkits.android.DensityUtils as Screens
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils as Strings

/**
 * Implements LiveRoomPanelCallback so the host and GiftRoomPresenter can push room events into
 * this fragment; GiftRoomPresenter is the only presenter it creates, and findPresenter looks it up
 * by class.
 */
class LiveFunctionContentFragmentV2 : MVPFragment(), LiveRoomPanelCallback {
    private var extraCount = 0
    /**
     * Set from the host in onRoomEntered together with ownerRoomId.
     */
    var pageTitle: String? = null
    private var adminNoticeDialog: NoticeEditDialog? = null
    private var noticeDialog: NoticeEditDialog? = null
    /**
     * Set by the "userForbidGiftEffectStatus" event; while true, forwardGifts drops every incoming
     * gift whose sender is not the current user, and the value is handed to the more sheet and the
     * anchor settings so they can show it.
     */
    private var forbidGiftEffect = false
    /**
     * Null until onRoomEntered; it is the object returned by VoiceRoomModelSingle.IT.get(), and
     * the handlers here change it in place (role, message permission, cover, lock, screen state)
     * instead of keeping a copy.
     */
    private var roomModel: RoomState? = null
    /**
     * Follows onResume/onPause; handleUserMatchPassive refreshes the bottom bar only while this is
     * true.
     */
    private var resumed = false
    /**
     * Holds the last popup created by showAnchorMenu so dismissAnchorMenu can close it from
     * setBottomMode or onSeatPermissionClicked.
     */
    private var dropDownPopup: DropDownPopupWindow? = null
    private var lastGiveGift: ProtocolGiveGiftModel? = null
    /**
     * A seat update that arrived while the views were not ready; onViewCreated replays pendingSeat
     * when this is set, and onSeatUpdated clears it once applied.
     */
    private var pendingSeatUpdate = false
    private var pendingSeat: SeatModel? = null
    /**
     * Guards registerImObservers so the LiveMirror observers attach only once per instance, even
     * though bindRoomViews can run from both onRoomEntered and onViewCreated.
     */
    private var imObserversRegistered: Boolean = false
    private var topBar: RoomTopBar? = null
    private var rankHint: RankHint? = null
    private var seatsSpace: DispatchTouchEventView? = null
    private var publicScreenView: PublicScreenView? = null
    private var roomBottomBar: RoomBottomBar? = null
    private var giftPanel: GiftPanelFragment? = null
    private var giftLayer: GiftLayer? = null
    private var scrollToBottom: TextView? = null
    private var enterRoomLayout: EnterRoomLayout? = null
    private var lotteryBanner: RoomBanner? = null
    private var bottomMoreFragment: BottomMoreFragment? = null
    private var sendMsgFragment: SendMsgFragment? = null
    private var bottomAnchor: View? = null
    private var giftLeftCombLayer: GiftLeftCombLayer? = null
    private var seatController: SeatController? = null
    /**
     * True between findViews and onDestroyView; bindRoomViews, refreshRoomInfo, onSeatUpdated and
     * openGiftPanel all wait on it so they never touch views from an old or missing layout.
     */
    private var viewsFound = false
    /**
     * Lets onViewCreated call bindRoomViews when onRoomEntered ran before the view existed.
     */
    private var roomEntered = false
    /**
     * Same replay rule for refreshRoomInfo: set in onRoomInfoRefreshed, read in onViewCreated.
     */
    private var roomInfoRefreshed = false
    /**
     * Copied from roomDetail.liveNum in onRoomEntered (0 when there is no detail) and used for
     * presenter calls and gift sends.
     */
    var roomId = 0
    /**
     * Given by the host; single and screen gift IM messages are accepted only when their
     * ownerRoomID equals this value.
     */
    var ownerRoomId = 0
    /**
     * Read once from the arguments written by newInstance; 0 when the fragment was built without
     * them. Value 3 switches several paths: mic state on bind, default gift target, no gift lines
     * on the public screen, and anchor settings instead of the more sheet.
     */
    val roomType: Int by lazy {
        arguments?.getInt(KEY_ROOM_TYPE) ?: 0
    }
    /**
     * Lets onCustomMessage record only the first custom message that reaches this instance.
     */
    private var firstLaunch = true

    /**
     * Cleared by deactivate and set by activate; combined with isViewAlive in isFragmentActive.
     */
    private var fragmentActive: Boolean = true

    /**
     * Promotes the current user to "admin" when the IM message names them, unless their role is
     * "root", which never changes here. The role is written on the singleton model, then the
     * bottom bar is switched; the toast is shown only while the view is alive because
     * requireContext throws once the fragment is detached.
     */
    private val addManagerImObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, userInfo: RoomModels.UserInfo) {
            val message = JsonUtils.fromJson(msg, UserActionMessage::class.java) ?: return
            val isSame = Strings.isEqual(roomModel?.currentUser?.userID, message.uid)
            val isRoot = Strings.isEqual(roomModel?.roleInfo?.role, "root")
            if (isSame && !isRoot) {
                VoiceRoomModelSingle.IT.get().roleInfo.setRole("admin")
                setBottomMode("admin")
                if (isViewAlive()) {
                    ToastUtils.showToastRes(requireContext(), R.string.str_add_manager)
                }
            }
        }
    }

    /**
     * Mirror of the promote observer: the named current user, if not "root", drops to "audience"
     * and the bottom bar follows.
     */
    private val delManagerImObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, userInfo: RoomModels.UserInfo) {
            val message = JsonUtils.fromJson(msg, UserActionMessage::class.java) ?: return
            val isSame = Strings.isEqual(roomModel?.currentUser?.userID, message.uid)
            val isRoot = Strings.isEqual(roomModel?.roleInfo?.role, "root")
            if (isSame && !isRoot) {
                VoiceRoomModelSingle.IT.get().roleInfo.setRole("audience")
                setBottomMode("audience")
                if (isViewAlive()) {
                    ToastUtils.showToastRes(requireContext(), R.string.str_remove_manager)
                }
            }
        }
    }

    /**
     * Only reacts when the message names the current user: it turns off their message permission,
     * which sendChatMessage checks before sending, and adds a highlighted notice to the public
     * screen. Nothing happens before roomModel is set.
     */
    private val disableMsgImObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, userInfo: RoomModels.UserInfo) {
            val message = JsonUtils.fromJson(msg, UserActionMessage::class.java) ?: return
            roomModel?.let { model ->
                val isSame = Strings.isEqual(message.uid, model.currentUser.userID)
                if (isSame) {
                    model.roleInfo.setMsgEnabled(false)
                    val multiModel = model.chatMessageBuilder
                        .buildSpannableMessage(LiveSpanBuilder.highlightText(getString(R.string.disabled_msg)))
                    publicScreenView?.addMessage(multiModel)
                }
            }
        }
    }

    /**
     * Counterpart of the disable observer: re-allows sending for the current user and posts the
     * matching notice.
     */
    private val enableMsgImObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, userInfo: RoomModels.UserInfo) {
            val message = JsonUtils.fromJson(msg, UserActionMessage::class.java) ?: return
            roomModel?.let { model ->
                val isSame = Strings.isEqual(message.uid, model.currentUser.userID)
                if (isSame) {
                    model.roleInfo.setMsgEnabled(true)
                    val multiModel = model.chatMessageBuilder
                        .buildSpannableMessage(LiveSpanBuilder.highlightText(getString(R.string.enable_msg)))
                    publicScreenView?.addMessage(multiModel)
                }
            }
        }
    }

    private val editRoomNameImObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            topBar?.setTitle(msg)
        }
    }

    /**
     * Handles a batch of gifts; push is true, so every gift in the batch also gets a line on the
     * public screen before the animation filter runs. There is no ownerRoomID check on this path.
     */
    private val giveGiftImObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            val gift: ImGiveGiftModel? =
                JsonUtils.fromJsonType(msg, object : TypeToken<ImGiveGiftModel>() {}.type)
            gift?.list?.let { forwardGifts(it, null, true) }
        }
    }

    /**
     * Parses a tarot gift message and hands it to handleTarot, which expands it into ordinary gift
     * models.
     */
    private val giveTarotImObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            JsonUtils.fromJson(msg, ProtocolGiveTarotModel::class.java)?.also {
                handleTarot(it)
            }
        }
    }

    /**
     * Gifts announced across rooms go to showGlobalGifts as banner records, not to the seat
     * animation layer.
     */
    private val globalGiveGiftImObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            val gift: ImGlobalGiveGiftModel? =
                JsonUtils.fromJsonType(msg, object : TypeToken<ImGlobalGiveGiftModel>() {}.type)
            gift?.list?.let { showGlobalGifts(it) }
        }
    }

    /**
     * Accepts a single gift only for this room's ownerRoomId and wraps it in a one-item list; push
     * is false, so the public screen line comes from the screen observer instead.
     */
    private val singleGiftImObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            JsonUtils.fromJson(msg, ProtocolGiveGiftModel::class.java)?.let {
                if (it.ownerRoomID == ownerRoomId) {
                    val list = ArrayList<ProtocolGiveGiftModel>()
                    list.add(it)
                    forwardGifts(list, null, false)
                }
            }
        }
    }

    /**
     * The screen-only counterpart of the single gift observer: same room filter, but it adds the
     * public screen line without any animation.
     */
    private val giftScreenImObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            JsonUtils.fromJson(msg, ProtocolGiveGiftModel::class.java)?.apply {
                if (ownerRoomID == this@LiveFunctionContentFragmentV2.ownerRoomId) {
                    pushGiftToPublicScreen(this)
                }
            }
        }
    }

    /**
     * Needs both the found views and an entered room, so it runs from onRoomEntered when views
     * already exist, or from onViewCreated otherwise. A new SeatController is created on every
     * call; in room type 3 the bottom bar starts in IN_MIC state.
     */
    private fun bindRoomViews() {
        topBar?.let {
            it.visibility = View.VISIBLE
            it.setRoomType(roomType)
        }
        roomBottomBar?.let {
            it.setRoomID(roomId, ownerRoomId)
            it.setRoomType(roomType)
        }
        publicScreenView?.let {
            it.initData(roomId, ownerRoomId)
            it.addPublicNotice()
        }
        registerImObservers()

        seatController = SeatController(context, this)
        if (roomType == 3) {
            roomBottomBar?.setMicState(RoomBottomBar.MicState.IN_MIC)
        }
    }

    /**
     * Returns without change until both roomModel and its roomDetail exist. The rank click
     * listener captures this roomModel and roomInfo, so a later refresh is needed to point it at
     * newer values.
     */
    private fun refreshRoomInfo() {
        val roomModel = roomModel ?: return
        val roomInfo = roomModel.roomDetail ?: return

        rankHint?.setData(roomModel.rankInfo.rankList)
        topBar?.let {
            it.bindRoom(roomModel, roomType)
            it.setAction { action -> handleRoomAction(roomModel, action) }
        }
        roomBottomBar?.bindRoomModel(roomModel, roomType, ownerRoomId)

        rankHint?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                trackRank()
                LiveRankActivity.launch(
                    context,
                    roomInfo.liveNum,
                    ownerRoomId,
                    roomModel.roleInfo.role,
                    roomType
                )
            }
        })
    }

    private fun openSendMsgTrack() {
    }

    /**
     * Only action 3 does anything: it copies url, title, cover and description from
     * roomModel.shareInfo into a Bundle and asks the global handler, if one is set, to show the
     * share sheet.
     */
    private fun handleRoomAction(roomModel: RoomState, action: Int) {
        if (action == 3) {
            val params = Bundle()
            params.putString("url", roomModel.shareInfo.url)
            params.putString("title", roomModel.shareInfo.title)
            params.putString("cover", roomModel.shareInfo.image)
            params.putString("desc", roomModel.shareInfo.desc)
            UserSession.AppConfig.getGlobalHandler()?.showShareSheet(childFragmentManager, params)
            trackShareRoom()
        }
    }

    /**
     * Applies a new role to the bottom bar, except for "root" whose bar never changes. The anchor
     * popup and an open more sheet are closed first because the sheet was built with the old role
     * passed to showWithManager.
     */
    private fun setBottomMode(mode: String) {
        val type = roomModel?.roleInfo?.role
        if (Strings.isEqual(type, "root")) {
            return
        }
        dismissAnchorMenu()
        roomBottomBar?.setMode(mode)
        bottomMoreFragment?.also {
            if (it.dialog?.isShowing == true) {
                it.dismiss()
            }
        }
    }

    /**
     * Does nothing when the view is null. The banner gets its lifecycle, type and position, and
     * its pager and indicator bottom margins are set to 10dp and 2dp before requesting layout;
     * viewsFound is set only after every lookup.
     */
    private fun findViews() {
        view?.let {
            seatsSpace = it.findViewById(R.id.seatsSpace)
            topBar = it.findViewById(R.id.voiceRoomTopBar)
            publicScreenView = it.findViewById(R.id.publicScreenView)
            enterRoomLayout = it.findViewById(R.id.enterRoomLayout)
            scrollToBottom = it.findViewById(R.id.scrollToBottom)
            val bar = it.findViewById<RoomBottomBar>(R.id.voiceRoomBottomBar)
            roomBottomBar = bar
            bar?.setFragmentManager(childFragmentManager)
            val banner = it.findViewById<RoomBanner>(R.id.lotteryBanner)
            lotteryBanner = banner
            banner?.let { b ->
                b.bindLifecycle(viewLifecycleOwner)
                b.setBannerType(roomType, -1)
                b.setCurrentBannerPosition(-1)
                (b.viewPager.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = Screens.dp2px(10f)
                (b.indicator.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = Screens.dp2px(2f)
                b.requestLayout()
            }
            giftLayer = it.findViewById(R.id.giftLayer)
            rankHint = it.findViewById(R.id.rankHint)
            giftLeftCombLayer = it.findViewById(R.id.giftLeftCombLayer)
            viewsFound = true
        }
    }

    /**
     * Reloads the public screen from chatMessageBuilder's list and tells the bottom bar. When
     * disabling, the send-message sheet is closed with dismissAllowingStateLoss, which also works
     * after state was saved, and the emoji panel is hidden.
     */
    private fun setPublicScreenEnabled(enable: Boolean) {
        publicScreenView?.setMessages(roomModel?.chatMessageBuilder?.messages)
        roomBottomBar?.setScreenEnable(enable)
        if (!enable) {
            sendMsgFragment?.let {
                if (it.isAdded) {
                    it.dismissAllowingStateLoss()
                }
            }
            roomBottomBar?.hideEmojiPanel()
        }
    }

    /**
     * False after deactivate or once the view is gone; event handlers use it to ignore events for
     * a hidden or destroyed page.
     */
    private fun isFragmentActive(): Boolean {
        return fragmentActive && isViewAlive()
    }

    /**
     * Asks the presenter to open or close the public screen for the room's liveNum; nothing is
     * sent while inactive or before roomDetail exists.
     */
    private fun handleScreenStatus(state: Boolean) {
        if (!isFragmentActive()) return
        val roomInfo = roomModel?.roomDetail ?: return
        if (state) {
            trackScreenOn(roomInfo.liveNum)
            findPresenter(GiftRoomPresenter::class.java).openPublicScreen(roomInfo.liveNum)
        } else {
            trackScreenOff(roomInfo.liveNum)
            findPresenter(GiftRoomPresenter::class.java).closePublicScreen(roomInfo.liveNum)
        }
    }

    /**
     * Compares by userID with the current user; with no roomModel the right side is null.
     */
    private fun isSelf(user: ProtocolUserModel): Boolean {
        return Strings.isEqual(user.userID, roomModel?.currentUser?.userID)
    }

    /**
     * 发送消息
     */
    private fun sendActionMessage(action: String, data: String) {
        RoomServiceManager.getInstance().sendRoomCustomMsg(action, data, null)
    }

    /**
     * A user counts as on a seat when seatState finds a seat with their userID; false before
     * roomModel is set.
     */
    private fun isUserOnSeat(): Boolean {
        val model = roomModel ?: return false
        return model.seatState.findSeatByUserId(model.currentUser.userID) != null
    }

    private fun saveRechargePower(userId: String, count: Int, keepCount: Boolean) {
        val roomInfo = roomModel?.roomDetail ?: return
        val model = UserReChargePowerModel()
        model.setUserId(userId)
        model.setCurrentDay(roomInfo.currentDay)
        var num = count
        if (!keepCount) {
            num = roomInfo.specialRoomNum
        }
        num--
        model.setNum(num)
        val jsonStr = JsonUtils.toJson(model)
        DBContext.persistent.setUserCurrentAccessNum(userId, jsonStr)
    }

    /**
     * Checks run in order: active page, role and user present, certified and phone bound (else the
     * certificate flow starts), sending allowed. splitAtMention may yield text and a GIF url; when
     * it gives at least two parts, part 0 is text and part 1 the url. Mentioned users come from
     * the MentionWatcher singleton, and the message id defaults to "" when the send call returns
     * null.
     */
    private fun sendChatMessage(msg: String) {
        if (!isFragmentActive()) return
        val roleInfo = roomModel?.roleInfo ?: return
        val userModel = roomModel?.currentUser ?: return
        if (!roleInfo.isCertified || !roleInfo.isMobileBound) {
            UserSession.AppConfig.startCertificate(requireContext())
            return
        }
        if (!roleInfo.isMsgEnabled) {
            ToastUtils.showTip(context, R.string.msg_disable_tips)
            return
        }
        val textMsg = TextMsgModel()
        var textMsgStr = msg
        var gifUrlStr = ""
        val msgArray = ChatMessageBuilder.splitAtMention(msg)
        if (msgArray != null && msgArray.size >= 2) {
            textMsgStr = msgArray[0]
            gifUrlStr = msgArray[1]
        }
        textMsg.msg = textMsgStr
        textMsg.gifUrl = gifUrlStr
        textMsg.setProtocolUserModel(userModel)
        textMsg.aitUserModels = MentionWatcher.getInstance().mentionedUsers
        val trackerObj = MessageTrackerObj()
        val finalTextMsgStr = textMsgStr
        val finalGifUrl = gifUrlStr
        // The callback reads trackerObj.msgId, which is assigned right after sendRoomTextMsg
        // returns, and uses the captured text and url so later edits to locals cannot change what
        // is shown.
        val cmsId = RoomServiceManager.getInstance().sendRoomTextMsg(JsonUtils.toJson(textMsg)) { code, message ->
            onSendMsgResult(textMsg, userModel, finalTextMsgStr, finalGifUrl, trackerObj, code, message)
        } ?: ""
        trackerObj.msgId = cmsId
        trackTextMsg(cmsId, textMsgStr, textMsg)
        trackRoomMsgSend(cmsId, JsonUtils.toJson(textMsg), false, true, "")
    }

    /**
     * The sender's own message is added to the public screen only after a zero result code and
     * while the view lives; any other code shows a failure toast through the application context,
     * so it still works if the fragment has gone. Tracking records the code and message either
     * way.
     */
    private fun onSendMsgResult(
        textMsg: TextMsgModel,
        userModel: ProtocolUserModel,
        finalTextMsgStr: String,
        finalGifUrl: String,
        trackerObj: MessageTrackerObj,
        code: Int,
        message: String?
    ) {
        if (code == 0 && isViewAlive()) {
            trackChatSend()
            publicScreenView?.addTextMessage(
                textMsg,
                userModel.userID,
                finalTextMsgStr,
                finalGifUrl
            )
        }
        if (code != 0) {
            ToastUtils.showToastRes(AppContext.getContext(), R.string.msg_send_failed)
        }
        trackSendTextMsgResult(code, message)
        trackMessageResult(trackerObj, code, message, finalTextMsgStr)
        if (code == 0) {
            trackRoomMsgSend(trackerObj.msgId, JsonUtils.toJson(textMsg), true, true, "")
        } else {
            trackRoomMsgSend(trackerObj.msgId, JsonUtils.toJson(textMsg), true, false, "$code:$message")
        }
    }

    /**
     * The margin change is posted to the layer's message queue so it runs on the UI thread after
     * any pending layout pass.
     */
    private fun setGiftLayoutMargin(bottomMargin: Int) {
        if (context == null && !isAdded) return
        if (giftLeftCombLayer != null && isAdded) {
            giftLeftCombLayer!!.post { applyGiftLayoutMargin(bottomMargin) }
        }
    }

    private fun applyGiftLayoutMargin(bottomMargin: Int) {
        // 先隐藏再显示，让新的边距生效
        giftLeftCombLayer!!.visibility = View.GONE
        // The cast requires giftLeftCombLayer to be a direct child of a ConstraintLayout; any
        // other parent makes this throw ClassCastException.
        val params = giftLeftCombLayer!!.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(
            0, 0, 0, bottomMargin
        )
        giftLeftCombLayer!!.visibility = View.VISIBLE
    }

    private fun showGiftsOnLayer(gifts: List<ProtocolGiveGiftModel>, entity: GiftVideoEntity?) {
        giftLayer?.showGifts(gifts, entity)
    }

    /**
     * 42dp is the resting bottom margin, the same value onSendMsgDismissed restores.
     */
    private fun resetGiftLayoutMargin() {
        setGiftLayoutMargin(Screens.dp2px(42f))
    }

    /**
     * Adds a gift line only while the room's public screen is enabled and never in room type 3.
     */
    private fun pushGiftToPublicScreen(gift: ProtocolGiveGiftModel) {
        val hasScreen = roomModel?.roomUserState?.isScreenEnabled ?: false
        if (!hasScreen) return
        if (roomType == 3) return
        publicScreenView?.addGiftMessage(gift)
    }

    /**
     * Each gift is first tracked if the logged-in user is its receiver and optionally pushed to
     * the public screen; only then is the animation filter applied. Example: three gifts with
     * forbidGiftEffect true, one sent by the current user, give three screen lines but only one
     * animation.
     */
    private fun forwardGifts(
        gifts: List<ProtocolGiveGiftModel>?,
        effect: String?,
        push: Boolean
    ) {
        if (!isViewAlive() || giftLayer == null) {
            return
        }
        // 是否礼物为空
        if (gifts == null || gifts.isEmpty()) {
            return
        }
        val forwardGifts = ArrayList<ProtocolGiveGiftModel>()
        for (gift in gifts) {
            if (Strings.isEqual(gift.to.userID, UserSession.AppConfig.getUid())) {
                trackGiveGift(gift.from.userID, gift.from.userID)
            }
            // 显示到公屏
            if (push) pushGiftToPublicScreen(gift)
            // 屏蔽礼物特效时只显示自己送出的礼物
            if (forbidGiftEffect && !isSelf(gift.from)) continue
            forwardGifts.add(gift)
        }
        if (forwardGifts.isEmpty()) {
            return
        }
        giftLayer?.showGiftFromUrl(roomType, forwardGifts, effect, null)
    }

    /**
     * Builds one notice listing every gift the tarot sender gave one receiver, with the tarot name
     * and count.
     */
    private fun pushTarotMessage(from: String, to: String, tarotName: String?, tarotCount: Int, gifts: List<ProtocolGiveGiftModel>) {
        if (!isFragmentActive()) return
        publicScreenView?.addNoticeMessage(
            LiveSpanBuilder.giftListText(
                context,
                from,
                to,
                tarotName,
                tarotCount,
                gifts
            ), false
        )
    }

    /**
     * Turns each tarot entry into ProtocolGiveGiftModel items per target, skipping entries with no
     * gifts or no receiver. The effect file goes to alphaVideoUrl for MP4, url for SVGA, or
     * nowhere otherwise. totalHeart sums count times heart per gift: counts 2 and 1 with hearts
     * "10" and "abc" give 2*10 + 1*0 = 20.
     */
    private fun handleTarot(tarot: ProtocolGiveTarotModel?) {
        if (tarot?.data?.isEmpty() == true) {
            return
        }
        val forwardGifts = ArrayList<ProtocolGiveGiftModel>()
        val forwardSeats = ArrayList<SeatModel>()
        tarot!!.data.forEach { data ->
            if (data?.gift?.isEmpty() == true || data?.to == null) {
                return@forEach
            }
            val list = ArrayList<ProtocolGiveGiftModel>()
            var totalHeart = 0
            data!!.gift.forEach { givingGift ->
                val giveGift = ProtocolGiveGiftModel()
                giveGift.from = tarot.from
                giveGift.to = data.to
                val protocolGift = ProtocolGiftModel()
                protocolGift.duration = givingGift.duration
                protocolGift.setHeart(givingGift.heart)
                protocolGift.thumbnail = givingGift.thumbnail
                protocolGift.name = givingGift.name
                giveGift.setCount(givingGift.count)

                if (StringUtils.isMp4(givingGift.effectImg)) {
                    protocolGift.alphaVideoUrl = givingGift.effectImg
                } else if (StringUtils.isSvga(givingGift.effectImg)) {
                    protocolGift.url = givingGift.effectImg
                }
                giveGift.setGift(protocolGift)
                forwardGifts.add(giveGift)
                list.add(giveGift)
                totalHeart += giveGift.count * Strings.parseIntWithDefault(giveGift.gift.heart, 0)
            }

            if (tarot.from != null && data.to != null) {
                pushTarotMessage(tarot.from!!.userName, data.to!!.userName, tarot.tarotName, tarot.tarotCount, list)
            }

            // The same total is added to the current user when they are the receiver and to the
            // receiver's seat when they sit on one; the changed seats are posted once as
            // "seatHeartUpdated" after the loop.
            val targetUser = data.to ?: return@forEach
            val self = roomModel?.currentUser
            if (Strings.isNotEmpty(targetUser.userID)
                && Strings.isEqual(self?.userID, targetUser.userID) && self != null
            ) {
                self.appendHeart(totalHeart)
            }

            val targetOnSeat = roomModel?.seatState?.findSeatByUserId(targetUser.userID)
            if (targetOnSeat != null) {
                targetOnSeat.protocolUserModel.appendHeart(totalHeart)
                forwardSeats.add(targetOnSeat)
            }
        }
        if (CollectionUtils.isNotEmpty(forwardSeats)) {
            LiveMirror.get().post("seatHeartUpdated", forwardSeats)
        }
        if (CollectionUtils.isNotEmpty(forwardGifts)) {
            // All expanded gifts share the tarot's effect image instead of each gift's own effect.
            forwardGifts(forwardGifts, tarot.tarotEffectImg, false)
        }
    }

    /**
     * Shows the treasure box notice locally and re-sends the model to the room as a custom
     * message.
     */
    private fun pushTreasureBoxMessage(
        model: ProtocolTreasureBoxModel
    ) {
        if (!isFragmentActive()) return
        publicScreenView?.addNoticeMessage(LiveSpanBuilder.treasureBoxText(context, model), false)
        sendActionMessage("albevo://treasure_box", JsonUtils.toJson(model))
    }

    /**
     * Plays a single loaded gift video on the gift layer, used after a lucky bag opens.
     */
    private fun showGiftItem(giftVideoEntity: GiftVideoEntity) {
        giftLayer?.showGiftItem(giftVideoEntity)
    }

    /**
     * Refuses while the public screen is off and ignores a mention of the current user. A
     * mentioned target is added to MentionWatcher before a fresh SendMsgFragment is shown; the
     * panel container view is looked up once and kept. The gift combo layer is raised to 64dp
     * while the sheet is open.
     */
    private fun openSendMsg(target: ProtocolUserModel?) {
        if (!isFragmentActive()) return
        val roomModel = roomModel ?: return
        val roomUserStateModel = roomModel.roomUserState ?: return
        if (!roomUserStateModel.isScreenEnabled) {
            ToastUtils.showToastRes(context, R.string.live_screen_enable)
            return
        }
        if (target != null && Strings.isEqual(target.userID, roomModel.currentUser.userID)) {
            return
        }

        if (target != null) {
            MentionWatcher.getInstance().addUser(target)
        }

        sendMsgFragment = SendMsgFragment()
        if (bottomAnchor == null) {
            bottomAnchor = view?.findViewById(R.id.vBottom)
        }
        sendMsgFragment!!.also {
            it.setPanelContainer(bottomAnchor)
            it.setDismissListener { onSendMsgDismissed() }
            it.show(childFragmentManager, it.javaClass.simpleName)
        }
        setGiftLayoutMargin(Screens.dp2px(64f))
    }

    /**
     * Puts the gift layer back to 42dp and drops the reference so later dismiss calls skip the
     * closed sheet.
     */
    private fun onSendMsgDismissed() {
        setGiftLayoutMargin(Screens.dp2px(42f))
        sendMsgFragment = null
    }

    /**
     * Each global gift becomes a MODE_FIRST GiftRecord whose sender name is the room name.
     * Liveness is checked again per item, so a view destroyed mid-loop stops further records
     * without an exception.
     */
    private fun showGlobalGifts(gifts: List<ProtocolGlobalGiveGiftModel>?) {
        if (CollectionUtils.isEmpty(gifts) || !isViewAlive()) return
        gifts!!.forEach { gift ->
            val giftRecord = GiftRecord()
            giftRecord.setRoomId(gift.ownerRoomID)
            giftRecord.setRoomType(gift.roomType)
            giftRecord.setSenderName(gift.roomName)
            giftRecord.setLevel(GiftRecord.MODE_FIRST)
            giftRecord.setSender(gift.from)
            giftRecord.setGiftName(gift.gift.name)
            giftRecord.setThumbnail(gift.gift.thumbnail)
            giftRecord.setCount(gift.count)
            if (Strings.isEqual(gift.to.userID, UserSession.AppConfig.getUid())) {
                trackGlobalGift(gift.from.userID, gift.from.userID)
            }
            val layer = giftLayer
            if (layer == null || !isViewAlive()) {
                return@forEach
            }
            layer.showGlobalGift(giftRecord)
        }
    }

    private fun showLuckyBags(luckyBag: ProtocolGlobalOpenLuckyBagModel?) {
        if (luckyBag == null || !isViewAlive()) return
        val list = luckyBag.list
        if (CollectionUtils.isEmpty(list)) return
        list!!.forEach { gift ->
            val giftRecord = GiftRecord()
            giftRecord.setRoomId(luckyBag.ownerRoomID)
            giftRecord.setRoomType(luckyBag.roomType)
            giftRecord.setLevel(GiftRecord.MODE_SECOND)
            giftRecord.setSender(luckyBag.userModel)
            giftRecord.setGiftName(gift!!.name)
            giftRecord.setThumbnail(gift.thumbnail)
            giftRecord.setCount(gift.count)
            giftRecord.setRemark(luckyBag.sourceName)
            val layer = giftLayer
            if (layer == null || !isViewAlive()) {
                return@forEach
            }
            layer.showGlobalGift(giftRecord)
        }
    }

    /**
     * A new sheet is built on each open with the current role, screen, lock, effect settings and
     * seat state.
     */
    private fun showMoreDialog() {
        val fragment = BottomMoreFragment()
        bottomMoreFragment = fragment
        fragment.setOnDismissListener { onMoreDismissed() }
        val roomModel = roomModel ?: return
        bottomMoreFragment!!.showWithManager(
            childFragmentManager,
            roomId,
            ownerRoomId,
            roomModel.roleInfo.role,
            roomModel.roomDetail.liveName,
            roomModel.roomUserState.isScreenEnabled,
            isUserOnSeat(),
            false,
            roomModel.roomUserState.isLocked,
            roomModel.roomDetail.isShieldEffect, forbidGiftEffect, roomType
        )
    }

    /**
     * Clears the reference so setBottomMode does not try to dismiss a closed sheet.
     */
    private fun onMoreDismissed() {
        bottomMoreFragment = null
    }

    /**
     * Broadcasts the re-enable to the room; when the uid is the current user the notice and the
     * permission change are also applied locally, since this client may not see its own custom
     * message.
     */
    private fun enableUserMsg(uid: String) {
        if (!isFragmentActive()) {
            return
        }
        val roomModel = roomModel ?: return
        trackEnableMsg(uid, roomModel.roomDetail.liveNum)
        sendActionMessage("albevo://enable_msg", uid)
        val userModel = roomModel.currentUser
        if (Strings.isEqual(uid, userModel?.userID)) {
            publicScreenView?.addNoticeMessage(LiveSpanBuilder.highlightText(getString(R.string.enable_msg)), false)
            roomModel.roleInfo?.setMsgEnabled(true)
        }
    }

    /**
     * Updates hostUser's followed flag; only a follow, not an unfollow, posts a notice and is
     * broadcast with the follower's name.
     */
    private fun setFollowedState(isFollowed: Boolean) {
        if (!isFragmentActive()) return
        roomModel?.hostUser?.setFollowed(isFollowed)
        val selfUserModel: ProtocolUserModel = roomModel?.currentUser ?: return
        if (isFollowed) {
            publicScreenView?.addNoticeMessage(
                LiveSpanBuilder.colorFollowed(
                    getStringFormatted(
                        R.string.followed_anchor,
                        selfUserModel.userName
                    )
                ), false
            )
            sendActionMessage("albevo://followed_anchor", selfUserModel.userName)
        }
    }

    private fun showNoticeDialog(roomInfo: RoomDetailModel?, roleInfo: RoomPermissionModel?) {
        trackClickTreasureBox()
        if (roomInfo == null) return
        val role = roleInfo?.role
        if (!Strings.isEqual(role, "anchor")
            && !Strings.isEqual(role, "admin")
            && !Strings.isEqual(role, "root")
        ) {
            if (noticeDialog?.isShowing == true) {
                noticeDialog?.dismiss()
            }
            noticeDialog = NoticeEditDialog(context, null, false)
            noticeDialog!!.setInitialText(roomInfo.cover)
            noticeDialog!!.show()
        } else {
            if (adminNoticeDialog?.isShowing == true) {
                adminNoticeDialog?.dismiss()
            }
            adminNoticeDialog = NoticeEditDialog(context) { s ->
                // 相同时不变化
                if (!Strings.isEqual(roomInfo.cover, s)) {
                    findPresenter(GiftRoomPresenter::class.java).updateNotice(roomInfo.liveNum, s)
                }
            }
            adminNoticeDialog!!.setInitialText(roomInfo.cover)
            adminNoticeDialog!!.show()
        }
    }

    /**
     * A first-charge track is recorded only while roomDetail still marks the first charge as open;
     * the dialog is opened with the source "room".
     */
    private fun openRechargeDialog() {
        if (!isFragmentActive()) {
            return
        }
        if (roomModel?.roomDetail?.isFirstCharge == true) {
            trackFirstRechargeGift()
        }
        trackRecharge()
        UserSession.AppConfig.openRechargeDialog(childFragmentManager, "room")
    }

    /**
     * The activity tab only closes the panel. In room type 3 an empty selection falls back to the
     * host, otherwise the panel's selection is used; an empty list is allowed only on the bless
     * tab. "giveGiftAll" asks for confirmation naming the first target before sending the whole
     * cached package list.
     */
    private fun giveGiftAction(giftOnClickType: String, userId: String, userName: String, avatar: String) {
        if (!isFragmentActive()) return
        val panel = giftPanel ?: return
        if (!panel.isViewAlive()) return
        if (panel.isActivityTab) {
            panel.dismiss()
            return
        }

        val blessTab = panel.isBlessTab
        val currentLabel = panel.currentTab
        val userList: List<ProtocolUserModel> = if (roomType == 3) {
            if (CollectionUtils.isEmpty(panel.selectedUsers)) {
                val targetUser = roomModel?.hostUser
                if (targetUser == null) {
                    emptyList()
                } else {
                    listOf(targetUser)
                }
            } else {
                panel.selectedUsers
            }
        } else {
            panel.selectedUsers
        }
        if (CollectionUtils.isEmpty(userList) && !blessTab) {
            ToastUtils.showTip(context, R.string.no_target_custom)
            trackOnGiveGiftFailedCode(roomId, R.string.no_target_custom)
            return
        }

        if (Strings.isEqual(giftOnClickType, "giveGiftAll")) {
            // 开始赠送全部礼物
            val giftPack = GiftCache.getInstance().giftList
            if (CollectionUtils.isEmpty(giftPack)) {
                ToastUtils.showTip(context, R.string.no_gift_package)
                return
            }
            val name = userList[0]!!.userName
            LiveTipDialog.Builder(context)
                .setMessage(getString(R.string.give_gift_all_tip, name))
                .setConfirmButtonWithBackground(R.string.live_music_remove_ok, R.drawable.notice_blue_confirm) { _ ->
                    giveGiftToAll(giftPack, userList, currentLabel, userId, userName, avatar)
                }
                .setCancelButton(R.string.live_music_remove_cancel) { }
                .build()
                .setCancelable(false)
            return
        }

        // 赠送礼物
        sendGift(panel.selectedGiftInfo, userList, currentLabel, userId, userName, avatar)
    }

    /**
     * Iterates over a copy so changes to the cached list during the sends do not disturb the loop;
     * each package is sent with its full giftNum as the count.
     */
    private fun giveGiftToAll(giftPackages: List<LiveGiftPackage>, userList: List<ProtocolUserModel>, currentLabel: String, userId: String, userName: String, avatar: String) {
        for (pack in ArrayList(giftPackages)) {
            val gift = Pair<Int, LiveGiftPackage>(pack!!.giftNum, pack)
            sendGift(gift, userList, currentLabel, userId, userName, avatar)
        }
    }

    /**
     * Package gifts must cover count times targets from giftNum: giftNum 5, count 2, 3 targets
     * needs 6 and fails. Paid gifts use the diamond balance: price "10", count 3, 2 targets costs
     * 60, fine with 100. coerceAtLeast makes zero targets count as one, and a paid shortfall also
     * opens recharge.
     */
    private fun sendGift(gift: Pair<Int, LiveGiftPackage>?, userList: List<ProtocolUserModel>, currentLabel: String, userId: String, userName: String, avatar: String) {
        if (gift != null && gift.first > 0 && gift.second != null) {
            val entity = gift.second
            val count = gift.first
            val payMode = entity.type
            val singleCostCoupons = Strings.parseIntOrZero(entity.price)
            val totalGoldNum = entity.giftNum
            val amount = GiftCache.getInstance().diamondBalance
            // 是否赠送礼包礼物
            val isPackMode = Strings.isEqual(payMode, "package")
            val enoughForCost: Boolean
            val failTipRes: Int
            if (isPackMode) {
                enoughForCost = totalGoldNum >= count * 1.coerceAtLeast(CollectionUtils.size(userList))
                failTipRes = R.string.poor_guy_package
            } else {
                enoughForCost = amount >= count * singleCostCoupons * 1.coerceAtLeast(CollectionUtils.size(userList))
                failTipRes = R.string.poor_guy
                if (!enoughForCost) {
                    openRechargeDialog()
                }
            }
            if (!enoughForCost) {
                trackOnGiveGiftFailedCode(roomId, failTipRes)
                ToastUtils.showTip(context, failTipRes)
                return
            }
            // 判断礼物是否已缓存
            GiftGuarantee(context).loadGift(entity, object : GiftGuarantee.LoadCallback {
                override fun onError() {
                    ToastUtils.showTip(context, R.string.gift_res_failed)
                    trackOnGiveGiftFailedCode(roomId, R.string.gift_res_failed)
                }

                override fun onSuccess(videoEntity: GiftVideoEntity?) {
                    if (!isViewAlive() || findPresenter(GiftRoomPresenter::class.java) == null) {
                        return
                    }
                    // 送出礼物
                    if (Strings.isEqual(currentLabel, "bless")) {
                        findPresenter(GiftRoomPresenter::class.java).openLuckyBag(entity, count, roomId, videoEntity)
                        if (giftPanel != null) {
                            giftPanel!!.dismiss()
                        }
                        return
                    }
                    if (Strings.isEqual(currentLabel, "tarot")) {
                        findPresenter(GiftRoomPresenter::class.java)
                            .sendPackageGift(roomId, videoEntity, userList, count, entity, "")
                        if (giftPanel != null) {
                            giftPanel!!.dismiss()
                        }
                        return
                    }
                    val user = ProtocolUserModel()
                    user.setUserID(userId)
                    user.setUserName(userName)
                    user.setAvatar(avatar)
                    findPresenter(GiftRoomPresenter::class.java).sendGift(
                        roomId,
                        videoEntity, user, userList, count, entity, ""
                    )
                }
            })
            return
        }
        ToastUtils.showTip(context, R.string.choose_gift)
        trackOnGiveGiftFailedCode(roomId, R.string.choose_gift)
    }

    /**
     * 注册页面事件监听
     */
    private fun registerImObservers() {
        if (imObserversRegistered) return
        imObserversRegistered = true
        LiveMirror.get().observe(this, "onLiveChatClick", String::class.java) { handleChatClick(it) }
        LiveMirror.get().observe(this, "liveTextMsgSend", String::class.java) { handleTextMsgSend(it) }
        LiveMirror.get().observe(this, "liveEmojiMsgSend", String::class.java) { handleEmojiMsgSend(it) }
        LiveMirror.get().observe(this, "needAuth", Pair::class.java) {
            @Suppress("UNCHECKED_CAST")
            handleNeedAuthRequest(it as Pair<String, String>?)
        }
        LiveMirror.get().observe(this, "enable_msg", String::class.java) { handleEnableMsg(it) }
        LiveMirror.get().observe(this, "followedAnchor", Boolean::class.java) { handleFollowedAnchor(it) }
        LiveMirror.get().observe(this, "screen_status_changed", Boolean::class.java) { handleScreenStatusEvent(it) }
        LiveMirror.get().observe(this, "showGift", ProtocolUserModel::class.java) { handleShowGift(it) }
        LiveMirror.get().observe(this, "showGiftCate", String::class.java) { handleShowGiftCate(it) }
        LiveMirror.get().observe(this, "giveGift", String::class.java) { handleGiveGiftEvent(it) }
        LiveMirror.get().observe(this, "show_more", String::class.java) { handleShowMore(it) }
        LiveMirror.get().observe(this, "showRechargeDialog", String::class.java) { openRechargeDialog() }
        LiveMirror.get().observe(this, "rechargeResult", Boolean::class.java) { handleRechargeResult(it) }
        LiveMirror.get().observe(this, "rechargeDialogDismissed", String::class.java) { handleRechargeDismissed(it) }
        LiveMirror.get().observeSticky(this, "conversationsUpdated", Int::class.java) { updateUnreadCount(it) }
        LiveMirror.get().observeSticky(this, "roomPasswordSet", Boolean::class.java) { handleRoomPasswordSet(it) }
        LiveMirror.get().observe(this, "onAitUserTrigger", ProtocolUserModel::class.java) { openSendMsg(it) }
        LiveMirror.get().observe(this, "treasureBoxTip", ProtocolTreasureBoxModel::class.java) {
            pushTreasureBoxMessage(it)
        }
        LiveMirror.get().observe(this, "modifyRoomName", String::class.java) { handleModifyRoomName(it) }
        LiveMirror.get().observe(this, "reportRoom", Int::class.java) { handleReportRoom(it) }
        val permissionModel = roomModel?.roleInfo
        if (Strings.isEqual(permissionModel?.role, "anchor")) {
            LiveMirror.get().observe(this, "liveConnectionQuality", Int::class.java) { handleConnectionQuality(it) }
        }
        LiveMirror.get().observe(this, "userForbidGiftEffectStatus", Boolean::class.java) { handleForbidGiftEffect(it) }
        LiveMirror.get().observe(this, "liveUserMatchPassiveMessage", PassiveUserMatchMessageModel::class.java) {
            handleUserMatchPassive(it)
        }
    }

    /*
     * 需要授权
     */
    private fun handleNeedAuth(pair: Pair<String, String>?) {
        if (!isFragmentActive()) return
        if (pair == null) {
            return
        }
        val user = roomModel?.currentUser ?: return
        val uid = pair.second
        if (Strings.isEqual(user.userID, uid)) {
            UserSession.AppConfig.startCertificate(requireContext())
        } else {
            sendActionMessage("albevo://need_auth", uid)
            ToastUtils.showTip(context, R.string.wait_auth)
        }
    }

    /*****赠送礼物  */
    private fun showGiftWith(user: ProtocolUserModel) {
        openGiftPanel(roomId, ownerRoomId, user, "")
    }

    /**
     * Opens the gift panel on a category with an empty user, so no receiver is preselected.
     */
    private fun showGiftCategory(category: String) {
        openGiftPanel(roomId, ownerRoomId, ProtocolUserModel(), category)
    }

    /**
     * The current user's id, name and avatar become the sender fields of the gift send.
     */
    private fun handleGiveGift(type: String) {
        val userModel = roomModel?.currentUser ?: return
        giveGiftAction(type, userModel.userID, userModel.userName, userModel.avatar)
    }

    /**
     * 显示更多功能菜单
     */
    private fun handleShowMore(type: String?) {
        if (!isFragmentActive()) {
            return
        }
        val roleInfo = roomModel?.roleInfo ?: return
        val roomInfo = roomModel?.roomDetail ?: return
        if (roomType == 3 && !UserSession.AppConfig.isHostApp() && Strings.isEqual(
                roleInfo.role,
                "anchor"
            )
        ) {
            UserSession.AppConfig.getGlobalHandler()?.showAnchorSetting(
                childFragmentManager,
                roomInfo.isShieldEffect,
                forbidGiftEffect
            )
            return
        }
        showMoreDialog()
    }

    private fun handleRechargeResult(result: Boolean) {
        handleRechargeResultState(result)
    }

    /**
     * Hides the keyboard that the gift panel's view may still hold after the recharge dialog
     * closes.
     */
    private fun hideKeyboardTrack() {
        if (!isFragmentActive()) return
        val panel = giftPanel
        if (panel != null && panel.isViewAlive()) {
            ImageUtils2.hideSoftInput(panel.view)
        }
    }

    /**
     * The count carried by the event is not used; the badge always shows ConversationHelper's
     * current total.
     */
    private fun updateUnreadCount(unread: Int) {
        if (!isFragmentActive()) {
            return
        }
        roomBottomBar?.setUnreadCount(ConversationHelper.getUnreadCount())
    }

    /**
     * A failed recharge only toasts. The first success ends the first-charge state, reloads the
     * activity list and checks the stored first recharge id once, resetting it to 0 so it is not
     * checked twice; banners reload on every success.
     */
    private fun handleRechargeResultState(result: Boolean) {
        if (!isFragmentActive()) return
        if (!result) {
            ToastUtils.showToastRes(context, R.string.recharge_failed)
            return
        }
        val roomInfo = roomModel?.roomDetail
        if (roomInfo != null && roomInfo.isFirstCharge) {
            roomInfo.setFirstCharge(false)
            trackFirstRechargeSuccess()
            findPresenter(GiftRoomPresenter::class.java).loadActivityList(roomId, roomType)
            if (RoomEntryHelper.firstRechargeId != 0) {
                findPresenter(GiftRoomPresenter::class.java).checkRechargeResult(RoomEntryHelper.firstRechargeId)
                RoomEntryHelper.firstRechargeId = 0
            }
        }
        findPresenter(GiftRoomPresenter::class.java).loadBanners(roomId)
    }

    /**
     * Keeps the room's locked flag in step so the more sheet shows the right lock state.
     */
    private fun handleRoomPasswordSet(locked: Boolean) {
        if (!isFragmentActive()) return
        roomModel?.roomUserState?.setLocked(locked)
    }

    /**
     * The presenter is given the room's liveNum; nothing is sent before roomDetail exists.
     */
    private fun handleModifyRoomName(name: String?) {
        if (!isFragmentActive()) return
        val id = roomModel?.roomDetail?.liveNum ?: return
        findPresenter(GiftRoomPresenter::class.java).updateTitle(id, name)
    }

    private fun handleReportRoom(id: Int) {
        if (!isFragmentActive()) return
        findPresenter(GiftRoomPresenter::class.java).reportRoom(context, id)
    }

    /**
     * 更新网络状况
     */
    private fun handleConnectionQuality(quality: Int) {
        if (!isFragmentActive()) return
        topBar?.setConnection(quality)
    }

    /**
     * Only stores the flag; it takes effect on the next incoming gift in forwardGifts.
     */
    private fun handleForbidGiftEffect(isForbidGift: Boolean) {
        if (!isFragmentActive()) return
        forbidGiftEffect = isForbidGift
    }

    /**
     * The message content is ignored; it only triggers a bottom bar refresh while the page is
     * resumed.
     */
    private fun handleUserMatchPassive(message: PassiveUserMatchMessageModel?) {
        if (!isFragmentActive()) return
        if (resumed) roomBottomBar?.refreshState()
    }

    /**
     * A chat click opens the send sheet without any mention.
     */
    private fun handleChatClick(type: String?) {
        openSendMsg(null)
    }

    private fun handleEnableMsg(uid: String) {
        enableUserMsg(uid)
    }

    private fun handleFollowedAnchor(isFollowed: Boolean) {
        setFollowedState(isFollowed)
    }

    private fun handleScreenStatusEvent(state: Boolean) {
        handleScreenStatus(state)
    }

    private fun handleShowGift(user: ProtocolUserModel) {
        showGiftWith(user)
    }

    private fun handleShowGiftCate(category: String) {
        showGiftCategory(category)
    }

    private fun handleGiveGiftEvent(type: String) {
        handleGiveGift(type)
    }

    private fun handleRechargeDismissed(type: String?) {
        hideKeyboardTrack()
    }

    /**
     * 发送消息
     */
    private fun handleTextMsgSend(msg: String) {
        sendChatMessage(msg)
    }

    /**
     * 发送表情消息
     */
    private fun handleEmojiMsgSend(msg: String) {
        sendChatMessage(msg)
    }

    /**
     * 需要授权消息
     */
    private fun handleNeedAuthRequest(it: Pair<String, String>?) {
        handleNeedAuth(it)
    }

    /**
     * Updates the local room name and title, then broadcasts the name so other clients'
     * edit-room-name observers update their title.
     */
    override fun showRoomName(name: String) {
        trackRoomNameChanged()
        roomModel?.roomDetail?.setLiveName(name)
        sendActionMessage("albevo://edit_room_name", name)
        topBar?.setTitle(name)
    }

    override fun getBottomBar(): RoomBottomBar? {
        return roomBottomBar
    }

    /**
     * Business errors show their server message; any other failure shows the generic gift failure
     * tip.
     */
    override fun showError(throwable: Throwable) {
        if (throwable is BusinessException) {
            ToastUtils.showError(context, throwable.message)
        } else {
            ToastUtils.showTip(context, R.string.give_gift_failed)
        }
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(GiftRoomPresenter(this))
    }

    /**
     * Only dismisses a popup that is still showing, so repeated calls are harmless.
     */
    override fun dismissAnchorMenu() {
        val popup = dropDownPopup
        if (popup != null && popup.isShowing) {
            popup.dismiss()
        }
    }

    /**
     * The first message of any kind records one tracking event. "need_auth" prompts only the named
     * user, "edit_room_notice" stores the new notice, and "refresh_rank_list" goes through
     * onRoomInfoRefreshed so it still waits for the views. Unknown commands are ignored.
     */
    override fun onCustomMessage(cmd: String, message: String, userInfo: RoomModels.UserInfo) {
        if (firstLaunch) {
            firstLaunch = false
            trackFirstRecMsg("RoomCustomMsg")
        }

        when (cmd) {
            "albevo://need_auth" -> {
                if (Strings.isEqual(message, roomModel?.currentUser?.userID) && isViewAlive()) {
                    LiveTipDialog.Builder(context)
                        .setMessageRes(R.string.need_auth_tip)
                        .setConfirmButton(R.string.need_auth) { UserSession.AppConfig.startCertificate(requireContext()) }
                        .build()
                }
            }
            "albevo://edit_room_notice" -> {
                roomModel?.roomDetail?.setCover(message)
            }
            "albevo://refresh_hot" -> {
                topBar?.setHot(roomModel?.roomUserState?.hot)
            }
            "albevo://off_public_screen" -> setPublicScreenEnabled(false)

            "albevo://refresh_rank_list" -> onRoomInfoRefreshed()

            "albevo://on_public_screen" -> setPublicScreenEnabled(true)
        }
    }

    /**
     * Ignored once the fragment is no longer added; otherwise closes the panel if showing,
     * subtracts the sent count from the cached stock and refreshes the panel balance.
     */
    override fun onGiftsSent(giftCount: Int, list: List<ProtocolGiveGiftModel>, entity: GiftVideoEntity?) {
        if (!isAdded) {
            return
        }
        trackOnGiveGift()
        giftPanel?.let {
            if (it.dialog?.isShowing == true) {
                it.dismiss()
            }
        }
        GiftCache.getInstance().consume(giftCount)
        giftPanel?.refreshBalance()
    }

    /**
     * Broadcasts the switch with the caller's role, empties the message builder, stores the new
     * state and reloads the now empty screen before the notices are added. The role label is
     * anchor, root, or manager for everyone else; enabling also adds the public notice and room
     * notice when present.
     */
    override fun onPublicScreenSwitched(enable: Boolean) {
        val action = if (enable) "albevo://on_public_screen" else "albevo://off_public_screen"
        sendActionMessage(action, roomModel?.roleInfo?.role ?: "")
        roomModel?.chatMessageBuilder?.reset()
        roomModel?.roomUserState?.setScreenEnabled(enable)
        setPublicScreenEnabled(enable)
        val type = roomModel?.roleInfo?.role
        val role = when {
            Strings.isEqual(type, "anchor") -> getString(R.string.anchor)
            Strings.isEqual(type, "root") -> getString(R.string.root)
            else -> getString(R.string.manager)
        }
        if (enable) {
            publicScreenView?.addNoticeMessage(
                LiveSpanBuilder.highlightText(getString(R.string.open_room_msg_tips, role)), true
            )
            val publicNotice = RoomConfigModel.getInstance().publicNotice
            if (Strings.isNotEmpty(publicNotice)) {
                publicScreenView?.addNoticeMessage(
                    LiveSpanBuilder.twoColorText(getString(R.string.public_notice), publicNotice), true
                )
            }
            val roomNotice = roomModel?.roomDetail?.cover
            if (Strings.isNotEmpty(roomNotice)) {
                publicScreenView?.addNoticeMessage(
                    LiveSpanBuilder.twoColorText(getString(R.string.room_notice), roomNotice), true
                )
            }
        } else {
            publicScreenView?.addNoticeMessage(
                LiveSpanBuilder.highlightText(getString(R.string.close_room_msg_tips, role)), true
            )
        }
    }

    /**
     * The gift layer needs the seat list's layout manager to locate seats for gift animations.
     */
    override fun setSeatLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        giftLayer?.setSeatsLayoutManager(layoutManager)
    }

    /**
     * Both sheets are closed with dismissAllowingStateLoss so this also works after the host saved
     * its state.
     */
    override fun dismissDialogs() {
        if (sendMsgFragment != null && sendMsgFragment!!.isAdded) {
            sendMsgFragment!!.dismissAllowingStateLoss()
        }
        roomBottomBar?.hideEmojiPanel()
        if (giftPanel != null && giftPanel!!.isAdded) {
            giftPanel!!.dismissAllowingStateLoss()
        }
    }

    /**
     * Takes the room model from the singleton and stores the ids; if the views are not found yet,
     * roomEntered makes onViewCreated bind them later.
     */
    override fun onRoomEntered(ownerRoomId: Int, pageTitle: String) {
        roomModel = VoiceRoomModelSingle.IT.get()
        val id = roomModel?.roomDetail?.liveNum ?: 0
        roomId = id
        this.ownerRoomId = ownerRoomId
        this.pageTitle = pageTitle
        roomEntered = true
        RoomEntryHelper.currentRoomId = id.toString()
        if (isViewAlive() && context != null && viewsFound) {
            bindRoomViews()
        }
    }

    /**
     * Shows the recharge success dialog only while attached to an activity and a result exists.
     */
    override fun checkUserRechargeResult(model: LiveTagList?) {
        if (model != null && activity != null) {
            UserRechargeSuccessDialogFragment.showDialog(activity, model)
        }
    }

    override fun attachPanel(seatsView: ViewGroup) {
        giftLayer?.setSeatsView(seatsView)
    }

    /**
     * Shows the new notice, stores it as the room cover and broadcasts it, which other clients
     * store through onCustomMessage.
     */
    override fun showNotice(notice: String) {
        trackNoticeDone()
        publicScreenView?.addNoticeMessage(
            LiveSpanBuilder.twoColorText(getString(R.string.room_notice), notice), false
        )
        roomModel?.roomDetail?.setCover(notice)
        sendActionMessage("albevo://edit_room_notice", notice)
    }

    /**
     * Same message choice as showError, with the failure message also tracked.
     */
    override fun onRechargeError(e: Throwable) {
        trackOnGiveGiftFailed(e.message)
        if (e is BusinessException) {
            ToastUtils.showError(context, e.message)
        } else {
            ToastUtils.showTip(context, R.string.give_gift_failed)
        }
    }

    /**
     * Shows the opening notice and the gift video, subtracts the used count from the cache, and
     * shares the result with the room.
     */
    override fun onLuckyBagOpened(
        protocolOpenLuckyBagModel: ProtocolOpenLuckyBagModel,
        giftCount: Int,
        giftVideoEntity: GiftVideoEntity
    ) {
        publicScreenView?.addNoticeMessage(
            LiveSpanBuilder.openLuckyBagText(context, protocolOpenLuckyBagModel), false
        )
        showGiftItem(giftVideoEntity)
        GiftCache.getInstance().consume(giftCount)
        sendActionMessage("albevo://open_lucky_bag", JsonUtils.toJson(protocolOpenLuckyBagModel))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_function_content_fragment_karaok, container, false)
    }

    /**
     * viewsFound is cleared so late callbacks queue or skip instead of touching destroyed views;
     * the gift panel reference is dropped only if the panel was showing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewsFound = false
        if (giftPanel?.dialog?.isShowing == true) {
            giftPanel?.dismiss()
            giftPanel = null
        }
    }

    /**
     * Releases the combo layer and drops the sheet references so none outlives the host.
     */
    override fun onDetach() {
        super.onDetach()
        lastGiveGift = null
        giftLeftCombLayer?.release()
        giftPanel = null
        sendMsgFragment = null
        bottomMoreFragment = null
    }

    /**
     * Type 1 alerts show only to users on a seat and type 3 only to the anchor; every other type
     * is ignored. The message is passed to the activity under "key_dialog_content".
     */
    override fun onExamineAlertMessage(cmd: String, type: Int, message: String) {
        if (type == 1) {
            if (isUserOnSeat()) {
                val intent = Intent(context, ExamineAlertContentActivity::class.java)
                intent.putExtra("key_dialog_content", message)
                startActivity(intent)
            }
        } else if (type == 3) {
            if (Strings.isEqual(roomModel?.roleInfo?.role, "anchor")) {
                val intent = Intent(context, ExamineAlertContentActivity::class.java)
                intent.putExtra("key_dialog_content", message)
                startActivity(intent)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * The bottom bar is refreshed on every resume because its state may have changed while paused.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        roomBottomBar?.refreshState()
    }

    /**
     * Always records the refresh so onViewCreated can replay it, but only refreshes now when views
     * and room model are ready.
     */
    override fun onRoomInfoRefreshed() {
        roomInfoRefreshed = true
        if (isViewAlive() && context != null && roomModel != null && viewsFound) {
            refreshRoomInfo()
        }
    }

    /**
     * Appends a prebuilt message to the public screen without checking screen state.
     */
    override fun onScreenMessage(multiModel: MultiModel) {
        publicScreenView?.addMessage(multiModel)
    }

    /**
     * Closes the anchor popup first. Kick-out uses roomDetail's liveNum (0 if absent) and a
     * callback that holds this fragment and the seat, the message permission actions use roomId
     * with shared callbacks, and "chat_ait" opens the send sheet mentioning the seat user.
     */
    override fun onSeatPermissionClicked(seatModel: SeatModel, permissionModel: PermissionModel) {
        dismissAnchorMenu()
        val seatUserId = seatModel.protocolUserModel.userID
        val index = seatModel.index
        when (permissionModel.sign) {
            "kick_out" -> {
                trackKickOut(seatUserId)
                val controller = seatController ?: return
                val id = roomModel?.roomDetail?.liveNum ?: 0
                controller.operateSeat(permissionModel.sign, id, index, seatUserId, LiveSeatActionCallback(this, seatUserId, seatModel))
            }
            "disable_msg" -> {
                trackDisableMsg(seatModel)
                seatController?.operateSeat(permissionModel.sign, roomId, index, seatUserId, LiveFunctionRefreshCallback.INSTANCE)
            }
            "chat_ait" -> openSendMsg(seatModel.protocolUserModel)
            "enable_msg" -> {
                seatController?.operateSeat(permissionModel.sign, roomId, index, seatUserId, LiveFunctionResetCallback.INSTANCE)
            }
        }
    }

    /**
     * Replays in a fixed order: views are found first because binding, room refresh and the seat
     * update all write into them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews()
        if (roomEntered) {
            bindRoomViews()
        }
        if (roomInfoRefreshed) {
            refreshRoomInfo()
        }
        if (pendingSeatUpdate) {
            onSeatUpdated(pendingSeat)
        }
    }

    /**
     * Both variants sit 5dp below the anchor; isLeft picks showAligned, otherwise showDropDown,
     * and the popup is kept for later dismissal.
     */
    override fun showAnchorMenu(isLeft: Boolean, anchor: View, contentView: View, width: Int, height: Int) {
        val offsetY = Screens.dip2px(context, 5f)
        if (isLeft) {
            val popup = DropDownPopupWindow(contentView, width, height)
            dropDownPopup = popup
            popup.showAligned(anchor, 0, offsetY)
        } else {
            val popup = DropDownPopupWindow(contentView, width, height)
            dropDownPopup = popup
            popup.showDropDown(anchor, 0, offsetY)
        }
    }

    /**
     * Stores the lottery banners on the room model; this method does not touch the banner view.
     */
    override fun setBanners(bannerModels: List<BannerItemModel>) {
        roomModel?.banners?.setLotteryList(bannerModels)
    }

    /**
     * Marks the page inactive, closes its child dialogs and removes the global IM observers owned
     * by the view lifecycle; the LiveMirror observers remain, but their handlers stop through
     * isFragmentActive.
     */
    fun deactivate() {
        fragmentActive = false
        RoomsFragment.dismissChildDialogs(this)
        LiveMsgDispatcher.removeOwnerGlobal(viewLifecycleOwner)
    }

    /**
     * Must run while the view exists, since viewLifecycleOwner throws otherwise. It binds the
     * public screen and entry layout lifecycles and registers each IM observer under its message
     * code.
     */
    fun activate() {
        fragmentActive = true
        publicScreenView?.bindLifecycle(viewLifecycleOwner)
        enterRoomLayout?.bindLifecycle(viewLifecycleOwner)
        LiveMsgDispatcher.observeGlobal("004", viewLifecycleOwner, addManagerImObserver)
        LiveMsgDispatcher.observeGlobal("005", viewLifecycleOwner, delManagerImObserver)
        LiveMsgDispatcher.observeGlobal("006", viewLifecycleOwner, disableMsgImObserver)
        LiveMsgDispatcher.observeGlobal("007", viewLifecycleOwner, enableMsgImObserver)
        LiveMsgDispatcher.observeGlobal("albevo://edit_room_name", viewLifecycleOwner, editRoomNameImObserver)
        LiveMsgDispatcher.observeGlobal("021", viewLifecycleOwner, giveGiftImObserver)
        LiveMsgDispatcher.observeGlobal("023", viewLifecycleOwner, giveTarotImObserver)
        LiveMsgDispatcher.observeGlobal("022", viewLifecycleOwner, globalGiveGiftImObserver)
        LiveMsgDispatcher.observeGlobal("024", viewLifecycleOwner, singleGiftImObserver)
        LiveMsgDispatcher.observeGlobal("025", viewLifecycleOwner, giftScreenImObserver)
    }

    /**
     * With views ready it sets the user id and voice state, then maps the seat: muted to
     * DISABLE_MIC, unmuted to IN_MIC, no seat to OUT_MIC. Without views, the latest model
     * overwrites any earlier pending one.
     */
    override fun onSeatUpdated(model: SeatModel?) {
        if (isViewAlive() && context != null && viewsFound) {
            pendingSeatUpdate = false
            roomBottomBar?.let { bar ->
                val self = roomModel?.currentUser
                bar.setCurrentUserID(self?.userID ?: "")
                bar.setVoiceState(self?.userID ?: "")
                if (model != null) {
                    if (model.isMute) {
                        bar.setMicState(RoomBottomBar.MicState.DISABLE_MIC)
                    } else {
                        bar.setMicState(RoomBottomBar.MicState.IN_MIC)
                    }
                } else {
                    bar.setMicState(RoomBottomBar.MicState.OUT_MIC)
                }
            }
            return
        }
        pendingSeat = model
        pendingSeatUpdate = true
    }

    override fun userFirstRechargeCheckError() {
        ToastUtils.showMessage(context, getString(R.string.network_error))
    }

    /**
     * Like onGiftsSent but leaves the panel open.
     */
    override fun onPackageGiftSent(giftCount: Int) {
        if (!isAdded) {
            return
        }
        trackOnGiveGift()
        GiftCache.getInstance().consume(giftCount)
        giftPanel?.refreshBalance()
    }

    /**
     * The panel is created once and reused; a showing panel is dismissed before it is shown again.
     * The combo layer margin is 307dp minus the public screen height: at density 2 with a 500px
     * screen that is 614 - 500 = 114px.
     */
    override fun openGiftPanel(roomId: Int, liveId: Int, to: ProtocolUserModel, category: String) {
        if (!isFragmentActive()) {
            return
        }
        if (isViewAlive() && context != null && viewsFound) {
            if (giftPanel == null) {
                val fragment = GiftPanelFragment()
                giftPanel = fragment
                fragment.setOnDismissListener { resetGiftLayoutMargin() }
            }
            if (giftPanel?.dialog?.isShowing == true) {
                giftPanel!!.dismiss()
            }
            setGiftLayoutMargin(Screens.dp2px(307f) - (publicScreenView?.height ?: 0))
            val firstRecharge = roomModel?.roomDetail?.isFirstCharge ?: false
            giftPanel!!.showWith(childFragmentManager, roomId, liveId, to, category, roomType, firstRecharge)
        }
    }

    override fun onActivityListLoaded(listBannerModels: List<ItemListModel>) {
    }

    override fun userFirstRechargeCheck(userFirstRechargeCheckModel: LiveDetail) {
    }

    companion object {
        private const val KEY_ROOM_TYPE = "roomType"
        private const val TAG = "LiveFunctionContentFragmentV2"

        /** The kick-out went through: the room hears it and the seat is handed on. */
        @JvmStatic
        fun kickOutStatic(fragment: LiveFunctionContentFragmentV2, seatUserId: String, seatModel: SeatModel) {
            fragment.sendActionMessage("albevo://kick_out", seatUserId)
            LiveMirror.get().post("kickOut", seatModel)
        }

        /** Disabling a user's messages needs nothing more once it went through. */
        @JvmStatic
        fun onMsgDisabled() {
        }

        /** Enabling a user's messages needs nothing more once it went through. */
        @JvmStatic
        fun onMsgEnabled() {
        }

        /**
         * roomType is stored in the arguments so the lazy roomType property can read it after the
         * fragment is recreated.
         */
        fun newInstance(roomType: Int): LiveFunctionContentFragmentV2 {
            val fragment = LiveFunctionContentFragmentV2()
            val bundle = Bundle()
            bundle.putInt(KEY_ROOM_TYPE, roomType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
