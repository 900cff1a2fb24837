/*
 * Tracks how many activities are started so AppContext knows whether the app is in the background:
 * starts add one and stops subtract one. When app.isKilled is set, any newly created activity is
 * replaced by LaunchActivity in a cleared task. A LaunchActivity created while no activity is
 * started, or as its task's root, clears that flag first, so it is kept. The callbacks take effect
 * only once registered with the Application.
 */
package com.albevo.live.permission

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.albevo.live.KYApplication
import com.albevo.live.player.v2.ui.main.LaunchActivity
import com.albevo.sdk.basic.utils.AppContext

/**
 * 应用被杀死后重新打开启动页
 */
class PermissionForbiddenCallbacks(private val app: KYApplication) : Application.ActivityLifecycleCallbacks {

    private var startedActivityCount = 0

    companion object {
        const val TAG = "PermissionForbiddenActivityLifecycleCallback"
    }

    private fun relaunchLaunchActivity(activity: Activity?) {
        val intent = Intent(activity, LaunchActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes the activities already in the task, so
        // LaunchActivity becomes the only one. The created activity is then finished as well.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity?.startActivity(intent)
        activity?.overridePendingTransition(0, 0) //禁止activity跳转动画
        activity?.finish()
    }

    override fun onActivityStarted(activity: Activity?) {
        startedActivityCount++
        checkActivityCount(startedActivityCount)
    }

    /**
     * Zero started activities means background. For example, two starts and one stop leave 1,
     * which is foreground.
     */
    fun checkActivityCount(startedActivityCount: Int) {
        AppContext.setBackground(startedActivityCount == 0)
    }

    override fun onActivityStopped(activity: Activity?) {
        startedActivityCount--
        checkActivityCount(startedActivityCount)
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        if (activity != null && activity is LaunchActivity) {
            if (startedActivityCount == 0 || activity.isTaskRoot) {
                app.isKilled = false
            }
        }
        // Checked after the LaunchActivity case above, so a LaunchActivity that qualified has
        // already cleared the flag and is not relaunched.
        if (app.isKilled) {
            relaunchLaunchActivity(activity)
        }
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }
}
