/*
 * Routes links and share requests that arrive from web pages as JSON into app navigation, the
 * dialer, QQ and Umeng sharing, and builds JSON about the user for those pages. openJsLink parses
 * the JSON, URL-decodes the link to read its scheme, then dispatches by scheme. Web and internal
 * links end in openRoute, which swaps invite-friend links for the login route unless the account
 * logged in by phone. shareFromJson chooses text, web-link or image sharing from the JSON fields
 * and hands off to one of three private helpers, each mapping a platform string to a SHARE_MEDIA
 * target. Every entry point is static and keeps no state of its own.
 */
package com.albevo.live.player.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.albevo.live.R
import com.albevo.live.player.v2.common.manager.account.AccountManager
import com.albevo.live.player.v2.third.push.umeng.UmengSdkInitializer
import com.albevo.live.player.v2.utils.AppVersion
import com.albevo.sdk.app.compass.RouteNavigator
import com.albevo.sdk.basic.utils.Base64Utils
import com.albevo.sdk.basic.utils.ToastUtils
import com.lanrenex.base.compass.CompassRequestBuilder
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import app.login.model.UserProfile
import com.albevo.sdk.basic.utils.StringUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import org.json.JSONException
import org.json.JSONObject

object WebLinkRouter {

    /**
     * 用户信息
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun buildUserInfoJson(): JSONObject {
        // Fields default to empty strings so the JSON always carries all four keys, even when no
        // profile is found.
        var name = ""
        var uid = ""
        var mobile = ""
        var userProfile: UserProfile? = null
        // Only the two login types below fill in data; any other type leaves name empty and
        // userProfile null, so uid and tel stay empty.
        when (AccountManager.getInstance().loginType) {
            AccountManager.LOGIN_NONE -> {
                name = "游客"
                // A guest gets a fixed display name, but uid and mobile still come from userInfo
                // when that profile exists.
                userProfile = AccountManager.getInstance().userInfo
            }
            AccountManager.LOGIN_ACCOUNT -> {
                // The !! makes a null session throw NullPointerException rather than fall back to
                // the guest values.
                userProfile = AccountManager.getInstance().session
                name = userProfile!!.nickname
            }
        }
        if (userProfile != null) {
            uid = userProfile.uid ?: ""
            mobile = userProfile.mobile ?: ""
        }
        // One readable string: the version name, then brand and model, then the SDK level such as
        // 33, joined by fixed labels.
        val comment = "版本号:" + AppVersion.getVersionName() +
                ",设备信息:" + Build.BRAND + " " + Build.MODEL +
                ",系统信息:" + Build.VERSION.SDK_INT
        // The mobile number is published under the key tel.
        return JSONObject()
            .put("name", name)
            .put("uid", uid)
            .put("tel", mobile)
            .put("comment", comment)
    }

    /**
     * 激励视频
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun buildRewardVideoJson(url: String): String {
        // Produces a two-key object such as {"url":"…","type":"reward_video"}, serialized to a
        // string.
        val jsonObject = JSONObject()
        jsonObject.put("url", url)
        jsonObject.put("type", "reward_video")
        return jsonObject.toString()
    }

    @JvmStatic
    fun openUrl(context: Context?, url: String) {
        // A null context does nothing, since the route builder needs one.
        if (context == null) {
            return
        }
        openRoute(CompassRequestBuilder(context, url))
    }

    @JvmStatic
    fun openRoute(builder: CompassRequestBuilder) {
        // This is a plain substring test on the whole URI, so the tag anywhere in path or query
        // triggers it; a link containing invite_friend opened without phone login goes to /login,
        // and the original target is dropped.
        val url = builder.uri.toString()
        if (url.contains(inviteFriendTag) && !AccountManager.getInstance().isPhoneLogin) {
            RouteNavigator.navigate(builder.context, "/login")
        } else {
            RouteNavigator.openRoute(builder)
        }
    }

    /**
     * 打开链接
     */
    @JvmStatic
    @JvmOverloads
    fun openJsLink(context: Context?, json: String?, bridge: WebBridge? = null) {
        // A null context or null JSON returns without any feedback.
        if (context == null) {
            return
        }
        if (json == null) {
            return
        }
        var url: String
        var sign: String
        var backMode: String
        var type: String
        var on_show_refresh: Boolean
        try {
            val jsonObject = JSONObject(json)
            // optString and optBoolean never throw for missing keys; absent fields become empty
            // strings and false.
            url = jsonObject.optString("url")
            sign = jsonObject.optString("sign")
            backMode = jsonObject.optString("back_mode")
            on_show_refresh = jsonObject.optBoolean("on_show_refresh")
            type = jsonObject.optString("type")
            // An empty url only shows a toast and execution continues; parsing an empty string
            // yields no scheme, so the method returns just below.
            if (StringUtils.isEmpty(url)) {
                ToastUtils.showToastRes(context, R.string.jump_empty)
            }
            // The link is decoded here only to read its scheme; most branches forward the
            // undecoded url. A malformed percent escape makes decode throw
            // IllegalArgumentException, which is caught at the end.
            val uri = Uri.parse(URLDecoder.decode(url, "UTF-8"))
            val scheme = uri.scheme
            if (StringUtils.isEmpty(scheme)) {
                return
            }

            // Schemes with no branch, and mgcgame, fall through without any action.
            when (scheme) {
                "http",
                "https" -> {

                    // Links signed dygame open DyGameWebActivity directly; all other web links go
                    // through the /web route, so openRoute's invite-friend check still applies.
                    if ("dygame" == sign) {
                        DyGameWebActivity.start(context, url, sign, backMode, on_show_refresh)
                    } else {
                        val builder = CompassRequestBuilder(context, "/web").apply {
                            putBoolean("on_show_refresh", on_show_refresh)
                            putString("url", url)
                            putString("back_mode", backMode)
                            putString("sign", sign)
                        }
                        openRoute(builder)
                    }
                }
                "mgcgame" -> {}
                "tel" -> {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    context.startActivity(intent)
                }
                "mqqopensdkapi" -> launchQqScheme(context, url)
                "klxq" -> {
                    if (url.startsWith("klxq://web")) {
                        val src = URLDecoder.decode(url, "UTF-8")
                        val webUrl = src.substring(src.indexOf("web_url=") + 8)
                        /**
                         * 让外链生效
                         */
                        openRoute(
                            CompassRequestBuilder(context, "/web").apply {
                                putBoolean("on_show_refresh", on_show_refresh)
                                putString("url", webUrl)
                                putString("back_mode", backMode)
                                putString("sign", sign)
                            }
                        )
                        return
                    }
                    // The redirect parameter is read from the decoded uri; when present, the raw
                    // url with every albevo:/ substring removed is routed with the sign attached,
                    // and the method stops.
                    val redirect = uri.getQueryParameter("redirect")
                    if (StringUtils.isNotEmpty(redirect)) {
                        openRoute(
                            CompassRequestBuilder(
                                context,
                                url.replace("albevo:/", "")
                            ).apply { putString("sign", sign) }
                        )
                        return
                    }
                    // For the congratulations popup route, the optional bridge registers its
                    // observers before the route opens.
                    if (url.contains("/congratulationsPopWindow")) {
                        bridge?.registerObservers()
                    }
                    // Any other klxq link is routed as is through openUrl and thus openRoute.
                    openUrl(context, url)
                }
            }
        } catch (ignore: UnsupportedEncodingException) {
            // Encoding and argument errors are only logged, while JSON errors show a toast.
            ignore.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            ToastUtils.showToast(context, "协议出错")
        }
    }

    /**
     * QQ跳转
     */
    private fun launchQqScheme(context: Context, schemeUrl: String) {
        val intent = Intent()
        intent.data = Uri.parse(schemeUrl)
        // NEW_TASK lets the intent start from a non-Activity context, which Android otherwise
        // rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no app handles the link, startActivity throws ActivityNotFoundException, which is
        // caught here and shown as a toast.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showToast(context, "未安装QQ")
        }
    }

    /**
     * 分享文本
     */
    private fun shareText(activity: Activity?, platform: String, text: String) {
        // Any platform string other than wx_circle, qq or qq_zone, empty included, shares to
        // WEIXIN.
        var media: SHARE_MEDIA = SHARE_MEDIA.WEIXIN
        when (platform) {
            "wx_circle" -> {
                media = SHARE_MEDIA.WEIXIN_CIRCLE
            }
            "qq" -> {
                media = SHARE_MEDIA.QQ
            }
            "qq_zone" -> {
                media = SHARE_MEDIA.QZONE
            }
        }
        // Text sharing builds ShareAction directly, while image and link sharing obtain it from
        // UmengSdkInitializer.
        ShareAction(activity).withText(text).setPlatform(media).share()
    }

    /**
     * 分享图片
     */
    private fun shareImage(
        activity: Activity?,
        platform: String,
        image: UMImage,
        text: String
    ) {
        // Same platform mapping as shareText, defaulting to WEIXIN.
        var media: SHARE_MEDIA = SHARE_MEDIA.WEIXIN
        when (platform) {
            "wx_circle" -> {
                media = SHARE_MEDIA.WEIXIN_CIRCLE
            }
            "qq" -> {
                media = SHARE_MEDIA.QQ
            }
            "qq_zone" -> {
                media = SHARE_MEDIA.QZONE
            }
        }
        // The text is sent together with the image.
        UmengSdkInitializer.getInstance().getShareAction(activity)
            .setPlatform(media)
            .withMedia(image)
            .withText(text).share()
    }

    /**
     * 分享网页链接
     */
    private fun shareWebLink(activity: Activity?, platform: String, webLink: UMWeb?) {
        // Same platform mapping, again defaulting to WEIXIN.
        var media: SHARE_MEDIA = SHARE_MEDIA.WEIXIN
        when (platform) {
            "wx_circle" -> {
                media = SHARE_MEDIA.WEIXIN_CIRCLE
            }
            "qq" -> {
                media = SHARE_MEDIA.QQ
            }
            "qq_zone" -> {
                media = SHARE_MEDIA.QZONE
            }
        }
        // Only the UMWeb is attached; shareFromJson already set its title, thumb and description.
        UmengSdkInitializer.getInstance().getShareAction(activity)
            .setPlatform(media)
            .withMedia(webLink).share()
    }

    /**
     * 通用分享
     */
    @JvmStatic
    fun shareFromJson(context: Context, json: String?) {
        // Needs non-empty JSON and an Activity context; otherwise it returns without feedback.
        if (StringUtils.isEmpty(json)) {
            return
        }
        if (context !is Activity) {
            return
        }
        var text: String
        var platform: String
        try {
            val jsonObject = JSONObject(json!!)
            val image = jsonObject.optString("image")
            val type = jsonObject.optString("type")
            // Type text selects a text share; any other type picks an image or web-link share
            // depending on whether image is empty.
            if (StringUtils.equals(type, "text")) {
                //文本类型分享
                platform = jsonObject.optString("platform")
                text = jsonObject.optString("text")
                shareText(context, platform, text)
            } else {
                if (StringUtils.isEmpty(image)) {
                    //网页链接分享
                    val webLink = UMWeb(jsonObject.optString("url"))
                    webLink.title = jsonObject.optString("title")
                    webLink.setThumb(UMImage(context, jsonObject.optString("thumb")))
                    webLink.description = jsonObject.optString("desc")
                    platform = jsonObject.optString("platform")
                    shareWebLink(context, platform, webLink)
                } else {
                    //图片分享
                    val shareImage: UMImage
                    // A data:image/ value goes whole to Base64Utils.decode to build an in-memory
                    // image; any other value is passed to UMImage as a string.
                    shareImage = if (image.startsWith("data:image/")) {
                        UMImage(context, Base64Utils.decode(image))
                    } else {
                        UMImage(context, image)
                    }
                    shareImage.title = jsonObject.optString("title")
                    shareImage.setThumb(UMImage(context, jsonObject.optString("thumb")))
                    shareImage.description = jsonObject.optString("desc")
                    platform = jsonObject.optString("platform")
                    // Unlike the other fields, getString throws JSONException when text is
                    // missing, so the image share is abandoned and only a stack trace is printed.
                    text = jsonObject.getString("text")
                    shareImage(context, platform, shareImage, text)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun reportShareSource(
        context: Context?,
        shareWay: String?,
        pageUrl: String?,
        fromTAG: String = ""
    ) {
    }

    /**
     * Substring that openRoute looks for to put invite links behind phone login.
     */
    private val inviteFriendTag: String
        get() = "invite_friend"
}
