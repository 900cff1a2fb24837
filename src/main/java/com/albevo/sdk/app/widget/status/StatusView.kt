/*
 * Shows one placeholder state (no network, error with retry, empty, loading or idle) over a
 * screen, using a layout that each subclass names. ensureInflated runs before any child view is
 * touched, because the lazy lookups would otherwise cache null and fail. setStatus maps a
 * ViewState to visibility, icon and hint text and remembers it, while showEmpty, showError and
 * showIdle are the public ways in.
 */
package com.albevo.sdk.app.widget.status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible

abstract class StatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @LayoutRes
    abstract fun getLayoutResId(): Int

    private val ivIcon by lazy {
        findViewById<ImageView>(R.id.ivIcon)
    }
    private val tvHint by lazy {
        findViewById<TextView>(R.id.tvHint)
    }
    private val tvRetry by lazy {
        findViewById<TextView>(R.id.tvRetry)
    }
    /**
     * Starts as Idle to match the gone visibility set in init, so calling showIdle first only
     * inflates the layout.
     */
    private var status: ViewState = ViewState.Idle
    private var inflated = false

    init {
        gone(this)
    }

    /**
     * 点重试需要单独处理时，可使用此方法
     */
    fun setOnRetryClickListener(l: View.OnClickListener) {
        ensureInflated()
        tvRetry.setOnClickListener(l)
    }

    private fun ensureInflated() {
        if (!inflated) {
            LayoutInflater.from(context).inflate(getLayoutResId(), this, true)
            inflated = true
        }
    }

    private fun setStatus(e: ViewState) {
        ensureInflated()
        // A repeated state returns early, so custom text survives: showEmpty("a") followed by
        // showEmpty() still shows "a", since the second call neither resets nor overrides the
        // hint.
        if (status == e) {
            return
        }
        if (e == ViewState.NoNetwork) {
            visible(this)
            ivIcon.setImageResource(R.drawable.ic_status_no_network)
            gone(tvRetry)
        } else if (e == ViewState.NetworkError) {
            visible(this)
            ivIcon.setImageResource(R.drawable.ic_status_no_network)
            visible(tvRetry)
        } else if (e == ViewState.Empty) {
            visible(this)
            ivIcon.setImageResource(R.drawable.ic_status_empty)
            gone(tvRetry)
        } else if (e == ViewState.Idle) {
            gone(this)
        } else if (e == ViewState.Loading) {
            visible(this)
        }
        // A non-empty hint wins over message; Idle has both empty, so the text is cleared.
        if (e.hint.isEmpty()) {
            tvHint.text = e.message
        } else {
            tvHint.text = e.hint
        }
        status = e
    }

    fun showEmpty(hint: String = "") {
        setStatus(ViewState.Empty)
        // 单独处理空状态的hint
        if (hint.isNotEmpty()) {
            tvHint.text = hint
        }
    }

    fun showError() {
        setStatus(ViewState.NetworkError)
    }

    fun showIdle() {
        setStatus(ViewState.Idle)
    }

    fun setHint(hint: String) {
        ensureInflated()
        tvHint.text = hint
    }

    fun setImageResource(@DrawableRes res: Int) {
        ensureInflated()
        ivIcon.setImageResource(res)
    }
}
