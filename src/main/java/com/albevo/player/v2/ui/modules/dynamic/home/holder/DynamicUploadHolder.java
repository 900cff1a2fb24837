/*
 * Renders the upload placeholder row from a snapshot of an upload task's id and state. UploadItem
 * wraps that snapshot as multi type 1, which the adapter looks for at position 0. bind chooses the
 * icon, tip text, spinner animation and retry label from the state: SUCCESS and FAILED have fixed
 * layouts, and every other state is shown as uploading.
 */
package com.albevo.player.v2.ui.modules.dynamic.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.albevo.player.R;
import com.albevo.sdk.app.ui.community.upload.DynamicUploadTask;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class DynamicUploadHolder extends MultiViewHolder<DynamicUploadHolder.UploadData> {

    private final ImageView icon;
    private final LottieAnimationView uploadingView;
    private final TextView tipsView;
    private final TextView retryView;

    public DynamicUploadHolder(View itemView) {
        super(itemView);
        this.icon = itemView.findViewById(R.id.icon);
        this.uploadingView = itemView.findViewById(R.id.uploading);
        this.tipsView = itemView.findViewById(R.id.tips);
        this.retryView = itemView.findViewById(R.id.retry);
    }

    @Override
    public void bind(UploadData data) {
        switch (data.state) {
            case SUCCESS:
                icon.setBackgroundResource(R.drawable.ic_dynamic_upload_success);
                tipsView.setText(R.string.dynamic_edit_upload_success);
                uploadingView.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                break;
            case FAILED:
                icon.setBackgroundResource(R.drawable.ic_dynamic_upload_failed);
                tipsView.setText(R.string.dynamic_edit_upload_failed);
                uploadingView.setVisibility(View.GONE);
                // Retry is shown only for FAILED. The tap is handled by the adapter's row click,
                // which retries network or API errors.
                retryView.setVisibility(View.VISIBLE);
                break;
            default:
                icon.setBackgroundResource(R.drawable.ic_dynamic_upload_uploading);
                tipsView.setText(R.string.dynamic_edit_upload_uploading);
                uploadingView.setVisibility(View.VISIBLE);
                // The animation is set only while it is not playing, so rebinding while uploading
                // does not reload it.
                if (!uploadingView.isAnimating()) {
                    uploadingView.setAnimation("dynamic_uploading.json");
                }
                retryView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * The constructor is private, so only UploadItem creates these. The id is the key used to look
     * up the task in DynamicUploadManager.
     */
    public static class UploadData implements MultiData {

        private final String id;
        /**
         * There is no setter, so the state is a snapshot taken when the item was built. The
         * adapter replaces the whole item to show a newer state.
         */
        private DynamicUploadTask.State state;

        private UploadData(String id, DynamicUploadTask.State state) {
            this.id = id;
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public DynamicUploadTask.State getState() {
            return state;
        }
    }

    public static class UploadItem extends MultiModel {
        public UploadItem(String id, DynamicUploadTask.State state) {
            setData(new UploadData(id, state));
            // Multi type 1 marks the row as the upload placeholder.
            setMultiType(1);
        }
    }
}
