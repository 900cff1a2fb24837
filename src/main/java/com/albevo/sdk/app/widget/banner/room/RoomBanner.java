/*
 * Shows banner images in an auto-flipping ViewPager with a dot or bar indicator, and sends
 * exposure and click tracking events for them. The constructor inflates the layout, attaches the
 * page adapter and the indicator, then copies styled attributes onto the indicator. setBannerItems
 * and addBanners feed both the adapter and a local list; on a page selection while resumed, the
 * open exposure is ended and a new one is started. Lifecycle events from bindLifecycle set the
 * resumed flag, close the open exposure when leaving RESUMED and unregister on DESTROYED. Event
 * names depend on bannerType, trackMode, position and the current room role.
 */
package com.albevo.sdk.app.widget.banner.room;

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
import com.albevo.sdk.app.widget.banner.AutoFlipViewPager;
import com.albevo.sdk.app.widget.banner.BannerItem;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.business.repository.live.data.LiveRoomBannerEntity;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RoomBanner extends FrameLayout implements RoomBannerPageAdapter.OnItemClickListener, LifecycleEventObserver {
    private final static String TAG = "Banner";

    private static final int STYLE_VOICE = 1;
    private static final int STYLE_VIDEO = 3;

    private int indicatorRadius;
    private int indicatorGap;
    private int indicatorStrokeWidth;
    private int fillColor;
    private int selectedColor;
    private OnBannerClickListener clickListener;
    private RoomBannerIndicator indicator;
    /**
     * Built with this view as its click listener, so taps on pages arrive in onItemClick.
     */
    private RoomBannerPageAdapter adapter = new RoomBannerPageAdapter(this);
    private AutoFlipViewPager viewPager;
    private int lineWidth;
    private int lineHeight;
    /**
     * Set only by onStateChanged, so without bindLifecycle it stays false and page selections
     * report no exposure.
     */
    private boolean resumed;
    /**
     * The banner whose exposure is open; onStateChanged sets it to null after reporting its end.
     */
    private BannerItem currentBanner;
    /**
     * Tracking runs only for -1 (fixed element name) or 1 (element name with position); any other
     * value sends no exposure or click events.
     */
    private int trackMode;
    /**
     * Not the pager page: set from outside by setCurrentBannerPosition and appended to element
     * names in mode 1.
     */
    private int position;
    private int bannerType;
    private LifecycleOwner lifecycleOwner;
    /**
     * Local copy of the items, used to map pager positions back to BannerItem objects for
     * tracking.
     */
    private List<BannerItem> banners;

    public RoomBanner(@NonNull Context context) {
        this(context, null);
    }

    public RoomBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomBanner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initAttributes, which writes to the indicator that initView looks up.
        initView(context);
        initAttributes(context, attrs);

    }

    /**
     * Builds the payload from link, image and the given time string, then picks the channel:
     * voice, or for video the anchor or audience channel by role. In mode -1 the element is a
     * fixed name; in mode 1 it is the banner name plus "." plus position. A bannerType other than
     * 1 or 3 sends nothing.
     */
    private void reportEndExposure(BannerItem bannerItem, String time) {
        Context context = getContext();
        LiveRoomBannerEntity liveRoomBannerEntity = new LiveRoomBannerEntity();
        liveRoomBannerEntity.setLinkUrl(bannerItem.getLinkUrl());
        liveRoomBannerEntity.setImageUrl(bannerItem.getImageUrl());
        liveRoomBannerEntity.setExposureTime(time);
        if (trackMode == -1) {
            if (bannerType == STYLE_VOICE) {
                TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_voice),
                        context.getString(R.string.track_channel_banner_fixed), context.getString(R.string.track_channel_banner_end_exposure),
                        JsonUtils.toJson(liveRoomBannerEntity));
            } else if (bannerType == STYLE_VIDEO) {
                if (isAnchor()) {
                    TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_video),
                            context.getString(R.string.track_channel_banner_fixed), context.getString(R.string.track_channel_banner_end_exposure),
                            JsonUtils.toJson(liveRoomBannerEntity));
                } else {
                    TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_audience_video),
                            context.getString(R.string.track_channel_banner_fixed), context.getString(R.string.track_channel_banner_end_exposure),
                            JsonUtils.toJson(liveRoomBannerEntity));
                }
            }
        } else if (trackMode == 1) {
            // For example position 2 yields the track_channel_banner string followed by ".2".
            StringBuilder builder = new StringBuilder();
            builder.append(context.getString(R.string.track_channel_banner));
            builder.append(".");
            builder.append(position);
            if (bannerType == STYLE_VOICE) {
                TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_voice),
                        builder.toString(), context.getString(R.string.track_channel_banner_end_exposure),
                        JsonUtils.toJson(liveRoomBannerEntity));
            } else if (bannerType == STYLE_VIDEO) {
                if (isAnchor()) {
                    TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_video),
                            builder.toString(), context.getString(R.string.track_channel_banner_end_exposure),
                            JsonUtils.toJson(liveRoomBannerEntity));
                } else {
                    TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_audience_video),
                            builder.toString(), context.getString(R.string.track_channel_banner_end_exposure),
                            JsonUtils.toJson(liveRoomBannerEntity));
                }
            }
        }
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated layout directly to the FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.room_banner_layout_sdk, this);
        viewPager = view.findViewById(R.id.bannerPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (resumed && banners != null) {
                    // With two or more items the adapter reports Integer.MAX_VALUE pages, so the
                    // pager page is reduced modulo the list size.
                    int trackPosition = position % banners.size();
                    // A selection before any banner is set or added is skipped.
                    if (trackPosition - 1 == -1) {
                        // Index just before the new one, wrapping: with 3 banners, page 6 gives 0
                        // and so 2; page 7 gives 1 and so 0.
                        trackPosition = banners.size() - 1;
                    } else {
                        trackPosition = trackPosition - 1;
                    }
                    // An exception from a list lookup or from tracking is printed and dropped; if
                    // it comes from the get on the next-but-one line, currentBanner keeps its old
                    // value.
                    try {
                        // The open exposure is ended when there is one; the computed neighbour is
                        // used only when currentBanner is null, as after leaving RESUMED.
                        BannerItem bannerItem = currentBanner != null ? currentBanner : banners.get(trackPosition);
                        // The end time is the fixed string "3" here, while onStateChanged sends
                        // measured seconds.
                        reportEndExposure(bannerItem, "3");
                        currentBanner = banners.get(position % banners.size());
                        currentBanner.setStartTime(System.currentTimeMillis());
                        reportStartExposure(currentBanner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator = view.findViewById(R.id.bannerIndicator);
        // The indicator adds its own page listener to follow scrolling.
        indicator.setViewPager(viewPager);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        selectedColor = ta.getColor(R.styleable.Banner_indicatorSeletedColor, getResources().getColor(R.color.indicator_default_selectedcolor));
        fillColor = ta.getColor(R.styleable.Banner_indicatorFillColor, getResources().getColor(R.color.indicator_default_fillcolor));
        // Default gap is 4dp and default radius 2dp, converted to pixels.
        indicatorGap = ta.getDimensionPixelSize(R.styleable.Banner_indicatorGap, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        indicatorRadius = ta.getDimensionPixelSize(R.styleable.Banner_indicatorRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        // Default stroke is half of 1dp in whole pixels, at least 1: at density 3, 1dp is 3px and
        // gives 1; at density 1.5, 1dp truncates to 1px, halves to 0 and is raised to 1.
        indicatorStrokeWidth = ta.getDimensionPixelSize(R.styleable.Banner_indicatorSeletedStroke, Math.max((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()) / 2, 1));
        // Width and height default to 0, and a width of 0 keeps the indicator in dot mode.
        lineWidth = ta.getDimensionPixelSize(R.styleable.Banner_lineIndicatorWidth, 0);
        lineHeight = ta.getDimensionPixelSize(R.styleable.Banner_lineIndicatorHeight, 0);
        ta.recycle();
        // The indicator reads these values in onMeasure and onDraw.
        indicator.setSelectedColor(selectedColor);
        indicator.setFillColor(fillColor);
        indicator.setIndicatorGap(indicatorGap);
        indicator.setIndicatorRadius(indicatorRadius);
        indicator.setSelectedIndicatorStroke(indicatorStrokeWidth);
        indicator.setLineIndicatorSize(lineWidth, lineHeight);
    }

    private boolean isAnchor() {
        // Splits video tracking between the anchor channel and the audience channel.
        return StringUtils.equals(VoiceRoomModelSingle.IT.get().getRoleInfo().getRole(), "anchor");
    }

    /**
     * Same routing as reportEndExposure, but sends the start event and no exposure time.
     */
    private void reportStartExposure(BannerItem bannerItem) {
        Context context = getContext();
        LiveRoomBannerEntity liveRoomBannerEntity = new LiveRoomBannerEntity();
        liveRoomBannerEntity.setLinkUrl(bannerItem.getLinkUrl());
        liveRoomBannerEntity.setImageUrl(bannerItem.getImageUrl());
        if (trackMode == -1) {
            if (bannerType == STYLE_VOICE) {
                TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_voice),
                        context.getString(R.string.track_channel_banner_fixed), context.getString(R.string.track_channel_banner_start_exposure),
                        JsonUtils.toJson(liveRoomBannerEntity));
            } else if (bannerType == STYLE_VIDEO) {
                if (isAnchor()) {
                    TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_video),
                            context.getString(R.string.track_channel_banner_fixed), context.getString(R.string.track_channel_banner_start_exposure),
                            JsonUtils.toJson(liveRoomBannerEntity));
                } else {
                    TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_audience_video),
                            context.getString(R.string.track_channel_banner_fixed), context.getString(R.string.track_channel_banner_start_exposure),
                            JsonUtils.toJson(liveRoomBannerEntity));
                }
            }
        } else if (trackMode == 1) {
            StringBuilder builder = new StringBuilder();
            builder.append(context.getString(R.string.track_channel_banner));
            builder.append(".");
            builder.append(position);
            if (bannerType == STYLE_VOICE) {
                TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_voice),
                        builder.toString(), context.getString(R.string.track_channel_banner_start_exposure),
                        JsonUtils.toJson(liveRoomBannerEntity));
            } else if (bannerType == STYLE_VIDEO) {
                if (isAnchor()) {
                    TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_video),
                            builder.toString(), context.getString(R.string.track_channel_banner_start_exposure),
                            JsonUtils.toJson(liveRoomBannerEntity));
                } else {
                    TrackReporter.trackKylElementWithChannel(context.getString(R.string.track_channel_room_banner_audience_video),
                            builder.toString(), context.getString(R.string.track_channel_banner_start_exposure),
                            JsonUtils.toJson(liveRoomBannerEntity));
                }
            }
        }
    }

    @Override
    public void onItemClick(BannerItem item, View v, int position) {
        // With no click listener set, no click event is tracked either.
        if (clickListener != null) {
            Context context = v.getContext();
            LiveRoomBannerEntity liveRoomBannerEntity = new LiveRoomBannerEntity();
            liveRoomBannerEntity.setLinkUrl(item.getLinkUrl());
            liveRoomBannerEntity.setImageUrl(item.getImageUrl());
            if (trackMode == -1) {
                if (bannerType == STYLE_VOICE) {
                    TrackReporter.trackKylClick(context.getString(R.string.track_channel_room_banner_voice),
                            context.getString(R.string.track_channel_banner_fixed), JsonUtils.toJson(liveRoomBannerEntity));
                } else if (bannerType == STYLE_VIDEO) {
                    if (isAnchor()) {
                        TrackReporter.trackKylClick(context.getString(R.string.track_channel_room_banner_video),
                                context.getString(R.string.track_channel_banner_fixed), JsonUtils.toJson(liveRoomBannerEntity));
                    } else {
                        TrackReporter.trackKylClick(context.getString(R.string.track_channel_room_banner_audience_video),
                                context.getString(R.string.track_channel_banner_fixed), JsonUtils.toJson(liveRoomBannerEntity));
                    }
                }
            } else if (trackMode == 1) {
                StringBuilder builder = new StringBuilder();
                builder.append(context.getString(R.string.track_channel_banner));
                builder.append(".");
                // Uses the field set by setCurrentBannerPosition, not the position parameter,
                // which is the item index and goes to the listener below.
                builder.append(this.position);
                if (bannerType == STYLE_VOICE) {
                    TrackReporter.trackKylClick(context.getString(R.string.track_channel_room_banner_voice),
                            builder.toString(), JsonUtils.toJson(liveRoomBannerEntity));
                } else if (bannerType == STYLE_VIDEO) {
                    if (isAnchor()) {
                        TrackReporter.trackKylClick(context.getString(R.string.track_channel_room_banner_video),
                                builder.toString(), JsonUtils.toJson(liveRoomBannerEntity));
                    } else {
                        TrackReporter.trackKylClick(context.getString(R.string.track_channel_room_banner_audience_video),
                                builder.toString(), JsonUtils.toJson(liveRoomBannerEntity));
                    }
                }
            }
            clickListener.onBannerClick(item, v, position);
        }
    }

    public int getCount() {
        // For two or more items this is Integer.MAX_VALUE, not the number of banners.
        return adapter == null ? 0 : adapter.getCount();
    }

    public RoomBannerIndicator getIndicator() {
        return indicator;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The new items go to the adapter and to the local list used for exposure tracking. The
     * indicator is shown for more than one new item but never hidden here.
     */
    public void addBanners(Collection<? extends BannerItem> items) {
        if (banners == null) {
            banners = new ArrayList<>();
        }
        if (items != null) {
            banners.addAll(items);
        }
        // The adapter ignores a null collection itself and still notifies the pager.
        adapter.addItems(items);
        if (items != null && items.size() > 1) {
            indicator.setVisibility(VISIBLE);
        }
        // Unlike setBannerItems, no start exposure is reported for the added items.
        viewPager.startFlip();
        // The indicator measures its width from the item count, so it must re-measure after items
        // change.
        indicator.requestLayout();
    }

    /**
     * Needed for exposure tracking on page changes; the owner is stored so the observer can be
     * removed on DESTROYED.
     */
    public void bindLifecycle(LifecycleOwner owner) {
        lifecycleOwner = owner;
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Works from the current state rather than the event, so any event outside RESUMED clears
        // the flag.
        Lifecycle.State state = source.getLifecycle().getCurrentState();
        if (state == Lifecycle.State.RESUMED) {
            resumed = true;
        } else {
            resumed = false;
            if (currentBanner != null) {
                // Elapsed whole seconds, at least 1: a start 2500 ms ago gives 2, one 400 ms ago
                // gives 0 and so 1.
                long time = (System.currentTimeMillis() - currentBanner.getStartTime()) / 1000;
                if (time == 0) {
                    time = 1;
                }
                reportEndExposure(currentBanner, String.valueOf((int) time));
                // Cleared so a later non-resumed event does not report the same end again;
                // returning to RESUMED does not reopen an exposure.
                currentBanner = null;
            }
        }
        if (state == Lifecycle.State.DESTROYED) {
            if (lifecycleOwner != null) {
                // Removes the observer from the stored owner, not from source.
                lifecycleOwner.getLifecycle().removeObserver(this);
            }
        }
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // The adapter applies this only when it inflates a new page view, so pages already created
        // keep their setting.
        adapter.setAdjustViewBounds(adjustViewBounds);
    }

    public void setBannerItems(Collection<? extends BannerItem> items) {
        banners = new ArrayList<>();
        // items must not be null here, since ArrayList.addAll throws NullPointerException on null.
        banners.addAll(items);
        // The first banner starts its exposure immediately, whether or not the lifecycle is
        // resumed.
        if (CollectionUtils.isNotEmpty(banners)) {
            currentBanner = banners.get(0);
            currentBanner.setStartTime(System.currentTimeMillis());
            reportStartExposure(currentBanner);
        }
        // Also clears the adapter's recycled pages before the new items are added.
        adapter.setItems(items);
        if (items != null && items.size() > 1) {
            indicator.setVisibility(VISIBLE);
        } else {
            // INVISIBLE hides the indicator for zero or one item but keeps its space in the
            // layout.
            indicator.setVisibility(INVISIBLE);
        }
        viewPager.startFlip();
        indicator.requestLayout();
    }

    /**
     * style is STYLE_VOICE (1) or STYLE_VIDEO (3); mode selects the tracking name scheme in
     * reportEndExposure.
     */
    public void setBannerType(int style, int mode){
        bannerType = style;
        trackMode = mode;
    }

    public void setCurrentBannerPosition(int position){
        this.position = position;
    }

    public void setFlipInterval(long interval) {
        viewPager.setFlipInterval(interval);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setRoundCorner(float corner) {
        // The adapter reads the corner when it creates or rebinds a page, so visible pages change
        // only when reinstantiated.
        adapter.setRoundCorner(corner);
    }

    /**
     * The adapter delivers BannerItem objects, so T is a BannerItem at run time.
     */
    public interface OnBannerClickListener<T> {
        void onBannerClick(T item, View v, int position);
    }
}
