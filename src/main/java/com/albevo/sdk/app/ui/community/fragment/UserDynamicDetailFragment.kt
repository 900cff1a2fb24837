/*
 * Shows one user post (a "dynamic") in full, with its author, text, media grid, like and comment
 * counts, a child comment list, and a bottom input bar for comments and replies. Four presenters
 * do the network work: detail loading, deleting and hiding; likes; comment replies; and room
 * lookup. Results come back through the view callbacks below, which update the screen and post
 * sync events. The fragment talks to the comment list, the action sheet and the main feed list
 * over named LiveMirror channels, not by direct calls. The mutable fields inputMode and commentId
 * link a user action to the later send or like callback, so the order of events decides which
 * request is sent and how its result is handled.
 */
package com.albevo.sdk.app.ui.community.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.signature.dynamic.mvp.userdetail.UserDynamicDetailPresenter
import com.albevo.sdk.app.signature.dynamic.mvp.userdetail.UserDynamicDetailView
import com.albevo.sdk.app.userentryroom.UserEntryRoomActionView
import com.albevo.sdk.app.userentryroom.UserEntryRoomPresenter
import com.albevo.sdk.app.dynamic.presenter.UserLikeActionInfoView
import com.albevo.sdk.app.dynamic.presenter.UserLikeActionPresenter
import com.albevo.sdk.app.feed.comment.UserCommentReplyInfoView
import com.albevo.sdk.app.feed.comment.UserCommentReplyPresenter
import com.albevo.sdk.app.live.follow.RoomEntryHelper
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.common.listener.adapter.TextWatcherAdapter
import com.albevo.sdk.app.ui.community.adapter.main.item.UserDynamicMediaHolderFactory
import com.albevo.sdk.app.ui.community.adapter.main.item.UserDynamicMediaItemAdapter
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.albevo.sdk.app.widget.dynamic.UserDynamicLikeView
import com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel
import com.albevo.sdk.basic.utils.KeyboardUtils
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.basic.utils.ViewUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.dynamic.model.DynamicActionInfo
import com.albevo.sdk.business.business.dynamic.model.UserDetailCommentOperatorModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicActionModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentActionModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicCommentReplyModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicDetailModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorModel
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import app.login.room.RoomEntryHelper as LoginChecker
import com.albevo.sdk.basic.utils.StringUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements four view interfaces so that each presenter made in createPresenters can call back
 * into this one fragment. The progress bar shown before a request is hidden in whichever callback
 * that request reaches.
 */
class UserDynamicDetailFragment : MVPFragment(), UserDynamicDetailView, UserCommentReplyInfoView,
    UserLikeActionInfoView,UserEntryRoomActionView {

    /**
     * The actionInfo from the most recent showDynamicDetail, or null before the first load
     * finishes. The more-menu and heart handlers read it at click time, so they act on the latest
     * loaded state.
     */
    private var dynamicInfo: DynamicActionInfo? = null
    private var progressBar: ProgressBar? = null
    private var scrollView: NestedScrollView? = null

    private var inRoomView:LottieAnimationView?=null

    private var avatarLayout:RelativeLayout?=null
    private var avatarView: ImageView? = null

    private var entryRoomLayout:LinearLayout?=null
    private var userNameView: TextView? = null
    private var dynamicTimeView: TextView? = null
    private var moreView: ImageView? = null
    private var contentView: TextView? = null
    private var mediaRecycler: RecyclerView? = null
    private var commentLayout: LinearLayout? = null
    private var likeLayout: LinearLayout? = null
    private var commentCountView: TextView? = null
    private var likeCountView: TextView? = null
    private var likeIcon: ImageView? = null
    private var likeView: UserDynamicLikeView? = null
    private var genderAgeView: ProfileGenderAgeView? = null

    /**
     * Read from the fragment arguments in initView. Stays 0 when no arguments are present, and
     * every request and sync event in this fragment then uses id 0.
     */
    private var dynamicId = 0

    /**
     * The comment picked by the latest event on the "liveDynamicDetailCommentOperator" channel. A
     * later reply send or comment-like result still uses it, even after inputMode has changed.
     */
    private var commentId = 0

    private var inputView: EditText? = null
    private var bottomLayout: FrameLayout? = null
    private var sendView: TextView? = null
    /**
     * Mirrors whether the bottom input panel is shown. The keyboard height listener reads it so it
     * only hides a panel that is open.
     */
    private var inputVisible = false

    private var gestureDetector: GestureDetector? = null

    /**
     * inputMode picks what the send button and onLikeChanged do: 1 posts a dynamic comment (also
     * set before a dynamic like), 2 posts a reply to commentId, 4 marks a comment like and also
     * posts a dynamic comment. Other values make send do nothing but clear the input.
     */
    private var inputMode = 1 //1:动态评论文本输入 2：回复 4:点赞

    /**
     * Starts the first detail load. It depends on initView, run from onCreateView, having already
     * read dynamicId from the arguments.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        findPresenter(UserDynamicDetailPresenter::class.java)
            .loadDynamicDetail(dynamicId)
    }

    /**
     * The array sets which presenter types findPresenter can resolve later. A lookup for any other
     * class is not served by this fragment.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(
            UserDynamicDetailPresenter(this),
            UserLikeActionPresenter(this),
            UserCommentReplyPresenter(this),
            UserEntryRoomPresenter(this)
        )
    }


    /**
     * Keeps the flag and the panel visibility in step. Always change the panel through this method
     * so that the keyboard listener sees the right state.
     */
    private fun updateInputPanel(inputVisible: Boolean) {
        this.inputVisible = inputVisible
        bottomLayout?.visibility = if (inputVisible) View.VISIBLE else View.GONE
    }

    /**
     * A count of "0" shows the call-to-comment text in place of a number. showCommentResult
     * compares against that same string to detect the zero case.
     */
    private fun setCommentCount(count: String) {
        if (count == "0") {
            commentCountView?.text = context?.getString(R.string.live_dynamic_to_comment)
        } else {
            commentCountView?.text = count
        }
    }

    /**
     * Only modes 1 and 2 change the hint, so mode 4 keeps whatever hint was last set. In mode 2
     * the nickname is appended to the reply prefix, while mode 1 ignores it.
     */
    private fun updateHint(replyNickName: String) {
        when {
            inputMode == 1 -> {
                inputView?.hint = getString(R.string.live_dynamic_input_comment)
            }
            inputMode == 2 -> {
                val hint = getString(R.string.live_dynamic_input_reply_user) + replyNickName
                inputView?.hint = hint
            }
        }
    }

    /**
     * Binds every view, adds the comment list child fragment, and wires the input bar and keyboard
     * handling. It also subscribes to three LiveMirror channels tied to this fragment's lifecycle.
     * Click actions that need loaded data are attached later in showDynamicDetail.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initView(rootView: View) {
        avatarLayout = rootView
            .findViewById(R.id.rlAvatar)
        avatarView = rootView
            .findViewById(R.id.ivAvatar)
        likeView = rootView
            .findViewById(R.id.vLikeView)
        entryRoomLayout = rootView
            .findViewById(R.id.llEntryRoomAction)
        userNameView = rootView
            .findViewById(R.id.tvUserName)
        dynamicTimeView = rootView
            .findViewById(R.id.tvDynamicTime)
        moreView = rootView
            .findViewById(R.id.ivUserDynamicMore)
        contentView = rootView
            .findViewById(R.id.tvDynamicContent)
        mediaRecycler = rootView
            .findViewById(R.id.recyclerMediaView)
        commentLayout = rootView
            .findViewById(R.id.llUserDynamicComment)
        likeLayout = rootView
            .findViewById(R.id.llUserDynamicHeart)
        commentCountView = rootView
            .findViewById(R.id.tvUserDynamicComment)
        likeCountView = rootView
            .findViewById(R.id.tvUserDynamicHeart)
        likeIcon = rootView
            .findViewById(R.id.ivUserDynamicHeart)
        progressBar = rootView
            .findViewById(R.id.progressBar)
        scrollView = rootView
            .findViewById(R.id.nvScrollView)
        genderAgeView = rootView
            .findViewById(R.id.pvGenderView)
        inRoomView = rootView.findViewById(R.id.lottieInRoomView)

        // A missing arguments bundle gives 0, and the child comment list is then created for id 0
        // as well.
        dynamicId = arguments?.getInt(ARG_ACTION_ID) ?: 0
        //add fragment
        val commentListFragment = UserDynamicDetailCommentFragment.createInstance(dynamicId)
        val childFragmentManager = childFragmentManager
        val transaction = childFragmentManager.beginTransaction()
        transaction.remove(commentListFragment)
        transaction.commitNowAllowingStateLoss()
        transaction
            .add(R.id.flDynamicCommentList, commentListFragment)
            .commit()


        // The corner radii are 23 for the field and 21 for the button, so the two stay visually
        // distinct.
        inputView = rootView.findViewById(R.id.etMsgContent)
        inputView?.let { ViewUtils.clipRoundCorner(it, 23f) }
        bottomLayout = rootView.findViewById(R.id.flBottom)
        sendView = rootView.findViewById(R.id.btnSendMessage)
        sendView?.let { ViewUtils.clipRoundCorner(it, 21f) }
        // Checks run in order: view still alive, non-empty text, network, then login. If any check
        // fails, the method returns before the keyboard closes and before the input is cleared, so
        // the user's text is kept.
        sendView?.setClickAction { view ->
            if (!isViewAlive) {
                return@setClickAction
            }
            // A null EditText text gives the string "null" here, not an empty string.
            val inputStr = inputView?.text.toString()
            if (StringUtils.isNotEmpty(inputStr)) {

                // With no network a toast is shown and nothing is sent. The typed text stays in
                // the field.
                if (!NetUtil.isNetworkConnected(requireContext())) {
                    ToastUtils.showMessageRes(
                        requireContext(),
                        R.string.net_no_connect
                    )
                    return@setClickAction
                }
                // If the user is not logged in, checkLoginAndRedirect is relied on to send them to
                // login, and this send stops.
                val login =
                    LoginChecker.checkLoginAndRedirect(view.context)
                if (!login) {
                    return@setClickAction
                }
                // The soft keyboard is closed before the request is sent. The input panel itself
                // is hidden later, when the keyboard height listener sees the height drop to 0.
                val imm = activity
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(sendView?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
                // Hidden again by showCommentResult, showCommentReply, onCommentReplyError or
                // onLikeActionError, depending on which request was sent.
                progressBar?.visible()
                // Mode 4 also posts a dynamic comment, because a comment like leaves inputMode at
                // 4 until a heart or comment tap resets it to 1.
                if (inputMode == 1 || inputMode == 4) {
                    //动态评论

                    val trackObj = JSONObject()
                    // The comment text is wrapped in its own JSON object and then stored as a
                    // string value. For input "hi", the outer object holds the escaped string of
                    // {"...":"hi"}, not a nested object.
                    try {
                        trackObj.put("动态ID", dynamicId)
                        val commentObj = JSONObject()
                        commentObj.put("文字", inputStr)
                        trackObj.put("评论", commentObj.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    TrackReporter.trackClickSimple(
                        view.context.getString(R.string.track_live_click_dynamic_detail_page_title),
                        view.context.getString(R.string.track_live_click_event_comment_publish_event),
                        trackObj.toString())

                    // On success the presenter calls showCommentResult. On failure it calls
                    // showError, which also hides the progress bar.
                    findPresenter(UserDynamicDetailPresenter::class.java)
                        .sendComment(dynamicId, inputStr)
                } else if (inputMode == 2) {
                    //回复
                    val trackObj = JSONObject()
                    try {
                        trackObj.put("动态ID", dynamicId)
                        trackObj.put("评论ID", commentId)
                        val commentObj = JSONObject()
                        commentObj.put("文字", inputStr)
                        trackObj.put("回复", commentObj.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    TrackReporter.trackClickSimple(
                        view.context.getString(R.string.track_live_click_dynamic_detail_page_title),
                        view.context.getString(R.string.track_live_click_event_reply_publish_event),
                        trackObj.toString())

                    // Replies use the comment id captured when the reply was started. Type 1 and
                    // answer id 0 are fixed for new replies.
                    val model = UserDynamicCommentReplyModel(
                        actionId = dynamicId,
                        commentId = commentId,
                        answerId = 0,
                        type = 1,
                        content = inputStr
                    )
                    // On success UserCommentReplyPresenter calls showCommentReply, and on failure
                    // onCommentReplyError.
                    findPresenter(UserCommentReplyPresenter::class.java)
                        .sendCommentReply(model)
                }
                // The field is cleared as soon as the request is sent, before its result arrives,
                // so a failed send does not restore the text.
                inputView?.setText("")
            }
        }
        gestureDetector = GestureDetector(
            requireContext(),
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    KeyboardUtils.hideKeyboard(inputView!!)
                    updateInputPanel(false)
                    return true
                }
            })
        // Returning false lets the EditText still handle the touch, such as placing the cursor.
        // Only ACTION_UP opens the keyboard and the panel.
        inputView?.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                KeyboardUtils.showKeyboard(inputView!!)
                updateInputPanel(true)
            }
            false
        }
        // The panel is sized to the keyboard height so that the input bar sits above the keyboard.
        // lastKeyboardHeight keeps the previous reading to detect a close, which is a change from
        // non-zero to 0.
        KeyboardUtils.observeKeyboardHeight(
            requireActivity(),
            object : KeyboardUtils.KeyboardHeightListener {
                var lastKeyboardHeight = 0
                override fun onHeightChanged(keyboardHeight: Int) {
                    // Example: readings of 0, 820, 0. The first 0 does nothing. 820 sets the panel
                    // height to 820. The final 0 follows a non-zero reading, so the open panel is
                    // hidden.
                    if (lastKeyboardHeight != 0 && keyboardHeight == 0) {
                        if (inputVisible) {
                            updateInputPanel(false)
                        }
                    }
                    //软键盘适配
                    if (keyboardHeight != 0) {
                        // A height of 0 never resizes the panel, so it keeps the last keyboard
                        // height for the next time it opens. A resize is requested only when the
                        // height differs.
                        val params = bottomLayout?.layoutParams
                        if (params != null && params.height == keyboardHeight) {
                            //not changed
                        } else {
                            bottomLayout?.layoutParams?.height =
                                keyboardHeight
                            bottomLayout?.requestLayout()
                        }
                    }
                    // This is stored after both checks, so the close test above always compares
                    // against the previous reading.
                    lastKeyboardHeight = keyboardHeight
                }
            })

        //set maxInput
        inputView?.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Pasting 60 characters keeps the first 50, moves the cursor to the end and shows
                // a toast. The setText call fires this listener again with length 50, which passes
                // the check, so it does not loop.
                if (s.length > 50) {
                    inputView?.setText(s.toString().substring(0, 50))
                    inputView?.setSelection(50)
                    ToastUtils.showMessageRes(
                        requireContext(),
                        R.string.chat_input_too_long
                    )
                }
            }
        })

        // Events come from the comment list. Type 3 starts a reply to the given comment, and type
        // 4 toggles that comment's like. commentId is stored first for either type, and for other
        // types nothing else happens.
        LiveMirror.get().observe(
            this,
            "liveDynamicDetailCommentOperator",
            UserDynamicCommentActionModel::class.java
        ) {
            commentId = it.commentId
            // Both the input method manager and KeyboardUtils are asked to show the keyboard.
            // Setting mode 2 before updateHint makes the hint read as the reply prefix plus the
            // nickname.
            if (it.type == 3) {
                //回复
                inputView?.requestFocus()
                val imm = activity
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(inputView, 0)
                KeyboardUtils.showKeyboard(inputView!!)
                updateInputPanel(true)
                inputMode = 2
                updateHint(it.nickname)
            } else if (it.type == 4) {
                //点赞
                val likeStatus = if (it.isLike == 1) {
                    // isLike 1 maps to 0 (unlike) and 0 maps to 1 (like). Any other value also
                    // maps to 0.
                    0
                } else if (it.isLike == 0) {
                    1
                } else {
                    0
                }
                // Type 2 marks a comment like, with commentId as the target id, unlike the dynamic
                // like sent from the heart button.
                val actionModel = UserDynamicActionModel(
                    UserSession.AppConfig.getUid().toInt(),
                    commentId,
                    likeStatus,
                    2
                )
                findPresenter(UserLikeActionPresenter::class.java)
                    .like(
                        actionModel.uid, actionModel
                            .actId, actionModel.status, actionModel.type
                    )
                // This is set after like() is called but before the result arrives, so
                // onLikeChanged sees mode 4 and sends a comment update instead of reloading the
                // dynamic.
                inputMode = 4
            }
        }

        // Receives the choice from the action sheet opened by the more button, which uses this
        // same channel name. Operator type 1 deletes the post and type 2 marks it as disliked.
        // Both results finish the activity.
        LiveMirror.get().observe(
            this,
            "liveDynamicDetailDialogItem",
            UserDynamicOperatorActionModel::class.java
        ) { it ->
            if (it.operatorType == 1) {
                progressBar?.visible()
                findPresenter(UserDynamicDetailPresenter::class.java)
                    .deleteDynamic(it)
            } else if (it.operatorType == 2) {
                progressBar?.visible()
                val dynamicModel = LiveLoseLikeDynamicModel()
                dynamicModel.uid = UserSession.AppConfig.getUid()
                dynamicModel.dynamicId = it.actionId
                findPresenter(UserDynamicDetailPresenter::class.java)
                    .markLiveLoseLike(dynamicModel)
            }
        }

        // This fragment posts types 3 and 4 and refresh events on this channel too, but reacts
        // only to type 5, which reloads the dynamic detail.
        LiveMirror.get().observe(
            this,
            "liveDynamicDetailUpdateComment",
            UserDetailCommentOperatorModel::class.java
        ) { model ->
            if (model.type == 5) {
                findPresenter(UserDynamicDetailPresenter::class.java)
                    .loadDynamicDetail(dynamicId)
            }
        }
    }

    /**
     * Also ends the initial detail load and any reload started after a dynamic like. A null
     * message falls back to the generic network error text.
     */
    override fun showError(errorMessage: String?) {
        progressBar?.gone()
        var error = errorMessage
        if (error == null) {
            error = getString(R.string.network_error)
        }
        ToastUtils.showMessage(context, error)
    }

    /**
     * Runs on the first load and on every reload. It refreshes all header views and posts a type 4
     * sync event to the main list. It then sets the click actions again, so the avatar action uses
     * this load's userInfo.
     */
    override fun showDynamicDetail(detail: UserDynamicDetailModel) {
        progressBar?.gone()
        //update user avatar & name
        val userInfo = detail.userInfo
        ImageLoader.loadWithPlaceholder(
            avatarView,
            userInfo.avatarSmall,
            R.drawable.live_icon_avatar_default
        )
        // The room entry row and the in-room animation are shown or hidden together, based only on
        // isUserInRoom.
        if (userInfo.roomInfo.isUserInRoom) {
            entryRoomLayout?.visible()
            inRoomView?.visible()
        } else {
            entryRoomLayout?.gone()
            inRoomView?.gone()
        }
        genderAgeView?.setAge(userInfo.age.toString())
        genderAgeView?.setGender(userInfo.gender.toString())
        userNameView?.text = userInfo.nickname
        // actionInfo can be null. Then the time, text, counts and like icon keep their earlier
        // values, and no sync event is posted.
        val dynamicInfo = detail.actionInfo
        this.dynamicInfo = dynamicInfo
        // After the views are filled, type 4 sends the current like count, like state and comment
        // count to the main list, so its row matches this page.
        dynamicInfo?.let { info ->
            dynamicTimeView?.text = info.createDate
            if (StringUtils.isEmpty(info.content)) {
                contentView?.gone()
            } else {
                contentView?.visible()
                contentView?.text = info.content
            }
            // A like count of "0" shows the call-to-like text, just as setCommentCount does for
            // comments. Any other value is shown as is.
            if (info.likeNum == "0") {
                likeCountView?.text = context?.getString(R.string.live_dynamic_to_like)
            } else {
                likeCountView?.text = info.likeNum
            }
            setCommentCount(info.commentNum)
            likeView?.showLikes(info.likeNum, detail.likeInfo)
            // Only isLike 1 shows the filled heart. Every other value shows the empty one.
            if (info.isLike == 1) {
                likeIcon?.setBackgroundResource(R.drawable.icon_live_dynamic_liked)
            } else {
                likeIcon?.setBackgroundResource(R.drawable.icon_live_dynamic_heart)
            }

            //同步列表
            LiveMirror.get().post(
                "liveDynamicMainTaskList",
                UserDynamicOperatorModel(
                    type = 4,
                    actId = dynamicId,
                    likeNum = info.likeNum,
                    likeStatus = info.isLike,
                    commentNum = info.commentNum
                )
            )
        }

        //draw media items
        dynamicInfo?.img?.let { medias ->
            val models = medias.img
            // A new adapter is built on each load and replaces the previous one.
            val adapter = UserDynamicMediaItemAdapter(
                context, UserDynamicMediaHolderFactory()
            )
            //图集 宫格或列表展示
            val layoutManager: GridLayoutManager = if (models.size == 1) {
                // A single media item fills one column, and any other count uses three. For
                // example, 4 images make a 3-column grid with two rows, and 0 items hides the
                // list.
                GridLayoutManager(context, 1)
            } else {
                GridLayoutManager(context, 3)
            }
            mediaRecycler?.layoutManager = layoutManager
            mediaRecycler?.adapter = adapter
            adapter.setItems(models)
            if (models.isEmpty()) {
                mediaRecycler?.gone()
            } else {
                mediaRecycler?.visible()
            }
        }

        // A user in a room is looked up with loadUserRoomInfo, and success joins the room through
        // onUserFollowEntryRoomInfo. Otherwise the other user's profile route opens with their
        // uid.
        avatarLayout?.setClickAction {
            // 用户是否登录
            val login =
                LoginChecker.checkLoginAndRedirect(it.context)
            if (!login) {
                return@setClickAction
            }
            val trackObj = JSONObject()
            try {
                trackObj.put("动态ID",dynamicId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                it.context.getString(R.string.track_live_click_dynamic_detail_page_title),
                it.context.getString(R.string.track_live_click_event_dynamic_avatar_event),
                trackObj.toString())
            if(userInfo.roomInfo.isUserInRoom){
                findPresenter(UserEntryRoomPresenter::class.java)
                    .loadUserRoomInfo(userInfo.uid, 1, 1)
            }else{
                CompassRequestBuilder(requireContext(), "/live/otherProfile")
                    .putString("uid", userInfo.uid)
                    .start()
            }

        }

        // Nothing opens until a load has set dynamicInfo. isSelf is passed so the sheet can choose
        // its options, and its choice comes back on "liveDynamicDetailDialogItem".
        moreView?.setClickAction {
            // 用户是否登录
            val login =
                LoginChecker.checkLoginAndRedirect(it.context)
            if (!login) {
                return@setClickAction
            }
            this.dynamicInfo?.let { info ->
                val bottomDynamicFragment = BottomDynamicActionFragment()
                bottomDynamicFragment.show(
                    it.context,
                    info.isSelf,
                    "liveDynamicDetailDialogItem",
                    dynamicId
                )
            }
        }

        // Toggles the like on the dynamic itself. For example, isLike 1 sends status 0 and tracks
        // an unlike, and isLike 0 sends 1 and tracks a like. Null or any other value sends 0 with
        // no tracking.
        likeLayout?.setClickAction {
            // 用户是否登录
            val login =
                LoginChecker.checkLoginAndRedirect(it.context)
            if (!login) {
                return@setClickAction
            }
            val likeStatus: Int
            if (this.dynamicInfo?.isLike == 1) {
                //已经点赞 取消
                likeStatus = 0
                val trackObj = JSONObject()
                try {
                    trackObj.put("动态ID",dynamicId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    it.context.getString(R.string.track_live_click_dynamic_detail_page_title),
                    it.context.getString(R.string.track_live_click_event_dynamic_un_like_event),
                    trackObj.toString())
            } else if (this.dynamicInfo?.isLike == 0) {
                //没有点赞 点赞
                likeStatus = 1
                val trackObj = JSONObject()
                try {
                    trackObj.put("动态ID",dynamicId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    it.context.getString(R.string.track_live_click_dynamic_detail_page_title),
                    it.context.getString(R.string.track_live_click_event_dynamic_like_event),
                    trackObj.toString())
            } else {
                likeStatus = 0
            }
            // Mode 1 makes onLikeChanged reload the whole detail, and showDynamicDetail then hides
            // the progress bar shown below.
            inputMode = 1
            val model = UserDynamicActionModel(
                UserSession.AppConfig.getUid().toInt(),
                dynamicId,
                likeStatus,
                1  //点赞类型 1:动态点赞 2:评论点赞
            )
            progressBar?.visible()
            findPresenter(UserLikeActionPresenter::class.java)
                .like(
                    model.uid,
                    model.actId,
                    model.status,
                    model.type
                )
        }


        // Opens the input bar for a new comment on the dynamic. Resetting the mode to 1 first ends
        // any pending reply, so the hint goes back to the comment hint.
        commentLayout?.setClickAction {
            // 用户是否登录
            val login =
                LoginChecker.checkLoginAndRedirect(it.context)
            if (!login) {
                return@setClickAction
            }
            inputMode = 1
            inputView?.requestFocus()
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(inputView, 0)
            KeyboardUtils.showKeyboard(inputView!!)
            updateInputPanel(true)
            updateHint("")

            val trackObj = JSONObject()
            try {
                trackObj.put("动态ID",dynamicId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                it.context.getString(R.string.track_live_click_dynamic_detail_page_title),
                it.context.getString(R.string.track_live_click_event_dynamic_comment_event),
                trackObj.toString())
        }

        // Opens the list of users who liked the post, keyed by dynamic_id.
        likeView?.setClickAction(){
            // 用户是否登录
            val login =
                LoginChecker.checkLoginAndRedirect(it.context)
            if (!login) {
                return@setClickAction
            }
            CompassRequestBuilder(it.context,"/live/userDynamicLike")
                .putInt("dynamic_id",dynamicId)
                .start();

        }
    }

    /**
     * After a delete, type 5 tells the main list to drop this dynamic, and then the host activity
     * closes.
     */
    override fun showDynamicDeleted(userDynamicActionModel: UserDynamicOperatorActionModel) {
        progressBar?.gone()
        //need to update list
        LiveMirror.get().post(
            "liveDynamicMainTaskList",
            UserDynamicOperatorModel(
                type = 5,
                actId = dynamicId
            )
        )
        //finish
        activity?.finish()
    }

    /**
     * A post hidden as disliked is treated like a deleted one. The list gets the same type 5 event
     * and the activity closes.
     */
    override fun showLiveLoseLike(liveDynamicModel: LiveLoseLikeDynamicModel) {
        progressBar?.gone()
        LiveMirror.get().post(
            "liveDynamicMainTaskList",
            UserDynamicOperatorModel(
                type = 5,
                actId = dynamicId
            )
        )
        activity?.finish()
    }

    /**
     * Hides the progress bar for both dynamic likes and comment likes, and shows a toast.
     * inputMode is left unchanged.
     */
    override fun onLikeActionError(errorMessage: String?) {
        progressBar?.gone()
        var errorMessage: String? = errorMessage
        if (errorMessage == null) {
            errorMessage = getString(R.string.network_error)
        }
        ToastUtils.showMessage(context, errorMessage)
    }

    /**
     * Bumps the shown count locally, with no reload. It then tracks the result, asks the comment
     * list to refresh, syncs the new count to the main list, and after 500 ms scrolls the page to
     * the top.
     */
    override fun showCommentResult(commentedDynamicId: Int, content: String) {
        progressBar?.gone()
        //comment result
        //変更 更新评论count
        //change commentCount
        commentCountView?.let { countView ->
            val count = countView.text.toString()
            // The placeholder text stands for zero, so the first comment sets "1". Otherwise the
            // shown number goes up by one, for example "12" to "13".
            if (countView.text == getString(R.string.live_dynamic_to_comment)) {
                setCommentCount("1")
            } else {
                setCommentCount((Integer.parseInt(count) + 1).toString())
            }
        }

        val trackObj = JSONObject()
        try {
            trackObj.put("动态ID", dynamicId)
            val commentObj = JSONObject()
            commentObj.put("文字", content)
            trackObj.put("评论", commentObj.toString())
            val resultObj = JSONObject()
            resultObj.put("code",0)
            resultObj.put("message","成功")
            trackObj.put("结果", resultObj.toString())


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackReporter.trackClickSimple(
            getString(R.string.track_live_click_dynamic_detail_page_title),
            getString(R.string.track_live_click_event_comment_publish_result_event),
            trackObj.toString())



        //刷新评论列表
        LiveMirror.get().post(
            "liveDynamicDetailUpdateComment",
            UserDetailCommentOperatorModel(isRefresh = true)
        )

        //同步列表
        val countView = commentCountView
        // This re-reads the view after the increment above, so the count sent matches what is on
        // screen. The placeholder case sends "1".
        if (countView != null) {
            var commentNum = "1"
            if (countView.text != getString(R.string.live_dynamic_to_comment)) {
                commentNum = countView.text.toString()
            }
            LiveMirror.get().post(
                "liveDynamicMainTaskList",
                UserDynamicOperatorModel(
                    type = 2,
                    actId = dynamicId,
                    commentNum = commentNum
                )
            )
        }

        //计时器500毫秒后执行
        Handler().postDelayed({ scrollView?.fullScroll(NestedScrollView.FOCUS_UP) }, 500)
    }

    /**
     * The tracked ids and text come from the returned model. The update event instead uses the
     * field commentId, so the reply is filed under the comment chosen when the reply began.
     */
    override fun showCommentReply(commentReplyInfo: UserDynamicCommentReplyModel) {
        progressBar?.gone()

        //发送回复
        val trackObj = JSONObject()
        try {
            trackObj.put("动态ID", commentReplyInfo.actionId)
            trackObj.put("评论ID", commentReplyInfo.commentId)
            val commentObj = JSONObject()
            commentObj.put("文字", commentReplyInfo.content)
            trackObj.put("回复", commentObj.toString())
            val resultObj = JSONObject()
            resultObj.put("code",0)
            resultObj.put("message","成功")
            trackObj.put("结果", resultObj.toString())


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackReporter.trackClickSimple(
            getString(R.string.track_live_click_dynamic_detail_page_title),
            getString(R.string.track_live_click_event_reply_publish_result_event),
            trackObj.toString())



        // Type 3 gives the comment list the reply text to show under commentId, without a full
        // refresh.
        LiveMirror.get().post(
            "liveDynamicDetailUpdateComment",
            UserDetailCommentOperatorModel(
                type = 3,
                actId = dynamicId,
                commentId = commentId,
                replyContent = commentReplyInfo.content
            )
        )
    }


    override fun onCommentReplyError(errorMessage: String?) {
        progressBar?.gone()
        var errorMessage: String? = errorMessage
        if (errorMessage == null) {
            errorMessage = getString(R.string.network_error)
        }
        ToastUtils.showMessage(context, errorMessage)
    }

    /**
     * The meaning of the result depends on inputMode at callback time. Mode 1 reloads the dynamic,
     * and mode 4 forwards the comment's new like state to the comment list. For mode 2 or any
     * other value nothing happens and the progress bar stays as it is.
     */
    override fun onLikeChanged(actId: Int, likeStatus: Int) {
        //liked status update
        if (inputMode == 1) {
            //update dynamic
            findPresenter(UserDynamicDetailPresenter::class.java)
                .loadDynamicDetail(dynamicId)
        } else if (inputMode == 4) {
            //update comment
            progressBar?.gone()
            LiveMirror.get().post(
                "liveDynamicDetailUpdateComment",
                UserDetailCommentOperatorModel(
                    type = 4,
                    actId = actId,
                    likeStatus = likeStatus,
                    commentId = commentId
                )
            )
        }
    }

    /**
     * Views are bound and listeners set here, before the fragment is first visible, so
     * onFirstVisible can use dynamicId.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.fragment_live_dynamic_detail, container, false)
        initView(rootView)
        return rootView
    }

    /**
     * The room info from the avatar tap is handed to RoomEntryHelper with the source tag "action".
     */
    override fun onUserFollowEntryRoomInfo(model: UserRoomInfoModel) {
        RoomEntryHelper.joinRoom(requireContext(),model,"action")
    }

    /**
     * This path does not touch the progress bar. The avatar tap never shows it.
     */
    override fun onUserFollowEntryRoomInfoError(errorMessage: String?) {
        var error = errorMessage
        if (error == null) {
            error = getString(R.string.network_error)
        }
        ToastUtils.showMessage(context, error)
    }


    companion object Factory {
        private const val ARG_ACTION_ID = "user_dynamic_action_id"
        /**
         * The bundle is filled after it is attached, but it is the same object, so initView still
         * reads the id.
         */
        fun newInstance(actionId: Int): UserDynamicDetailFragment {
            val args = Bundle()
            val fragment = UserDynamicDetailFragment()
            fragment.arguments = args
            args.putInt(ARG_ACTION_ID, actionId)
            return fragment
        }
    }
}
