/*
 * Fragment helpers for view lookup and string resources that still work once a fragment's view or
 * context is gone.
 */
package com.albevo.sdk.app.util

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.basic.utils.AppContext

/**
 * The !! throws when the fragment has no view yet or any more, or when the id is absent;
 * findViewOrNull returns null in those cases.
 */
inline fun <T : View> Fragment.findViewNonNull(@IdRes id: Int) = this.view?.findViewById<T>(id)!!

// 扩展函数：查找刷新视图
inline fun <T : View> RefreshFragment.findRefreshView(@IdRes id: Int) = this.contentView?.findViewById<T>(id)!!

// 扩展函数：查找可空视图
inline fun <T : View> Fragment.findViewOrNull(@IdRes id: Int) = this.view?.findViewById<T>(id)

/**
 * 安全上下文获取文字方式
 */
fun Fragment.getStringSafe(@StringRes id: Int): String {
    // Fragment.getString throws when the fragment is not attached, so a detached fragment reads
    // the Application's resources instead.
    return if (this.context == null) {
        // 如果上下文为空，则使用应用程序级上下文获取字符串资源
        AppContext.getApplication().getString(id)
    } else {
        // 如果上下文存在，使用fragment的上下文获取字符串资源
        getString(id)
    }
}

/**
 * 安全上下文获取文字方式
 */
fun Fragment.getStringFormatted(@StringRes id: Int, vararg formatArgs: Any): String {
    // Same fallback as getStringSafe, with formatArgs spread into the format string.
    return if (this.context == null) {
        // 如果上下文为空，则使用应用程序级上下文获取字符串资源
        AppContext.getApplication().getString(id, *formatArgs)
    } else {
        // 如果上下文存在，使用fragment的上下文获取字符串资源
        getString(id, *formatArgs)
    }
}
