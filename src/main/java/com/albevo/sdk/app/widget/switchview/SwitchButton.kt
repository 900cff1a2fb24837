/*
 * A SwitchCompat with a single-method listener that receives only the new checked state.
 */
package com.albevo.sdk.app.widget.switchview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * An on/off switch; settings screens read isChecked and listen with setOnCheckedChangeListener.
 */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs) {

    /** Called with the new state each time the switch is turned on or off. */
    fun interface OnSwitchChangedListener {
        fun onSwitchChanged(isChecked: Boolean)
    }

    fun setOnSwitchChangedListener(listener: OnSwitchChangedListener?) {
        // Wraps the listener in an OnCheckedChangeListener, replacing any set earlier; null clears
        // it. It fires on every checked change, including setChecked from code.
        setOnCheckedChangeListener(listener?.let { l -> OnCheckedChangeListener { _, isChecked -> l.onSwitchChanged(isChecked) } })
    }
}
