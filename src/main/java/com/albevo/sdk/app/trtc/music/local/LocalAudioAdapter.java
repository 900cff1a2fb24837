/*
 * Shows local audio files in a RecyclerView and keeps the multi-selection that LocalAudioFragment
 * reads when Next is pressed. A tap checks or unchecks an item, and selectedMedia is kept in step
 * with each item's checked flag. LocalAudioHolder draws each row.
 */
package com.albevo.sdk.app.trtc.music.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bilibili.boxing.model.entity.impl.AudioMedia;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;
import com.albevo.sdk.basic.utils.FileUtil2;
import com.albevo.sdk.basic.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 本机音频适配器
 *
 */
public class LocalAudioAdapter extends AbstractBaseRecyclerAdapter<AudioMedia, LocalAudioHolder> {
    private final Context hostContext;
    /**
     * Holds checked items in the order they were tapped; the fragment reads this same list, not a
     * copy.
     */
    private final ArrayList<AudioMedia> selectedMedia = new ArrayList<>();

    public LocalAudioAdapter(Context context) {
        super(context);
        this.hostContext = context;
    }

    public ArrayList<AudioMedia> getSelectedMedia() {
        return selectedMedia;
    }

    @NonNull
    @Override
    public LocalAudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_local_audio, parent, false);
        return new LocalAudioHolder(context, view);
    }

    /**
     * Cap on checked items; it is ignored when unlimited is true.
     */
    private static final int MAX_SELECT_COUNT = 9;
    private boolean unlimited;

    @Override
    protected void onItemClick(View view, AudioMedia data, int position) {
        // Files reporting a size of 0 or less cannot be selected and only raise an error toast.
        if (FileUtil2.getFileSize(data.getPath()) <= 0) {
            ToastUtils.showToast(hostContext, R.string.file_error);
            return;
        }
        // The cap applies only when checking a new item. With 9 already selected, tapping a tenth
        // unchecked file shows a toast, while tapping one of the 9 still unchecks it.
        if (!data.isChecked() && !unlimited && selectedMedia.size() >= MAX_SELECT_COUNT) {
            ToastUtils.showToast(hostContext, R.string.atmost_9_audioes);
            return;
        }
        // The flag is flipped before the list is updated, so the branch below adds on a check and
        // removes on an uncheck.
        data.setChecked(!data.isChecked());
        notifyItemChanged(position);
        if (data.isChecked()) {
            selectedMedia.add(data);
        } else {
            selectedMedia.remove(data);
        }
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    @Override
    public int[] getLayoutResIds() {
        return new int[]{0};
    }
}
