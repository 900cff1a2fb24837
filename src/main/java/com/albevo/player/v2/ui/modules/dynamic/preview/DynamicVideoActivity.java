/*
 * Shows one video full screen with an action bar and an optional like and comment bar. Callers
 * build the launch Intent with a getIntent overload, and onCreate reads the same extras back,
 * pauses other audio and wires the views. Tapping like sends the request to DynamicPresenter, and
 * the visible state changes only when onDynamicPraiseChanged is called. Saving runs from the more
 * sheet to onSaveClick, then a storage permission request, then saveVideo. onDestroy releases the
 * player and resumes global music only if this screen paused it.
 */
package com.albevo.player.v2.ui.modules.dynamic.preview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.view.View;

import com.albevo.live.player.download.Downloader;
import com.albevo.player.R;
import com.albevo.player.kyplayer.GlobalPlayer;
import com.albevo.player.kyplayer.voice.PlayerController;
import com.albevo.player.v2.ui.modules.dynamic.comment.LikeCountUtils;
import com.albevo.player.v2.ui.modules.dynamic.home.holder.ChildClickListener;
import com.albevo.player.v2.ui.modules.dynamic.home.mvp.DynamicPresenter;
import com.albevo.player.v2.ui.modules.dynamic.home.mvp.DynamicView;
import com.albevo.player.v2.uicore.PermissionActivity;
import com.albevo.player.v2.utils.file.FileNameUtils;
import com.albevo.player.v2.utils.publish.MediaScanUtils;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.app.live.dialog.LiveTipDialog;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.widget.dynamic.DynamicPreviewActionBar;
import com.albevo.player.v2.widget.dynamic.DynamicPreviewCollectionView;
import com.albevo.player.v2.widget.dynamic.DynamicVideoPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class DynamicVideoActivity extends MVPActivity implements DynamicView, ChildClickListener, DynamicPreviewMoreFragment.ActionListener {

    /**
     * Extra keys shared by the getIntent overloads and onCreate, so a key renamed on one side only
     * makes onCreate read null or false.
     */
    private static final String PATH_KEY = "path";
    private static final String THUMB_PATH_KEY = "thumbPath";
    private static final String IS_SELF_KEY = "isSelf";
    private static final String DYNAMIC_ID_KEY = "dynamicId";
    private static final String CREATE_TIME_KEY = "createTime";
    private static final String DURATION_KEY = "duration";
    private static final String SHOW_LIKES_KEY = "showLikes";
    private static final String SHOW_COMMENTS_KEY = "showComments";
    private static final String IS_LIKE_KEY = "isLike";
    private static final String IS_DETAIL_PREVIEW_KEY = "isDetailPreview";

    private String videoPath;
    private String thumbPath;
    private boolean self;
    private String dynamicId;
    private String createTime;
    private String duration;
    /**
     * Display text for the like count, passed through as given and rewritten by LikeCountUtils
     * after each like change.
     */
    private String likesText;
    private String commentsText;
    private boolean liked;
    private DynamicPreviewActionBar actionBar;
    private DynamicVideoPlayer videoPlayer;
    private DynamicPreviewCollectionView collectionView;
    /**
     * True only when onCreate paused GlobalPlayer, so onDestroy never resumes music the user had
     * stopped themselves.
     */
    private boolean musicWasPlaying;
    private boolean detailPreview;

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new DynamicPresenter(this)};
    }

    /**
     * Shortest entry: not a detail preview and no duration, so the player gets a null duration.
     */
    public static Intent getIntent(Context context, String path, String thumbPath) {
        return getIntent(context, path, thumbPath, false, null);
    }
    /**
     * Builds a preview with no dynamic id, self false, and no like or comment texts, so onCreate
     * hides the collection bar unless detailPreview is false and texts exist, which they never do
     * here.
     */
    public static Intent getIntent(Context context, String path, String thumbPath, boolean detailPreview, String duration) {
        Intent intent = getIntent(context, path, thumbPath, false, null, null, duration,
                null, null, false);
        intent.putExtra(IS_DETAIL_PREVIEW_KEY, detailPreview);
        return intent;
    }

    /**
     * Every argument becomes an extra. Null strings are stored as null, and onCreate treats an
     * empty or null dynamicId as having no id at all.
     */
    public static Intent getIntent(Context context,
                                   String path,
                                   String thumbPath,
                                   boolean self,
                                   String dynamicId,
                                   String createTime,
                                   String duration,
                                   String likesText,
                                   String commentsText,
                                   boolean liked) {
        Intent intent = new Intent(context, DynamicVideoActivity.class);
        intent.putExtra(PATH_KEY, path);
        intent.putExtra(THUMB_PATH_KEY, thumbPath);
        intent.putExtra(IS_SELF_KEY, self);
        intent.putExtra(DYNAMIC_ID_KEY, dynamicId);
        intent.putExtra(CREATE_TIME_KEY, createTime);
        intent.putExtra(DURATION_KEY, duration);
        intent.putExtra(SHOW_LIKES_KEY, likesText);
        intent.putExtra(SHOW_COMMENTS_KEY, commentsText);
        intent.putExtra(IS_LIKE_KEY, liked);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_video);
        Intent intent = getIntent();
        // String extras come back null when absent. Boolean extras fall back to false.
        videoPath = intent.getStringExtra(PATH_KEY);
        thumbPath = intent.getStringExtra(THUMB_PATH_KEY);
        dynamicId = intent.getStringExtra(DYNAMIC_ID_KEY);
        createTime = intent.getStringExtra(CREATE_TIME_KEY);
        duration = intent.getStringExtra(DURATION_KEY);
        self = intent.getBooleanExtra(IS_SELF_KEY, false);
        likesText = intent.getStringExtra(SHOW_LIKES_KEY);
        commentsText = intent.getStringExtra(SHOW_COMMENTS_KEY);
        liked = intent.getBooleanExtra(IS_LIKE_KEY, false);
        detailPreview = intent.getBooleanExtra(IS_DETAIL_PREVIEW_KEY, false);

        actionBar = findViewById(R.id.actionBar);
        collectionView = findViewById(R.id.dynamicCollection);
        videoPlayer = findViewById(R.id.dynamicVideoPlayer);
        // 判断是否在播放音乐
        if (GlobalPlayer.getInstance().isPlaying()) {
            musicWasPlaying = true;
            GlobalPlayer.getInstance().pause();
        }
        // The voice controller is stopped only when it has a current URL, and unlike GlobalPlayer
        // it is never restarted in onDestroy.
        if (StringUtils.isNotEmpty(PlayerController.getCurrentUrl())) {
            PlayerController.stop();
        }
        // Navigates to this route on every creation, including after a recreate.
        RouteNavigator.navigate(this, "/monitorLive");

        videoPlayer.setUp(videoPath, thumbPath, duration);
        actionBar.setDynamicTimeAndImageSize(createTime, 0);
        // Decides the mode of the more button: with an id it opens the more sheet, without one it
        // offers only deletion.
        boolean hasDynamicId = StringUtils.isNotEmpty(dynamicId);
        actionBar.setShowMoreOrDelete(hasDynamicId);
        actionBar.setOnActionClickListener(new DynamicPreviewActionBar.OnActionClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }

            @Override
            public void onMoreClick(View v) {
                // No id, as with the two shorter getIntent overloads: confirm, then delete.
                if (!hasDynamicId) {
                    new LiveTipDialog.Builder(DynamicVideoActivity.this)
                            .setTitleRes(R.string.dynamic_edit_delete_video_tips)
                            .setConfirmButton(R.string.delete, this::onDeleteClick)
                            .setCancelButton(R.string.cancel, this::onCancelClick)
                            .build();
                } else {
                    DynamicPreviewMoreFragment fragment = new DynamicPreviewMoreFragment();
                    fragment.setActionListener(DynamicVideoActivity.this);
                    // Passes type 1, and onSaveClick acts only when it gets type 1 back, so these
                    // two values must stay in step.
                    fragment.show(DynamicVideoActivity.this, 1, self, videoPath, dynamicId);
                }
            }

            private void onDeleteClick(View v) {
                // Posts a list holding the single value 0 under "deleteImage" before closing. The
                // value is sent as is and its meaning lies with whoever receives it.
                ArrayList<Integer> data = new ArrayList<>();
                data.add(0);
                LiveMirrorBus.getInstance().post("deleteImage", data);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
            private void onCancelClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 初始化点赞与评论
        if (StringUtils.isEmpty(likesText) && StringUtils.isEmpty(commentsText)) {
            collectionView.setVisibility(View.GONE);
        } else {
            collectionView.setVisibility(View.VISIBLE);
            collectionView.setData(likesText, commentsText, liked);
            collectionView.setOnChildClickListener(this);
        }
        // Runs after the block above, so a detail preview hides both bars whatever the texts hold.
        // Tapping the video then goes back.
        if(detailPreview) {
            collectionView.setVisibility(View.GONE);
            actionBar.setVisibility(View.GONE);
            videoPlayer.setOnClickListener(v -> onBackClicked(v));
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy, then music resumes only under the flag
        // set in onCreate.
        videoPlayer.release();
        if (musicWasPlaying) {
            GlobalPlayer.getInstance().resume();
        }
        super.onDestroy();
    }

    @Override
    public boolean isWhiteStateTextColor() {
        return true;
    }

    @Override
    public void onChildClick(View child) {
        switch (child.getId()) {
            case R.id.tvCollection:
                // Chooses the call from the current flag. The flag is not flipped here, so
                // repeated taps before a result arrives repeat the same call.
                if (liked) {
                    findPresenter(DynamicPresenter.class).unlikeDynamic(dynamicId);
                } else {
                    findPresenter(DynamicPresenter.class).likeDynamic(dynamicId);
                }
                break;
            case R.id.tvComment:
                // Opens the detail route keyed by the dynamic id, passed as "ugcCode".
                new RouteBuilder(this, "/dynamicDetail")
                        .withString("ugcCode", dynamicId)
                        .navigate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDynamicPraiseChanged(String dynamicId, boolean liked) {
        // The local flag and count are updated before the view is redrawn, so the next tap in
        // onChildClick picks the opposite call.
        this.liked = liked;
        likesText = LikeCountUtils.update(liked, likesText);
        collectionView.setData(likesText, commentsText, this.liked);
        // Broadcasts the id and new like state on the bus under "dynamicLikeChanged" after the
        // local update.
        LiveMirrorBus.getInstance().post("dynamicLikeChanged", new Pair<>(dynamicId, liked));
    }

    @Override
    public void onSaveClick(View v, int type, String path) {
        // Other types are ignored, matching the type 1 passed when the more sheet is shown.
        if (type == 1) {
            PermissionActivity.start(this, PermissionActivity.PermissionRequest.ofSingle(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withCallback(new PermissionActivity.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The toast shows once permission is granted, before any download
                            // starts.
                            ToastUtils.show(DynamicVideoActivity.this, R.string.cached_music_loading);
                            saveVideo(path);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.show(DynamicVideoActivity.this, R.string.request_permission_deny);
                        }
                    }));
        }
    }

    /**
     * Downloads to the public Downloads/AlbeVo folder, overwriting a same-named file, then
     * media-scans it so the gallery lists it.
     */
    private void saveVideo(String path) {
        if (videoPlayer != null) {
            // Shows 0 percent at once so the overlay appears before the first onDoing callback.
            // Each callback is null-checked against videoPlayer.
            videoPlayer.showProgress(getString(R.string.dynamic_save_video_progress, 0));
        }
        String videoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + File.separator + "AlbeVo";
        // The saved name comes from the source path. With overwrite(true), a second save of the
        // same URL replaces the earlier file instead of failing or renaming.
        String fileName = FileNameUtils.getFileName(path);
        Downloader.create(this, new Downloader.Callback() {
            @Override
            public void onSuccess(Downloader task, File file) {
                if (videoPlayer != null) {
                    videoPlayer.hideProgress();
                }
                ToastUtils.show(DynamicVideoActivity.this, R.string.dynamic_save_video_success);

                // Scans only on success, so a failed download leaves nothing in the media index.
                MediaScanUtils.scanFile(DynamicVideoActivity.this, file.getAbsoluteFile());
            }

            @Override
            public void onDoing(Downloader task, int percent) {
                if (videoPlayer != null) {
                    videoPlayer.showProgress(getString(R.string.dynamic_save_video_progress, percent));
                }
            }

            @Override
            public void onFailed(Downloader task, Exception e) {
                if (videoPlayer != null) {
                    videoPlayer.hideProgress();
                }
                ToastUtils.show(DynamicVideoActivity.this, R.string.dynamic_save_video_error);
            }
        })
                .url(path)
                .folder(videoDir)
                .fileName(fileName)
                .overwrite(true)
                .start();
    }

    @Override
    public void onDeletedDynamic(String dynamicId) {
        // A successful delete closes the preview.
        onBackPressed();
    }
}
