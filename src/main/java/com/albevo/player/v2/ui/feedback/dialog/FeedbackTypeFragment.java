/*
 * A bottom dialog that loads feedback reasons through FeedbackTypePresenter and shows them as a
 * tappable list. Loading starts in onViewCreated and again from the refresh button. The presenter
 * reports back through showLoading, showError and showReasons, which switch between the loading,
 * error and empty views. The caller must set a listener before the list arrives, because each
 * adapter captures it when built and passes the tapped reason to it.
 */
package com.albevo.player.v2.ui.feedback.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.player.v2.business.feedback.model.FeedbackModel;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class FeedbackTypeFragment extends BottomDialogMVPFragment implements FeedbackTypeView {
    private RecyclerView recyclerView;
    private View errorView;
    private ProgressBar loadingBar;
    private View emptyView;

    /**
     * Read when showReasons builds an adapter, and cleared in onDestroy.
     */
    private OnReasonSelectListener listener;

    public static FeedbackTypeFragment newInstance() {
        return new FeedbackTypeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DanmuControlDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ky_feedback_type, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Back closes the dialog; refresh repeats the same load that onViewCreated starts.
        view.findViewById(R.id.tvBack).setOnClickListener(this::onBackClick);

        errorView = view.findViewById(R.id.vHttpError);
        loadingBar = view.findViewById(R.id.vHttpLoading);
        emptyView = view.findViewById(R.id.vEmpty);
        view.findViewById(R.id.btnRefresh).setOnClickListener(this::onRefreshClick);
    }

    private void onBackClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRefreshClick(View v) {
        findPresenter(FeedbackTypePresenter.class).loadReasons();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until the views exist, because the result callbacks write into the
        // views found in initViews.
        findPresenter(FeedbackTypePresenter.class).loadReasons();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new FeedbackTypePresenter(this)
        };
    }

    @Override
    public void showLoading() {
        // Each view callback returns early once the view is gone, so a result arriving after the
        // dialog closes touches no views.
        if (!isViewAlive()) {
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showError(Throwable throwable) {
        if (!isViewAlive()) {
            return;
        }
        loadingBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReasons(FeedbackModel feedback) {
        if (!isViewAlive()) {
            return;
        }
        errorView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        // A null model or an empty reason list shows the empty view and keeps any adapter the list
        // already had. Otherwise a new adapter replaces the old one.
        if (feedback == null || CollectionUtils.isEmpty(feedback.getFeedbackReasons())) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setAdapter(new ReasonAdapter(getActivity(), feedback.getFeedbackReasons(), listener));
        }
    }

    /**
     * A new listener affects only adapters built afterwards, because each adapter holds its own
     * reference.
     */
    public void setListener(OnReasonSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so the destroyed dialog keeps no reference to its caller.
        listener = null;
    }

    public interface OnReasonSelectListener {

        void onSelect(FeedbackModel.Reason reason);
    }

    /**
     * Binds each reason to a row and forwards row taps to the listener captured at construction;
     * with a null listener, taps do nothing.
     */
    static class ReasonAdapter extends AbstractBaseRecyclerAdapter<FeedbackModel.Reason, ReasonViewHolder> {

        private final OnReasonSelectListener listener;

        public ReasonAdapter(Context context, List<FeedbackModel.Reason> data, OnReasonSelectListener listener) {
            super(context);
            this.replaceItems(data);
            this.listener = listener;
        }

        @Override
        public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_feedback_type, parent, false);
            return new ReasonViewHolder(context, itemView);
        }

        @Override
        protected void onItemClick(View v, FeedbackModel.Reason data, int position) {
            if (listener != null) {
                listener.onSelect(data);
            }
        }

        @Override
        public int[] getLayoutResIds() {
            return new int[]{0};
        }
    }

    static class ReasonViewHolder extends AbstractBaseRecyclerAdapter.AbstractViewHolder<FeedbackModel.Reason> {

        TextView textView;

        ReasonViewHolder(Context context, View itemView) {
            super(context, itemView);
            textView = itemView.findViewById(R.id.textView);

        }

        @Override
        public void bind() {
            // data is the item held by the base view holder; only its text is shown.
            textView.setText(data.getText());
        }
    }
}
