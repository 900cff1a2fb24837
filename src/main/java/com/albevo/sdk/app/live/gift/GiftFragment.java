/*
 * Splits a gift list into pages of eight and shows each page as a four-column CustomGridView
 * inside a ViewPager, with a BannerIndicator below and an empty view when there are no gifts.
 * Subclasses supply the list through loadGifts and the item views through createAdapter. loadGrids
 * rebuilds the pages, and selectFirstGrid then marks the first item once it is laid out. Selection
 * state is split between selectedGridIndex in the fragment and selectedPosition in each grid. A
 * tap first updates the grid's position and notifies OnGiftSelectedListener, then onGridItemClick
 * updates the page index, and getGiftData reads both. Grids of GiftActivityFragment are
 * borderless, and their taps navigate.
 */
package com.albevo.sdk.app.live.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.banner.BannerIndicator;
import com.albevo.sdk.app.widget.empty.CommonEmptyView;
import com.albevo.sdk.basic.utils.ViewPagers;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"FieldCanBeLocal", "CanBeFinal", "AppCompatCustomView"})
public abstract class GiftFragment extends MVPFragment implements GiftTabPage {

    private static final String TAG = "GiftFragment";

    // Gifts per ViewPager page; with the four columns set in loadGrids, a full page is two rows.
    private static final int PAGE_SIZE = 8;

    private View rootView;

    protected CommonEmptyView emptyView;

    /**
     * 礼物列表呈现区域
     */
    private ViewPager viewPager;

    /**
     * 网格列表指示器
     */
    private BannerIndicator indicator;

    protected int roomType;

    // Index in gridViews of the page holding the current selection, or -1 when there is none;
    // loadGrids resets it and selectFirstItem sets it to 0 once it finds a child.
    private int selectedGridIndex = -1;

    protected LayoutInflater inflater;

    // One CustomGridView per page; the same list object is handed to GiftPagerAdapter as its
    // pages.
    protected ArrayList<View> gridViews;

    protected OnGiftSelectedListener selectionListener;


    /**
     * 指示器样式
     */
    protected int indicatorGap;

    protected int indicatorRadius;

    protected int selectedIndicatorStroke;

    private void styleIndicator(BannerIndicator indicator) {
        indicator.setSelectedColor(Color.parseColor("#00D5D6"));
        indicator.setFillColor(Color.parseColor("#FFFFFF"));
        indicator.setIndicatorGap(indicatorGap);
        indicator.setIndicatorRadius(indicatorRadius);
        indicator.setSelectedIndicatorStroke(selectedIndicatorStroke);
    }

    // Called by a grid after its own onItemClick has updated its selectedPosition, so gv is the
    // tapped page.
    private void onGridItemClick(CustomGridView gv, boolean isActivity, AdapterView<?> parent, View itemView, int position, long id) {
        int current = gridViews.indexOf(gv);
        // A first selection or a tap in the already-selected page only records the page index. For
        // ordinary gifts nothing more is needed, since the grid has already moved its own
        // highlight.
        if (current == selectedGridIndex || selectedGridIndex == -1) {
            selectedGridIndex = current;
            if (!isActivity) {
                return;
            }
        }
        // Tapping a different page clears the background of every child of the previously selected
        // page, so only one page shows a selected item.
        CustomGridView gridView = (CustomGridView) gridViews.get(selectedGridIndex);
        for (int i = 0; i < gridView.getChildCount(); i++) {
            gridView.getChildAt(i).setBackgroundResource(R.drawable.gift_item_normal);
        }
        selectedGridIndex = current;
        // Activity entries act as links. getGiftData now reads the tapped item from the current
        // page, and its effect image string is passed to RouteNavigator. "giveGift" is posted on
        // LiveMirror, and a treasure-box path also reports a click event.
        if (isActivity) {
            LiveGiftPackage giftData = getGiftData();
            RouteNavigator.navigate(getContext(), giftData.getEffectImg());
            LiveMirror.get().post("giveGift", "");
            if (StringUtils.isNotEmpty(giftData.getEffectImg())
                    && giftData.getEffectImg().contains("/live/treasureBox")) {
                TrackReporter.trackElementClickSimple(getString(R.string.track_element_click_activity_treasure_box), getString(R.string.track_live_page), "");
            }
        }

    }

    @Nullable
    @Override
    public LiveGiftPackage getGiftData() {
        // Returns null while nothing has been selected (index -1).
        if (selectedGridIndex < 0 || selectedGridIndex > CollectionUtils.size(gridViews)) {
            return null;
        }
        CustomGridView gridView = (CustomGridView) gridViews.get(selectedGridIndex);
        if (gridView == null) {
            return null;
        }
        // Combines the page index with that page's selectedPosition; the adapter's item at that
        // position is the gift.
        return (LiveGiftPackage) ((GiftAdapter) gridView.getAdapter()).getItem(gridView.getSelectedPosition());
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    // Delegates to the first page's selectFirstItem, which waits for layout before marking its
    // first child.
    protected void selectFirstGrid() {
        if (CollectionUtils.isEmpty(gridViews)) {
            return;
        }

        View view = gridViews.get(0);
        if (!(view instanceof CustomGridView)) {
            return;
        }

        ((CustomGridView) view).selectFirstItem();
    }

    // Rebuilds every page from loadGifts and drops any previous selection. The fragment runs it
    // when the root view is first built, and GiftPackageFragment runs it again when new content
    // arrives.
    protected void loadGrids() {
        selectedGridIndex = -1;
        List<LiveGiftPackage> giftList = loadGifts();
        int size = CollectionUtils.size(giftList);
        // For a null or empty list only the empty view is shown, and the method returns before
        // gridViews or the pager adapter are touched.
        if (size <= 0) {
            //空布局
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        }
        gridViews = new ArrayList<>();
        emptyView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        BigDecimal decimal1 = new BigDecimal(String.valueOf(size));
        BigDecimal decimal2 = new BigDecimal(String.valueOf(PAGE_SIZE));
        // Rounding mode 2 rounds up at the scale of size, which is zero, so this is ceiling
        // division. For example, 9 gifts give 9/8 = 1.125, rounded up to 2 pages, while 8 gifts
        // give exactly 1.
        int pageCount = decimal1.divide(decimal2, 2).intValue();

        boolean isActivity = GiftFragment.this instanceof GiftActivityFragment;
        for (int i = 0; i < pageCount; i++) {
            int startIndex = i * PAGE_SIZE;
            int endIndex = Math.min((i + 1) * PAGE_SIZE, size);
            // For 9 gifts, page 0 gets indices 0 to 7 and page 1 gets index 8 alone, because
            // endIndex is capped at size.
            List<LiveGiftPackage> pageData = giftList.subList(startIndex, endIndex);
            CustomGridView gridView = new CustomGridView(getContext());
            gridView.setShowBorder(!isActivity);
            // The lambda captures this page's gridView, so the click handler knows which page was
            // tapped.
            gridView.setOnCustomItemCLickListener((parent, itemView, position, id) -> onGridItemClick(gridView, isActivity, parent, itemView, position, id));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(layoutParams);
            // 设置一行显示4个图标
            gridView.setNumColumns(4);

            // GiftAdapter copies pageData into its own list, so the page does not depend on the
            // subList view of giftList.
            GiftAdapter adapter = createAdapter(pageData);

            gridView.setAdapter(adapter);
            gridViews.add(gridView);
        }
        //clear lifecycle
        ViewPagers.clear(viewPager, getChildFragmentManager());

        GiftPagerAdapter adapter = new GiftPagerAdapter(gridViews);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // With a single page the indicator is INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        if (pageCount > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }

    }

    @NonNull
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }

    // Called once per page in loadGrids with that page's slice of at most PAGE_SIZE gifts.
    protected abstract GiftAdapter createAdapter(List<LiveGiftPackage> giftList);

    // Source list for loadGrids; null or empty shows the empty view.
    protected abstract List<LiveGiftPackage> loadGifts();

    public void setSelectionListener(OnGiftSelectedListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        Objects.requireNonNull(context, "need context");
        inflater = LayoutInflater.from(context);
        // Indicator sizes are converted from dp once here and applied by styleIndicator when the
        // view is built.
        indicatorGap = DensityUtils.dpToPx(context, 6);
        indicatorRadius = DensityUtils.dpToPx(context, 3);
        selectedIndicatorStroke = DensityUtils.dpToPx(context, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is kept after the first inflation, so a recreated view hierarchy reuses it
        // without reloading. loadGrids and selectFirstGrid run only on that first pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.gift_content_fragment, container, false);

            //references
            emptyView = rootView.findViewById(R.id.emptyView);
            viewPager = rootView.findViewById(R.id.viewPager);
            indicator = rootView.findViewById(R.id.indicator);
            styleIndicator(indicator);
            //init
            loadGrids();
            selectFirstGrid();
        }
        return rootView;
    }

    @SuppressWarnings("AppCompatCustomView")
    protected class CustomGridView extends GridView implements AdapterView.OnItemClickListener {

        /**
         * Adapter position of the highlighted item in this page, -1 until a tap or
         * selectFirstItem.
         */
        private int selectedPosition = -1;

        private boolean showBorder;

        private OnCustomItemClickListener itemClickListener;

        public CustomGridView(Context context) {
            this(context, null);
        }

        public CustomGridView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setOnItemClickListener(this);
            // A transparent selector leaves item highlighting to the background resources set in
            // onItemClick.
            setSelector(new ColorDrawable(Color.TRANSPARENT));
        }

        public void selectFirstItem() {
            // Posted so it runs after layout, when getChildAt(0) can return a cell; a page without
            // children is left unselected.
            post(new Runnable() {
                @Override
                public void run() {
                    View child = getChildAt(0);
                    if (child != null) {
                        if (showBorder) {
                            child.setBackgroundResource(R.drawable.gift_item_selected);
                        }
                        selectedPosition = 0;
                        // Writes the fragment's field, since the page being selected is the first
                        // one.
                        selectedGridIndex = 0;
                    }
                }
            });

        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Clears the previous highlight in this page and draws the new one only when borders are
         * enabled. It then notifies selectionListener and records the position before calling the
         * custom listener, which reads that position through getGiftData.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getChildAt returns null for -1, so the first tap in a page clears nothing.
            View preSelectedView = parent.getChildAt(selectedPosition);
            if (preSelectedView != null) {
                preSelectedView.setBackgroundResource(R.drawable.gift_item_normal);
            }

            if (parent.getChildAt(position) != null
                    && showBorder) {
                view.setBackgroundResource(R.drawable.gift_item_selected);
            }

            // Notifies on a change of position or of grid; re-tapping the selected item does not
            // fire the listener.
            if (selectionListener != null
                    && (selectedPosition != position || gridViews.indexOf(this) != selectedGridIndex)) {
                selectionListener.onGiftSelected(view, position);
            }
            selectedPosition = position;
            if (itemClickListener != null) {
                itemClickListener.onCustomItemClick(parent, view, position, id);
            }
        }

        public void setOnCustomItemCLickListener(@Nullable OnCustomItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setShowBorder(boolean showBorder) {
            this.showBorder = showBorder;
        }

    }


    interface OnCustomItemClickListener {
        void onCustomItemClick(AdapterView<?> parent, View view, int position, long id);
    }


    /**
     * ====================================== 适配器 ======================================
     */

    public abstract static class GiftAdapter extends BaseAdapter {

        protected List<LiveGiftPackage> items;

        protected GiftAdapter(List<LiveGiftPackage> items) {
            this.items = new ArrayList<>(items);
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(items);
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    // Pages are prebuilt views, not fragments. instantiateItem adds the stored view to the
    // container and destroyItem removes it. The view itself is the key that isViewFromObject
    // compares by identity.
    static class GiftPagerAdapter extends PagerAdapter {

        private final List<View> pages;

        GiftPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(pages);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    }


    /**
     * ================================= 事件监听 =================================
     */
    interface OnGiftSelectedListener {

        /**
         * Fired from CustomGridView.onItemClick with the tapped view and its position within that
         * page, not within the whole list.
         */
        void onGiftSelected(View view, int position);

    }

}
