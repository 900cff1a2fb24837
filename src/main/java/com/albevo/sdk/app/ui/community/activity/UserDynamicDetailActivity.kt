package com.albevo.sdk.app.ui.community.activity

import android.os.Bundle
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.community.fragment.UserDynamicDetailFragment
import com.albevo.sdk.app.ui.main.TrackExposeActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.StringUtils
import com.lanrenex.base.compass.annotation.Angle

/**
 * 动态详情页面
 */
@Angle(locations = ["/live/userDynamicDetail", "/dynamicDetail"])
class UserDynamicDetailActivity : TrackExposeActivity() {

    companion object {
        /**
         * Must match the key callers put; read as an Int.
         */
        const val DYNAMIC_ID = "dynamic_id"
    }

    fun initView() {
        //设置埋点
        setPageTrackInfo(getString(R.string.live_dynamic_detail_title), getString(R.string.live_dynamic_detail_title));

        // With no extra, 0 goes to the fragment as the dynamic id. The older post screens open
        // "/dynamicDetail" with the id as the string "ugcCode".
        val dynamicId = intent.getIntExtra(DYNAMIC_ID, StringUtils.parseInt(intent.getStringExtra("ugcCode"), 0));
        // 初始化动态详情
        supportFragmentManager.beginTransaction().replace(R.id.flDynamicList, UserDynamicDetailFragment.newInstance(dynamicId)).commitAllowingStateLoss();

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_dynamic_detail)
        initView()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
