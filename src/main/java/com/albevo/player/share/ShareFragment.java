/*
 * Bottom-sheet dialog that builds a top row of share targets and a bottom row of extra actions
 * from a ShareModel and the launch arguments, then routes each menu tap. A tap goes to an Umeng
 * share, the caller's ShareActionListener, the clipboard, a feedback load, or a login flow that
 * resumes the action on success. setupViews runs from onViewCreated and fills url, webMedia and
 * shareModel, which the menu handlers rely on afterwards. Presenter results arrive through
 * onShareSuccess and onShareError, and both close the dialog.
 */
package com.albevo.player.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvovo.lib.constant.RequestCodes;
import com.albevo.player.AppRouter;
import com.albevo.player.R;
import com.albevo.player.kyframework.compass.CompassRouter;
import com.albevo.player.share.model.DefaultShareModel;
import com.albevo.player.share.model.ShareModel;
import com.albevo.player.v2.business.feedback.model.FeedbackModel;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.framework.action.ActionManager;
import com.albevo.player.v2.framework.component.AppComponentHolder;
import com.albevo.player.v2.third.push.umeng.UmengShareHelper;
import com.albevo.player.v2.ui.feedback.dialog.FeedbackFragment;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.widget.share.ShareRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.ClipboardUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareFragment extends BottomDialogMVPFragment implements ShareView, ShareRecyclerView.ShareRecyclerViewListener {

    /**
     * Argument key; both newInstance overloads write it into the caller's bundle, so that bundle
     * is changed in place.
     */
    private static final String KEY_SHARE_ONLY = "shareOnly";

    private static final String KEY_IS_MUSIC_MV = "is_music_mv";

    /**
     * Optional; when set before onViewCreated, it is registered on both recycler views in place of
     * this fragment.
     */
    private ShareRecyclerView.ShareRecyclerViewListener listener;

    public void setListener(ShareRecyclerView.ShareRecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new SharePresenter(this)
        };
    }

    @Override
    public void onShareSuccess(String url) {
        // Presenter callback: the returned url is parsed into an AppRouter route and opened before
        // the dialog closes.
        Context context = getContext();
        AppRouter.start(context, AppRouter.parse(url));
        dismissDialog();
    }

    @Override
    public void onShareError(String msg) {

        // A null or empty message falls back to the localized error text, so a toast is always
        // shown.
        msg = StringUtils.isEmpty(msg) ? getString(R.string.get_color_ring_info_error_tip) : msg;
        ToastUtils.show(getContext(), msg);

        dismissDialog();
    }

    private View rootView;
    private boolean shareOnly;
    private String currentUrl;
    private String url;
    private UMWeb webMedia;
    private boolean isMusicMv;
    private String referrer;
    private String pageTitle;
    private String channel;

    /**
     * 上面显示的图标
     */
    private ShareRecyclerView topRecyclerView;
    /**
     * 下面显示的图标
     */
    private ShareRecyclerView bottomRecyclerView;
    private View lineTop;

    private ShareModel shareModel;
    private FeedbackFragment feedbackFragment;

    /**
     * Only onResult does anything, forwarding to onShareResult; start, error and cancel events are
     * ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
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

    /**
     * The bundle must be non-null because keys are put into it directly; this overload always
     * marks the content as not a music MV.
     */
    public static ShareFragment newInstance(Bundle bundle, boolean shareOnly) {
        ShareFragment fragment = new ShareFragment();
        bundle.putBoolean(KEY_SHARE_ONLY, shareOnly);
        bundle.putBoolean(KEY_IS_MUSIC_MV, false);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ShareFragment newInstance(Bundle bundle, boolean shareOnly, boolean isMusicMv) {
        ShareFragment fragment = new ShareFragment();
        bundle.putBoolean(KEY_SHARE_ONLY, shareOnly);
        bundle.putBoolean(KEY_IS_MUSIC_MV, isMusicMv);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ShareActionListener actionListener;

    public void setActionListener(ShareActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks for the non-share actions; each one is optional because every call site checks for
     * null first.
     */
    public interface ShareActionListener {
        void onSetRing();

        void onDelete();

        void onDownload();

        void onTop();

        void onNoInterest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses a view from the base dialog class when it provides one, and otherwise inflates
        // the share layout.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.w_fragment_share_2, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void onCancelClick(View view) {
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    protected void setupViews() {
        // The cancel handler is attached before the arguments check, so the dialog can still be
        // closed when no arguments were passed.
        rootView.findViewById(R.id.v_cancel).setOnClickListener(this::onCancelClick);
        lineTop = rootView.findViewById(R.id.lineTop);

        Bundle bundle = getArguments();
        if (bundle == null) {
            // Without arguments the recycler views stay unbound and webMedia stays null, so the
            // share cases cannot be used.
            return;
        }

        shareOnly = bundle.getBoolean(KEY_SHARE_ONLY, false);
        currentUrl = bundle.getString("current_url");
        isMusicMv = bundle.getBoolean(KEY_IS_MUSIC_MV, false);
        referrer = bundle.getString("referrer");
        pageTitle = bundle.getString("page_title");
        channel = bundle.getString("channel");
        bundle.getBoolean("can_show_del", false);
        bundle.getBoolean("can_show_top", false);
        bundle.getBoolean("is_mine_song_sheet_music", false);
        url = bundle.getString("url");
        String title = bundle.getString("title");
        String cover = bundle.getString("cover");
        String desc = bundle.getString("desc");

        webMedia = new UMWeb(url);
        webMedia.setTitle(title);
        // The share card takes the cover URL as its thumbnail when one is given and falls back to
        // the default avatar drawable otherwise.
        if (StringUtils.isNotEmpty(cover)) {
            webMedia.setThumb(new UMImage(getContext(), cover));
        } else {
            webMedia.setThumb(new UMImage(getContext(), R.drawable.icon_avatar_default));
        }
        webMedia.setDescription(desc);

        // Both rows read their items from this model, so its flags must be set before getTopItems
        // and getBottomItems are called below.
        shareModel = new DefaultShareModel(false, false);
        shareModel.setMusicMv(isMusicMv);
        shareModel.setShowExtra(true);

        topRecyclerView = rootView.findViewById(R.id.shareTop);
        if (listener != null) {
            topRecyclerView.setShareRecyclerViewListener(listener);
        } else {
            topRecyclerView.setShareRecyclerViewListener(this);
        }
        topRecyclerView.setDatas(shareModel.getTopItems());

        bottomRecyclerView = rootView.findViewById(R.id.shareBottom);
        if (listener != null) {
            bottomRecyclerView.setShareRecyclerViewListener(listener);
        } else {
            bottomRecyclerView.setShareRecyclerViewListener(this);
        }

        bottomRecyclerView.setDatas(shareModel.getBottomItems());
        // shareOnly hides the whole bottom action row and its divider, which leaves only the share
        // targets.
        if (shareOnly) {
            bottomRecyclerView.setVisibility(View.GONE);
            lineTop.setVisibility(View.GONE);
        } else {
            bottomRecyclerView.setVisibility(View.VISIBLE);
            lineTop.setVisibility(View.VISIBLE);
        }

        // Overrides the visibility set just above: the divider shows only when the top row has
        // items and the bottom row is visible. For example, with shareOnly false and no top items,
        // the divider is GONE.
        lineTop.setVisibility(shareModel.getTopItems().size() == 0 ? View.GONE : bottomRecyclerView.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);

        // The subscription is tied to this fragment's lifecycle, and each "setting_function" event
        // is passed to onSettingChanged.
        LiveMirrorBus.getInstance().observe(this, "setting_function", String.class, this::onSettingChanged);
    }

    private void onSettingChanged(String setting) {
        if (bottomRecyclerView != null) {
            // Only the timing-stop setting reloads the bottom row, with the items read again from
            // shareModel.
            if (StringUtils.equals(getString(R.string.local_setting_timing_stop), setting)) {
                bottomRecyclerView.setDatas(shareModel.getBottomItems());
            }
        }
    }

    @Override
    public void onMenuItemClick(String function) {
        // Drops taps that arrive after the view is gone, for example while the dialog is being
        // dismissed.
        if (!isViewAlive()) {
            return;
        }

        switch (function) {
            case "set_ring": {
                if (actionListener != null) {
                    actionListener.onSetRing();
                }
                dismissDialog();
                break;
            }
            case "del_song_sheet": {
                // When the user is logged out, login starts and the dialog closes at once; the
                // delete happens later in onDelSongSheetResult, and only on RESULT_OK.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    CompassRouter.startForResult(getActivity(), RequestCodes.LOGIN, this::onDelSongSheetResult);
                } else {
                    deleteShare();
                }
                dismissDialog();
                break;
            }
            case "delete": {
                if (actionListener != null) {
                    actionListener.onDelete();
                }
                getString(R.string.track_share_type_delete);
                StringUtils.isNotEmpty(pageTitle);
                dismissDialog();
                break;
            }
            case "download": {
                if (actionListener != null) {
                    actionListener.onDownload();
                }
                dismissDialog();
                break;
            }
            case "no_interest": {///不喜欢为no_interest
                if (actionListener != null) {
                    actionListener.onNoInterest();
                }
                dismissDialog();
                break;
            }
            case "wx_friend":
                // Each share case builds a new Umeng action for its platform with the same
                // webMedia and callback, then closes the dialog without waiting for the share
                // result.
                UmengShareHelper.getInstance().newShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(webMedia).setCallback(umShareListener).share();
                dismissDialog();
                break;
            case "wx_circle":
                UmengShareHelper.getInstance().newShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(webMedia).setCallback(umShareListener).share();
                dismissDialog();
                break;
            case "qq_friend":
                UmengShareHelper.getInstance().newShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).withMedia(webMedia).setCallback(umShareListener).share();
                dismissDialog();
                break;
            case "qq_zone":
                UmengShareHelper.getInstance().newShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).withMedia(webMedia).setCallback(umShareListener).share();
                dismissDialog();
                break;
            case "top":
            case "cancel_top": {
                if (actionListener != null) {
                    actionListener.onTop();
                }
                getString(StringUtils.equals(function, "top") ? R.string.track_share_type_top : R.string.track_share_type_cancel_top);
                StringUtils.isNotEmpty(pageTitle);
                dismissDialog();
                break;
            }
            case "set_color_ring": {
                dismissDialog();
                break;
            }
            case "add_song_sheet": {
                // Unlike del_song_sheet, this case and feedback return without dismissing, so the
                // dialog stays open while login runs.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    CompassRouter.startForResult(getActivity(), RequestCodes.LOGIN, this::onAddSongSheetResult);
                    return;
                }
                finishAction();
                break;
            }
            case "copy_link": {
                // Copying the link does not dismiss the dialog, so the user stays on the sheet
                // after the toast.
                copyLink();
                break;
            }
            case "mv_not_suit": {
                reportMvNotSuit();
                break;
            }
            case "report":
                dismissDialog();
                break;
            case "feedback": {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    CompassRouter.startForResult(getActivity(), RequestCodes.LOGIN, this::onFeedbackLoginResult);
                    return;
                }
                loadFeedback();
                break;
            }
        }
    }

    /**
     * Login result callbacks resume the interrupted action only on RESULT_OK; a cancelled login or
     * any other result code does nothing.
     */
    private void onAddSongSheetResult(int resultCode, android.content.Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            finishAction();
        }
    }

    private void onDelSongSheetResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            deleteShare();
        }
    }

    private void onFeedbackLoginResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            loadFeedback();
        }
    }

    private void deleteShare() {
        if (actionListener != null) {
            actionListener.onDelete();
        }
        dismissDialog();
    }

    private void finishAction() {
        dismissDialog();
    }

    private void copyLink() {
        Context context = getContext();
        // Context is null once the fragment is detached, so the method returns before touching the
        // clipboard or showing a toast.
        if (context == null) {
            return;
        }
        ClipboardUtils.copy(context, url);
        ToastUtils.show(context, getString(R.string.copy_success));
    }

    private void loadFeedback() {
        // Runs fetchFeedbackModel through ActionManager. The success and error handlers both check
        // isViewAlive before finishing, so a result that arrives after the view is destroyed is
        // ignored.
        ActionManager.getInstance().submit(this::fetchFeedbackModel).onSuccess(this::onFeedbackLoaded).onError(this::onFeedbackError).execute();
    }

    private FeedbackModel fetchFeedbackModel() {
        // Feedback options are requested for "mv" or "music", depending on the flag read from the
        // arguments.
        String productType = isMusicMv ? "mv" : "music";
        return AppComponentHolder.getInstance().getBusinessManager().getFeedbackBusiness().getFeedback(productType);
    }

    private void onFeedbackLoaded(FeedbackModel feedbackModel) {
        if (isViewAlive()) {
            onFeedbackFinished(feedbackModel);
        }
    }

    private boolean onFeedbackError(Throwable throwable) {
        if (isViewAlive()) {
            // The error path passes a null model, so a failure ends the same way as a success: the
            // dialog is dismissed.
            onFeedbackFinished(null);
        }
        return false;
    }

    private void onFeedbackFinished(FeedbackModel feedbackModel) {
        dismissDialog();
    }

    private void reportMvNotSuit() {
        dismissDialog();
    }

    private void onShareResult() {
    }

    @Override
    protected boolean supportsDragDismiss() {
        // Lets the user drag the bottom sheet down to dismiss it.
        return true;
    }
}
