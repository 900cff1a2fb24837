/*
 * Shows the treasure box tips web page inside a bottom dialog. newInstance puts the page url in
 * the arguments. onViewCreated wraps the container in a WebViewWrap with the web whitelist,
 * exposes a WebBridge as "bridge" and an AndroidInterface as "android" to page scripts, and loads
 * the url with the current account's tokens as parameters. When the bridge reports a login change,
 * the page is reloaded from the live config's tips url with freshly built tokens.
 */
package com.albevo.live.trtc.ui.treasurebox.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.business.model.LiveConfigModel;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.common.manager.web.WebWhiteListManager;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.widget.webview.WebViewWrap;
import com.albevo.player.v2.widget.webview.WrapWebView;
import com.albevo.player.web.AndroidInterface;
import com.albevo.player.web.WebBridge;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomTreasureBoxTipsFragment extends BottomDialogMVPFragment implements WebViewWrap.OnLoadListener, WebBridge.LoginStatusListener {

    private static final String urlArgument = "url";

    @Nullable
    private WebViewWrap webViewWrap;

    @Nullable
    private WrapWebView webView;

    @Nullable
    private WebBridge webBridge;

    public static BottomTreasureBoxTipsFragment newInstance(@Nullable String url) {
        BottomTreasureBoxTipsFragment fragment = new BottomTreasureBoxTipsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // The url is put after setArguments, but the fragment holds this same Bundle object, so
        // the value still reaches it.
        args.putString(urlArgument, url);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.bottom_treasure_box_tips_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dismiss).setOnClickListener(this::onDismissClick);
        List<String> whiteUrlList = WebWhiteListManager.getInstance().getWhiteList();
        webViewWrap = WebViewWrap.create(view.findViewById(R.id.container), whiteUrlList, this);
        webView = webViewWrap.getWebView();
        webViewWrap.init();
        // Color 0 is fully transparent, so the dialog's own background shows behind the page.
        webView.setBackgroundColor(0);
        webBridge = new WebBridge(webView);
        // The bridge is the only source of onLoginStatusChanged calls, and it exists only after
        // webViewWrap is set, so the reload there always has a wrapper.
        webBridge.setLoginStatusListener(this);
        // These names become the global objects that page scripts call.
        webView.addJavascriptInterface(webBridge, "bridge");
        webView.addJavascriptInterface(new AndroidInterface(webView), "android");
        // Without arguments nothing is loaded, and the view stays blank.
        if (getArguments() != null) {
            webViewWrap.loadUrl(
                    getArguments().getString(urlArgument),
                    buildAuthParams()
            );
        }
    }

    private void onDismissClick(View view) {
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Always returns the same three keys; when logged out each value is an empty string. For
     * example, a logged-out user gets access_token, uid and refresh_token all equal to "".
     */
    private Map<String, String> buildAuthParams() {
        boolean isLoggedIn = AccountManager.getInstance().isLoggedIn();
        String accessToken = isLoggedIn ? AccountManager.getInstance().getUserModel().getAccessToken() : "";
        String uid = isLoggedIn ? AccountManager.getInstance().getUserModel().getUid() : "";
        String refreshToken = isLoggedIn ? AccountManager.getInstance().getUserModel().getRefreshToken() : "";
        Map<String, String> authParams = new HashMap<>();
        authParams.put("access_token", accessToken);
        authParams.put("uid", uid);
        authParams.put("refresh_token", refreshToken);
        return authParams;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    /**
     * Failures are ignored; nothing is shown or retried.
     */
    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onLoginStatusChanged() {
        // Uses the configured tips url rather than the url argument. Rebuilding the params means
        // the reloaded page sees the new tokens.
        webViewWrap.reload(LiveConfigModel.getInstance().getTreasureBoxTipsUrl(), buildAuthParams());
    }
}
