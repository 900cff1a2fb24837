/*
 * Shows the user's phone number, read from the intent extra under contentExtraKey, masked by
 * StringUtils.maskPhone and prefixed with +86; it uses no presenters.
 */
package com.albevo.sdk.app.ui.profile.setting

import android.os.Bundle
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.StringUtils
import com.lanrenex.base.compass.annotation.Angle

@Angle(locations = ["/userTeleManager"])
class UserTeleManageActivity : MVPActivity() {

    private val tvUserTeleContent by lazy {
        findViewById<TextView>(R.id.tvUserTeleContent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_tele_manage)
        val tel = StringUtils.maskPhone(intent.getStringExtra(contentExtraKey))
        tvUserTeleContent.text = "+86" + tel
    }

    companion object {
        /**
         * Callers must put the number under this key; because it is a var, changing it changes the
         * key for both the sender and this screen.
         */
        var contentExtraKey = "USER_TELE_CONTENT"

    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
