package com.albevo.player.v2.ui.msg.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.albevo.player.R;
import com.albevo.player.v2.business.msg.model.AssistantMsgModel;
import com.albevo.player.v2.common.list.AbstractBaseRecyclerAdapter;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.player.v2.utils.ActivityRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

public class AssistantAdapter extends AbstractBaseRecyclerAdapter {

    private final static int TYPE_FROM = 0;
    private final static int TYPE_TO = 1;

    private final RetryListener retryListener;

    public AssistantAdapter(Context context, RetryListener retryListener) {
        super(context);
        this.retryListener = retryListener;
    }

    @NonNull
    @Override
    public FromHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_FROM) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_msg_assistant_from, viewGroup, false);
            return new FromHolder(context, v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_msg_assistant_to, viewGroup, false);
            return new ToHolder(context, v, retryListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!((AssistantMsgModel) getItem(position)).isFromAssistant()) {
            return TYPE_TO;
        }
        return TYPE_FROM;
    }

    @Override
    public int[] getViewTypes() {
        return new int[]{TYPE_FROM, TYPE_TO};
    }

    static class FromHolder extends AbstractViewHolder<AssistantMsgModel> {

        ImageView avatarView;

        ImageView msgImageView;
        TextView msgTextView;

        TextView timeView;

        TextView titleView;
        TextView linkView;

        public FromHolder(@NonNull Context context, @NonNull View itemView) {
            super(context, itemView);
            avatarView = itemView.findViewById(R.id.ivAvatar);
            msgImageView = itemView.findViewById(R.id.ivMsg);
            msgTextView = itemView.findViewById(R.id.tvMsg);
            timeView = itemView.findViewById(R.id.tvTime);
            titleView = itemView.findViewById(R.id.tvTitle);
            linkView = itemView.findViewById(R.id.tvLink);
            if (linkView != null) {
                ViewUtils.applyTextStyle(linkView, 2.0f);
            }
        }

        @Override
        public void bind() {
            AssistantMsgModel data = getData();
            ImageLoader.loadAvatar(avatarView, data.getAvatar());
            timeView.setVisibility(StringUtils.isEmpty((CharSequence) data.getTime()) ? View.GONE : View.VISIBLE);
            timeView.setText(data.getTime());
            int textMaxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(71.0f) * 2 - DensityUtils.dp2px(12.0f) * 2;
            if (StringUtils.isEmpty((CharSequence) data.getText())) {
                msgImageView.setVisibility(View.VISIBLE);
                msgTextView.setVisibility(View.GONE);
                loadImage(data);
            } else {
                msgImageView.setVisibility(View.GONE);
                msgTextView.setVisibility(View.VISIBLE);
                msgTextView.setText(data.getText());
                msgTextView.setMaxWidth(textMaxWidth);
            }
            if (titleView != null) {
                titleView.setVisibility(StringUtils.isEmpty((CharSequence) data.getTitle()) ? View.GONE : View.VISIBLE);
                titleView.setText(data.getTitle());
                titleView.setMaxWidth(textMaxWidth);
            }
            if (linkView != null) {
                linkView.setVisibility(StringUtils.isEmpty((CharSequence) data.getLink()) ? View.GONE : View.VISIBLE);
                msgTextView.setMinWidth(StringUtils.isEmpty((CharSequence) data.getLink()) ? 0 : DensityUtils.dp2px(120.0f));
                linkView.setOnClickListener(v -> {
                    ActivityRouter.open(context, data.getLink());
                    TrackHelper.trackElementClick(context.getString(R.string.track_element_assistant_click_link),
                            context.getString(R.string.msg_center), data.getRemarks());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }

        private static final int MAX_WIDTH = 152;
        private static final int MAX_HEIGHT = 192;

        private static final int MIN_SIZE = 60;
        private static final int MIN_HEIGHT = 60;

        private void loadImage(AssistantMsgModel data) {
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCorners(DensityUtils.dp2px(4.0f)))
                    .error(R.drawable.ic_holder_assistant);
            Glide.with(context)
                    .load(data.getImageUrl())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ViewGroup.LayoutParams params = msgImageView.getLayoutParams();
                            params.width = DensityUtils.dp2px(MIN_SIZE);
                            params.height = DensityUtils.dp2px(MIN_SIZE);
                            msgImageView.setLayoutParams(params);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return adjustImageSize(resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean adjustImageSize(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            ViewGroup.LayoutParams params = msgImageView.getLayoutParams();
                            params.width = DensityUtils.dp2px(MAX_WIDTH);
                            params.height = Math.max(DensityUtils.dp2px(MIN_HEIGHT), params.width * height / width);
                            if (height > width && params.height > DensityUtils.dp2px(MAX_HEIGHT)) {
                                params.height = DensityUtils.dp2px(MAX_HEIGHT);
                                params.width = Math.max(DensityUtils.dp2px(MIN_SIZE), params.height * width / height);
                            }
                            msgImageView.setLayoutParams(params);
                            return false;
                        }
                    })
                    .into(msgImageView);
        }
    }

    public static class ToHolder extends FromHolder {

        View uploadingView;
        TextView retryView;
        ProgressBar progressBar;

        RetryListener retryListener;

        public ToHolder(@NonNull Context context, @NonNull View itemView, RetryListener retryListener) {
            super(context, itemView);
            uploadingView = itemView.findViewById(R.id.vUploading);
            retryView = itemView.findViewById(R.id.tvRetry);
            progressBar = itemView.findViewById(R.id.pbUploading);
            this.retryListener = retryListener;
        }

        public void updateUploadState() {
            uploadingView.setVisibility(data.isUploading() || data.isUploadFailed() ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(data.isUploading() ? View.VISIBLE : View.GONE);
            retryView.setVisibility(data.isUploadFailed() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bind() {
            super.bind();
            retryView.setOnClickListener(v -> {
                if (retryListener != null) {
                    retryListener.onRetry(data);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            updateUploadState();
        }
    }

    public interface RetryListener {
        void onRetry(AssistantMsgModel data);
    }
}
