/*
 * Shows the recharge web page in a frameless bottom dialog and tells listeners through LiveMirror
 * when the dialog closes. newInstance stores an entry-source tag in the arguments. onCreateView
 * builds the whole page in one step: it creates the web container, makes it transparent and
 * registers the JavaScript bridges. It then takes the recharge URL from RoomConfigModel, appends
 * the source and the current live number, and loads it with auth values. A login change reloads
 * with fresh auth values, and onDestroyView releases the container.
 */
package com.albevo.live.sdk.other;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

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
import com.albevo.sdk.business.business.model.room.RoomDetailModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.livemirror.LiveMirror;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeBottomFragment extends BottomDialogMVPFragment implements WebBridge.LoginStatusListener, WebViewContainer.LoadFailureListener {

    /**
     * Assigned in onCreateView; onDestroyView and onLoginStatusChanged rely on it.
     */
    private WebViewContainer webController;
    private WrapWebView webView;
    private WebBridge webBridge;

    /**
     * Argument key for the entry source; its value ends up as the source query parameter.
     */
    private static final String SOURCE_KEY = "source";
    // 总榜
    public static final String TOTAL_RANK = "totalRank";
    // 房间
    public static final String ROOM_SOURCE = "room";


    /**
     * Logged-out users send empty strings under all three keys.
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
     * The source is stored in the arguments and only read when onCreateView builds the URL.
     */
    public static RechargeBottomFragment newInstance(String source) {
        RechargeBottomFragment fragment = new RechargeBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_KEY, source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // No presenters; all logic is in the fragment.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless dialog using the AudioDialog style.
        setStyle(STYLE_NO_FRAME, R.style.AudioDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike onViewCreated-based setup, the container is created and the page loaded before
        // the view is returned.
        View view = inflater.inflate(R.layout.fragment_recharge_bottom, container, false);
        FrameLayout webContainer = view.findViewById(R.id.webContainer);
        List<String> userBlockList = BlockListStore.getInstance().getBlockList();
        webController = WebViewContainer.create(webContainer, userBlockList, this);
        webView = webController.getWebView();
        webController.hideProgress();
        // 设置背景颜色为透明
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webBridge = new WebBridge(webView);
        webBridge.setLoginStatusListener(this);
        webView.addJavascriptInterface(webBridge, "bridge");
        webView.addJavascriptInterface(new WebJsBridge(webView), "android");
        // With an empty recharge URL nothing is loaded, and the dialog shows an empty transparent
        // page.
        String url = RoomConfigModel.getInstance().getWebRechargeUrl();
        if(StringUtils.isNotEmpty(url)){
            String source = ROOM_SOURCE;
            // The default source is room, so pay becomes pay?source=room, while
            // newInstance(TOTAL_RANK) yields pay?source=totalRank.
            if (getArguments() != null && StringUtils.isNotEmpty(getArguments().getString(SOURCE_KEY))) {
                source = getArguments().getString(SOURCE_KEY);
            }
            // The separator depends on an existing query: pay?a=1 becomes pay?a=1&source=room,
            // while pay becomes pay?source=room.
            if(url.contains("?")) {
                url += "&source=" + source;
            }else{
                url += "?source=" + source;
            }
            // 加上直播场次
            RoomDetailModel roomDetail = VoiceRoomModelSingle.IT.get().getRoomDetail();
            // A missing room detail counts as live number 0, so no parameter is added; a positive
            // number such as 12 adds &live_num=12. The & is correct because source always opened
            // the query first.
            int live_num = roomDetail == null ? 0 : roomDetail.getLiveNum();
            if (live_num > 0){
                url += "&live_num=" + live_num;
            }
            webController.loadUrlWithCookies(url, getAuthParams());
        }
        return view;
    }

    @Override
    public void onLoadFailure() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before the container was created.
        if (webController != null) {
            webController.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This assumes the dialog and its window exist whenever onStart runs.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置背景暗度
        params.dimAmount = 0.1f;
        window.setAttributes(params);
    }

    @Override
    public void onLoginStatusChanged() {
        // The reload uses the bare recharge URL from the room config, without the source and
        // live_num parameters added in onCreateView.
        webController.reloadWithCookies(RoomConfigModel.getInstance().getWebRechargeUrl(), getAuthParams());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The event is posted after the base class handles the dismissal, with an empty payload,
        // so listeners learn only that the dialog closed.
        super.onDismiss(dialog);
        // 发送dialog dismiss事件
        LiveMirror.getInstance().post("rechargeDialogDismissed", "");
    }
}
