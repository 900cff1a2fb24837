/*
 * Shows one user's list of dynamics under the route /live/userDynamicList, which the LoginFlow
 * interceptor guards. onCreate inflates the layout and then calls initView. initView reads the
 * user id from the intent and compares it with the session uid to pick the title and page-tracking
 * names. It then places a PersonalDynamicListFragment for that id into flDynamicList.
 */
package com.albevo.sdk.app.ui.community.activity

import android.os.Bundle
import app.account.UserSession
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.interceptor.LoginFlow
import com.albevo.sdk.app.ui.community.fragment.PersonalDynamicListFragment
import com.albevo.sdk.app.ui.main.TrackExposeActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.widget.TitleView
import com.lanrenex.base.compass.annotation.Angle

/**
 * 个人动态列表页面
 */
@Angle(locations = ["/live/userDynamicList"], interceptors = [LoginFlow::class])
class PersonalDynamicListActivity:TrackExposeActivity(){

    companion object {
        const val PERSONAL_USER_ID = "personal_user_id"
    }

    fun initView() {
        // A missing extra gives 0, and that 0 is still passed on to the fragment.
        val userId = intent.getIntExtra(PERSONAL_USER_ID, 0);
        val trackTitleView = findViewById<TitleView>(R.id.titleView)
        if (userId == UserSession.AppConfig.getUid().toInt()) {
            // 个人动态页
            trackTitleView.setTitle(getString(R.string.profile_user_dynamic));
            setPageTrackInfo(getString(R.string.profile_user_dynamic), getString(R.string.profile_user_dynamic));
        } else {
            // 其他人动态页
            trackTitleView.setTitle(getString(R.string.profile_other_dynamic));
            setPageTrackInfo("他的动态", "他的动态");
        }


        // commitAllowingStateLoss lets the transaction run after the activity state has been saved
        // instead of throwing.
        supportFragmentManager.beginTransaction().replace(R.id.flDynamicList,
            PersonalDynamicListFragment.newInstance(userId))
            .commitAllowingStateLoss();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_dynamic_list)
        initView()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
