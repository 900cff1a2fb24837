/*
 * Pages through a list of images horizontally, using a RecyclerView with a PagerSnapHelper, and
 * optionally lets the user delete them. currentPosition is updated from the scroll listener to the
 * fully visible page; it drives the delete button's visibility and which item a delete removes.
 * Deletion removes items only from the adapter's own copy, while pathList keeps its original
 * order, so the recorded indices refer to the list the caller passed in. When the activity
 * finishes, those indices are posted on LiveMirrorBus under "deleteImage". Horizontal scrolling is
 * blocked while PinchImageView reports scaling, so a zoom gesture does not turn the page.
 */
package com.albevo.live.trtc.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.albevo.live.R;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.utils.glide.GlideRequestHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiImageDetailActivity extends MVPActivity {
    public final static String EXTRA_PATH_LIST = "pathList";
    private final static String EXTRA_SELECTED_POSITION = "selectedPosition";
    private final static String EXTRA_IS_SELF = "isSelf";
    private final static String EXTRA_FOR_DYNAMIC = "forDynamic";

    private RecyclerView recyclerView;
    private ArrayList<String> pathList;
    private Adapter adapter;
    private int currentPosition = -1;
    private ImageView deleteButton;
    private AlertDialog deleteDialog;
    private boolean isSelf;
    private boolean forDynamic;

    /**
     * This holds indices into the original pathList, in the order the deletions happened.
     */
    private ArrayList<Integer> deletedPositions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_detail);
        // The extras must hold a non-empty list and a selected position inside it. Otherwise
        // pathList.get(currentPosition) in onCreate throws.
        pathList = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_PATH_LIST);
        currentPosition = getIntent().getIntExtra(EXTRA_SELECTED_POSITION, 0);
        isSelf = getIntent().getBooleanExtra(EXTRA_IS_SELF, false);
        forDynamic = getIntent().getBooleanExtra(EXTRA_FOR_DYNAMIC, false);
        recyclerView = findViewById(R.id.recyclerView);
        // 因为需要动态控制canScrollHorizontally()的返回，这里只能使用LayoutManager扩展。
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // isScaling is read statically, so a pinch on any page blocks paging for the whole
                // list.
                if (PinchImageView.isScaling()) {
                    return false;
                }
                return super.canScrollHorizontally();
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        // The snap helper makes each fling or drag settle on exactly one page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // The adapter copies pathList into its own list, so later removals leave pathList
        // untouched.
        adapter = new Adapter(MultiImageDetailActivity.this, pathList);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.ivBack).setOnClickListener(v -> this.onBackClick(v));

        deleteButton = findViewById(R.id.ivDelete);
        // The delete button is set for the initially selected image before any scroll event
        // arrives.
        updateDeleteButton(pathList.get(currentPosition));
        deleteButton.setOnClickListener(v -> this.onDeleteClick(v));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a fully visible item counts. While a drag sits between two pages, this
                // returns -1 and currentPosition keeps its last value.
                int firstVisibleItemIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemIndex < 0) {
                    return;
                }
                if (currentPosition != firstVisibleItemIndex) {
                    currentPosition = firstVisibleItemIndex;
                    String path = pathList.get(currentPosition);
                    updateDeleteButton(path);
                }
            }
        });
        // scrollToPosition jumps straight to the selected image without animating.
        recyclerView.scrollToPosition(currentPosition);
    }

    private void onBackClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDeleteClick(View v) {
        // The path is taken from the adapter's current list, which already reflects earlier
        // deletions.
        String pp = adapter.getItems().get(currentPosition);
        showDeleteDialog(pp);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * In dynamic mode the button is always shown. Otherwise it is shown only on the user's own
     * images whose path starts with "http"; for example, a local file path hides the button even
     * when isSelf is true.
     */
    private void updateDeleteButton(String path) {
        if (forDynamic) {
            deleteButton.setVisibility(View.VISIBLE);
        } else if (isSelf && path.startsWith("http")) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog(String path) {
        // A new dialog is created on each click and kept in deleteDialog, so the confirm and
        // cancel handlers can close it.
        deleteDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_delete_image_confirm, null);

        Window window = deleteDialog.getWindow();
        if (window != null) {
            // Padding the decor view by 54dp on each side, together with a MATCH_PARENT width,
            // makes the dialog span the screen minus 54dp per side.
            final int horizontalMargin = 54;
            int hMargin = DensityUtils.dpToPx(this, horizontalMargin);
            window.getDecorView().setPadding(hMargin, 0, hMargin, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        view.findViewById(R.id.image_delete_confirm).setOnClickListener(v -> {
            deleteImage(path, v);
        });

        view.findViewById(R.id.image_delete_cancel).setOnClickListener(v -> {
            onDeleteCancelClick(v);
        });

        deleteDialog.setView(view);
        deleteDialog.show();
    }

    private void deleteImage(String path, View v){
        // indexOf finds the first equal path, so when paths repeat, the first occurrence in the
        // adapter is the one removed.
        int index = adapter.getItems().indexOf(path);
        adapter.getItems().remove(index);
        adapter.notifyItemRemoved(index);
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            deleteButton.setVisibility(View.GONE);
        }
        // The index is looked up in the unchanged pathList, so it refers to the caller's list. For
        // example, with [a, b, c], deleting b and then c removes adapter index 1 both times but
        // records 1 and then 2.
        int originIndex = pathList.indexOf(path);
        deletedPositions.add(originIndex);
        deleteDialog.cancel();

        // Removing the last image finishes the activity, which in turn triggers the post in
        // onPause.
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDeleteCancelClick(View v) {
        deleteDialog.cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The post happens only when the activity is finishing, so an ordinary pause such as the
        // screen turning off does not post. The list is posted even when it is empty.
        if (isFinishing()) {
            LiveMirrorBus.getInstance().post("deleteImage", deletedPositions);
        }
    }

    /**
     * This entry sets isSelf, and forDynamic stays false, so the button appears only for the
     * user's own "http" images.
     */
    public static Intent getIntent(Context context, ArrayList<String> pathList, int selectedPosition, boolean isSelf) {
        Intent intent = new Intent(context, MultiImageDetailActivity.class);
        intent.putExtra(EXTRA_PATH_LIST, pathList);
        intent.putExtra(EXTRA_SELECTED_POSITION, selectedPosition);
        intent.putExtra(EXTRA_IS_SELF, isSelf);
        return intent;
    }

    /**
     * This entry sets forDynamic, which shows the delete button on every image regardless of
     * isSelf.
     */
    public static Intent getIntentForDynamic(Context context, ArrayList<String> pathList, int selectedPosition) {
        Intent intent = new Intent(context, MultiImageDetailActivity.class);
        intent.putExtra(EXTRA_PATH_LIST, pathList);
        intent.putExtra(EXTRA_SELECTED_POSITION, selectedPosition);
        intent.putExtra(EXTRA_FOR_DYNAMIC, true);
        return intent;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class Adapter extends RecyclerView.Adapter {
        private Context context;
        private List<String> items = new ArrayList<>();

        public Adapter(Context context, List<String> items) {
            this.context = context;
            this.items.addAll(items);
        }

        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
            bindItemView((ImageViewHolder) holder, position);
        }

        public ImageViewHolder createItemView(ViewGroup container, int viewType) {
            PinchImageView imageView = new PinchImageView(context);
            // ViewPager.LayoutParams defaults to MATCH_PARENT in both directions, so each image
            // fills its page.
            imageView.setLayoutParams(new ViewPager.LayoutParams());

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return new ImageViewHolder(imageView);
        }

        public void bindItemView(ImageViewHolder holder, int position) {
            // Glide is started from the adapter's context rather than from the view.
            GlideRequestHelper.withContext(context).asDrawable().load(items.get(position))
                    .transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(items);
        }

        /**
         * This returns the adapter's live list, so callers that change it must also send the
         * matching notify call, as deleteImage does.
         */
        public List<String> getItems() {
            return items;
        }
    }
}
