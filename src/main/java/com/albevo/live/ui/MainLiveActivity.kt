/*
 * Home screen activity that, when created, registers for account changes, schedules the rest of
 * app startup for one second later, and reacts to being kicked offline by signing out of analytics
 * and opening login. The delayed initApp starts push, does the analytics sign-in and notification
 * tracking, registers AppInitializer, checks the phone-state permission and sets up crash
 * reporting, in that order. The activity closes itself on any logout and needs two back presses
 * within two seconds to exit. On destroy it clears Glide's memory cache, removes its account
 * listener and reports the end of the app session.
 */
package com.albevo.live.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import anet.channel.GlobalAppRuntimeInfo
import com.bumptech.glide.Glide
import com.albevo.live.AppInitializer
import com.albevo.live.KYApplication
import com.albevo.live.R
import com.albevo.live.launch.SensorsTracker
import com.albevo.live.player.config.AppConfigCache
import com.albevo.live.player.env.EnvSwitch
import com.albevo.live.player.data.store.FirstStartSp
import com.albevo.live.player.v2.common.manager.account.AccountManager
import com.albevo.live.player.v2.common.manager.account.LoginListener
import com.albevo.live.player.v2.utils.device.UserPushSettings
import com.albevo.live.utils.qiyu.UnicornManager
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.main.LiveIndexActivity
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ChannelUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.basic.utils.MainHandler
import com.albevo.sdk.basic.utils.ToastUtils
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.base.livemirror.LiveMirror
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import app.account.UserSession
import com.lanrenex.toolkits.android.ModuleManager
import me.leolin.shortcutbadger.ShortcutBadger

@Angle(locations = ["/home"])
class MainLiveActivity : LiveIndexActivity(),
    LoginListener {

    /**
     * Time in ms of the last back press that showed the exit hint. A value of 0 means no press
     * yet.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Read once in onCreate from FirstStartSp.isFirstStart(true). It decides whether initApp
     * tracks the notification state.
     */
    private var notificationEnabled = false

    init {
        // Runs when the activity is constructed, ahead of super.onCreate.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImageLoader.init()
        notificationEnabled =
            ModuleManager.getInstance()[FirstStartSp::class.java].isFirstStart(true)
        // 注册登录状态变更
        AccountManager.getInstance().addListener(this)
        // Heavier startup work is posted to run one second after onCreate, on the main handler.
        MainHandler.handler.postDelayed({
            initAfterDelay(this)
        }, 1000)
        UnicornManager.logout()
        // Observes the onKickedOffline event with this activity as its lifecycle owner, and
        // receives a String reason.
        LiveMirror.instance.observe(this, "onKickedOffline", String::class.java) { reason: String? ->
            handleKickedOffline(this, reason)
        }
    }

    /**
     * The steps run in order: tell the user, sync the session with true, reset the analytics
     * identity (Sensors with an empty string, then the Umeng sign-off), and finally open the login
     * screen.
     */
    private fun handleKickedOffline(activity: MainLiveActivity, reason: String?) {
        ToastUtils.show(activity, activity.getString(R.string.im_kicked_offline))
        AccountManager.getInstance().syncSession(true)
        SensorsTracker.registerUserProperties(GlobalAppRuntimeInfo.getContext(), "")
        MobclickAgent.onProfileSignOff()
        UserSession.openLogin(activity)
    }

    private fun initAfterDelay(activity: MainLiveActivity) {
        activity.initApp(activity)
    }

    private fun initApp(context: Context) {
        initPush(notificationEnabled)
        if (EnvSwitch.getInstance().isDevBuild) {
            UMConfigure.setLogEnabled(true)
        }
        val channel = ChannelUtils.getChannel(AppContext.getApplication())
        // The Umeng profile sign-in needs a uid, so a missing session skips it.
        val uid = AccountManager.getInstance().session?.uid
        if (uid != null) {
            MobclickAgent.onProfileSignIn(channel, uid)
        }
        if (notificationEnabled) {
            // Tracks the open-notification element only when the upush_default channel reports
            // STATUS_ENABLED. Any other state tracks the close element.
            val id: Int = if (UserPushSettings.getChannelState(this, "upush_default") == UserPushSettings.STATUS_ENABLED) R.string.track_element_open_notification else  R.string.track_element_close_notification
            TrackReporter.trackElementName(getString(id))
        }
        AppInitializer.getInstance().register(applicationContext)
        checkPhonePermission(context)
        checkPushDialogInterval()

        (AppContext.getApplication() as KYApplication).initBugly()
    }

    private fun checkPushDialogInterval() {
        val firstStartSp: FirstStartSp = ModuleManager.getInstance()[FirstStartSp::class.java]
        val lastShowPushDialogTime = firstStartSp.lastShowPushDialogTime
        // A negative lockStyle from config falls back to 7, which the comparison below treats as
        // days: 7 * 24 * 60 * 60 * 1000 = 604800000 ms.
        var lockStyle = AppConfigCache.getInstance().lockStyle
        if (lockStyle < 0) {
            lockStyle = 7
        }
        if (System.currentTimeMillis() - lastShowPushDialogTime
            < lockStyle * 24 * 60 * 60 * 1000
        ) {
            // nothing is done within the interval
        }
        UserPushSettings.getChannelState(this, "upush_default")
    }

    /**
     * Removes the launcher badge number and resets the stored bagecount under heartManager to 0,
     * so the badge and the stored count match.
     */
    private fun clearBadge() {
        ShortcutBadger.removeCount(this)
            getSharedPreferences("heartManager", Context.MODE_PRIVATE).edit().putInt("bagecount", 0).apply()
    }

    private fun initPush(notificationEnabled: Boolean) {
        clearBadge()
        // onAppStart is posted rather than called inline, so it runs after the current initApp
        // pass on the main thread has finished.
        MainHandler.handler.post(
            object : Runnable {
                override fun run() {
                    PushAgent.getInstance(this@MainLiveActivity).onAppStart()
                }
            }
        )

        TrackReporter.reportStayDurationV2()
    }


    /**
     * Returns true only when it sent a request, which happens on API 23 and above when
     * READ_PHONE_STATE is not yet granted. Below API 23 it always returns false.
     */
    private fun checkPhonePermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 17 identifies this request in the activity's permission-result
                // callback.
                requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 17)
                return true
            }
        }
        return false
    }

    override fun accountLogout(fromLogout: Boolean) {
        // Any logout closes this activity, whatever the value of fromLogout.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        Glide.get(this).clearMemory()
        // Undoes the listener registration from onCreate, so AccountManager stops calling this
        // destroyed activity.
        AccountManager.getInstance().removeListener(this)
        TrackReporter.trackAppEnd()
    }

    override fun onBackPressed() {
        // The first press always shows the hint, because lastBackPressTime starts at 0. Two
        // presses 1.5 s apart exit, while two presses 2.5 s apart show the hint twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(this, getString(R.string.again_exit_tip))
            lastBackPressTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    override fun accountLogin() {

    }

    override fun loginCancel() {

    }
}
