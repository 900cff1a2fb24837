/*
 * Shows one image message. bind stores the message, fills the sender header, sizes the image view
 * to the picture's proportions with imageSize as the longest side, and loads a rounded image. The
 * listeners are attached once in the constructor and read the stored imageMsg, so they depend on
 * bind having run first. Tapping the image opens MultiImageDetailActivity with the original path
 * as its only entry.
 */
package com.albevo.sdk.app.live.msg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.live.trtc.ui.profile.MultiImageDetailActivity;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.model.msg.ImageMsgModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;

/**
 * 图片消息
 */
public class MsgImageHolder extends MultiViewHolder<ImageMsgModel> {
    /**
     * Longest side of the image view in pixels, computed once for the class.
     */
    private static final int imageSize = DensityUtils.dpToPx(100);
    private final int cornerRadius = DensityUtils.dpToPx(12);

    private final MsgUserView userView;
    private final ImageView imageView;

    private ImageMsgModel imageMsg;

    public MsgImageHolder(@NonNull View itemView) {
        super(itemView);

        userView = itemView.findViewById(R.id.msgUserView);
        imageView = itemView.findViewById(R.id.msgImage);

        userView.setOnClickListener(this::onUserClick);
        userView.setOnLongClickListener(this::onUserLongClick);
        imageView.setOnClickListener(this::onImageClick);
    }

    private void onUserClick(View v) {
        dispatchItemEvent(v, imageMsg, getAdapterPosition());
    }

    private boolean onUserLongClick(View v) {
        //触发@功能
        LiveMirror.getInstance().post("onAitUserTrigger", imageMsg.getUserInfo());
        return true;
    }

    private void onImageClick(View v) {
        // The viewer is started only from an Activity context; with any other context the tap does
        // nothing.
        if (v.getContext() instanceof Activity) {
            Activity activity = (Activity) v.getContext();
            ArrayList<String> images = new ArrayList<>();
            images.add(imageMsg.getOriginPath());
            activity.startActivity(MultiImageDetailActivity.getIntent(activity, images, 0, false));
        }
    }

    @Override
    public void bind(@NonNull ImageMsgModel msg) {
        imageMsg = msg;
        userView.setData(msg.getUserInfo());
        // Uses the thumbnail when one is set and the original path otherwise.
        String path = StringUtils.isEmpty(msg.getThumbPath()) ? msg.getOriginPath() : msg.getThumbPath();

        // When either dimension is zero, the layout params are not touched and the view keeps
        // whatever size it already has.
        if (msg.getHeight() != 0 && msg.getWidth() != 0) {
            boolean isVertical = msg.getHeight() > msg.getWidth();
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (isVertical) {
                // Portrait images get a fixed height of imageSize and a scaled width; for example,
                // a 300x600 image gets a width of imageSize/600*300, which is half of imageSize.
                lp.width = (int) (imageSize * 1.0f / msg.getHeight() * msg.getWidth());
                lp.height = imageSize;
            } else {
                // Landscape and square images: the width is set to imageSize inside this
                // expression and the height scales from it. An 800x400 image gets half of
                // imageSize as its height, and a square gets imageSize.
                lp.height = (int) ((lp.width = imageSize) * 1.0f / msg.getWidth() * msg.getHeight());
            }
        }

        ImageLoader.loadRoundImage(imageView, path, cornerRadius);
    }
}
