/*
 * Lays out nine seat slots for a voice room: one slot centred at the top and two rows of four
 * below it. Each slot is bound to a SeatModel from the list passed to setData. A slot's child
 * position equals its position in that list, so clicks, refreshes, emoji and speaking effects all
 * address slots by list position. findSeatByIndex and updateSeat instead match on the seat's own
 * index field. onMeasure fills centerX and columnCenters, which onLayout reads, so layout depends
 * on a prior measure pass, and updateSeat also writes the shared SeatsModel singleton list.
 */
package com.albevo.sdk.app.view.voice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.SeatsModel
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils

/**
 * 麦位视图
 */
class VoiceMicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Seat data in slot order; item i drives child view i.
     */
    private val seats = ArrayList<SeatModel>()
    private var centerX = 0     // 当前麦位中心x

    /**
     * Filled in onMeasure with four column centres and read by onLayout.
     */
    private val columnCenters = ArrayList<Int>()    // 记录每一列的中心x
    private val sideMargin = 30.toDp()   // 左右margin
    private var rowHeight = 105.toDp()         // 单行高度
    private val itemWidth : Int

    private var onSeatItemClickListener: OnSeatItemClickListener? = null    // 麦位点击回调


    init {
        // Nine slots: child 0 is the top seat and children 1 to 8 form the grid. The tag holds the
        // child position so a click can be mapped back to seats.
        for (i in 0..8) {
            val v = VoiceMicItemView(context)
            v.tag = i
            v.setOnClickListener { view: View -> onItemClick(view) }
            addView(v)
        }

        // Each slot gets a quarter of the screen width after the side margin and a further 6 dp
        // are removed. onMeasure forces this width on every child.
        itemWidth = (DensityUtils.getScreenWidth(context) - sideMargin - 6.toDp()) / 4
    }

    /**
     * 获取数据源
     */
    val data: List<SeatModel>
        get() = seats

    /**
     * 点击事件
     * @param view 子项目view
     */
    private fun onItemClick(view: View) {
        val index = view.tag as Int
        // Clicks on slots with no seat at that list position are dropped. For example, with only 5
        // seats, slots 5 to 8 do nothing.
        if (index >= 0 && index < seats.size) {
            if (onSeatItemClickListener != null) {
                onSeatItemClickListener!!.onSeatItemClick(view, seats[index], index)
            }
        }
    }

    /**
     * 根据 index 刷新指定麦位
     */
    private fun refreshItem(index: Int) {
        if (index >= 0 && index <= 9) {
            val holder: VoiceMicItemView = getChildAt(index) as VoiceMicItemView
            holder.setSeat(seats[index])
        }
    }

    /**
     * 布局到中间
     */
    private fun layoutAtCenter(view: View) {
        val width = view.measuredWidth
        val height = view.measuredHeight
        val left = centerX - width / 2
        view.layout(left, 0, left + width, height)
    }

    /**
     * 通过麦序号查找麦位
     */
    fun findSeatByIndex(index: Int): SeatModel? {
        for (item in seats) {
            if (item.index == index) {
                return item
            }
        }
        return null
    }

    /**
     * 通过用户id查找麦位
     */
    fun findSeatByUserId(userId: String?): SeatModel? {
        for (item in seats) {
            if (StringUtils.equals(item.protocolUserModel.userID, userId)) {
                return item
            }
        }
        return null
    }

    /**
     * 刷新全部
     */
    fun refreshAllItems() {
        // Only positions present in seats are refreshed; slots past the end keep whatever they
        // last showed.
        for (i in seats.indices) {
            refreshItem(i)
        }
    }

    /**
     * 设置对应麦位表情动画
     * @param position 麦位下标
     * @param emoji 表情
     */
    fun setItemEmoji(position: Int, emoji: String) {
        // Addresses the child view directly, so it works even when no seat is set at that
        // position.
        if (position in 0..9) {
            val holder = getChildAt(position) as VoiceMicItemView
            holder.setEmojiUrl(emoji)
        }
    }

    /**
     * 设置对应麦位说话动画
     * @param position 麦位下标
     * @param activated 动画
     */
    fun setItemSpeaking(position: Int, activated: Boolean) {
        if (position in 0..9) {
            val holder = getChildAt(position) as VoiceMicItemView
            holder.setDiffuseActive(activated)
        }
    }

    /**
     * 更新麦位
     * @param seat 麦位信息
     */
    fun updateSeat(seat: SeatModel) {
        for (i in seats.indices) {
            // Matches on the seat's index field, not on list position. The first match wins, and
            // an unknown index changes nothing.
            if (seat.index == seats[i].index) {
                seats[i] = seat
                // Writes the same position i in the shared singleton list, so that list must be in
                // the same order as seats.
                SeatsModel.getInstance().seatModels[i] = seat
                refreshItem(i)
                return
            }
        }
    }

    /**
     * 麦位布局
     * 重写该方法实现自定义布局调整
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Child 0 is centred horizontally at the top edge, using centerX from onMeasure.
        val topSeatView = getChildAt(0)
        layoutAtCenter(topSeatView)

        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount - 1) {
                val child = getChildAt(i + 1)

                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight

                // The loop counter is one behind the child: children 1 to 4 get row 0 and children
                // 5 to 8 get row 1, with column i % 4. Row r starts at rowHeight * (r + 1) minus 2
                // dp, just under the top seat's row.
                val row: Int = i / 4
                val childTop: Int = rowHeight * (1 + row) - 2.toDp()
                // Column centres are measured without the side margin, so half of it is added back
                // as a left offset. For example, with measuredWidth 1080 px and sideMargin 90 px,
                // gridSize is 247, and column 0 centres at 123 + 45 = 168.
                val childLeft =
                    columnCenters[i % 4] - childWidth / 2 + sideMargin / 2
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 高度为三行：顶部一个麦位，下方两行各四个
        val width = DensityUtils.getScreenWidth(context)
        val height = rowHeight * 3
        setMeasuredDimension(width, height)

        // 计算麦位的尺寸
        val childCount = childCount
        if (childCount > 0) {
            // Every child gets exactly itemWidth and at most the whole view's measured height.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.measure(
                    MeasureSpec.makeMeasureSpec(itemWidth,MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST))
            }
        }

        columnCenters.clear()
        centerX = measuredWidth / 2
        // The width left after the side margin is split into four equal cells, and each column
        // centre is the middle of its cell.
        val gridSize: Int = (measuredWidth - sideMargin) / 4
        columnCenters.add((gridSize * 0.5f).toInt())
        columnCenters.add((gridSize * 1.5f).toInt())
        columnCenters.add((gridSize * 2.5f).toInt())
        columnCenters.add((gridSize * 3.5f).toInt())
    }

    /**
     * 设置数据
     *
     * @param seatModels 数据
     */
    fun setData(seatModels: List<SeatModel>?) {
        // Null or empty input leaves seats empty, so refreshAllItems then touches no slot.
        seats.clear()
        if (CollectionUtils.isNotEmpty(seatModels)) {
            seats.addAll(seatModels!!)
        }
        refreshAllItems()
    }

    /**
     * 设置点击事件的回调
     */
    fun setOnSeatItemClick(onSeatItemClickListener: OnSeatItemClickListener?) {
        this.onSeatItemClickListener = onSeatItemClickListener
    }

    /**
     * 麦位点击事件
     */
    interface OnSeatItemClickListener {
        /**
         * 被点击
         *
         * @param view  被点击的view
         * @param seatModel 数据模型
         */
        fun onSeatItemClick(view: View?, seatModel: SeatModel?, position: Int)
    }
}
