/*
 * Shows a doll-machine claw result as a bottom-anchored dialog. The gift list and claw count come
 * in as fragment arguments and are read once in onViewCreated. They decide between a four-column
 * grid and a single-gift card; the card loads its animated background asynchronously and applies
 * it only while the view still exists. Both buttons dismiss the dialog, the again button running
 * againCallback first, and onDismiss then runs dismissCallback.
 */
package com.albevo.sdk.app.live.doll.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live.doll.adapter.DollGiftAdapter
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.invisible
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.DollGiftModel
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * The callbacks default to doing nothing, which gives the no-argument constructor that the system
 * uses when it re-creates the dialog (after a rotation or a restored process).
 */
class DollGiftListDialog(
    private val againCallback: () -> Unit = {},
    private val dismissCallback: () -> Unit = {}
) : DialogMVPFragment() {

    // Callers put a parcelable list of DollGiftModel under GIFT_LIST_ARG and an int count under
    // CLAW_TIME_ARG.
    companion object {
        const val GIFT_LIST_ARG = "param_gift_list"
        const val CLAW_TIME_ARG = "param_claw_time"
    }

    private val ivOk by lazy { findViewNonNull<ImageView>(R.id.iv_ok) }
    private val ivAgain by lazy { findViewNonNull<ImageView>(R.id.iv_again) }
    private val ivBigBg by lazy { findViewNonNull<ImageView>(R.id.iv_big_bg) }
    private val rvList by lazy { findViewNonNull<RecyclerView>(R.id.rv_list) }

    private val oneGiftCl by lazy { findViewNonNull<View>(R.id.cl_one_gift) }
    private val normalBgIv by lazy(LazyThreadSafetyMode.NONE) { findViewNonNull<ImageView>(R.id.iv_normal_bg) }
    private val bgSvga by lazy(LazyThreadSafetyMode.NONE) { findViewNonNull<SVGAImageView>(R.id.svga_bg) }
    private val giftContentTv by lazy(LazyThreadSafetyMode.NONE) { findViewNonNull<TextView>(R.id.tv_gift_content) }
    private val giftIv by lazy(LazyThreadSafetyMode.NONE) { findViewNonNull<ImageView>(R.id.iv_gift) }


    private var adapter: DollGiftAdapter? = null
    private val gifts = ArrayList<DollGiftModel>()
    // Overwritten in onViewCreated; there a value of 0 means the count was never supplied.
    private var clawTime = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless style only sets the theme; the window's size and placement are set in
        // onStart.
        setStyle(STYLE_NO_FRAME, R.style.BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_doll_gift_list, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback()
    }

    override fun onStart() {
        super.onStart()
        // setGravity runs after the attributes are assigned and replaces their CENTER gravity, so
        // the full-width dialog ends up at the bottom. The transparent background lets the
        // layout's own images form the visible panel.
        dialog?.window?.apply {
            attributes = attributes.apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
                horizontalMargin = 0f
                verticalMargin = 0f
            }
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments there is nothing to show, and dismissAllowingStateLoss also works if
        // the state was already saved.
        arguments ?: run {
            dismissAllowingStateLoss()
            return
        }
        gifts.addAll(arguments?.getParcelableArrayList(GIFT_LIST_ARG) ?: arrayListOf())
        // getInt yields 0 for a missing key, so a missing count dismisses the dialog just like an
        // empty gift list.
        clawTime = arguments?.getInt(CLAW_TIME_ARG) ?: 0
        if (gifts.isEmpty() || clawTime == 0) {
            dismissAllowingStateLoss()
            return
        }
        // Two or more gifts fill the grid. Exactly one gets the card, where a gift with giftNum
        // "3" shows as "Name*3".
        if (gifts.size > 1) {
            visible(rvList)
            gone(oneGiftCl)
        } else {
            visible(oneGiftCl)
            gone(rvList)
            bindGift(gifts[0])
        }
        // Only counts 1, 10 and 50 have their own art; any other count keeps the layout's default
        // image.
        when (clawTime) {
            1 -> ivAgain.setImageResource(R.drawable.ic_doll_machine_dialog_again_one)
            10 -> ivAgain.setImageResource(R.drawable.ic_doll_machine_dialog_again_ten)
            50 -> ivAgain.setImageResource(R.drawable.ic_doll_machine_dialog_again_fifty)
        }
        ivOk.setOnClickListener { dismiss() }
        ivAgain.setClickAction {
            againCallback()
            dismiss()
        }

        // The adapter is filled even when only the single-gift card is visible; if items is null,
        // nothing is added.
        adapter = DollGiftAdapter(context).apply {
            items?.addAll(gifts)
        }
        rvList.layoutManager = GridLayoutManager(context, 4)
        rvList.adapter = adapter
    }

    private fun bindGift(model: DollGiftModel) {
        // 礼物背景
        if (model.giftAnim.isNotEmpty()) {
            // 有动画
            SVGAParser(context)
                .decodeFromURL(URL(model.giftAnim), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // The download can finish after the dialog is closed, so views are touched
                        // only while the view is still alive.
                        if (isViewAlive()) {
                            bgSvga.setVideoItem(videoItem)
                            // In the SVGA player a loop count of 0 repeats the animation
                            // endlessly.
                            bgSvga.loops = 0
                            bgSvga.startAnimation()
                            visible(bgSvga)
                            invisible(normalBgIv)
                        }
                    }

                    // On failure the static background keeps whatever visibility the layout gave
                    // it.
                    override fun onError() {
                        // ig
                    }
                })
        } else {
            // 没有动画，显示默认背景
            invisible(bgSvga)
            visible(normalBgIv)
        }
        // giftNum is a string, so only the exact text "1" drops the count suffix.
        giftContentTv.text = if (model.giftNum != "1") {
            "${model.giftName}*${model.giftNum}"
        } else {
            model.giftName
        }
        // 图片资源
        ImageLoader.load(giftIv, model.giftIcon)
    }

    // The dialog needs no presenters, so it returns an empty array.
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }

}
