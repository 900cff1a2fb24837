/*
 * Builds a horizontal row with a praise icon, up to seven avatars of users from the given list,
 * and a more button, spaced so the row spreads across the content width. Each setData call clears
 * the row and rebuilds it from the current contentWidth. Tapping an avatar opens either the
 * personal page or the other user's profile. The more button opens the like list for the stored
 * post id.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.compass.RouteBuilder;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.List;

public class DynamicPraiseUsersView extends LinearLayout {

    /**
     * Seven avatars plus the praise icon and the more button make nine avatar-sized slots, which
     * the spacing formula in setData counts.
     */
    private static final int MAX_SHOWN_USERS = 7;
    private final int unitPx;
    private final int avatarSize;
    private int contentWidth;

    private String dynamicId;

    public DynamicPraiseUsersView(Context context) {
        this(context, null);
    }

    public DynamicPraiseUsersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicPraiseUsersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        unitPx = DensityUtils.dpToPx(getContext(), 1.0F);
        // size 27dp
        avatarSize = DensityUtils.dpToPx(getContext(), 27.0F);
        // Estimated as the screen width minus 30dp until onMeasure supplies a non-zero measured
        // width.
        contentWidth = DensityUtils.getScreenWidth(getContext()) - 30 * unitPx;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth != 0 && contentWidth != measuredWidth) {
            contentWidth = measuredWidth;
        }
    }

    public void setData(String dynamicId, List<DynamicDetail.DetailData.UserInfo> users) {
        this.dynamicId = dynamicId;
        // Clearing first lets repeated calls rebuild the row instead of appending to it.
        removeAllViews();
        // Eight gaps follow the icon and each of the seven avatar slots; the more button has no
        // margin. For example, a width of 990, no padding and an 81px avatar give (990 - 729) / 8
        // = 32. With fewer users the gap stays the same and the row ends sooner.
        int spacing = (contentWidth - getPaddingStart() - getPaddingEnd() - 9 * avatarSize) / (MAX_SHOWN_USERS + 1);
        addPraiseIcon(spacing);
        int count = 0;
        // The list must not be null. Only its first seven entries are shown.
        for (DynamicDetail.DetailData.UserInfo user : users) {
            if (count >= MAX_SHOWN_USERS) {
                break;
            }
            addUserAvatar(user, spacing);
            count++;
        }
        addMoreButton();
    }

    private void addPraiseIcon(int spacing) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.icon_dynamic_praise_users);
        // padding 6dp
        int padding = 6 * unitPx;
        // The padding insets the icon inside the same square an avatar uses, so all the slots line
        // up.
        imageView.setPadding(padding, padding, padding, padding);
        LayoutParams layoutParams = new LayoutParams(avatarSize, avatarSize);
        layoutParams.rightMargin = spacing;
        addView(imageView, layoutParams);
    }

    private void addUserAvatar(DynamicDetail.DetailData.UserInfo user, int spacing) {
        ImageView imageView = new ImageView(getContext());
        ImageLoader.loadAvatar(imageView, user.getAvatar());
        imageView.setOnClickListener(v -> {
            onUserAvatarClick(user, v);
        });
        LayoutParams layoutParams = new LayoutParams(avatarSize, avatarSize);
        layoutParams.rightMargin = spacing;
        addView(imageView, layoutParams);
    }

    private void addMoreButton() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.icon_dynamic_users_more);
        LayoutParams layoutParams = new LayoutParams(avatarSize, avatarSize);
        addView(imageView, layoutParams);
        imageView.setOnClickListener(this::onMoreClick);
    }

    private void onUserAvatarClick(DynamicDetail.DetailData.UserInfo user, View v) {
        openUserProfile(user.getUserId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onMoreClick(View v) {
        new CompassRequestBuilder(getContext(), "/live/userDynamicLike")
                .putInt("dynamic_id", StringUtils.parseInt(dynamicId, 0))
                .start();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openUserProfile(String userId) {
        // An empty user id does nothing.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // The current user's own avatar opens the personal page, matched by comparing against the
        // account's birthday value.
        if (StringUtils.equals(userId, AccountManager.getInstance().getBirthday())) {
            RouteBuilder builder = new RouteBuilder(getContext(), "/personal");
            builder.navigate();
        } else {
            new CompassRequestBuilder(getContext(), "/live/otherProfile").putString("uid", userId).start();
        }
    }
}
