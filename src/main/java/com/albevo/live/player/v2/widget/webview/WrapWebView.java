/*
 * Subclass of the com.tencent.smtt WebView that only forwards the three standard view constructors
 * and adds no behaviour of its own.
 */
package com.albevo.live.player.v2.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class WrapWebView extends WebView {
    public WrapWebView(Context context) {
        super(context);
    }

    public WrapWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
