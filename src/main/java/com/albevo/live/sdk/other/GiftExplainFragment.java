/*
 * Shows a titled web page in a bottom dialog with a fixed height of 440 dp and rounded top
 * corners. setContent shows the dialog and records the address and title. onViewCreated then uses
 * them: initWebView sets the background shape, title, web container, JavaScript bridges and back
 * button, and the load follows with auth values taken from UserSession.AppConfig. The web view's
 * pause and resume follow the fragment's. A login change reloads the same address, and both
 * dismissal and destruction clear and destroy the web view.
 */
package com.albevo.live.sdk.other;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.player.blockcache.BlockListStore;
import com.albevo.live.player.v2.widget.webview.WebViewContainer;
import com.albevo.live.player.web.WebBridge;
import com.albevo.live.player.web.WebJsBridge;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

import app.account.UserSession;
import com.lanrenex.toolkits.android.DensityUtils;
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftExplainFragment extends BottomDialogMVPFragment implements WebViewContainer.LoadFailureListener, WebBridge.LoginStatusListener {

    /**
     * url and title are plain fields, not arguments, so setContent is their only source; a
     * fragment instance created any other way holds null for both.
     */
    private String url;
    private String title;
    protected WebViewContainer webController;
    private WebView webView;
    private WebBridge webBridge;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Auth values come from UserSession.AppConfig; when logged out all three keys map to empty
     * strings.
     */
    private Map<String, String> getAuthParams() {
        boolean isLogin = UserSession.AppConfig.isLoggedIn();
        String accessToken = isLogin ? UserSession.AppConfig.getAccessToken() : "";
        String userId = isLogin ? UserSession.AppConfig.getProfile().getUid() : "";
        String refreshToken = isLogin ? UserSession.AppConfig.getProfile().getRefreshToken() : "";
        Map<String, String> kcParams = new HashMap<>();
        kcParams.put("access_token", accessToken);
        kcParams.put("uid", userId);
        kcParams.put("refresh_token", refreshToken);
        return kcParams;
    }


    /**
     * The address and title must be in place before onViewCreated runs, because initWebView and
     * the load read them there.
     */
    public void setContent(Context context, String url, String title) {
        super.showDialog(context);
        this.url = url;
        this.title = title;
    }


    @Override
    protected MvpPresenter[] createPresenters() {
        // An empty array is returned, not null: this dialog has no presenters.
        return new MvpPresenter[]{
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen theme without a title bar is set here; onStart then shrinks the window to
        // screen width by 440 dp.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.layout_fragment_web, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the web view when the fragment is destroyed; the same steps also run in
        // onDismiss.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears and destroys the web view as soon as the dialog is dismissed instead of waiting
        // for onDestroy.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Returning true makes a touch outside the dialog cancel it.
        return true;
    }

    @Override
    public void onLoginStatusChanged() {
        // The login change is routed to refreshData, which reloads the same address with new auth
        // values.
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment's pause to the web view; the null check covers a pause that comes
        // before initWebView ran.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause so the web view resumes together with the fragment.
        if (webView != null) {
            webView.onResume();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // If the dialog, its window, the activity or the context is missing, the method returns
        // early and the window keeps the theme's full-screen layout.
        if (dialog == null || getActivity() == null || dialog.getWindow() == null || getContext() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // 修复键盘顶起
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.BottomAnimation);//修改动画
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the activity display's full pixel width and height is 440 dp in pixels, for
        // example 1320 px on a screen where one dp equals three pixels.
        int height = DensityUtils.dpToPx(getContext(), 440);
        window.setLayout(dm.widthPixels, height);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Placement comes from the base class's getDialogGravity, and a 0.1 dim only slightly
        // darkens the content behind the dialog.
        attributes.gravity = getDialogGravity();
        attributes.dimAmount = 0.1f;
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView(view);
        // The load must follow initWebView, which is where webController is assigned.
        webController.loadUrlWithCookies(this.url, getAuthParams());
    }

    private void initWebView(View view) {
        // Only the top-left and top-right corners are rounded, by 12 dp each; the fill is a dark
        // grey.
        view.setBackground(new ShapeBuilder(0)
                .cornerRadii(DensityUtils.dp(12), DensityUtils.dp(12), 0, 0)
                .solidColor(Color.parseColor("#262626"))
                .build());
        FrameLayout container = view.findViewById(R.id.v_web_container);
        backButton = view.findViewById(R.id.w_v_back);
        titleView = view.findViewById(R.id.w_v_title);
        // The title text is whatever setContent stored, so it is null if setContent was never
        // called.
        titleView.setText(title);
        List<String> userBlockList = BlockListStore.getInstance().getBlockList();
        webController = WebViewContainer.create(container, userBlockList, this);
        webView = webController.getWebView();
        // Turning off over-scroll removes the edge glow and bounce when the page is scrolled past
        // its ends.
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webBridge = new WebBridge(webView);
        webBridge.setLoginStatusListener(this);
        webView.addJavascriptInterface(webBridge, "bridge");
        // Scripts can call both interfaces as bridge and android once the page loads.
        webView.addJavascriptInterface(new WebJsBridge(webView), "android");
        // 返回按钮触发关闭
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back button closes the whole dialog rather than navigating back in the
                // page's history.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void refreshData() {
        // Reloads the address given to setContent, with auth values rebuilt at call time.
        webController.reloadWithCookies(this.url, getAuthParams());
    }


}
