/*
 * Lists the device's audio files for selection and turns the choice into EditMediaInfo objects. On
 * first visibility it checks storage permissions. If they are granted, the presenter runs a
 * repository query whose result is shown, and then a paged BoxingManager load begins whose pages
 * arrive through LocalAudioCallback. If not, it asks for them, and on denial it shows
 * PermissionDialogFragment, which offers the system settings screen or closes the activity.
 * Scrolling to the last row requests the next page, guarded by canLoadMore and loading, which the
 * callback resets. Next reads the adapter's selection, sends a tracking event and builds edit data
 * with handle type 3 for one file or 4 for several.
 */
package com.albevo.sdk.app.trtc.music.local;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.AudioMedia;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.common.BaseFragment;
import com.albevo.sdk.app.ui.common.glide.FixedIntervalClickListener;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ToastUtils;

import app.account.UserSession;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本机音频
 *
 */
public class LocalAudioFragment extends BaseFragment implements MediaListView {
    protected TextView nextButton;
    private String topicId;
    private String h5Callback;
    private String cityCode;
    private String provinceCode;
    private LocalAudioCallback mediaCallback;
    private LocalAudioAdapter adapter;

    /**
     * Starts at 0. loadMedia uses the current value and loadNextPage increments before loading, so
     * page 0 is loaded first and scrolling then fetches pages 1, 2 and so on.
     */
    private int page;
    /**
     * Both flags are set by setLoadState from LocalAudioCallback; loading stays true from
     * loadNextPage until the next page arrives.
     */
    private boolean canLoadMore;
    private boolean loading;

    private static final int HANDLE_TYPE_SINGLE = 3;
    private static final int HANDLE_TYPE_MULTIPLE = 4;
    private static final String KEY_TOPIC_ID = "topicId";
    private static final String KEY_H5_CALLBACK = "h5_callback";
    private static final String KEY_DEFAULT_CITY_CODE = "default_city_code";
    private static final String KEY_DEFAULT_PROVINCE_CODE = "default_province_code";
    /**
     * SETTINGS_REQUEST_CODE is used when opening the app-details settings screen; onActivityResult
     * reacts to any request code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x02;
    private static final int SETTINGS_REQUEST_CODE = 0x03;

    /**
     * Requests the current page and delivers it to mediaCallback, which exists only once
     * onContentViewReady has run to its end.
     */
    private void loadMedia() {
        BoxingManager.getInstance().loadMedia(getContext().getContentResolver(), page, "", mediaCallback);
    }

    /**
     * Returns false here, which keeps the adapter's 9-item cap; because the method is public and
     * non-final, a subclass can override it to lift the cap.
     */
    public boolean isUnlimitedQuantity() {
        return false;
    }

    /**
     * The four values go into the argument Bundle so that onContentViewReady can read them back
     * under the same keys.
     */
    public static LocalAudioFragment newInstance(String topicId, String h5Callback, String cityCode, String provinceCode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TOPIC_ID, topicId);
        bundle.putString(KEY_H5_CALLBACK, h5Callback);
        bundle.putString(KEY_DEFAULT_CITY_CODE, cityCode);
        bundle.putString(KEY_DEFAULT_PROVINCE_CODE, provinceCode);
        LocalAudioFragment localAudioFragment = new LocalAudioFragment();
        localAudioFragment.setArguments(bundle);
        return localAudioFragment;
    }

    private void requestStoragePermission() {
        requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE
        );
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // On API 23 and above, read and write storage must both be granted, or the runtime request
        // is made; below API 23 loading starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestStoragePermission();
        } else {
            findPresenter(LocalAudioPresenter.class).loadPage(LocalAudioPresenter.LOAD_MODE_FIRST);
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LocalAudioPresenter(this)};
    }

    @Override
    public void onMediaLoaded(List<BaseMedia> medias) {
        if (CollectionUtils.isNotEmpty(medias)){
            showMedia(medias, CollectionUtils.size(medias));
        }
        loadMedia();
    }

    @Override
    public void onContentViewReady(View contentView) {
        // Without arguments these fields stay null and are copied as null into each EditMediaInfo.
        Bundle arguments = getArguments();
        if (arguments != null) {
            topicId = arguments.getString(KEY_TOPIC_ID);
            h5Callback = arguments.getString(KEY_H5_CALLBACK);
            cityCode = arguments.getString(KEY_DEFAULT_CITY_CODE);
            provinceCode = arguments.getString(KEY_DEFAULT_PROVINCE_CODE);
        }
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LocalAudioAdapter(getContext());
        // The unlimited flag is taken from isUnlimitedQuantity.
        adapter.setUnlimited(isUnlimitedQuantity());
        recyclerView.setAdapter(adapter);
        nextButton = contentView.findViewById(R.id.bottomNext);
        nextButton.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                // Returns the adapter's live list in tap order, so the multi-file branch builds
                // items in the order the user checked them.
                ArrayList<AudioMedia> audioMedia = getSelectedMedia();
                if (audioMedia.size() > 0) {
                    HashMap<String, Object> extObj = new HashMap<>();
                    // The tracking event is sent only when something is selected, with the
                    // selection count under "remarks".
                    extObj.put("remarks", audioMedia.size());
                    TrackReporter.trackElementWithMap(getResources().getString(R.string.track_element_local_audio),extObj);
                }
                if (audioMedia.size() > 1) {
                    List<EditMediaInfo> infoList = new ArrayList<>();
                    for (AudioMedia media : audioMedia) {
                        String theBackMedia = UserSession.AppConfig.getDefaultBackMedia();
                        // The file path serves as both front media and final upload file; the back
                        // media is the app's configured default, read again for each file.
                        EditMediaInfo tempItem = EditMediaInfo.SimpleInit(media.getPath(), theBackMedia, null, 0, media.getTitle(), media.getPath(), media.getRealDuration());
                        tempItem.setTopicId(topicId);
                        tempItem.setH5CallBack(h5Callback);
                        tempItem.setCityCode(cityCode);
                        tempItem.setProvinceCode(provinceCode);
                        tempItem.setHandleType(HANDLE_TYPE_MULTIPLE);
                        tempItem.setSource(getString(R.string.track_post_music_page_local_mul_audio_title));
                        infoList.add(tempItem);
                    }
                } else if (audioMedia.size() > 0) {
                    AudioMedia media = audioMedia.get(0);
                    String theBackMedia = UserSession.AppConfig.getDefaultBackMedia();
                    EditMediaInfo tempItem = EditMediaInfo.SimpleInit(media.getPath(), theBackMedia, null, 0, media.getTitle(), media.getPath(), media.getRealDuration());
                    tempItem.setTopicId(topicId);
                    tempItem.setH5CallBack(h5Callback);
                    tempItem.setCityCode(cityCode);
                    tempItem.setProvinceCode(provinceCode);
                    tempItem.setHandleType(HANDLE_TYPE_SINGLE);
                    // A single file gets the literal source "1", while several files get a string
                    // resource.
                    tempItem.setSource("1");
                } else {
                    // Reached only when nothing is selected.
                    ToastUtils.showToastText(getContext(), getString(R.string.choose_audio_is_not_null));
                }

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only the last attached row is checked. For example, with 20 items, once the row
                // at adapter position 19 is laid out, the next page is requested if paging is
                // still allowed and no load is running.
                int childCount = recyclerView.getChildCount();
                if (childCount > 0) {
                    View lastChild = recyclerView.getChildAt(childCount - 1);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    int lastPosition = recyclerView.getChildAdapterPosition(lastChild);
                    if (lastPosition == adapter.getItemCount() - 1) {
                        if (canLoadMore && canLoadMore()) {
                            loadNextPage();
                        }
                    }
                }
            }
        });
        // Created last, so loadMedia must not run before this method has finished.
        mediaCallback = new LocalAudioCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_fragment_local_audio;
    }

    public boolean canLoadMore() {
        return !loading;
    }

    public ArrayList<AudioMedia> getSelectedMedia() {
        return adapter.getSelectedMedia();
    }

    /**
     * Sets loading before the request so that further scroll events cannot start a second load
     * until setLoadState clears it.
     */
    public void loadNextPage() {
        page++;
        loading = true;
        loadMedia();
    }

    public void setLoadState(boolean canLoadMore, boolean loading) {
        this.canLoadMore = canLoadMore;
        this.loading = loading;
    }

    @Override
    protected String getDefaultRefer() {
        return "LocalAudioFragment";
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onViewReattached() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, including the return from the settings screen, triggers a fresh
        // permission request, so granting in settings leads back to onRequestPermissionsResult.
        super.onActivityResult(requestCode, resultCode, data);
        requestStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as after an interrupted request, does nothing. Otherwise
                // any single denial is enough to show the dialog.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permission);
                        }
                    }
                    if (deniedPermissions.isEmpty()) {
                        // Once everything is granted, this path starts the paged load directly,
                        // without the presenter query that onFirstVisible uses.
                        loadMedia();
                    } else {
                        for (String string : deniedPermissions) {
                            shouldShowRequestPermissionRationale(string);
                        }

                        PermissionDialogFragment dialog = PermissionDialogFragment.newInstance();
                        // Cancelling finishes the whole host activity. Opening settings launches
                        // this app's details screen with SETTINGS_REQUEST_CODE and then dismisses
                        // the dialog.
                        dialog.setListener(new PermissionDialogFragment.PermissionDialogListener() {
                            @Override
                            public void onCancelled() {
                                getActivity().finish();
                            }

                            @Override
                            public void onOpenSettings() {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                                dialog.dismissAllowingStateLoss();
                            }
                        });
                        dialog.showDialog(getContext());
                    }
                }
            default:
                break;
        }
    }

    /**
     * Keeps only AudioMedia entries and appends them to the adapter. The empty state depends on
     * the adapter's total count, so an empty later page does not hide rows already shown.
     */
    public void showMedia(List<BaseMedia> list, int totalCount) {
        List<AudioMedia> temp = new ArrayList<>();
        for (BaseMedia baseMedia : list) {
            if (baseMedia instanceof AudioMedia) {
                temp.add((AudioMedia) baseMedia);
            }
        }
        adapter.addAllItems(temp);

        if (adapter.getItemCount() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
    }
}
