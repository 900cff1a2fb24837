/*
 * A StatusView that inflates the full status layout into itself the first time it is used.
 */
package com.albevo.sdk.app.widget.status

import android.content.Context
import android.util.AttributeSet
import com.albevo.sdk.app.R

class FullStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StatusView(context, attrs, defStyleAttr) {

    override fun getLayoutResId(): Int {
        return R.layout.view_ststus_full
    }
}
