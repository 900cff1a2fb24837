/*
 * Shows another user's profile by reading the uid extra from the launching intent and placing an
 * OtherProfileFragment for that uid into the container; the activity itself creates no presenters.
 */
package com.albevo.live.ui.profile.other

import android.os.Bundle
import com.albevo.live.R
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.albevo.player.v2.uicore.mvp.MvpPresenter

/**
 * 其他用户个人主页
 */
class OtherProfileActivity : MVPActivity() {

    /**
     * Because of the !!, a launch without a uid extra fails with a NullPointerException in
     * onCreate.
     */
    private val uid by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("uid")!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile_other)
        val fragment = OtherProfileFragment.Factory.create(uid)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
