/*
 * Builds a horizontal row of clickable bubble buttons or plain text labels, one for each
 * permission picked from a list by sign, and reports taps to a single listener together with the
 * seat it was registered with. A caller adds views with one of the add methods, which choose left,
 * middle, right or single bubble backgrounds by position. The caller may then wrap the row under
 * an arrow with createStartSlot or createEndSlot. Each created view carries its PermissionModel as
 * its tag, and onClick reads it back.
 */
package com.albevo.sdk.app.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.PermissionModel;
import com.albevo.sdk.business.business.live.model.SeatModel;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限组
 *
 */

public class PermissionGroup extends LinearLayout implements View.OnClickListener {

    /**
     * Set together with seat in setListener; while it is null, clicks are ignored.
     */
    private SeatPermissionListener listener;
    /**
     * Passed back unchanged with every click, so it is null if setListener was given none.
     */
    private SeatModel seat;
    /**
     * Pixel sizes converted once at construction from 10dp and 12dp. bubblePadding is the outer
     * padding of the edge buttons, and half of it is the inner padding. The arrow's height is half
     * of arrowWidth.
     */
    private final int bubblePadding, arrowWidth;
    private final int textColor;

    public PermissionGroup(Context context) {
        this(context, null);
    }

    public PermissionGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so every instance gets the same pixel
     * sizes and horizontal orientation.
     */
    public PermissionGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubblePadding = DensityUtils.dpToPx(context, 10f);
        arrowWidth = DensityUtils.dpToPx(context, 12f);
        textColor = Color.parseColor("#FFFFFF");
        setOrientation(HORIZONTAL);
    }

    /**
     * Min width and height are cleared through both the TextView and View setters, so the button
     * can shrink to its text plus padding. The model goes into the tag for onClick to read.
     */
    private Button createButton(PermissionModel permissionModel) {
        Button button = new Button(getContext());
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setOnClickListener(this);
        button.setText(permissionModel.getName());
        button.setTag(permissionModel);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        button.setTextColor(textColor);
        return button;
    }

    /**
     * Result order follows the filter array, not the input list, and each sign takes the first
     * model whose sign equals it. For models [A sign "x", B sign "y"] and filter ["y", "z", "x"],
     * the result is [B, A], because "z" matches nothing and is skipped. A sign repeated in the
     * filter yields the same model twice.
     */
    private List<PermissionModel> filterPermissions(@NonNull List<PermissionModel> models, @NonNull String[] permissions) {
        List<PermissionModel> models0 = new ArrayList<>();
        for (String permission : permissions) {
            for (PermissionModel model : models) {
                if (StringUtils.equals(model.getSign(), permission)) {
                    models0.add(model);
                    break;
                }
            }
        }
        return models0;
    }

    private View createMiddleButton(PermissionModel permissionModel) {
        Button button = createButton(permissionModel);
        // Both sides are inner joins, so every side gets half padding: at 10dp that is 5dp all
        // round.
        button.setPadding(bubblePadding / 2, bubblePadding / 2, bubblePadding / 2, bubblePadding / 2);
        button.setBackgroundResource(R.drawable.bubble_center_backgound);
        return button;
    }


    private View createWeightedTextView(PermissionModel permissionModel) {
        TextView textView = createTextView(permissionModel);
        textView.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 on every label makes the labels split the row's width equally, so three labels
        // each take a third.
        layoutParams.weight = 1;
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private View createLeftButton(PermissionModel permissionModel) {
        Button button = createButton(permissionModel);
        // The outer left edge gets the full padding and the other sides get half, so the row's
        // ends are wider than the joins between bubbles.
        button.setPadding(bubblePadding, bubblePadding / 2, bubblePadding / 2, bubblePadding / 2);
        button.setBackgroundResource(R.drawable.bubble_left_background);
        return button;
    }

    private View createRightButton(PermissionModel permissionModel) {
        Button button = createButton(permissionModel);
        // Mirror of the left button, with full padding on the outer right edge.
        button.setPadding(bubblePadding / 2, bubblePadding / 2, bubblePadding, bubblePadding / 2);
        button.setBackgroundResource(R.drawable.bubble_right_background);
        return button;
    }

    private View createSingleButton(PermissionModel permissionModel) {
        Button button = createButton(permissionModel);
        // Both horizontal sides are outer edges, so both take full padding.
        button.setPadding(bubblePadding, bubblePadding / 2, bubblePadding, bubblePadding / 2);
        button.setBackgroundResource(R.drawable.bubble_background);
        return button;
    }

    private View createSingleTextView(PermissionModel permissionModel) {
        TextView view = createTextView(permissionModel);
        // Unlike createWeightedTextView, this sets no weight, since it is used only when one label
        // fills the row.
        view.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }


    // Places an arrow image above this group inside a new vertical container
    private View wrapWithArrow(LayoutParams layoutParams) {
        LinearLayout containerView = new LinearLayout(getContext());
        containerView.setOrientation(VERTICAL);
        ImageView arrowView = new ImageView(getContext());
        // Overwrites the caller's size. With arrowWidth at 12dp, the arrow is 12dp wide and 6dp
        // tall.
        layoutParams.width = arrowWidth;
        layoutParams.height = layoutParams.width / 2;
        arrowView.setLayoutParams(layoutParams);
        arrowView.setBackgroundResource(R.drawable.bubble_arrow);
        containerView.addView(arrowView);
        // The bubble background goes on this row itself, not on the container.
        setBackgroundResource(R.drawable.bubble_normal);
        // This row becomes the container's child, so the wrap works only while the row has no
        // parent. Android's addView throws IllegalStateException otherwise, so a second
        // createStartSlot or createEndSlot call on the same group fails.
        containerView.addView(this, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return containerView;
    }

    private TextView createTextView(PermissionModel permissionModel) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(0);
        view.setMinimumWidth(0);
        view.setMinHeight(0);
        view.setMinimumHeight(0);
        view.setOnClickListener(this);
        view.setText(permissionModel.getName());
        view.setTag(permissionModel);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#FF515166"));
        return view;
    }


    /**
     * Only the first non-null listener is accepted and any later call throws. A call with a null
     * listener leaves the slot open for another call.
     */
    public void setListener(SeatPermissionListener listener, SeatModel seat) {
        if (this.listener != null) {
            throw new UnsupportedOperationException("only accept one listener");
        } else {
            this.listener = listener;
            this.seat = seat;
        }
    }

    /**
     * Returns false and adds nothing when no sign matches. Views are appended after any existing
     * children, so calling twice adds a second set. Three matches give left, middle and right
     * buttons, and one match gives a single rounded bubble.
     */
    public boolean addPermissions(@NonNull List<PermissionModel> permissions, @NonNull String[] filter) {
        List<PermissionModel> filterModels = filterPermissions(permissions, filter);
        if (CollectionUtils.isEmpty(filterModels)) {
            return false;
        }
        int length = CollectionUtils.size(filterModels);
        if (length == 1) {
            addView(createSingleButton(filterModels.get(0)));
            return true;
        } else if (length == 2) {
            addView(createLeftButton(filterModels.get(0)));
            addView(createRightButton(filterModels.get(1)));
            return true;
        } else if (length > 2) {
            for (int i = 0; i < filterModels.size(); i++) {
                if (i == 0) {
                    addView(createLeftButton(filterModels.get(i)));
                } else if (i == filterModels.size() - 1) {
                    addView(createRightButton(filterModels.get(i)));
                } else {
                    addView(createMiddleButton(filterModels.get(i)));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Follows the same layout rules as addPermissions, but extra is appended after the filtered
     * models, so the list is never empty and extra is always the last view. With one match, the
     * row is that model on the left and extra on the right.
     */
    public boolean addPermissionsWithExtra(@NonNull List<PermissionModel> permissions, @NonNull String[] filter, PermissionModel extra) {
        List<PermissionModel> filterModels = filterPermissions(permissions, filter);
        filterModels.add(extra);
        int length = CollectionUtils.size(filterModels);
        if (length == 1) {
            addView(createSingleButton(filterModels.get(0)));
            return true;
        } else if (length == 2) {
            addView(createLeftButton(filterModels.get(0)));
            addView(createRightButton(filterModels.get(1)));
            return true;
        } else if (length > 2) {
            for (int i = 0; i < filterModels.size(); i++) {
                if (i == 0) {
                    addView(createLeftButton(filterModels.get(i)));
                } else if (i == filterModels.size() - 1) {
                    addView(createRightButton(filterModels.get(i)));
                } else {
                    addView(createMiddleButton(filterModels.get(i)));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike the button variants, two or more matches all get equal-width weighted labels, with no
     * left or right styles.
     */
    public boolean addTextPermissions(@NonNull List<PermissionModel> permissions, @NonNull String[] filter) {
        List<PermissionModel> filterModels = filterPermissions(permissions, filter);
        if (CollectionUtils.isEmpty(filterModels)) {
            return false;
        }
        int length = CollectionUtils.size(filterModels);
        if (length == 1) {
            addView(createSingleTextView(filterModels.get(0)));
        } else {
            for (int i = 0; i < length; i++) {
                addView(createWeightedTextView(filterModels.get(i)));
            }
        }
        return true;
    }

    public View createEndSlot(int widthDp) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Subtracting half the arrow width puts the arrow's center widthDp from the end edge. With
        // widthDp 40 and arrowWidth 24, the margin is 28.
        params.setMarginEnd(widthDp - arrowWidth / 2);
        params.gravity = Gravity.END;
        return wrapWithArrow(params);
    }

    @Override
    public void onClick(View v) {
        // The tag was set by createButton or createTextView, so the cast holds for every view this
        // class registers itself on.
        if (listener != null) {
            listener.onSeatPermissionClicked(seat, (PermissionModel) v.getTag());
        }
    }

    public View createStartSlot(int widthDp) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Uses the same centering as createEndSlot, measured from the start edge.
        params.setMarginStart(widthDp - arrowWidth / 2);
        params.gravity = Gravity.START;
        return wrapWithArrow(params);
    }

    /**
     * Called from onClick with the seat stored by setListener and the tapped view's model.
     */
    public interface SeatPermissionListener {
        void onSeatPermissionClicked(SeatModel seat, PermissionModel model);
    }
}
