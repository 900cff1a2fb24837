/*
 * Fills one personal feed row from a PersonalDynamicItemModel: the time label, text, like and
 * comment counts, review badge and image grid, plus the tap handlers. bind is the only entry
 * point. The views are found lazily once per holder and reused whenever the holder is recycled, so
 * bind sets their text, visibility, adapter and listeners again for each model. The comment tap
 * opens the detail route and reports a track event. The heart tap reports a track event and posts
 * a like action through LiveMirror, without changing the shown like state itself.
 */
package com.albevo.sdk.app.ui.community.adapter.personal

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.community.adapter.main.item.UserDynamicMediaHolderFactory
import com.albevo.sdk.app.ui.community.adapter.main.item.UserDynamicMediaItemAdapter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.invisible
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import android.text.format.DateUtils
import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicItemModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicActionModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror

import app.account.UserSession
import com.albevo.sdk.basic.utils.StringUtils

import org.json.JSONException
import org.json.JSONObject

class PersonalDynamicCommentItemHolder(val context: Context, itemView: View) :
    MultiViewHolder<PersonalDynamicItemModel>(itemView) {

    /**
     * Each view is looked up with findViewById on first use and then cached for the life of this
     * holder.
     */
    private val clRootView: ConstraintLayout by lazy { itemView.findViewById(R.id.clRootView) }

    private val tvDynamicTime: TextView by lazy { itemView.findViewById(R.id.tvDynamicTime) }

    private val rlUserDynamicStatus: RelativeLayout by lazy { itemView.findViewById(R.id.rlUserDynamicStatus) }

    private val tvUserDynamicStatus: TextView by lazy { itemView.findViewById(R.id.tvUserDynamicStatus) }

    private val tvDynamicContent: TextView by lazy { itemView.findViewById(R.id.tvDynamicContent) }

    private val personalDynamicRecyclerView: RecyclerView by lazy { itemView.findViewById(R.id.recyclerView) }

    private val llUserDynamicComment: LinearLayout by lazy { itemView.findViewById(R.id.llUserDynamicComment) }

    private val llUserDynamicHeart: LinearLayout by lazy { itemView.findViewById(R.id.llUserDynamicHeart) }

    private val tvUserDynamicComment: TextView by lazy { itemView.findViewById(R.id.tvUserDynamicComment) }

    private val tvUserDynamicHeart: TextView by lazy { itemView.findViewById(R.id.tvUserDynamicHeart) }

    private val ivUserDynamicHeart: ImageView by lazy { itemView.findViewById(R.id.ivUserDynamicHeart) }

    /**
     * Holds the model from the latest bind; bind sets it before anything reads it.
     */
    private var currentItemModel: PersonalDynamicItemModel? = null

    /**
     * Hands the event to the root layout so a press on the image grid also drives the root's own
     * touch handling; returning false leaves the event unconsumed, so the grid still gets it.
     */
    private fun processBubbleClick(v: View, event: MotionEvent): Boolean {
        clRootView.onTouchEvent(event)
        return false
    }

    override fun bind(personalDynamicItemModel: PersonalDynamicItemModel) {
        currentItemModel = personalDynamicItemModel
        //动态发布日期
        if (StringUtils.isNotEmpty(personalDynamicItemModel.createTime)) {
            tvDynamicTime.visible()
            // createTime holds seconds as digits; appending "000" turns it into milliseconds for
            // DateUtils, so "123" becomes 123000.
            val timestamp = "${personalDynamicItemModel.createTime}000".toLong()
            if (DateUtils.isToday(timestamp)) {
                tvDynamicTime.text = context.getString(R.string.live_dynamic_today)
            } else {
                val year = personalDynamicItemModel.year
                val month = personalDynamicItemModel.month
                val day = personalDynamicItemModel.day
                // The parts are joined as given, so month 5 and day 3 show as "-5-3" with no zero
                // padding.
                tvDynamicTime.text = "$year-$month-$day"
            }
        } else {
            tvDynamicTime.gone()
        }
        //动态描述
        if (StringUtils.isEmpty(personalDynamicItemModel.content)) {
            tvDynamicContent.gone()
        } else {
            tvDynamicContent.visible()
            if (currentItemModel != null) {
                tvDynamicContent.text = personalDynamicItemModel.content
            }
        }
        //点赞数
        if (personalDynamicItemModel.likeNum == "0") {
            tvUserDynamicHeart.text = context.getString(R.string.live_dynamic_to_like)
        } else {
            tvUserDynamicHeart.text = personalDynamicItemModel.likeNum
        }
        //评论数
        if (personalDynamicItemModel.commentNum == "0") {
            tvUserDynamicComment.text = context.getString(R.string.live_dynamic_to_comment)
        } else {
            tvUserDynamicComment.text = personalDynamicItemModel.commentNum
        }

        //是否点赞
        if (personalDynamicItemModel.isLike == 1) {
            ivUserDynamicHeart.setBackgroundResource(R.drawable.icon_live_dynamic_liked)
        } else {
            ivUserDynamicHeart.setBackgroundResource(R.drawable.icon_live_dynamic_heart)
        }

        //设置审核状态
        if (StringUtils.isNotEmpty(personalDynamicItemModel.status)) {
            // "0" and "2" get a badge, and any other status hides it with invisible, so its space
            // in the layout is kept.
            when (personalDynamicItemModel.status) {
                //审核中
                "0" -> {
                    rlUserDynamicStatus.visible()
                    tvUserDynamicStatus.text = context.getString(R.string.live_dynamic_to_reviewing)
                    rlUserDynamicStatus.background = context.getDrawable(R.drawable.live_user_dynamic_reviewing)
                }
                //不通过
                "2" -> {
                    rlUserDynamicStatus.visible()
                    tvUserDynamicStatus.text = context.getString(R.string.live_dynamic_to_no_pass)
                    rlUserDynamicStatus.background = context.getDrawable(R.drawable.live_user_dynamic_no_pass)
                }
                else -> {
                    rlUserDynamicStatus.invisible()
                }
            }
        }

        //图片集合
        val list = personalDynamicItemModel.imgList?.img
        // When img2 is null the grid's adapter is cleared so no images from the previously
        // bound item remain, since this holder is recycled.
        if (list != null) {
            // A new adapter is built on every bind, so no image state carries over from an earlier
            // model.
            val userDynamicMediaItemAdapter = UserDynamicMediaItemAdapter(context, UserDynamicMediaHolderFactory())
            // One image gets a single full-width column; two or more images use a three-column
            // grid.
            var layoutManager = if (list.size == 1) {
                GridLayoutManager(context, 1)
            } else {
                GridLayoutManager(context, 3)
            }
            //设置recycleView
            personalDynamicRecyclerView.layoutManager = layoutManager
            personalDynamicRecyclerView.adapter = userDynamicMediaItemAdapter
            userDynamicMediaItemAdapter.setItems(list)
        } else {
            personalDynamicRecyclerView.adapter = null
        }

        // 把图片列表上的触摸事件转给根布局
        personalDynamicRecyclerView.setOnTouchListener { v, event ->
            processBubbleClick(v, event)
        }

        //根据userId判断button上报
        val pageTitle =  if (personalDynamicItemModel.uid == UserSession.AppConfig.getUid().toInt()) {
            context.getString(R.string.track_live_click_event_owner_dynamic_event)
        } else {
            context.getString(R.string.track_live_click_event_other_dynamic_event)
        }
        //评论点击跳转
        llUserDynamicComment.setClickAction {
            // Opens the dynamic detail route and passes the item id as dynamic_id.
            CompassRequestBuilder(itemView.context, "/live/userDynamicDetail")
                .putInt("dynamic_id", personalDynamicItemModel.id)
                .start()
            val properties = JSONObject()
            // A JSONException is printed and swallowed, so the track call below still runs, with
            // empty properties if the put failed.
            try {
                properties.put("动态ID", personalDynamicItemModel.id)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(pageTitle,context.getString(R.string.track_live_click_event_dynamic_comment_event),
               properties.toString())
        }

        //是否点赞
        llUserDynamicHeart.setClickAction {
            val properties = JSONObject()
            try {
                properties.put("动态ID", personalDynamicItemModel.id)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            //0=取消点赞
            //1=点赞
            var likeStatus = 0
            // isLike 1 reports an unlike and sends 0, and isLike 0 reports a like and sends 1. Any
            // other value reports nothing and still posts with 0.
            when (personalDynamicItemModel.isLike) {
                1 -> TrackReporter.trackClickSimple(
                    pageTitle,context.getString(R.string.track_live_click_event_dynamic_un_like_event),
                    properties.toString()
                )
                0 -> {
                    TrackReporter.trackClickSimple(pageTitle,context.getString(R.string.track_live_click_event_dynamic_like_event),
                        properties.toString())
                    likeStatus = 1
                }
            }
            // The action carries the session uid, the item id and likeStatus. The holder never
            // changes isLike or the heart views itself.
            val dynamicAction = UserDynamicActionModel(
                UserSession.AppConfig.getUid().toInt(),
                personalDynamicItemModel.id,
                likeStatus,
                1
            )
            // The action is posted under the key liveDynamicMainPersonalLikeAction, and whatever
            // subscribes to that key carries out the like or cancel.
            LiveMirror.getInstance().post<UserDynamicActionModel>("liveDynamicMainPersonalLikeAction", dynamicAction)
        }
    }
}
