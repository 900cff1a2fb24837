package com.albevo.player.home.views;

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

import androidx.annotation.StringDef;
import androidx.core.content.ContextCompat;

import com.albevo.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.android.DisplayUtils;
import com.lanrenex.toolkits.lang.Strings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of equally weighted tabs identified by string tags, with optional unread counts
 * and red-dot badges laid over this RelativeLayout.
 */
public class TabViewIndicator extends RelativeLayout implements View.OnClickListener {
    private final LinearLayout container;
    private String currentItem;
    private List<TabItem> tabItems;
    private OnTabChangeListener tabChangeListener;
    private int tabHeight;
    private int selectedColor;
    private int indicatorColor;
    private ColorStateList textColor;
    private ColorStateList transparentTextColor;
    private int transparentTint;
    private int tabIndex;

    public interface OnTabChangeListener {
        boolean onTabChanged(String oldTag, String newTag);
    }

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_NUMBER = "number";
    /**
     * The stored value is "hidde"; callers must use the constant, not the word "hidden".
     */
    public static final String TYPE_HIDDEN = "hidde";

    @StringDef({TYPE_TEXT, TYPE_NORMAL, TYPE_NUMBER, TYPE_HIDDEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RedDotType {
    }

    public void setTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public TabViewIndicator(Context context) {
        this(context, null);
    }

    public TabViewIndicator(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * One lazily created badge per tab index; the array is sized on first use and not resized by
     * later addTab calls.
     */
    private TextView[] redDotViews = null;

    public TabViewIndicator(Context context, AttributeSet attr, int defStylesAttr) {
        super(context, attr, defStylesAttr, 0);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(container, layoutParams);

        tabItems = new ArrayList<>();
        tabHeight = (int) getResources().getDimension(R.dimen.tab_height);
        selectedColor = ContextCompat.getColor(context, R.color.main_red);
        transparentTint = Color.WHITE;
        textColor = ContextCompat.getColorStateList(context, R.color.home_tab_txt_selector);
        transparentTextColor = ContextCompat.getColorStateList(context, R.color.home_tab_txt_transparent_selector);
        indicatorColor = ContextCompat.getColor(context, R.color.main_red);
        tabIndex = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is always tabHeight. The width is passed as the raw MeasureSpec, which carries
        // the mode bits together with the size.
        setMeasuredDimension(widthMeasureSpec, tabHeight);
    }

    public void updateUnreadCount(String tag, int count) {
        for (TabItem tabItem : tabItems) {
            View itemView = tabItem.getView();
            if (Strings.equals((CharSequence) tabItem.getTag(), (CharSequence) tag)) {
                TextView unreadCountTv = (TextView) itemView.findViewById(R.id.tvUnreadCount);
                if (count > 0) {
                    unreadCountTv.setVisibility(VISIBLE);
                    unreadCountTv.setText(count + "");
                } else {
                    unreadCountTv.setVisibility(GONE);
                }
            }
        }
    }

    public void addTabWithIcon(String label, int iconId, String tag) {
        // Inflated without a parent, so the layout params of the root item are dropped and
        // replaced by the weighted params below.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_main_layout_v3, null);
        TextView indicator = itemView.findViewById(R.id.tv_item);
        indicator.setText(label);

        ImageView iconIndicator = itemView.findViewById(R.id.ivIcon);
        iconIndicator.setImageResource(iconId);

        itemView.setTag(tag);
        itemView.setOnClickListener(this);
        TabItem item = new TabItem(itemView, label, tag);
        tabItems.add(item);

        // Width 0 with weight 1 splits the container width evenly across all tabs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.topMargin = 0;
        layoutParams.height = tabHeight;
        container.addView(itemView, layoutParams);
    }

    public void addTab(String label, String tag) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_main_layout_v2, null);
        TextView indicator = itemView.findViewById(R.id.tv_item);
        indicator.setText(label);
        itemView.setTag(tag);
        itemView.setOnClickListener(this);
        TabItem item = new TabItem(itemView, label, tag);
        tabItems.add(item);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.topMargin = 0;
        layoutParams.height = tabHeight;
        container.addView(itemView, layoutParams);
    }

    public String getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(String currentItem) {
        // Null or empty tags are ignored, so no call here can leave every tab unselected.
        if(Strings.isEmpty((CharSequence) currentItem)){
            return;
        }
        this.currentItem = currentItem;
        for (TabItem item : tabItems) {
            boolean selected = Strings.equals((CharSequence) item.getTag(), (CharSequence) currentItem );
            item.getView().setSelected(selected);
        }
    }

    public void setRedDotTagHidde(String tag) {
        setRedDotTag(tag, "", TYPE_HIDDEN);
    }

    public void setRedDotTag(String tag, String tagStr, @RedDotType String redDotType) {
        // The hidden type passes even with an empty tag or text; every other type needs both,
        // otherwise nothing changes.
        if (!Strings.equals((CharSequence) redDotType, (CharSequence) TYPE_HIDDEN)
                && (Strings.isEmpty((CharSequence) tag) || Strings.isEmpty((CharSequence) tagStr))) {
            return;
        }
        for (TabItem item : tabItems) {
            View itemView = item.getView();
            if (Strings.equals((CharSequence) item.getTag(), (CharSequence) tag)) {
                ImageView ivRedDot = itemView.findViewById(R.id.ivRedPoint);
                switch (redDotType) {
                    case TYPE_NORMAL:
                        if (ivRedDot != null) {
                            ivRedDot.setVisibility(VISIBLE);
                        }
                        hideRedDot(item);
                        break;
                    case TYPE_NUMBER:
                        showRedDotDelayed(item, tagStr,
                                Typeface.create("specific.ttf", Typeface.BOLD),
                                10, 8, R.drawable.bg_red_dot_tag);
                        if (ivRedDot != null) {
                            ivRedDot.setVisibility(GONE);
                        }
                        break;
                    case TYPE_TEXT:
                        showRedDotDelayed(item, tagStr,
                                Typeface.create((Typeface) null, Typeface.BOLD),
                                20, 12, R.drawable.bg_red_dot_tag_text);
                        if (ivRedDot != null) {
                            ivRedDot.setVisibility(GONE);
                        }
                        break;
                    case TYPE_HIDDEN:
                        if (ivRedDot != null) {
                            ivRedDot.setVisibility(GONE);
                        }
                        hideRedDot(item);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * indexOf returns -1 for an unknown item, and a tab added after the array was sized indexes
     * past its end; both throw ArrayIndexOutOfBoundsException.
     */
    private TextView getRedDotView(TabItem item, boolean initIfNull) {
        if (redDotViews == null) {
            redDotViews = new TextView[tabItems.size()];
        }
        int index = tabItems.indexOf(item);
        if (redDotViews[index] == null && initIfNull) {
            redDotViews[index] = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_item_red_dot, this, false);
        }
        return redDotViews[index];
    }

    private void hideRedDot(TabItem item) {
        TextView dotTv = getRedDotView(item, false);
        if (dotTv != null) {
            dotTv.setVisibility(GONE);
        }
    }

    private void showRedDotDelayed(TabItem item,
                                   String text,
                                   Typeface typeface,
                                   int leftMarginDp,
                                   int topMarginDp,
                                   int drawableResId) {
        // Deferred with post so that the label has been laid out and its position and width are
        // valid when the badge is placed.
        post(() -> showRedDot(item, text, typeface, drawableResId, leftMarginDp));
    }

    private void showRedDot(TabItem item,
                            String text,
                            Typeface typeface,
                            int drawableResId,
                            int leftMarginDp) {
        TextView dotTv = getRedDotView(item, true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        View textView = item.getView().findViewById(R.id.tv_item);

        dotTv.setText(text);
        dotTv.setTypeface(typeface);
        dotTv.setBackgroundResource(drawableResId);
        // Passing WRAP_CONTENT (-2) as a MeasureSpec is read as an AT_MOST spec with a huge size,
        // so the badge's width is measured unconstrained.
        dotTv.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // place the dot at the right edge of the tab label
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        // The badge's right edge lines up with the label's right edge, then shifts right by
        // leftMarginDp. Screen x is used as a margin inside this view, which only matches when the
        // view starts at screen x 0.
        layoutParams.leftMargin = location[0] + textView.getWidth() - dotTv.getMeasuredWidth() + DisplayUtils.dpToPx(leftMarginDp);
        layoutParams.topMargin = textView.getTop();
        // The badge is added on first show; after that only its layout params are updated, so it
        // is never added twice.
        if (!dotTv.isAttachedToWindow()) {
            addView(dotTv, layoutParams);
        } else {
            dotTv.setLayoutParams(layoutParams);
        }

        dotTv.setVisibility(VISIBLE);
    }

    private void setUICommonStyle(TabItem item) {
        View view = item.getView();
        // Only RelativeLayout items get styled; the background is cleared only in that case too,
        // unlike the transparent style.
        if (view instanceof RelativeLayout) {
            view.setBackgroundColor(Color.TRANSPARENT);
            setItemViewCommonStyle(view);
        }
    }

    private void setUITransparentStyle(TabItem item) {
        View view = item.getView();
        view.setBackgroundColor(Color.TRANSPARENT);
        if (view instanceof RelativeLayout) {
            setItemViewTransparentStyle(view);
        }
    }

    private void setItemViewTransparentStyle(View itemView) {
        TextView textView = (TextView) itemView.findViewById(R.id.tv_item);
        if (textView != null) {
            textView.setTextColor(transparentTextColor);
            // Bold follows the label's selected state at the time of styling, so restyle after the
            // selection changes.
            textView.getPaint().setFakeBoldText(textView.isSelected());
        }
        View indicatorView = itemView.findViewById(R.id.indicator);
        if (indicatorView != null) {
            indicatorView.getBackground().setTint(transparentTint);
        }
    }

    private void setItemViewCommonStyle(View itemView) {
        TextView textView = (TextView) itemView.findViewById(R.id.tv_item);
        if (textView != null) {
            textView.setTextColor(textColor);
            textView.getPaint().setFakeBoldText(textView.isSelected());
        }
        View indicatorView = itemView.findViewById(R.id.indicator);
        if (indicatorView != null) {
            indicatorView.getBackground().setTint(selectedColor);
        }
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        OnTabChangeListener listener = tabChangeListener;
        // The selection is recorded only when the listener accepts the change; view selection
        // states are not updated here but through setCurrentItem. Without a listener, clicks never
        // change the tab.
        if (listener != null && listener.onTabChanged(currentItem, tag)) {
            currentItem = tag;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void refreshCurrentItem() {
        setCurrentItem(currentItem);
    }

    private static class TabItem {
        String label;
        String tag;
        View view;

        TabItem(View viewItem, String label, String tag) {
            this.label = label;
            this.tag = tag;
            this.view = viewItem;
        }

        public String getLabel() {
            return label;
        }

        public String getTag() {
            return tag;
        }

        public View getView() {
            return view;
        }
    }
}
