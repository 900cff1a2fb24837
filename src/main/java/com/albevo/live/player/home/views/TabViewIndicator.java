package com.albevo.live.player.home.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.core.content.ContextCompat;

import com.albevo.live.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 首页Tab指示器
 */
public class TabViewIndicator extends RelativeLayout implements View.OnClickListener {

    @StringDef({TYPE_TEXT, TYPE_NORMAL, TYPE_NUMBER,TYPE_HIDDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RedDotType {
    }

    public final static String TYPE_TEXT = "text";
    public final static String TYPE_NORMAL = "normal";
    public final static String TYPE_NUMBER = "number";
    public final static String TYPE_HIDDE = "hidde";

    private final LinearLayout tabContainer;
    private final List<TabItem> tabItems;
    private final int tabHeight;
    private final int commonIndicatorTint;
    private final int transparentIndicatorTint;

    private final ColorStateList commonTextColor;
    private final ColorStateList transparentTextColor;
    private final int mainRedColor;
    private final int unsetColor;
    private TextView[] redDotViews = null;

    public TabViewIndicator(Context context) {
        this(context, null);
    }

    public TabViewIndicator(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabViewIndicator(final Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, 0);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tabItems = new ArrayList<>();
        tabHeight = (int) getResources().getDimension(R.dimen.tab_height);
        commonIndicatorTint = ContextCompat.getColor(context, R.color.main_red);
        transparentIndicatorTint = Color.WHITE;
        commonTextColor = ContextCompat.getColorStateList(context, R.color.home_tab_txt_selector);
        transparentTextColor = ContextCompat.getColorStateList(context, R.color.home_tab_txt_transparent_selector);
        mainRedColor = ContextCompat.getColor(context, R.color.main_red);
        unsetColor = Color.WHITE;
    }

    /**
     * The array is sized once, on first use, from the tab count at that moment; tabs added after
     * that get an index past its end. Returns null when no view exists yet and isCreate is false.
     */
    private TextView getRedDotView(TabItem tagTab, boolean isCreate) {
        if (redDotViews == null) {
            redDotViews = new TextView[tabItems.size()];
        }

        // indexOf relies on TabItem identity, so tagTab must be an element of tabItems or the
        // index is -1.
        int index = tabItems.indexOf(tagTab);
        if (redDotViews[index] == null && isCreate) {
            redDotViews[index] = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_item_red_dot, this, false);
        }

        return redDotViews[index];
    }

    private void hideRedDot(TabItem tagTab) {
        TextView view = getRedDotView(tagTab, false);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }


    private void showRedDot(
            TabItem tagTab, String text, Typeface typeface,
            int bg, int offsetDp) {


        TextView textView = getRedDotView(tagTab, true);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        View tabItemView = tagTab.getView();
        TextView tv_item = tabItemView.findViewById(R.id.tv_item);

        textView.setText(text);
        textView.setTypeface(typeface);
        textView.setBackgroundResource(bg);
        // Measured before positioning so the badge's right edge can be pulled back by its own
        // width.
        textView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int location[] = new int[2];
        tv_item.getLocationOnScreen(location);
        // Mixes a screen-space x from getLocationOnScreen with a margin inside this layout, so it
        // only lines up when this view starts at screen x 0. Example: label at screen x 300, width
        // 60, badge measured 40, offset 12dp at density 3 gives 300 + 60 - 40 + 36 = 356px.
        params.leftMargin = location[0] + tv_item.getWidth() - textView.getMeasuredWidth() + DensityUtils.dpToPx(offsetDp);
        params.topMargin = tv_item.getTop() + 0;
        // The same badge view is reused across calls; it is added once, and later calls only move
        // it.
        if (!textView.isAttachedToWindow()) {
            addView(textView, params);
        } else {
            textView.setLayoutParams(params);
        }
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Posted so the tab label is laid out and has a real location and width when the badge is
     * placed; textSize is accepted but not passed on.
     */
    private void postShowRedDot(final TabItem tagTab, final String text, final Typeface typeface,
                                final int offsetDp, final int textSize, final int bg) {

        post(() -> showRedDot(tagTab, text, typeface, bg, offsetDp));

    }

    /**
     * Bold follows the label's selected state at the time of the call, so call this after changing
     * the selection to keep weight and color in step.
     */
    private void setItemViewCommonStyle(View itemView) {
        TextView tv_item = itemView.findViewById(R.id.tv_item);
        if (tv_item != null) {
            tv_item.setTextColor(commonTextColor);
            tv_item.getPaint().setFakeBoldText(tv_item.isSelected());
        }
        View indicator = itemView.findViewById(R.id.indicator);
        if (indicator != null) {
            indicator.getBackground().setTint(commonIndicatorTint);
        }
    }

    private void setItemViewTransparentStyle(View itemView) {
        TextView tv_item = itemView.findViewById(R.id.tv_item);
        if (tv_item != null) {
            tv_item.setTextColor(transparentTextColor);
            tv_item.getPaint().setFakeBoldText(tv_item.isSelected());
        }
        View indicator = itemView.findViewById(R.id.indicator);
        if (indicator != null) {
            indicator.getBackground().setTint(transparentIndicatorTint);
        }
    }

    /**
     * Only RelativeLayout item roots are restyled; other roots keep their background and colors.
     */
    private void setUICommonStyle(TabItem tabItem) {
        View itemView = tabItem.getView();
        if (itemView instanceof RelativeLayout) {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            setItemViewCommonStyle(itemView);
        }
    }

    /**
     * Unlike the common style, the background is cleared for every item root, and only the label
     * and indicator restyling depends on the root type.
     */
    private void setUITransparentStyle(TabItem tabItem) {
        View itemView = tabItem.getView();
        itemView.setBackgroundColor(Color.TRANSPARENT);
        if (itemView instanceof RelativeLayout) {
            setItemViewTransparentStyle(itemView);
        }
    }


    /**
     * 添加tab
     *
     * @param itemTitle item的题目
     * @param tag       item的tag(标识符)
     */
    public void addTextTab(String itemTitle, String tag) {
        // Inflated with no parent, so layout params from the item's root attributes are dropped;
        // the params built below set the size instead.
        final View itemRoot = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_main_layout_v2, null);
        // 设置内容项
        TextView itemTextView = itemRoot.findViewById(R.id.tv_item);
        itemTextView.setText(itemTitle);
        // 保存
        itemRoot.setTag(tag);
        itemRoot.setOnClickListener(this);
        // 创建
        TabItem tabItem = new TabItem(itemRoot, itemTitle, tag);
        tabItems.add(tabItem);
        //一些限制
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.topMargin = 0;
        params.height = tabHeight;

        tabContainer.addView(itemRoot, params);
    }

    /**
     * 添加tab
     *
     * @param itemTitle item的题目
     * @param ivRes     item的图标
     * @param tag       item的tag(标识符)
     */
    public void addIconTab(String itemTitle, int ivRes, String tag) {
        final View itemRoot = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_main_layout_v3, null);
        // 设置内容项
        TextView itemTextView = itemRoot.findViewById(R.id.tv_item);
        itemTextView.setText(itemTitle);

        ImageView imageView = itemRoot.findViewById(R.id.ivIcon);
        imageView.setImageResource(ivRes);
        // 保存
        itemRoot.setTag(tag);
        itemRoot.setOnClickListener(this);
        // 创建
        TabItem tabItem = new TabItem(itemRoot, itemTitle, tag);
        tabItems.add(tabItem);

        // 一些限制
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.topMargin = 0;
        params.height = tabHeight;

        tabContainer.addView(itemRoot, params);

    }

    /**
     * Reapplies the selected state from currentTag, for example after tabs are added.
     */
    public void refreshCurrentItem() {
        setCurrentItem(currentTag);
    }

    public String getCurrentItem() {
        return currentTag;
    }

    /**
     * Counts of zero or less hide the badge; the item layout must contain tvUnreadCount or this
     * throws on the matching tab.
     */
    public void setUnreadCount(@NotNull String tag, int count) {
        for (TabItem tabItem : tabItems) {
            View tabItemView = tabItem.getView();
            if (StringUtils.equals(tabItem.getTag(), tag)) {
                //设置未读提示的数量
                TextView tvUnreadCount = tabItemView.findViewById(R.id.tvUnreadCount);
                if (count > 0) {
                    tvUnreadCount.setVisibility(View.VISIBLE);
                    tvUnreadCount.setText(count + "");
                } else {
                    tvUnreadCount.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        String select = (String) v.getTag();
        // With no listener set, taps never change currentTag. Even when the switch is allowed,
        // only currentTag changes; the views' selected state is left for setCurrentItem to update.
        if (tabChangeListener != null && tabChangeListener.canSwitchTab(currentTag, select)) {
            currentTag = select;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width is the spec's size; the height is always the fixed tab height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), tabHeight);
    }

    private String currentTag;

    public void setCurrentItem(String tag) {
        // Empty or null tags are ignored so the current selection is kept.
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        currentTag = tag;
        for (TabItem tabItem : tabItems) {
            if (StringUtils.equals(tabItem.getTag(), tag)) {
                tabItem.getView().setSelected(true);
            } else {
                tabItem.getView().setSelected(false);
            }
        }
    }

    /**
     * 外部设置是否显示小红点
     *
     * @param tag  item的tag
     * @param text 小红点内部的文字
     * @param type 小红点类型
     */
    public void setRedDotTag(String tag, String text, @RedDotType String type) {
        // Show types need both a tag and text; hiding skips this check so it can be called with
        // empty text.
        if (!StringUtils.equals(type, TYPE_HIDDE) && (StringUtils.isEmpty(tag) || StringUtils.isEmpty(text))) {
            return;
        }
        for (TabItem tabItem : tabItems) {
            View tabItemView = tabItem.getView();
            if (StringUtils.equals(tabItem.getTag(), tag)) {
                // 背景点
                ImageView ivRedPoint = tabItemView.findViewById(R.id.ivRedPoint);
                // A null type throws here, since switching on a String needs a non-null value.
                switch (type) {
                    case TYPE_NORMAL:
                        if (ivRedPoint != null) {
                            ivRedPoint.setVisibility(View.VISIBLE);
                        }
                        hideRedDot(tabItem);
                        break;
                    case TYPE_TEXT:
                        // Argument order here is offsetDp, then textSize, then background
                        // drawable.
                        postShowRedDot(tabItem, text,
                                Typeface.create((Typeface) null, Typeface.BOLD), 20, 12, R.drawable.bg_red_dot_tag_text);
                        if (ivRedPoint != null) {
                            ivRedPoint.setVisibility(View.GONE);
                        }
                        break;
                    case TYPE_NUMBER:
                        postShowRedDot(tabItem, text,
                                Typeface.create("specific.ttf", Typeface.BOLD), 10, 8, R.drawable.bg_red_dot_tag);
                        if (ivRedPoint != null) {
                            ivRedPoint.setVisibility(View.GONE);
                        }
                        break;
                    case TYPE_HIDDE:
                        if (ivRedPoint != null) {
                            ivRedPoint.setVisibility(View.GONE);
                        }
                        hideRedDot(tabItem);
                        break;
                }
            }
        }
    }

    /**
     * Empty text is allowed because the hide path skips the text check.
     */
    public void setRedDotTagHidde(String tag) {
        setRedDotTag(tag, "", TYPE_HIDDE);
    }

    // Tab过程的监听
    private TabChangeListener tabChangeListener;

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public interface TabChangeListener {
        boolean canSwitchTab(String currentTag, String afterTag);
    }

    private static class TabItem {
        String title;
        String tag;
        View view;

        TabItem(View itemView, String title, String tag) {
            this.title = title;
            this.tag = tag;
            this.view = itemView;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public View getView() {
            return view;
        }
    }
}
