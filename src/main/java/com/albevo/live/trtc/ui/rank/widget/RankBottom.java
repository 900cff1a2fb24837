/*
 * A footer row that shows the signed-in user's own standing in a rank list: an avatar or medal
 * frame, a nickname with optional labels, a gender badge, a two-digit rank, an action button and a
 * tip about the gap. The constructor inflates the layout and caches the child views. setData
 * serves room ranks and setGlobalRankData serves global ranks. Each reads the profile from the
 * AccountManager session on every call and sets both sides of each show/hide choice, so the view
 * can be reused with new data. Taps on the action button go to the listener from
 * setActionListener.
 */
package com.albevo.live.trtc.ui.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.business.model.RankData;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.app.ui.rank.widget.RankIcon;
import com.albevo.sdk.app.view.rank.RankNameTextView;
import com.albevo.sdk.basic.utils.SpanUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.text.DecimalFormat;

import app.login.model.UserProfile;

public class RankBottom extends LinearLayout {

    private RankIcon rankIcon;
    private ImageView avatarView;
    private View noRankView;
    private TextView rankIndexView;
    private RankNameTextView nameView;
    private TextView actionView;
    private TextView tipsView;
    private ImageView genderView;

    /**
     * This may be null. onActionClick checks for that before calling it.
     */
    private OnClickListener actionListener;
    /**
     * The context is kept for string lookups in the setData methods.
     */
    private Context context;


    public RankBottom(Context context) {
        this(context, null);
    }

    public RankBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.live_rank_bottom_item, this);
        this.context = context;
        rankIcon = findViewById(R.id.rankIcon);
        avatarView = findViewById(R.id.avatar);
        noRankView = findViewById(R.id.vNoRank);
        rankIndexView = findViewById(R.id.rankIndex);
        nameView = findViewById(R.id.name);
        actionView = findViewById(R.id.action);
        // Clicks go through onActionClick so that analytics records the click even when no
        // listener is set.
        actionView.setOnClickListener(this::onActionClick);
        tipsView = findViewById(R.id.tips);
        genderView = findViewById(R.id.gender);
    }

    private void onActionClick(View v) {
        if (actionListener != null) {
            actionListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setActionListener(OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setData(boolean isGlobal, RankData data) {
        // The nickname, avatar and gender always come from the current session, not from data. The
        // session must be non-null here.
        UserProfile userAccountModel = AccountManager.getInstance().getSession();
        // The "00" pattern pads the rank to at least two digits: 7 becomes "07" and 123 stays
        // "123".
        DecimalFormat decimalFormat = new DecimalFormat("00");
        // The list size is used only to choose the tip for a user who is not listed.
        int size = CollectionUtils.size(data.getRankList());
        // A rank of 0 means the current user is not on the list
        boolean isListed = data.getRank() != 0;
        if (CollectionUtils.isNotEmpty(data.getLabels())) {
            nameView.setData(data.getLabels(), userAccountModel.getNickname());
        } else {
            nameView.setText(userAccountModel.getNickname());
        }
        // Ranks 1 to 3 show the avatar inside a medal frame, and the gender badge gets right and
        // bottom padding. Any other rank, including 0, shows the plain avatar with no badge
        // padding.
        if (data.getRank() <= 3 && data.getRank() >= 1) {
            avatarView.setVisibility(GONE);
            rankIcon.setVisibility(VISIBLE);
            rankIcon.setAvatar(userAccountModel.getAvatar());
            genderView.setPadding(0, 0, DensityUtils.dpToPx(4), DensityUtils.dpToPx(1));
            int resId;
            // The range check above limits this to 1, 2 or 3, so the default case handles rank 1.
            switch (data.getRank()) {
                case 2:
                    resId = R.drawable.medal_second_small;
                    break;
                case 3:
                    resId = R.drawable.medal_third_small;
                    break;
                default:
                    resId = R.drawable.medal_first_small;
                    break;
            }
            rankIcon.setMedal(resId);
        } else {
            genderView.setPadding(0, 0, 0, 0);
            avatarView.setVisibility(VISIBLE);
            rankIcon.setVisibility(GONE);
            ImageLoader.load(avatarView, userAccountModel.getAvatar());
        }
        // The badge is hidden when gender is empty. Any non-empty value other than the localized
        // male string shows the female icon.
        genderView.setVisibility(StringUtils.isNotEmpty(userAccountModel.getGender()) ? VISIBLE : GONE);
        genderView.setImageResource(StringUtils.equals(userAccountModel.getGender(), context.getString(R.string.gender_male)) ? R.drawable.ic_live_rank_male : R.drawable.ic_live_rank_female);
        // When the user is not listed, the number is made INVISIBLE rather than GONE so it keeps
        // its space, and its text is reset to "00".
        if (isListed) {
            noRankView.setVisibility(GONE);
            rankIndexView.setVisibility(VISIBLE);
            rankIndexView.setText(decimalFormat.format(data.getRank()));
            actionView.setText(data.getRank() == 1 ? R.string.keep_rank : R.string.in_rank);
        } else {
            noRankView.setVisibility(VISIBLE);
            rankIndexView.setText("00");
            rankIndexView.setVisibility(INVISIBLE);
            actionView.setText(R.string.try_on_rank);
        }
        // The tip is chosen in this order: rank 1 gets the first-place text. An unlisted user
        // whose list has fewer than 30 entries (say 12) gets a plain encouragement. An unlisted
        // user whose list has 30 or more entries gets the gap, worded as wealth when isGlobal and
        // charm otherwise. A listed user at rank 2 or below gets the gap to the next rank.
        if (data.getRank() == 1) {
            tipsView.setText(R.string.first_global_rank);
        } else if (!isListed && size < 30) {
            tipsView.setText(R.string.try_rank);
        } else if (!isListed) {
            int resId;
            if (isGlobal) {
                resId = R.string.live_rank_gap_wealth;
            } else {
                resId = R.string.live_rank_gap_charm;
            }
            // The span builder appends the formatted gap text and then a diamond image, and
            // applies the result to tipsView when create runs.
            SpanUtils.with(tipsView)
                    .append(context.getString(resId, data.getGap()))
                    .appendImage(R.drawable.diamond_rank)
                    .create();
        } else {
            SpanUtils.with(tipsView)
                    .append(context.getString(R.string.live_rank_item_gap, data.getGap()))
                    .appendImage(R.drawable.diamond_rank)
                    .create();
        }
    }


    /**
     * This variant differs from setData in three ways: the action button shows only when isGlobal,
     * a listed user below first place gets the recharge action, and an unlisted user's tip depends
     * on data.hasGap() instead of the list size.
     */
    public void setGlobalRankData(boolean isGlobal, RankData data) {
        UserProfile userAccountModel = AccountManager.getInstance().getSession();
        DecimalFormat decimalFormat = new DecimalFormat("00");
        boolean isListed = data.getRank() != 0;
        if (CollectionUtils.isNotEmpty(data.getLabels())) {
            nameView.setData(data.getLabels(), userAccountModel.getNickname());
        } else {
            nameView.setText(userAccountModel.getNickname());
        }
        if (data.getRank() <= 3 && data.getRank() >= 1) {
            avatarView.setVisibility(GONE);
            rankIcon.setVisibility(VISIBLE);
            genderView.setPadding(0, 0, DensityUtils.dpToPx(4), DensityUtils.dpToPx(1));
            rankIcon.setAvatar(userAccountModel.getAvatar());
            int resId;
            switch (data.getRank()) {
                case 2:
                    resId = R.drawable.medal_second_small;
                    break;
                case 3:
                    resId = R.drawable.medal_third_small;
                    break;
                default:
                    resId = R.drawable.medal_first_small;
                    break;
            }
            rankIcon.setMedal(resId);
        } else {
            genderView.setPadding(0, 0, 0, 0);
            avatarView.setVisibility(VISIBLE);
            rankIcon.setVisibility(GONE);
            ImageLoader.load(avatarView, userAccountModel.getAvatar());
        }
        genderView.setVisibility(StringUtils.isNotEmpty(userAccountModel.getGender()) ? VISIBLE : GONE);
        genderView.setImageResource(StringUtils.equals(userAccountModel.getGender(), context.getString(R.string.gender_male)) ? R.drawable.ic_live_rank_male : R.drawable.ic_live_rank_female);
        // setData never sets this visibility, so a button hidden here stays hidden if setData is
        // called later.
        actionView.setVisibility(isGlobal ? VISIBLE : GONE);
        if (isListed) {
            noRankView.setVisibility(GONE);
            rankIndexView.setVisibility(VISIBLE);
            rankIndexView.setText(decimalFormat.format(data.getRank()));
            actionView.setText(data.getRank() == 1 ? R.string.keep_rank : R.string.rank_recharge);
        } else {
            noRankView.setVisibility(VISIBLE);
            rankIndexView.setText("00");
            rankIndexView.setVisibility(INVISIBLE);
            actionView.setText(R.string.try_on_rank);
        }
        // Rank 1 gets the first-place text. Any other listed rank gets its gap. An unlisted user
        // gets the plain encouragement when there is no gap, or the two-part gap message
        // otherwise.
        if (data.getRank() == 1) {
            tipsView.setText(R.string.first_global_rank);
        } else if (isListed) {
            SpanUtils.with(tipsView)
                    .append(context.getString(R.string.global_rank_gap, data.getGap()))
                    .appendImage(R.drawable.diamond_rank)
                    .create();
        } else {
            if (!data.hasGap()) {
                tipsView.setText(R.string.try_rank);
            } else {
                // The diamond image sits between the two text parts of the message.
                SpanUtils.with(tipsView)
                        .append(context.getString(R.string.live_global_rank_item_gap1, data.getGap()))
                        .appendImage(R.drawable.diamond_rank)
                        .append(context.getString(R.string.live_global_rank_item_gap2))
                        .create();
            }

        }
    }
}
