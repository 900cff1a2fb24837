/*
 * Runs a screen for composing a community post from text and picked images, shown in a
 * three-column grid whose list lives in mediaAdapter. At start the presenter loads the user's
 * stored draft, and restoreDraft fills the editor from it. An in-memory draft task held by
 * DynamicUploadManager takes priority over the stored draft. Publishing checks the network and
 * then asks the presenter for a sensitive-content check; on success publishContent enqueues an
 * upload task, saves a draft record, posts the task id and closes the screen. Backing out with
 * content offers to save, which goes through the same publishContent path, or to discard. The
 * uploadTask field is shared by restoreDraft, publishContent and onCheckSensitiveSuccess.
 */
package com.albevo.sdk.app.ui.community.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.google.gson.reflect.TypeToken
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.interceptor.LoginFlow
import com.albevo.sdk.app.live.dialog.LiveTipDialog
import com.albevo.sdk.app.signature.dynamic.mvp.edit.EditDynamicPresenter
import com.albevo.sdk.app.signature.dynamic.mvp.edit.EditDynamicView
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.common.listener.adapter.TextWatcherAdapter
import com.albevo.sdk.app.ui.community.adapter.edit.EditCommunityMediaAdapter
import com.albevo.sdk.app.ui.community.upload.DynamicUploadManager
import com.albevo.sdk.app.ui.community.upload.DynamicUploadTask
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.basic.db.model.LiveDynamicActionRoomModel
import com.albevo.sdk.basic.utils.FileUtil2
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.basic.utils.ViewUtils
import com.albevo.sdk.business.business.dynamic.model.ImageListItemModel
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Reachable through either of two route locations, each with LoginFlow listed as its interceptor.
 */
@Angle(locations = ["/live/editCommunityContent", "/dynamic/edit"], interceptors = [LoginFlow::class])
internal class EditCommunityContentActivity : MVPActivity(), EditDynamicView,
    EditCommunityMediaAdapter.MediaCallback {

    private var countView: TextView? = null
    private var contentInput: EditText? = null
    private var publishView: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Its mediaList drives the grid, the publish-button state and the upload paths; each change to
     * it here is followed by notifyDataSetChanged so the grid stays in step.
     */
    private var mediaAdapter: EditCommunityMediaAdapter? = null
    /**
     * Set by restoreDraft from the manager's in-memory draft and replaced by publishContent;
     * onCheckSensitiveSuccess reads its taskId only after publishContent has run, so that order
     * matters.
     */
    private var uploadTask: DynamicUploadTask? = null

    /**
     * Binds the views, sets up the media grid, starts the draft load and registers listeners for
     * remote image deletion, text changes and the publish click.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_community_content)
        findViewById<ImageView>(R.id.back).setClickAction { onBackPressed() }
        countView = findViewById<TextView>(R.id.tvInputCount)
        contentInput = findViewById<EditText>(R.id.etInputContent)
        publishView = findViewById<TextView>(R.id.tvPublishContent)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mediaAdapter = EditCommunityMediaAdapter(this, this)
        recyclerView?.adapter = mediaAdapter
        recyclerView?.layoutManager = GridLayoutManager(this, 3)
        val presenter = findPresenter(EditDynamicPresenter::class.java)
        // The draft lookup for the current user finishes in onDraftLoaded, which hands
        // the result to restoreDraft.
        presenter.loadDraft(UserSession.AppConfig.getUid())
        // Receives a list of indexes posted under deleteImage. Items are collected first and
        // removed together, so each index refers to positions before any removal; for example,
        // indexes [0, 2] on [a, b, c] collect a and c and leave [b].
        LiveMirror.getInstance().observe(this, "deleteImage", ArrayList::class.java) { indexs: Any ->
            if (isFinishing) return@observe
            val list = indexs as ArrayList<*>
            if (list.isNotEmpty() && mediaAdapter != null) {
                val adapter = mediaAdapter
                val temp = ArrayList<BaseMedia>()
                for (index in list) {
                    temp.add(adapter!!.mediaList[index as Int])
                }
                adapter!!.mediaList.removeAll(temp)
                // When the last item has been removed, a fresh three-column layout manager is set
                // on the grid.
                if (CollectionUtils.isEmpty(adapter.mediaList)) {
                    recyclerView?.setLayoutManager(GridLayoutManager(this, 3))
                }
                adapter.notifyDataSetChanged()
                updatePublishState()
            }
        }
        val contentInput = contentInput
        if (contentInput != null) {
            val countView = countView
            // Shows the starting count before any typing; an empty input gives "0".
            countView?.text = getString(
                R.string.live_community_edit_content_count,
                contentInput.text.toString().length.toString()
            )
            contentInput.addTextChangedListener(object : TextWatcherAdapter() {
                // Each edit re-evaluates the publish button and writes the new length, so typing
                // "hello" shows 5.
                override fun onTextChanged(str: CharSequence, start: Int, before: Int, count: Int) {
                    updatePublishState()
                    val countView = countView
                    countView?.text = getString(
                        R.string.live_community_edit_content_count,
                        str.toString().length.toString()
                    )
                }
            })
        }
        val publishView = publishView
        if (publishView != null) {
            // Every click is tracked with the current text and image count, even when the device
            // is offline. With no network a toast is shown and nothing else happens; otherwise the
            // presenter's sensitive check answers in onCheckSensitiveSuccess or
            // onCheckSensitiveFailed.
            publishView.setClickAction {
                val eventValue = JSONObject()
                try {
                    eventValue.put("文字", this@EditCommunityContentActivity.contentInput?.text.toString())
                    val adapter = mediaAdapter
                    eventValue.put("图片数量", adapter?.mediaList?.size)
                    eventValue.put("草稿箱状态", "空")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    getString(R.string.track_live_dynamic_edit_page_title),
                    getString(
                        R.string.track_live_dynamic_edit_publish_event
                    ),
                    eventValue.toString()
                )
                if (!NetUtil.isNetworkAvailable(this@EditCommunityContentActivity)) {
                    ToastUtils.showToastRes(this@EditCommunityContentActivity, R.string.http_load_failed)
                    return@setClickAction
                }
                findPresenter(EditDynamicPresenter::class.java).checkSensitive(
                    this@EditCommunityContentActivity.contentInput?.text
                        .toString()
                )
            }
        }
    }

    /**
     * Publish is enabled when the text is non-empty or at least one media item is selected. No
     * text with two images enables it; no text and no images disables it.
     */
    private fun updatePublishState() {
        val publishView = publishView
        if (publishView != null) {
            val enable = StringUtils.isNotEmpty(contentInput?.text.toString()) || CollectionUtils.isNotEmpty(
                mediaAdapter?.mediaList
            )
            publishView.isEnabled = enable
        }
    }

    /**
     * With text or media present, a dialog offers to save or to discard. Saving tracks the choice,
     * passes the current text to publishContent, which enqueues an upload task and stores a draft
     * record, and then closes. Discarding, and the case with nothing entered, posts an empty id
     * under dynamicDraftUploadTaskRead before closing.
     */
    override fun onBackPressed() {
        if (StringUtils.isNotEmpty(contentInput?.text.toString()) || CollectionUtils.isNotEmpty(mediaAdapter?.mediaList)) {
            LiveTipDialog.Builder(this)
                .setTitleRes(R.string.live_dynamic_edit_save_draft_tips)
                .setConfirmButton(
                    R.string.live_dynamic_edit_save_draft_save
                ) { v ->
                    val eventValue = JSONObject()
                    try {
                        eventValue.put("文字", contentInput?.text.toString())
                        eventValue.put("图片数量", mediaAdapter?.mediaList?.size)
                        eventValue.put("草稿箱状态", "空")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    TrackReporter.trackClickSimple(
                        getString(R.string.track_live_dynamic_edit_page_title),
                        getString(
                            R.string.track_live_dynamic_edit_back_sure_event
                        ),
                        eventValue.toString()
                    )
                    publishContent(contentInput?.text.toString())
                    // The superclass method is called directly, because calling this class's
                    // onBackPressed here would show the dialog again.
                    super@EditCommunityContentActivity.onBackPressed()
                }
                .setCancelButton(
                    R.string.live_dynamic_edit_save_draft_discard
                ) { v ->
                    val eventValue = JSONObject()
                    try {
                        eventValue.put("文字", contentInput?.text.toString())
                        eventValue.put("图片数量", mediaAdapter?.mediaList?.size)
                        eventValue.put("草稿箱状态", "空")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    TrackReporter.trackClickSimple(
                        getString(R.string.track_live_dynamic_edit_page_title),
                        getString(
                            R.string.track_live_dynamic_edit_back_cancel_event
                        ),
                        eventValue.toString()
                    )
                    // An empty id is posted here, while restoreDraft posts a real task id under
                    // the same key.
                    LiveMirror.getInstance().post("dynamicDraftUploadTaskRead", "")
                    super@EditCommunityContentActivity.onBackPressed()
                }
                .setShowClose(true)
                .build()
        } else {
            LiveMirror.getInstance().post("dynamicDraftUploadTaskRead", "")
            super.onBackPressed()
        }
    }

    /**
     * Creates the single presenter that findPresenter looks up throughout this screen.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf<MvpPresenter>(EditDynamicPresenter(this))
    }

    /**
     * Nothing further is done once the presenter reports a cleared or saved draft.
     */
    override fun clearDraftSuccess() {
    }

    override fun saveDraftSuccess() {
    }

    /**
     * Answer to loadDraft; restoreDraft treats a null model as meaning there is no stored draft.
     */
    override fun onDraftLoaded(localActionRoom: LiveDynamicActionRoomModel?) {
        restoreDraft(localActionRoom)
    }

    /**
     * Opens the Boxing multi-image picker with the current list passed as the already-selected
     * media. The result returns in onActivityResult under CODE_REQUEST_IMAGE.
     */
    override fun onAddClick() {
        val config = BoxingConfig(BoxingConfig.Mode.MULTI_IMG).withMediaUncheckedRes(
            R.drawable.live_shape_publish_boxing_unchecked
        ).withMediaCheckedRes(
            R.drawable.live_shape_publish_boxing_checked
        )
        Boxing.of(config).withIntent(
            this,
            BoxingActivity::class.java,
            mediaAdapter?.mediaList
        )
            .start(this, CODE_REQUEST_IMAGE)
    }

    /**
     * Acts only when the tapped item is an ImageMedia. It then builds a preview model for every
     * item from its path and measured width and height, and opens the preview at the tapped
     * position.
     */
    override fun onItemClick(position: Int) {
        val imageList = ArrayList<ImageListItemModel>()
        if (mediaAdapter != null && mediaAdapter!!.mediaList[position] is ImageMedia) {
            for (media in mediaAdapter!!.mediaList) {
                val imageMedia = media as ImageMedia
                val wh = ViewUtils.getImageWidthHeight(imageMedia.path)
                imageList.add(
                    ImageListItemModel(
                        imageMedia.path,
                        wh.first, wh.second
                    )
                )
            }
            val intent = MultiImagePreviewActivity.getIntentForDynamic(this, imageList, position)
            startActivity(intent)
        }
    }

    /**
     * Asks for confirmation first. On confirm, the item at the position captured when the dialog
     * opened is removed and the button state refreshed; cancel does nothing.
     */
    override fun onDeleteClick(position: Int) {
        LiveTipDialog.Builder(this).setTitleRes(
            R.string.live_community_edit_delete_img_tips
        ).setShowClose(false).setConfirmButton(
            R.string.delete
        ) { v ->
            if (mediaAdapter != null) {
                mediaAdapter!!.mediaList.removeAt(position)
                mediaAdapter!!.notifyDataSetChanged()
                updatePublishState()
            }
        }.setCancelButton(R.string.cancel) { v -> }
            .build()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful picker result replaces the whole list rather than appending to it, since
        // the picker was started with the current list.
        if (requestCode == CODE_REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            val selectedMedias: List<BaseMedia>? = Boxing.getResult(data)
            // The layout manager is reset even when the result turns out to be null or empty; in
            // that case the list is left unchanged.
            recyclerView?.setLayoutManager(GridLayoutManager(this, 3))
            if (mediaAdapter != null && selectedMedias != null && !selectedMedias.isEmpty()) {
                mediaAdapter!!.mediaList.clear()
                mediaAdapter!!.mediaList.addAll(selectedMedias)
                mediaAdapter!!.notifyDataSetChanged()
                updatePublishState()
            }
        }
    }

    /**
     * publishContent runs first so that uploadTask holds the new task whose taskId is then
     * announced; after that the screen closes.
     */
    override fun onCheckSensitiveSuccess(checkedContent: String?) {
        publishContent(checkedContent)
        LiveMirror.getInstance().post("dynamicUploadTaskCreated", uploadTask?.taskId)
        finish()
    }

    override fun onCheckSensitiveFailed(toastMsg: String?) {
        // Falls back to the network-error text when no message is supplied.
        ToastUtils.showToast(this, toastMsg ?: getString(R.string.network_error))
    }

    /**
     * Builds and enqueues an upload task from the checked text and the selected paths, then
     * records it as a draft. For example, two images give params {ugcImg: [p1, p2]}, and the draft
     * stores those two paths serialized through JsonUtils.
     */
    private fun publishContent(content: String?) {
        // 获取已选媒体
        val mediaList = mediaAdapter?.mediaList
        val paths = ArrayList<String>()
        val params = HashMap<String, List<String>>()
        // 暂时仅支持图片
        if (CollectionUtils.isNotEmpty(mediaList) && mediaList?.get(0) is ImageMedia) {
            for (media in mediaList) {
                paths.add(media.path)
            }
            params["ugcImg"] = paths
        }
        uploadTask = DynamicUploadTask(content, params)
        if (uploadTask != null) {
            DynamicUploadManager.INSTANCE.enqueue(uploadTask!!)
        }

        if (uploadTask != null) {
            // The draft record is keyed by the task id and the current uid and stamped with the
            // current time, linking the stored draft to the queued task.
            val actionRoomModel = LiveDynamicActionRoomModel()
            actionRoomModel.dynamicId = uploadTask!!.taskId
            actionRoomModel.uid = UserSession.AppConfig.getUid()
            actionRoomModel.content = content
            actionRoomModel.imagesResources = JsonUtils.toJson(paths)
            actionRoomModel.createTime = System.currentTimeMillis()
            //存入草稿箱
            val presenter = findPresenter(EditDynamicPresenter::class.java)
            presenter.saveDraft(actionRoomModel)
        }
    }

    // 恢复草稿：数据库草稿+内存草稿
    private fun restoreDraft(model: LiveDynamicActionRoomModel?) {
        //内存草稿
        uploadTask = DynamicUploadManager.INSTANCE.getDraft()
        // An in-memory draft from the manager takes priority; the stored model is used only when
        // the manager has none.
        if (uploadTask == null) {
            if (model != null) {
                // Restores the text and places the cursor at its end.
                contentInput?.setText(model.content)
                contentInput?.setSelection(StringUtils.length(model.content))
                if (StringUtils.isNotEmpty(model.imagesResources)) {
                    // 反序列化多张图片
                    val listType = object : TypeToken<ArrayList<String>>() {}.type
                    // Stored paths are decoded as a JSON list of strings. Each path becomes an
                    // ImageMedia through FileUtil2.getExistingFile, and the results are appended
                    // to whatever the list already holds.
                    val path: ArrayList<String>? = JsonUtils.fromJsonType(model.imagesResources, listType)
                    if (CollectionUtils.isNotEmpty(path)) {
                        val media: ArrayList<BaseMedia> = ArrayList<BaseMedia>()
                        for (p in path!!) {
                            val file = FileUtil2.getExistingFile(p)
                            media.add(ImageMedia(file))
                        }
                        mediaAdapter?.mediaList?.addAll(media)
                        mediaAdapter?.notifyDataSetChanged()
                    }
                }

                // A stored-draft restore is tracked with its own draft-state label, different from
                // the one used for an empty start and for an in-memory task.
                val eventValue = JSONObject()
                try {
                    eventValue.put("草稿箱状态", "未发送")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    getString(R.string.track_live_click_event_dynamic_event),
                    getString(
                        R.string.track_live_dynamic_edit_button_event
                    ),
                    eventValue.toString()
                )
            }

            //无草稿
            if (model == null) {
                val eventValue = JSONObject()
                try {
                    eventValue.put("草稿箱状态", "空")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    getString(R.string.track_live_click_event_dynamic_event),
                    getString(
                        R.string.track_live_dynamic_edit_button_event
                    ),
                    eventValue.toString()
                )
            }
        } else {
            // The in-memory branch is tracked before the task's state is examined.
            val eventValue = JSONObject()
            try {
                eventValue.put("草稿箱状态", "发送失败")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                getString(R.string.track_live_click_event_dynamic_event),
                getString(
                    R.string.track_live_dynamic_edit_button_event
                ),
                eventValue.toString()
            )
            if (uploadTask == null) {
                return
            }
            // A task in the FAILED state is retried before its content is copied into the editor.
            if (uploadTask!!.state == DynamicUploadTask.State.FAILED) {
                uploadTask!!.retry()
            }
            //草稿箱布局
            contentInput?.setText(uploadTask!!.content)
            contentInput?.setSelection(StringUtils.length(uploadTask!!.content))
            // Each pending item's file path is turned into an ImageMedia for the grid.
            val list = uploadTask!!.pendingItems
            if (CollectionUtils.isNotEmpty(list)) {
                val media = ArrayList<BaseMedia>()
                for (item in list) {
                    val file = FileUtil2.getExistingFile(item.filePath)
                    media.add(ImageMedia(file))
                }
                mediaAdapter?.mediaList?.addAll(media)
                mediaAdapter?.notifyDataSetChanged()
            }

            // The task is taken out of the manager's queue and its id posted under
            // dynamicDraftUploadTaskRead. A later publish builds a new task through
            // publishContent.
            DynamicUploadManager.INSTANCE.dequeue(uploadTask!!)

            LiveMirror.getInstance().post("dynamicDraftUploadTaskRead", uploadTask!!.taskId)
        }
        // Runs on every path except the early return above, so the publish button matches the
        // restored content.
        updatePublishState()
    }

    companion object {
        /**
         * Request code that ties picker results in onActivityResult to the launch in onAddClick.
         */
        const val CODE_REQUEST_IMAGE = 0x1111
    }
}
