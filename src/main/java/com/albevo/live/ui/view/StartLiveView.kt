/*
 * A draggable layout that inflates view_start_live. A tap on its first child counts as a click on
 * this whole view.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.albevo.live.R
import com.albevo.player.v2.widget.redpacket.DraggableLinearLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class StartLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DraggableLinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_start_live, this,true)
        getChildAt(0).setOnClickListener {
            // Forwards the tap so listeners set on StartLiveView receive it.
            performClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
