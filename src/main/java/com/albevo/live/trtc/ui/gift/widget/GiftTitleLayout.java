/*
 * Builds a horizontal row of category tabs separated by thin dividers, keeps at most one tab
 * selected and reports which tab was chosen. addTitle adds a tab and records its id in titles, so
 * tab k sits at child 2k. A tab tap, or setSelected with a tab position, marks that tab selected
 * and passes its id to the listener. Taps are also tracked with roomId, so set it with setRoomID
 * first; it stays 0 until then. indexOfTitle turns an id into the tab position that setSelected
 * expects.
 */
package com.albevo.live.trtc.ui.gift.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albevo.live.R;
import com.albevo.player.v2.third.track.TrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftTitleLayout extends LinearLayout {
    /** 房间ID */
    private int roomId;
    /** 标题ID列表 */
    private List<String> titles = new ArrayList<>();
    /** 标题宽度 */
    private int tabWidth;
    /** 分割线宽度 */
    private int dividerWidth;
    /** 标题点击监听 */
    private OnTitleClickListener titleClickListener;

    public GiftTitleLayout(Context context) {
        this(context, null);
    }

    public GiftTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        // Tabs are 58dp wide. The 1dp divider width also sets the divider margins.
        tabWidth = DensityUtils.dp2px(context, 58.0F);
        dividerWidth = DensityUtils.dp2px(context, 1.0F);
    }

    /** 添加标题 */
    public void addTitle(String title, String id) {
        int count = getChildCount();
        TextView titleView = createTitleView();
        titleView.setText(title);
        titleView.setTag(id);

        // A divider goes before every tab except the first, so three titles give five children:
        // tab, divider, tab, divider, tab.
        if (count > 0) addView(createDivider());
        addView(titleView);
        titles.add(id);
    }

    /** 设置房间ID */
    public void setRoomID(int roomId) {
        this.roomId = roomId;
    }

    /** 创建标题视图 */
    private TextView createTitleView() {
        Context context = getContext();
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        textView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.gift_title_selector));
        textView.setOnClickListener(v -> onTitleClick(textView, context, v));
        return textView;
    }

    /** 标题点击事件 */
    private void onTitleClick(TextView titleView, Context context, View v) {
        // Selection is updated before the listener runs, so the listener sees the new selected
        // state.
        updateSelection(v);
        TrackHelper.trackTitleClick(
                (String) titleView.getTag(),
                context.getString(R.string.track_page_voice_room),
                titleView.getText().toString(),
                roomId,
                ""
        );
        if (titleClickListener != null) {
            titleClickListener.OnTitleClicked((String) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** 更新选中状态 */
    private void updateSelection(View selected) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Dividers are deselected too. Exactly one child ends selected when the argument is a
            // child, and none when it is null.
            child.setSelected(child == selected);
        }
    }

    /** 创建分割线 */
    private View createDivider() {
        View divider = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
        // Margins of 4 × 1dp inset each divider 4dp from the top and bottom.
        params.setMargins(0, dividerWidth * 4, 0, dividerWidth * 4);
        divider.setLayoutParams(params);
        divider.setBackground(new ColorDrawable(Color.parseColor("#80ffffff")));
        return divider;
    }

    /** 获取标题索引 */
    public int indexOfTitle(String id) {
        // An empty or unknown id falls back to the first tab: with titles [a, b], "b" gives 1 and
        // "c" gives max(0, -1) = 0.
        return StringUtils.isNotEmpty(id) ? Math.max(0, titles.indexOf(id)) : 0;
    }

    /** 设置选中状态 */
    public void setSelected(int index) {
        // Doubling skips the dividers, so tab 2 is child 4. An out-of-range index gives null,
        // which clears every selection and skips the listener.
        View selectedView = getChildAt(index * 2);
        updateSelection(selectedView);
        if (titleClickListener != null && selectedView != null) {
            titleClickListener.OnTitleClicked((String) selectedView.getTag());
        }
    }

    /** 标题点击监听 */
    public interface OnTitleClickListener {
        void OnTitleClicked(String id);
    }

    /** 设置标题点击监听 */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }
}
