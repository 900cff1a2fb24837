/*
 * Full-screen pager over a list of images passed in the intent, opened at a chosen page, with a
 * delete button shown only for images the caller may remove. Launch intents come from getIntent
 * for a user's own images or from getIntentForDynamic, which offers delete on every image.
 * Deleting asks for confirmation in a dialog, removes the image from the list the adapter pages
 * over, and records its index in a copy made at start. When the activity finishes, onPause posts
 * the collected indices under the "deleteImage" key through LiveMirror. The activity closes on its
 * own when a page is tapped or when no images remain.
 */
package com.albevo.sdk.app.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.photoview.HackyViewPager;
import com.albevo.sdk.app.widget.photoview.PhotoView;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.dynamic.model.ImageListItemModel;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;

public class MultiImagePreviewActivity extends MVPActivity {

    private final static String EXTRA_SELECTED_POSITION = "selectedPosition";

    public final static String EXTRA_PATH_LIST = "pathList";
    private static final String EXTRA_IS_SELF = "isSelf";
    private final static String EXTRA_FOR_DYNAMIC = "forDynamic";
    /**
     * Index of the page on screen; the page-change listener keeps it current, and onDeleteClick
     * uses it to pick the image.
     */
    private int selectedPosition = -1;
    private boolean isSelf;
    private boolean forDynamic;

    /**
     * Filled once in onCreate and not changed afterwards, so the recorded delete indices refer to
     * the order the screen was opened with.
     */
    private ArrayList<ImageListItemModel> originalImages = new ArrayList<>();
    private ArrayList<ImageListItemModel> imageList;
    private ImagePagerAdapter adapter;
    private HackyViewPager viewPager;
    private ImageView deleteButton;
    private final ArrayList<Integer> deletedPositions = new ArrayList<>();
    private AlertDialog confirmDialog;

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Does not set the dynamic flag, so it reads as false; delete is then offered only for URLs
     * starting with "http" when isSelf is true.
     */
    public static Intent getIntent(Context context, ArrayList<ImageListItemModel> list, int selectedPosition, boolean isSelf) {
        Intent intent = new Intent(context, MultiImagePreviewActivity.class);
        intent.putExtra(EXTRA_PATH_LIST, list);
        intent.putExtra(EXTRA_SELECTED_POSITION, selectedPosition);
        intent.putExtra(EXTRA_IS_SELF, isSelf);
        return intent;
    }

    /**
     * Leaves isSelf unset, so it reads as false; the dynamic flag alone makes every image
     * deletable and loaded by URL.
     */
    public static Intent getIntentForDynamic(Context context, ArrayList<ImageListItemModel> list, int selectedPosition) {
        Intent intent = new Intent(context, MultiImagePreviewActivity.class);
        intent.putExtra(EXTRA_PATH_LIST, list);
        intent.putExtra(EXTRA_SELECTED_POSITION, selectedPosition);
        intent.putExtra(EXTRA_FOR_DYNAMIC, true);
        return intent;
    }


    private void onDeleteClick(View v) {
        ImageListItemModel imageListItemModel = imageList.get(selectedPosition);
        showDeleteDialog(imageListItemModel);
    }

    private void onDeleteConfirm(ImageListItemModel delete, View view) {
        if (CollectionUtils.isEmpty(originalImages)) {
            deleteButton.setVisibility(View.GONE);
        }
        // Example: opened with [A, B, C], deleting B and then C records 1 and then 2, not 1 and 1,
        // because indexOf searches the unchanged copy.
        deletedPositions.add(originalImages.indexOf(delete));
        confirmDialog.cancel();
        // adapter.images is the same list object as imageList, so this removal also shrinks
        // imageList, which the current-item lookup below and onPageSelected rely on.
        adapter.images.remove(delete);
        // getItemPosition returns POSITION_NONE, so every page is rebuilt and no view is kept for
        // the removed image.
        adapter.notifyDataSetChanged();
        if (CollectionUtils.isEmpty(adapter.images)) {
            finish();
        } else {
            updateDeleteButton(imageList.get(viewPager.getCurrentItem()));
        }
    }

    private void onDeleteCancel(View view) {
        confirmDialog.cancel();
    }

    class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<ImageListItemModel> images;

        public ImagePagerAdapter(Context context, ArrayList<ImageListItemModel> imageList) {
            this.images = imageList;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageListItemModel itemModel = images.get(position);
            PhotoView photoView = new PhotoView(container.getContext());
            // Integer division: 900x300 gives 3, which is not over 3, so only ratios of 4 or more
            // count as very long and are center-cropped. A zero size is fit in the centre.
            boolean sized = itemModel.getWidth() > 0 && itemModel.getHeight() > 0;
            if (sized && itemModel.getHeight() / itemModel.getWidth() > 3) {
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loadImage(itemModel, photoView);
            } else if (sized && itemModel.getWidth() / itemModel.getHeight() > 3) {
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loadImage(itemModel, photoView);
            } else {
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Images of ordinary proportions always load by URL, whatever the isSelf and
                // dynamic flags say.
                ImageLoader.load(photoView, itemModel.getUrl(), 0);
            }
            // A tap anywhere on the image closes the preview.
            photoView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(@NonNull View view) {
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private void loadImage(ImageListItemModel itemModel, PhotoView photoView) {
        // Uses the same test as updateDeleteButton: deletable images load by URL, and the others
        // are fetched as a bitmap that the callback sets on the view.
        if (forDynamic || (isSelf && itemModel.getUrl().startsWith("http"))) {
            ImageLoader.load(photoView, itemModel.getUrl(), 0);
        } else {
            ImageLoader.loadBitmap(photoView.getContext(), itemModel.getUrl(), (resource, transition) -> {
                photoView.setImageBitmap(resource);
            });
        }
    }


    private void updateDeleteButton(ImageListItemModel itemModel) {
        if (forDynamic || (isSelf && itemModel.getUrl().startsWith("http"))) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog(ImageListItemModel delete) {
        // A new dialog is built on each delete request and kept in confirmDialog so the confirm
        // and cancel handlers can close it.
        confirmDialog = new AlertDialog.Builder(MultiImagePreviewActivity.this, R.style.TransparentDialog).create();
        View view = LayoutInflater.from(MultiImagePreviewActivity.this).inflate(R.layout.layout_delete_image_confirm, null);
        Window window = confirmDialog.getWindow();
        if (window != null) {
            // 54dp of padding on each side of a full-width window keeps the dialog inset from both
            // screen edges.
            int padding = DensityUtils.dpToPx(MultiImagePreviewActivity.this, 54);
            window.getDecorView().setPadding(padding, 0, padding, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        view.findViewById(R.id.image_delete_confirm).setOnClickListener((v) -> onDeleteConfirm(delete, v));
        view.findViewById(R.id.image_delete_cancel).setOnClickListener((v) -> onDeleteCancel(v));
        confirmDialog.setView(view);
        confirmDialog.show();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multi_image_preview);

        //noinspection unchecked
        imageList = (ArrayList<ImageListItemModel>) getIntent().getSerializableExtra(EXTRA_PATH_LIST);
        // The copy made here is the reference for the delete indices recorded later.
        originalImages.addAll(imageList);

        // The no-argument getIntent is the launching intent, not one of the static builders above;
        // a missing position defaults to page 0.
        selectedPosition = getIntent().getIntExtra(EXTRA_SELECTED_POSITION, 0);
        isSelf = getIntent().getBooleanExtra(EXTRA_IS_SELF, false);
        forDynamic = getIntent().getBooleanExtra(EXTRA_FOR_DYNAMIC, false);

        viewPager = findViewById(R.id.view_pager);

        adapter = new ImagePagerAdapter(this, imageList);
        viewPager.setAdapter(adapter);

        ImageView backImageView = findViewById(R.id.ivBack);
        backImageView.setOnClickListener(this::onBackClick);

        deleteButton = findViewById(R.id.ivDelete);
        updateDeleteButton(imageList.get(selectedPosition));
        deleteButton.setOnClickListener(this::onDeleteClick);

        // Called before the listener is added, so the first page's button comes from the
        // updateDeleteButton call above and not from onPageSelected.
        viewPager.setCurrentItem(selectedPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateDeleteButton(imageList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only when finishing, so pausing for another screen posts nothing; an empty list is
        // posted when nothing was deleted.
        if (isFinishing()) {
            LiveMirror.getInstance().post("deleteImage", deletedPositions);
        }
    }


}
