/*
 * Small Android UI helpers for density conversion, ripple backgrounds, group click handling,
 * default-placeholder image loading and an icon toast. The functions do not depend on each other,
 * except applyRipple, which delegates to createRippleDrawable with a fixed pressed color. In
 * createRippleDrawable, the first two state specs already cover pressed and not pressed. Because
 * ColorStateList takes the first matching spec, the focused and empty entries never decide the
 * color.
 */
@file:JvmName("CommonExtKt")

package com.albevo.sdk.app.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Group
import com.albevo.sdk.app.R
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.lanrenex.toolkits.android.DensityUtils

/**
 * 为组中的所有view设置点击监听器
 */
fun Group.setClickListenerToGroup(listener: View.OnClickListener) {
    // Each referenced id is looked up from rootView, the top of the hierarchy; if an id does not
    // resolve there, findViewById returns null and the call throws.
    referencedIds
        .forEach { viewId ->
            rootView.findViewById<View>(viewId).setOnClickListener(listener)
        }
}


fun Number.toDp(): Int {
    // Int, Long, Double and Float are all converted through Float; any other Number subtype, such
    // as Short or Byte, falls to the else branch and yields 0.
    return when (this) {
        is Int -> DensityUtils.dpToPx(toFloat())
        is Long -> DensityUtils.dpToPx(toFloat())
        is Double -> DensityUtils.dpToPx(toFloat())
        is Float -> DensityUtils.dpToPx(toFloat())
        else -> {
            0
        }
    }
}

fun Number.toPx(context: Context): Int {
    // Same type dispatch as toDp, but density comes from the given context; unsupported Number
    // subtypes again give 0.
    return when (this) {
        is Int -> DensityUtils.toPx(context, toFloat())
        is Long -> DensityUtils.toPx(context, toFloat())
        is Double -> DensityUtils.toPx(context, toFloat())
        is Float -> DensityUtils.toPx(context, toFloat())
        else -> {
            0
        }
    }
}

fun Drawable.applyRipple(color: Int): Drawable {
    // The argument becomes the unpressed color, and the pressed color is a fixed value parsed on
    // every call.
    return createRippleDrawable(Color.parseColor("#88000000"), color)
}

/**
 * 创建并返回以当前Drawable为内容的Ripple类型的Drawable。
 *
 * @param pressedColor 当控件被按下或聚焦时的颜色。
 * @param normalColor 控件非按下状态下的颜色。
 * @return Ripple效果的Drawable。
 */
fun Drawable.createRippleDrawable(
    pressedColor: Int,
    normalColor: Int
): Drawable {
    // 定义控件状态列表，包括按下、聚焦和默认状态。
    val stateList = arrayOf(
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(-android.R.attr.state_pressed),
        intArrayOf(android.R.attr.state_focused),
        intArrayOf(-android.R.attr.state_focused),
        intArrayOf()
    )

    // 根据不同状态定义相应颜色。
    val colorList = intArrayOf(
        pressedColor,
        normalColor,
        pressedColor,
        pressedColor,
        pressedColor
    )
    // 创建颜色状态列表。
    val colorStateList = ColorStateList(stateList, colorList)

    // 创建并返回Ripple效果的Drawable。
    return RippleDrawable(colorStateList, this, null)
}

/**
 * 加载图片到ImageView中。
 * @param url 图片的URL地址。
 * @param placeholder 占位图资源ID（可为null，为null时使用默认背景）。
 */
fun ImageView.loadImage(url: String, @DrawableRes placeholder: Int? = null) {
    // 如果指定了占位图则使用占位图，否则使用默认背景
    ImageLoader.loadImage(
        this,
        url,
        placeholder ?: R.drawable.default_image_background
    )
}

fun showToast(context: Context, text: String, @DrawableRes icon: Int) {
    // Inflated with a null parent, so the root's layout_ attributes in layout_toasts are ignored;
    // ToastUtils.showView then shows it centered.
    val view = LayoutInflater.from(context).inflate(R.layout.layout_toasts, null, false);
    val textView = view.findViewById<TextView>(R.id.tvText)
    val iconView = view.findViewById<ImageView>(R.id.ivIcon)
    textView.text = text
    iconView.setImageResource(icon)
    ToastUtils.showView(context, view, Gravity.CENTER)
}
