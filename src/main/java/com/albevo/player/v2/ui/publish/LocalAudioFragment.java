/*
 * Lists the device's audio files page by page in a multi-select list and turns the user's choice
 * into publish-edit records. Arguments from newInstance are read in onViewCreated2, which also
 * sets up the adapter, the next button and an infinite-scroll listener. On first visibility the
 * storage permissions are checked. When they are granted, pages are fetched through BoxingManager
 * with a weakly held MediaLoadCallback, whose postMedia appends audio items and updates the shared
 * hasMore and loading flags that gate the next page. Denied permissions show
 * PermissionDialogFragment, which either finishes the activity or sends the user to system
 * settings and back to a new request.
 */
package com.albevo.player.v2.ui.publish;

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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.AudioMedia;
import com.albevo.player.R;
import com.albevo.player.v2.common.listener.OnSingleClickListener;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.ui.common.BaseFragment;
import com.albevo.player.v2.ui.publish.presenter.LocalMediaView;
import com.albevo.player.v2.ui.publish.presenter.LocalAudioPresenter;
import com.albevo.player.v2.ui.publish.presenter.PublishSource;
import com.albevo.player.v2.ui.publish.adapter.LocalAudioAdapter;
import com.albevo.player.v2.ui.publishv2.model.EditMediaInfo;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalAudioFragment extends BaseFragment implements LocalMediaView {

    private static final String TOPIC_ID = "topicId";
    private static final String H5_CALLBACK = "h5_callback";
    private static final String DEFAULT_CITY_CODE = "default_city_code";
    private static final String DEFAULT_PROVINCE_CODE = "default_province_code";
    private static final int REQUEST_CODE_STORAGE = 2;
    private static final int REQUEST_CODE_SETTINGS = 3;

    /**
     * Created in onViewCreated2, so getSelectedMedia and updateList need the view to exist first.
     */
    private LocalAudioAdapter adapter;
    /**
     * Set by loadNextPage and cleared by postMedia, so only one next-page load runs at a time.
     */
    private boolean loading;
    /**
     * Starts false, so no scroll-triggered load happens until a page of exactly 1000 items has
     * arrived.
     */
    private boolean hasMore;
    /**
     * Zero-based page index passed to BoxingManager; only loadNextPage increases it.
     */
    private int page;
    private String topicId;
    private String cityCode;
    private String provinceCode;
    private MediaLoadCallback mediaCallback;
    private String h5Callback;

    /**
     * Stores all four values in the arguments Bundle so they survive fragment recreation; any of
     * them may be null and is then copied as null onto each EditMediaInfo.
     */
    public static LocalAudioFragment newInstance(String topicId, String callback, String cityCode, String provinceCode) {
        LocalAudioFragment localAudioFragment = new LocalAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(H5_CALLBACK, callback);
        bundle.putString(DEFAULT_CITY_CODE, cityCode);
        bundle.putString(DEFAULT_PROVINCE_CODE, provinceCode);
        localAudioFragment.setArguments(bundle);
        return localAudioFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.w_fragment_local_audio;
    }

    @Override
    protected String getPageName() {
        return "LocalAudioFragment";
    }

    public ArrayList<AudioMedia> getSelectedMedia() {
        return adapter.getSelectedItems();
    }

    protected TextView bottomNextView;
    @Override
    public void onViewCreated2(View view) {
        // Without arguments the four fields stay null.
        if (getArguments() != null) {
            topicId = getArguments().getString(TOPIC_ID);
            h5Callback = getArguments().getString(H5_CALLBACK);
            cityCode = getArguments().getString(DEFAULT_CITY_CODE);
            provinceCode = getArguments().getString(DEFAULT_PROVINCE_CODE);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new LocalAudioAdapter(getContext());
        // isSingleChoice always returns false, so the adapter is never put in single-choice
        // mode.
        adapter.setSingleChoice(isSingleChoice());
        recyclerView.setAdapter(adapter);
        bottomNextView = view.findViewById(R.id.bottomNext);
        bottomNextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick() {
                // With zero selected items, tracking is skipped and only a toast is shown. One
                // item builds a record with handle type 3, and more than one builds a record per
                // item with handle type 4, each carrying the topic, callback and region codes. For
                // example, three selections track remarks 3 and produce three type-4 records.
                ArrayList<AudioMedia> selectedMedia = getSelectedMedia();
                if (selectedMedia.size() > 0) {
                    HashMap<String, Object> properties = new HashMap<>();
                    properties.put("remarks", selectedMedia.size());
                    TrackHelper.track(getResources().getString(R.string.track_element_local_audio), properties);
                }
                if (selectedMedia.size() > 1) {
                    ArrayList<EditMediaInfo> editMediaInfoList = new ArrayList<>();
                    for (AudioMedia audioMedia : selectedMedia) {
                        String userId = AccountManager.getInstance().getUserId();
                        EditMediaInfo editMediaInfo = EditMediaInfo.SimpleInit(audioMedia.getPath(), userId, null, 0, audioMedia.getTitle(), audioMedia.getPath(), audioMedia.getRealDuration());
                        editMediaInfo.setTopicId(topicId);
                        editMediaInfo.setH5CallBack(h5Callback);
                        editMediaInfo.setCityCode(cityCode);
                        editMediaInfo.setProvinceCode(provinceCode);
                        editMediaInfo.setHandleType(4);
                        editMediaInfo.setSource(PublishSource.fromHandleType(4));
                        editMediaInfoList.add(editMediaInfo);
                    }
                } else if (selectedMedia.size() > 0) {
                    AudioMedia audioMedia = selectedMedia.get(0);
                    String userId = AccountManager.getInstance().getUserId();
                    EditMediaInfo editMediaInfo = EditMediaInfo.SimpleInit(audioMedia.getPath(), userId, null, 0, audioMedia.getTitle(), audioMedia.getPath(), audioMedia.getRealDuration());
                    editMediaInfo.setTopicId(topicId);
                    editMediaInfo.setH5CallBack(h5Callback);
                    editMediaInfo.setCityCode(cityCode);
                    editMediaInfo.setProvinceCode(provinceCode);
                    editMediaInfo.setHandleType(3);
                    editMediaInfo.setSource(PublishSource.fromHandleType(3));

                } else {
                    ToastUtils.show(getContext(), getString(R.string.choose_audio_is_not_null));
                }
            }
        });

        // Loads the next page once the last item becomes visible.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // getChildCount counts only attached rows, so the last child is the lowest visible
                // row; with 50 items, reaching the row at adapter position 49 triggers the check.
                int total = recyclerView.getChildCount();
                if (total > 0) {
                    View view = recyclerView.getChildAt(total - 1);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (recyclerView.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                        // Both guards are needed because onScrolled fires many times per gesture;
                        // without canLoadMore each call would bump the page again while a load is
                        // in flight.
                        if (hasMore) {
                            if (canLoadMore()) {
                                loadNextPage();
                            }
                        }
                    }
                }
            }
        });

        // Created once the views are set up, so later loadMedia calls have a callback to report
        // to.
        mediaCallback = new MediaLoadCallback(this);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Runtime permissions exist only from API 23, so older devices load straight away. If
        // either read or write storage is missing, both are requested and loading waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestStoragePermission();
                return;
            }
        }
        // The initial load goes through the presenter with page 0, which reports back via
        // onMediaListLoaded.
        getPresenter(LocalAudioPresenter.class).loadMedia(0);
    }

    /**
     * Asks for both storage permissions with REQUEST_CODE_STORAGE.
     */
    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, is ignored; permissions
        // and grantResults are paired by index.
        if (REQUEST_CODE_STORAGE == requestCode && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                // Uses the current page field, which is still 0 unless a next page was requested
                // earlier.
                loadMedia();
            } else {
                PermissionDialogFragment dialog = null;
                for (String permission : deniedPermissions) {
                    shouldShowRequestPermissionRationale(permission);
                }
                dialog = PermissionDialogFragment.newInstance();
                final PermissionDialogFragment finalDialog = dialog;
                dialog.setListener(new PermissionDialogFragment.PermissionListener() {
                    @Override
                    public void onClose() {
                        // Closing the dialog without granting ends the host activity.
                        getActivity().finish();
                    }

                    @Override
                    public void onOpenSettings() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
                        // After the settings screen returns, onActivityResult requests the
                        // permissions again, so a grant made in settings is picked up there.
                        startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                        finalDialog.dismissAllowingStateLoss();
                    }
                });
                dialog.showFromContext(getContext());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result code, re-requesting storage permission each time.
        requestStoragePermission();
    }

    public boolean canLoadMore() {
        return !loading;
    }

    /**
     * Increments the page before loading, so the first scroll load fetches page 1 after the
     * initial page 0.
     */
    public void loadNextPage() {
        page++;
        loading = true;
        loadMedia();
    }

    private void loadMedia() {
        BoxingManager.getInstance().loadMedia(getContext().getContentResolver(), page, "", mediaCallback);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new LocalAudioPresenter(this)};
    }

    @Override
    public void onMediaListLoaded(List<BaseMedia> medias) {
        // An empty or null list skips the update and leaves the empty state as it was.
        if (CollectionUtils.isNotEmpty(medias)) {
            updateList(medias, CollectionUtils.size(medias));
        }
        loadMedia();
    }

    /**
     * Keeps only AudioMedia entries and appends them to the adapter. It then toggles the empty
     * view on the adapter's total count, so a page with no audio still hides the empty view if
     * earlier pages had items.
     */
    private void updateList(List<BaseMedia> medias, int total) {

        List<AudioMedia> audioMedias = new ArrayList<>();
        for (BaseMedia media : medias) {
            if (media instanceof AudioMedia) {
                audioMedias.add((AudioMedia) media);
            }
        }
        adapter.addData(audioMedias);
        if (adapter.getItemCount() == 0) {
            showEmpty();
        } else {
            hideEmpty();
        }
    }

    public boolean isSingleChoice() {
        return false;
    }

    @Override
    public void refreshData() {

    }

    @Override
    protected void refreshContent() {

    }

    private static class MediaLoadCallback implements IMediaTaskCallback<BaseMedia> {

        /**
         * Weak so that a load finishing after the fragment is gone does not keep it alive;
         * postMedia then returns early.
         */
        private WeakReference<LocalAudioFragment> fragmentRef;

        MediaLoadCallback(LocalAudioFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        private LocalAudioFragment getFragment() {
            return fragmentRef.get();
        }

        @Override
        public void postMedia(List<BaseMedia> list, int total) {
            LocalAudioFragment fragment = getFragment();
            if (fragment == null) {
                return;
            }

            fragment.updateList(list, total);
            // A full page of 1000 items means more may follow.
            fragment.hasMore = total == 1000;
            // Cleared after the list update, so the next scroll check sees the new items before
            // another load is allowed; a page of 999 items leaves hasMore false and stops further
            // loads.
            fragment.loading = false;
        }

        @Override
        public boolean needFilter(String path) {
            // Returns true for an empty path or one with no file on disk, and false for an
            // existing file.
            return StringUtils.isEmpty(path) || !new File(path).exists();
        }

    }

}
