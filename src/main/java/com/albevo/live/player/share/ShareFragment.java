/*
 * Shows a bottom-sheet dialog with two ShareRecyclerView rows: share channels on top and extra
 * actions below. Both rows are filled from a DefaultShareMenu, and the dialog builds a Umeng web
 * share item from its argument Bundle. Taps reach onShare as string codes; each code either calls
 * the host's MenuListener, copies the link or starts a Umeng share for one platform, and most
 * codes then dismiss the dialog. The Bundle, MenuListener and optional share listener must be set
 * through the factory methods and setters before the view is created, because initViews reads them
 * once. The fragment is also the ShareCallback given to ShareMvpPresenter: onOpenUrl opens a
 * color-ring route and onColorRingError shows a toast.
 */
package com.albevo.live.player.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.player.share.menu.DefaultShareMenu;
import com.albevo.live.player.share.menu.ShareMenu;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.third.push.umeng.UmengSdkInitializer;
import com.albevo.live.player.v2.widget.share.ShareRecyclerView;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lanrenex.base.livemirror.LiveMirror;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.albevo.sdk.basic.utils.StringUtils;

/**
 * 分享Fragment
 */

public class ShareFragment extends BottomDialogMVPFragment
        implements
        ShareRecyclerView.ShareRecyclerListener, ShareCallback {
    /**
     * Callbacks the host supplies through setMenuListener; onShare calls the matching one before
     * dismissing, so with no listener set these actions only close the dialog. Both "top" and
     * "cancel_top" call onTop, so the host has to work out which state applies.
     */
    public interface MenuListener {
        /**
         * top
         */
        void onTop();

        /**
         * delete
         */
        void onDelete();

        /**
         * 不感兴趣
         */
        void onNoInterest();

        /**
         * download
         */
        void onDownload();

        /**
         * SetRing
         */
        void onSetRing();
    }

    private View rootView;
    private View lineTop;
    private ShareRecyclerView topRecyclerView;
    private ShareRecyclerView bottomRecyclerView;
    private MenuListener menuListener;
    private String referrer;
    private String pageTitle;
    private String channel;
    private String url;
    /**
     * When true, the bottom action row and the separator line are hidden, leaving only the share
     * channels.
     */
    private boolean shareOnly;
    /**
     * Passed to the menu's setMvShown, which decides whether the MV entry is offered.
     */
    private boolean isMusicMv;

    /**
     * Read at tap time rather than in initViews, so it only has to be set before the user taps an
     * action.
     */
    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * @return a ShareFragment that is not a music mv
     */
    public static ShareFragment newInstance(Bundle arguments, boolean shareOnly) {
        ShareFragment shareFragment = new ShareFragment();
        arguments.putBoolean(SHARE_ONLY_KEY, shareOnly);
        arguments.putBoolean(IS_MUSIC_MV_KEY, false);
        shareFragment.setArguments(arguments);
        return shareFragment;
    }

    /**
     * Same as newInstance, but the caller's isMusicMv is stored, which turns on the menu's MV
     * entry.
     */
    public static ShareFragment newInstanceWithMv(Bundle arguments, boolean shareOnly, boolean isMusicMv) {
        ShareFragment shareFragment = new ShareFragment();
        arguments.putBoolean(SHARE_ONLY_KEY, shareOnly);
        arguments.putBoolean(IS_MUSIC_MV_KEY, isMusicMv);
        shareFragment.setArguments(arguments);
        return shareFragment;
    }

    private static final String SHARE_ONLY_KEY = "shareOnly";
    private static final String IS_MUSIC_MV_KEY = "is_music_mv";

    /**
     * If set before initViews runs, it replaces this fragment as the listener of both rows, and
     * then this class's onShare is not reached from those rows.
     */
    ShareRecyclerView.ShareRecyclerListener shareListener;

    public void setShareListener(ShareRecyclerView.ShareRecyclerListener shareListener) {
        this.shareListener = shareListener;
    }

    private ShareMenu shareConfig;
    private String currentUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base dialog class may already supply a view; only when it returns null is the share
        // layout inflated here. Either way, rootView is the view that initViews searches.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.w_fragment_share_2, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that rootView, set in onCreateView, is ready for findViewById.
        initViews();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // The presenter receives this fragment as its ShareCallback.
        return new MvpPresenter[]{new ShareMvpPresenter(this)};
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // The state-loss variant avoids an exception when the tap lands after the activity has
        // saved its state.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void initViews() {

        // Wired before the argument check so the cancel button still closes the dialog when no
        // Bundle was given.
        rootView.findViewById(R.id.v_cancel).setOnClickListener(this::onCancelClick);

        lineTop = rootView.findViewById(R.id.lineTop);
        Bundle bundle = getArguments();
        // Without arguments, the method stops here: the rows are never filled and shareWeb stays
        // unset.
        if (bundle == null) {
            return;
        }
        // shareOnly
        shareOnly = bundle.getBoolean(SHARE_ONLY_KEY, false);
        // url
        currentUrl = bundle.getString("current_url");
        // is music mv
        isMusicMv = bundle.getBoolean(IS_MUSIC_MV_KEY, false);
        // referrer
        referrer = bundle.getString("referrer");
        // title
        pageTitle = bundle.getString("page_title");
        // channel
        channel = bundle.getString("channel");
        // url is both the shared link and the text copied by "copy_link"; title, cover and desc
        // only decorate the share card.
        url = bundle.getString("url");
        String title = bundle.getString("title");
        String faceUrl = bundle.getString("cover");
        String des = bundle.getString("desc");
        shareWeb = new UMWeb(url);
        shareWeb.setTitle(title);
        // With an empty cover, the thumbnail falls back to the bundled default avatar drawable.
        if (StringUtils.isNotEmpty(faceUrl)) {
            //媒体内容：网络图片。
            UMImage umImage = new UMImage(getContext(), faceUrl);
            shareWeb.setThumb(umImage);
        } else {
            UMImage umImage = new UMImage(getContext(), R.drawable.live_icon_avatar_default);
            shareWeb.setThumb(umImage);
        }
        shareWeb.setDescription(des);
        // After construction, the MV entry follows the argument flag and the color-ring entry is
        // always switched on.
        shareConfig = new DefaultShareMenu(false, false);
        shareConfig.setMvShown(isMusicMv);
        shareConfig.setColorRingShown(true);
        topRecyclerView = rootView.findViewById(R.id.shareTop);
        // Each row gets the external listener if one was set, otherwise this fragment.
        if (shareListener != null) {
            topRecyclerView.setShareRecyclerViewListener(shareListener);
        } else {
            topRecyclerView.setShareRecyclerViewListener(this);
        }
        topRecyclerView.setDatas(shareConfig.getShareChannels());
        bottomRecyclerView = rootView.findViewById(R.id.shareBottom);
        if (shareListener != null) {
            bottomRecyclerView.setShareRecyclerViewListener(shareListener);
        } else {
            bottomRecyclerView.setShareRecyclerViewListener(this);
        }
        bottomRecyclerView.setDatas(shareConfig.getMoreActions());

        // First pass sets visibility from shareOnly; the next block may still hide the line.
        if (shareOnly) {
            bottomRecyclerView.setVisibility(View.GONE);
            lineTop.setVisibility(View.GONE);
        } else {
            bottomRecyclerView.setVisibility(View.VISIBLE);
            lineTop.setVisibility(View.VISIBLE);
        }

        //把线隐藏掉
        if (shareConfig.getShareChannels().size() == 0 || bottomRecyclerView.getVisibility() == View.GONE) {
            lineTop.setVisibility(View.GONE);
        } else {
            lineTop.setVisibility(View.VISIBLE);
        }

        // Subscribes, with this fragment as owner, to String values under "setting_function"; each
        // value is forwarded to refreshBottomShare.
        LiveMirror.getInstance().observe(this, "setting_function", String.class,
                setting -> refreshBottomShare(setting));
    }

    /**
     * Reloads the bottom row from shareConfig only when the value equals the timing-stop setting
     * string; any other value is ignored.
     */
    private void refreshBottomShare(String setting) {
        if (bottomRecyclerView != null) {
            if (StringUtils.equals(getString(R.string.local_setting_timing_stop), setting)) {
                bottomRecyclerView.setDatas(shareConfig.getMoreActions());
            }
        }
    }

    private UMWeb shareWeb;

    @Override
    public void onShare(String shareCode) {
        // Taps that arrive after the view is gone are dropped.
        if (!isViewAlive()) {
            return;
        }
        // Switching on a String throws NullPointerException when shareCode is null, so callers
        // must pass a code.
        switch (shareCode) {
            // The toast is shown even when no context or clipboard was available, and the dialog
            // stays open.
            case "copy_link":
                Context clipContext = getContext();
                if (clipContext != null) {
                    ClipboardManager clipboard = (ClipboardManager) clipContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                    }
                }
                showCopySuccess();
                return;
            case "set_ring":// 设置铃声
                if (menuListener != null) {
                    menuListener.onSetRing();
                }
                dismissAllowingStateLoss();
                return;
            case "set_color_ring":// 设置彩铃
                dismissAllowingStateLoss();
                return;
            // The track label is chosen by which of the two codes arrived, then the dialog closes.
            case "top":// 置顶
            case "cancel_top":// 取消置顶
                if (menuListener != null) {
                    menuListener.onTop();
                }
                String act = StringUtils.equals(shareCode, "top") ? getString(R.string.track_share_type_top)
                        : getString(R.string.track_share_type_cancel_top);
                String title = pageTitle;
                if (StringUtils.isNotEmpty(title)) {
                    title = title + "_" + act;
                }
                dismissAllowingStateLoss();
                return;
            case "delete":// 删除
                if (menuListener != null) {
                    menuListener.onDelete();
                }
                String act2 = getString(R.string.track_share_type_delete);
                String title2 = pageTitle;
                if (StringUtils.isNotEmpty(title2)) {
                    title2 = title2 + "_" + act2;
                }
                dismissAllowingStateLoss();
                return;
            case "download": // 下载
                if (menuListener != null) {
                    menuListener.onDownload();
                }
                dismissAllowingStateLoss();
                return;
            case "no_interest": // 不感兴趣
                if (menuListener != null) {
                    menuListener.onNoInterest();
                }
                dismissAllowingStateLoss();
                return;
            case "report": // 举报
                dismissAllowingStateLoss();
                return;
            case "mv_not_suit":// mv 与音乐不符合
                dismissForMvNotSuit();
                return;
            // Only a phone-logged-in user gets the dialog closed; otherwise it returns and the
            // dialog stays open.
            case "add_song_sheet":// 添加到歌单
                //已经登录
                if (AccountManager.getInstance().isPhoneLogin()) {
                    dismissAfterSongSheetAdded();
                }
                return;
            // onDelete fires only when logged in, but the dialog is dismissed in both cases.
            case "del_song_sheet":// 删除歌单
                //已经登录
                if (AccountManager.getInstance().isPhoneLogin()) {
                    deleteAndDismiss();
                }
                dismissAllowingStateLoss();
                return;
            // Only logged-in users reach onFeedback, and this code never dismisses the dialog.
            case "feedback":// 反馈
                //已经登录
                if (AccountManager.getInstance().isPhoneLogin()) {
                    onFeedback();
                }
                return;
            // 微信好友
            case "wx_friend":
                UmengSdkInitializer.getInstance().getShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(shareWeb)
                        .setCallback(umShareListener)
                        .share();
                dismissAllowingStateLoss();
                break;
            // QQ好友
            case "qq_friend":
                UmengSdkInitializer.getInstance().getShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(shareWeb)
                        .setCallback(umShareListener)
                        .share();
                dismissAllowingStateLoss();
                break;
            // 微信朋友圈
            case "wx_circle":
                UmengSdkInitializer.getInstance().getShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(shareWeb)
                        .setCallback(umShareListener)
                        .share();
                dismissAllowingStateLoss();
                break;
            // QZone
            case "qq_zone":

                UmengSdkInitializer.getInstance().getShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(shareWeb)
                        .setCallback(umShareListener)
                        .share();
                dismissAllowingStateLoss();
                break;
            // Unknown codes do nothing and leave the dialog open.
            default:
        }
    }

    private void onShareResult() {
    }

    private void onFeedback() {
    }

    // 设置彩铃
    private String buildColorRingUrl(String url) {
        // Uri.encode percent-escapes the link so its own query characters stay inside web_url. For
        // example, "a?b=1" becomes "a%3Fb%3D1".
        return "/extra/colorring?web_url=" + Uri.encode(url);
    }

    /**
     * Tells the host to delete first, then closes the dialog.
     */
    private void deleteAndDismiss() {
        if (menuListener != null) {
            menuListener.onDelete();
        }
        dismissAllowingStateLoss();
    }

    private void dismissAfterSongSheetAdded() {
        dismissAllowingStateLoss();
    }

    private void dismissForMvNotSuit() {
        dismissAllowingStateLoss();
    }

    /**
     * Returns silently once the fragment is detached and has no context.
     */
    private void showCopySuccess() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ToastUtils.show(context, getString(R.string.copy_success));
    }

    /**
     * Of the four callbacks, only onResult does anything, and it forwards to onShareResult; start,
     * error and cancel are ignored.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            onShareResult();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    @Override
    public void onOpenUrl(String url) {
        // Navigates through RouteNavigator to the encoded color-ring route, then closes the
        // dialog.
        RouteNavigator.navigate(getContext(), buildColorRingUrl(url));
        dismissAllowingStateLoss();
    }

    @Override
    public void onColorRingError(String message) {
        String msg = message;
        // An empty message is replaced by the generic color-ring error text before the toast is
        // shown.
        if (StringUtils.isEmpty(message)) {
            msg = getString(R.string.get_color_ring_info_error_tip);
        }
        ToastUtils.show(getContext(), msg);
        dismissAllowingStateLoss();
    }

}
