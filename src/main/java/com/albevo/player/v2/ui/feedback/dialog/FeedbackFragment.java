/*
 * A centered, draggable dialog listing the feedback reasons from a FeedbackModel passed in its
 * arguments, with an optional support-contact line. onViewCreated wires the views and binds the
 * model through bindFeedback, which the presenter interface can also call. Selection changes in
 * the reason list enable or disable the confirm button. With the keyboard open, a backdrop tap
 * hides it first, and the next tap dismisses. The contact line opens its link, or copies the
 * number when nothing can open it.
 */
package com.albevo.player.v2.ui.feedback.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.albevo.player.R;
import com.albevo.player.v2.business.feedback.model.FeedbackModel;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.basic.utils.ClipboardUtils;
import com.albevo.sdk.basic.utils.KeyboardUtils;
import com.albevo.sdk.basic.utils.SpanUtils;
import com.albevo.player.v2.widget.feedback.FeedbackRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.ToastUtils;

public class FeedbackFragment extends BottomDialogMVPFragment implements View.OnClickListener, FeedbackFragmentView {

    private static final String ARG_FEED_BACK = "feed_back";
    private static final String ARG_IS_MV = "is_mv";
    private FeedbackModel feedbackModel;

    private LinearLayout rootLayout;

    private FeedbackRecyclerView recyclerView;

    private TextView kefuView;
    private TextView sureView;

    /**
     * Contact settings from the last bound model; null keeps the contact line hidden and makes its
     * click do nothing.
     */
    private FeedbackModel.Config config;
    private View rootView;
    private ImageView closeView;
    private boolean isMv;

    public static FeedbackFragment newInstance(FeedbackModel feedback, boolean isMv) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_MV, isMv);
        args.putParcelable(ARG_FEED_BACK, feedback);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the base class view when it provides one and inflates this layout only as a
        // fallback; later lookups go through rootView.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_fragment_feedback, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, no listeners are set and nothing is bound.
        if (bundle == null) {
            return;
        }
        feedbackModel = bundle.getParcelable(ARG_FEED_BACK);
        isMv = bundle.getBoolean(ARG_IS_MV);
        sureView = rootView.findViewById(R.id.sure);
        sureView.setOnClickListener(this);
        closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        kefuView = rootView.findViewById(R.id.kefu);
        kefuView.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        rootLayout = rootView.findViewById(R.id.root_view);
        rootLayout.setOnClickListener(this);
        // contentView gets its own listener so taps inside the card are consumed there and never
        // reach root_view, which would dismiss the dialog.
        rootView.findViewById(R.id.contentView).setOnClickListener(this);
        // The confirm button follows the enabled flag the list reports whenever its selection
        // changes.
        recyclerView.setOnSelectChangeListener(this::setSureEnabled);
        // Stays hidden until bindFeedback finds a config.
        kefuView.setVisibility(View.GONE);
        if (feedbackModel != null) {
            bindFeedback(true, feedbackModel);
        }
    }

    private void setSureEnabled(boolean enabled) {
        sureView.setEnabled(enabled);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kefu:
                if (config != null) {
                    openLink(config.getLink());
                }
                break;
            case R.id.sure:
                onSureClick();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.root_view:
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    break;
                }
                if (KeyboardUtils.isKeyboardShown(activity)) {
                    KeyboardUtils.hideSoftInput(activity);
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSureClick() {
        FeedbackModel.Reason reason = recyclerView.getSelectItem();
        if (reason == null) {
            return;
        }
    }

    /**
     * Builds an intent carrying only the link as data and starts it in a new task. If starting
     * throws, for example because no activity accepts it, the support number is copied to the
     * clipboard and a toast confirms the copy.
     */
    private void openLink(String link) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ClipboardUtils.copy(context, config.getNumber());
            ToastUtils.show(getActivity(), getString(R.string.copy_success));
        }
    }


    protected boolean isDraggable() {
        return true;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new FeedbackFragmentPresenter(this)};
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void bindFeedback(boolean isLoad, FeedbackModel feedback) {
        // A null model leaves the current contact line and list untouched.
        if (feedback == null) {
            return;
        }
        config = feedback.getFeedbackConfig();
        if (config != null) {
            // Shows the text, then the number in bold and the tip color. The color is resolved
            // through AppContextHolder's context rather than the fragment's.
            SpanUtils.with(kefuView).append(config.getText())
                    .append(config.getNumber())
                    .setForegroundColor(ContextCompat.getColor(AppContextHolder.get(), R.color.feedback_num_tip))
                    .setBold().create();
            kefuView.setVisibility(View.VISIBLE);
        } else {
            kefuView.setVisibility(View.GONE);
        }
        // Replaces the list with the model's reasons; from then on the list's selection callback
        // drives the confirm button.
        recyclerView.setData(feedback.getFeedbackReasons());
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.show(getActivity(), getString(R.string.feedback_success));
        // Closes only on success; errors show a toast and keep the dialog open.
        dismiss();
    }

    @Override
    public void onSubmitError(String errMsg) {
        ToastUtils.show(getActivity(), getString(R.string.feedback_failed, errMsg));
    }

    public void setMv(boolean mv) {
        isMv = mv;
    }
}
