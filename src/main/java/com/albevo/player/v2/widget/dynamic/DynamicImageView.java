/*
 * Lays out the media of a post inside a FrameLayout. The layout is either a video cover with a
 * play icon and a duration badge, a single image, a 2x2 block for exactly four images, or a
 * three-column RecyclerView grid for any other image count. setData picks one of six modes from
 * whether a video is present, its or the image's width against height, and the image count. Each
 * show method rebuilds its child views only when the mode changes; otherwise it rebinds the views
 * it already has. All sizes come from contentWidth. Taps go through onImagesClick or openVideo,
 * which send signed-out users to login and otherwise report a track event and start a preview
 * screen whose extras depend on the detail flag.
 */
package com.albevo.player.v2.widget.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail.DetailData;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail.Data.Attachment.ImageItem;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail.DetailData.VideoInfo;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.player.v2.ui.modules.dynamic.preview.DynamicVideoActivity;
import com.albevo.player.v2.ui.modules.dynamic.preview.adapter.DynamicImageAdapter;
import com.albevo.player.v2.ui.modules.dynamic.preview.adapter.DynamicImageAdapter.OnImageClickListener;
import com.albevo.sdk.app.ui.community.activity.MultiImagePreviewActivity;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.business.business.dynamic.model.ImageListItemModel;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicImageView extends FrameLayout implements OnImageClickListener {

    /**
     * The mode field holds one of these values to record which layout is currently built, so a
     * later setData of the same kind only rebinds. Its initial 0 matches none of them, so the
     * first call always builds.
     */
    private static final int MODE_LANDSCAPE = 1;
    private static final int MODE_PORTRAIT = 2;
    private static final int MODE_HORIZONTAL_IMAGE = 3;
    private static final int MODE_VERTICAL_IMAGE = 4;
    private static final int MODE_FOUR_GRID = 5;
    private static final int MODE_MULTI_GRID = 6;

    /**
     * Every layout is sized from the width of one cell in a three-column row, including the single
     * image and the four-image block, so that the layouts share the same grid.
     */
    private final int columnCount = 3;
    private final int unitPx;
    private final int spacing;
    /**
     * Starts as an estimate of screen width minus 30dp of margins and is replaced by the measured
     * width in onMeasure; every derived size reads it at the moment a show method runs.
     */
    private int contentWidth;
    private int mode;

    /**
     * When true, an image whose status is not 1 shows an error drawable instead of loading, the
     * grid adapter filters images, and clicks open the detail variants of the preview screens. It
     * must be set before setData, because the grid adapter reads it only when it is created.
     */
    private boolean detail;

    private String pageTitle = "";
    private DetailData data;

    private ImageView coverView;
    private TextView timeView;

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;
    private DynamicImageAdapter imageAdapter;
    private List<ImageItem> imageList;

    private FrameLayout fourImageLayout;

    /**
     * Kept so the grid's gesture detector can forward single taps as a click on this view, since
     * touches on the RecyclerView do not reach this view's own click handling.
     */
    private OnClickListener clickListener;

    public DynamicImageView(Context context) {
        this(context, null);
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One dp in pixels, used as a multiplier for the fixed margins, paddings and the 30dp
        // width margin.
        unitPx = DensityUtils.dpToPx(getContext(), 1.0F);
        // spacing 6dp
        spacing = DensityUtils.dpToPx(getContext(), 6.0F);
        // For example, a 1080px-wide screen at 3x density gives 1080 - 30 * 3 = 990.
        contentWidth = DensityUtils.getScreenWidth(getContext()) - 30 * unitPx;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
        super.setOnClickListener(l);
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setData(@NonNull DetailData data) {
        // With no width, every derived size would be zero, so the call is ignored and the previous
        // data and views stay in place.
        if (contentWidth == 0) {
            return;
        }
        this.data = data;
        VideoInfo videoInfo = data.getVideo();
        if (videoInfo != null) {
            // Unparseable sizes become 0. Width equal to height, including 0 by 0, counts as not
            // horizontal and gets the portrait layout.
            int width = StringUtils.parseInt(data.getVideo().getWidth(), 0);
            int height = StringUtils.parseInt(data.getVideo().getHeight(), 0);
            boolean horizontal = width > height;
            showVideoCover(horizontal);
            // The listener is set on every call and replaces the previous one on whichever cover
            // view showVideoCover created or kept.
            coverView.setOnClickListener(v -> {
                openVideo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            // Only counts 1 and 4 have their own layouts; every other count goes to the
            // three-column grid.
            int itemCount = CollectionUtils.size(data.getImageList().getItems());
            if (itemCount == 1) {
                int width = StringUtils.parseInt(data.getImageList().getItems().get(0).getWidth(), 0);
                int height = StringUtils.parseInt(data.getImageList().getItems().get(0).getHeight(), 0);
                boolean horizontal = width > height;
                showSingleImage(horizontal);
                coverView.setOnClickListener(v -> {
                    // The preview list holds the full-size URL rather than the thumbnail. When
                    // detail filtering hides the image, it holds the error drawable id for the
                    // same orientation instead; toPreviewList later turns that id into a resource
                    // URI.
                    ArrayList<Object> imageList = new ArrayList<>();
                    boolean shouldLoadImage = shouldLoadImage(data.getImageList().getItems().get(0).getStatus());
                    if (shouldLoadImage) {
                        imageList.add(data.getImageList().getItems().get(0).getUrl());
                    } else {
                        imageList.add(horizontal
                                ? R.drawable.icon_dynamic_image_error_horizontal
                                : R.drawable.icon_dynamic_image_error_vertical);
                    }
                    onImagesClick(imageList, 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else if (itemCount == 4) {
                showFourImages();
            } else {
                showImageGrid(itemCount);
            }
        }
    }

    /**
     * Only stores the flag; it takes effect on the next setData and on later clicks.
     */
    public void setDetail(boolean detail) {
        this.detail = detail;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Only a non-zero measurement replaces the estimate. Heights already applied are not
        // recomputed here: the grid path recomputes its height on every setData, and the other
        // layouts only when they are rebuilt.
        if (measuredWidth != 0 && contentWidth != measuredWidth) {
            contentWidth = measuredWidth;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showImageGrid(int imageCount) {
        int itemWidth = calcItemWidth(columnCount, spacing);
        // The row count rounds up; for example, 5 images give ceil(5 / 3) = 2 rows. With an item
        // width of 318 and a spacing of 18, the height is 318 * 2 + 1 * 18 = 654.
        int rows = (int) Math.ceil(imageCount * 1.0F / columnCount);
        int rowSpacing = spacing;
        setHeight(itemWidth * rows + (rows - 1) * rowSpacing);
        // When the grid already exists, only its list contents are replaced and the adapter is
        // notified. The item width given to the adapter at creation stays as it was.
        if (mode == MODE_MULTI_GRID) {
            imageList.clear();
            imageList.addAll(data.getImageList().getItems());
            imageAdapter.notifyDataSetChanged();
            return;
        }
        // Coming from any other mode, all children are dropped and the grid is built from scratch.
        removeAllViews();
        mode = MODE_MULTI_GRID;
        imageList = new ArrayList<>();
        imageList.addAll(data.getImageList().getItems());
        imageAdapter = new DynamicImageAdapter(getContext(), imageList, itemWidth);
        imageAdapter.setImageFilterEnabled(detail);
        imageAdapter.setOnImageClickListener(this);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        recyclerView.setAdapter(imageAdapter);
        // Stops the grid from dispatching nested scroll events to its parents; its height already
        // covers every row through setHeight.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row after the first gets a top gap of one full spacing. Horizontally, the
                // outer columns take spacing / 2 only on their inner side and the middle column
                // takes it on both sides, so each gap between two columns adds up to one spacing.
                int position = parent.getChildAdapterPosition(view);
                if (position >= columnCount) {
                    outRect.top = spacing;
                } else {
                    outRect.top = 0;
                }
                int column = position % columnCount;
                if (column == 0) {
                    outRect.right = spacing / 2;
                    outRect.left = 0;
                } else if (column == columnCount - 1) {
                    outRect.right = 0;
                    outRect.left = spacing / 2;
                } else {
                    outRect.right = spacing / 2;
                    outRect.left = spacing / 2;
                }
            }
        });
        // A confirmed single tap anywhere on the grid is reported as a click on this whole view
        // through the stored listener.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(DynamicImageView.this);
                }
                return true;
            }
        });
        // The touch listener returns the detector's result, so events the detector does not report
        // as handled go on to the RecyclerView's own handling.
        recyclerView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Four images form two rows of two cells, each as wide as a three-column cell, in a square
     * block 2 * item + spacing wide. For example, 318 * 2 + 18 = 654, leaving an 18px gap between
     * the corner images.
     */
    private void showFourImages() {
        if (mode == MODE_FOUR_GRID) {
            // On reuse, only the images and listeners are rebound; the block size and the view
            // height are kept.
            bindFourImages();
            return;
        }
        removeAllViews();
        mode = MODE_FOUR_GRID;
        int size = calcItemWidth(columnCount, spacing);
        size = size * 2 + spacing;
        setHeight(size);
        fourImageLayout = new FrameLayout(getContext());
        // The child order top-start, top-end, bottom-start, bottom-end matches item indices 0 to
        // 3, which bindFourImages reads back through getChildAt.
        fourImageLayout.addView(createCornerImage(Gravity.TOP | Gravity.START));
        fourImageLayout.addView(createCornerImage(Gravity.TOP | Gravity.END));
        fourImageLayout.addView(createCornerImage(Gravity.BOTTOM | Gravity.START));
        fourImageLayout.addView(createCornerImage(Gravity.BOTTOM | Gravity.END));
        addView(fourImageLayout, new LayoutParams(size, size));
        bindFourImages();
    }

    private void showSingleImage(boolean horizontal) {
        if (horizontal) {
            if (mode == MODE_HORIZONTAL_IMAGE) {
                loadImage(coverView, data.getImageList().getItems().get(0).getThumbUrl(), data.getImageList().getItems().get(0).getStatus());
                return;
            }
            removeAllViews();
            mode = MODE_HORIZONTAL_IMAGE;
            int size = calcItemWidth(columnCount, spacing);
            size = size * 2 + spacing;
            // A horizontal image takes the width of two cells plus one spacing at a 4:3 ratio; for
            // example, 654 wide gives a height of 654 / 4 * 3 = 490.
            setHeight(calcRatioHeight(size, 4, 3));
            coverView = addCoverImageView(size);
            loadImage(coverView, data.getImageList().getItems().get(0).getThumbUrl(), data.getImageList().getItems().get(0).getStatus());
        } else {
            if (mode == MODE_VERTICAL_IMAGE) {
                loadImage(coverView, data.getImageList().getItems().get(0).getThumbUrl(), data.getImageList().getItems().get(0).getStatus());
                return;
            }
            removeAllViews();
            mode = MODE_VERTICAL_IMAGE;
            int size = calcItemWidth(columnCount, spacing);
            size = size * 2 + spacing;
            setHeight(size);
            // Here the ratio result is used as the width with the full height, giving a 3:4 frame;
            // for example, 490 wide by 654 high.
            coverView = addCoverImageView(calcRatioHeight(size, 4, 3));
            loadImage(coverView, data.getImageList().getItems().get(0).getThumbUrl(), data.getImageList().getItems().get(0).getStatus());
        }
    }

    private void showVideoCover(boolean horizontal) {
        if (horizontal) {
            if (mode == MODE_LANDSCAPE) {
                updateVideoTime();
                return;
            }
            removeAllViews();
            mode = MODE_LANDSCAPE;
            // A landscape video spans the whole content width at 16:9; for example, 990 gives a
            // height of 556.
            setHeight(calcRatioHeight(contentWidth, 16, 9));
            coverView = addCoverImageView(LayoutParams.MATCH_PARENT);
            addPlayIcon(0);
            timeView = addTimeView(0);
            updateVideoTime();
        } else {
            if (mode == MODE_PORTRAIT) {
                updateVideoTime();
                return;
            }
            removeAllViews();
            mode = MODE_PORTRAIT;
            int size = calcItemWidth(columnCount, spacing);
            size = size * 2 + spacing;
            // A portrait video is two cells plus one spacing wide at a 3:4 ratio; for example, 654
            // wide and 872 high, placed at the start of the row.
            setHeight(calcRatioHeight(size, 3, 4));
            coverView = addCoverImageView(size);
            // This is half the space left beside the cover, for example (990 - 654) / 2 = 168. The
            // overlay views use it to move their end margins away from the parent's end.
            int margin = (contentWidth - size) / 2;
            addPlayIcon(margin);
            timeView = addTimeView(margin);
            updateVideoTime();
        }
    }

    private void bindFourImages() {
        // This list holds the full-size URLs, or the small error drawable for filtered images,
        // while the views themselves load thumbnails. All four click listeners share the list and
        // each keeps its own index. The method reads items 0 to 3, so it needs at least four
        // items; setData only reaches it with exactly four.
        ArrayList<Object> imageList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ImageView imageView = (ImageView) fourImageLayout.getChildAt(i);
            boolean shouldLoadImage = shouldLoadImage(data.getImageList().getItems().get(i).getStatus());
            if (shouldLoadImage) {
                imageList.add(data.getImageList().getItems().get(i).getUrl());
            } else {
                imageList.add(R.drawable.icon_dynamic_image_error_small);
            }
            loadImage(imageView, data.getImageList().getItems().get(i).getThumbUrl(), data.getImageList().getItems().get(i).getStatus());
            // The lambda needs an effectively final copy of the loop index.
            int position = i;
            imageView.setOnClickListener(v -> {
                onImagesClick(imageList, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private void updateVideoTime() {
        // The duration is parsed as seconds, with 0 when it cannot be parsed, and split into
        // minutes and seconds for the format string; for example, 125 gives 2 and 5.
        int duration = StringUtils.parseInt(data.getVideo().getDuration(), 0);
        String time = getResources().getString(R.string.dynamic_player_time,
                (duration / 60),
                (duration % 60));
        timeView.setText(time);
        // Status 1 is passed, so the video cover always loads, even in detail mode.
        loadImage(coverView, data.getVideo().getThumbPath(), 1);
    }

    private void loadImage(ImageView imageView, String url, int type) {
        boolean shouldLoadImage = shouldLoadImage(type);
        if (shouldLoadImage) {
            ImageLoader.load(imageView, url);
        } else {
            // A filtered image gets the error drawable that fits the current mode. In the video
            // and grid modes nothing is loaded, and the view keeps whatever image it already had.
            switch (mode) {
                case MODE_HORIZONTAL_IMAGE:
                    ImageLoader.loadResource(imageView, R.drawable.icon_dynamic_image_error_horizontal);
                    break;
                case MODE_VERTICAL_IMAGE:
                    ImageLoader.loadResource(imageView, R.drawable.icon_dynamic_image_error_vertical);
                    break;
                case MODE_FOUR_GRID:
                    ImageLoader.loadResource(imageView, R.drawable.icon_dynamic_image_error_small);
                    break;
                default:
                    break;
            }
        }
    }

    private boolean shouldLoadImage(int type) {
        // Outside detail, every image loads; in detail, only status 1 does.
        return !detail || type == 1;
    }

    private void setHeight(int height) {
        // The view must already have layout params, from inflation or from being added to a
        // parent, before setData runs. A new layout is requested only when the height actually
        // changes.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    private ImageView addCoverImageView(int width) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewUtils.clipRoundCorner(image, 10.0F);
        // The cover fills the view's height, which setHeight sets, so only its width varies by
        // mode.
        addView(image, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        return image;
    }

    private void addPlayIcon(int marginEnd) {
        ImageView playIcon = new ImageView(getContext());
        playIcon.setImageResource(R.drawable.bg_dynamic_video);
        LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLayoutParams.gravity = Gravity.CENTER;
        iconLayoutParams.rightMargin = marginEnd;
        addView(playIcon, iconLayoutParams);
    }

    private TextView addTimeView(int marginEnd) {
        TextView videoTime = new TextView(getContext());
        videoTime.setBackgroundResource(R.drawable.bg_dynamic_video_time);
        videoTime.setTextSize(10);
        videoTime.setTextColor(Color.WHITE);
        videoTime.setPadding(4 * unitPx, unitPx, 4 * unitPx, unitPx);
        videoTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dynamic_video_time, 0, 0, 0);
        videoTime.setCompoundDrawablePadding(4 * unitPx);
        LayoutParams timeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        timeLayoutParams.bottomMargin = 12 * unitPx;
        // Doubling the margin puts the badge's end 12dp inside the cover's right edge in portrait
        // mode; for example, 990 - 168 * 2 = 654, the cover's width. With a margin of 0 it sits
        // 12dp from the view's end.
        timeLayoutParams.rightMargin = 12 * unitPx + marginEnd * 2;
        addView(videoTime, timeLayoutParams);
        return videoTime;
    }

    private View createCornerImage(int gravity) {
        // Each corner image is a square the size of one three-column cell. Its gravity is stored
        // in layout params on the view itself, so addView without params keeps that placement.
        int size = calcItemWidth(columnCount, spacing);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewUtils.clipRoundCorner(imageView, 8.0F);
        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.gravity = gravity;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Called by the per-image listeners here and, as the adapter's click listener, by the grid. A
     * signed-out user is routed to login with no tracking and no preview. Otherwise the click is
     * tracked with the post's user id and post id, and the preview opens at the tapped position.
     */
    @Override
    public void onImagesClick(ArrayList<Object> imageList, int position) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            RouteBuilder builder = new RouteBuilder(getContext(), "/login");
            builder.navigate();
            return;
        }

        TrackReporter.trackElementClickWithUser(pageTitle,
                getResources().getString(R.string.track_element_dynamic_image),
                data.getUser().getUserId(), data.getDynamicId(), "");
        if (detail) {
            // In detail mode the dynamic variant of the preview is used and no ownership flag is
            // passed.
            Intent intent = MultiImagePreviewActivity.getIntentForDynamic(getContext(), toPreviewList(imageList), position);
            getContext().startActivity(intent);
        } else {
            // The owner is found by comparing the post's user id with the account's birthday value.
            boolean isSelf = StringUtils.equals(data.getUser().getUserId(), AccountManager.getInstance().getBirthday());
            Intent intent = MultiImagePreviewActivity.getIntent(getContext(), toPreviewList(imageList), position, isSelf);
            getContext().startActivity(intent);
        }
    }

    private ArrayList<ImageListItemModel> toPreviewList(ArrayList<Object> imageList) {
        // The preview takes image models: a path as it is, an error drawable id as its resource uri.
        ArrayList<ImageListItemModel> list = new ArrayList<>();
        for (Object image : imageList) {
            String url = image instanceof Integer
                    ? "android.resource://" + getContext().getPackageName() + "/" + image : String.valueOf(image);
            list.add(new ImageListItemModel(url, 0, 0));
        }
        return list;
    }

    /**
     * Follows the same login and tracking steps as onImagesClick, using the video track label.
     */
    private void openVideo() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            RouteBuilder builder = new RouteBuilder(getContext(), "/login");
            builder.navigate();
            return;
        }

        TrackReporter.trackElementClickWithUser(pageTitle,
                getResources().getString(R.string.track_element_dynamic_video),
                data.getUser().getUserId(), data.getDynamicId(), "");
        if (detail) {
            // In detail mode the preview gets only the video path, thumbnail, a constant true and
            // the duration. The list mode also passes ownership, post id, creation time, display
            // counts and the like state.
            Intent intent = DynamicVideoActivity.getIntent(getContext(),
                    data.getVideo().getVideoPath(),
                    data.getVideo().getThumbPath(),
                    true,
                    data.getVideo().getDuration());
            getContext().startActivity(intent);
        } else {
            boolean isSelf = StringUtils.equals(data.getUser().getUserId(), AccountManager.getInstance().getBirthday());
            Intent intent = DynamicVideoActivity.getIntent(getContext(),
                    data.getVideo().getVideoPath(),
                    data.getVideo().getThumbPath(),
                    isSelf,
                    data.getDynamicId(),
                    data.getCreateTime(),
                    data.getVideo().getDuration(),
                    data.getShowLikes(),
                    data.getShowComments(),
                    data.isLike());
            getContext().startActivity(intent);
        }
    }

    private int calcItemWidth(int columnCount, int spacing) {
        // Float math, then truncation; for example, a content width of 990 and a spacing of 18
        // give (990 - 2 * 18) / 3 = 318.
        return (int) ((contentWidth - (columnCount - 1.0F) * spacing) / columnCount);
    }

    private int calcRatioHeight(int width, int widthRatio, int heightRatio) {
        // Divides before multiplying in float, then truncates; for example, 654 at 4:3 gives 654 /
        // 4 * 3 = 490.5, which becomes 490.
        return (int) (width * 1.0F / widthRatio * heightRatio);
    }
}
