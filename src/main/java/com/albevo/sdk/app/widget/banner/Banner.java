/*
 * Combines an auto-flipping pager, a BannerPageAdapter and a BannerIndicator into one banner view,
 * and reports exposure and click events through TrackReporter. Items given to setBannerItems or
 * addBanners are kept both in a local list used for tracking and in the adapter used for display.
 * A page selection ends the exposure of the previous item and starts one for the new item, but
 * only while the lifecycle bound by bindLifecycle is RESUMED. Leaving that state closes the open
 * exposure with its elapsed seconds. Events are sent only when bannerType is 1 or 3, so
 * setBannerType must come before setBannerItems for the first item's start event to be sent.
 */
package com.albevo.sdk.app.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.business.repository.live.data.LiveRoomBannerEntity;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Banner extends FrameLayout implements BannerPageAdapter.OnItemClickListener, LifecycleEventObserver {

    private static final String TAG = "Banner";
    /**
     * Local copy in display order; a page's item is found at pager position modulo its size.
     */
    private List<BannerItem> banners;
    /**
     * 1 selects the voice live-list channel and 3 the video one; any other value sends no tracking
     * events.
     */
    private int bannerType;
    private AutoFlipViewPager viewPager;
    private BannerIndicator indicator;
    private int selectedColor;
    private int fillColor;
    private int indicatorGap;
    private int indicatorRadius;
    private int selectedStroke;
    private int lineIndicatorWidth;
    private int lineIndicatorHeight;
    private BannerPageAdapter pageAdapter = new BannerPageAdapter(this);
    private LifecycleOwner lifecycleOwner;
    /**
     * True only while the bound lifecycle is RESUMED. Without bindLifecycle it stays false, so
     * page selections send nothing.
     */
    private boolean resumed;
    /**
     * The item whose exposure is open. It is cleared when the lifecycle leaves RESUMED, and the
     * next selection then ends the exposure of the item before the new position instead.
     */
    private BannerItem currentBanner;
    private OnBannerClickListener clickListener;

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view must be inflated before initAttributes, because the attributes are applied to
        // the indicator that initView looks up.
        initView(context);
        initAttributes(context, attrs);
    }

    /**
     * exposureTime is sent as a string. Page changes pass "3", and the lifecycle path passes the
     * measured seconds.
     */
    private void trackEndExposure(BannerItem banner, String exposureTime) {
        Context context = getContext();
        LiveRoomBannerEntity entity = new LiveRoomBannerEntity();
        entity.setLinkUrl(banner.getLinkUrl());
        entity.setImageUrl(banner.getImageUrl());

        entity.setExposureTime(exposureTime);

        if (bannerType == 1) {
            TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_live_list_voice), context.getString(R.string.track_channel_banner),
                    context.getString(R.string.track_channel_banner_end_exposure),
                    JsonUtils.toJson(entity));
        } else if (bannerType == 3) {
            TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_live_list_video), context.getString(R.string.track_channel_banner),
                    context.getString(R.string.track_channel_banner_end_exposure),
                    JsonUtils.toJson(entity));
        }
    }

    private void initView(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.banner_layout_sdk, this);
        viewPager = itemView.findViewById(R.id.bannerPager);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selections made while not resumed are dropped entirely, and currentBanner is
                // left unchanged.
                if (!resumed) {
                    return;
                }
                // Folds the virtual position onto a real index and picks the item before it. For
                // example, position 7 with 3 items gives 1 with previous 0, and position 3 gives 0
                // with previous -1, which wraps to 2.
                position = position % banners.size();
                int end = position - 1;
                if (end == -1) {
                    end = banners.size() - 1;
                }
                // Exceptions from list access or tracking are printed and swallowed, so a failure
                // here does not break paging.
                try {
                    // The open exposure is ended when there is one; otherwise the neighbour before
                    // the new position is reported as ended.
                    BannerItem bannerItem = currentBanner != null ? currentBanner : banners.get(end);
                    trackEndExposure(bannerItem, "3");

                    currentBanner = banners.get(position);
                    currentBanner.setStartTime(System.currentTimeMillis());

                    trackStartExposure(currentBanner);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator = itemView.findViewById(R.id.bannerIndicator);
        // The indicator registers its own page listener on this pager, alongside the one above.
        indicator.setViewPager(viewPager);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        selectedColor = typedArray.getColor(R.styleable.Banner_indicatorSeletedColor, getResources().getColor(R.color.indicator_default_selectedcolor));
        fillColor = typedArray.getColor(R.styleable.Banner_indicatorFillColor, getResources().getColor(R.color.indicator_default_fillcolor));
        indicatorGap = typedArray.getDimensionPixelSize(R.styleable.Banner_indicatorGap, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        indicatorRadius = typedArray.getDimensionPixelSize(R.styleable.Banner_indicatorRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        // Defaults to half of 1 dp in whole pixels, with a floor of 1. At density 3 this is 3/2 =
        // 1, and at density 1.5 it is 1/2 = 0, which is raised to 1.
        selectedStroke = typedArray.getDimensionPixelSize(R.styleable.Banner_indicatorSeletedStroke, Math.max((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()) / 2, 1));
        // A width of 0 keeps the indicator in dot style; a positive width switches it to bars.
        lineIndicatorWidth = typedArray.getDimensionPixelSize(R.styleable.Banner_lineIndicatorWidth, 0);
        lineIndicatorHeight = typedArray.getDimensionPixelSize(R.styleable.Banner_lineIndicatorHeight, 0);
        typedArray.recycle();

        indicator.setSelectedColor(selectedColor);
        indicator.setFillColor(fillColor);
        indicator.setIndicatorGap(indicatorGap);
        indicator.setIndicatorRadius(indicatorRadius);
        indicator.setSelectedIndicatorStroke(selectedStroke);
        indicator.setLineIndicatorSize(lineIndicatorWidth, lineIndicatorHeight);
    }

    private void trackStartExposure(BannerItem banner) {
        Context context = getContext();
        LiveRoomBannerEntity entity = new LiveRoomBannerEntity();
        entity.setLinkUrl(banner.getLinkUrl());
        entity.setImageUrl(banner.getImageUrl());

        if (bannerType == 1) {
            TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_live_list_voice), context.getString(R.string.track_channel_banner),
                    context.getString(R.string.track_channel_banner_start_exposure),
                    JsonUtils.toJson(entity));
        } else if (bannerType == 3) {
            TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_live_list_video), context.getString(R.string.track_channel_banner),
                    context.getString(R.string.track_channel_banner_start_exposure),
                    JsonUtils.toJson(entity));
        }
    }

    @Override
    public void onItemClick(BannerItem item, View view, int position) {
        // The click is tracked only when a listener is set, so with no listener neither tracking
        // nor a callback happens.
        if (clickListener != null) {

            Context context = getContext();
            LiveRoomBannerEntity entity = new LiveRoomBannerEntity();
            entity.setLinkUrl(item.getLinkUrl());
            entity.setImageUrl(item.getImageUrl());

            if (bannerType == 1) {
                TrackReporter.trackKylClick(context.getString(R.string.track_channel_live_list_voice), context.getString(R.string.track_channel_banner),
                        JsonUtils.toJson(entity));
            } else if (bannerType == 3) {
                TrackReporter.trackKylClick(context.getString(R.string.track_channel_live_list_video), context.getString(R.string.track_channel_banner),
                        JsonUtils.toJson(entity));
            }

            clickListener.onBannerClick(item, view, position);
        }
    }

    /**
     * Returns the adapter's virtual count of 0, 1 or Integer.MAX_VALUE, not the number of items.
     */
    public int getCount() {
        if (pageAdapter != null) {
            return pageAdapter.getCount();
        }
        return 0;
    }

    public BannerIndicator getIndicator() {
        return indicator;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 支持任意实现了 {@link BannerItem} 接口的 Banner 类型
     *
     * @param banners Banner 列表
     */
    public void setBannerItems(Collection<? extends BannerItem> banners) {
        // The local list is replaced, and the first item starts its exposure at once with the
        // current time, before any page selection.
        this.banners = new ArrayList<>();
        this.banners.addAll(banners);

        if (CollectionUtils.isNotEmpty(this.banners)) {
            currentBanner = this.banners.get(0);
            currentBanner.setStartTime(System.currentTimeMillis());
            trackStartExposure(currentBanner);
        }

        // The adapter clears its own list and reuse queue before adding these items.
        pageAdapter.setBanners(banners);

        // The indicator is shown only for more than one item; INVISIBLE keeps its layout space.
        if (banners != null && banners.size() > 1) {
            indicator.setVisibility(VISIBLE);
        } else {
            indicator.setVisibility(INVISIBLE);
        }
        // Restarting re-checks the new item count, so a single item stops the timer.
        viewPager.startFlip();
        indicator.requestLayout();
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    /**
     * The new items go to the adapter and to the local list used for exposure tracking.
     */
    public void addBanners(Collection<? extends BannerItem> banners) {
        // Appends without starting any exposure. Visibility is decided by the size of this batch
        // alone, not by the new total.
        if (this.banners == null) {
            this.banners = new ArrayList<>();
        }
        if (banners != null) {
            this.banners.addAll(banners);
        }
        pageAdapter.addBanners(banners);
        if (banners != null && banners.size() > 1) {
            indicator.setVisibility(VISIBLE);
        }
        viewPager.startFlip();
        indicator.requestLayout();
    }

    public void setRoundCorner(float cornerRadius) {
        pageAdapter.setCornerRadius(cornerRadius);
    }

    public void setFlipInterval(long interval) {
        viewPager.setFlipInterval(interval);
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        pageAdapter.setAdjustViewBounds(adjustViewBounds);
    }

    public void bindLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        // The observer removes itself when the lifecycle reaches DESTROYED.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // The owner's current state is read rather than the event, so every non-RESUMED event
        // counts as leaving.
        Lifecycle.State state = source.getLifecycle().getCurrentState();
        if (state == Lifecycle.State.RESUMED) {
            resumed = true;
        } else {
            resumed = false;

            if (currentBanner != null) {
                // Elapsed whole seconds, truncated, with anything under one second reported as 1.
                // For example, 2.7 s gives 2 and 0.4 s gives 1.
                long diff = (System.currentTimeMillis() - currentBanner.getStartTime()) / 1000L;
                int diffSecond = (int) diff;
                if (diff == 0L) {
                    diffSecond = 1;
                }
                trackEndExposure(currentBanner, String.valueOf(diffSecond));
                // Clearing it means PAUSED followed by STOPPED produces only one end event.
                currentBanner = null;
            }
        }

        if (state == Lifecycle.State.DESTROYED) {
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().removeObserver(this);
            }
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    /**
     * The type parameter is not fixed here; Banner passes BannerItem instances to it.
     */
    public interface OnBannerClickListener<T> {
        void onBannerClick(T t, View view, int position);
    }
}
