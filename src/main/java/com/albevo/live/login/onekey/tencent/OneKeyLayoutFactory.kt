/*
 * Builds the auth-page configuration for the one-key login SDK: it loads five drawables, inflates
 * a custom panel of alternative-login buttons and passes them to TenDINsvUIConfig.Builder. The
 * page hides its navigation bar and stacks its elements by vertical offset, in the builder's
 * units: the 100-high logo at 111 ends at 211, the number field sits at 243, the slogan at 277,
 * the 52-high button at 329 ends at 381, and the privacy line starts at 393. A tap in the panel
 * posts a LoginEventNames string under the "oneKeyLogin" key through LiveMirror, then reports the
 * click to SensorsDataAutoTrackHelper.
 */
package com.albevo.live.login.onekey.tencent

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.albevo.live.R
import com.albevo.live.login.onekey.LoginEventNames
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.lanrenex.base.livemirror.LiveMirror
import com.tencent.tendinsv.tool.TenDINsvUIConfig

/**
 *
 * 文件描述：一键登录UI布局工厂类
 *
 */
class OneKeyLayoutFactory {

    /**
     * 绑定点击事件监听器
     */
    private fun bindClickListeners(loginLayout: RelativeLayout) {
        // Both ids must exist in the inflated layout; otherwise findViewById returns null and the
        // setOnClickListener call below throws.
        val llWechatLogin = loginLayout.findViewById<LinearLayout>(R.id.llWechatLogin)
        val llPhoneLogin = loginLayout.findViewById<LinearLayout>(R.id.llVerLogin)

        // 微信登录按钮
        llWechatLogin.setOnClickListener { onWechatLoginClick(it) }
        //手机号登录
        llPhoneLogin.setOnClickListener {
            onVerLoginClick(it)
        }
    }

    /**
     * 微信登录点击处理
     */
    @SensorsDataInstrumented
    private fun onWechatLoginClick(view: View) {
        // The event is posted before the click is recorded; the string value is what tells
        // receivers which button was tapped.
        LiveMirror.getInstance().post("oneKeyLogin", LoginEventNames.getWechatLoginEvent())
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 手机号登录点击处理
     */
    @SensorsDataInstrumented
    private fun onVerLoginClick(view: View) {
        // This uses the same key as the other button, and only the event string differs, so
        // receivers have to tell the buttons apart by value.
        LiveMirror.getInstance().post("oneKeyLogin", LoginEventNames.getOtherPhoneLoginEvent())
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 构建UI配置
     */
    fun buildUiConfig(context: Context): TenDINsvUIConfig {
        // 获取资源
        val logoDrawable = context.resources.getDrawable(R.drawable.icon_launcher) // 应用logo
        // Each drawable is resolved fresh on every call and handed unchanged to the builder.
        val checkedDrawable = context.resources.getDrawable(R.drawable.ic_login_checked) // 勾选框选中图片
        val uncheckedDrawable = context.resources.getDrawable(R.drawable.ic_login_uncheck) // 勾选框未选中图片
        val loginButtonDrawable = context.resources.getDrawable(R.drawable.login_bg_enable) // 登录按钮背景图片
        val authBackgroundDrawable = context.resources.getDrawable(R.drawable.bg_one_key_login) // 授权页背景图片
        // The layout is inflated without a parent, so the root's XML layout attributes are
        // dropped; the params set next supply its size and position instead.
        val loginLayout =
            LayoutInflater.from(context).inflate(R.layout.item_third_login_layout_temp, null) as RelativeLayout
        // 自定义布局底部居中
        loginLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            500
        ).apply {
            // The panel has WRAP_CONTENT width and a fixed 500-pixel height, is centered
            // horizontally and is pinned to the parent's bottom.
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        // 绑定点击事件
        bindClickListeners(loginLayout)


        // 创建其他登录方式TextView
        val otherLoginType = TextView(context).apply {
            // This builds a right-aligned label; setMargins takes pixels, so its 55 top and 15
            // right margins do not scale with screen density.
            text = context.getString(R.string.one_key_login_other_mode_login)
            // Color strings here and in the builder use the #AARRGGBB form, where the leading byte
            // sets opacity.
            setTextColor(Color.parseColor("#A6000000"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The margins are given in left, top, right, bottom order.
                setMargins(0, 55, 15, 0)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            layoutParams = params
        }

        // 构建UI配置
        return TenDINsvUIConfig.Builder() // 基础设置
            .setAuthNavHidden(true)
            .setLoadingView(RelativeLayout(context).apply {
                // The loading view is an empty RelativeLayout that fills its parent and has no
                // children of its own.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            })
            // Logo配置
            .setLogoOffsetY(111)
            .setLogoWidth(100)
            .setLogoHeight(100)
            .setLogoImgPath(logoDrawable)
            // 号码区域
            .setNumFieldOffsetY(243)
            .setNumberSize(24)
            .setNumberBold(true)
            .setNumberColor(Color.parseColor("#cc000000"))
            // Slogan配置
            .setSloganOffsetY(277)
            .setSloganTextSize(12)
            .setSloganTextColor(Color.parseColor("#40000000"))

            // 登录按钮配置
            .setLogBtnOffsetY(329)
            .setLogBtnHeight(52)
            .setLogBtnOffsetX(40)
            .setLogBtnImgPath(loginButtonDrawable)
            // 协议配置
            .setPrivacyState(false)
            .setCheckedImgPath(checkedDrawable)
            .setUncheckedImgPath(uncheckedDrawable)
            .setCheckBoxWH(20, 20)
            .setcheckBoxOffsetXY(0, 0)
            .setCheckBoxMargin(0, 0, 4, 0)
            .setPrivacyOffsetY(393)
            .setPrivacyOffsetGravityLeft(true)
            .setPrivacyTextSize(14)
            .setAppPrivacyColor(Color.parseColor("#A6000000"), Color.parseColor("#6EE4E4"))
            .setAppPrivacyOne(
                context.getString(R.string.one_key_login_protocol_user),
                "https://agreements.example/user-agreement"
            )
            .setAppPrivacyTwo(
                context.getString(R.string.one_key_login_protocol_privacy),
                "https://agreements.example/privacy-agreement"
            )
            .setPrivacyText(
                context.getString(R.string.one_key_login_protocol_start),
                context.getString(R.string.one_key_login_protocol_and),
                context.getString(R.string.one_key_login_protocol_and),
                "",
                ""
            )
            // 背景图片
            .setAuthBGImgPath(authBackgroundDrawable)
            // 自定义布局
            .addCustomView(loginLayout, false, false, null)

            .build()
    }
}
