/*
 * Shows a web page in a bottom dialog with a close button and passes the signed-in user's tokens
 * to the page. newInstance stores the page address in the arguments. onViewCreated builds the web
 * container over the layout's container view, hides its progress indicator and makes the web view
 * transparent so the dialog layout shows through. It then registers two JavaScript bridges and
 * loads the address with auth values. A login change reported by the bridge triggers a reload with
 * rebuilt auth values, and onDestroyView releases the container.
 */
package com.albevo.live.sdk.other;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.player.blockcache.BlockListStore;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.widget.webview.WebViewContainer;
import com.albevo.live.player.v2.widget.webview.WrapWebView;
import com.albevo.live.player.web.WebBridge;
import com.albevo.live.player.web.WebJsBridge;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomTreasureBoxTipsFragment extends BottomDialogMVPFragment implements WebViewContainer.LoadFailureListener, WebBridge.LoginStatusListener {

    /**
     * Argument key written by newInstance and read back in onViewCreated.
     */
    private static final String URL_KEY = "url";

    private WebViewContainer webController;
    private WrapWebView webView;
    private WebBridge webBridge;

    /**
     * When no phone login is active, all three values are empty strings rather than absent, so the
     * map always holds exactly access_token, uid and refresh_token.
     */
    private Map<String, String> getAuthParams() {
        boolean isLogin = AccountManager.getInstance().isPhoneLogin();
        String accessToken = isLogin ? AccountManager.getInstance().getSession().getAccessToken() : "";
        String userId = isLogin ? AccountManager.getInstance().getSession().getUid() : "";
        String refreshToken = isLogin ? AccountManager.getInstance().getSession().getRefreshToken() : "";
        Map<String, String> kcParams = new HashMap<>();
        kcParams.put("access_token", accessToken);
        kcParams.put("uid", userId);
        kcParams.put("refresh_token", refreshToken);
        return kcParams;
    }

    /**
     * The address travels in the arguments bundle rather than a field, so onViewCreated reads it
     * from there.
     */
    public static BottomTreasureBoxTipsFragment newInstance(String url) {
        BottomTreasureBoxTipsFragment fragment = new BottomTreasureBoxTipsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        bundle.putString(URL_KEY, url);
        return fragment;
    }


    @Override
    protected MvpPresenter[] createPresenters() {
        // No presenters are supplied; all work for this dialog is done in the fragment itself.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.bottom_treasure_box_tips_fragment, container, false);
    }

    @Override
    public void onLoadFailure() {
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        // Dismissing with state loss allowed keeps a tap that arrives after the host saved its
        // state from throwing; the click is tracked after the dismissal.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dismiss).setOnClickListener(this::onCloseClicked);
        // The block list is read from the store once, when the view is created, and handed to the
        // container.
        List<String> userBlockList = BlockListStore.getInstance().getBlockList();
        webController = WebViewContainer.create((ViewGroup) view.findViewById(R.id.container), userBlockList, this);
        webView = webController.getWebView();
        webController.hideProgress();
        // 设置背景颜色为透明
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webBridge = new WebBridge(webView);
        webBridge.setLoginStatusListener(this);
        // Page scripts reach the two interfaces under the names bridge and android; they are
        // registered before the load below so the first page can use them.
        webView.addJavascriptInterface(webBridge, "bridge");
        webView.addJavascriptInterface(new WebJsBridge(webView), "android");
        // A fragment built without arguments loads nothing and stays blank.
        if (getArguments() != null) {
            webController.loadUrlWithCookies(getArguments().getString(URL_KEY), getAuthParams());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view torn down before onViewCreated assigned the container.
        if (webController != null) {
            webController.release();
        }
    }

    @Override
    public void onLoginStatusChanged() {
        // Auth values are rebuilt at call time so the page sees the new login state; the address
        // reloaded is the room config's web recharge URL.
        webController.reloadWithCookies(RoomConfigModel.getInstance().getWebRechargeUrl(), getAuthParams());
    }
}
