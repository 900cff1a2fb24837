/*
 * Routed screen for another user's profile, reachable at /live/otherProfile behind the LoginFlow
 * interceptor. It reads the target uid from the intent and hosts an OtherProfileFragment for it.
 * With no uid, it shows a parameter error toast and closes.
 */
package com.albevo.sdk.app.ui.profile.other

import android.os.Bundle
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.interceptor.LoginFlow
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.lanrenex.base.compass.annotation.Angle
import kotlin.LazyThreadSafetyMode

@Angle(locations = ["/live/otherProfile"], interceptors = [LoginFlow::class])
class OtherProfileActivity : MVPActivity() {
    /**
     * A missing extra becomes an empty string, which onCreate treats as invalid input.
     */
    private val uid: String by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("uid").orEmpty() }
    override fun createPresenters() = emptyArray<MvpPresenter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_other)
        if (uid.isNotEmpty()) {
            // commitAllowingStateLoss lets the transaction go through even if the activity's state
            // was already saved.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, OtherProfileFragment.newInstance(uid))
                .commitAllowingStateLoss()
        } else {
            ToastUtils.show(AppContext.getAppContext(), getString(R.string.live_str_parameter_exception))
            finish()
        }
    }
}
