/*
 * Stacks an EditText over a right-aligned counter. The counter is redrawn on every text change and
 * whenever maxLength is set, and shows the current length over maxLength.
 */
package com.albevo.sdk.app.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Text input with a length limit and an "n/max" counter under it.
 */
class UpdateInfoEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val editText = EditText(context)
    private val counter = TextView(context)

    var hintText: String
        get() = editText.hint?.toString() ?: ""
        set(value) {
            editText.hint = value
        }

    /**
     * With the default 0 and no setter call yet, no filter is installed, so input is unlimited and
     * the counter reads n/0.
     */
    var maxLength: Int = 0
        set(value) {
            field = value
            // Replaces any earlier filters. Text already entered stays even if it is longer, while
            // later typing and content assignments are cut to the limit.
            editText.filters = arrayOf(InputFilter.LengthFilter(value))
            updateCounter()
        }

    var content: String
        get() = editText.text.toString()
        set(value) {
            editText.setText(value)
            // Puts the cursor after the text; the length is read after setText, so a text the
            // filter shortened is measured as it now stands.
            editText.setSelection(editText.text.length)
        }

    /**
     * The current input.
     */
    val text: String
        get() = editText.text.toString()

    init {
        orientation = VERTICAL
        counter.gravity = Gravity.END
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(counter, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateCounter()
            }
        })
    }

    private fun updateCounter() {
        counter.text = "${editText.text.length}/$maxLength"
    }
}
