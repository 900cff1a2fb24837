/*
 * Clickable span for the privacy-agreement part of the login protocol text. It draws in a fixed
 * color with no underline or fake bold, and a click opens SimpleWebActivity with the privacy page
 * address in the "url" extra.
 */
package com.albevo.live.ui.login

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.albevo.live.player.web.SimpleWebActivity

class PrivacyAgreementSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = 0xFF6EE4E4.toInt()
        ds.isUnderlineText = false
        ds.isFakeBoldText = false
    }

    override fun onClick(widget: View) {
        val context = widget.context
        context.startActivity(Intent(context, SimpleWebActivity::class.java).apply {
            putExtra("url", "https://h5.example/privacy-agreement")
        })
    }
}
