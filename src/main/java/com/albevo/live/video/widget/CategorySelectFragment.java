/*
 * Bottom dialog that shows the video categories from RoomConfigModel as toggleable labels, with at
 * most one selected after any click, and reports the choice to a CategoryListener when Complete is
 * tapped. newInstance stores the current category id in the arguments, and onCreateView reads it
 * back before renderLabels marks the matching label and records it as selectedCategory. Tapping a
 * label toggles it and deselects the rest. Complete passes selectedCategory, which may be null,
 * and then dismisses.
 */
package com.albevo.live.video.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.albevo.live.R;
import com.albevo.sdk.app.trtc.creatroom.CreateLabel;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.NameValueModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

/**
 * 选择分类
 *
 */
public class CategorySelectFragment extends BottomDialogMVPFragment {

    /**
     * Gets the chosen category, or null if none is selected.
     */
    public interface CategoryListener{
        void onCategoryChosen(NameValueModel nameValueModel);
    }

    private CategoryListener listener;

    /**
     * Argument key under which newInstance stores the preselected category id.
     */
    private static final String BUNDLE_KEY_LABEL = "currentLabel";
    private FlexboxLayout labelContainer;
    private TextView completeView;
    private String selectedCategoryId;
    private NameValueModel selectedCategory;

    /**
     * Returns early until onCreateView has found the container. Old labels are removed first so
     * that rendering again does not duplicate them, and an empty or null list leaves the container
     * empty without changing its visibility.
     */
    private void renderLabels(List<NameValueModel> categories) {
        if (labelContainer == null) {
            return;
        }
        labelContainer.removeAllViews();
        if (CollectionUtils.isEmpty(categories)) {
            return;
        }

        // 6dp becomes the right margin and is split as 3dp above and 3dp below, so labels sit 6dp
        // apart both across and between rows.
        int margin = DensityUtils.dip2px(getContext(), 6f);
        for (int index = 0; index < categories.size(); index++) {
            NameValueModel label = categories.get(index);
            ViewGroup.MarginLayoutParams lableParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lableParams.leftMargin = 0;
            lableParams.rightMargin = margin;
            lableParams.bottomMargin = margin / 2;
            lableParams.topMargin = margin / 2;

            // 分类标签
            CreateLabel labelView = new CreateLabel(getContext());
            labelView.setText(label.getName());
            labelView.setTextColor(getResources().getColor(R.color.selector_live_category_color));
            labelView.setBackgroundResource(R.drawable.voice_live_label_selector);
            // If more than one label matches the id, each is marked selected and the last becomes
            // selectedCategory.
            if (StringUtils.isEqual(selectedCategoryId, label.getValue())) {
                labelView.setSelected(true);
                selectedCategory = label;
            }
            labelContainer.addView(labelView, lableParams);
            // The lambda captures this iteration's label and view, so each click handler acts on
            // its own entry.
            labelView.setOnClickListener(view -> onLabelClick(label, labelView, view));
        }
        labelContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A null id stores nothing to match, so no label starts selected.
     */
    public static CategorySelectFragment newInstance(String currentCategoryId) {
        CategorySelectFragment categorySelectFragment = new CategorySelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_LABEL, currentCategoryId);
        categorySelectFragment.setArguments(bundle);
        return categorySelectFragment;
    }

    @SensorsDataInstrumented
    private void onLabelClick(NameValueModel label, CreateLabel labelView, View view) {
        // Toggles the clicked label; selectedCategory is cleared when it is toggled off.
        labelView.setSelected(!labelView.isSelected());
        selectedCategory = labelView.isSelected() ? label : null;
        selectedCategoryId = labelView.isSelected() ? label.getValue() : null;
        // Runs after the toggle, so clicking a new label selects it and deselects the previous
        // one, while clicking the selected label leaves none selected.
        clearOtherSelections(labelView);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void clearOtherSelections(View exceptView) {
        // Compares by view identity, touching only the children that are currently in the
        // container.
        for (int i = 0; i < labelContainer.getChildCount(); i++) {
            View childAt = labelContainer.getChildAt(i);
            if (childAt != exceptView) {
                childAt.setSelected(false);
            }
        }
    }

    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @SensorsDataInstrumented
    private void onCompleteClick(View view) {
        // listener must be set before Complete is tapped. If nothing is selected, the result is
        // null, which clears the category.
        listener.onCategoryChosen(selectedCategory);
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super call is made for its side effects; its returned view is discarded in favour of
        // the one inflated here.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_category_select, container, false);

        labelContainer = view.findViewById(R.id.createLabels);
        completeView = view.findViewById(R.id.complete);
        // Rounds Complete's corners with a radius of 26.
        ViewUtils.clipRoundCorner(completeView, 26);

        completeView.setOnClickListener(view2 -> onCompleteClick(view2));

        // Must run before renderLabels so that the preselected id is available when the labels are
        // marked.
        if (getArguments() != null) {
            selectedCategoryId = getArguments().getString(BUNDLE_KEY_LABEL);
        }

        // Labels are rendered once per view creation from the shared config's current category
        // list.
        renderLabels(RoomConfigModel.getInstance().getVideoCategories());

        return view;
    }
}
