/*
 * Lets the user pick a number of keys in steps of ten, shows the total cost and buys the keys
 * through BuyKeyPresenter. The text watcher on the count field is the one place that parses the
 * count and refreshes the buttons and the total. The plus button, the minus button and the initial
 * value all work by setting that text. Confirming first checks the count and the cached diamond
 * balance, and opens a recharge dialog when the balance is short. A later successful recharge
 * result closes that dialog, and a successful purchase posts the new balance under a shared key.
 */
package com.albevo.sdk.app.live.treasurebox.dialog;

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

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.app.live.treasurebox.dialog.presenter.BuyKeyPresenter;
import com.albevo.sdk.app.live.treasurebox.dialog.presenter.BuyKeyView;
import com.albevo.sdk.app.ui.common.glide.FixedIntervalClickListener;
import com.albevo.sdk.app.ui.common.listener.adapter.TextWatcherAdapter;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.lanrenex.base.livemirror.LiveMirror;

import app.account.UserSession;
import com.albevo.sdk.basic.utils.StringUtils;

public class BuyKeyFragment extends BottomDialogMVPFragment implements BuyKeyView {

    private static final String ARG_ID = "id";
    private static final String ARG_PRICE = "price";
    private static final String ARG_ROOM_ID = "roomID";
    private ImageView minusButton;
    private ImageView addButton;
    private TextView confirmButton;
    private EditText countEdit;
    private String id;
    private int price;
    private int roomId;
    private BottomDialogMVPFragment rechargeDialog;
    /**
     * Amount added or removed by each plus or minus tap; it is also the starting count.
     */
    private static final int STEP = 10;
    private TextView amountText;
    /**
     * Last parsed value of the count field, kept current by the text watcher and clamped so it is
     * never negative.
     */
    private int count;

    public static BuyKeyFragment newInstance(String id, int price, int roomId) {
        BuyKeyFragment fragment = new BuyKeyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ID, id);
        bundle.putInt(ARG_PRICE, price);
        bundle.putInt(ARG_ROOM_ID, roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onDismissClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new BuyKeyPresenter(this)};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(ARG_ID);
            price = getArguments().getInt(ARG_PRICE);
            roomId = getArguments().getInt(ARG_ROOM_ID);
        }
        // Recharge results posted under this key reach onRechargeResult, which closes an open
        // recharge dialog when the recharge succeeded.
        LiveMirror.get().observe(this, "rechargeResult", Boolean.class, this::onRechargeResult);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.buy_key_fragment, container, false);
        confirmButton = root.findViewById(R.id.confirm);
        root.findViewById(R.id.dismiss).setOnClickListener(this::onDismissClick);
        minusButton = root.findViewById(R.id.minus);
        minusButton.setOnClickListener(this::onMinusClick);
        addButton = root.findViewById(R.id.add);
        addButton.setOnClickListener(this::onAddClick);
        TextView price = root.findViewById(R.id.price);
        price.setText(String.valueOf(this.price));
        amountText = root.findViewById(R.id.amount);
        countEdit = root.findViewById(R.id.count);
        countEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the count is limited to five digits
                if (s.length() > 5) {
                    countEdit.setText(s.subSequence(0, 5));
                    countEdit.setSelection(5);
                }
                // Parsed from the field's current text rather than from s, because the truncation
                // above may already have replaced the text; a negative result is clamped to 0.
                BuyKeyFragment.this.count = Math.max(0, StringUtils.parseInt(countEdit.getText().toString(), 0));
                confirmButton.setEnabled(BuyKeyFragment.this.count > 0);
                confirmButton.setBackgroundResource(BuyKeyFragment.this.count <= 0 ? R.drawable.ic_buy_key_disable_btn : R.drawable.ic_buy_key_btn);
                confirmButton.setTextColor(Color.parseColor(BuyKeyFragment.this.count <= 0 ? "#B8B8B8" : "#FFCF5D02"));
                // Minus stays enabled only above 10, so with a step of 10 tapping can never take
                // the count below 10: for example 20 goes to 10, and the button is then disabled.
                minusButton.setEnabled(BuyKeyFragment.this.count > 10);
                minusButton.setImageTintList(ColorStateList.valueOf(minusButton.isEnabled()
                        ? Color.BLACK : Color.parseColor("#CCCCCC")));
                addButton.setEnabled(BuyKeyFragment.this.count < 99999990);
                addButton.setImageTintList(ColorStateList.valueOf(!addButton.isEnabled()
                        ? Color.parseColor("#CCCCCC") : Color.BLACK));
                // The product is computed as a long, so for example a count of 20 at a price of 5
                // shows 100.
                amountText.setText(String.valueOf((long) BuyKeyFragment.this.count * BuyKeyFragment.this.price));
            }
        });
        // Setting the text here runs the watcher once, so the count, the buttons and the total
        // start out consistent. It must come after the listener is registered and after every view
        // the watcher touches has been looked up.
        countEdit.setText(String.valueOf(STEP));
        ViewUtils.clipRoundCorner(countEdit, 6.0F);
        confirmButton.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                // Guards a count of 0, even though the watcher already disables the button for
                // that value.
                if (count <= 0) {
                    ToastUtils.showToast(getContext(), R.string.invalid_key_count);
                    return;
                }
                // Compares the cached diamond balance with count × price; for example 10 keys at a
                // price of 5 need 50. When the balance is short, the user sees a toast and a
                // recharge dialog instead of a purchase.
                if (GiftCache.getInstance().getDiamondBalance() < count * BuyKeyFragment.this.price) {
                    ToastUtils.showToast(getContext(), R.string.diamond_not_enough);
                    showRechargeDialog();
                    return;
                }
                findPresenter(BuyKeyPresenter.class).buyKeys(id, count, roomId);
            }
        });
        return root;
    }

    private void onMinusClick(View view) {
        // Updates the field first and writes the result as text; the watcher then re-parses it and
        // refreshes the buttons and the total.
        countEdit.setText(String.valueOf(this.count -= STEP));
    }

    private void onAddClick(View view) {
        countEdit.setText(String.valueOf(this.count += STEP));
    }


    private void onRechargeResult(boolean isSuccess) {
        if (isSuccess) {
            // A failed recharge leaves the dialog open, and a dialog whose view is gone is not
            // dismissed.
            if (rechargeDialog != null && rechargeDialog.isViewAlive()) {
                rechargeDialog.dismiss();
            }
        }
    }

    private void showRechargeDialog() {
        // Kept so onRechargeResult can close the dialog later; each call replaces the previous
        // reference.
        rechargeDialog = UserSession.AppConfig.openRechargeDialog(getChildFragmentManager());
    }

    @Override
    public void onKeysBought(int balance) {
        // The dialog stays open after a purchase, and the new balance is posted under
        // refreshTicketBalance for its observers.
        ToastUtils.showToast(getContext(), R.string.buy_success);
        LiveMirror.get().post("refreshTicketBalance", balance);
    }
}
