/*
 * Bottom dialog for buying treasure box keys. The arguments carry the item id, unit price and room
 * id. The count field's text watcher is the single place that turns text into keyCount, caps input
 * at 8 digits, enables and tints the confirm, minus and add buttons, and shows the total cost. The
 * minus and add buttons move keyCount by 10 and write it back into the field, which runs the
 * watcher again. Confirm checks the count and the diamond balance. It then either opens a recharge
 * dialog, which a true "rechargeResult" on LiveMirrorBus closes, or asks BuyKeyPresenter to buy;
 * success posts the returned balance as "refreshTicketBalance".
 */
package com.albevo.live.trtc.ui.treasurebox.dialog;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.trtc.ui.room.RechargeBottomFragment;
import com.albevo.live.trtc.ui.treasurebox.dialog.presenter.BuyKeyPresenter;
import com.albevo.live.trtc.ui.treasurebox.dialog.presenter.BuyKeyView;
import com.albevo.live.trtc.ui.gift.manager.GiftManager;
import com.albevo.player.v2.common.listener.OnSingleClickListener;
import com.albevo.player.v2.common.listener.adapter.SimpleTextWatcher;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

public class BuyKeyFragment extends BottomDialogMVPFragment implements BuyKeyView {

    private static final String idArgument = "id";
    private static final String priceArgument = "price";
    private static final String roomIdArgument = "roomID";

    private int price;
    private int roomId;

    @Nullable
    private String itemId;

    @Nullable
    private TextView confirmButton;

    @Nullable
    private ImageView minusButton;

    @Nullable
    private ImageView addButton;

    @Nullable
    private TextView amountText;

    @Nullable
    private EditText countInput;

    @Nullable
    private RechargeBottomFragment rechargeFragment;

    private int keyCount;
    /**
     * Both the step for the minus and add buttons and the starting count put into the field.
     */
    private static final int stepSize = 10;

    public static BuyKeyFragment newInstance(@Nullable String id, int price, int roomId) {
        BuyKeyFragment fragment = new BuyKeyFragment();
        Bundle args = new Bundle();
        args.putString(idArgument, id);
        args.putInt(priceArgument, price);
        args.putInt(roomIdArgument, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemId = getArguments().getString(idArgument);
            price = getArguments().getInt(priceArgument);
            roomId = getArguments().getInt(roomIdArgument);
        }
        // Needed so a successful recharge started from the confirm button can close the recharge
        // dialog; see onRechargeResult.
        LiveMirrorBus.getInstance().observe(this, "rechargeResult", Boolean.class, this::onRechargeResult);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.buy_key_fragment, container, false);
        confirmButton = view.findViewById(R.id.confirm);
        view.<ImageView>findViewById(R.id.dismiss).setOnClickListener(this::onDismissClick);
        minusButton = view.findViewById(R.id.minus);
        minusButton.setOnClickListener(this::onMinusClick);
        addButton = view.findViewById(R.id.add);
        addButton.setOnClickListener(this::onAddClick);
        view.<TextView>findViewById(R.id.price).setText(String.valueOf(price));
        amountText = view.findViewById(R.id.amount);
        countInput = view.findViewById(R.id.count);
        countInput.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than 8 characters is cut to its first 8, with the cursor at the end.
                // The nested setText re-enters this watcher, and both passes then read the trimmed
                // text, so the count never exceeds 99999999.
                if (s.length() > 8) {
                    countInput.setText(s.subSequence(0, 8));
                    countInput.setSelection(8);
                }
                // Text that does not parse, such as an empty field, gives 0, and negatives are
                // clamped to 0. Either way the confirm button is disabled below.
                keyCount = Math.max(0, StringUtils.parseInt(countInput.getText().toString(), 0));
                confirmButton.setEnabled(keyCount > 0);
                confirmButton.setBackgroundResource(keyCount <= 0 ? R.drawable.ic_buy_key_disable_btn : R.drawable.ic_buy_key_btn);
                confirmButton.setTextColor(Color.parseColor(keyCount <= 0 ? "#B8B8B8" : "#FFCF5D02"));
                // Minus is enabled only above 10, so one step never takes the count below 1. For
                // example, 11 goes to 1, and at 10 the button is already off.
                minusButton.setEnabled(keyCount > 10);
                minusButton.setImageTintList(ColorStateList.valueOf(minusButton.isEnabled() ? Color.BLACK : Color.parseColor("#CCCCCC")));
                // adding another step must stay within the 8-digit input
                addButton.setEnabled(keyCount < 99999990);
                addButton.setImageTintList(ColorStateList.valueOf(!addButton.isEnabled() ? Color.parseColor("#CCCCCC") : Color.BLACK));
                // Multiplies as long so large counts cannot overflow int. For example, 99999999
                // keys at price 100 is about 1e10, past Integer.MAX_VALUE.
                amountText.setText(String.valueOf((long) keyCount * price));
            }
        });
        // Setting the starting text runs the watcher once, so keyCount, the buttons and the total
        // all begin consistent at 10.
        countInput.setText(String.valueOf(stepSize));
        ViewUtils.clipRoundCorner(countInput, 6.0F);
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick() {
                if (keyCount <= 0) {
                    ToastUtils.show(getContext(), R.string.invalid_key_count);
                    return;
                }
                // Uses the same long product as the displayed total. When the balance is short, a
                // toast is shown and the recharge dialog opens instead of buying.
                if (GiftManager.getInstance().getDiamondBalance() < (long) keyCount * price) {
                    ToastUtils.show(getContext(), R.string.diamond_not_enough);
                    showRechargeDialog();
                    return;
                }
                // The purchase result comes back through onBuySuccess.
                getPresenter(BuyKeyPresenter.class)
                        .buyKey(itemId, keyCount, roomId);
            }
        });
        return view;
    }

    private void onDismissClick(View view) {
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onMinusClick(View view) {
        // Only the field is updated here; the watcher re-parses it and refreshes the buttons and
        // the total.
        keyCount -= stepSize;
        countInput.setText(String.valueOf(keyCount));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onAddClick(View view) {
        // Add is enabled only below 99999990, so the new value stays within 8 digits.
        keyCount += stepSize;
        countInput.setText(String.valueOf(keyCount));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showRechargeDialog() {
        // A new recharge dialog is created each time. The field keeps the latest one so
        // onRechargeResult closes that instance.
        rechargeFragment = RechargeBottomFragment.newInstance("room");
        rechargeFragment.showDialog(getChildFragmentManager(), rechargeFragment.getClass().getSimpleName());
    }

    private void onRechargeResult(boolean success) {
        // Only a successful result closes the dialog, and only while its view is alive; a failure
        // leaves it open.
        if (success && rechargeFragment != null && rechargeFragment.isViewAlive()) {
            rechargeFragment.closeDialog();
        }
    }

    @NonNull
    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new BuyKeyPresenter(this)
        };
    }

    @Override
    public void onBuySuccess(int balance) {
        ToastUtils.show(getContext(), R.string.buy_success);
        // The dialog is not dismissed here, so another purchase can follow; listeners on the bus
        // receive the new balance.
        LiveMirrorBus.getInstance().post("refreshTicketBalance", balance);
    }
}
