/*
 * Shows the current user's community feed of dynamic posts in a RecyclerView and keeps it in step
 * with the rest of the app. Pages are requested from UserDynamicPresenter, and the results come
 * back through the view callbacks, which fill the adapter. Events posted on LiveMirror keys are
 * registered in bindLiveEvents when the view is created. They either call a presenter or edit
 * adapter items in place and then call notifyDataSetChanged. Upload tasks from
 * DynamicUploadManager have their photos compressed on workPool before upload, and their state
 * events drive the upload row, toasts and token retries. exposeMap records when each adapter
 * position starts being seen, so that start and end exposures with elapsed seconds are reported on
 * scroll and on fragment visibility changes.
 */
package com.albevo.sdk.app.ui.community.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.utils.ImageCompressor
import com.albevo.sdk.app.R
import com.albevo.sdk.app.dynamic.presenter.UserLikeActionInfoView
import com.albevo.sdk.app.dynamic.presenter.UserLikeActionPresenter
import com.albevo.sdk.app.feed.dynamic.UserDynamicInfoView
import com.albevo.sdk.app.feed.dynamic.UserDynamicPresenter
import com.albevo.sdk.app.userentryroom.UserEntryRoomActionView
import com.albevo.sdk.app.userentryroom.UserEntryRoomPresenter
import com.albevo.sdk.app.live.follow.RoomEntryHelper
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.ui.community.adapter.main.UserMainDynamicAdapter
import com.albevo.sdk.app.ui.community.adapter.main.UserMainDynamicHolderFactory
import com.albevo.sdk.app.ui.community.upload.DynamicUploadManager
import com.albevo.sdk.app.ui.community.upload.DynamicUploadTask
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.widget.dialog.LoadingDialog2
import com.albevo.sdk.basic.db.model.LiveLoseLikeDynamicModel
import com.albevo.sdk.basic.utils.FileUtil2
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.basic.utils.expose.ExposeCallback
import com.albevo.sdk.basic.utils.expose.RecyclerViewExposeUtil
import com.albevo.sdk.business.business.dynamic.model.DynamicListItemModel
import com.albevo.sdk.business.business.dynamic.model.DynamicListModel
import com.albevo.sdk.business.business.dynamic.model.ExposeRecord
import com.albevo.sdk.business.business.dynamic.model.UserDynamicActionModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorModel
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession.AppConfig
import app.login.room.RoomEntryHelper as EventTimeStore
import com.lanrenex.toolkits.java.CollectionUtils
import org.json.JSONObject

/**
 * Acts as the view for three presenters and as the load-more listener; the presenters built in
 * createPresenters are later fetched by class through findPresenter.
 */
class UserMainCommunityContentFragment : RefreshFragment(), UserDynamicInfoView, UserLikeActionInfoView, UserEntryRoomActionView, LoadMoreListener{
    companion object {
        private const val TAG = "UserMainCommunityContentFragment"

        /**
         * Builds the fragment without an arguments Bundle.
         */
        fun newInstance(): UserMainCommunityContentFragment {
            val fragment = UserMainCommunityContentFragment()
            return fragment
        }
    }

    private var recyclerView: RecyclerView? = null
    private var dynamicAdapter: UserMainDynamicAdapter? = null
    private var loadingDialog: LoadingDialog2? = null
    /**
     * Error of the last upload-state event handled; a repeated FAILED event with the same error is
     * ignored, and any non-failed state resets it to null.
     */
    private var lastUploadError: DynamicUploadTask.Error? = null

    /**
     * Keyed by adapter position, not by dynamic id, so after a refresh a kept record applies to
     * whatever item now sits at that position; timeStamp is milliseconds of the last start.
     */
    private var exposeMap = HashMap<Int, ExposeRecord>()

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf<MvpPresenter>(
            UserDynamicPresenter(this),
            UserLikeActionPresenter(this),
            UserEntryRoomPresenter(this)
        )
    }

    /**
     * setupRecyclerView runs before bindLiveEvents so dynamicAdapter already exists when the event
     * handlers registered next touch it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_community_content_sdk, container, false)

        recyclerView = view.findViewById(R.id.recyclerView)

        setupRecyclerView()
        bindLiveEvents()

        return view
    }


    /**
     * 动态广播
     */
    private fun bindLiveEvents() {
        // 动态 点赞
        LiveMirror.get().observe(this, "liveDynamicMainLikeAction", UserDynamicActionModel::class.java) { userDynamicActionModel ->
            if (null == userDynamicActionModel) {
                return@observe
            }
            // The like request is forwarded as the holder built it, and the result comes back
            // through onLikeChanged.
            findPresenter(UserLikeActionPresenter::class.java).like(userDynamicActionModel.uid, userDynamicActionModel.actId, userDynamicActionModel.status, userDynamicActionModel.type)
        }

        // 动态 操作结果
        LiveMirror.get().observe(this, "liveDynamicMainDialogItem", UserDynamicOperatorActionModel::class.java) { userDynamicOperatorActionModel ->
            if (userDynamicOperatorActionModel.operatorType == 1){
                showLoadingDialog()
                findPresenter(UserDynamicPresenter::class.java).removeDynamicAction(userDynamicOperatorActionModel)
            }else if (userDynamicOperatorActionModel.operatorType == 2){
                showLoadingDialog()
                val liveDynamic = LiveLoseLikeDynamicModel().apply {
                    uid = AppConfig.getUid()
                    dynamicId = userDynamicOperatorActionModel.actionId
                }
                findPresenter(UserDynamicPresenter::class.java).removeLiveLose(liveDynamic)
            }
        }

        // 动态 操作结果：5 移除，4 点赞状态，2 评论数
        LiveMirror.get().observe(this, "liveDynamicMainTaskList", UserDynamicOperatorModel::class.java) { userDynamicOperatorModel ->
            if (null == userDynamicOperatorModel) {
                return@observe
            }
            // Each branch looks up the item whose DynamicListItemModel id equals actId; when none
            // matches, the handler ends without notifying.
            if (userDynamicOperatorModel.type == 5){
                dynamicAdapter?.apply {
                    val curDataModelItem = items.firstOrNull {
                        (it.data as? DynamicListItemModel)?.id == userDynamicOperatorModel.actId
                    } ?: return@observe
                    items.remove(curDataModelItem)
                    notifyDataSetChanged()
                }
            } else if (userDynamicOperatorModel.type == 4){
                dynamicAdapter?.apply {
                    val curDataModelItem = items.firstOrNull {
                        (it.data as? DynamicListItemModel)?.id == userDynamicOperatorModel.actId
                    } ?: return@observe
                    val curData = curDataModelItem.data as DynamicListItemModel

                    // 点赞状态
                    if (userDynamicOperatorModel.likeStatus == 1){
                        curData.isLike = 1
                        curData.likeNum = userDynamicOperatorModel.likeNum
                    }else if (userDynamicOperatorModel.likeStatus == 0){
                        curData.isLike = 0
                        curData.likeNum = userDynamicOperatorModel.likeNum
                    }
                    notifyDataSetChanged()
                }
            }else if (userDynamicOperatorModel.type == 2){
                dynamicAdapter?.apply {
                    val curDataModelItem = items.firstOrNull {
                        (it.data as? DynamicListItemModel)?.id == userDynamicOperatorModel.actId
                    } ?: return@observe
                    val curData = curDataModelItem.data as DynamicListItemModel

                    // The comment count is replaced outright with the value carried by the event.
                    curData.commentNum = userDynamicOperatorModel.commentNum
                    notifyDataSetChanged()
                }
            }
        }

        // 作品/图文 发布任务创建
        LiveMirror.get().observe(this, "dynamicUploadTaskCreated", String::class.java) { key ->
            if (null == key) {
                return@observe
            }
            // The modal dialog stays up until compression and upload start or compression fails;
            // onError also shows the file-missed toast.
            showLoadingDialog()

            workPool.submit {
                val task = DynamicUploadManager.INSTANCE[key]
                task?.let { taskTemp ->
                    LiveMirror.get().post("dynamicUploadTaskUpdated", key)
                    val photoList = taskTemp.pendingItems

                    if (CollectionUtils.isNotEmpty(photoList)) {
                        photoList.forEach { model ->
                            val file = FileUtil2.getExistingFile(model.filePath)
                            val media = ImageMedia(file)
                            val isCompress = media.compress(ImageCompressor(requireContext()))
                            if (isCompress) {
                                media.removeExif()
                                model.filePath = media.compressPath
                            }
                        }
                    }
                }
            }.onSuccess {
                DynamicUploadManager.INSTANCE.uploadDynamic(key, this)
            }.onError {
                dismissLoadingDialog()
                ToastUtils.show(context, R.string.live_dynamic_edit_upload_file_missed)
                false
            }.apply()

            // Clearing the sticky value right after submitting keeps a later observer of this key
            // from receiving the same key again and starting a second compression and upload.
            LiveMirror.get().removeSticky("dynamicUploadTaskCreated")
        }

        // 作品/图文 作品发布状态接收
        LiveMirror.get().observe(this, "dynamicUploadTaskUpdated", String::class.java) { key ->
            if (null == key) {
                return@observe
            }

            // Keys with no task in the manager are ignored.
            val task = DynamicUploadManager.INSTANCE[key] ?: return@observe

            // 上传失败弹失败ui和提示
            if (task.state == DynamicUploadTask.State.FAILED) {
                // 防止重复setUi
                if (lastUploadError == task.error) {
                    return@observe
                }
            } else {
                lastUploadError = null
            }
            // The upload row for this key is refreshed for every state that gets past the
            // duplicate check.
            scrollToUploadTask(key)


            when (task.state) {
                DynamicUploadTask.State.FAILED -> {
                    dismissLoadingDialog()
                    Logger.error("UserMainCommunityContentFragment", "upload dynamic failed: ${task.error}")
                    when (task.error) {
                        DynamicUploadTask.Error.FILE_MISSED, DynamicUploadTask.Error.UNKNOWN -> {
                            ToastUtils.show(context, R.string.live_dynamic_edit_upload_file_missed)
                            // 删除本次失败的发布
                            DynamicUploadManager.INSTANCE.dequeue(task)
                            scrollToUploadTask(key)
                        }
                        DynamicUploadTask.Error.OSS_TOKEN_EXPIRED, DynamicUploadTask.Error.VOD_TOKEN_EXPIRED -> {
                            // Token expiry re-submits the same task only while retry allows it,
                            // which bounds the retry loop.
                            if (task.retry()) {
                                DynamicUploadManager.INSTANCE.uploadDynamic(key, this)
                            }
                        }
                        else -> {
                        }
                    }
                }

                // onDraftsDeleted takes no action here.
                DynamicUploadTask.State.SUCCESS -> {
                    // 成功直接刷新
                    findPresenter(UserDynamicPresenter::class.java).deleteDrafts(AppConfig.getUid())
                }

                else -> {
                }
            }
            // The error is stored after handling so the next event for any task is compared with
            // this one.
            lastUploadError = task.error
        }

        // 草稿上传任务读取：空值刷新列表，否则移除上传项
        LiveMirror.get().observe(this, "dynamicDraftUploadTaskRead", String::class.java) { key ->

            if (key == "") {
                findPresenter(UserDynamicPresenter::class.java).deleteDrafts(AppConfig.getUid())
            } else {
                dynamicAdapter?.removeUploadItem()
            }
        }

        // 跳转房间
        LiveMirror.get().observe(this, "liveDynamicFollowUserRoom", String::class.java) { toUserId ->
            findPresenter(UserEntryRoomPresenter::class.java)
                .loadUserRoomInfo(toUserId, 1, 1)
        }

        // 发布弹窗关闭
        LiveMirror.get().observe(this, "liveDynamicPublishDialogDismiss", String::class.java) {
            // Closing the publish dialog dismisses the loading dialog whatever state the upload is
            // in.
            dismissLoadingDialog()
        }

        // 切换到动态标签时，超过记录时间则刷新
        LiveMirror.get().observe(this, "liveChangeTabDynamic", String::class.java) {
            // lastEventTime is compared in whole seconds: a stored 1000 against a current 1001
            // triggers a fresh load, while an equal or later stored value skips it.
            if (EventTimeStore.lastEventTime < System.currentTimeMillis() / 1000) {
                findPresenter(UserDynamicPresenter::class.java).loadDynamicList(true)
            }
        }
    }

    /**
     * isFresh replaces the whole list; otherwise the page is appended and the load-more footer is
     * updated.
     */
    override fun showDynamicList(dynamicListModel: DynamicListModel, isFresh: Boolean) {
        dismissLoadingDialog()
        dynamicAdapter?.apply {
            if (isFresh) {
                // The load-more listener is attached again on every fresh load, and the list
                // scrolls back to the top.
                setEmptyTips(R.string.no_data, R.string.no_data_empty)
                setItems(dynamicListModel.dynamicListItemModels)
                // With more pages the list shows its content, otherwise the empty state;
                // STATE_CONTENT is also used after a load error.
                val state = if (dynamicListModel.hasMore) STATE_CONTENT else STATE_EMPTY
                switchState(state)
                setHasMore(dynamicListModel.hasMore)
                dynamicAdapter?.getLoadMoreModule()?.setLoadMoreListener(this@UserMainCommunityContentFragment)
                recyclerView?.smoothScrollToPosition(0)
                // Records whose item is off screen are dropped, while visible ones are kept under
                // their position so their end can still be reported.
                if (exposeMap.isNotEmpty()) {
                    exposeMap = exposeMap.filter { it.value.visible } as HashMap<Int, ExposeRecord>
                }
            } else {
                addItems(dynamicListModel.dynamicListItemModels)
                // resetLoadMore lets the next scroll to the bottom call onLoadMore again;
                // setLoadEnd stops further page requests.
                if (dynamicListModel.hasMore) {
                    getLoadMoreModule().resetLoadMore()
                } else {
                    getLoadMoreModule().setLoadEnd()
                }
            }
        }
    }

    private fun openUserRoom(model: UserRoomInfoModel) {
        dismissLoadingDialog()
        RoomEntryHelper.joinRoom(requireContext(), model, "action")
    }

    /**
     * Does nothing until the view exists; the list scrolls to the top only when updateUploadItem
     * reports that it changed the upload row.
     */
    private fun scrollToUploadTask(key: String) {
        if (null == recyclerView) {
            return
        }
        dynamicAdapter?.apply {
            if (updateUploadItem(key)) {
                recyclerView?.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Any current dialog is dismissed first so loadingDialog refers to only one shown dialog; any
     * exception while creating or showing is ignored, so no dialog may appear.
     */
    private fun showLoadingDialog() {
        try {
            dismissLoadingDialog()
            loadingDialog = LoadingDialog2(requireContext(), false).apply {
                setOnKeyListener(onKeyListener)
                setCancelable(false)
                show()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Any exception from dismiss is ignored; loadingDialog keeps its reference afterwards.
     */
    private fun dismissLoadingDialog() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Returning true from onBackKey consumes the key, so the back key does not reach the dialog.
     */
    private val onKeyListener: DialogInterface.OnKeyListener = DialogInterface.OnKeyListener { dialog, keyCode, event -> onBackKey(dialog, keyCode, event) }

    /**
     * Creates the adapter, configures the list and attaches the exposure callback; it must run
     * after recyclerView is assigned.
     */
    private fun setupRecyclerView() {
        val context = requireContext()
        dynamicAdapter = UserMainDynamicAdapter(context, UserMainDynamicHolderFactory())
        // Bound holders are destroyed or resumed to match whether the fragment is visible to the
        // user when the view is created.
        if (!isVisibleToUser() || isHidden) {
            dynamicAdapter?.destroyBoundHolders()
        } else {
            dynamicAdapter?.resumeBoundHolders()
        }
        recyclerView?.adapter = dynamicAdapter

        val animator = recyclerView?.itemAnimator
        // Turning off change animations stops item-change updates from cross-fading.
        if (animator is SimpleItemAnimator) {
            animator.supportsChangeAnimations = false
        }

        (recyclerView?.layoutManager as LinearLayoutManager).recycleChildrenOnDetach = true

        // The load-success event is posted with an empty payload only for a logged-in user.
        if (AppConfig.isLoggedIn()){
            LiveMirror.get().post("liveDynamicLoadSuccess", "")
        }

        // Four cases: a visible record that leaves reports an end; a visible record that is still
        // visible does nothing; a hidden or missing record still hidden does nothing; a hidden or
        // missing record that becomes visible is stored and reports a start.
        RecyclerViewExposeUtil().bind(recyclerView, object : ExposeCallback{
            override fun onResult(isExposeVisibility: Boolean, position: Int) {
                val exposedDynamic = exposeMap.get(position)
                if (null != exposedDynamic && exposedDynamic.visible || !isExposeVisibility){
                    // 已在屏幕内或不可见，只处理离开屏幕
                    if (null != exposedDynamic && exposedDynamic.visible && !isExposeVisibility){
                        // 离开屏幕，处理
                        dynamicAdapter?.let {
                           val curDataModelItem = it.items[position]
                           val curDynamicItem = curDataModelItem.data as? DynamicListItemModel ?: return@let
                           val param = JSONObject().apply {
                               put("动态ID", curDynamicItem.id)
                               // Whole seconds of exposure are sent as a string: entering at 10000
                               // ms and leaving at 13500 ms gives 3500 / 1000, truncated to "3".
                               put("曝光时长", ((System.currentTimeMillis() - exposedDynamic.timeStamp)/1000).toString())
                           }
                            TrackReporter.trackExposureEndWithExtras(
                                getString(R.string.track_live_click_event_dynamic_event),
                                getString(R.string.track_live_click_event_action_event),
                                param
                            )
                        }
                        // The flag and timestamp are updated even when the item is not a
                        // DynamicListItemModel, because return@let leaves only the let block.
                        exposedDynamic.visible = isExposeVisibility
                        exposedDynamic.timeStamp = System.currentTimeMillis()
                    }

                }else{ // 进入屏幕，记录曝光
                    // A position seen for the first time gets a new record marked visible with the
                    // current time.
                    if (exposedDynamic == null){
                        val exposeModel = ExposeRecord(position, isExposeVisibility, System.currentTimeMillis())
                        exposeMap.put(position, exposeModel)
                    }else{
                        exposedDynamic.visible = isExposeVisibility
                        exposedDynamic.timeStamp = System.currentTimeMillis()
                    }
                    dynamicAdapter?.let {
                    val curDataModelItem = it.items[position]
                    val curDynamicItem = curDataModelItem.data as? DynamicListItemModel ?: return@let
                    val param = JSONObject().apply {
                        put("动态ID", curDynamicItem.id)
                    }
                    TrackReporter.trackExposureStartWithExtras(
                            getString(R.string.track_live_click_event_dynamic_event),
                            getString(R.string.track_live_click_event_action_event),
                            param
                        )
                    }
                }
            }
        })

    }

    /**
     * Returns true for a back key with repeatCount 0, both press and release, and false for every
     * other key.
     */
    private fun onBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
    }

    override fun onLikeActionError(message: String?) {
        dismissLoadingDialog()
        ToastUtils.showMessage(requireContext(), message ?: getString(R.string.network_error))
    }

    /**
     * Switching to the content state keeps a failed load from leaving the list in its loading
     * state; the message falls back to the network error string.
     */
    override fun onUserDynamicError(message: String?) {
        switchState(STATE_CONTENT)
        dismissLoadingDialog()
        ToastUtils.showMessage(requireContext(), message ?: getString(R.string.network_error))
    }

    /**
     * When visibility changes, every record in exposeMap is checked against the current items.
     */
    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        if (exposeMap.isNotEmpty()) {
            // 曝露信息
            for ((position, exposedDynamic) in exposeMap) {
                dynamicAdapter?.let { it ->
                    if (it.items.size == 0) {
                        // This return leaves onUserVisibleChanged itself, so an empty item list
                        // stops all records from being processed; a position past the list end
                        // skips only that record.
                        return
                    }
                    if (position >= it.items.size) {
                        return@let
                    }
                    val curDataModelItem = it.items.get(position)
                    val curDynamicItem = curDataModelItem.data as? DynamicListItemModel ?: return@let
                    // A record that is not visible is skipped, and the loop goes on with the
                    // remaining entries on this visibility change.
                    if (!exposedDynamic.visible) {
                        return@let
                    }

                    // On a fragment visibility change, every visible record restarts its timer.
                    // When the fragment is hidden, each visible record reports an end with the
                    // time elapsed since its last start. The visible flag itself is left
                    // unchanged, so the next show restarts it.
                    if (visible) {
                        // 进入屏幕
                        exposedDynamic.apply {
                            timeStamp = System.currentTimeMillis()
                        }

                        val param = JSONObject().apply {
                            put("动态ID", curDynamicItem.id)
                        }

                        TrackReporter.trackExposureStartWithExtras(
                            getString(R.string.track_live_click_event_dynamic_event),
                            getString(R.string.track_live_click_event_action_event),
                            param
                        )
                    } else {
                        // 离开屏幕
                        exposedDynamic.apply {
                            val param = JSONObject().apply {
                                put("动态ID", curDynamicItem.id)
                                put("曝光时长", ((System.currentTimeMillis() - timeStamp) / 1000).toString())
                            }
                            TrackReporter.trackExposureEndWithExtras(
                                getString(R.string.track_live_click_event_dynamic_event),
                                getString(R.string.track_live_click_event_action_event),
                                param
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The first page is requested on first visibility rather than at view creation.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        findPresenter(UserDynamicPresenter::class.java).loadDynamicList(true)
    }

    /**
     * Retry reloads from the first page.
     */
    override fun onRetry() {
       findPresenter(UserDynamicPresenter::class.java).loadDynamicList(true)
    }

    override fun onLoadMore(fromRetry: Boolean) {
       // Every call requests the next page; the fromRetry flag is not
       // checked.
       findPresenter(UserDynamicPresenter::class.java).loadDynamicList(false)
    }

    /**
     * When offline, a toast is shown and the refreshable content is restored without sending a
     * request.
     */
    override fun onRefreshStart(isFromTop: Boolean) {
       if (!NetUtil.isConnected(context)) {
            ToastUtils.show(context, R.string.http_load_failed)
            showContentRefreshable()
            return
        }
        findPresenter(UserDynamicPresenter::class.java).loadDynamicList(true)
    }

    /**
     * Removes the item whose id equals actionId, then refreshes the list.
     */
    override fun onDynamicActionDone(userDynamicActionModel: UserDynamicOperatorActionModel) {
        dismissLoadingDialog()
        dynamicAdapter?.apply{
            val curDataModelItem = items.firstOrNull {
                (it.data as? DynamicListItemModel)?.id == userDynamicActionModel.actionId
            }
            items.remove(curDataModelItem)
            notifyDataSetChanged()
        }
    }

    /**
     * Same removal as onDynamicActionDone, matched on the record's dynamicId.
     */
    override fun onLiveLoseRemoved(liveDynamicModel: LiveLoseLikeDynamicModel) {
       dismissLoadingDialog()
        dynamicAdapter?.apply{
            val curDataModelItem = items.firstOrNull {
                (it.data as? DynamicListItemModel)?.id == liveDynamicModel.dynamicId
            }
            items.remove(curDataModelItem)
            notifyDataSetChanged()
        }
    }

    /**
     * openUserRoom dismisses the dialog as well, then joins the room with the source "action".
     */
    override fun onUserFollowEntryRoomInfo(userRoomInfoModel: UserRoomInfoModel) {
        dismissLoadingDialog()
        openUserRoom(userRoomInfoModel)
    }

    override fun onUserFollowEntryRoomInfoError(toastMsg: String?) {
        dismissLoadingDialog()
        ToastUtils.showMessage(requireContext(), toastMsg ?: getString(R.string.network_error))
    }

    /**
     * Unlike the event path, the count is computed locally: likeNum "12" with liveDynamicIsLike 1
     * becomes "13", and with 0 becomes "11"; other values change nothing.
     */
    override fun onLikeChanged(liveDynamicId: Int, liveDynamicIsLike: Int) {
        dismissLoadingDialog()
        dynamicAdapter?.apply{
            // Every item whose id matches is updated, not only the first one.
            for (item in items){
                val curData = item.data as? DynamicListItemModel ?: continue
                if (curData.id == liveDynamicId){
                    when(liveDynamicIsLike){
                        0 -> {
                            curData.isLike = 0
                            curData.likeNum = (Integer.parseInt(curData.likeNum) - 1).toString()
                        }
                        1 -> {
                            curData.isLike = 1
                            curData.likeNum = (Integer.parseInt(curData.likeNum) + 1).toString()
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    override fun onDraftsDeleted() {
        // 无需处理
    }
}
