/*
 * Screen-width-adapted MVP activity base: each of the three setContentView overloads calls
 * DimensionUtils.setDesignWidth with 375 for this activity before delegating to MVPActivity, so
 * that call always comes before the content view is set.
 */
package com.albevo.sdk.app.uicore

import android.view.View
import android.view.ViewGroup
import com.albevo.sdk.app.uicore.mvp.MVPActivity

/**
 * @description 需要按屏幕宽度适配的MVP界面可继承此基类
 */
abstract class LiveMVPActivity : MVPActivity() {

    override fun setContentView(layoutResID: Int) {
        DimensionUtils.setDesignWidth(this, 375f)
        super.setContentView(layoutResID)
    }

    override fun setContentView(view: View?) {
        DimensionUtils.setDesignWidth(this, 375f)
        super.setContentView(view)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        DimensionUtils.setDesignWidth(this, 375f)
        super.setContentView(view, params)
    }
}
