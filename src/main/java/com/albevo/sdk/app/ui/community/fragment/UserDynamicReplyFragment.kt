/*
 * Shows one comment on a user's dynamic post: the author's avatar, name, age and gender, the
 * comment text, and its like and reply counts. A child fragment in flDynamicReplyList lists the
 * comment's replies. Three presenters do the network work: the detail presenter loads, deletes or
 * removes the comment, the reply presenter sends replies, and the like presenter toggles likes,
 * and each reports back through the InfoView callbacks. The shared mode field records the last
 * user action (reply to the comment, reply to a reply, or like a reply), and both the send button
 * and the result callbacks read it to choose the request and the LiveMirror channel that gets the
 * update. onCreateView must bind views and read the ids before onFirstVisible loads the detail by
 * commentId.
 */
package com.albevo.sdk.app.ui.community.fragment

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.dynamic.presenter.UserLikeActionInfoView
import com.albevo.sdk.app.dynamic.presenter.UserLikeActionPresenter
import com.albevo.sdk.app.feed.comment.UserCommentReplyInfoView
import com.albevo.sdk.app.feed.comment.UserCommentReplyPresenter
import com.albevo.sdk.app.feed.comment.UserDynamicCommentDetailInfoView
import com.albevo.sdk.app.feed.comment.UserDynamicCommentDetailPresenter
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.common.listener.adapter.TextWatcherAdapter
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.albevo.sdk.basic.db.model.LiveLoseLikeCommentModel
import com.albevo.sdk.basic.utils.KeyboardUtils
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.basic.utils.ViewUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.dynamic.model.DynamicCommentDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDetailCommentOperatorModel
import com.albevo.sdk.business.business.dynamic.model.UserDetailReplyOperatorModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicActionModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentReplyModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyActionModel
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import app.login.room.RoomEntryHelper
import com.albevo.sdk.basic.utils.StringUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the view for all three presenters, so every load, reply and like result arrives through
 * the overrides below.
 */
class UserDynamicReplyFragment : MVPFragment(), UserDynamicCommentDetailInfoView,
    UserCommentReplyInfoView, UserLikeActionInfoView {

    companion object {

        /**
         * Bundle keys written by createFragment and read back in bindViews, where a missing
         * argument bundle falls back to id 0.
         */
        private const val ARG_ACTION_ID = "user_dynamic_action_id"
        private const val ARG_COMMENT_ID = "user_dynamic_comment_id"

        /**
         * Builds the fragment for a post id and a comment id; both ids are read back in bindViews
         * when the view is created.
         */
        fun createFragment(actionId: Int, commentId: Int): UserDynamicReplyFragment {
            val args = Bundle()
            val fragment = UserDynamicReplyFragment()
            fragment.arguments = args
            args.putInt(ARG_ACTION_ID, actionId)
            args.putInt(ARG_COMMENT_ID, commentId)
            return fragment
        }

    }

    /**
     * True while the bottom input bar is shown; the keyboard listener reads it so that the bar is
     * hidden only when it is actually visible.
     */
    private var inputVisible = false

    /**
     * Holds the detector built in bindViews, whose single tap-up hides the keyboard and the input
     * bar.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * The comment's actionInfo from the last detail load; onLikeChanged changes its isLike and
     * likeNum in place so later heart clicks toggle from the new state.
     */
    private var detailModel: DynamicCommentDetailModel? = null

    private var scrollView: NestedScrollView? = null

    private var avatarLayout: RelativeLayout? = null

    private var avatarView: ImageView? = null
    private var inRoomView: LottieAnimationView? = null

    private var userNameView: TextView? = null

    private var timeView: TextView? = null

    private var moreView: ImageView? = null

    private var contentView: TextView? = null

    private var replyLayout: LinearLayout? = null
    private var heartLayout: LinearLayout? = null

    private var replyCountView: TextView? = null
    private var heartCountView: TextView? = null
    private var heartIcon: ImageView? = null

    private var genderAgeView: ProfileGenderAgeView? = null

    /**
     * Read from the arguments in bindViews; both are sent with every reply, like and tracking
     * event.
     */
    private var actionId: Int = 0
    private var commentId: Int = 0
    /**
     * Set by onReplyOperator to the reply the user picked in the child list; it is the target of a
     * mode 3 reply and of a mode 4 like.
     */
    private var replyId: Int = 0

    private var inputEdit: EditText? = null

    /**
     * Input bar whose height follows the keyboard height and whose visibility
     * updateInputVisibility toggles.
     */
    private var bottomLayout: FrameLayout? = null

    /**
     * Made visible when a request starts and hidden again by the reply, like, delete and error
     * callbacks.
     */
    private var progressBar: ProgressBar? = null

    private var sendButton: TextView? = null

    // 2: reply to or like the comment, 3: reply to a reply, 4: like a reply
    private var mode = 2

    /**
     * commentId is already set here because bindViews runs from onCreateView before the fragment
     * first becomes visible.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        findPresenter(UserDynamicCommentDetailPresenter::class.java).loadCommentDetail(commentId)
    }

    /**
     * findPresenter later looks each of these up by class, so each presenter class appears only
     * once.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(
            UserDynamicCommentDetailPresenter(this),
            UserCommentReplyPresenter(this),
            UserLikeActionPresenter(this)
        )
    }

    /**
     * Falls back to the generic network error text when the presenter gives no message.
     */
    override fun onCommentDetailError(message: String?) {
        progressBar?.gone()
        ToastUtils.showToast(context, message ?: getString(R.string.network_error))
    }

    override fun showCommentDetail(userDynamicCommentDetailModel: UserDynamicCommentDetailModel) {
        bindDetail(userDynamicCommentDetailModel)
    }

    /**
     * Runs after a reply is sent; mode decides whether the comment's reply count changes and which
     * update is broadcast.
     */
    override fun showCommentReply(model: UserDynamicCommentReplyModel) {
        progressBar?.gone()
        // Mode 2 is a reply to the comment itself, so the header count goes up by one: the
        // placeholder text becomes "1" and, for example, "5" becomes "6".
        if (mode == 2) {
            replyCountView?.let {
                val countText = it.text.toString()
                // The reply count view shows either the placeholder string or digits, as set by
                // updateReplyCount and bindDetail, so these are the only two forms handled.
                if (it.text == getString(R.string.live_dynamic_to_replay)) {
                    updateReplyCount("1")
                } else {
                    updateReplyCount((countText.toInt() + 1).toString())
                }
            }

            // Tracking payload for a successful publish; the nested reply and result objects are
            // stored as JSON strings and the result code is fixed at 0.
            val json = JSONObject()
            try {
                json.put("动态ID", model.actionId)
                json.put("评论ID", model.commentId)
                val replyJson = JSONObject()
                replyJson.put("文字", model.content)
                json.put("回复", replyJson.toString())
                val resultJson = JSONObject()
                resultJson.put("code", 0)
                resultJson.put("message", "成功")
                json.put("结果", resultJson.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            TrackReporter.trackClickSimple(
                getString(R.string.track_live_click_comment_detail_page_title),
                getString(R.string.track_live_click_event_reply_publish_result_event),
                json.toString()
            )

            // Asks the reply list to reload so the new reply appears.
            LiveMirror.get().post(
                "liveDynamicDetailUpdateReply",
                UserDetailReplyOperatorModel(isRefresh = true)
            )

            // Type 2 carries the new reply count, read back from the view after updateReplyCount
            // has already changed it.
            LiveMirror.get().post(
                "liveDynamicDetailUpdateComment",
                UserDetailCommentOperatorModel(
                    commentId = commentId,
                    type = 2,
                    commentNum = replyCountView?.text.toString().toInt()
                )
            )
        } else if (mode == 3) {
            // Same tracking payload as mode 2, plus the id of the reply that was answered.
            val json = JSONObject()
            try {
                json.put("动态ID", model.actionId)
                json.put("评论ID", model.commentId)
                val replyObj = JSONObject()
                replyObj.put("文字", model.content)
                replyObj.put("回复ID", model.answerId)
                json.put("回复", replyObj.toString())
                val resultObj = JSONObject()
                resultObj.put("code", 0)
                resultObj.put("message", "成功")
                json.put("结果", resultObj.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            TrackReporter.trackClickSimple(
                getString(R.string.track_live_click_comment_detail_page_title),
                getString(R.string.track_live_click_event_reply_publish_result_event),
                json.toString()
            )

            // Type 3 passes the answered reply id and the reply text so the list can update that
            // reply's thread.
            LiveMirror.get().post(
                "liveDynamicDetailUpdateReply", UserDetailReplyOperatorModel(
                    isRefresh = true,
                    commentId = commentId,
                    replyId = model.answerId,
                    type = 3,
                    replyContent = model.content
                )
            )
        }
    }

    /**
     * Hides the spinner started by the send button and shows the server message or a generic one.
     */
    override fun onCommentReplyError(message: String?) {
        progressBar?.gone()
        ToastUtils.showToast(context, message ?: getString(R.string.network_error))
    }

    /**
     * Called from onCreateView: it binds the header views, reads the ids, attaches the reply list,
     * and wires the send button, the keyboard handling, the 50-character limit and the two
     * LiveMirror observers.
     */
    fun bindViews(rootView: View) {
        avatarLayout = rootView.findViewById(R.id.rlAvatar)
        avatarView = rootView.findViewById(R.id.ivAvatar)
        inRoomView = rootView.findViewById(R.id.lottieInRoomView)
        userNameView = rootView.findViewById(R.id.tvUserName)
        timeView = rootView.findViewById(R.id.tvDynamicTime)
        moreView = rootView.findViewById(R.id.ivUserDynamicMore)
        contentView = rootView.findViewById(R.id.tvDynamicContent)
        replyLayout = rootView.findViewById(R.id.llUserDynamicReply)
        heartLayout = rootView.findViewById(R.id.llUserDynamicHeart)
        replyCountView = rootView.findViewById(R.id.tvUserDynamicReply)
        heartCountView = rootView.findViewById(R.id.tvUserDynamicHeart)
        genderAgeView = rootView.findViewById(R.id.pvGenderView)
        scrollView = rootView.findViewById(R.id.nvScrollView)
        heartIcon = rootView.findViewById(R.id.ivUserDynamicHeart)
        // Missing arguments leave both ids at 0.
        actionId = arguments?.getInt(ARG_ACTION_ID) ?: 0
        commentId = arguments?.getInt(ARG_COMMENT_ID) ?: 0
        progressBar = rootView.findViewById(R.id.progressBar)

        // The reply list child gets the same post and comment ids and is placed in
        // flDynamicReplyList.
        val fragment = UserDynamicReplyContentFragment.createInstance(actionId, commentId)
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.remove(fragment)
        fragmentTransaction.commitNowAllowingStateLoss()
        fragmentTransaction
            .add(R.id.flDynamicReplyList, fragment)
            .commit()

        inputEdit = rootView.findViewById(R.id.etMsgContent)
        inputEdit?.let {
            // Rounds the input box corners with a 23 radius; the send button below uses 21.
            ViewUtils.clipRoundCorner(it, 23.0f)
        }

        bottomLayout = rootView.findViewById(R.id.flBottom)

        sendButton = rootView.findViewById(R.id.btnSendMessage)
        sendButton?.let {
            ViewUtils.clipRoundCorner(it, 21.0f)
        }
        // Send flow: it gives up if the view is gone or the user is not logged in, ignores empty
        // input, checks the network, hides the keyboard and spinner-starts, then builds the
        // request from mode.
        sendButton?.setClickAction {
            if (!isViewAlive) {
                return@setClickAction
            }
            if (!RoomEntryHelper.checkLoginAndRedirect(it.context)) {
                return@setClickAction
            }
            val inputStr = inputEdit?.text.toString()
            if (StringUtils.isNotEmpty(inputStr)) {
                // Stops before any tracking or request when offline, so the typed text is kept.
                if (!NetUtil.isNetworkAvailable(requireContext())) {
                    ToastUtils.showToastRes(requireContext(), R.string.net_no_connect)
                    return@setClickAction
                }
                val imm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(sendButton?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                progressBar?.visible()

                // The mode picks the request: mode 2 replies to the comment with answer id 0 and
                // kind 1, and mode 3 replies to the reply in replyId with kind 2. Mode 4, left by
                // a reply like, is sent as a reply to the comment.
                if (mode == 4) {
                    mode = 2
                }
                if (mode == 2) {
                    val json = JSONObject()
                    try {
                        json.put("动态ID", actionId)
                        json.put("评论ID", commentId)
                        val contentObj = JSONObject()
                        contentObj.put("文字", inputStr)
                        json.put("回复", contentObj.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // Tracks the publish attempt before the request; the result event is tracked
                    // later in showCommentReply.
                    TrackReporter.trackClickSimple(
                        getString(R.string.track_live_click_comment_detail_page_title),
                        getString(R.string.track_live_click_event_reply_publish_event),
                        json.toString()
                    )

                    val replyModel = UserDynamicCommentReplyModel(actionId, commentId, 0, 1, inputStr)
                    findPresenter(UserCommentReplyPresenter::class.java)
                        .sendCommentReply(replyModel)
                } else if (mode == 3) {
                    // Mode 3 adds replyId to the tracking payload and sends it as the answer id.
                    val json = JSONObject()
                    try {
                        json.put("动态ID", actionId)
                        json.put("评论ID", commentId)
                        val contentObj = JSONObject()
                        contentObj.put("文字", inputStr)
                        contentObj.put("回复ID", replyId)
                        json.put("回复", contentObj.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    TrackReporter.trackClickSimple(
                        getString(R.string.track_live_click_comment_detail_page_title),
                        getString(R.string.track_live_click_event_reply_publish_event),
                        json.toString()
                    )

                    val replyModel = UserDynamicCommentReplyModel(actionId, commentId, replyId, 2, inputStr)
                    findPresenter(UserCommentReplyPresenter::class.java)
                        .sendCommentReply(replyModel)
                }

                // The input is cleared as soon as the request is handed to the presenter, whatever
                // its result.
                inputEdit?.setText("")
            }
        }

        // A single tap hides both the keyboard and the input bar.
        gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                KeyboardUtils.hideKeyboard(inputEdit!!)
                updateInputVisibility(false)
                return true
            }
        })
        // onInputTouch returns false, so the EditText still gets the touch for cursor placement.
        inputEdit?.setOnTouchListener { v, event ->
            onInputTouch(v, event)
        }

        // Hides the input bar when the keyboard closes and matches its height to the keyboard
        KeyboardUtils.observeKeyboardHeight(requireActivity(), object : KeyboardUtils.KeyboardHeightListener {

            // Last reported keyboard height; a change from nonzero to zero means the keyboard has
            // closed.
            var lastHeight = 0

            // Example: going from 0 to 800 sets the bar height to 800; going from 800 to 0 hides
            // the bar if it is visible and keeps its 800 height; going from 0 to 0 does nothing.
            override fun onHeightChanged(height: Int) {
                if (lastHeight != 0 && height == 0) {
                    if (inputVisible) {
                        updateInputVisibility(false)
                    }
                }
                if (height != 0) {
                    val layoutParams = bottomLayout?.layoutParams
                    // Skips requestLayout when the height already matches, which avoids extra
                    // layout passes on repeated reports.
                    val sameHeight = layoutParams != null && layoutParams.height == height
                    if (!sameHeight) {
                        bottomLayout?.layoutParams?.height = height
                        bottomLayout?.requestLayout()
                    }
                }
                lastHeight = height
            }

        })

        // Caps input at 50 characters: pasting 60 characters keeps the first 50, moves the cursor
        // to the end and shows a toast.
        inputEdit?.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 50) {
                    // setText calls this watcher again with exactly 50 characters, which passes
                    // the check, so there is no loop.
                    inputEdit?.setText(s.toString().substring(0, 50))
                    inputEdit?.setSelection(50)
                    ToastUtils.showToastRes(requireContext(), R.string.chat_input_too_long)
                }
            }
        })

        // Tied to this fragment's lifecycle; reply and like requests on a reply in the child list
        // arrive here.
        LiveMirror.get().observe(this, "liveDynamicDetailReplyOperator", UserDynamicReplyActionModel::class.java) {
            onReplyOperator(it)
        }
        // Actions chosen in the bottom sheet opened from moreView come back on this channel, whose
        // name is passed to that sheet.
        LiveMirror.get().observe(this, "liveDynamicDetailDialogComment", UserDynamicOperatorActionModel::class.java) {
            onDynamicAction(it)
        }
    }

    /**
     * Type 5 tells listeners the comment is gone, and then the hosting activity is closed.
     */
    override fun onCommentLiveRemoved(liveDynamicModel: LiveLoseLikeCommentModel) {
        LiveMirror.get().post(
            "liveDynamicDetailUpdateComment",
            UserDetailCommentOperatorModel(commentId = commentId, type = 5)
        )
        progressBar?.gone()
        activity?.finish()
    }

    /**
     * Handles the result of deleteComment the same way as a removal: it broadcasts type 5 and
     * closes the activity.
     */
    override fun onCommentDeleted(userDynamicActionModel: UserDynamicOperatorActionModel) {
        LiveMirror.get().post(
            "liveDynamicDetailUpdateComment",
            UserDetailCommentOperatorModel(commentId = commentId, type = 5)
        )
        progressBar?.gone()
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_live_dynamic_reply_list, container, false)
        bindViews(rootView)
        return rootView
    }

    /**
     * Hides the spinner started by the heart click or the reply like and shows the error message.
     */
    override fun onLikeActionError(message: String?) {
        progressBar?.gone()
        ToastUtils.showToast(context, message ?: getString(R.string.network_error))
    }

    /**
     * mode tells whether the like was on the comment (2) or on a reply (4); mode 3 does nothing
     * here.
     */
    override fun onLikeChanged(id: Int, likeStatus: Int) {
        progressBar?.gone()
        if (mode == 2) {
            detailModel?.let {
                // Status 0 is an unlike and lowers the count; status 1 is a like and raises it.
                // For example, a count of "3" becomes "4" on a like, and a count of "1" becomes
                // "0" on an unlike, which then shows the placeholder.
                if (likeStatus == 0) {
                    it.isLike = 0
                    heartIcon?.setBackgroundResource(R.drawable.icon_live_dynamic_heart)
                    val oldLike = it.likeNum.toInt()
                    it.likeNum = (oldLike - 1).toString()
                } else if (likeStatus == 1) {
                    it.isLike = 1
                    heartIcon?.setBackgroundResource(R.drawable.icon_live_dynamic_liked)
                    val oldLike = it.likeNum.toInt()
                    it.likeNum = (oldLike + 1).toString()
                }

                if (it.likeNum == "0") {
                    heartCountView?.text = context?.getString(R.string.live_dynamic_to_like)
                } else {
                    heartCountView?.text = it.likeNum
                }
            }
            // Type 4 tells comment listeners the new like status for this comment.
            LiveMirror.get().post(
                "liveDynamicDetailUpdateComment",
                UserDetailCommentOperatorModel(
                    isRefresh = false,
                    actId = actionId,
                    commentId = commentId,
                    type = 4,
                    likeStatus = likeStatus
                )
            )
        } else if (mode == 4) {
            // A reply like is sent on the reply channel with the reply id, so only the child list
            // updates; the header counts stay as they are.
            LiveMirror.get().post(
                "liveDynamicDetailUpdateReply",
                UserDetailReplyOperatorModel(
                    isRefresh = false,
                    commentId = commentId,
                    replyId = replyId,
                    type = 4,
                    likeStatus = likeStatus
                )
            )
        }
    }

    /**
     * Opens the keyboard and shows the input bar when the finger lifts from the input box.
     */
    private fun onInputTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            KeyboardUtils.showKeyboard(inputEdit!!)
            updateInputVisibility(true)
        }
        return false
    }

    /**
     * replyId is stored before the type check, so any event from the reply list replaces the
     * current target.
     */
    private fun onReplyOperator(model: UserDynamicReplyActionModel) {
        replyId = model.replyId
        // Type 3 opens the input to answer the chosen reply and puts the reply author's name in
        // the hint.
        if (model.type == 3) {
            inputEdit?.requestFocus()
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(inputEdit, 0)
            KeyboardUtils.showKeyboard(inputEdit!!)
            updateInputVisibility(true)
            updateReplyHint(model.nickname)
            mode = 3
        } else if (model.type == 4) {
            // Inverts the reply's like state: isLike 1 sends 0, isLike 0 sends 1, and any other
            // value sends 0.
            val likeStatus = if (model.isLike == 1) {
                0
            } else if (model.isLike == 0) {
                1
            } else {
                0
            }
            // The last argument 3 marks the target as a reply, compared with 2 for the comment in
            // the heart click.
            val actionModel = UserDynamicActionModel(
                UserSession.AppConfig.getUid().toInt(),
                replyId, likeStatus, 3
            )
            findPresenter(UserLikeActionPresenter::class.java)
                .like(actionModel.uid, actionModel.actId, actionModel.status, actionModel.type)
            // Setting mode to 4 makes onLikeChanged send the result to the reply channel; the next
            // send turns mode 4 back into a reply to the comment.
            mode = 4
        }
    }

    private fun onDynamicAction(model: UserDynamicOperatorActionModel) {
        // Operator type 1 deletes the comment through the detail presenter. Type 2
        // removes the comment's live record. Other types are ignored.
        if (model.operatorType == 1) {
            progressBar?.visible()
            findPresenter(UserDynamicCommentDetailPresenter::class.java)
                .deleteComment(model)
        } else if (model.operatorType == 2) {
            progressBar?.visible()
            // The removal request carries the current user's uid with the post id and comment id
            // taken from the event.
            val loseLikeModel = LiveLoseLikeCommentModel()
            loseLikeModel.uid = UserSession.AppConfig.getUid()
            loseLikeModel.dynamicId = model.actionId
            loseLikeModel.commentId = model.commentId
            findPresenter(UserDynamicCommentDetailPresenter::class.java)
                .removeLiveComment(loseLikeModel)
        }
    }

    /**
     * The only place that shows or hides the input bar, so bottomLayout and inputVisible stay in
     * step.
     */
    private fun updateInputVisibility(visible: Boolean) {
        inputVisible = visible
        bottomLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * "0" shows the placeholder text; any other value is shown as it is, and showCommentReply
     * later parses that value back as a number.
     */
    private fun updateReplyCount(count: String?) {
        if (count == "0") {
            replyCountView?.text = context?.getString(R.string.live_dynamic_to_replay)
        } else {
            replyCountView?.text = count
        }
    }

    /**
     * The hint is the reply prefix string followed by the nickname of the user being answered.
     */
    private fun updateReplyHint(nickname: String?) {
        val sb = StringBuilder()
        sb.append(getString(R.string.live_dynamic_input_reply_user))
        sb.append(nickname)
        inputEdit?.hint = sb.toString()
    }

    /**
     * Fills the header from a loaded detail and sets the click handlers; they capture this load's
     * user, so a later load replaces them.
     */
    private fun bindDetail(userDynamicCommentDetailModel: UserDynamicCommentDetailModel) {
        val user = userDynamicCommentDetailModel.userInfo
        detailModel = userDynamicCommentDetailModel.actionInfo
        ImageLoader.load(avatarView, user.avatarSmall, R.drawable.live_icon_avatar_default)
        // The lottie badge is shown only while the author is in a room.
        if (user.roomInfo.isUserInRoom()) {
            inRoomView?.visible()
        } else {
            inRoomView?.gone()
        }
        userNameView?.text = user.nickname

        // The header fields are filled only when the detail has actionInfo; the name and avatar
        // above are always set.
        detailModel?.let {
            timeView?.text = it.createDate
            genderAgeView?.setAge(user.age.toString())
            genderAgeView?.setGender(user.gender.toString())
            // An empty comment text shows a default string instead of a blank.
            if (StringUtils.isEmpty(it.content)) {
                contentView?.text = context?.getString(R.string.live_community_item_content_default)
            } else {
                contentView?.text = it.content
            }
            if (it.likeNum == "0") {
                heartCountView?.text = context?.getString(R.string.live_dynamic_to_like)
            } else {
                heartCountView?.text = it.likeNum
            }
            if (it.answerNum == "0") {
                replyCountView?.text = context?.getString(R.string.live_dynamic_to_replay)
            } else {
                replyCountView?.text = it.answerNum
            }
            // Only isLike 1 shows the filled heart; any other value shows the empty one.
            if (it.isLike == 1) {
                heartIcon?.setBackgroundResource(R.drawable.icon_live_dynamic_liked)
            } else {
                heartIcon?.setBackgroundResource(R.drawable.icon_live_dynamic_heart)
            }
        }

        // The avatar click checks login, tracks the tap, and opens the author's profile by uid.
        avatarLayout?.setClickAction {
            if (!RoomEntryHelper.checkLoginAndRedirect(it.context)) {
                return@setClickAction
            }
            val json = JSONObject()
            try {
                json.put("动态ID", actionId)
                json.put("评论ID", commentId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            TrackReporter.trackClickSimple(
                it.context.getString(R.string.track_live_click_comment_detail_page_title),
                it.context.getString(R.string.track_live_click_event_comment_avatar_event),
                json.toString()
            )

            CompassRequestBuilder(requireContext(), "/live/otherProfile")
                .putString("uid", user.uid)
                .start()
        }

        heartLayout?.setClickAction {
            if (!RoomEntryHelper.checkLoginAndRedirect(it.context)) {
                return@setClickAction
            }
            // Chooses the opposite of the current state: liked (1) sends 0 and tracks an unlike,
            // not liked (0) sends 1 and tracks a like, and any other value sends 0 without
            // tracking.
            val likeStatus: Int = when {
                detailModel?.isLike == 1 -> {
                    val json = JSONObject()
                    try {
                        json.put("动态ID", actionId)
                        json.put("评论ID", commentId)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    TrackReporter.trackClickSimple(
                        it.context.getString(R.string.track_live_click_comment_detail_page_title),
                        it.context.getString(R.string.track_live_click_event_comment_un_like_event),
                        json.toString()
                    )
                    0
                }
                detailModel?.isLike == 0 -> {
                    val json = JSONObject()
                    try {
                        json.put("动态ID", actionId)
                        json.put("评论ID", commentId)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    TrackReporter.trackClickSimple(
                        it.context.getString(R.string.track_live_click_comment_detail_page_title),
                        it.context.getString(R.string.track_live_click_event_comment_like_event),
                        json.toString()
                    )
                    1
                }
                else -> 0
            }
            progressBar?.visible()
            // mode is set to 2 so onLikeChanged updates this header's heart and count.
            mode = 2
            val actionModel = UserDynamicActionModel(
                UserSession.AppConfig.getUid().toInt(),
                commentId, likeStatus, 2
            )
            findPresenter(UserLikeActionPresenter::class.java)
                .like(actionModel.uid, actionModel.actId, actionModel.status, actionModel.type)
        }

        // The reply click switches to replying to the comment and puts the comment author's name
        // in the hint.
        replyLayout?.setClickAction {
            if (!RoomEntryHelper.checkLoginAndRedirect(it.context)) {
                return@setClickAction
            }
            val json = JSONObject()
            try {
                json.put("动态ID", actionId)
                json.put("评论ID", commentId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            TrackReporter.trackClickSimple(
                it.context.getString(R.string.track_live_click_comment_detail_page_title),
                it.context.getString(R.string.track_live_click_event_comment_reply_event),
                json.toString()
            )
            // Resets mode so the next send replies to the comment even if a reply was targeted
            // before.
            mode = 2
            inputEdit?.requestFocus()
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(inputEdit, 0)
            KeyboardUtils.showKeyboard(inputEdit!!)
            updateInputVisibility(true)
            updateReplyHint(user.nickname)
        }

        // Opens the action sheet only once the detail has loaded, passing whether the comment is
        // the user's own and the channel that onDynamicAction observes.
        moreView?.setClickAction {
            if (!RoomEntryHelper.checkLoginAndRedirect(it.context)) {
                return@setClickAction
            }
            detailModel?.let { model ->
                BottomDynamicActionFragment().show(
                    it.context, model.isSelf, "liveDynamicDetailDialogComment",
                    actionId, commentId
                )
            }
        }
    }

}
