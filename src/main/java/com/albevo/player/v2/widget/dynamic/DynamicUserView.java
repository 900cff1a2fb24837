/*
 * Shows a user header with avatar, nickname, a gender-and-age badge, send time, optional location
 * and a follow button. The constructor inflates one layout, and setData then fills the views from
 * a UserInfo, a location string and a creation time in seconds. Taps on the avatar ring, nickname
 * or badge open a profile page through the router, while taps on the follow area go to a
 * ChildClickListener. The detailMode flag set by setDetail is read inside setData, so it has to be
 * set before setData to hide location and follow there.
 */
package com.albevo.player.v2.widget.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albevo.player.R;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.ui.modules.dynamic.home.holder.ChildClickListener;
import com.albevo.player.v2.utils.TimeFormatter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

public class DynamicUserView extends FrameLayout {

    private ImageView avatarView;
    private ImageView avatarCircleView;

    private TextView nicknameView;
    private TextView genderAgeView;
    private TextView locationView;
    private TextView followView;
    private TextView sendTimeView;
    private View followContainer;

    /**
     * Set by setData and read by openProfile. It stays empty until setData runs, so profile taps
     * do nothing before then.
     */
    private String userId;

    private ChildClickListener childClickListener;

    /**
     * Read only in setData, so its effect on location and follow applies from the next setData
     * call.
     */
    private boolean detailMode;

    public DynamicUserView(Context context) {
        this(context, null);
    }

    public DynamicUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a root, then added with explicit params so the content fills the width,
        // wraps its height and is vertically centered in this frame.
        View contentView = View.inflate(getContext(), R.layout.layout_dynamic_user, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(contentView, params);

        avatarView = contentView.findViewById(R.id.ivAvatar);
        avatarCircleView = contentView.findViewById(R.id.ivAvatarCircle);

        nicknameView = contentView.findViewById(R.id.tvNickname);
        genderAgeView = contentView.findViewById(R.id.genderAge);
        // 7 dp between the gender icon and the age.
        genderAgeView.setCompoundDrawablePadding(DensityUtils.dp2px(7.0F));

        sendTimeView = contentView.findViewById(R.id.tvSendTime);

        locationView = contentView.findViewById(R.id.tvLocation);
        followContainer = contentView.findViewById(R.id.flFollow);
        followView = contentView.findViewById(R.id.tvFollow);

        // The three profile targets share one action, and follow is the only tap handed to the
        // listener.
        avatarCircleView.setOnClickListener(this::onAvatarClick);
        nicknameView.setOnClickListener(this::onNicknameClick);
        genderAgeView.setOnClickListener(this::onGenderAgeClick);
        followContainer.setOnClickListener(this::onFollowClick);
    }

    private void onAvatarClick(View v) {
        openProfile();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onNicknameClick(View v) {
        openProfile();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onGenderAgeClick(View v) {
        openProfile();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onFollowClick(View v) {
        if (childClickListener != null) {
            childClickListener.onChildClick(v);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns without navigating when no user id is set. The personal page opens through a plain
     * route, while another user's profile is started with the id under the "uid" key.
     */
    private void openProfile() {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // The user id is compared with the account's birthday value, so matching the current user
        // routes to the personal page instead of another user's profile.
        if (StringUtils.equals(userId, AccountManager.getInstance().getBirthday())) {
            new RouteBuilder(getContext(), "/personal").navigate();
        } else {
            new CompassRequestBuilder(getContext(), "/live/otherProfile").putString("uid", userId).start();
        }
    }

    public void setOnChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    /**
     * userInfo must be non-null, because its getters are called without checks. Location is shown
     * only when it is non-empty and detailMode is off.
     */
    public void setData(DynamicDetail.DetailData.UserInfo userInfo, String location, String createdAt) {
        userId = userInfo.getUserId();
        if (!StringUtils.isEmpty(location) && !detailMode) {
            locationView.setVisibility(VISIBLE);
            locationView.setText(location);
        } else {
            locationView.setVisibility(GONE);
        }
        nicknameView.setText(userInfo.getNickname());
        nicknameView.requestLayout();
        // createdAt is in seconds with 0 as the parse default: "120" becomes 120000 ms before
        // formatting.
        long time = StringUtils.parseLong(createdAt, 0L);
        String timeFormatted = TimeFormatter.formatDate(time * 1000L);
        sendTimeView.setText(timeFormatted);
        ImageLoader.loadImage(avatarView, userInfo.getAvatar());
        ImageLoader.loadCircle(avatarCircleView, userInfo.getAvatarCircle());
        // Follow state picks the text, color and icon. The all-zero call clears the icon in the
        // followed state.
        if (userInfo.isFollowed()) {
            followView.setText(R.string.btn_followed);
            followView.setTextColor(Color.parseColor("#A6A6A6"));
            followView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            followView.setText(R.string.btn_follow);
            followView.setTextColor(Color.parseColor("#FF2B3D"));
            followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dynamic_follow, 0, 0, 0);
        }
        // Follow is hidden in detail mode, or for the same id match that openProfile treats as the
        // current account.
        if (detailMode || StringUtils.equals(userId,
                AccountManager.getInstance().getBirthday())) {
            // hide follow
            followContainer.setVisibility(GONE);
        } else {
            // show follow
            followContainer.setVisibility(VISIBLE);
        }

        // A switch on a null String throws NullPointerException, so a missing gender is replaced
        // with an empty string, which falls to the default case. This writes back into the passed
        // UserInfo.
        if (userInfo.getGender() == null) {
            userInfo.setGender("");
        }

        int genderIconRes;
        int genderIconTintColor;
        // "1" picks the male icon and "2" the female icon. Anything else gets the neutral icon,
        // and each case has its own badge color.
        switch (userInfo.getGender()) {
            case "1":
                genderIconRes = R.drawable.ic_seat_detail_male;
                genderIconTintColor = Color.parseColor("#FF1EC2FF");
                break;
            case "2":
                genderIconRes = R.drawable.ic_seat_detail_female;
                genderIconTintColor = Color.parseColor("#FFFF5233");
                break;
            default:
                genderIconRes = R.drawable.ic_seat_detail_gender;
                genderIconTintColor = Color.parseColor("#FFAA7FFF");
                break;
        }
        Drawable genderIcon = ContextCompat.getDrawable(getContext(), genderIconRes);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the drawable's
        // own bounds, so they are set to its intrinsic size first or the icon would have zero
        // size.
        genderIcon.setBounds(0, 0, genderIcon.getIntrinsicWidth(), genderIcon.getIntrinsicHeight());
        genderAgeView.setCompoundDrawables(genderIcon, null, null, null);
        // The chosen color fills the badge background, and the icon itself is not tinted.
        genderAgeView.setBackgroundColor(genderIconTintColor);
        genderAgeView.setText(String.valueOf(userInfo.getAge()));
    }

    /**
     * 是否是详情页，隐藏关注、距离
     */
    public void setDetail(boolean detail) {
        // Hides follow at once. Location and later follow visibility are settled only on the next
        // setData call.
        this.detailMode = detail;
        followContainer.setVisibility(GONE);
    }
}
