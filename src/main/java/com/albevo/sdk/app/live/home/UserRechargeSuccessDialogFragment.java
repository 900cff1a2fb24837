/*
 * Shows a frameless, cancelable dialog fragment with a recharge result: a title line and a grid of
 * gift items taken from a LiveTagList. showDialog stores the list in a static field and shows a
 * new fragment. onCreateView inflates the layout, and initViews binds the title, the close button
 * and the grid from that field. The grid has six spans and sizes each cell by item count, so up to
 * three items fill a single row.
 */
package com.albevo.sdk.app.live.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.home.recharge.adapter.FirstRechargeGiftAdapter;
import com.albevo.sdk.app.live.home.recharge.adapter.FirstRechargeGiftViewHolderFactory;
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.ListItemModel;
import com.albevo.sdk.business.business.live.model.LiveTagList;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户关闭充值成功后显示的页面
 */
public class UserRechargeSuccessDialogFragment extends DialogMVPFragment  {
    /**
     * Held in a static field so it survives until the fragment's views are built; showDialog must
     * set it before show(), and each call replaces the value for any later dialog. It is null again
     * when the system restores the dialog in a new process, and the dialog then closes.
     */
    private static LiveTagList rechargeInfo;

    private TextView tipTextView;
    private RecyclerView giftRecyclerView;

    private FirstRechargeGiftAdapter giftAdapter;

    /**
     * Closing only dismisses the dialog; nothing else is stored or reported.
     */
    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Tagged with the class's simple name in the activity's fragment manager.
     */
    public static void showDialog(FragmentActivity activity, LiveTagList rechargeInfo) {
        UserRechargeSuccessDialogFragment.rechargeInfo = rechargeInfo;
        (new UserRechargeSuccessDialogFragment()).show(activity.getSupportFragmentManager(), UserRechargeSuccessDialogFragment.class.getSimpleName());
    }

    /**
     * Returns without touching the grid when the item list is empty, leaving the RecyclerView
     * without an adapter.
     */
    private void bindGiftList() {
        if (!CollectionUtils.isNotEmpty(rechargeInfo.getItems())) {
            return;
        }
        List<MultiModel> giftItems = new ArrayList<>();
        List<ListItemModel> items = rechargeInfo.getItems();
        if (CollectionUtils.isNotEmpty(items)) {
            for (ListItemModel model : items) {
                // Each ListItemModel is wrapped in a MultiModel as its data, the form the adapter
                // takes.
                MultiModel giftModel = new MultiModel();
                giftModel.setData(model);
                giftItems.add(giftModel);
            }
        }
        // The adapter and layout manager are built once; later calls only replace the items.
        if (giftAdapter == null) {
            giftAdapter = new FirstRechargeGiftAdapter(getContext(), new FirstRechargeGiftViewHolderFactory());
            giftRecyclerView.setAdapter(giftAdapter);
            // Six spans divide evenly by one, two or three items, so each of those counts fills
            // exactly one row.
            final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: 5 items take 2 spans each, three per row, giving rows of 3 and 2; 2
                    // items take 6 / 2 = 3 spans each in one row; 1 item takes all 6.
                    if (giftAdapter.getItems().size() > 3) {
                        return 2;
                    } else {
                        return 6 / giftAdapter.getItems().size();
                    }
                }
            });
            giftRecyclerView.setLayoutManager(layoutManager);
        }
        giftAdapter.setItems(giftItems);
    }

    /**
     * Reads the static recharge info, so it must run only after onCreateView's null check.
     */
    protected void initViews(View parent) {
        tipTextView = parent.findViewById(R.id.tvBottomTip);
        tipTextView.setText(rechargeInfo.getTitle());

        giftRecyclerView = parent.findViewById(R.id.rvResult);

        View closeView = parent.findViewById(R.id.ivRechargeDialogClose);
        closeView.setOnClickListener(v -> onCloseClicked(v));

        bindGiftList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies before the dialog window is built.
        this.setStyle(STYLE_NO_FRAME, R.style.AudioDialog);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the field is empty, no view is created and the dialog closes without committing
        // state.
        if (rechargeInfo == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View parent = inflater.inflate(R.layout.fragment_user_recharge_success_dialog, container, false);
        initViews(parent);
        return parent;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }
}
