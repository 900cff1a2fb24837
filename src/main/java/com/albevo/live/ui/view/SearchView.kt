/*
 * A search box that inflates view_search into itself and takes its hint from the android:hint
 * attribute. A text watcher shows the clear icon only while the input holds text, and tapping the
 * icon empties the input. Callers read the text through getContent, attach an editor action
 * listener, or reach the EditText itself through getEditText.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.sdk.basic.utils.StringUtils as TextUtils2
import com.albevo.live.R
import com.albevo.live.ext.hide
import com.albevo.live.ext.show
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Resolved on first use, which happens in init after view_search has been inflated into this
     * layout.
     */
    private val etInput by lazy { findViewById<EditText>(R.id.etInput) }
    private val ivClear by lazy { findViewById<ImageView>(R.id.ivClear) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_search, this)
        val typedArray = context.obtainStyledAttributes(attrs, com.albevo.player.R.styleable.SearchView)
        val hint = typedArray?.getString(com.albevo.player.R.styleable.SearchView_android_hint)
        typedArray?.recycle()
        ivClear.setOnClickListener {
            // Emptying the text fires onTextChanged, which hides this clear icon again.
            etInput.setText("")
            etInput.setSelection(0)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        etInput.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Checked through getContent, which turns a null text into "", so a null text also
                // hides the icon.
                if (TextUtils.isEmpty(getContent())) {
                    ivClear.hide()
                } else {
                    ivClear.show()
                }
            }
        })
        // A missing attribute leaves the layout's own hint; setHint also ignores an empty string.
        if (hint != null) {
            setHint(hint)
        }
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        etInput.setOnEditorActionListener(listener)
    }

    fun getContent(): String {
        return etInput.text?.toString() ?: ""
    }

    fun getEditText(): View {
        return etInput
    }

    fun setHint(hint: String) {
        if (!TextUtils2.isEmpty(hint)) {
            etInput.hint = hint
            // Keeps the caret at the start of the input after the hint changes.
            etInput.setSelection(0)
        }
    }
}
