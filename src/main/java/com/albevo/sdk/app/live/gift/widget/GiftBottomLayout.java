/*
 * Bottom bar of the gift panel: it shows the balance and the chosen send count, holds the send and
 * recharge buttons, and owns the popup for picking a count. The count list comes from the room
 * configuration's product tips; when that list is empty, the count selector and send button are
 * disabled. Picking a preset, or entering a number through InputCountFragment, writes to
 * countText, which getCount later parses. Send and recharge taps are posted to LiveMirror by event
 * name. setShowGiveAll supplies the tab page whose current gift decides, each time the popup
 * opens, whether the "give all" row is offered.
 */
package com.albevo.sdk.app.live.gift.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.FragmentManager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.sdk.app.live.gift.GiftTabPage;
import com.albevo.sdk.app.live.input.InputCountFragment;
import com.albevo.sdk.app.ui.common.listener.adapter.AnimationListenerAdapter;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.LiveStatus;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

public class GiftBottomLayout extends ConstraintLayout implements InputCountFragment.InputCallback {

    /**
     * Popup width in pixels: 120dp converted once for this context.
     */
    private final int popupWidth;
    private final CountPopUpView countPopUp;
    /**
     * Created the first time the count selector is tapped and reused afterwards.
     */
    private PopupWindow popupWindow;
    private final TextView balanceText, countText, giveGiftText;
    private final View countParent;
    private final ImageView arrowView;
    /**
     * Used by the input entry to show InputCountFragment, so it must be set before the user taps
     * that entry.
     */
    private FragmentManager fragmentManager;
    private final TextView firstChargeText;
    private final ImageView firstChargeIcon;
    private final Group bottomGroup;
    private Animation animation;
    /**
     * Read when the popup opens and when a row is picked, so the gift in view at that moment
     * decides the "give all" behaviour.
     */
    private GiftTabPage tabPage;

    public GiftBottomLayout(Context context) {
        this(context, null);
    }

    public GiftBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_gift_bottom, this);
        balanceText = findViewById(R.id.balance);
        countParent = findViewById(R.id.countParent);
        countText = findViewById(R.id.count);
        giveGiftText = findViewById(R.id.giveGift);
        arrowView = findViewById(R.id.arrow);
        bottomGroup = findViewById(R.id.bottomGroup);
        firstChargeText = findViewById(R.id.tvUserCharge);
        firstChargeIcon = findViewById(R.id.ivUserCharge);

        List<LiveStatus> list = RoomConfigModel.getInstance().getProductTips();
        if (CollectionUtils.isEmpty(list)) {
            countParent.setEnabled(false);
            giveGiftText.setEnabled(false);
        } else {
            countParent.setEnabled(true);
            giveGiftText.setEnabled(true);
            giveGiftText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    LiveMirror.getInstance().post("giveGift", "");
                }
            });
            // The count starts at the code of the last product tip; for example, tips with codes
            // 1, 10 and 99 start it at "99".
            countText.setText(String.valueOf(list.get(CollectionUtils.size(list) - 1).getCode()));
        }
        countPopUp = new CountPopUpView(context);
        countPopUp.setOnItemClickListener(new CountPopUpView.OnCountItemClickListener() {
            @Override
            public void onCountSelected(int count, String popText, boolean active) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                LiveGiftPackage gift = tabPage == null ? null : tabPage.getGiftData();
                // The "give all" row (active) shows the gift's own count. When no gift is
                // available it falls back to the row's code, which is 0 for that row.
                countText.setText(String.valueOf(active && gift != null ? gift.getGiftNum() : count));
                // The arrow is set back to its closed look here as well as in the popup's dismiss
                // listener.
                arrowView.setBackgroundResource(R.drawable.gift_num_arrow_up);
            }

            @Override
            public void onInputClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                InputCountFragment fragment = new InputCountFragment();
                fragment.setInputListener(GiftBottomLayout.this);
                // InputCountFragment calls onInputSubmitted on this layout, which overwrites
                // countText with the typed text.
                fragment.show(fragmentManager, InputCountFragment.class.getName());
            }
        });
        popupWidth = DensityUtils.dip2px(context, 120);
        countParent.setOnClickListener(v -> {
            showCountPopUp(v);
        });
        findViewById(R.id.recharge).setOnClickListener(v -> {
            LiveMirror.getInstance().post("showRechargeDialog", "");
        });
    }

    private void resetArrow() {
        arrowView.setBackgroundResource(R.drawable.gift_num_arrow_up);
    }

    private void showCountPopUp(View v) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(countPopUp, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background is set so that, together with the flags below, a touch
            // outside the popup dismisses it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(() -> {
                resetArrow();
            });
        }
        // Works as a toggle: a second tap on the selector closes the popup, and the arrow points
        // down only while the popup is open.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            arrowView.setBackgroundResource(R.drawable.gift_num_arrow_up);
        } else {
            LiveGiftPackage gift = tabPage == null ? null : tabPage.getGiftData();
            // The extra row is offered only when the current gift has a positive gift number.
            countPopUp.setShowGiveAll(gift != null && gift.getGiftNum() > 0);
            // The content is measured before showing, at exact width and unbounded height, because
            // its height sets the offset below. The y offset is minus the content height plus the
            // anchor height, so the popup's bottom edge meets the anchor's top edge.
            popupWindow.getContentView().measure(makeMeasureSpec(popupWindow.getWidth()), makeMeasureSpec(popupWindow.getHeight()));
            // Show the popup above the count view, aligned to its end
            PopupWindowCompat.showAsDropDown(popupWindow, countParent, 0, -(popupWindow.getContentView().getMeasuredHeight() + countParent.getHeight()), Gravity.END);
            arrowView.setBackgroundResource(R.drawable.gift_num_arrow_down);
        }
    }

    // WRAP_CONTENT maps to UNSPECIFIED, anything else to EXACTLY
    private static int makeMeasureSpec(int layoutSize) {
        int mode = layoutSize == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;
        // getSize strips the mode bits; for WRAP_CONTENT the mode is UNSPECIFIED, so the size is
        // not used.
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(layoutSize), mode);
    }

    @Override
    public void onInputSubmitted(String number) {
        countText.setText(number);
    }

    public int getCount() {
        // countText may hold a preset or typed number; -1 is passed as the fallback for text that
        // does not parse.
        return StringUtils.parseInt(countText.getText().toString(), -1);
    }

    public void fadeOutGroup() {
        // Each fade loads its own animation resource; the previous one is cancelled before it is
        // replaced.
        if (animation != null) {
            animation.cancel();
        }
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_gift_send_fade_out);
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                bottomGroup.setVisibility(View.GONE);
            }
        });
        bottomGroup.startAnimation(animation);
    }

    public void fadeInGroup(boolean anim) {
        // Cancelling stops a running fade-out; its end listener is dropped first so it cannot hide
        // the group after it is shown.
        if (animation != null) {
            animation.setAnimationListener(null);
            animation.cancel();
        }
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_gift_send_fade_in);
        // The group becomes visible even without animation, so fadeInGroup(false) shows it at
        // once.
        bottomGroup.setVisibility(View.VISIBLE);
        if (anim) {
            // The new animation gets no end listener, so finishing it never hides the group.
            animation.setAnimationListener(null);
            bottomGroup.startAnimation(animation);
        }
    }

    public void setBalance(long balance) {
        balanceText.setText(balance + "");
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setRoomType(int roomType) {
        // Only room type 3 switches to the video backgrounds; any other value keeps the layout's
        // defaults.
        if (roomType == 3) {
            giveGiftText.setBackgroundResource(R.drawable.give_gift_video_background);
            countParent.setBackgroundResource(R.drawable.gift_num_video_background);
        }
    }

    /**
     * Only stores the page; whether the "give all" row is offered is decided each time the popup
     * opens.
     */
    public void setShowGiveAll(GiftTabPage page) {
        tabPage = page;
    }

    public void setShowGiveGift(boolean showGiveGift) {
        countParent.setVisibility(showGiveGift ? VISIBLE : GONE);
        giveGiftText.setVisibility(showGiveGift ? VISIBLE : GONE);
    }

    public void setText(String text) {
        giveGiftText.setText(text);
    }

    public void setUserFirstChargeStatus(boolean charge) {
        // true shows the icon and hides the text, false does the reverse, so exactly one of the
        // two is visible.
        if (charge) {
            firstChargeIcon.setVisibility(View.VISIBLE);
            firstChargeText.setVisibility(View.GONE);
        } else {
            firstChargeText.setVisibility(View.VISIBLE);
            firstChargeIcon.setVisibility(View.GONE);
        }

    }
}
