/*
 * Shows the grade detail of one grade type for one user. newInstance passes the user id and type
 * through the arguments bundle, and onCreateView reads them back and fills in the type-specific
 * static texts. On first visibility the fragment asks its GradeDetailPresenter to load the grade
 * info. The presenter answers through bindGradeInfo, which fills the name, privilege list and
 * icon, and widens the icon to keep its aspect ratio at the view's set height. Any type other than
 * "charm" gets the wealth texts.
 */
package com.albevo.live.trtc.ui.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.albevo.live.R;
import com.albevo.live.business.model.GradeInfo;
import com.albevo.live.trtc.ui.profile.presenter.GradeDetailPresenter;
import com.albevo.live.trtc.ui.profile.presenter.GradeDetailView;
import com.albevo.live.trtc.widget.grade.GradeShowroom;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.SpanUtils;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.player.v2.utils.glide.GlideRequestHelper;
import com.albevo.sdk.basic.utils.StringUtils;

public class GradeDetailFragment extends MVPFragment implements GradeDetailView {
    private static final String UID_KEY = "uid";
    private static final String TYPE_KEY = "type";

    private String userId;
    private String type;
    private ImageView gradeIcon;
    private TextView gradeName;
    private TextView tips;
    private TextView bottom;
    private GradeShowroom privilegeList;

    /**
     * The values travel in the arguments bundle rather than in fields, so they are still there
     * when the framework re-creates the fragment with its no-argument constructor.
     */
    public static GradeDetailFragment newInstance(String userId, String type) {
        GradeDetailFragment fragment = new GradeDetailFragment();
        Bundle args = new Bundle();
        args.putString(UID_KEY, userId);
        args.putString(TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grade_detail_fragment, container, false);
        // Without arguments, userId and type stay null. In that case every equals("charm") check
        // below fails, and the wealth texts are shown.
        if (getArguments() != null) {
            userId = getArguments().getString(UID_KEY);
            type = getArguments().getString(TYPE_KEY);
        }

        gradeIcon = view.findViewById(R.id.gradeIcon);
        gradeName = view.findViewById(R.id.gradeName);
        // Both upgrade views get 3dp round corners.
        ViewUtils.clipRoundCorner(view.findViewById(R.id.upgradingBg), 3.f);
        ViewUtils.clipRoundCorner(view.findViewById(R.id.upgradingLottie), 3.f);
        tips = view.findViewById(R.id.tips);
        bottom = view.findViewById(R.id.bottom);
        privilegeList = view.findViewById(R.id.privilegeList);

        int tips1ResId = StringUtils.equals(type, "charm") ? R.string.grade_upgrade_charm_tips1 : R.string.grade_upgrade_wealth_tips1;
        int tips2ResId = StringUtils.equals(type, "charm") ? R.string.grade_upgrade_charm_tips2 : R.string.grade_upgrade_wealth_tips2;
        int bottomResId = StringUtils.equals(type, "charm") ? R.string.grade_upgrade_charm_bottom : R.string.grade_upgrade_wealth_bottom;
        // The tips line is built as text, then an inline diamond image, then more text; create()
        // puts the combined span into tips.
        SpanUtils.with(tips).append(getContext().getString(tips1ResId)).appendImage(R.drawable.ic_grade_diamond).append(getContext().getString(tips2ResId)).create();
        bottom.setText(bottomResId);
        return view;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Loading runs when the page is first shown rather than in onCreateView. It relies on userId and type
        // already being read from the arguments.
        findPresenter(GradeDetailPresenter.class).loadGradeInfo(userId, type);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new GradeDetailPresenter(this)
        };
    }

    @Override
    public void bindGradeInfo(GradeInfo gradeInfo) {
        // The view fields are set in onCreateView, so this callback depends on that having run
        // first.
        gradeName.setText(gradeInfo.getName());
        privilegeList.setData(gradeInfo.getPrivileges(), null);

        GlideRequestHelper.with(gradeIcon)
                .asDrawable().load(gradeInfo.getIconUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning false lets Glide go on with its default failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return adjustImageWidth((Drawable) resource, model, target, dataSource, isFirstResource);
            }

            // The width is scaled from the view's layout height by the drawable's aspect ratio.
            // For example, a height of 60px and a 120x40 drawable give 60 * 120 / 40 = 180px. A
            // zero intrinsic height is skipped to avoid dividing by zero. Returning false lets
            // Glide still set the drawable on gradeIcon.
            private boolean adjustImageWidth(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource.getIntrinsicHeight() != 0) {
                    gradeIcon.getLayoutParams().width = (gradeIcon.getLayoutParams().height * resource.getIntrinsicWidth()) / resource.getIntrinsicHeight();
                }
                return false;
            }
        }).into(gradeIcon);
    }
}
