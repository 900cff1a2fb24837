/*
 * Fixed placeholder states, each carrying default message text; a non-empty hint replaces that
 * text when shown.
 */
package com.albevo.sdk.app.widget.status

sealed class ViewState(
    var message: String,
    var hint: String = ""
) {
    object NoNetwork : ViewState("网路没有连接，请检查您的网络")

    // 可以点击重试的错误状态
    object NetworkError : ViewState("网络错误，请重试")

    object Empty : ViewState("暂时没有数据")

    // 什么都不会显示
    object Idle : ViewState("")

    // 加载中状态
    object Loading : ViewState("拼命加载中")

}
