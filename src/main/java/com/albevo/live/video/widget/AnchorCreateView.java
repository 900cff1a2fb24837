/*
 * Pre-broadcast setup screen that binds cover, room name, category, beauty, location, share and
 * start controls to a caller-supplied CreateRoomInfo and runs a three-second countdown before
 * going live. setData must be called to wire the controls; edits to the name and category are
 * written back into that same CreateRoomInfo object. Back, rotate, location, start and, in mode 0,
 * cover clicks all go to one OnClickListener from the caller, which must tell them apart by view.
 * Share buttons build a web share from the info's ShareInfo, and the category and beauty texts
 * open bottom dialogs.
 */
package com.albevo.live.video.widget;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.live.R;
import com.albevo.live.player.v2.third.push.umeng.UmengSdkInitializer;
import com.albevo.live.video.anchor.beauty.BeautySelectFragment;
import com.albevo.sdk.app.ui.common.glide.DebouncedClickListener;
import com.albevo.sdk.app.ui.common.listener.adapter.TextWatcherAdapter;
import com.albevo.sdk.basic.utils.ImageUtils2;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.StartLiveResultModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.NameValueModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

public class AnchorCreateView extends ConstraintLayout {

    public interface CountdownListener {
        void onCountdownFinished();
    }

    /**
     * Mutable holder that this view edits in place while the user types or picks a category;
     * shareInfo is read only when a share button is tapped, and mode 0 is the only mode in which
     * the cover is clickable.
     */
    public static class CreateRoomInfo {
        private int mode;
        private String roomName;
        private String cover;
        private String categoryId;
        private String topic;
        private String location;
        private StartLiveResultModel.ShareInfo shareInfo;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public StartLiveResultModel.ShareInfo getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(StartLiveResultModel.ShareInfo shareInfo) {
            this.shareInfo = shareInfo;
        }
    }

    private final ImageView backButton;
    private final ImageView rotateButton;
    private final ImageView coverView;
    private final ImageView shareQQButton;
    private final ImageView shareWechatButton;
    private final ImageView shareQzoneButton;
    private final ImageView shareCircleButton;
    private final EditText roomNameEdit;
    private final TextView startLiveButton;
    private final TextView countdownText;
    private final TextView categoryText;
    private final TextView locationText;
    private final TextView beautyText;
    /**
     * Non-null from startCountdown until cancelCountdown; finishing on its own does not clear it.
     */
    private CountDownTimer countDownTimer;


    /**
     * Both constructors repeat the same inflate and lookup sequence, so a new child view must be
     * looked up in each.
     */
    public AnchorCreateView(@NonNull Context context) {
        super(context);

        // The layout is attached to this view, so the findViewById calls below search its
        // children.
        inflate(getContext(), R.layout.layout_anchor_create_view, this);

        backButton = findViewById(R.id.back);
        rotateButton = findViewById(R.id.rotate);
        coverView = findViewById(R.id.cover);
        shareQQButton = findViewById(R.id.shareQQ);
        shareWechatButton = findViewById(R.id.shareWechat);
        shareQzoneButton = findViewById(R.id.shareQzone);
        shareCircleButton = findViewById(R.id.shareLiveline);
        roomNameEdit = findViewById(R.id.roomName);
        categoryText = findViewById(R.id.category);
        locationText = findViewById(R.id.location);
        beautyText = findViewById(R.id.beauty);
        startLiveButton = findViewById(R.id.startLive);
        countdownText = findViewById(R.id.countdown);
    }

    public AnchorCreateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.layout_anchor_create_view, this);

        backButton = findViewById(R.id.back);
        rotateButton = findViewById(R.id.rotate);
        coverView = findViewById(R.id.cover);
        shareQQButton = findViewById(R.id.shareQQ);
        shareWechatButton = findViewById(R.id.shareWechat);
        shareQzoneButton = findViewById(R.id.shareQzone);
        shareCircleButton = findViewById(R.id.shareLiveline);
        roomNameEdit = findViewById(R.id.roomName);
        categoryText = findViewById(R.id.category);
        locationText = findViewById(R.id.location);
        beautyText = findViewById(R.id.beauty);
        startLiveButton = findViewById(R.id.startLive);
        countdownText = findViewById(R.id.countdown);
    }

    public void hideRotateButton() {
        if (rotateButton.getVisibility() != GONE) {
            rotateButton.setVisibility(GONE);
        }
    }

    public TextView getLocationText() {
        return locationText;
    }

    /**
     * Each call adds another TextWatcher to the name field and replaces the click listeners.
     * listener must be non-null, because the start button calls it directly.
     */
    public void setData(final CreateRoomInfo info, OnClickListener listener) {
        // Categories shown here come from getVideoCategories on the shared config.
        List<NameValueModel> categories = RoomConfigModel.getInstance().getVideoCategories();

        loadCover(info.getCover());
        roomNameEdit.setText(info.getRoomName());
        // Moves the cursor to just after the existing name.
        roomNameEdit.setSelection(StringUtils.safeLength(info.getRoomName()));
        roomNameEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                info.setRoomName(s.toString());
            }
        });
        // The placeholder text stays unless a category value matches info's id; if several match,
        // the last one's name is shown.
        categoryText.setText(getContext().getString(R.string.select_category));
        for (NameValueModel nameValueModel : categories) {
            if (StringUtils.isEqual(info.getCategoryId(), nameValueModel.getValue())) {
                categoryText.setText(nameValueModel.getName());
            }
        }

        // The dialog gets the current id so that it can preselect it, and its result goes through
        // updateCategory into info.
        categoryText.setOnClickListener(view -> {
            CategorySelectFragment categorySelectFragment = CategorySelectFragment.newInstance(info.getCategoryId());
            categorySelectFragment.setListener(model -> updateCategory(info, model));
            categorySelectFragment.showDialog(getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        beautyText.setOnClickListener(view -> {
            BeautySelectFragment beautySelectFragment = BeautySelectFragment.newInstance();
            beautySelectFragment.showDialog(getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        backButton.setOnClickListener(listener);
        rotateButton.setOnClickListener(listener);
        shareQQButton.setOnClickListener(v -> {
            shareTo(SHARE_MEDIA.QQ, info.getShareInfo());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        shareWechatButton.setOnClickListener(v -> {
            shareTo(SHARE_MEDIA.WEIXIN, info.getShareInfo());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        shareQzoneButton.setOnClickListener(v -> {
            shareTo(SHARE_MEDIA.QZONE, info.getShareInfo());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        shareCircleButton.setOnClickListener(v -> {
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, info.getShareInfo());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // In any other mode the cover gets no click listener here.
        if (info.getMode() == 0) {
            coverView.setOnClickListener(listener);
        }
        // Start goes through DebouncedClickListener, whose onDebouncedClick forwards to the same
        // listener as the other buttons.
        startLiveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                listener.onClick(v);
            }
        });
        locationText.setOnClickListener(listener);

    }

    /**
     * A null category clears both the stored id and the label text, leaving the text empty rather
     * than showing the placeholder.
     */
    private void updateCategory(CreateRoomInfo info, NameValueModel category) {
        if (category != null) {
            info.setCategoryId(category.getValue());
            categoryText.setText(category.getName());
        } else {
            info.setCategoryId(null);
            categoryText.setText(null);
        }
    }

    /**
     * item must be non-null and the context must be an Activity, because of the cast. The
     * thumbnail falls back to the default avatar drawable when the share image is empty.
     */
    private void shareTo(SHARE_MEDIA shareMedia, StartLiveResultModel.ShareInfo item) {
        UMWeb umWeb = new UMWeb(item.getShareLink());
        umWeb.setTitle(item.getShareTitle());
        if (StringUtils.isNotEmpty(item.getShareImg())) {
            umWeb.setThumb(new UMImage(getContext(), item.getShareImg()));
        } else {
            umWeb.setThumb(new UMImage(getContext(), R.drawable.live_icon_avatar_default));
        }
        umWeb.setDescription(item.getShareDescription());
        UmengSdkInitializer.getInstance().getShareAction((Activity) getContext()).setPlatform(shareMedia).withMedia(umWeb).share();
    }

    /**
     * Hides the info block, beauty and start controls so that only the countdown number remains
     * prominent.
     */
    public void startCountdown(final CountdownListener listener) {
        ImageUtils2.hide(findViewById(R.id.info));
        ImageUtils2.hide(beautyText);
        ImageUtils2.hide(startLiveButton);
        countDownTimer = new CountDownTimer(3000, 1000) {

            // Counts on its own rather than using millisUntilFinished, so the ticks show 3, then
            // 2, then 1.
            int tick = 3;
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText.setText(String.valueOf(tick--));
            }

            @Override
            public void onFinish() {
                // The listener runs before the number is cleared, so any UI change it makes
                // happens while "1" is still shown.
                listener.onCountdownFinished();
                countdownText.setText(null);
            }
        };
        countDownTimer.start();
    }

    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the timer makes repeated cancels a no-op.
            countDownTimer = null;
        }
    }

    public void loadCover(String imageAddress) {
        // Loads the cover with 8dp rounded corners.
        ImageLoader.loadRound(coverView, imageAddress, DensityUtils.dp2px(8));
    }

}
