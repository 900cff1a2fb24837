/*
 * Shows the full reply thread of one comment, opened through /live/userDynamicReply, for example
 * by UserDynamicCommentAdapter. initView reads the dynamic id and the comment id from the intent.
 * It hands both to a UserDynamicReplyFragment placed in flDynamicReplyList.
 */
package com.albevo.sdk.app.ui.community.activity

import android.os.Bundle
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.community.fragment.UserDynamicReplyFragment
import com.albevo.sdk.app.ui.main.TrackExposeActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.lanrenex.base.compass.annotation.Angle

/**
 * 评论详情页面，可以查看所有的评论
 */
@Angle(locations = ["/live/userDynamicReply"])
class UserDynamicReplyActivity : TrackExposeActivity() {
    companion object {
        const val DYNAMIC_ACTION_ID = "dynamic_action_id"
        const val DYNAMIC_COMMENT_ID = "dynamic_comment_id"
    }

    fun initView() {
        //设置埋点
        setPageTrackInfo("评论详情", "评论详情");
        // Each id falls back to 0 on its own when its extra is missing, so one may be real while
        // the other is 0.
        val dynamicActionId = intent.getIntExtra(DYNAMIC_ACTION_ID, 0);
        val dynamicCommentId = intent.getIntExtra(DYNAMIC_COMMENT_ID, 0);

        supportFragmentManager.beginTransaction().replace(R.id.flDynamicReplyList,UserDynamicReplyFragment.createFragment(dynamicActionId, dynamicCommentId)).commitAllowingStateLoss();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_dynamic_reply)
        initView()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
