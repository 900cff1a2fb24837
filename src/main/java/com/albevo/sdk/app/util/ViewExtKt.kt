/*
 * View and ImageView extensions for visibility, padding, click throttling and Glide loading
 * through CornerTransform. setOnSingleClickListener keeps its own timestamp in each listener,
 * while setClickAction leaves the timing rule to DebouncedClickListener. loadImageWithBorder
 * returns early for a destroyed activity. It builds a placeholder request, attaches it as the
 * thumbnail of the network request and runs both through the same CornerTransform, so the
 * placeholder and the final image get the same shape and border.
 */
@file:JvmName("ViewExtKt")

package com.albevo.sdk.app.util

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.DimensionUtils
import com.albevo.sdk.basic.utils.ContextUtils
import com.albevo.sdk.basic.utils.CornerTransform

//防多次点击事件扩展
fun View.setOnSingleClickListener(
    interval: Long = 500L,  // 默认500ms防抖
    action: (View) -> Unit
) {
    setOnClickListener(object : View.OnClickListener {
        // Held per listener object, so each view throttles on its own; 0 means no click has been
        // accepted yet.
        var lastClickTime = 0L

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()

            // Only accepted clicks move lastClickTime: with interval 500, clicks at 1000, 1300 and
            // 1500 ms run, skip and run, since 1300-1000 is 300 and 1500-1000 reaches 500.
            if (lastClickTime == 0L || currentTime - lastClickTime >= interval) {
                lastClickTime = currentTime
                action(v)
            }
        }
    })
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * 加载资源图片
 */
fun ImageView.loadRoundedImage(
    @DrawableRes resId: Int,
    radius: Float = 0f,
    cornerType: Int = 0
) {
    // The CornerTransform is part of Glide's cache key, so each radius and cornerType pair is
    // cached as its own transformed result.
    Glide.with(this)
        .load(resId)
        .transform(CornerTransform(radius, cornerType))
        .transition(DrawableTransitionOptions.withCrossFade())
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}

fun View.setClickAction(block: (View) -> Unit) {
    // Timing and repeat-click rules come entirely from DebouncedClickListener; block only receives
    // the clicks it lets through.
    this.setOnClickListener(object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            block(v)
        }
    })
}
/**
 * 设置View的左右padding
 * 传入1个参数时替换左padding，传入2个参数时替换左、右padding，其他情况不做处理
 * @param padding 可变参数列表
 */
fun View.setPaddings(vararg padding: Int) {
    val top = this.paddingTop
    val right = this.paddingRight
    val bottom = this.paddingBottom
    // Left and right here are absolute sides, not start and end; the current top and bottom, and
    // right for a single argument, are read first so they stay unchanged.
    if (padding.size == 2) {
        this.setPadding(padding[0], top, padding[1], bottom)
    } else if (padding.size == 1) {
        this.setPadding(padding[0], top, right, bottom)
    }
}
// ImageView的扩展函数
fun ImageView.loadImageWithBorder(
    url: String,
    @DrawableRes placeholder: Int = R.drawable.live_icon_avatar_default,
    borderWidth: Float = 0.5f,
    borderColor: Int = Color.WHITE
) {
    // 检查上下文有效性
    if (ContextUtils.isActivityDestroyed(this.context)) return

    // 构建占位图请求
    val placeholderRequest = Glide.with(this)
        .load(placeholder)
        .apply(RequestOptions().centerCrop().transform(
            CornerTransform(
                DimensionUtils.getScreenWidth().toFloat(),
                borderWidth,
                borderColor
            )
        ))

    // A 300 ms cross-fade with cross-fading enabled, so the thumbnail fades out while the loaded
    // image fades in, instead of the new image being drawn over it.
    val factory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()


    // 网络图片加载（含动画+缓存）
    Glide.with(this)
        .asDrawable()  // 关键：转为Drawable类型
        .load(url)
        .transform(
            CornerTransform(
                DimensionUtils.getScreenWidth().toFloat(),
                borderWidth,
                borderColor
            )
        )  // 先执行边框绘制
        .transition(DrawableTransitionOptions.with(factory))  // 强制启用过度动画
        .thumbnail(placeholderRequest)  // 占位图
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}
