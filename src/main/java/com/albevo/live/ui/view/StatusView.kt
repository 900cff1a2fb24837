/*
 * An abstract overlay that shows status states over content: no network, error, empty, loading, or
 * hidden for content. Subclasses supply the layout. It is inflated on the first call that needs
 * it, and the view starts hidden. setStatus picks the visibility, icon, retry button and hint for
 * each state and remembers the current state.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.live.R
import com.albevo.live.ext.hide
import com.albevo.live.ext.show

abstract class StatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val ivIcon by lazy { findViewById<ImageView>(R.id.ivIcon) }
    private val tvHint by lazy { findViewById<TextView>(R.id.tvHint) }
    private val tvRetry by lazy { findViewById<TextView>(R.id.tvRetry) }
    /**
     * Starts as Content, so an early showContent only inflates the layout and leaves its views
     * untouched.
     */
    private var status: ViewStatus = ViewStatus.Content
    private var inflated = false

    init {
        hide()
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    private fun inflateLayout() {
        if (!inflated) {
            LayoutInflater.from(context).inflate(getLayoutResId(), this, true)
            inflated = true
        }
    }

    private fun setStatus(newStatus: ViewStatus) {
        inflateLayout()
        // A repeated state is skipped, which also keeps any hint that was set by hand.
        if (status == newStatus) {
            return
        }
        if (newStatus == ViewStatus.NoNetwork) {
            show()
            ivIcon.setImageResource(R.drawable.ic_status_no_network)
            tvRetry.hide()
        } else if (newStatus == ViewStatus.Error) {
            show()
            // Error uses the same icon as NoNetwork but also shows the retry button.
            ivIcon.setImageResource(R.drawable.ic_status_no_network)
            tvRetry.show()
        } else if (newStatus == ViewStatus.Empty) {
            show()
            ivIcon.setImageResource(R.drawable.ic_status_empty)
            tvRetry.hide()
        } else if (newStatus == ViewStatus.Content) {
            hide()
        } else if (newStatus == ViewStatus.Loading) {
            // Loading only makes the view visible and keeps the icon and retry state it had.
            show()
        }
        // An empty hint on the status falls back to its defaultHint.
        if (newStatus.hint.isEmpty()) {
            tvHint.text = newStatus.defaultHint
        } else {
            tvHint.text = newStatus.hint
        }
        status = newStatus
    }

    fun setHint(hint: String) {
        inflateLayout()
        tvHint.text = hint
    }

    fun setImageResource(res: Int) {
        inflateLayout()
        ivIcon.setImageResource(res)
    }

    fun setOnRetryClickListener(l: View.OnClickListener) {
        inflateLayout()
        tvRetry.setOnClickListener(l)
    }

    fun showContent() {
        setStatus(ViewStatus.Content)
    }

    fun showError() {
        setStatus(ViewStatus.Error)
    }

    fun showEmpty(hint: String = "") {
        setStatus(ViewStatus.Empty)
        // Applied after setStatus, so it overrides the default hint. It also works when the state
        // is already Empty and setStatus returned early.
        if (hint.isNotEmpty()) {
            tvHint.text = hint
        }
    }

}
