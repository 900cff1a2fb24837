/*
 * Shows an image message: the sender's row plus a rounded picture whose view is resized so its
 * longer side equals maxImageSize (100 dp). Listeners are attached once in the constructor and
 * read the model field stored by bind. Tapping the image opens MultiImageDetailActivity on the
 * full-size origin path. Taps and long presses on the user row go to item-click dispatch and to
 * LiveMirrorBus.
 */
package com.albevo.live.trtc.ui.msg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albevo.live.R;
import com.albevo.live.trtc.ui.profile.MultiImageDetailActivity;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

import java.util.ArrayList;

public class MsgImageHolder extends MultiViewHolder<ImageMsgModel> {

    private static final int maxImageSize = DensityUtils.dpToPx(100f);
    private MsgUserView userView;
    private ImageView imageView;
    private ImageMsgModel model;
    private int cornerRadius = DensityUtils.dpToPx(12f);

    public MsgImageHolder(View itemView) {
        super(itemView);
        userView = itemView.findViewById(R.id.msgUserView);
        imageView = itemView.findViewById(R.id.msgImage);
        userView.setOnClickListener(this::onUserClick);
        userView.setOnLongClickListener(this::onUserLongClick);
        imageView.setOnClickListener(this::onImageClick);
    }

    private void onUserClick(View v) {
        dispatchItemClick(v, model, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onUserLongClick(View v) {
        LiveMirrorBus.getInstance().post("onAitUserTrigger", model.getUserInfo());
        return true;
    }

    private void onImageClick(View view) {
        // Starting an activity needs an Activity context; without one nothing opens, but the click
        // is still tracked.
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(model.getOriginPath());
            activity.startActivity(MultiImageDetailActivity.getIntent(activity, pathList, 0, false));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void bind(ImageMsgModel model) {
        this.model = model;
        userView.setData(model.getUserInfo());
        // Prefers the thumbnail and falls back to the origin path when no thumbnail is set.
        String path = StringUtils.isEmpty(model.getThumbPath()) ? model.getOriginPath() : model.getThumbPath();
        // If either dimension is zero, the layout params are left as they were, so the view keeps
        // whatever size it last had.
        if (model.getHeight() != 0 && model.getWidth() != 0) {
            // fit the longer side to maxImageSize, keeping the aspect ratio
            boolean vertical = model.getHeight() > model.getWidth();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (vertical) {
                // Multiplying by 1f first keeps the division in float. With maxImageSize 300 px
                // and a 200x400 image, width becomes 300 / 400 * 200 = 150 and height becomes 300.
                layoutParams.width = (int) (1f * maxImageSize / model.getHeight() * model.getWidth());
                layoutParams.height = maxImageSize;
            } else {
                // A square image lands here, giving maxImageSize on both sides.
                layoutParams.width = maxImageSize;
                layoutParams.height = (int) (1f * maxImageSize / model.getWidth() * model.getHeight());
            }
        }
        ImageLoader.loadRoundImage(imageView, path, (float) cornerRadius);
    }
}
