/*
 * Builds a hidden WebView inside a WebViewContainer, attaches two JavaScript bridges and loads a
 * URL that carries a type query parameter. The companion object acts as both the container's
 * load-failure listener and the bridge's login-status listener, and both handlers are empty. A
 * PageFinishCallback makes the view visible once the page finishes, so callers get a view that
 * stays invisible until its content has loaded.
 */
package com.albevo.live.sdk.other

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.albevo.live.player.v2.widget.webview.WebViewContainer
import com.albevo.live.player.v2.widget.webview.WrapWebView
import com.albevo.live.player.web.WebBridge
import com.albevo.live.player.web.WebJsBridge
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.tencent.smtt.sdk.WebView

class WebViewFactory {

    companion object WebViewCreator : WebViewContainer.LoadFailureListener,
        WebBridge.LoginStatusListener {

        fun createWebView(context: Context, mUrl: String, type: Int, wrapWebView: FrameLayout?): WebView? {
            val container = WebViewContainer.create(wrapWebView, null, this)
            val webView = container.webView
            webView.overScrollMode = View.OVER_SCROLL_NEVER
            val webBridge = WebBridge(webView)
            webBridge.setLoginStatusListener(this)
            webView.tag = "needClose"
            // Page scripts reach the WebBridge as window.bridge and, below, the WebJsBridge as
            // window.android.
            webView.addJavascriptInterface(webBridge, "bridge")
            val javaScriptInterface = WebJsBridge(webView)
            webView.addJavascriptInterface(javaScriptInterface, "android")
            // Colour 0 is fully transparent, so the host layout shows through behind the page.
            webView.setBackgroundColor(0)
            container.setPageListener(PageFinishCallback(webView))
            container.hideProgress()

            gone(webView)

            // The type is appended after a literal '?'. For example, mUrl ending in /page with
            // type 3 loads /page?type=3.
            container.loadUrl("$mUrl?type=$type")
            return webView
        }

        /**
         * Holds the view to reveal. A null view turns onFinish into a no-op, and onStart needs no
         * action.
         */
        class PageFinishCallback internal constructor(private val webView: WrapWebView?) : WebViewContainer.PageListener {

            override fun onStart() {
            }

            override fun onFinish() {
                if (webView != null) {
                    visible(webView)
                }
            }
        }

        override fun onLoginStatusChanged() {

        }

        override fun onLoadFailure() {
        }
    }
}
