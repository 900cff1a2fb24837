/*
 * Shows karaoke mic seats as a horizontal row of KaraokeMicItemView children, kept in the same
 * order as a local seat list. addMicItems builds the row, and then setData or updateSeat binds
 * each seat to the child at the same position. Speaking, emoji and click handling also find
 * children by position, and clicks are reported through OnSeatItemClickListener.
 */
package com.albevo.sdk.app.karaok.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.SeatsModel
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils

class KaraokeVoiceMicView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

	/**
	 * Seats in display order, so position i binds to child i; data exposes this same list typed as
	 * read-only.
	 */
	private val seats = mutableListOf<SeatModel>()

	private val selectedIndexes = mutableListOf<Int>()
	// 间距
	private val spacing = 16.toDp()
	// item高度
	private var itemHeight = 105.toDp()
	// item宽度
	private val itemWidth = (DensityUtils.getScreenWidth(context)- spacing)/5
	// mic_item父容器
	var micParentView: LinearLayout


	val data: List<SeatModel>
		get() = seats

	init {
		// 初始化麦位容器
		micParentView = LinearLayout(context)
		micParentView.setPadding(8.toDp(), 0, 8.toDp(), 0)
		micParentView.orientation = LinearLayout.HORIZONTAL
		addView(micParentView)
	}

	fun findSeatByIndex(index: Int): SeatModel? {
		// Matches the seat's own index field, not its list position, and returns null when no seat
		// carries that index.
		return seats.firstOrNull { it.index == index }
	}

	/**
	 * 根据索引添加麦位项
	 * @param index 麦位索引
	 */
	fun addMicItems(index: Int) {
		// 清空容器
		micParentView.removeAllViews()
		// 创建index+1个麦位项
		for (i in 0..index) {
			// 创建KaraokeMicItemView
			val micItem = KaraokeMicItemView(context)
			// 设置tag为索引
			micItem.tag = i
			// 设置真实宽度
			micItem.realWidth = itemWidth
			// 设置点击事件
			micItem.setOnClickListener { dispatchItemClick(it) }
			// 添加到容器
			micParentView.addView(micItem,
				ViewGroup.LayoutParams(itemWidth, itemHeight))
		}
	}

	fun findSeatByUserId(userId: String?): SeatModel? {
		return seats.firstOrNull { StringUtils.equals(it.protocolUserModel.userID, userId) }
	}

	/**
	 * 刷新所有麦位项
	 */
	fun refreshAllItems() {
		// 获取麦位数量
		val count = seats.size
		// 遍历刷新
		for (i in 0 until count) {
			refreshItem(i)
		}
	}

	fun getSingingSeat(): SeatModel? {
		// Seats flagged as singing but with an empty user id are skipped, so an unoccupied seat is
		// never returned.
		return seats.firstOrNull { it.isSinging && StringUtils.isNotEmpty(it.protocolUserModel.userID) }
	}

	/**
	 * 设置麦位表情
	 * @param seatIndex 麦位索引
	 * @param emoji 表情
	 */
	fun setSeatEmoji(seatIndex: Int, emoji: String) {
		// Only positions 0 to 9 pass; a valid position with no child yields a null view from
		// getChildAt, and the call then does nothing.
		if (seatIndex < 0 || seatIndex > 9) return
		val micItem = micParentView.getChildAt(seatIndex) as KaraokeMicItemView?
		micItem?.loadEmojiUrl(emoji)
	}

	/**
	 * 设置麦位说话状态
	 * @param seatIndex 麦位索引
	 * @param speaking 是否说话中
	 */
	fun setSeatSpeaking(seatIndex: Int, speaking: Boolean) {
		if (seatIndex < 0 || seatIndex > 9) return
		val micItem = micParentView.getChildAt(seatIndex) as KaraokeMicItemView?
		micItem?.setDiffusing(speaking)
	}

	fun updateSeat(seatModel: SeatModel) {
		for (i in seats.indices) {
			val seat = seats[i]
			// Matching uses the index field, but the replacement is written at list position i in
			// both this list and the shared SeatsModel list, so the two lists must keep seats in
			// the same order.
			if (seatModel.index == seat.index) {
				seats[i] = seatModel
				// 同步更新全局数据
				SeatsModel.getInstance().seatModels[i] = seatModel
				refreshItem(i)
				break
			}
		}
	}

	fun updateSpeakingStates(speakingUsers: List<String>?) {
		// A null list returns early, so items already marked speaking stay marked until a
		// list arrives; an empty list clears every speaking state.
		if (speakingUsers == null) return

		// Walks the shared SeatsModel list rather than the local seats, so entry i drives child i;
		// a user id found in speakingUsers turns that item on, and any other turns it off.
		val allSeats = SeatsModel.getInstance().seatModels
		for (i in allSeats.indices) {
			var isSpeaking = false
			for (userId in speakingUsers) {
				if (StringUtils.equals(allSeats[i].protocolUserModel.userID, userId)) {
					isSpeaking = true
					setSeatSpeaking(i, true)
					break
				}
			}
			if (!isSpeaking) {
				setSeatSpeaking(i, false)
			}
		}
	}

	private fun refreshItem(index: Int) {
		if(index<0 || index>9){
			return
		}
		val micItem = micParentView.getChildAt(index) as KaraokeMicItemView?
		micItem?.bindSeat(seats[index])
	}

	/**
	 * 设置数据
	 */
	fun setData(data: List<SeatModel>?) {
		seats.clear()
		// Null or empty input leaves the list empty, so the refresh rebinds nothing and the item
		// views keep what they last showed.
		if (CollectionUtils.isNotEmpty(data)) {
			seats.addAll(data!!)
		}
		refreshAllItems()
	}

	// 麦位点击监听
	private var seatItemClickListener: OnSeatItemClickListener? = null

	/**
	 * 设置麦位点击监听
	 */
	fun setOnSeatItemClick(listener: OnSeatItemClickListener?) {
		seatItemClickListener = listener
	}
	/**
	 * 分发麦位点击事件
	 */
	private fun dispatchItemClick(view: View) {
		// The tag holds the position set in addMicItems; taps on positions past the current seat
		// list are dropped.
		val seatIndex = view.tag as Int
		if (seatIndex < 0 || seatIndex >= seats.size) return
		// 回调给监听器
		seatItemClickListener?.onSeatItemClick(
			view, seats[seatIndex], seatIndex)
	}

	/**
	 * 麦位点击监听接口
	 */
	interface OnSeatItemClickListener {
		/**
		 * onSeatItemClick: 点击麦位触发
		 * @param view 被点击的麦位视图
		 * @param seatModel 麦位数据
		 * @param position 麦位索引
		 */
		fun onSeatItemClick(view: View, seatModel: SeatModel, position: Int)
	}
}
