/*
 * Builds a horizontal row of tappable permission entries for one seat from PermissionModel lists,
 * filtered and ordered by an array of sign strings. Each add method picks a view factory by the
 * number of entries. The choice is either plain light cells sharing the width, or buttons with
 * start, center and end background pieces so that several read as one bubble. Every entry carries
 * its PermissionModel as a tag, and onClick passes it along with the seat given to setListener.
 * createLeftBubble and createRightBubble move the row into a vertical container under a small
 * arrow whose horizontal position the caller chooses.
 */
package com.albevo.live.trtc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.business.model.PermissionModel;
import com.albevo.live.business.model.SeatModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionGroup extends LinearLayout implements View.OnClickListener {

    /**
     * Padding on the outer edges of buttons; inner edges and top and bottom use half of it.
     */
    private int paddingPx;
    /**
     * Width of the bubble arrow; its height is half of this.
     */
    private int arrowWidth;
    /**
     * Seat handed back with every click, set together with the listener.
     */
    private SeatModel seat;
    private int textColor;
    private PermissionClickListener listener;

    /**
     * Receiver of taps on any entry in the row; at most one can be registered per group.
     */
    public interface PermissionClickListener {
        /**
         * 点击铺位权限
         *
         * @param seat       —— 座位信息
         * @param permission —— 权限信息
         */
        void onSeatPermissionClicked(SeatModel seat, PermissionModel permission);
    }

    public PermissionGroup(Context context) {
        this(context, null);
    }

    public PermissionGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        // Sizes are converted from dp once here; buttons use this white text color, while plain
        // cells set a dark gray in createTextView.
        super(context, attrs, defStyleAttr);
        paddingPx = DensityUtils.dpToPx(context, 10.0F);
        arrowWidth = DensityUtils.dpToPx(context, 12.0F);
        textColor = Color.parseColor("#FFFFFF");
        setOrientation(HORIZONTAL);
    }

    public void setListener(PermissionClickListener listener, SeatModel seat) {
        // A second call throws instead of replacing the listener, so the listener and seat from
        // the first call stay paired.
        if (this.listener != null) {
            throw new UnsupportedOperationException("only accept one listener");
        }
        this.listener = listener;
        this.seat = seat;
    }
    
    public View createLeftBubble(int width) {
        LinearLayout.LayoutParams bubbleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin centers the arrow at width px from the container's start: with width 100 and
        // arrowWidth 36 the margin is 82, and the arrow spans 82 to 118.
        bubbleLp.setMarginStart(width - arrowWidth / 2);
        bubbleLp.gravity = Gravity.START;
        return wrapWithArrow(bubbleLp);
    }

    public View createRightBubble(int width) {
        LinearLayout.LayoutParams bubbleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Same as the left case, measured from the end edge instead.
        bubbleLp.setMarginEnd(width - arrowWidth / 2);
        bubbleLp.gravity = Gravity.END;
        return wrapWithArrow(bubbleLp);
    }

    private View wrapWithArrow(LinearLayout.LayoutParams bubbleLp) {
        LinearLayout bubbleContainer = new LinearLayout(getContext());
        bubbleContainer.setOrientation(VERTICAL);
        ImageView arrow = new ImageView(getContext());
        // The caller's params object itself is reused for the arrow, so its margin and gravity
        // position the arrow, not the row.
        LinearLayout.LayoutParams arrowLp = bubbleLp;
        arrowLp.width = arrowWidth;
        arrowLp.height = arrowWidth / 2;
        arrow.setLayoutParams(arrowLp);
        arrow.setBackgroundResource(R.drawable.bubble_arrow);
        bubbleContainer.addView(arrow);
        // The bubble background goes on this row, not on the container, so the arrow sits outside
        // the bubble shape.
        setBackgroundResource(R.drawable.bubble_normal);
        // The row is moved into the new container; a View can have only one parent, so this works
        // only while the row is not yet attached elsewhere.
        bubbleContainer.addView(this, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return bubbleContainer;
    }

    /**
     * Returns false and adds nothing when no sign in pattern matches; one match fills the whole
     * row, and several share its width through weight 1.
     */
    public boolean addPlainPermissions(List<PermissionModel> facadePermissions, String[] pattern) {
        List<PermissionModel> permissions = filterPermissions(facadePermissions, pattern);
        if (CollectionUtils.isEmpty(permissions)) {
            return false;
        }
        int permissionCount = CollectionUtils.size(permissions);
        if (permissionCount == 1) {
            addView(createSingleView(permissions.get(0)));
            return true;
        } else {
            for (int i = 0; i < permissionCount; i++) {
                PermissionModel permission = permissions.get(i);
                addView(createWeightedView(permission));
            }
            return true;
        }
    }

    /**
     * The extra permission is always appended last, so it takes the end piece whenever there is
     * more than one entry; no empty check is made because the list holds at least the extra.
     */
    public boolean addPermissionsWithExtra(List<PermissionModel> facadePermissions, String[] pattern, PermissionModel extra) {
        List<PermissionModel> permissions = filterPermissions(facadePermissions, pattern);
        permissions.add(extra);
        int permissionCount = CollectionUtils.size(permissions);
        if (permissionCount == 1) {
            addView(createSingleButton(permissions.get(0)));
            return true;
        } else if (permissionCount == 2) {
            addView(createLeftButton(permissions.get(0)));
            addView(createRightButton(permissions.get(1)));
            return true;
        } else if (permissionCount > 2) {
            // With three or more entries the first gets the start piece, the last gets the end
            // piece, and every one between gets the center piece.
            for (int i = 0; i < permissions.size(); i++) {
                if (i == 0) {
                    addView(createLeftButton(permissions.get(i)));
                }
                else if (i == permissions.size() - 1) {
                    addView(createRightButton(permissions.get(i)));
                }
                else {
                    addView(createCenterButton(permissions.get(i)));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same button layout as addPermissionsWithExtra but with no extra entry; returns false when
     * nothing matches.
     */
    public boolean addBubblePermissions(List<PermissionModel> facadePermissions, String[] pattern) {
        List<PermissionModel> permissions = filterPermissions(facadePermissions, pattern);
        if (CollectionUtils.isEmpty(permissions)) {
            return false;
        }
        int permissionCount = CollectionUtils.size(permissions);
        if (permissionCount == 1) {
            addView(createSingleButton(permissions.get(0)));
            return true;
        } else if (permissionCount == 2) {
            addView(createLeftButton(permissions.get(0)));
            addView(createRightButton(permissions.get(1)));
            return true;
        } else if (permissionCount > 2) {
            for (int i = 0; i < permissions.size(); i++) {
                if (i == 0) {
                    addView(createLeftButton(permissions.get(i)));
                }
                else if (i == permissions.size() - 1) {
                    addView(createRightButton(permissions.get(i)));
                }
                else {
                    addView(createCenterButton(permissions.get(i)));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The result follows the order of pattern, not of the input list. For each sign only the first
     * model with that sign is taken, signs without a match are skipped, and a sign repeated in
     * pattern adds its model again. For example, pattern [b, a] over models a, b, c yields b, a.
     */
    private List<PermissionModel> filterPermissions(List<PermissionModel> facadePermissions, String[] pattern) {
        List<PermissionModel> permissions = new ArrayList<>();
        for (String sign : pattern) {
            for (PermissionModel permissionModel : facadePermissions) {
                if (StringUtils.equals((CharSequence) permissionModel.getSign(), (CharSequence) sign)) {
                    permissions.add(permissionModel);
                    break;
                }
            }
        }
        return permissions;
    }

    private View createSingleView(PermissionModel permission) {
        TextView button = createTextView(permission);
        // A lone cell fills both dimensions of the row on a light background.
        button.setBackground(new ColorDrawable(Color.parseColor("#FFF9F9F9")));
        button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    private View createWeightedView(PermissionModel permission) {
        TextView button = createTextView(permission);
        button.setBackground(new ColorDrawable(Color.parseColor("#FFF9F9F9")));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 on every cell gives each an equal share of the row's width.
        lp.weight = 1;
        button.setLayoutParams(lp);
        return button;
    }

    private View createSingleButton(PermissionModel permission) {
        Button button = createButton(permission);
        // A lone button gets full padding on both sides and half padding on top and bottom.
        button.setPadding(paddingPx, paddingPx / 2, paddingPx, paddingPx / 2);
        button.setBackgroundResource(R.drawable.bubble_background);
        return button;
    }

    private View createLeftButton(PermissionModel permission) {
        Button button = createButton(permission);
        // The inner end edge gets half padding, so the gap between adjacent pieces matches the
        // outer edges.
        button.setPadding(paddingPx, paddingPx / 2, paddingPx / 2, paddingPx / 2);
        button.setBackgroundResource(R.drawable.bubble_left_background);
        return button;
    }

    private View createCenterButton(PermissionModel permission) {
        Button button = createButton(permission);
        button.setPadding(paddingPx / 2, paddingPx / 2, paddingPx / 2, paddingPx / 2);
        button.setBackgroundResource(R.drawable.bubble_center_backgound);
        return button;
    }

    private View createRightButton(PermissionModel permission) {
        Button button = createButton(permission);
        button.setPadding(paddingPx / 2, paddingPx / 2, paddingPx, paddingPx / 2);
        button.setBackgroundResource(R.drawable.bubble_right_background);
        return button;
    }

    private TextView createTextView(PermissionModel permission) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        // TextView and View keep separate minimums and the view measures to the larger, so both
        // are cleared for the cell to size to its label.
        text.setMinWidth(0);
        text.setMinimumWidth(0);
        text.setMinHeight(0);
        text.setMinimumHeight(0);
        text.setOnClickListener(this);
        text.setText(permission.getName());
        // The model stored as the tag is what onClick reads back.
        text.setTag(permission);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(Color.parseColor("#FF515166"));
        return text;
    }

    private Button createButton(PermissionModel permission) {
        Button button = new Button(getContext());
        // Button styles carry default minimum sizes; clearing both the TextView and View minimums
        // lets the button shrink to its padding and text.
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setOnClickListener(this);
        button.setText(permission.getName());
        button.setTag(permission);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setTextColor(textColor);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Reads the model from the tag set by createTextView or createButton; nothing reaches
            // a listener until setListener has been called.
            listener.onSeatPermissionClicked(seat, (PermissionModel) v.getTag());
        }
        // The click is passed to the analytics auto-track helper whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
