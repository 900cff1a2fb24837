/*
 * Lists who liked one dynamic, under the route /live/userDynamicLike behind the LoginFlow
 * interceptor. onCreate inflates activity_live_dynamic_like first, because initView then adds a
 * UserDynamicLikeFragment into flDynamicLikeList from that layout.
 */
package com.albevo.sdk.app.ui.community.activity

import android.os.Bundle
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.interceptor.LoginFlow
import com.albevo.sdk.app.ui.community.fragment.UserDynamicLikeFragment
import com.albevo.sdk.app.ui.main.TrackExposeActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.lanrenex.base.compass.annotation.Angle

/**
 * 动态点赞的人列表
 */
@Angle(locations = ["/live/userDynamicLike"], interceptors = [LoginFlow::class])
class UserDynamicLikeActivity : TrackExposeActivity() {
    companion object {
        const val DYNAMIC_ID = "dynamic_id"
    }

    fun initView() {
        //设置埋点
        setPageTrackInfo("点赞列表", "点赞列表");

        // Without the dynamic_id extra the fragment is created for id 0, so the caller must supply
        // a real id.
        val dynamicId = intent.getIntExtra(DYNAMIC_ID, 0);
        // 初始化点赞列表
        supportFragmentManager.beginTransaction().replace(R.id.flDynamicLikeList, UserDynamicLikeFragment.createInstance(dynamicId)).commitAllowingStateLoss();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_dynamic_like)
        initView()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
