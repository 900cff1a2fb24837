/*
 * Bottom bar of the gift panel, holding balance text, a count selector, a give button and a
 * recharge button. Tapping the count selector opens a PopupWindow that holds a CountPopUpView
 * above the selector. A chosen option, or text confirmed in InputCountFragment, is written to
 * countText, and getCount parses that text back. Give and recharge taps are posted as events on
 * LiveMirrorBus. The host supplies the FragmentManager for the input dialog and the
 * GiftSelectionSource whose selected gift decides whether give-all is offered.
 */
package com.albevo.live.trtc.ui.gift.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.FragmentManager;

import com.albevo.live.R;
import com.albevo.live.business.model.GiftCountOption;
import com.albevo.live.business.model.GiftModel;
import com.albevo.live.business.model.LiveConfigModel;
import com.albevo.live.trtc.ui.gift.GiftSelectionSource;
import com.albevo.live.trtc.ui.msg.InputCountFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.List;

public class GiftBottomLayout extends ConstraintLayout implements InputCountFragment.InputListener {

    private TextView countText;
    private TextView balanceText;
    private TextView giveGiftButton;
    private View countParent;
    private ImageView arrowView;
    private List<GiftCountOption> countOptions;
    private PopupWindow popupWindow;
    private CountPopUpView countPopUpView;
    private int popupWidth;
    private FragmentManager fragmentManager;
    private GiftSelectionSource giftDataSource;

    public GiftBottomLayout(@NonNull Context context) {
        this(context, null);
    }

    public GiftBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.gift_bottom_layout, this);
        balanceText = findViewById(R.id.balance);
        countParent = findViewById(R.id.countParent);
        countText = findViewById(R.id.count);
        giveGiftButton = findViewById(R.id.giveGift);
        arrowView = findViewById(R.id.arrow);
        // The options are read once here. If they are empty, the count selector and give button
        // are disabled and the give button gets no handler. Otherwise the default count is the
        // last option's; for example, options 1, 10, 99 show "99".
        countOptions = LiveConfigModel.getInstance().getGiftCounts();

        if (CollectionUtils.isEmpty(countOptions)) {
            countParent.setEnabled(false);
            giveGiftButton.setEnabled(false);
        } else {
            countParent.setEnabled(true);
            giveGiftButton.setEnabled(true);
            giveGiftButton.setOnClickListener(GiftBottomLayout::onGiveGiftClicked);
            countText.setText(String.valueOf(countOptions.get(CollectionUtils.size(countOptions) - 1).getCount()));
        }

        // The popup content is built once here and reused each time the popup opens.
        countPopUpView = new CountPopUpView(context);
        countPopUpView.setOnItemClickListener(new CountPopUpView.OnCountSelectListener() {
            @Override
            public void onCountSelected(int count, String name, boolean giveAll) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                GiftModel selectedGift = giftDataSource == null ? null : giftDataSource.getSelectedGift();
                // The give-all entry carries count 0, so the selected gift's own count is shown
                // instead. Without a data source or a selected gift, the option's count is shown.
                countText.setText(String.valueOf(giveAll && selectedGift != null ? selectedGift.getCount() : count));
                arrowView.setBackgroundResource(R.drawable.gift_num_arrow_up);
            }

            @Override
            public void onInputCountClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                InputCountFragment fragment = new InputCountFragment();
                fragment.setListener(GiftBottomLayout.this);
                // Needs setFragmentManager to have been called first.
                fragment.show(fragmentManager, InputCountFragment.class.getName());
            }
        });
        popupWidth = DensityUtils.dip2px(context, 120);
        countParent.setOnClickListener(this::showCountPopUp);
        findViewById(R.id.recharge).setOnClickListener(GiftBottomLayout::onRechargeClicked);
    }

    private static void onGiveGiftClicked(View v) {
        LiveMirrorBus.getInstance().post("giveGift", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showCountPopUp(View v) {
        // The popup is created on the first tap. Being focusable and outside-touchable, it is
        // dismissed by taps outside it, and its dismiss listener resets the arrow.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(countPopUpView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(this::resetArrow);
        }
        // A tap while the popup is open closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            arrowView.setBackgroundResource(R.drawable.gift_num_arrow_up);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        GiftModel selectedGift = giftDataSource == null ? null : giftDataSource.getSelectedGift();
        // Give-all is offered only when the selected gift has a count above 0.
        countPopUpView.setShowGiveAll(selectedGift != null && selectedGift.getCount() > 0);
        // Measures the content before showing it so its height is known for the offset.
        popupWindow.getContentView().measure(toMeasureSpec(popupWindow.getWidth()), toMeasureSpec(popupWindow.getHeight()));
        // showAsDropDown places the popup below the anchor. Moving it up by the popup height plus
        // the anchor height puts it just above countParent, aligned to the end edge. Example: a
        // 300 px popup and a 40 px anchor give yoff -340.
        PopupWindowCompat.showAsDropDown(popupWindow, countParent, 0, -(popupWindow.getContentView().getMeasuredHeight() + countParent.getHeight()), Gravity.END);
        arrowView.setBackgroundResource(R.drawable.gift_num_arrow_down);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void resetArrow() {
        arrowView.setBackgroundResource(R.drawable.gift_num_arrow_up);
    }

    private static void onRechargeClicked(View v) {
        LiveMirrorBus.getInstance().post("showRechargeDialog", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setBalance(int balance) {
        balanceText.setText(getResources().getString(R.string.balance, balance));
    }

    public void setText(String text) {
        giveGiftButton.setText(text);
    }

    /**
     * WRAP_CONTENT becomes UNSPECIFIED so the list takes its natural height; any other size, such
     * as the 120 dp width, becomes EXACTLY.
     */
    private static int toMeasureSpec(int size) {
        int mode = size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    public int getCount() {
        // Parses the displayed text, passing -1 as the fallback value.
        return StringUtils.parseInt(countText.getText().toString(), -1);
    }

    public void setShowGiveGift(boolean show) {
        // Hides only the count selector and give button; balance and recharge stay visible.
        countParent.setVisibility(show ? VISIBLE : GONE);
        giveGiftButton.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Stores the source of the selected gift, which is read when the popup opens and when an
     * option is picked.
     */
    public void setShowGiveAll(GiftSelectionSource giftDataSource) {
        this.giftDataSource = giftDataSource;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onInputConfirmed(String text) {
        // The text is stored as entered; getCount parses it when it is read.
        countText.setText(text);
    }
}
